/*
 * Queries MediaStore for images whose file path starts with a folder, then groups the rows by
 * parent folder. Rows arrive newest first, and the LinkedHashMap keeps albums in first-seen order.
 * Each album therefore sits where its newest image falls, and its items stay newest first.
 */
package scanner;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.cyvirix.lib.service.ImageMediaItem;

/**
 * Lists the media store's images that lie under one folder, newest first, grouped by album.
 */
public class MediaScanTask {

    /**
     * Column order matters: the loop reads index 0 as id, 1 as path and 2 as album name.
     */
    private static final String[] PROJECTION = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME};

    /** Returns null when the media store cannot be read. */
    public ScanResult scanDirectory(Context context, String directory) {
        // The trailing separator keeps /sdcard/DCIM from also matching /sdcard/DCIMX; both forms
        // end up as /sdcard/DCIM/%.
        String prefix = directory.endsWith(File.separator) ? directory : directory + File.separator;
        Map<String, List<ImageMediaItem>> albums = new LinkedHashMap<>();
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION,
                MediaStore.Images.Media.DATA + " LIKE ?", new String[]{prefix + "%"},
                MediaStore.Images.Media.DATE_MODIFIED + " DESC")) {
            if (cursor == null) return null;
            while (cursor.moveToNext()) {
                String path = cursor.getString(1);
                // Albums are keyed by the parent folder path, so two folders with the same display
                // name stay apart.
                String album = new File(path).getParent();
                List<ImageMediaItem> items = albums.get(album);
                if (items == null) {
                    items = new ArrayList<>();
                    albums.put(album, items);
                }
                items.add(new ImageMediaItem(cursor.getString(0), path, cursor.getString(2)));
            }
        } catch (SecurityException e) {
            return null;
        }
        // No matching rows give a ScanResult with an empty list, not null.
        return new ScanResult(new ArrayList<>(albums.values()));
    }
}

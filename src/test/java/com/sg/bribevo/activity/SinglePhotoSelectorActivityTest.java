/*
 * Tests SinglePhotoSelectorActivity through Picker, a minimal subclass that records the uri it is
 * handed, against an in-memory media store. addPhoto inserts rows holding a path, an album name
 * and a modification time, and awaitAdapter waits until the picker's scan has set an adapter. The
 * tests cover newest-first camera photos with header and footer rows, switching to another album
 * from the album list, and the Pictures fallback with full-width header and footer. The provider
 * is public so other picker tests can register it too.
 */
package com.sg.bribevo.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sg.bribevo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SinglePhotoSelectorActivityTest {

    /** The smallest picker: it keeps what the base picker hands on. */
    public static class Picker extends SinglePhotoSelectorActivity {
        /**
         * Stays null until onUriPicked runs. The tests compare it with the uri returned by
         * addPhoto.
         */
        Uri picked;

        @Override
        public void showErrorMessage(String error) {
        }

        @Override
        public void onUriPicked(Uri uri) {
            picked = uri;
        }
    }

    /** The device's media store: one table of images. */
    public static class MediaStoreProvider extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // Passing null opens an in-memory database, so each provider instance starts with an
            // empty table.
            db = SQLiteDatabase.create(null);
            // The column names match the MediaStore constants addPhoto writes (_data,
            // bucket_display_name, date_modified), so inserted values land in these columns.
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, bucket_display_name TEXT, date_modified INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The uri is ignored: every query reads the one images table. The caller's projection,
            // selection, arguments and sort order are passed straight to SQLite.
            return db.query("images", projection, selection, args, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The new row id is appended to the requested uri, giving the uri that addPhoto
            // returns and the tests later compare with picked.
            return ContentUris.withAppendedId(uri, db.insert("images", null, values));
        }

        @Override
        public String getType(Uri uri) {
            // Every uri reports the same type.
            return "image/jpeg";
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // delete and update change nothing and report zero rows.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static Uri addPhoto(String path, String album, long modified) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, path);
        values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, album);
        values.put(MediaStore.Images.Media.DATE_MODIFIED, modified);
        return RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /** Runs the main looper until the picker's scan has given the list its adapter. */
    private static void awaitAdapter(RecyclerView list) throws InterruptedException {
        // Waits up to 500 rounds of 10 ms, about five seconds, for a non-null adapter. On timeout
        // it returns quietly, and the caller's next assertion fails.
        for (int i = 0; i < 500 && list.getAdapter() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void listsTheCameraPhotosNewestFirstAndHandsOnTheChosenOne() throws Exception {
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        String camera = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/Camera/";
        addPhoto(camera + "old.jpg", "Camera", 100);
        Uri newest = addPhoto(camera + "new.jpg", "Camera", 200);
        // The Saved photo is the newest of all (300) but belongs to another album, so it must not
        // appear in the camera grid.
        addPhoto(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/Saved/other.jpg", "Saved", 300);

        Picker picker = Robolectric.buildActivity(Picker.class).setup().get();
        RecyclerView list = picker.findViewById(R.id.photo_list);
        awaitAdapter(list);
        // a header row, the two camera photos and a footer row
        assertEquals(4, list.getAdapter().getItemCount());
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        // Position 1 is the first photo after the header, and it must be the camera photo modified
        // at 200.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(newest, picker.picked);
    }

    @Test
    public void anAlbumPickedFromTheListFillsTheGrid() throws Exception {
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        addPhoto(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/Camera/new.jpg", "Camera", 200);
        Uri saved = addPhoto(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/Saved/other.jpg", "Saved", 100);

        Picker picker = Robolectric.buildActivity(Picker.class).setup().get();
        RecyclerView list = picker.findViewById(R.id.photo_list);
        RecyclerView albums = picker.findViewById(R.id.dir_list);
        awaitAdapter(list);
        picker.findViewById(R.id.select_dir).performClick();
        awaitAdapter(albums);
        // Both albums are listed, Camera and Saved.
        assertEquals(2, albums.getAdapter().getItemCount());
        albums.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        albums.layout(0, 0, 720, 1280);
        // Position 1 is the Saved album, as the title check below confirms.
        albums.findViewHolderForAdapterPosition(1).itemView.performClick();

        assertEquals("Saved", ((TextView) picker.findViewById(R.id.tx_title)).getText().toString());
        // The grid's contents changed with the album switch, so it is measured and laid out again
        // before its view holders are looked up.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(saved, picker.picked);
    }

    /** With the camera folder empty, the Pictures photos fill the grid with a full-width header and footer row. */
    @Test
    public void photosFromTheFallbackFolderGetAFullWidthHeaderAndFooter() throws Exception {
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        addPhoto(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/Saved/other.jpg", "Saved", 100);

        Picker picker = Robolectric.buildActivity(Picker.class).setup().get();
        RecyclerView list = picker.findViewById(R.id.photo_list);
        awaitAdapter(list);
        // One header row, the single Saved photo and one footer row.
        assertEquals(3, list.getAdapter().getItemCount());
        GridLayoutManager.SpanSizeLookup spans = ((GridLayoutManager) list.getLayoutManager()).getSpanSizeLookup();
        // The header at 0 and the footer at 2 each take span size 3; the photo between them is not
        // checked.
        assertEquals(3, spans.getSpanSize(0));
        assertEquals(3, spans.getSpanSize(2));
    }
}

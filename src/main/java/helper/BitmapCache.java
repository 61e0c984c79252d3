/*
 * Maps an effect name and index to one PNG in the cache folder. save and read hand the disk work
 * to ThreadPoolManager's executor, and read posts its outcome through a main-looper Handler. clear
 * deletes synchronously on the calling thread.
 */
package helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.sg.zenrilix.HairStyleApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import threadpool.ThreadPoolManager;

/**
 * The AI results of the session's effects, kept as PNG files in the app's cache (one per effect name and index),
 * so that a result screen can show them again; cleared when a home screen opens.
 */
public class BitmapCache {

    private static File folder() {
        return new File(HairStyleApplication.getAppContext().getCacheDir(), "ai_results");
    }

    private static File file(String name, int index) {
        // For example, name blur and index 2 give ai_results/blur_2.png; saving the same pair
        // again overwrites it.
        return new File(folder(), name + "_" + index + ".png");
    }

    /** Writes off the main thread. */
    public static void save(final Bitmap bitmap, final String name, final int index) {
        ThreadPoolManager.getExecutor().execute(() -> {
            File file = file(name, index);
            // Creates the folder on the first save; the bitmap must still be usable when the task
            // runs, since it is compressed then.
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                // Quality 100 has no effect for PNG, which is lossless.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                e.printStackTrace();
            }
        });
    }

    /** Reads off the main thread; the callback hears on the main thread. */
    public static void read(final String name, final int index, final BitmapReadCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        ThreadPoolManager.getExecutor().execute(() -> {
            final Bitmap bitmap = BitmapFactory.decodeFile(file(name, index).getPath());
            main.post(() -> {
                // decodeFile returns null for a missing or undecodable file, and both cases reach
                // onFailure with the path.
                if (bitmap != null) {
                    callback.onSuccess(bitmap);
                } else {
                    callback.onFailure(new FileNotFoundException(file(name, index).getPath()));
                }
            });
        });
    }

    public static void clear() {
        File[] files = folder().listFiles();
        // listFiles is null when the folder does not exist yet, that is, when nothing was saved.
        if (files == null) return;
        for (File f : files) {
            f.delete();
        }
    }
}

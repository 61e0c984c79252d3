/*
 * Holds one scanner set up by init; getInstance returns null before init and after release. start
 * runs MediaScanTask with the root separator as the folder, which matches every image path, then
 * posts the outcome to the main looper.
 */
package scanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

/**
 * Runs one scan of all the device's images off the main thread and hands the result to its
 * listener on the main thread.
 */
public class ScanManager {
    private static ScanManager instance;

    private final Context context;
    private final MediaScanTask task;
    private OnScanCompleteListener listener;

    private ScanManager(Context context, MediaScanTask task) {
        this.context = context;
        this.task = task;
    }

    public static void init(Context context, MediaScanTask task) {
        instance = new ScanManager(context, task);
    }

    public static ScanManager getInstance() {
        return instance;
    }

    public static void release() {
        instance = null;
    }

    public void setOnScanCompleteListener(OnScanCompleteListener listener) {
        this.listener = listener;
    }

    /**
     * Each call starts its own thread. The listener is read when the result arrives, so the latest
     * one set gets it, and a null result is dropped silently.
     */
    public void start() {
        new Thread(() -> {
            ScanResult result = task.scanDirectory(context, File.separator);
            new Handler(Looper.getMainLooper()).post(() -> {
                if (listener != null && result != null) listener.onScanComplete(result);
            });
        }).start();
    }
}

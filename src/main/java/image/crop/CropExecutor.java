/*
 * Runs bitmap loads one at a time on a single-thread pool owned by a static shared instance, and
 * hands each result to the callback through the instance's Handler. The expected order is prepare,
 * then setSource and setCallback, then execute; release shuts the pool down and drops the
 * instance.
 */
package image.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CropExecutor{


    private static int MODE_URI = 1, MODE_RESOURCE = 2;
    private int mode = MODE_URI;
    private Context context;
    private ExecutorService executor;
    private static CropExecutor instance;
    private int resId;
    private Uri uri;
    private int maxSize;

    /**
     * Reuses an existing instance but always replaces its pool; shutting the old pool lets tasks
     * already queued finish.
     */
    public static void prepare(Context context) {
        if (instance == null) {
            instance = new CropExecutor();
        }
        instance.initExecutor();
    }

    public static void release() {
        if (instance != null) {
            instance.shutdown();
        }
        instance = null;
    }

    CropCallback callback;
    /**
     * Bound to the looper of the thread that constructs the instance, so prepare should run on a
     * looper thread such as the main thread.
     */
    private final Handler handler = new Handler();

    public void initExecutor() {
        if (executor != null) {
            shutdown();
        }
        executor = Executors.newFixedThreadPool(1);
    }

    public void setSource(Context context, Uri uri, int maxSize) {
        this.context = context;
        this.uri = uri;
        this.maxSize = maxSize;
        mode = MODE_URI;
    }

    public void shutdown() {
        if(executor!=null){
            executor.shutdown();
        }
        this.context = null;
    }

    public static CropExecutor getInstance() {
        return instance;
    }

    /**
     * Fields are read when the task runs, not at submit, so a later setSource changes a load still
     * queued.
     */
    public void execute() {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                Bitmap b =null;
                if (mode == MODE_RESOURCE) {
                    b = BitmapLoader.loadResource(context, resId, maxSize);
                } else {
                    b = BitmapLoader.loadBitmap(context, uri, maxSize);
                }
                final Bitmap bitmap=b;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onBitmapCropFinish(bitmap);
                        }
                    }
                });
            }
        });
    }


    public void setCallback(CropCallback callback) {
        this.callback = callback;
    }
}

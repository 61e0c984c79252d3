/*
 * Holds a resource's display settings and icon source. It loads the icon either directly or on the
 * shared thread pool, with the result posted back to the main thread. setContext must be called
 * before loading from a drawable or an asset, since both read through the context.
 */
package org.cyvirix.lib.resource;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import image.crop.BitmapUtils;
import org.cyvirix.lib.io.FileLocation;
import threadpool.ThreadPoolManager;

/**
 * Base of the app's resource beans (material groups, products, materials): a name and the context
 * the resource works in.
 */
public class WBRes {

    /**
     * Where a resource's content or icon comes from.
     */
    public enum LocationType {
        ONLINE
    }

    protected Context context;
    private String name;
    /** The text shown with the item, whether it shows, and its colour (0 keeps the list's own). */
    protected String showText;
    protected boolean isShowText;
    protected int textColor;
    /** The icon is shown cut to a circle. */
    protected boolean circle;
    /** The icon is loaded off the UI thread. */
    protected boolean asyncIcon;
    /** The icon's file name and where it is read from. */
    protected String iconName;
    protected FileLocation iconLocation;

    public void setContext(Context context) {
        this.context = context;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShowText() {
        return showText;
    }

    public boolean getIsShowText() {
        return isShowText;
    }

    public int getTextColor() {
        return textColor;
    }

    public boolean isCircle() {
        return circle;
    }

    public boolean getAsyncIcon() {
        return asyncIcon;
    }

    /**
     * The icon: a drawable of that name, an asset, or a file on the SD card; null when there is none.
     */
    public Bitmap getIconBitmap() {
        // Either value missing means no icon, not an error.
        if (iconName == null || iconLocation == null) {
            return null;
        }
        switch (iconLocation) {
            case RESOURCE:
                // The drawable is found by name within this app's package.
                return BitmapFactory.decodeResource(context.getResources(),
                        context.getResources().getIdentifier(iconName, "drawable", context.getPackageName()));
            case ASSERT:
                return BitmapUtils.loadAssetBitmap(context.getResources(), iconName);
            // Any other location, SDCARD included, is read as a file path.
            default:
                return BitmapFactory.decodeFile(iconName);
        }
    }

    /**
     * Loads the icon on the shared pool and hands it to the callback on the UI thread.
     */
    public void getAsyncIconBitmap(final AsyncIconCallback callback) {
        // The handler is bound to the main looper, so the callback runs on the UI thread whichever
        // thread calls this.
        final Handler handler = new Handler(Looper.getMainLooper());
        ThreadPoolManager.getExecutor().execute(() -> {
            final Bitmap bitmap = getIconBitmap();
            // The bitmap, which may be null, is always reported as position 0 through refreshItem;
            // refreshGroup is never called here.
            handler.post(() -> callback.refreshItem(0, bitmap));
        });
    }
}

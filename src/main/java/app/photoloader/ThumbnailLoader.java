package app.photoloader;

import android.content.Context;
import android.graphics.Bitmap;

import org.cyvirix.lib.service.ImageMediaItem;

import app.image.loader.BitmapLoader;

/**
 * Album thumbnails by media store image id, through the gallery's bitmap loader and its cache.
 */
public class ThumbnailLoader {
    private static final int SIZE = 200;

    public interface OnThumbnailLoadedListener {
        void onThumbnailLoaded(Bitmap bitmap, ImageMediaItem item);
    }

    /** A cached thumbnail is handed on at once; otherwise once it is decoded. */
    public void loadThumbnail(Context context, String imageId, OnThumbnailLoadedListener listener) {
        ImageMediaItem item = new ImageMediaItem(imageId, null, null);
        Bitmap cached = BitmapLoader.getInstance().loadBitmap(context, item, SIZE, SIZE,
                (bitmap, id) -> listener.onThumbnailLoaded(bitmap, item));
        if (cached != null) listener.onThumbnailLoaded(cached, item);
    }
}

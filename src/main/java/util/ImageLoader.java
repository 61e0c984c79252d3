/*
 * Thin static helpers that each start a Glide request bound to the given context and deliver the
 * decoded image into the view. One loads as is, one can fix the decode size, and one center-crops.
 */
package util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads an image from a URL into a view, through Glide.
 */
public class ImageLoader {

    public static void loadImage(Context context, String url, ImageView view) {
        Glide.with(context).load(url).into(view);
    }

    /** Decoded at the given size when both sides are known (above 0). */
    public static void loadImageSized(Context context, String url, ImageView view, int width, int height) {
        RequestBuilder<?> request = Glide.with(context).load(url);
        // A width or height of zero or less skips the override, so Glide sizes the image from the
        // view, as loadImage does.
        if (width > 0 && height > 0) request = request.apply(RequestOptions.overrideOf(width, height));
        request.into(view);
    }

    public static void loadThumbnail(Context context, String url, ImageView view) {
        // Center crop scales the image to fill the view and cuts off the overflow, so thumbnails
        // keep their aspect ratio without empty bands.
        Glide.with(context).load(url).apply(RequestOptions.centerCropTransform()).into(view);
    }
}

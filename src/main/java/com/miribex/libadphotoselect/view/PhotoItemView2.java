package com.miribex.libadphotoselect.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.cyvirix.lib.service.ImageMediaItem;

import app.image.loader.BitmapLoader;

/**
 * One square cell of the photo grid: shows its photo's thumbnail and keeps the photo it shows. A
 * photo has nothing playing, so pause, resume and reset leave the cell as it is.
 */
public class PhotoItemView2 extends FrameLayout {
    private final ImageView image;
    private ImageMediaItem item;

    public PhotoItemView2(Context context) {
        super(context);
        image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDataItem(ImageMediaItem item, int size, int targetHeight) {
        this.item = item;
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            setLayoutParams(new ViewGroup.LayoutParams(size, size));
        } else {
            params.width = size;
            params.height = size;
        }
        image.setImageBitmap(null);
        Bitmap bitmap = BitmapLoader.getInstance().loadBitmap(getContext(), item, size, targetHeight, (loaded, mediaId) -> {
            if (this.item == item) image.setImageBitmap(loaded);
        });
        if (bitmap != null && !bitmap.isRecycled()) image.setImageBitmap(bitmap);
    }

    public ImageMediaItem getDataItem() {
        return item;
    }

    public void reset() {
    }

    public void pause() {
    }

    public void resume() {
    }
}

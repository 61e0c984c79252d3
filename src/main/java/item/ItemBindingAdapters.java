/*
 * Static helpers for the item row's views. loadImage has Glide fetch the url into the ImageView.
 * setVisible maps false to GONE, so a hidden view takes no layout space.
 */
package item;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * The binding adapters of the item-select row.
 */
public class ItemBindingAdapters {

    public static void loadImage(ImageView view, String url) {
        Glide.with(view).load(url).into(view);
    }

    public static void setVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}

/*
 * Builds the menu's item views and tracks which icon is selected. icons is indexed by item
 * position and filled as getView builds each view. setSelectedPosition loads the selected image
 * from assets, repaints the old and new icons through showIcon, and recycles the image it
 * replaced. The list owns selectedBitmap, and dispose also recycles each item's own icon bitmap.
 */
package u9;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import display.DisplayUtils;
import image.crop.BitmapUtils;

/**
 * The items of a ResImageLayout menu. Each item is a map of "image" (its icon Bitmap), "text", "id"
 * (Integer) and "imageSelAssetFile" (the asset its icon shows while it is the selected item).
 */
public class MenuItemList {

    private final Context context;
    /**
     * Shallow copies: the maps are new, but their Bitmaps are the caller's, and dispose recycles
     * them.
     */
    private final List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
    private final List<ImageView> icons = new ArrayList<ImageView>();
    /**
     * Default icon size in dp until setItemSize; it is converted to pixels only when a view is
     * built.
     */
    private int itemWidth = 52;
    private int itemHeight = 52;
    /**
     * -1 means nothing is selected.
     */
    private int selectedPosition = -1;
    private Bitmap selectedBitmap;

    public MenuItemList(Context context) {
        this.context = context;
    }

    /**
     * Adds a copy of the item, so a map that the caller fills again for the next item stays apart.
     */
    public void addItem(Map<String, Object> item) {
        items.add(new HashMap<String, Object>(item));
    }

    /**
     * The icon size in dp.
     */
    public void setItemSize(int itemWidth, int itemHeight) {
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
    }

    public int getCount() {
        return items.size();
    }

    public int getItemId(int position) {
        // An item without an id throws NullPointerException on unboxing.
        return (Integer) items.get(position).get("id");
    }

    public String getItemText(int position) {
        return (String) items.get(position).get("text");
    }

    /**
     * The item's view: its icon above its text.
     */
    public View getView(int position, ViewGroup parent) {
        LinearLayout view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setGravity(Gravity.CENTER_HORIZONTAL);
        int margin = DisplayUtils.dp2px(context, 4);
        view.setPadding(margin, margin, margin, margin);
        ImageView icon = new ImageView(context);
        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        view.addView(icon, new LinearLayout.LayoutParams(DisplayUtils.dp2px(context, itemWidth),
                DisplayUtils.dp2px(context, itemHeight)));
        TextView text = new TextView(context);
        text.setText(getItemText(position));
        text.setTextColor(Color.WHITE);
        text.setTextSize(11);
        view.addView(text);
        // Pads with nulls so the slot exists: building position 3 on an empty list adds four
        // entries. A later view for the same position replaces the earlier icon here.
        while (icons.size() <= position) {
            icons.add(null);
        }
        icons.set(position, icon);
        // Paints the icon right away, with the selected image if this position is the selected
        // one.
        showIcon(position);
        return view;
    }

    /**
     * Shows the item at position (-1: none) with its selected image, and the one before it with its own.
     */
    public void setSelectedPosition(int position) {
        int before = selectedPosition;
        Bitmap old = selectedBitmap;
        selectedPosition = position;
        selectedBitmap = position >= 0 && position < items.size()
                ? BitmapUtils.getImageFromAsset((String) items.get(position).get("imageSelAssetFile")) : null;
        // The old icon is repainted before the old bitmap is recycled, so no view still shows a
        // recycled bitmap.
        showIcon(before);
        showIcon(position);
        if (old != null && !old.isRecycled()) {
            old.recycle();
        }
    }

    private void showIcon(int position) {
        if (position < 0 || position >= icons.size() || icons.get(position) == null) {
            return;
        }
        // Falls back to the item's own image when no selected image is held.
        Bitmap bitmap = position == selectedPosition && selectedBitmap != null
                ? selectedBitmap : (Bitmap) items.get(position).get("image");
        icons.get(position).setImageBitmap(bitmap);
    }

    /**
     * Lets go of the item views and frees the icons.
     */
    public void dispose() {
        for (ImageView icon : icons) {
            if (icon != null) {
                icon.setImageBitmap(null);
            }
        }
        // Dropped only after each view has let go of its image, and before the bitmaps are
        // recycled.
        icons.clear();
        for (Map<String, Object> item : items) {
            Object image = item.get("image");
            if (image instanceof Bitmap && !((Bitmap) image).isRecycled()) {
                ((Bitmap) image).recycle();
            }
        }
        items.clear();
        if (selectedBitmap != null && !selectedBitmap.isRecycled()) {
            selectedBitmap.recycle();
        }
        selectedBitmap = null;
    }
}

/*
 * Builds one view per adapter item into a horizontal row inside the scroll view and sends clicks
 * back through the adapter. Clicks read the adapter field, so ids and texts come from the adapter
 * most recently set.
 */
package org.cyvirix.lib.resource.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import u9.MenuItemList;

/**
 * A row of menu items that scrolls sideways; a click hands the item's id and text to onItemClickListener.
 */
public class ResImageLayout extends HorizontalScrollView {

    public OnItemClickListener onItemClickListener;
    private final LinearLayout row;
    private MenuItemList adapter;
    private int selectImageLocation = 0;

    public ResImageLayout(Context context) {
        this(context, null);
    }

    public ResImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // A HorizontalScrollView holds one direct child, so items go into this row, not into the
        // scroll view itself.
        addView(row);
    }

    /**
     * Where a clicked item's selected image shows: 0 nowhere (the items act as plain buttons), 1 in the
     * clicked item's icon.
     */
    public void setSelectImageLocation(int location) {
        selectImageLocation = location;
    }

    /**
     * Shows the adapter's items (null: none).
     */
    public void setAdapter(MenuItemList adapter) {
        this.adapter = adapter;
        // Old item views are cleared first, so each call replaces the items rather than appending.
        row.removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            // Copied for each item so each listener keeps its own index.
            final int position = i;
            View item = adapter.getView(i, row);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(v, position);
                }
            });
            row.addView(item);
        }
    }

    private void onItemClick(View view, int position) {
        // Only the value 1 moves the adapter's selection; any other value leaves it unchanged.
        if (selectImageLocation == 1) {
            adapter.setSelectedPosition(position);
        }
        // Without a listener, a click still updates the selection.
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(view, adapter.getItemId(position), adapter.getItemText(position));
        }
    }

    public interface OnItemClickListener {
        /**
         * id is the clicked item's "id" value, name its text.
         */
        void onItemClick(View view, int id, String name);
    }
}

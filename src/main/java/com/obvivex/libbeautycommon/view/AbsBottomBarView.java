/*
 * Abstract horizontal bottom bar: a subclass supplies a layout and the id of the container that
 * holds the items. At construction each child of that container is sized, tagged with its position
 * and given this view as click listener. A click marks one item as selected at a time and reports
 * its position to the listener. Clicks are ignored while disabled or when they hit the item
 * already selected.
 */
package com.obvivex.libbeautycommon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

import util.ScreenUtil;

public abstract class AbsBottomBarView extends FrameLayout implements View.OnClickListener {

    private ViewGroup itemContainer;
    private HorizontalScrollView scrollView;
    private boolean clickEnabled = true;
    private View selectedView;
    private OnBottomBarListener bottomBarListener;

    public AbsBottomBarView(Context context) {
        super(context);
        init();
    }

    public AbsBottomBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Called from init inside the constructor, so implementations must not rely on subclass
     * fields, which are not yet assigned at that point.
     */
    protected abstract int getLayoutId();

    protected abstract int getBottomItemsContainerId();

    private void init() {
        LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);
        itemContainer = findViewById(getBottomItemsContainerId());
        // The container's direct parent is cast to HorizontalScrollView, so the layout must nest
        // the container directly inside one or this cast throws.
        scrollView = (HorizontalScrollView) itemContainer.getParent();
        // Fits five and a half items on screen; for example a 1080 px wide screen gives 196.36,
        // truncated to 196 px per item.
        float itemWidth = ScreenUtil.getScreenWidth() / 5.5f;

        for (int i = 0; i < itemContainer.getChildCount(); ++i) {
            View child = itemContainer.getChildAt(i);
            child.getLayoutParams().width = (int) itemWidth;
            // The tag is the child's index, read back as an Integer in onClick to report the
            // position.
            child.setTag(Integer.valueOf(i));
            child.setOnClickListener(this);
        }
    }

    public void setBottomBarClickEnabled(boolean clickEnabled) {
        this.clickEnabled = clickEnabled;

    }

    public void setOnBottomBarListener(OnBottomBarListener bottomBarListener) {
        this.bottomBarListener = bottomBarListener;
    }

    private void clearSelection() {
        for (int i = 0; i < itemContainer.getChildCount(); ++i) {
            View child = itemContainer.getChildAt(i);
            child.setSelected(false);
        }
    }

    @Override
    public void onClick(View v) {
        if (clickEnabled) {
            // A repeated tap on the current item returns before the listener, so no duplicate
            // callback is sent.
            if (selectedView == v) {
                return;
            }
            selectedView = v;
            if (bottomBarListener != null) {
                // The listener runs before the selected states are updated.
                bottomBarListener.onItemClick(v, (Integer) v.getTag());
            }
            clearSelection();
            v.setSelected(true);
        }
    }

    public void setItemSelected(int pos) {
        // pos must be a valid child index; unlike onClick this does not notify the listener.
        View v = itemContainer.getChildAt(pos);
        clearSelection();
        v.setSelected(true);
        selectedView = v;

    }

    public interface OnBottomBarListener {
        void onItemClick(View view, int pos);
    }
}

/*
 * Specializes the single-select bar base class for the hair style bottom bar by returning its
 * layout resource and the id of the view group that holds its items.
 */
package com.sg.zenrilix.view;

import android.content.Context;
import android.util.AttributeSet;

import com.sg.zenrilix.R;

public class HairStyleBottomBarView extends AbsSingleSelectBarView {
    public HairStyleBottomBarView(Context context) {
        super(context);
    }

    public HairStyleBottomBarView(Context context,AttributeSet attributeSet) {
        super(context,attributeSet);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hair_style_bottom_bar_view;
    }

    @Override
    protected int getItemsContainerId() {
        return R.id.bottom_bar_items_container;
    }
}

/*
 * Specializes the single-select bar base class for the home top indicator by returning its layout
 * resource and the id of the view group that holds its items.
 */
package com.sg.zenrilix.view;

import android.content.Context;
import android.util.AttributeSet;

import com.sg.zenrilix.R;

public class HomeTopIndicator extends AbsSingleSelectBarView {
    public HomeTopIndicator(Context context) {
        super(context);
    }

    public HomeTopIndicator(Context context, AttributeSet attributeSet) {
        super(context,attributeSet);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_top_indicator;
    }

    @Override
    protected int getItemsContainerId() {
        return R.id.indicator_items_container;
    }
}

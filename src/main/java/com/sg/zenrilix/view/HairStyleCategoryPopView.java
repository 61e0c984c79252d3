/*
 * Specializes the single-select bar base class for the hair style category popup by returning its
 * layout resource and the id of the view group that holds its items.
 */
package com.sg.zenrilix.view;

import android.content.Context;
import android.util.AttributeSet;

import com.sg.zenrilix.R;

public class HairStyleCategoryPopView extends AbsSingleSelectBarView {
    public HairStyleCategoryPopView(Context context) {
        super(context);
    }

    public HairStyleCategoryPopView(Context context,AttributeSet attributeSet) {
        super(context,attributeSet);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hair_style_category_pop_view;
    }

    @Override
    protected int getItemsContainerId() {
        return R.id.category_items_container;
    }
}

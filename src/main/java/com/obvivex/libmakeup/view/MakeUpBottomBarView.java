package com.obvivex.libmakeup.view;

import android.content.Context;
import android.util.AttributeSet;

import com.obvivex.libbeautycommon.view.AbsBottomBarView;
import com.obvivex.libmakeup.R;

/**
 *
 * Bottom bar view for make-up
 */

public class MakeUpBottomBarView extends AbsBottomBarView
{

    public MakeUpBottomBarView(Context context) {
        super(context);
    }

    public MakeUpBottomBarView(Context context, AttributeSet attrs) {
        super(context,attrs);
    }

    //Layout resource of the view
    @Override
    protected int getLayoutId() {
        // Layout inflated by the base bottom bar.
        return R.layout.view_makeup_bottom_bar;
    }

    //Resource Id for the "items layout"
    @Override
    protected int getBottomItemsContainerId() {
        // Container the base class fills with bottom items.
        return R.id.bottom_makeup_items_container;
    }

}

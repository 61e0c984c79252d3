package com.sg.zenrilix.home.adapter;

import android.widget.ImageView;

import com.garnobex.ai.R;
import com.sg.zenrilix.home.bean.HomeItem;

import util.ImageLoader;

import org.obvivex.homelayout.a_2;
import org.obvivex.homelayout.b_2;

/**
 * Binds a HomeItem's name and loads its icon at the size given by itemWidth and itemHeight.
 */
public class HomeRectangleAdapter<T extends HomeItem> extends a_2<T, b_2> {

    private int itemWidth;
    private int itemHeight;

    protected HomeRectangleAdapter() {
        super(null);
    }

    @Override
    protected void l(b_2 helper, T item) {
        helper.d(R.id.tv_title, item.getName());
        ImageLoader.loadImageSized(v, item.getIcon(), (ImageView) helper.a(R.id.iv_grid), itemWidth, itemHeight);
    }
}

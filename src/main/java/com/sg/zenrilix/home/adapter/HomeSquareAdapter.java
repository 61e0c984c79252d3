/*
 * Binds each item's name and loads its icon at the inherited itemWidth and itemHeight. It is
 * constructed without initial data.
 */
package com.sg.zenrilix.home.adapter;

import android.widget.ImageView;

import com.sg.zenrilix.R;
import com.sg.zenrilix.home.bean.DisplayItem;

import util.ImageLoader;

import org.obvivex.homelayout.BaseQuickAdapter;
import org.obvivex.homelayout.BaseViewHolder;

public class HomeSquareAdapter<T extends DisplayItem> extends BaseQuickAdapter<T, BaseViewHolder> {

    protected HomeSquareAdapter() {
        super(null);
    }

    @Override
    protected void convert(BaseViewHolder helper, T item) {
        helper.setText(R.id.tv_title, item.getName());
        ImageLoader.loadImageSized(mContext, item.getIcon(), (ImageView) helper.getView(R.id.iv_grid), itemWidth, itemHeight);
    }
}

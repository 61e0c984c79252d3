package com.sg.zenrilix.home.adapter;

import android.widget.ImageView;

import com.sg.zenrilix.R;
import com.sg.zenrilix.home.bean.DisplayItem;

import util.ImageLoader;

import org.obvivex.homelayout.BaseQuickAdapter;
import org.obvivex.homelayout.BaseViewHolder;

/**
 * Binds a DisplayItem's name and loads its icon at the size given by itemWidth and itemHeight.
 */
public class HomeRectangleAdapter<T extends DisplayItem> extends BaseQuickAdapter<T, BaseViewHolder> {

    private int itemWidth;
    private int itemHeight;

    protected HomeRectangleAdapter() {
        super(null);
    }

    @Override
    protected void convert(BaseViewHolder helper, T item) {
        helper.setText(R.id.tv_title, item.getName());
        ImageLoader.loadImageSized(mContext, item.getIcon(), (ImageView) helper.getView(R.id.iv_grid), super.itemWidth, super.itemHeight);
    }
}

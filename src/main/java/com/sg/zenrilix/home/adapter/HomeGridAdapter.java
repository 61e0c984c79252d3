package com.sg.zenrilix.home.adapter;

import android.widget.ImageView;

import com.sg.zenrilix.R;
import com.sg.zenrilix.home.bean.DisplayItem;

import util.ImageLoader;
import util.ScreenUtil;

import org.obvivex.homelayout.BaseQuickAdapter;
import org.obvivex.homelayout.BaseViewHolder;

/**
 * Grid of DisplayItem cells with a fixed 2:3 width-to-height image.
 */
public class HomeGridAdapter<T extends DisplayItem> extends BaseQuickAdapter<T, BaseViewHolder> {

    public HomeGridAdapter() {
        super(R.layout.item_grid, null);
        // Half the screen minus 10dp. On a 1080 px screen at density 3: itemWidth = 540 - 30 = 510, itemHeight =
        // 510*3/2 = 765.
        itemWidth = (int) (ScreenUtil.getScreenWidth() / 2f - ScreenUtil.dp(10));
        itemHeight = (int) (itemWidth * 3 * 1.0f / 2);
    }

    @Override
    protected void convert(BaseViewHolder helper, T item) {
        helper.setText(R.id.tv_title, item.getName());
        helper.getView(R.id.iv_grid).getLayoutParams().width = itemWidth;
        helper.getView(R.id.iv_grid).getLayoutParams().height = itemHeight;
        ImageLoader.loadThumbnail(mContext, item.getDisplay(), (ImageView) helper.getView(R.id.iv_grid));
    }
}

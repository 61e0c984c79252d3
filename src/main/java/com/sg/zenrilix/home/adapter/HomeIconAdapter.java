/*
 * Lays out a horizontal strip of labelled icon cells. It sizes each whole cell from itemWidth and
 * itemHeight: a four-across square by default, or the row's design size once updateSize is called.
 */
package com.sg.zenrilix.home.adapter;

import android.widget.ImageView;

import com.sg.zenrilix.R;
import com.sg.zenrilix.home.bean.ItemLabel;

import util.ImageLoader;
import util.ScreenUtil;

import org.obvivex.homelayout.BaseQuickAdapter;
import org.obvivex.homelayout.BaseViewHolder;

public class HomeIconAdapter extends BaseQuickAdapter<ItemLabel, BaseViewHolder> {

    public HomeIconAdapter() {
        super(R.layout.item_home_icon, null);
        initSize();
    }

    private void initSize() {
        // Four icons across after 80dp of spacing. At 1080 px and density 3: (1080 - 240)/4 = 210
        // for both itemWidth and itemHeight. updateSize replaces this.
        itemHeight = itemWidth = (int) ((ScreenUtil.getScreenWidth() - ScreenUtil.dp(80)) / 4);
    }

    @Override
    protected void convert(BaseViewHolder helper, ItemLabel item) {
        // Sizes the whole cell, not just the image, so the text and icon share the computed box.
        helper.itemView.getLayoutParams().width = itemWidth;
        helper.itemView.getLayoutParams().height = itemHeight;
        helper.setText(R.id.tv_title, item.getName());
        ImageLoader.loadThumbnail(mContext, item.getIcon(), (ImageView) helper.getView(R.id.iv_grid));
    }

    /**
     * Scales from a 720-wide design and keeps the given aspect. On a 1080 px screen, width 150 and
     * height 180 give itemWidth = 225 and itemHeight = 270.
     */
    public void updateSize(int width, int height) {
        itemWidth = (int) (ScreenUtil.getScreenWidth() * width * 1.0f / 720);
        itemHeight = (int) ((itemWidth * height * 1.0f) / width);
    }
}

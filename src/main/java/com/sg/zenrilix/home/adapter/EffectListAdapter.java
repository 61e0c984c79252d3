/*
 * Binds each EffectBean to a list row: the name goes into the title text view, and the icon is
 * loaded into the row's image view through ImageLoader, sized by thumbWidth and thumbHeight.
 */
package com.sg.zenrilix.home.adapter;

import android.widget.ImageView;

import com.sg.zenrilix.R;
import com.sg.zenrilix.home.bean.EffectBean;

import util.ImageLoader;

import org.obvivex.homelayout.BaseQuickAdapter;
import org.obvivex.homelayout.BaseViewHolder;

/**
 * 效果列表的适配器
 */

public class EffectListAdapter extends BaseQuickAdapter<EffectBean, BaseViewHolder> {
    private int thumbWidth;
    private int thumbHeight;

    protected EffectListAdapter() {
        super(null);
    }
    @Override
    protected void convert(BaseViewHolder helper, EffectBean item) {
        helper.setText(R.id.tv_effect_item_title, item.getName());
        ImageView iv_effect_item_icon = helper.getView(R.id.iv_effect_item_icon);
        ImageLoader.loadImageSized(mContext, item.getIcon(), iv_effect_item_icon, thumbWidth, thumbHeight);
    }
}

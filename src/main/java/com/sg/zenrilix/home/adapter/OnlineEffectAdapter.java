/*
 * Binds effect cells with a name in the shared typeface, an image sized from itemWidth and
 * itemHeight, and a paid-item badge. Cells default to 135dp squares until updateSize applies a
 * row's design size.
 */
package com.sg.zenrilix.home.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sg.zenrilix.R;
import com.sg.zenrilix.HairStyleApplication;
import com.sg.zenrilix.home.bean.EffectBean;

import java.util.List;

import util.ImageLoader;
import util.ScreenUtil;

import org.obvivex.homelayout.BaseQuickAdapter;
import org.obvivex.homelayout.BaseViewHolder;

public class OnlineEffectAdapter extends BaseQuickAdapter<EffectBean, BaseViewHolder> {

    public OnlineEffectAdapter(int layoutResId, List<EffectBean> data) {
        super(layoutResId, data);
        initSize();
    }

    private void initSize() {
        itemWidth = ScreenUtil.dp(135);
        itemHeight = ScreenUtil.dp(135);
    }

    @Override
    protected void convert(BaseViewHolder helper, EffectBean item) {
        TextView tvName = helper.getView(R.id.tv_title);
        tvName.setTypeface(HairStyleApplication.typeface);
        tvName.setText(item.getName());

        ImageView ivVip = (ImageView) helper.getView(R.id.imageView);
        // The badge shows only for a paid item when vipStatus holds exactly FALSE; a null or TRUE
        // status hides it.
        if (Boolean.FALSE.equals(HairStyleApplication.vipStatus.getValue()) && item.isPay()) {
            ivVip.setVisibility(View.VISIBLE);
        } else {
            ivVip.setVisibility(View.GONE);
        }

        ImageView imageView = helper.getView(R.id.iv_grid);
        // The view gets the same size that is passed to the loader, so rebinding after updateSize
        // resizes the cell.
        imageView.getLayoutParams().width = itemWidth;
        imageView.getLayoutParams().height = itemHeight;
        ImageLoader.loadImageSized(mContext, item.getIcon(), imageView, itemWidth, itemHeight);
    }

    public void updateSize(int width, int height) {
        // On a 1080 px screen, width 240 and height 320 give itemWidth = 360 and itemHeight = 480.
        itemWidth = (int) (ScreenUtil.getScreenWidth() * width * 1.0f / 720);
        itemHeight = (int) ((itemWidth * height * 1.0f) / width);
    }
}

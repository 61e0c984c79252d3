package com.sg.zenrilix.home.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnobex.ai.R;
import com.sg.zenrilix.HairStyleApplication;
import com.sg.zenrilix.home.bean.EffectBean;

import java.util.List;

import util.ImageLoader;
import util.ScreenUtil;

import org.obvivex.homelayout.a_2;
import org.obvivex.homelayout.b_2;

/**
 * Horizontal effect cells with a name, an image, and a paid badge; the layout is chosen by the
 * caller.
 */
public class OnlineEffectAdapter extends a_2<EffectBean, b_2> {

    public OnlineEffectAdapter(int layoutResId, List<EffectBean> data) {
        super(layoutResId, data);
        initSize();
    }

    private void initSize() {
        // Default is a 135dp square, kept until updateSize gives the row's own proportions.
        H = ScreenUtil.dp(135);
        I = ScreenUtil.dp(135);
    }

    @Override
    protected void l(b_2 helper, EffectBean item) {
        TextView tvName = (TextView) helper.a(R.id.tv_title);
        tvName.setTypeface(HairStyleApplication.typeface);
        tvName.setText(item.getName());

        ImageView ivVip = (ImageView) helper.a(R.id.imageView);
        // The badge shows only when isVip() is exactly FALSE and the item is paid. A null VIP
        // state hides it.
        if (Boolean.FALSE.equals(HairStyleApplication.vipStatus.getValue()) && item.isPay()) {
            ivVip.setVisibility(View.VISIBLE);
        } else {
            ivVip.setVisibility(View.GONE);
        }

        ImageView imageView = (ImageView) helper.a(R.id.iv_grid);
        // The view is sized before loading so the image request matches the cell, including for
        // placeholder beans.
        imageView.getLayoutParams().width = H;
        imageView.getLayoutParams().height = I;
        ImageLoader.loadImageSized(v, item.getIcon(), imageView, H, I);
    }

    public void updateSize(int width, int height) {
        // On a 1080 px screen, width 240 and height 320 give H = 360 and I = 480.
        H = (int) (ScreenUtil.getScreenWidth() * width * 1.0f / 720);
        I = (int) ((H * height * 1.0f) / width);
    }
}

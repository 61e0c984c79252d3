package com.sg.zenrilix.home.adapter;

import android.widget.ImageView;

import com.garnobex.ai.R;
import com.sg.zenrilix.home.bean.HomeItem;

import util.ImageLoader;
import util.ScreenUtil;

import org.obvivex.homelayout.a_2;
import org.obvivex.homelayout.b_2;

/**
 * Grid of HomeItem cells with a fixed 2:3 width-to-height image.
 */
public class HomeGridAdapter<T extends HomeItem> extends a_2<T, b_2> {

    public HomeGridAdapter() {
        super(R.layout.item_grid, null);
        // Half the screen minus 10dp. On a 1080 px screen at density 3: H = 540 - 30 = 510, I =
        // 510*3/2 = 765.
        H = (int) (ScreenUtil.getScreenWidth() / 2f - ScreenUtil.dp(10));
        I = (int) (H * 3 * 1.0f / 2);
    }

    @Override
    protected void l(b_2 helper, T item) {
        helper.d(R.id.tv_title, item.getName());
        helper.a(R.id.iv_grid).getLayoutParams().width = H;
        helper.a(R.id.iv_grid).getLayoutParams().height = I;
        ImageLoader.loadThumbnail(v, item.getDisplay(), (ImageView) helper.a(R.id.iv_grid));
    }
}

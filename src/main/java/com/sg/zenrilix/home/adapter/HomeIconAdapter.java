package com.sg.zenrilix.home.adapter;

import android.widget.ImageView;

import com.garnobex.ai.R;
import com.sg.zenrilix.home.bean.IconBean;

import util.ImageLoader;
import util.ScreenUtil;

import org.obvivex.homelayout.a_2;
import org.obvivex.homelayout.b_2;

/**
 * Horizontal row of icons with a name under each one.
 */
public class HomeIconAdapter extends a_2<IconBean, b_2> {

    public HomeIconAdapter() {
        super(R.layout.item_home_icon, null);
        initSize();
    }

    private void initSize() {
        // Four icons across after 80dp of spacing. At 1080 px and density 3: (1080 - 240)/4 = 210
        // for both H and I. updateSize replaces this.
        I = H = (int) ((ScreenUtil.getScreenWidth() - ScreenUtil.dp(80)) / 4);
    }

    @Override
    protected void l(b_2 helper, IconBean item) {
        helper.itemView.getLayoutParams().width = H;
        helper.itemView.getLayoutParams().height = I;
        helper.d(R.id.tv_title, item.getName());
        ImageLoader.loadThumbnail(v, item.getIcon(), (ImageView) helper.a(R.id.iv_grid));
    }

    public void updateSize(int width, int height) {
        // Scales from a 720-wide design and keeps width:height. For example 1080 px with 180x180
        // gives 270x270.
        H = (int) (ScreenUtil.getScreenWidth() * width * 1.0f / 720);
        I = (int) ((H * height * 1.0f) / width);
    }
}

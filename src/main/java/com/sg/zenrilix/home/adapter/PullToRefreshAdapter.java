/*
 * Binds DisplayItem entries into grid cells whose width is roughly half the screen. Each cell
 * shows the item's name in the app typeface and a badge image, which is visible only for paid
 * EffectBean items when VIP status is false. Its thumbnail is sized to keep the item's aspect
 * ratio. The width is fixed once at construction and reused by every convert call, while the
 * height is recomputed per item.
 */
package com.sg.zenrilix.home.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sg.zenrilix.R;
import com.sg.zenrilix.HairStyleApplication;
import com.sg.zenrilix.home.bean.DisplayItem;
import com.sg.zenrilix.home.bean.EffectBean;

import org.obvivex.homelayout.BaseQuickAdapter;
import org.obvivex.homelayout.BaseViewHolder;

import util.ImageLoader;
import util.ScreenUtil;

public class PullToRefreshAdapter<T extends DisplayItem> extends BaseQuickAdapter<T, BaseViewHolder> {
    public PullToRefreshAdapter() {
        super(R.layout.fragment_item, null);
        // The width is computed once and shared by all cells; for example, if getScreenWidth
        // returns 1080 and dp2px(18F) returns 54, itemWidth is 540 - 54 = 486.
        itemWidth = (int)((ScreenUtil.getScreenWidth() / 2F) - ScreenUtil.dp2px(18F));
    }

    @Override
    protected void convert(BaseViewHolder holder, T item) {
        TextView textView = holder.getView(R.id.tv_name);
        textView.setTypeface(HairStyleApplication.typeface);
        holder.setText(R.id.tv_name, item.getName());

        ImageView imageView = holder.getView(R.id.imageView);
        // Holders are reused, so every branch sets the badge's visibility explicitly; otherwise a
        // previous item's state would carry over.
        if( item instanceof EffectBean ){
            EffectBean effectBean = (EffectBean) item;
            // Boolean.FALSE.equals treats a null VIP value like a VIP, so the badge stays hidden
            // until the status is known to be false.
            if (Boolean.FALSE.equals(HairStyleApplication.vipStatus.getValue()) && effectBean.isPay()){
                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setVisibility(View.GONE);
            }
        } else {
            imageView.setVisibility(View.GONE);
        }

        // The 1F multiplier makes the division floating point; an EffectBean with default 320x400
        // size and itemWidth 486 gives 486*400/320 = 607.5, truncated to 607.
        itemHeight = (int) (itemWidth * item.getHeight() * 1F / item.getWidth());
        // The thumbnail's layout params are set before loading so the view and the requested image
        // size match.
        holder.getView(R.id.iv_thumb).getLayoutParams().width = itemWidth;
        holder.getView(R.id.iv_thumb).getLayoutParams().height = itemHeight;
        ImageLoader.loadImageSized(mContext, item.getDisplay(), (ImageView) holder.getView(R.id.iv_thumb), itemWidth, itemHeight);
    }
}

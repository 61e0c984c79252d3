package com.miribex.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the app's repackaged banner library (XBanner): shows one banner at a time, each
 * loaded into an ImageView by the caller's XBannerAdapter, steps to the next one every few seconds
 * while auto play is on, and reports a tap with the banner shown.
 */
public class XBanner extends FrameLayout {

    public interface OnItemClickListener {
        void onItemClick(XBanner banner, Object model, android.view.View view, int position);
    }

    public interface XBannerAdapter {
        void loadBanner(XBanner banner, Object model, android.view.View view, int position);
    }

    private static final long AUTO_PLAY_INTERVAL = 3000;

    private final ImageView page;
    private List<?> data = new ArrayList<>();
    private XBannerAdapter adapter;
    private OnItemClickListener clickListener;
    private int position;
    private boolean autoPlay = true;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (!autoPlay || data.size() < 2) return;
            position = (position + 1) % data.size();
            show();
            postDelayed(this, AUTO_PLAY_INTERVAL);
        }
    };

    public XBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        page = new ImageView(context);
        page.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        page.setOnClickListener(v -> {
            if (clickListener != null && position < data.size()) clickListener.onItemClick(this, data.get(position), page, position);
        });
    }

    public void setBannerData(List<?> data) {
        this.data = data == null ? new ArrayList<>() : data;
        position = 0;
        show();
        removeCallbacks(next);
        postDelayed(next, AUTO_PLAY_INTERVAL);
    }

    public void loadImage(XBannerAdapter adapter) {
        this.adapter = adapter;
        show();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        clickListener = listener;
    }

    public void setAutoPlayAble(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /** This plain banner draws no overlap, no indicator points and no swipe, so these settings change nothing. */
    public void setOverlapStyle(boolean overlapStyle) {
    }

    public void setPointsIsVisible(boolean visible) {
    }

    public void setAllowUserScrollable(boolean scrollable) {
    }

    public void setSlideScrollMode(int mode) {
    }

    private void show() {
        if (adapter != null && position < data.size()) adapter.loadBanner(this, data.get(position), page, position);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}

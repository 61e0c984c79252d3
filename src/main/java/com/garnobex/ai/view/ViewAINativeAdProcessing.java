/*
 * Overlay that inflates a layout holding a native ad slot and reports how long it stayed on
 * screen. show records the current time and makes the view visible. hide sends the elapsed whole
 * seconds as an analytics event before setting the view to GONE.
 */
package com.garnobex.ai.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.garnobex.ai.R;
import com.garnobex.ai.utis.FlurryEventUtils;

public class ViewAINativeAdProcessing extends ConstraintLayout {
    private Context mContext;

    //開始顯示的時間
    private long mStarShowTime;

    public ViewAINativeAdProcessing(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public ViewAINativeAdProcessing(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public ViewAINativeAdProcessing(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    public boolean isShow() {
        return ViewAINativeAdProcessing.this.getVisibility() == View.VISIBLE;
    }

    public void hide() {
        // Zero means show has never been called, so a hide before any show sends no event. The
        // start time is not reset, so each later hide measures from the most recent show.
        if (mStarShowTime != 0) {
            long timecost = System.currentTimeMillis() - mStarShowTime;
            // Integer division drops the remainder, so 2,750 ms is sent as "2".
            FlurryEventUtils.sendFlurryEvent("AI_processing_time", "df", timecost / 1000 + "");
        }

        ViewAINativeAdProcessing.this.setVisibility(View.GONE);
    }


    protected void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.dialog_task_ad_processing, this, true);
    }

    public void show() {
        mStarShowTime = System.currentTimeMillis();
        ViewAINativeAdProcessing.this.setVisibility(View.VISIBLE);
    }

    /**
     * Returns the fl_native container from the inflated layout, where callers place the ad view.
     */
    public ViewGroup getNativeAdParent() {
        return (ViewGroup) findViewById(R.id.fl_native);
    }

}

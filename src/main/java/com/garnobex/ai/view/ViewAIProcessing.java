/*
 * Full-screen progress overlay that inflates the processing layout and animates its waiting text
 * through TextSwitcherAnim. show and hide change visibility and start or stop the message loop
 * along with it.
 */
package com.garnobex.ai.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextSwitcher;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.garnobex.ai.R;

public class ViewAIProcessing extends ConstraintLayout {
    private Context mContext;

    TextSwitcher mTextSwitcher;
    TextSwitcherAnim mTextSwitcherAnim;

    public ViewAIProcessing(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public ViewAIProcessing(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public ViewAIProcessing(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    public boolean isShow() {
        return ViewAIProcessing.this.getVisibility() == View.VISIBLE;
    }

    public void hide() {
        ViewAIProcessing.this.setVisibility(View.GONE);
        // Stopping the loop keeps its runnable from reposting every 1800 ms while the overlay is
        // hidden.
        if (null != mTextSwitcherAnim) {
            mTextSwitcherAnim.stopFlipping();
        }
    }

    protected void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.dialog_tsak_processing, this, true);

        mTextSwitcher = findViewById(R.id.text_switcher);
        // The TextSwitcherAnim constructor already starts flipping, so messages begin cycling as
        // soon as this view is built, even before show.
        mTextSwitcherAnim = new TextSwitcherAnim(mContext, mTextSwitcher);
    }

    public void show() {
        ViewAIProcessing.this.setVisibility(View.VISIBLE);
        if (null != mTextSwitcherAnim) {
            // startFlipping drops any pending run first, so calling show again does not double the
            // flip rate.
            mTextSwitcherAnim.startFlipping();
        }
    }
}

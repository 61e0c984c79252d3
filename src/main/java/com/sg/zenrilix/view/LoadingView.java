/*
 * Loading overlay with a frame animation and a processing indicator. Each time the view is
 * attached to a window, it reads the shared MakeUpActivity.isLoading flag to show or hide the
 * indicator, then sets and starts the animation.
 */
package com.sg.zenrilix.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.sg.zenrilix.R;
import com.sg.zenrilix.activity.MakeUpActivity;

public class LoadingView extends FrameLayout {
    private ImageView animationView;

    public LoadingView(Context context) {
        super(context);

        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.loading_view,this,true);

        animationView=findViewById(R.id.gif_loading);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (MakeUpActivity.isLoading) {
            findViewById(R.id.processing).setVisibility(VISIBLE);
        } else {
            findViewById(R.id.processing).setVisibility(INVISIBLE);
        }
        // The drawable is set again on each attach and cast to AnimationDrawable, so the
        // loading_animation resource must be an animation list.
        animationView.setImageResource(R.drawable.loading_animation);

        ((AnimationDrawable)animationView.getDrawable()).start();
    }
    public LoadingView(Context context,AttributeSet attributeSet) {
        super(context,attributeSet);

        initView();
    }
}

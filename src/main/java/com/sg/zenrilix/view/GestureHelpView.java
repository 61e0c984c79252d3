/*
 * Shows a full-screen gesture tutorial: a panel holding an animated GIF and a tip line, with a
 * close button placed right under it. The constructor inflates the layout and fixes every size
 * once from the screen size. showGesture then loads a GIF resource and sets the tip. The close
 * button, or a direct hideGesture call, slides the panel up, fades the backdrop and takes the view
 * out of its parent.
 */
package com.sg.zenrilix.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sg.zenrilix.R;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;
import display.DisplayUtils;

public class GestureHelpView extends FrameLayout {
    private int screenWidth;
    private int screenHeight;

    private FrameLayout topPanel;
    private FrameLayout fadePanel;
    private ImageView closeButton;
    private GifImageView gifView;
    private TextView textView;

    private GifDrawable gifDrawable;
    private int gestureResId;

    private Context context;

    private int topMargin;
    private int leftMargin;

    private int panelWidth;
    private int panelHeight;

    private int buttonTopMargin;
    public GestureHelpView(Context context) {
        super(context);
        this.context=context;
        initViews();
    }

    private void initViews()  {
        LayoutInflater.from(getContext()).inflate(R.layout.gesture_help_view,this,true);
        topPanel=findViewById(R.id.top_panel);
        fadePanel=findViewById(R.id.fade_panel);
        closeButton=findViewById(R.id.close);

        screenHeight= DisplayUtils.getScreenHeight(this.context);
        screenWidth= DisplayUtils.getScreenWidth(this.context);


        // Panel width is a fixed share of screen width, and the height keeps an 800:550 ratio. On
        // a 1080x1920 screen that gives a 660 by 960 panel, top margin 255, left margin 210 to
        // center it, and the close button at 1215, just under the panel.
        panelWidth=(int)(screenWidth*0.6113f);
        panelHeight=(int)(panelWidth*800f/550f);

        topMargin=(int)(screenHeight*0.1333f);
        buttonTopMargin=topMargin+panelHeight;
        leftMargin=(int)((screenWidth-panelWidth)/2f);

        // The existing params objects are edited in place; no new params are assigned.
        LayoutParams params=(LayoutParams)topPanel.getLayoutParams();
        params.topMargin=topMargin;
        params.leftMargin=leftMargin;
        params.width=panelWidth;
        params.height=panelHeight;

        LayoutParams lp=(LayoutParams)closeButton.getLayoutParams();
        lp.topMargin=buttonTopMargin;



        gifView=findViewById(R.id.gesture_view);
        textView=findViewById(R.id.gesture_tip);

        LayoutParams tvLp=(LayoutParams)textView.getLayoutParams();
        // The tip sits in the lower part of the panel: for a 960 px panel it is 768 px down and
        // 191 px high.
        tvLp.topMargin=(int)(panelHeight*628f/785f);
        tvLp.height=(int)(panelHeight*0.19999999f);

        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideGesture();
            }
        });
    }

    public void showGesture(int resId, String tip)  {
        this.gestureResId=resId;

        if (textView!=null) {
            textView.setText(tip);
        }

        try {
            // A new GifDrawable is built on every call. On an IOException only a stack trace is
            // printed, and the tip text stays set.
            gifDrawable = new GifDrawable(getResources(), gestureResId);
            gifView.setImageDrawable(gifDrawable);
            // A loop count of 0 makes the GIF repeat without end.
            gifDrawable.setLoopCount(0);
            gifDrawable.start();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    public void hideGesture()  {
        closeButton.setVisibility(View.INVISIBLE);

        // Moving up by panelHeight plus topMargin puts the panel's bottom edge at this view's top,
        // so the panel ends fully off screen above.
        ObjectAnimator translatUp=ObjectAnimator.ofFloat(topPanel,"translationY",-(panelHeight+topMargin));
        translatUp.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                // When the slide ends, the view hides itself and detaches from its parent; any
                // exception here is ignored.
                try {
                    GestureHelpView.this.setVisibility(GONE);
                    ViewGroup parent=(ViewGroup) GestureHelpView.this.getParent();
                    parent.removeView(GestureHelpView.this);
                }catch (Exception ex) {

                }
            }
        });

        ObjectAnimator fadeOut=ObjectAnimator.ofFloat(fadePanel,"alpha",1f,0f);
        AnimatorSet animatorSet=new AnimatorSet();
        // Both animations run together over 600 ms.
        animatorSet.play(translatUp).with(fadeOut);
        animatorSet.setDuration(600);
        animatorSet.start();
    }
}

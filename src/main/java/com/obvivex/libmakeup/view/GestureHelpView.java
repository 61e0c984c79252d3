/*
 * Shows a full-screen gesture tutorial: a looping GIF with a caption, centered on the screen and
 * sized from the screen dimensions, over a background layer. A close button below the image starts
 * dismissHelp, which slides the image out upward, fades the background and then removes this view
 * from its parent. showGestureHint picks the GIF resource and caption text.
 */
package com.obvivex.libmakeup.view;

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

import com.obvivex.libmakeup.R;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import display.DisplayUtils;

/**
 *
 * Gesture hint
 */

public class GestureHelpView extends FrameLayout
{
    private ImageView closeButton;
    private FrameLayout helpImageLayer;
    private FrameLayout backgroundLayer;
    private int screenHeight;
    private int screenWidth;
    private int topMargin;
    private int leftMargin;
    private int imageWidth;
    private int imageHeight;
    private int closeButtonTopMargin;
    private TextView hintText;
    private GifDrawable gifDrawable;
    private GifImageView gifView;
    private int gifResId;
    private Context context;
    public GestureHelpView(Context context)
    {
        super(context);
        this.context=context;
        initViews();
    }

    //Calculate the size of gesture pop-up picture
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.gesture_help_layout, this, true);
        helpImageLayer =findViewById(R.id.ly_helpimg);
        backgroundLayer =findViewById(R.id.ly_bg);
        closeButton = findViewById(R.id.iv_close);
        screenHeight = DisplayUtils.getScreenHeight(context);
        screenWidth = DisplayUtils.getScreenWidth(context);
        // Worked example for a 1080 x 1920 screen: imageWidth = 660, imageHeight = 660 * 800 / 550
        // = 960, topMargin = 255, leftMargin = (1080 - 660) / 2 = 210, and the close button sits
        // at 255 + 960 = 1215, just under the image.
        imageWidth = (int) (screenWidth * 0.6113f);
        imageHeight = (int) (imageWidth * 800.f / 550.f);
        topMargin=(int) (screenHeight*0.1333f);
        closeButtonTopMargin=topMargin+imageHeight;
        leftMargin=(int)((screenWidth-imageWidth)/2.0f);
        FrameLayout.LayoutParams framelayerlp = (FrameLayout.LayoutParams) helpImageLayer.getLayoutParams();
        framelayerlp.topMargin=topMargin;
        framelayerlp.leftMargin=leftMargin;
        framelayerlp.width=imageWidth;
        framelayerlp.height=imageHeight;
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) closeButton.getLayoutParams();
        layoutParams.topMargin=closeButtonTopMargin;
        gifView = findViewById(R.id.gif_sticker_hint);
        hintText=findViewById(R.id.hint_text);
        FrameLayout.LayoutParams hintlayoutParams = (FrameLayout.LayoutParams) hintText.getLayoutParams();
        // For a 960-pixel image the caption starts at 768 (628/785 is 0.8) and is 191 pixels tall,
        // the bottom fifth of the image.
        hintlayoutParams.topMargin=(int)(imageHeight*628.f/785.f);
        hintlayoutParams.height=(int)(imageHeight*0.19999999f);

        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissHelp();
            }
        });

    }

    //Show gesture hint
    public void showGestureHint(int resId,String text)
    {
        gifResId=resId;
        if(hintText!=null)
            hintText.setText(text);
        // If the resource cannot be decoded as a GIF the error is printed and the previous
        // drawable stays in place; the caption is already set.
        try {
            gifDrawable = new GifDrawable(getResources(),gifResId);
            gifView.setImageDrawable(gifDrawable);
            // In the android-gif-drawable library, a loop count of 0 means the animation repeats
            // without end.
            gifDrawable.setLoopCount(0);
            gifDrawable.start();

        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    //Dismiss the gesture hint
    public void dismissHelp()
    {
        closeButton.setVisibility(INVISIBLE);
        // Moving up by imageHeight + topMargin puts the image's bottom edge at the top of this
        // view, so it leaves the screen completely.
        ObjectAnimator layerUpAnimator=ObjectAnimator.ofFloat(helpImageLayer,"translationY",-(imageHeight+topMargin));
        layerUpAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Runs after both animations finish (600 ms); the view must still have a ViewGroup
                // parent at this point, because getParent() is cast without a check.
                setVisibility(GONE);
                ((ViewGroup)getParent()).removeView(GestureHelpView.this);
            }
        });

        ObjectAnimator layerBGFadeOutAnimator=ObjectAnimator.ofFloat(backgroundLayer,"alpha",1.f,0.f);
        AnimatorSet animatorSet=new AnimatorSet();
        animatorSet.play(layerUpAnimator).with(layerBGFadeOutAnimator);
        animatorSet.setDuration(600);
        animatorSet.start();
    }
}

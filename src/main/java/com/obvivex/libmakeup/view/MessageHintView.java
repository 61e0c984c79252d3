/*
 * Overlay that shows one of two hints chosen by setWhichHintMessage: an image hint whose picture
 * depends on the device language and country, or a text hint. Any touch anywhere on the view
 * removes it from its parent, so a tap both dismisses the hint and stops the event from going
 * further.
 */
package com.obvivex.libmakeup.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvivex.libmakeup.R;

import java.util.Locale;

import display.DisplayUtils;

/**
 *
 *  Hint message
 */

public class MessageHintView extends FrameLayout
{
    private ImageView hintImage;
    private TextView hintPointText;
    private Context context;
    private Locale locale;
    private String language;
    private String country;
    public MessageHintView(Context context)
    {
        super(context);
        this.context=context;
        initViews();
    }

    //Init views necessary
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_message_hint, this, true);
        hintImage=findViewById(R.id.hint_img);
        hintPointText=findViewById(R.id.hint_point_txt);
        locale = Locale.getDefault();
        language = locale.getLanguage();
        // The country is lowercased so it can be compared with "cn" and "tw" below.
        country = locale.getCountry().toLowerCase();
    }

    private void removeSelf()
    {
        ViewParent vp = getParent();
        if(vp instanceof ViewGroup)
            ((ViewGroup)vp).removeView(this);
    }

    public MessageHintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        initViews();
    }

    @SuppressWarnings("ResourceType")
    public void setWhichHintMessage(int which)
    {
        // Values other than 0 and 1 change nothing.
        switch(which){
            case 0:
                hintPointText.setVisibility(View.INVISIBLE);

                // Chinese with country cn or tw gets the Chinese image, any other language gets
                // the English one, and Chinese with any other country leaves the image as it was.
                if ("zh".equals(language)) {
                    if ("cn".equals(country)) {
                        hintImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.img_manual_hint_ch));
                    }else if ("tw".equals(country)){
                        hintImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.img_manual_hint_ch));
                    }
                }else{
                    hintImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.img_manual_hint_en));
                }

                LayoutParams params = (LayoutParams) hintImage.getLayoutParams();
                params.leftMargin = DisplayUtils.dp2px(context,13.f);
                // Places the image's top edge 269 dp above the bottom of the screen, 13 dp from
                // the left.
                params.topMargin = DisplayUtils.getScreenHeight(context) - DisplayUtils.dp2px(context,269.f);
                break;
            case 1:
                hintImage.setVisibility(View.INVISIBLE);
                hintPointText.setVisibility(VISIBLE);
                break;
        }
    }

    private void onHintClicked(View view)
    {
        removeSelf();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Consumes every touch, whatever the action, and removes the overlay on the first one.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        onHintClicked(this);
        return true;
    }
}

/*
 * Loading view that inflates the loading_ad layout into itself from every constructor and toggles
 * its own visibility.
 */
package com.garnobex.ai.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.garnobex.ai.R;

public class LoadindAdView extends ConstraintLayout {


    private Context mContext;

    public LoadindAdView(Context context) {
        super(context);
        mContext = context;
        initView(mContext);
    }
    protected void initView(Context context){
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.loading_ad, this, true);
    }

    public LoadindAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView(mContext);
    }

    public LoadindAdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView(mContext);
    }

    /**
     * Posts the change so it runs on the UI thread after already queued work; show, by contrast,
     * applies immediately and must be called on the UI thread.
     */
    public void hide(){
        this.post(new Runnable() {
            @Override
            public void run() {
                setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * True only for VISIBLE. After hide the view is INVISIBLE, and a GONE view also counts as not
     * shown.
     */
    public boolean isShow(){
        return getVisibility() == View.VISIBLE;
    }

    public void show(){
        setVisibility(View.VISIBLE);
    }
}

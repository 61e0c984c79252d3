package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads): the view that holds a native ad's media. */
public class MediaView extends FrameLayout {
    /**
     * Renders nothing itself; the real view shows the ad's media.
     */
    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

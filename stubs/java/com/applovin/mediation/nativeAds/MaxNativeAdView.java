package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.gms.ads.StandInAdScreen;

/** Stand-in for AppLovin MAX (com.applovin:applovin-sdk): a rendered native ad: a plain placeholder. */
public class MaxNativeAdView extends FrameLayout {
    public MaxNativeAdView(Context context, String label) {
        super(context);
        addView(StandInAdScreen.placeholder(context, label));
    }
}

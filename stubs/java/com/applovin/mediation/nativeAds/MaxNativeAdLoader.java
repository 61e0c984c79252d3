package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.StandInMaxAd;

/** Stand-in for AppLovin MAX (com.applovin:applovin-sdk): loads native ads rendered with the SDK's template;
 * each load delivers one placeholder ad view at once. */
public class MaxNativeAdLoader {
    private final String adUnitId;
    private final Context context;
    private MaxNativeAdListener listener;

    public MaxNativeAdLoader(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
        this.context = context;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    /**
     * Always delivers an ad and never calls onNativeAdLoadFailed, unlike the SDK when no ad fills.
     */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onNativeAdLoaded(new MaxNativeAdView(context, "Ad " + adUnitId), new StandInMaxAd(adUnitId));
                }
            }
        });
    }
}

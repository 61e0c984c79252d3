package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.StandInMaxAd;
import com.google.android.gms.ads.StandInAdScreen;

/** Stand-in for AppLovin MAX (com.applovin:applovin-sdk): a banner. It loads at once and shows a plain
 * placeholder; auto-refresh only flags whether a refresh would load again. */
public class MaxAdView extends FrameLayout {
    private final String adUnitId;
    private MaxAdViewAdListener listener;
    private boolean autoRefresh = true;

    public MaxAdView(String adUnitId, Activity activity) {
        super(activity);
        this.adUnitId = adUnitId;
    }

    /**
     * The listener is dropped, so onAdRevenuePaid is never called, while the SDK reports revenue
     * for each impression.
     */
    public void setRevenueListener(MaxAdRevenueListener listener) {
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setExtraParameter(String key, String value) {
    }

    public void stopAutoRefresh() {
        autoRefresh = false;
    }

    public void startAutoRefresh() {
        autoRefresh = true;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                removeAllViews();
                addView(StandInAdScreen.placeholder(getContext(), "Ad " + adUnitId));
                if (listener != null) {
                    listener.onAdLoaded(new StandInMaxAd(adUnitId));
                }
            }
        });
    }
}

package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.StandInMaxAd;
import com.google.android.gms.ads.StandInAdScreen;

/** Stand-in for AppLovin MAX (com.applovin:applovin-sdk): an interstitial. It loads at once; shown, it is
 * a full-screen placeholder that reports displayed, then hidden when the user closes it. */
public class MaxInterstitialAd {
    private final String adUnitId;
    private final Activity activity;
    private MaxAdListener listener;
    private boolean ready;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
        this.activity = activity;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    /**
     * Always succeeds on the next main-loop turn and never calls onAdLoadFailed, which the SDK
     * calls when no network fills the ad.
     */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                if (listener != null) listener.onAdLoaded(new StandInMaxAd(adUnitId));
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd() {
        if (!ready) return;
        ready = false;
        final MaxAd ad = new StandInMaxAd(adUnitId);
        StandInAdScreen.show(activity, "Ad " + adUnitId, new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onAdHidden(ad);
            }
        });
        if (listener != null) listener.onAdDisplayed(ad);
    }
}

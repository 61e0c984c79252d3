package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.StandInMaxAd;
import com.google.android.gms.ads.StandInAdScreen;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for AppLovin MAX (com.applovin:applovin-sdk): a rewarded ad, one per ad unit. It loads at once;
 * shown, it is a full-screen placeholder that reports displayed, and when the user closes it, the reward and then
 * hidden. */
public class MaxRewardedAd {
    private static final Map<String, MaxRewardedAd> INSTANCES = new HashMap<>();

    private final String adUnitId;
    private final Activity activity;
    private MaxRewardedAdListener listener;
    private boolean ready;

    private MaxRewardedAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
        this.activity = activity;
    }

    public static synchronized MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        MaxRewardedAd ad = INSTANCES.get(adUnitId);
        if (ad == null || ad.activity != activity) {
            ad = new MaxRewardedAd(adUnitId, activity);
            INSTANCES.put(adUnitId, ad);
        }
        return ad;
    }

    public void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
    }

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
                if (listener != null) {
                    // The reward is always labelled "reward" with amount 1 and is granted on every
                    // close, whereas the SDK takes the reward from the ad unit's setup and grants
                    // it only once the user has earned it.
                    listener.onUserRewarded(ad, new MaxReward() {
                        @Override
                        public String getLabel() {
                            return "reward";
                        }

                        @Override
                        public int getAmount() {
                            return 1;
                        }
                    });
                    listener.onAdHidden(ad);
                }
            }
        });
        if (listener != null) listener.onAdDisplayed(ad);
    }
}

/*
 * Decides whether to request or show the shared interstitial keyed base_intad, for app launch or
 * for an enter, back or save action. Each path returns unless the VIP value is exactly false, then
 * runs AdFrequencyPolicy checks in order and stops at the first one that fails. A successful show
 * updates the daily count and last show time that later checks read, then requests another ad.
 */
package app.ads3;

import android.app.Activity;
import android.os.Handler;

import ads.interstitial.InterstitialManager;

import com.sg.zenrilix.HairStyleApplication;

public class AdDisplayManager {

    /** 满足条件时延迟加载插页广告 */
    public static void showLaunchAd(Activity activity) {
        // Passes only for false; a null, unset value is treated like true.
        if (!Boolean.FALSE.equals(HairStyleApplication.vipStatus.getValue())) return;
        boolean canShowAd = AdFrequencyPolicy.userTypeMatches();
        if (canShowAd) canShowAd = AdFrequencyPolicy.isFirstShowReached();
        // Uses the largest action rate as a percent, e.g. 60 passes 60% of rolls.
        if (canShowAd) canShowAd = AdFrequencyPolicy.rollAdChance();
        if (canShowAd) showDelayedAd(activity);
    }

    /** 插页广告入口 */
    public static void showInterstitialAd(final Activity activity) {
        final InterstitialManager manager = InterstitialManager.getInstance("base_intad");
        manager.show(activity, 500L, new InterstitialManager.ShowListener() {
            @Override public void reloadAd() {}
            @Override public void showFail(int code) {}
            @Override public void onAdTimeOut() {}
            @Override
            public void showSucc() {
                AdFrequencyPolicy.recordDailyShow();
                AdFrequencyPolicy.recordLastShowTime();
                manager.load(activity, new InterstitialManager.RequestCallback() {
                    @Override public void onLoaded() {}
                    @Override public void onFailed(int code) {}
                });
            }
            @Override public void onAdClicked() {}
            @Override public void onAdColse() {}
        });
    }

    /** 通用入口 */
    public static void showAdForAction(Activity activity, String action) {
        if (!Boolean.FALSE.equals(HairStyleApplication.vipStatus.getValue())) return;

        boolean showAd = false;
        if ("enter".equals(action)) showAd = AdFrequencyPolicy.shouldShowEnterAd();
        if ("back".equals(action)) showAd = AdFrequencyPolicy.shouldShowBackAd();
        if ("save".equals(action)) showAd = AdFrequencyPolicy.shouldShowSaveAd();

        if (showAd) showAd = AdFrequencyPolicy.userTypeMatches();
        if (showAd) showAd = AdFrequencyPolicy.isFirstShowReached();
        // Only this path also enforces the daily cap and the minimum gap between shows.
        if (showAd) showAd = AdFrequencyPolicy.belowMaxDailyCount();
        if (showAd) showAd = AdFrequencyPolicy.intervalElapsed();

        if (showAd) showInterstitialAd(activity);
    }

    private static void showDelayedAd(final Activity activity) {
        // The Handler binds to the calling thread's Looper, so the caller needs one, such as the
        // main thread.
        new Handler().postDelayed(new Runnable() {
            @Override public void run() {
                InterstitialManager.getInstance("base_intad").load(activity, null);
            }
        }, 100L);
    }
}

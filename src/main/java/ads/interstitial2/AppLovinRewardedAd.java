/*
 * Drives an AppLovin MAX rewarded ad through one listener, which is set at load. That listener
 * sends load results to the load listener and display events to the show listener set most
 * recently. The activity from prepare must be stored before load. show relies on the SDK's ready
 * flag rather than tracking spent ads itself.
 */
package ads.interstitial2;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;

/**
 * An AppLovin MAX rewarded ad; it is spent once shown.
 */
class AppLovinRewardedAd extends InterstitialAd2 {

    private final String unitId;
    private MaxRewardedAd ad;
    /**
     * Set by show and read by the SDK listener; before the first show it is null and display
     * events are dropped.
     */
    private AdShowListener showListener;

    AppLovinRewardedAd(String unitId) {
        this.unitId = unitId;
    }

    @Override
    public void load() {
        // getInstance takes the unit id and the activity stored by prepare.
        ad = MaxRewardedAd.getInstance(unitId, activity);
        ad.setListener(new MaxRewardedAdListener() {
            @Override
            public void onUserRewarded(MaxAd maxAd, MaxReward reward) {
                if (showListener != null) showListener.onReward(true, reward.getLabel());
            }

            @Override
            public void onAdLoaded(MaxAd maxAd) {
                if (loadListener != null) loadListener.onLoaded();
            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {
                if (showListener != null) {
                    showListener.onShown();
                    // One display event reports both shown and impression.
                    showListener.onImpression();
                }
            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
                if (showListener != null) showListener.onClosed();
            }

            @Override
            public void onAdClicked(MaxAd maxAd) {
                if (showListener != null) showListener.onAdClicked();
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                if (loadListener != null) loadListener.onFailed();
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError error) {
                if (showListener != null) showListener.onShowFail(error.getCode());
            }
        });
        ad.loadAd();
    }

    @Override
    public void show(Activity activity, AdShowListener listener) {
        // The listener is stored before the check, so even a failed show replaces the listener
        // that later events reach.
        showListener = listener;
        // An ad that is not loaded or not ready gives code 0 at once.
        if (ad == null || !ad.isReady()) {
            listener.onShowFail(0);
            return;
        }
        ad.showAd();
    }
}

/*
 * Loads one AdMob rewarded ad through the SDK, then shows it with a full-screen callback that
 * relays each event to the show listener. prepare must run before load, because load reads the
 * activity. show takes the held ad and clears it, so each show after the first needs a new load.
 */
package ads.interstitial2;

import android.app.Activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

/**
 * An AdMob rewarded ad; it is spent once shown.
 */
class AdMobRewardedAd extends InterstitialAd2 {

    private final String unitId;
    /**
     * Null until a load succeeds, and null again once the ad is shown.
     */
    private RewardedAd ad;

    AdMobRewardedAd(String unitId) {
        this.unitId = unitId;
    }

    @Override
    public void load() {
        // Uses the application context of the activity stored by prepare, so prepare must come
        // first.
        RewardedAd.load(activity.getApplicationContext(), unitId, new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd rewardedAd) {
                ad = rewardedAd;
                if (loadListener != null) loadListener.onLoaded();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // A failed load leaves the field as it was.
                if (loadListener != null) loadListener.onFailed();
            }
        });
    }

    @Override
    public void show(Activity activity, final AdShowListener listener) {
        if (ad == null) {
            // Code 0 here means no ad was loaded; the listener is called at once on the caller's
            // thread.
            listener.onShowFail(0);
            return;
        }
        // The callback is set before show so that no event from this showing is missed.
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdClicked() {
                listener.onAdClicked();
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                listener.onClosed();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                listener.onShowFail(adError.getCode());
            }

            @Override
            public void onAdImpression() {
                listener.onImpression();
            }

            @Override
            public void onAdShowedFullScreenContent() {
                listener.onShown();
            }
        });
        // The field is cleared before showing, so a second show fails at once with code 0 rather
        // than reusing a spent ad.
        RewardedAd shown = ad;
        ad = null;
        shown.show(activity, new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(RewardItem rewardItem) {
                // The reward type is passed on as the reward's name; rewarded is always true here.
                listener.onReward(true, rewardItem.getType());
            }
        });
    }
}

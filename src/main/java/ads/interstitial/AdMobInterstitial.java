/*
 * Wraps an AdMob interstitial behind InterstitialAdapter. load requests an ad for the stored unit
 * id and keeps the returned InterstitialAd. show attaches a full-screen callback that turns AdMob
 * events into ShowListener calls, then displays the ad. show needs a successful load first; until
 * then it reports onNotReady.
 */
package ads.interstitial;

import android.app.Activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class AdMobInterstitial extends InterstitialAdapter {

    /**
     * Stays null until onAdLoaded fires, and show uses it to choose between onNotReady and
     * displaying the ad.
     */
    private InterstitialAd ad;

    public AdMobInterstitial(String adUnit) {
        adUnitId = adUnit;
    }

    @Override
    public void load(Activity activity, final LoadListener listener) {

        AdRequest adRequest = new AdRequest.Builder()
                .build();

        // Only the application context goes to the SDK, and the outcome arrives later through the
        // callback below rather than as a return value.
        InterstitialAd.load(activity.getApplicationContext(), adUnitId, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                ad = interstitialAd;
                if(listener != null)
                    listener.onLoaded(AdMobInterstitial.this);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                StringBuilder sb = new StringBuilder();
                sb.append("intad_part_admob: loadError:");
                sb.append(loadAdError.getMessage());

                // Every load failure is reported with error code 0, and the AdMob message is not
                // passed on to the listener.
                if(listener != null)
                    listener.onLoadFailed(AdMobInterstitial.this,0);

            }
        });

    }

    @Override
    public void show(Activity activity, final ShowListener listener) {
        if (ad == null) {
            if (listener != null)
                listener.onNotReady(this);
            return;
        }

        // The callback is replaced on each show call, so events go to the listener from the most
        // recent show.
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdClicked() {
                // Called when a click is recorded for an ad.
                if (listener != null)
                    listener.onAdClicked(AdMobInterstitial.this);
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // Called when ad is dismissed.
                if (listener != null)
                    listener.onAdHidden(AdMobInterstitial.this);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // Called when ad fails to show.
                if (listener != null)
                    listener.onShowFailed(AdMobInterstitial.this);
            }

            // Impressions are not forwarded; the caller learns of display from
            // onAdShowedFullScreenContent instead.
            @Override
            public void onAdImpression() {
                // Called when an impression is recorded for an ad.
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // Called when ad is shown.
                if (listener != null)
                    listener.onAdDisplayed(AdMobInterstitial.this);
            }
        });
        ad.show(activity);

    }
}

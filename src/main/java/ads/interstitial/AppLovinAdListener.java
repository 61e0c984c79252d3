/*
 * Receives AppLovin MAX events for one load attempt and forwards them. Load results go to the
 * LoadListener held by the AppLovinLoadTask. Display, hide, click and display-failure events go to
 * the ShowListener that AppLovinInterstitial.show stored on the interstitial. That field is read
 * when each event arrives, so show events reach the listener from the latest show call and are
 * dropped while it is null.
 */
package ads.interstitial;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

class AppLovinAdListener implements MaxAdListener {
    final AppLovinLoadTask loadTask;

    AppLovinAdListener(AppLovinLoadTask loadTask) {

        this.loadTask = loadTask;
    }

    @Override
    public void onAdClicked(MaxAd ad) {
        if (loadTask.interstitial.listener != null)
            loadTask.interstitial.listener.onAdClicked(loadTask.interstitial);
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        if (loadTask.interstitial.listener != null)
            loadTask.interstitial.listener.onShowFailed(loadTask.interstitial);
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        if (loadTask.interstitial.listener != null)
            loadTask.interstitial.listener.onAdDisplayed(loadTask.interstitial);
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        if (loadTask.interstitial.listener != null)
            loadTask.interstitial.listener.onAdHidden(loadTask.interstitial);
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        error.getWaterfall();

        StringBuilder sb = new StringBuilder();
        sb.append("intad_part_applovin: loadError:");
        sb.append(error.getAdLoadFailureInfo());



        // Every failure reaches the load listener with error code 0.
        if(loadTask.loadListener != null)
            loadTask.loadListener.onLoadFailed(loadTask.interstitial,0);
    }

    @Override
    public void onAdLoaded(MaxAd maxAd) {

        maxAd.getAdUnitId();
        maxAd.getNetworkName();
        maxAd.getNetworkPlacement();
        // Records which mediated network served the ad on the interstitial before the load is
        // reported.
        loadTask.interstitial.networkName =maxAd.getNetworkName();



        if(loadTask.loadListener != null)
            loadTask.loadListener.onLoaded(loadTask.interstitial);
    }

}

package app.ads;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

/**
 * Forwards AdMob load results to the provider's LoadCallback; other events are not forwarded.
 */
class AdMobLoadListener extends AdListener {

    final AdMobLoadTask task;

    AdMobLoadListener(AdMobLoadTask task) {
        this.task = task;
    }
    @Override
    public void onAdClicked() {
        // Code to be executed when the user clicks on an ad.
        super.onAdClicked();
    }

    @Override
    public void onAdClosed() {
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        // Code to be executed when an ad request fails.
        super.onAdFailedToLoad(adError);

        if(task.callback != null) {
            // Every AdMob failure is reported with error type 0.
            task.callback.onLoadFailed(task.provider, 0);
        }

    }

    @Override
    public void onAdImpression() {
        // Code to be executed when an impression is recorded
        // for an ad.
        super.onAdImpression();
    }

    @Override
    public void onAdLoaded() {
        // Set before the callback so a show from inside onLoaded finds the provider ready.
        task.provider.loaded = true;
        if(task.callback != null) {
            task.callback.onLoaded(task.provider);
        }
    }

    @Override
    public void onAdOpened() {
    }
}

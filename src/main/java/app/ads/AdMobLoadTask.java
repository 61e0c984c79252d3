/*
 * Runs on the main looper after AdMobProvider.load. It attaches a listener that forwards the load
 * result to the callback, then requests an ad with a default AdRequest.
 */
package app.ads;

import com.google.android.gms.ads.AdRequest;

class AdMobLoadTask implements Runnable {

    final AdMobProvider provider;
    final AdProvider.LoadCallback callback;

    AdMobLoadTask(AdMobProvider provider, AdProvider.LoadCallback callback) {
        this.provider = provider;
        this.callback = callback;
    }

    @Override
    public void run() {
        provider.adView.setAdListener(new AdMobLoadListener(this));

        AdRequest request = new AdRequest.Builder().build();

        provider.adView.loadAd(request);
    }
}

/*
 * Runs on the main looper after AppLovinInterstitial.load: it attaches a new AppLovinAdListener to
 * the interstitial's MaxInterstitialAd and only then starts loading, so the listener is in place
 * before any load result arrives.
 */
package ads.interstitial;

class AppLovinLoadTask implements Runnable {
    final AppLovinInterstitial interstitial;
    final InterstitialAdapter.LoadListener loadListener;

    AppLovinLoadTask(AppLovinInterstitial interstitial, InterstitialAdapter.LoadListener loadListener) {
        this.interstitial = interstitial;
        this.loadListener = loadListener;
    }

    @Override
    public void run() {

        AppLovinAdListener listener = new AppLovinAdListener(this);

        interstitial.ad.setListener(listener);
        interstitial.ad.loadAd();

    }
}

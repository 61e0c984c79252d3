/*
 * Wraps an AppLovin MAX interstitial. load creates a fresh MaxInterstitialAd for the unit and
 * posts an AppLovinLoadTask to the main thread, which attaches the listener and starts loading.
 * show displays the ad once the SDK reports it ready.
 */
package ads.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.ads.MaxInterstitialAd;

public class AppLovinInterstitial extends InterstitialAdapter {

    String networkName = "";

    private Handler handler = new Handler();
    MaxInterstitialAd ad;


    ShowListener listener;

    public AppLovinInterstitial(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    @Override
    public void load(final Activity activity, final LoadListener loadListener) {

        ad = new MaxInterstitialAd(adUnitId, activity);

        Handler localHandler = new Handler(Looper.getMainLooper());
        localHandler.post(new AppLovinLoadTask(this,loadListener));
    }

    @Override
    public void show(final Activity activity, final ShowListener listener) {
        // Stored before the readiness check so AppLovinAdListener can forward later display events
        // to this listener.
        this.listener = listener;
        // If ad is null or not ready, onNotReady is called and show returns.
        if (ad == null || !ad.isReady()) {
            listener.onNotReady(this);
            return;
        }
        if (ad.isReady()) {
            ad.showAd();
        }
    }

}

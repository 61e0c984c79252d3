/*
 * Loads one MAX native ad into a template view; showAd moves that view into a container. Load
 * results go to the given callback and set the base's loaded or failed flag. Clicks go to the show
 * callback set most recently. Each loaded view can be shown only once.
 */
package app.ads2;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;

/**
 * Native ad from AppLovin MAX, rendered by the SDK's own template, so the layout id is not used.
 */
public class ApplovinAd extends BaseAd {

    private MaxNativeAdView nativeAdView;

    public ApplovinAd(String adUnitId) {
        this.adUnitId = adUnitId;
        setEnabled(true);
    }

    @Override
    public void loadAd(Context context, final AdLoadCallback adLoadCallback) {
        listener = adLoadCallback;
        MaxNativeAdLoader loader = new MaxNativeAdLoader(adUnitId, context);
        loader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(MaxNativeAdView view, MaxAd ad) {
                nativeAdView = view;
                setLoaded(true);
                if (adLoadCallback != null) adLoadCallback.onLoaded(ApplovinAd.this);
            }

            @Override
            public void onNativeAdLoadFailed(String unitId, MaxError error) {
                setFailed(true);
                // The error code is always reported as 0.
                if (adLoadCallback != null) adLoadCallback.onLoadFailed(ApplovinAd.this, 0);
            }

            @Override
            public void onNativeAdClicked(MaxAd ad) {
                if (displayListener != null) displayListener.onClicked();
            }
        });
        loader.loadAd();
    }

    @Override
    public void showAd(Activity activity, ViewGroup viewContainer, int layoutId, AdShowCallback adShowCallback) {
        displayListener = adShowCallback;
        // No loaded view, or one already shown, gives onNoAd.
        if (nativeAdView == null) {
            if (adShowCallback != null) adShowCallback.onNoAd();
            return;
        }
        // The container is cleared first, so the ad replaces whatever was there.
        viewContainer.removeAllViews();
        viewContainer.addView(nativeAdView);
        // Cleared so the same view is never added to a second parent.
        nativeAdView = null;
        if (adShowCallback != null) adShowCallback.onShown();
    }
}

/*
 * Wraps an AppLovin MAX banner. load creates a MaxAdView with an adaptive banner height and
 * auto-refresh stopped, and its listener reports only the first load result to the callback. show
 * places the view in the container and restarts auto-refresh, and resume also restarts it.
 */
package app.ads;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;

public class AppLovinProvider extends AdProvider {

    MaxAdView adView;

    String tag = "PicsJoinAdPartApplovin";

    boolean loaded = false;

    public AppLovinProvider(String id) {
        this.adUnitId = id;
    }

    /**
     * Set after the first successful load and never reset. Later loads on this instance, including
     * auto-refresh loads, only update loaded and never call the callback. Failures are reported
     * only before that first success.
     */
    boolean firstLoadDone = false;

    @Override
    public void load(Activity activity, LoadCallback callback) {

        loaded = false;

        adView = new MaxAdView( adUnitId, activity );

        adView.setRevenueListener( new MaxAdRevenueListener()
        {
            @Override
            public void onAdRevenuePaid(final MaxAd ad)
            {
                double revenue = ad.getRevenue();
            }
        } );

        adView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                loaded = true;
                if(!firstLoadDone) {
                    adView.stopAutoRefresh();
                    if(callback != null) {
                        callback.onLoaded(AppLovinProvider.this);
                    }
                }
                firstLoadDone = true;
            }
            @Override
            public void onAdDisplayed(MaxAd maxAd) {
            }
            @Override
            public void onAdHidden(MaxAd maxAd) {
            }
            @Override
            public void onAdClicked(MaxAd maxAd) {
            }
            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error) {
                if(!firstLoadDone && callback != null) {
                    callback.onLoadFailed(AppLovinProvider.this, 0);
                }
            }
            @Override
            public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
            }

            @Override
            public void onAdExpanded(MaxAd maxAd) {
            }
            @Override
            public void onAdCollapsed(MaxAd maxAd) {
            }
        });

        // The adaptive banner height in dp, converted to pixels for this device. The width fills
        // the parent.
        int heightPx = AppLovinSdkUtils.dpToPx( activity, MaxAdFormat.BANNER.getAdaptiveSize( activity ).getHeight() );


        adView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, heightPx));

        adView.setExtraParameter( "adaptive_banner", "true" );

        // Load the ad
        adView.stopAutoRefresh();
        // Auto-refresh stays off until show, so the loaded banner is not replaced before it is
        // displayed.
        adView.loadAd();
    }

    @Override
    public void show(Activity activity, ViewGroup container, ShowCallback callback) {

        // When the ad is not loaded, neither onShown nor onShowFailed is called, so the caller
        // receives no result.
        if(adView != null && loaded) {
            container.removeAllViews();
            try {
                ViewGroup parent = (ViewGroup) adView.getParent();
                if (parent != null && parent.getChildCount() > 0) {
                    parent.removeAllViews();
                }
            } catch(Exception ex) {

            }
            container.addView(adView);
            adView.startAutoRefresh();
            if(callback != null) {
                callback.onShown(this);
            }
        }

        // Cleared on every show, so a second show without a new load displays nothing.
        loaded = false;

    }

    @Override
    public void resume() {
        if(adView != null) {
            adView.startAutoRefresh();
        }
    }
}

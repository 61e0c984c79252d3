/*
 * Wraps one native ad unit of the Google Mobile Ads SDK as a BaseAd. loadAd builds an AdLoader
 * whose listeners store the loaded NativeAd, set the loaded or failed flag and report to the load
 * callback. showAd later inflates the given layout as a NativeAdView, fills it from the stored ad,
 * puts it in the container and drops the reference. The load timeout comes from remote config
 * under the type "admob_native". Clicks reach the show callback from the latest showAd.
 */
package app.ads2;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.miribex.adlib.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import z1.RemoteConfig;

public class AdmobNativeAd extends BaseAd {

    private Context context;

    String lastError = "";

    public AdmobNativeAd(Context context, String adId) {
        this.context = context;
        adUnitId = adId;
        // isEnabledByDefault returns true, so every instance starts enabled.
        setEnabled(isEnabledByDefault());
    }

    private NativeAd nativeAd;



    /**
     * The layout needs views with ids ad_media, ad_headline, ad_body, ad_call_to_action and
     * ad_app_icon, of the cast types TextView, Button and ImageView. If any is missing this
     * throws, and showAd's catch prints it. setNativeAd comes last, after every asset view is
     * registered.
     */
    private void bindAdView(NativeAd nativeAd, NativeAdView adView) {
        adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        // A missing body or call to action keeps its space (INVISIBLE), while a missing icon
        // collapses (GONE).
        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        adView.setNativeAd(nativeAd);
    }



    private boolean isRenderable(NativeAd ad) {
        return false;
    }

    /**
     * 超时时间取自远程配置
     */
    @Override
    protected int getTimeoutSeconds() {
        int timeOutTime =  RemoteConfig.getTimeoutSeconds(context, this.getAdType());
        return timeOutTime;
    }

    @Override
    public void loadAd(Context context, AdLoadCallback adLoadCallback) {
        // A disabled ad returns without calling adLoadCallback at all.
        if (!isEnabled()) {
            return;
        }

        AdLoader.Builder builder = new AdLoader.Builder(this.context, adUnitId);
        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd ad) {
                // A newer ad replaces the older one, which is destroyed first so only one NativeAd
                // is held.
                if (nativeAd != null) {
                    nativeAd.destroy();
                }
                setLoaded(true);
                nativeAd = ad;
                if (adLoadCallback != null) {
                    adLoadCallback.onLoaded(AdmobNativeAd.this);
                }
            }
        });
        final AdLoader loader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadError) {
                super.onAdFailedToLoad(loadError);
                // Setting failed also keeps BaseAd's timeout handler from reporting another
                // failure. The SDK error is not passed on; the code is always 0.
                setFailed(true);
                if (adLoadCallback != null) {
                    adLoadCallback.onLoadFailed(AdmobNativeAd.this, 0);
                }
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                // displayListener is only set by showAd, so clicks before any show reach no
                // callback.
                if (displayListener != null) {
                    displayListener.onClicked();
                }
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();

            }
        }).build();
        // The request is started on the main looper whichever thread calls loadAd.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loader.loadAd(new AdRequest.Builder().build());
            }
        });
    }

    @Override
    public void showAd(final Activity activity, final ViewGroup viewContainer, final int layoutId, final AdShowCallback adShowCallback) {
        // Stored before the null check, so later clicks reach this callback.
        displayListener = adShowCallback;
        if (nativeAd == null) {
            if (adShowCallback != null) {
                adShowCallback.onNoAd();
            }
            return;
        }
        Log.e("native admob", "show1:" + System.currentTimeMillis());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The activity's application context replaces the stored one and is used for
                    // inflation. The root of layoutId must be a NativeAdView, or the cast throws
                    // into the catch.
                    context = activity.getApplicationContext();
                    NativeAdView adView = (NativeAdView) LayoutInflater.from(context).inflate(layoutId, null);
                    bindAdView(nativeAd, adView);
                    // Any earlier view in the container is removed, so only this ad view remains.
                    viewContainer.removeAllViews();
                    viewContainer.addView(adView);
                    if (adShowCallback != null) {
                        adShowCallback.onShown();
                    }
                    if (isRenderable(nativeAd)) {
                        attachToContainer(viewContainer);
                    }
                    Log.e("native admob", "show2:" + System.currentTimeMillis());
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    // Cleared in finally, even when binding throws. A later showAd therefore gets
                    // onNoAd until a new load stores another ad.
                    nativeAd = null;
                }
            }
        });
    }

    private void attachToContainer(ViewGroup viewContainer) {

    }

    public String getAdType() {
        return "admob_native";
    }

    public boolean isEnabledByDefault() {
        return true;
    }

}

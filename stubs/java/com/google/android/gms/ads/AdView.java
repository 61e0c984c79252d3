package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/** Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads): a banner. It loads at once and shows a plain
 * placeholder of its size. */
public class AdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Always succeeds, assuming 50 dp if no size is set; the real banner fetches over the network
     * and may report onAdFailedToLoad.
     */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                removeAllViews();
                float density = getResources().getDisplayMetrics().density;
                int height = (int) ((adSize == null ? 50 : adSize.getHeight()) * density);
                addView(StandInAdScreen.placeholder(getContext(), "Ad " + adUnitId),
                        new LayoutParams(LayoutParams.MATCH_PARENT, height));
                if (adListener != null) {
                    adListener.onAdLoaded();
                    adListener.onAdImpression();
                }
            }
        });
    }
}

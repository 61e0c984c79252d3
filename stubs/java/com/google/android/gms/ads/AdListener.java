package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads): the events of a banner or native ad. */
public abstract class AdListener {
    public void onAdClicked() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(LoadAdError adError) {
    }

    public void onAdImpression() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}

package com.applovin.mediation;

/** Stand-in for AppLovin MAX (com.applovin:applovin-sdk): the events of a banner. */
public interface MaxAdViewAdListener extends MaxAdListener {
    void onAdExpanded(MaxAd ad);

    void onAdCollapsed(MaxAd ad);
}

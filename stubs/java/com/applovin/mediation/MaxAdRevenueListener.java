package com.applovin.mediation;

/** Stand-in for AppLovin MAX (com.applovin:applovin-sdk): hears an ad's revenue. */
public interface MaxAdRevenueListener {
    void onAdRevenuePaid(MaxAd ad);
}

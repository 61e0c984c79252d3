package com.applovin.mediation;

/** Stand-in for AppLovin MAX (com.applovin:applovin-sdk): a loaded ad. */
public interface MaxAd {
    double getRevenue();

    String getAdUnitId();

    String getNetworkName();

    String getNetworkPlacement();
}

package com.applovin.mediation;

/** Stand-in for AppLovin MAX (com.applovin:applovin-sdk): the loaded ad a stand-in ad reports. */
public final class StandInMaxAd implements MaxAd {
    private final String adUnitId;

    public StandInMaxAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Always 0 here, while a real MaxAd reports the ad's revenue.
     */
    @Override
    public double getRevenue() {
        return 0;
    }

    @Override
    public String getAdUnitId() {
        return adUnitId;
    }

    @Override
    public String getNetworkName() {
        return "AppLovin";
    }

    @Override
    public String getNetworkPlacement() {
        return adUnitId;
    }
}

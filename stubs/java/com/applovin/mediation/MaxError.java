package com.applovin.mediation;

/** Stand-in for AppLovin MAX (com.applovin:applovin-sdk): why a load or display failed. */
public interface MaxError {
    int getCode();

    String getMessage();

    MaxAdWaterfallInfo getWaterfall();

    String getAdLoadFailureInfo();
}

package com.applovin.mediation;

/** Stand-in for AppLovin MAX (com.applovin:applovin-sdk): the networks tried for one load. */
public interface MaxAdWaterfallInfo {
    String getName();
}

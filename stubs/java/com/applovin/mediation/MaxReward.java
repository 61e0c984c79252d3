package com.applovin.mediation;

/** Stand-in for AppLovin MAX (com.applovin:applovin-sdk): the reward a rewarded ad grants. */
public interface MaxReward {
    String getLabel();

    int getAmount();
}

package com.applovin.mediation;

/** Stand-in for AppLovin MAX (com.applovin:applovin-sdk): the events of a rewarded ad. */
public interface MaxRewardedAdListener extends MaxAdListener {
    void onUserRewarded(MaxAd ad, MaxReward reward);
}

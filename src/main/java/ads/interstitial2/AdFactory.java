/*
 * Builds one rewarded ad for a waterfall entry, choosing the network by platform name.
 */
package ads.interstitial2;

import android.content.Context;

public class AdFactory {

    /**
     * "applovin" gives an AppLovin rewarded ad; any other platform an AdMob one.
     */
    public static InterstitialAd2 create(Context context, String platform, String unitId) {
        // The match is exact and case-sensitive; a null platform gives AdMob.
        InterstitialAd2 ad = "applovin".equals(platform) ? new AppLovinRewardedAd(unitId) : new AdMobRewardedAd(unitId);
        ad.name = unitId;
        return ad;
    }
}

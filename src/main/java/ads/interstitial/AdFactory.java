/*
 * Maps a network name from the ad configuration to an interstitial adapter: "admob" in any letter
 * case gives an AdMob adapter, and every other name, including "applovin", gives an AppLovin
 * adapter.
 */
package ads.interstitial;

import android.content.Context;

public class AdFactory {

    public static InterstitialAdapter create(Context context,String network, String adunit) {
        if (network.compareToIgnoreCase("admob") == 0)
            return new AdMobInterstitial(adunit);
        if (network.equals("admob"))
            return new AdMobInterstitial(adunit);
        if (network.equals("applovin"))
            return new AppLovinInterstitial(adunit);
        return new AppLovinInterstitial(adunit);
    }


}

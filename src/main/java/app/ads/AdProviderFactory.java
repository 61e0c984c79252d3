/*
 * Maps a provider name to an implementation. Names other than the two listed get AppLovin, and a
 * null name throws NullPointerException.
 */
package app.ads;

import android.content.Context;

public class AdProviderFactory {
    public static AdProvider create(Context context, String provider, String id) {
        switch(provider) {
            case "applovin": return new AppLovinProvider(id);
            case "admob": return new AdMobProvider(id);
            default: return new AppLovinProvider(id);
        }
    }
}

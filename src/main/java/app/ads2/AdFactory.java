/*
 * Maps a platform id to a BaseAd. "applovin" gives an ApplovinAd for the unit id. "admob", or any
 * other id, gives an AdmobNativeAd built with the context.
 */
package app.ads2;

import android.content.Context;

public class AdFactory {

    public static BaseAd create(Context context, String adId, String adUnitId) {
        int kind;
        // The hash only narrows the candidate and equals confirms it, so any other id with the
        // same hash still ends as -1.
        switch (adId.hashCode()) {
            case 92668925:
                if (adId.equals("admob")) {
                    kind = 0;
                    break;
                }
                kind = -1;
                break;
            case 1936727105:
                if (adId.equals("applovin")) {
                    kind = 1;
                    break;
                }
                kind = -1;
                break;
            default:
                kind = -1;
                break;
        }
        return kind != 0 ? kind != 1 ? new AdmobNativeAd(context, adUnitId) : new ApplovinAd(adUnitId) : new AdmobNativeAd(context, adUnitId);
    }
}

/*
 * Common base for network-specific interstitials: subclasses set adUnitId and report load outcomes
 * through LoadListener and show events through ShowListener, each callback passing the adapter
 * itself as sender so callers can tell which ad unit answered.
 */
package ads.interstitial;

import android.app.Activity;

public abstract class InterstitialAdapter {

    protected String adUnitId;


    public interface LoadListener {
        void onLoadFailed(InterstitialAdapter sender,int errorCode);

        void onLoaded(InterstitialAdapter sender);
    }


    public interface ShowListener {
        void onAdDisplayed(InterstitialAdapter sender);
        void onAdHidden(InterstitialAdapter sender);
        void onAdClicked(InterstitialAdapter sender);
        void onNotReady(InterstitialAdapter sender);
        void onShowFailed(InterstitialAdapter sender);
    }

    public abstract void load(Activity activity, LoadListener listener);

    public abstract void show(Activity activity, ShowListener listener);

}

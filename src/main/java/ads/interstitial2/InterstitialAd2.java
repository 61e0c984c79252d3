/*
 * Base of the rewarded ads that AdFactory builds. prepare stores the activity and load listener
 * that subclasses read in load, so calls must run as prepare, then load, then show. Load outcomes
 * go through the stored listener; display events go through the listener passed to show.
 */
package ads.interstitial2;

import android.app.Activity;

/**
 * One rewarded ad unit of one network. prepare hands it the activity and the load listener, load starts the load,
 * show shows it once it has loaded.
 */
public abstract class InterstitialAd2 {

    /** The ad unit id, shown in the debug toasts. */
    public String name;

    /**
     * Set only by prepare; subclasses read it in load.
     */
    protected Activity activity;
    protected AdLoadListener loadListener;

    public interface AdLoadListener {
        void onLoaded();

        void onFailed();
    }

    public interface AdShowListener {
        void onAdClicked();

        /**
         * Both subclasses pass 0 when nothing was loaded.
         */
        void onShowFail(int code);

        void onShown();

        void onImpression();

        void onClosed();

        void onReward(boolean rewarded, String reward);
    }

    /** Whether this network can serve ads in this app; both networks can. */
    public boolean isAvailable() {
        return true;
    }

    public void prepare(Activity activity, AdLoadListener listener) {
        this.activity = activity;
        this.loadListener = listener;
    }

    public abstract void load();

    public abstract void show(Activity activity, AdShowListener listener);
}

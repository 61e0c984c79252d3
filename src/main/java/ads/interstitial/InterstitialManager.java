/*
 * Runs an interstitial waterfall for each placement. load reads the placement's ad entries off the
 * main thread, turns each entry into an adapter in a queue, and tries the adapters one after
 * another until one loads; that adapter becomes currentAd. show hands off to ShowWatcher, which
 * displays a ready ad at once, or else starts a load and checks every 300 ms until an ad appears
 * or the timeout passes. The load callbacks, the show callbacks and the watcher share the loading
 * and loaded flags and currentAd, which stop a second load from starting while one runs or while
 * an ad waits.
 */
package ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import executor.BackgroundExecutor;
import config.AdConfigCallback;
import config.AdConfigReader;
import config.AdSettings;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class InterstitialManager {

    static String TAG = "IntAdManager";

    /**
     * Holds one manager per placement string; each is created on first request and never removed
     * here.
     */
    private static HashMap<String, InterstitialManager> instances = new HashMap<>();
    /**
     * Holds the adapters still to try, in config order. Each attempt polls one off, so entries
     * left after a success are tried by the next load before the config is read again.
     */
    Queue<InterstitialAdapter> adQueue = new LinkedList<>();
    /**
     * loading is true from the start of a load until the chain ends; loaded is true from a
     * successful load until the ad is displayed or fails to show.
     */
    boolean loading = false;
    boolean loaded = false;
    int loadCount = 0;

    ShowWatcher showWatcher = new ShowWatcher();

    /**
     * Holds the adapter that finished loading. ShowCallbackAdapter clears it once the ad is
     * displayed or fails, and ShowWatcher reads null as no ad ready.
     */
    InterstitialAdapter currentAd;
    boolean showing = false;

    boolean logEnabled = false;
    private String placement;

    // when set, a toast is shown for each load and show step
    private boolean debug = false;

    /**
     * Caller-facing show events: showSucc on display, showFail(0) when the ad was not ready or
     * failed to show, reloadAd when show must wait for a load, and onAdTimeOut when that wait runs
     * out.
     */
    public interface ShowListener {
        void showSucc();
        void showFail(int errorCode);
        void onAdTimeOut();
        void reloadAd();
        void onAdColse();
        void onAdClicked();
    }

    /**
     * onLoaded fires when an adapter in the queue loads; onFailed(0) fires once every queued
     * adapter has failed.
     */
    public interface RequestCallback {
        void onLoaded();

        void onFailed(int errorCode);
    }

    private InterstitialManager(String placement) {
        this.placement = placement;
    }

    /**
     * Repeated calls with the same placement return the same manager, so all callers of that
     * placement share its queue and flags.
     */
    public static InterstitialManager getInstance(String placement) {
        if (instances.get(placement) == null) {
            InterstitialManager defaultInstance = new InterstitialManager(placement);
            instances.put(placement, defaultInstance);
        }
        return instances.get(placement);
    }

    /**
     * With an empty queue this returns without calling the callback or changing the flags.
     */
    private void loadNext(Activity activity, RequestCallback callback) {
        if (adQueue.size() == 0)
            return;

        loading = true;
        loadCount = 0;
        // The adapter leaves the queue here, so a failed one is not tried again until the config
        // is fetched anew.
        final InterstitialAdapter ad = adQueue.poll();


        if(debug || AdSettings.isDebug()){
            // Toasts are posted to the main looper and any exception they throw is swallowed, so
            // debug output cannot stop the load.
            Handler localHandler = new Handler(Looper.getMainLooper());
            localHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        Toast.makeText(context,placement + ":" + ad.adUnitId + ":start load", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                    }
                }
            });
        }
        // Each attempt gets its own LoadCallback, which moves on to the next queued adapter if
        // this one fails.
        ad.load(activity, new LoadCallback(activity, callback));
    }

    /**
     * Drives the waterfall. For a queue of A, B, C: A failing loads B, B failing loads C, and C
     * failing finds the queue empty, clears the flags and reports onFailed(0).
     */
    class LoadCallback implements InterstitialAdapter.LoadListener {
        Activity activity;
        RequestCallback callback;

        public LoadCallback(Activity activity, RequestCallback callback) {
            this.activity = activity;
            this.callback = callback;
        }

        @Override
        public void onLoadFailed(InterstitialAdapter sender, int errorCode) {
            InterstitialAdapter ad2 = adQueue.poll();

            if (ad2 == null) {
                if(debug || AdSettings.isDebug()){
                    Handler localHandler = new Handler(Looper.getMainLooper());
                    localHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(context != null) {
                                try {
                                    Toast.makeText(context, placement + ":" + sender.adUnitId + ":load fail", Toast.LENGTH_SHORT).show();
                                } catch (Exception e) {
                                }
                            }
                        }
                    });
                }
                this.activity = null;
                loaded = false;
                loading = false;


                if (callback != null)
                    callback.onFailed(0);
                return;
            }
            loadCount++;

            if(debug || AdSettings.isDebug()){
                Handler localHandler = new Handler(Looper.getMainLooper());
                localHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Toast.makeText(context,placement + ":" + ad2.adUnitId + ":start load", Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                        }
                    }
                });
            }

            // The failed attempt's activity and callback are passed on, so the final result still
            // reaches the original caller.
            ad2.load(activity, new LoadCallback(activity, callback));
        }

        @Override
        public void onLoaded(InterstitialAdapter sender) {
            // Any remaining queue entries are left for a later load; currentAd is the adapter
            // ShowWatcher will display.
            loaded = true;
            loading = false;
            currentAd = sender;

            if(debug || AdSettings.isDebug()){
                Handler localHandler = new Handler(Looper.getMainLooper());
                localHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(context != null) {
                            try {
                                Toast.makeText(context, placement + ":" + sender.adUnitId + ":loaded", Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                            }
                        }
                    }
                });
            }

            this.activity = null;
            if (callback != null)
                callback.onLoaded();
        }
    }

    private Context context;
    public void load(Activity activity, RequestCallback callback) {
        // Stored before the early returns so debug toasts have a context even when this call does
        // nothing else.
        context = activity.getApplicationContext();
        // A load in progress, or an ad waiting to be shown, makes this call a no-op, and the
        // callback is not called in either case.
        if (loading)
            return;
        if (loaded) {
            return;
        }
        try {
            if (this.adQueue == null || this.adQueue.size() <= 0) {
                // Set before the asynchronous fetch so a second load during it returns early.
                loading = true;
                fetchAds(activity.getApplicationContext(),new AdConfigCallback() {
                    @Override
                    public void onResult(List<AdConfigReader.AdConfigEntry> entries) {
                        // With no entries the flag is reset but the callback is not called, so the
                        // caller sees neither success nor failure.
                        if (entries == null|| entries.size() == 0) {
                            loading = false;
                            return;
                        }

                        for (int i = 0; i < entries.size(); i++) {
                            AdConfigReader.AdConfigEntry entry = entries.get(i);
                            // Entry order becomes try order, and AdFactory turns any unrecognised
                            // network name into an AppLovin adapter.
                            InterstitialAdapter ad = AdFactory.create(activity.getApplicationContext(),entry.getNetwork(), entry.getAdUnitId());
                            adQueue.add(ad);
                        }
                        loadNext(activity, callback);
                    }
                });

            } else {
                loadNext(activity, callback);
            }
        } catch (Exception e) {

        }

    }

    public void show(Activity activity, long timeOut, ShowListener callback) {
        showing = false;
        showWatcher.start(activity, timeOut, callback);
    }

    // reads the ad configuration on a background thread and hands it back on the main thread
    void fetchAds(Context context, AdConfigCallback callback) {
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                List<AdConfigReader.AdConfigEntry> entries = AdConfigReader.getInstance(context, placement).getEntries();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null)
                            callback.onResult(entries);
                    }
                });
            }
        });
    }

    /**
     * Turns adapter show events into the caller's ShowListener and resets state. Display,
     * not-ready and show failure clear currentAd and loaded, so the next show triggers a new load;
     * hide and click only notify.
     */
    class ShowCallbackAdapter implements InterstitialAdapter.ShowListener {
        ShowListener callback;

        public ShowCallbackAdapter(ShowListener callback) {
            this.callback = callback;
        }

        @Override
        public void onAdDisplayed(InterstitialAdapter sender) {
            if (callback != null)
                callback.showSucc();

            currentAd = null;
            loaded = false;
        }

        @Override
        public void onAdHidden(InterstitialAdapter sender) {
            if (callback != null)
                callback.onAdColse();
        }

        @Override
        public void onAdClicked(InterstitialAdapter sender) {
            if (callback != null)
                callback.onAdClicked();
        }

        @Override
        public void onNotReady(InterstitialAdapter sender) {
            if (callback != null)
                callback.showFail(0);
            currentAd = null;
            loaded = false;
        }

        @Override
        public void onShowFailed(InterstitialAdapter sender) {
            if (callback != null)
                callback.showFail(0);
            currentAd = null;
            loaded = false;
        }
    }


    /**
     * Waits for an ad on behalf of show. start clears the handler's pending checks, so each
     * manager runs only one wait at a time.
     */
    class ShowWatcher {
        ShowCallbackAdapter callback;
        Handler handler = new Handler();
        long beatTime;
        /**
         * beatTime counts scheduled delays, not elapsed wall time. With timeOut 1000 the checks
         * run at beatTime 300, 600, 900 and 1200, and the fourth, still without currentAd, calls
         * onAdTimeOut about 1.2 seconds after start.
         */
        private void scheduleCheck(Activity activity, final long timeOut, final ShowListener callback) {
            beatTime += 300;
            if (showing)
                return;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (beatTime < timeOut
                            && currentAd == null) {
                        scheduleCheck(activity, timeOut, callback);
                    } else if (beatTime >= timeOut
                            && currentAd == null) {
                        if (callback != null)
                            callback.onAdTimeOut();
                    } else if (currentAd != null){
                        if(debug || AdSettings.isDebug()){
                            Handler localHandler = new Handler(Looper.getMainLooper());
                            localHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if(context != null) {
                                        try {
                                            Toast.makeText(context, placement + ":" + currentAd.adUnitId + ":show", Toast.LENGTH_SHORT).show();
                                        } catch (Exception e) {
                                        }
                                    }
                                }
                            });
                        }
                        // Shows with the ShowCallbackAdapter built in start rather than the raw
                        // listener, so the state resets still happen.
                        currentAd.show(activity, ShowWatcher.this.callback);
                    }
                }
            }, 300);
        }

        public void start(Activity activity, final long timeOut, ShowListener listener) {
            // Cancels checks left from an earlier show call so they cannot show an ad or time out
            // for it.
            handler.removeCallbacksAndMessages(null);
            this.beatTime = 0;
            this.callback = new ShowCallbackAdapter(listener);


            // While a load runs, the caller is told reloadAd and, given a positive timeOut, the
            // watcher polls for its result; with a timeOut of 0 or less there is no polling and no
            // timeout callback.
            if (loading) {
                if (listener != null)
                    listener.reloadAd();

                if (timeOut > 0)
                    scheduleCheck(activity, timeOut, listener);
            } else if (currentAd != null && loaded) {
                if(debug || AdSettings.isDebug()){
                    Handler localHandler = new Handler(Looper.getMainLooper());
                    localHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(context != null) {
                                try {
                                    Toast.makeText(context, placement + ":" + currentAd.adUnitId + ":show", Toast.LENGTH_SHORT).show();
                                } catch (Exception e) {
                                }
                            }
                        }
                    });
                }
                currentAd.show(activity, callback);
            } else {
                if (listener != null)
                    listener.reloadAd();

                // With nothing loading or ready, a load with no RequestCallback is started, and
                // the polling picks up its result.
                load(activity, null);
                if (timeOut > 0)
                    scheduleCheck(activity, timeOut, listener);
            }
        }
    }

    /**
     * Turns on the per-step toasts for this manager's placement; toasts also appear whenever
     * AdSettings.isDebug returns true.
     */
    public void setDebug(boolean debug){
        this.debug = debug;
    }


}

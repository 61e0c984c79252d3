/*
 * Loads and shows interstitial ads for one placement ID per manager. Loading goes through
 * AdLoadQueue, which fetches ad entries via AdConfigLoader on a background thread, builds ads with
 * AdFactory, caches the available ones in adQueue and tries them in turn until one loads into
 * readyAd. Showing goes through ShowWaiter, which shows readyAd at once, or polls every 300 ms,
 * starting a load first if none is running, until an ad is ready or the timeout passes. Both share
 * readyAd, loadingAd, the loading flags and the suppressed flag, and report progress through
 * LoadListener, ShowListener and analytics events.
 */
package ads.interstitial2;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import com.garnobex.ai.utis.FlurryEventUtils;
import util.BackgroundExecutor;
import adconfig.AdConfigCallback;
import adconfig.AdConfigReader;
import adconfig.AdSettings;

public class InterstitialManager {
    /**
     * Passed to onLoadFail when every queued ad was unavailable or failed to load.
     */
    public static int failLoadCode = 1382;
    /**
     * Passed to onLoadFail when the cached ad list is empty, for example when the config gave no
     * usable entries.
     */
    public static int noFillCode = 870;
    /**
     * One manager per placement ID; getInstance creates it on first use and returns the same
     * instance afterwards.
     */
    private static HashMap<String, InterstitialManager> instances = new HashMap<>();
    /**
     * When true, AdConfigLoader swaps the fetched config for fixed test entries, and together with
     * forceShow it makes showAd poll without starting a load.
     */
    private boolean debugLogs = false;
    private boolean toastEnabled = false;
    /**
     * Application context taken from the activity in AdLoadQueue.load; the debug toasts use it, so
     * it is null before the first load.
     */
    private Context appContext;
    private boolean forceShow = false;
    /**
     * Ads built from the fetched config, kept across loads so later loads reuse them instead of
     * fetching the config again.
     */
    private List<InterstitialAd2> adQueue = new ArrayList<>();

    /**
     * The ad that finished loading and can be shown; cleared when a show fails or the ad closes,
     * which lets the next load start fresh.
     */
    private InterstitialAd2 readyAd;
    private InterstitialAd2 loadingAd;
    AdLoadQueue loader = new AdLoadQueue();
    private String placementId;
    /**
     * While true, a pending beat neither reschedules nor shows an ad; ShowWaiter.showAd resets it.
     */
    private boolean suppressed;

    private InterstitialManager(String placementId) {
        this.placementId = placementId;
    }

    public static InterstitialManager getInstance(String placementID) {
        InterstitialManager manager = instances.get(placementID);
        if (manager == null) {
            manager = new InterstitialManager(placementID);
            instances.put(placementID, manager);
            manager = instances.get(placementID);
        }
        return manager;
    }
    /**
     * If an ad is already ready the listener gets onStart and onLoaded at once, and if a load is
     * running it gets onSkipped instead.
     */
    public void preload(final Activity activity, final LoadListener listener) {
        loader.load(activity, listener);
    }

    public void enableToasts() {
        this.toastEnabled = true;
    }

    public void setSuppressed(boolean suppressed) {
        this.suppressed = suppressed;
    }

    public static interface LoadListener {
        void onStart();

        void onLoaded();

        void onLoadFail(int errorCode);

        void onSkipped();
    }

    public static interface ShowListener {
        void showSucc();

        void showFail(int errorCode);

        void onAdTimeOut();

        void reloadAd();

        void onAdColse();

        void onAdEarn();
    }
    private ShowWaiter activeWaiter;

    /**
     * Removing the previous waiter's pending beats keeps a single poll loop able to show an ad or
     * report a timeout for this manager.
     */
    public void showAd(final Activity activity, final long timeout, final ShowListener listener) {
        if (activeWaiter != null) {
            activeWaiter.handler.removeCallbacksAndMessages(null);
        }
        activeWaiter = new ShowWaiter();
        activeWaiter.showAd(activity, timeout, loader, listener);
    }

    /**
     * Waits for readyAd on a Handler bound to the thread that created the waiter, polling in 300
     * ms steps.
     */
    class ShowWaiter {
        /**
         * Milliseconds counted so far; raised by 300 each time a beat is scheduled, so it runs one
         * step ahead of real time.
         */
        long elapsed;
        Handler handler = new Handler();
        AdLoadQueue loader;

        /**
         * Each run either reschedules, reports a timeout or shows readyAd. With timeout 1000,
         * beats are posted with elapsed 300, 600, 900 and 1200; the run at 1200 sees elapsed >=
         * timeout and calls onAdTimeOut about 1.2 s after the start if no ad is ready.
         */
        private void scheduleBeat(final Activity context, final long timeout, final AdLoadQueue loader, final ShowListener listener) {
            elapsed = elapsed + 300;
            if (suppressed) {
                return;
            }
            handler.postDelayed(new Runnable() {
                public void run() {
                    if (elapsed < timeout && readyAd == null) {
                        scheduleBeat(context, timeout, loader, listener);
                    } else if (elapsed >= timeout && readyAd == null) {
                        if (listener != null) {
                            if (!TextUtils.isEmpty(placementId)) {
                                FlurryEventUtils.sendFlurryEvent(placementId + "_ad_load", "df", "ad_watch_overtime");
                            }

                            listener.onAdTimeOut();
                        }

                    } else if (readyAd != null) {
                        // Suppression is checked again here because it can be set between
                        // scheduling and running the beat.
                        if (!suppressed) {
                            if (toastEnabled || AdSettings.isDebugEnabled()) {
                                Handler mainHandler = new Handler(Looper.getMainLooper());
                                mainHandler.post(new Runnable() {
                                    public void run() {
                                        try {
                                            Toast.makeText(appContext, placementId + ":" + readyAd.name + ": show", Toast.LENGTH_SHORT).show();
                                        } catch (Exception e) {
                                        }
                                    }
                                });
                            }
                            readyAd.show(context, new ShowCallback(listener));
                        }
                    }
                }
            }, 300);
        }

        /**
         * In forced debug mode it only polls; if a load is running it signals reloadAd and polls
         * for that result; with no ready ad it signals reloadAd, starts a load and polls;
         * otherwise it shows readyAd immediately.
         */
        public void showAd(Activity activity, long timeout, AdLoadQueue loader, ShowListener listener) {
            elapsed = 0L;
            this.loader = loader;
            // always reset the suppressed state when a show starts
            setSuppressed(false);
            if (debugLogs && forceShow) {
                scheduleBeat(activity, timeout, loader, listener);
                return;
            } else if (loader.loading) {
                if (listener != null) {
                    listener.reloadAd();
                }
                scheduleBeat(activity, timeout, loader, listener);
            } else if (readyAd == null) {
                if (listener != null) {
                    listener.reloadAd();
                }
                if (!TextUtils.isEmpty(placementId)) {
                    FlurryEventUtils.sendFlurryEvent(placementId + "_ad_load", "df", "ad_watch_request");
                }

                // No load listener is passed, so the caller learns the outcome only through the
                // poll loop: a shown ad or a timeout.
                loader.load(activity, null);
                scheduleBeat(activity, timeout, loader, listener);
            } else {
                if (!suppressed) {
                    if (toastEnabled || AdSettings.isDebugEnabled()) {
                        Handler mainHandler = new Handler(Looper.getMainLooper());
                        mainHandler.post(new Runnable() {
                            public void run() {
                                try {
                                    Toast.makeText(appContext, placementId + ":" + readyAd.name + ": show", Toast.LENGTH_SHORT).show();
                                } catch (Exception e) {
                                }
                            }
                        });
                    }

                    readyAd.show(activity, new ShowCallback(listener));
                }

            }
        }
        /**
         * Forwards show events to the caller's ShowListener; click and impression events are
         * ignored.
         */
        class ShowCallback implements InterstitialAd2.AdShowListener {
            ShowListener listener;

            public ShowCallback(ShowListener listener) {
                this.listener = listener;
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onShowFail(int code) {
                if (listener != null) {
                    listener.showFail(code);
                }
                // Clearing readyAd makes the next load fetch a new ad instead of reporting the
                // failed one as ready.
                readyAd = null;
            }

            @Override
            public void onShown() {
                if (listener != null) {
                    listener.showSucc();
                }
            }

            @Override
            public void onImpression() {
            }

            @Override
            public void onClosed() {
                if (listener != null) {
                    listener.onAdColse();
                }
                // A shown ad is not reused: with readyAd null, load() passes its ready check and
                // starts a new load.
                readyAd = null;
            }

            @Override
            public void onReward(boolean rewarded, String reward) {
                if (listener != null) {
                    listener.onAdEarn();
                }
            }
        }
    }

    /**
     * Fetches the ad entries for the outer manager's placement; the query runs on
     * BackgroundExecutor and the callback is invoked on the main thread.
     */
    class AdConfigLoader {
        Context context;
        String placementId;

        public AdConfigLoader(Context context, String placementId) {
            this.context = context;
            this.placementId = placementId;
        }

        /**
         * Three identical test entries used in place of the fetched config when debugLogs is set.
         */
        private List<AdConfigReader.AdConfigEntry> getTestAds(){
            List<AdConfigReader.AdConfigEntry> ret = new ArrayList<>();
            AdConfigReader.AdConfigEntry e1 = new AdConfigReader.AdConfigEntry();
            e1.setAdUnitId("ca-app-pub-3940256099942544/5224354917");
            e1.setPlatform("admob");
            ret.add(e1);
            AdConfigReader.AdConfigEntry e2 = new AdConfigReader.AdConfigEntry();
            e2.setAdUnitId("ca-app-pub-3940256099942544/5224354917");
            e2.setPlatform("admob");
            ret.add(e2);
            AdConfigReader.AdConfigEntry e3 = new AdConfigReader.AdConfigEntry();
            e3.setAdUnitId("ca-app-pub-3940256099942544/5224354917");
            e3.setPlatform("admob");
            ret.add(e3);
            return ret;
        }
        private List<AdConfigReader.AdConfigEntry> queryAds() {
            return (AdConfigReader.forPlacement(context, InterstitialManager.this.placementId)).getEntries();
        }


        //拉取规则
        public void requestAds(final AdConfigCallback callback) {
            BackgroundExecutor.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    final List<AdConfigReader.AdConfigEntry> ret = queryAds();
                    // The real query still runs in debug mode; only its result is replaced.
                    final List<AdConfigReader.AdConfigEntry> finalRet = debugLogs?getTestAds():ret;
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onConfigLoaded(finalRet);
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Runs a load as a waterfall: candidate ads are put into pending and tried in order, moving on
     * each time one fails, until one loads or the queue is empty. loading marks a running load and
     * loaded marks one that produced readyAd.
     */
    class AdLoadQueue {

        //队列
        Queue<InterstitialAd2> pending = new LinkedList<>();

        Activity activity;
        LoadListener listener;
        private boolean loaded = false;
        private boolean loading = false;

        /**
         * Skips ads whose isAvailable is false. If none remain, the load ends with failLoadCode
         * and loading cleared; otherwise the ad is prepared with a LoadCallback and loaded, so its
         * result arrives through that callback.
         */
        private void loadNext(Activity activity, LoadListener listener) {
            loadingAd = pending.poll();
            while (loadingAd != null && !loadingAd.isAvailable()) {
                loadingAd = pending.poll();
                if (loadingAd == null) {
                    break;
                }
            }

            if (loadingAd == null) {
                if (listener != null) {
                    listener.onLoadFail(InterstitialManager.failLoadCode);
                }
                loading = false;
            } else {

                if (!TextUtils.isEmpty(placementId)) {
                    FlurryEventUtils.sendFlurryEvent(placementId + "_ad_load", "df", "ad_request");
                }

                loadingAd.prepare(activity, new LoadCallback(listener));
                if (toastEnabled || AdSettings.isDebugEnabled()) {
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    mainHandler.post(new Runnable() {
                        public void run() {
                            if(appContext != null){
                                try {
                                    Toast.makeText(appContext, placementId + ":" + loadingAd.name + ":startload", Toast.LENGTH_SHORT).show();
                                } catch (Exception e) {
                                }
                            }
                        }
                    });
                }
                loadingAd.load();
            }
        }

        /**
         * Used when an ad is already loaded: the listener sees onStart and onLoaded back to back
         * without a new load.
         */
        private void notifyReady(Activity activity, LoadListener listener) {
            if (listener != null) {
                listener.onStart();
                listener.onLoaded();
            }

        }

        private void notifyBusy(Context context, LoadListener listener) {
            if (listener != null) {
                listener.onSkipped();
            }
        }

        /**
         * Copies every cached ad into pending and starts the first attempt; with an empty cache it
         * reports noFillCode and clears loading.
         */
        private void enqueueCached(Activity activity, LoadListener listener) {

            if (adQueue.size() <= 0) {
                if (listener != null) {
                    listener.onLoadFail(InterstitialManager.noFillCode);
                }
                loading = false;
            } else {
                for (int i = 0; i < adQueue.size(); ++i) {
                    pending.add(adQueue.get(i));
                }
                loadNext(activity, listener);
            }
        }


        /**
         * Receives the result of one ad's load attempt and either finishes the load or moves on to
         * the next pending ad.
         */
        class LoadCallback implements InterstitialAd2.AdLoadListener {

            private LoadListener listener;

            public LoadCallback(LoadListener listener) {
                this.listener = listener;
            }

            @Override
            public void onLoaded() {
                if (toastEnabled || AdSettings.isDebugEnabled()) {
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    mainHandler.post(new Runnable() {
                        public void run() {
                            if (appContext != null) {
                                try {
                                    Toast.makeText(appContext, placementId + ":" + loadingAd.name + ":loaded", Toast.LENGTH_SHORT).show();
                                } catch (Exception e) {
                                }
                            }
                        }
                    });
                }

                // The saved activity is only read by onFailed for further attempts, so it is
                // released once an ad has loaded.
                activity = null;
                readyAd = loadingAd;
                loading = false;
                loaded = true;
                if (!TextUtils.isEmpty(placementId)) {
                    FlurryEventUtils.sendFlurryEvent(placementId + "_ad_load", "df", "ad_loaded");
                }
                // Reports to the listener saved by load(), which is null when the load was started
                // from showAd.
                LoadListener queueListener = AdLoadQueue.this.listener;
                if (queueListener != null) {
                    queueListener.onLoaded();
                }
            }

            @Override
            public void onFailed() {
                if (!TextUtils.isEmpty(placementId)) {
                    FlurryEventUtils.sendFlurryEvent(placementId + "_ad_load", "df", "ad_fail");
                }
                if (toastEnabled || AdSettings.isDebugEnabled()) {
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    mainHandler.post(new Runnable() {
                        public void run() {
                            if (appContext != null) {
                                try {
                                    Toast.makeText(appContext, placementId + ":" + loadingAd.name + ":load fail", Toast.LENGTH_SHORT).show();
                                } catch (Exception e) {
                                }
                            }
                        }
                    });
                }

                // Tries the next pending ad with the activity and listener saved by load().
                // Example: two cached ads that both fail lead to two calls here, and the second
                // finds pending empty and reports failLoadCode.
                loadNext(activity, AdLoadQueue.this.listener);
                return;
            }
        }

        /**
         * The activity must be non-null, since its application context is read first. A ready ad
         * is reported at once, a running load makes this request skipped, and otherwise all load
         * state is reset and readyAd cleared before starting.
         */
        public void load(final Activity activity, final LoadListener listener) {

            appContext = activity.getApplicationContext();
            if (loaded && readyAd != null) {
                notifyReady(activity, listener);
                return;
            } else if (loading) {
                notifyBusy(activity, listener);
                return;
            } else {

                this.activity = activity;
                this.listener = listener;
                pending.clear();
                loading = true;
                loaded = false;
                readyAd = null;
            }

            // Once ads are cached, the config is not fetched again.
            if (adQueue != null && adQueue.size() > 0) {
                enqueueCached(activity, listener);
                return;
            }

            AdConfigLoader loader = new AdConfigLoader(activity.getApplicationContext(), placementId);
            loader.requestAds(new AdConfigCallback() {
                @Override
                public void onConfigLoaded(List<AdConfigReader.AdConfigEntry> entries) {
                    // Only ads reporting isAvailable are cached; if none are, enqueueCached
                    // reports noFillCode.
                    if (entries != null && entries.size() > 0) {
                        for (AdConfigReader.AdConfigEntry entry : entries) {
                            InterstitialAd2 ad = AdFactory.create(activity.getApplicationContext(), entry.getPlatform(), entry.getAdUnitId());
                            if (ad.isAvailable()) {
                                adQueue.add(ad);
                            }
                        }
                    }
                    enqueueCached(activity, listener);
                }
            });
        }

    }
}

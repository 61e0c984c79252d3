/*
 * Keeps one manager per placement id and loads native ads as a waterfall. A fresh load fetches the
 * placement's config on a background thread and turns each entry into an enabled BaseAd through
 * AdFactory. The ads are queued in config order and tried one by one until one loads or the queue
 * runs out. The loaded ad is parked in loadedAd. showAd either shows it at once or polls every 300
 * ms until it appears or maxTime passes. Each shown ad is cleared, so the next show needs a new
 * load. ShowTask reads the loader's loading flag and loadedAd directly.
 */
package app.ads2;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import f2.AdLoadStat;
import f2.BackgroundExecutor;
import z1.AdConfigCallback;
import z1.AdConfigReader;
import z1.AdSettings;

public class AdManager {
    /**
     * One manager per placement id. Entries are added by getInstance and nothing in this class
     * removes them.
     */
    private static HashMap<String, AdManager> adCache = new HashMap<>();
    /**
     * Code that loadNext passes to onResult when no enabled ad is left to try. A failure on an
     * emptied queue reports 0 instead, and an empty config reports -1.
     */
    public static int failCode = 1382;
    private Context context;
    private String placementId;
    AdLoadStat adStat;
    boolean debug = false;

    private AdManager(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    private boolean showToasts = false;

    /**
     * The context from the first call for a placement is kept. Later calls with the same id get
     * that instance, and their context is not stored.
     */
    public static AdManager getInstance(Context context, String placementId) {
        AdManager adManager = adCache.get(placementId);
        if (adManager == null) {
            AdManager newManager = new AdManager(context, placementId);
            adCache.put(placementId, newManager);
            adManager = adCache.get(placementId);
        }
        return adManager;
    }

    private boolean pendingLoad = false;

    Loader loader = new Loader();

    /**
     * Runs one load attempt at a time. The loading flag blocks a second start, and only
     * pendingListener hears the final outcome of an attempt.
     */
    class Loader {
        private boolean loaded = false;
        private boolean loading = false;
        /**
         * Callback of the load call that started the current attempt. Callers arriving while a
         * load runs only get onStart and are not stored.
         */
        AdCallback pendingListener;

        //广告配置
        private List<BaseAd> adList = new ArrayList<>();

        /**
         * A cache hit is reported as onCached followed by onSuccess.
         */
        private void notifyAlreadyLoaded(Context context, AdCallback loadListener) {
            if (loadListener != null) {
                loadListener.onCached();
                loadListener.onSuccess();
            }
        }

        private void notifyLoading(Context context, AdCallback loadListener) {
            if (loadListener != null) {
                loadListener.onStart();
            }
        }

        /**
         * Ads still to try in the current attempt. It is cleared and refilled from adList at each
         * fresh load.
         */
        Queue<BaseAd> queue = new LinkedList<>();


        /**
         * Takes the next enabled ad from the queue; an empty queue ends the load with failCode.
         */
        private void loadNext() {

            loadingAd = queue.poll();
            // Disabled entries are skipped. setEnabled is public, so an ad can be disabled after
            // adList was built, and the flag is checked again here.
            while (loadingAd != null && !loadingAd.isEnabled()) {
                loadingAd = queue.poll();
                if (loadingAd == null) {
                    break;
                }
            }

            // Reached when no enabled ad remains. Clearing loading lets a later load call start a
            // new attempt.
            if (loadingAd == null) {
                if (pendingListener != null) {
                    pendingListener.onResult(AdManager.failCode);
                }
                loading = false;
                return;
            }

            // The toast is posted to the main looper so it is shown on the UI thread whichever
            // thread runs loadNext. Any exception from it is swallowed.
            if (showToasts || AdSettings.isDebug()) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (context != null) {
                            try {
                                Toast.makeText(context, placementId + ":" + loadingAd.adUnitId + ":start load", Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                            }
                        }

                    }
                });
            }


            // loadAd only starts the request. The outcome arrives later through LoadCallback,
            // which either calls loadNext again or ends the attempt.
            loadingAd.loadAd(context, new LoadCallback());
            loadingAd.startTimeout();
        }

        class LoadCallback implements BaseAd.AdLoadCallback {


            @Override
            public void onLoadFailed(BaseAd baseAd, int errorCode) {
                // An empty queue means the last ad has failed. The attempt ends with onResult(0)
                // and loaded false. Example: with config [admob A, applovin B], A fails with B
                // queued, so loadNext tries B. B then fails with the queue empty, so the result is
                // onResult(0).
                if (queue.size() == 0) {
                    loading = false;
                    loaded = false;
                    if (pendingListener != null) {
                        pendingListener.onResult(0);
                    }


                    if (adStat != null) {
                        adStat.finish(true);
                    }
                    return;
                }
                if (showToasts || AdSettings.isDebug()) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (context != null) {
                                try {
                                    Toast.makeText(context, placementId + ":" + loadingAd.adUnitId + ":load fail", Toast.LENGTH_SHORT).show();
                                } catch (Exception e) {
                                }
                            }

                        }
                    });
                }
                loadNext();
            }

            @Override
            public void onLoaded(BaseAd baseAd) {

                // The first success stops the waterfall. Ads still queued stay untried until the
                // next fresh load clears the queue.
                loading = false;
                loaded = true;
                loadedAd = baseAd;
                if (pendingListener != null) {
                    pendingListener.onSuccess();
                }
                if (adStat != null) {
                    adStat.finish(true);
                }
                if (showToasts || AdSettings.isDebug()) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (context != null) {
                                try {
                                    Toast.makeText(context, placementId + ":" + loadingAd.adUnitId + ":loaded", Toast.LENGTH_SHORT).show();
                                } catch (Exception e) {
                                }
                            }
                        }
                    });
                }
            }
        }

        /**
         * There are three outcomes. A loaded, unshown ad answers at once as a cache hit. A running
         * load only gets onStart. Otherwise state is reset and a new attempt starts, reusing
         * adList if it is filled and fetching the config only while adList is empty.
         */
        public void load(Context context, AdCallback callback) {
            // loaded stays true after a show, so loadedAd is checked as well. Once ShowTask clears
            // loadedAd, the next call starts a fresh load instead of reporting a cache hit.
            if (loaded && loadedAd != null) {
                notifyAlreadyLoaded(AdManager.this.context, callback);
                return;
            } else if (loading) {
                notifyLoading(AdManager.this.context, callback);
                return;
            } else {
                queue.clear();
                loading = true;
                loaded = false;
                loadedAd = null;
                pendingLoad = false;
                pendingListener = callback;

                if (adList != null && adList.size() > 0) {
                    prepareQueue();
                } else {
                    // fetchAdConfigs delivers the list on the main looper, so adList is filled and
                    // the queue started on the main thread on this path.
                    fetchAdConfigs(AdManager.this.context, new AdConfigCallback() {
                        @Override
                        public void onConfigsLoaded(List<AdConfigReader.AdConfigEntry> list) {
                            if (list != null && list.size() > 0) {
                                Iterator<AdConfigReader.AdConfigEntry> it = list.iterator();
                                while (it.hasNext()) {
                                    AdConfigReader.AdConfigEntry next = it.next();
                                    BaseAd ad = AdFactory.create(AdManager.this.context, next.getPlatform(), next.getUnitId());
                                    // Ads disabled when created are dropped, so adList only holds
                                    // ads that were enabled when built.
                                    if (ad.isEnabled()) {
                                        adList.add(ad);
                                    }
                                }
                                prepareQueue();
                                return;
                            }
                            loading = false;
                            if (callback != null) {
                                // An empty config ends with -1 and clears loading, so a later
                                // load fetches the config again.
                                callback.onResult(-1);
                            }
                        }
                    });
                    return;
                }
            }
        }

        /**
         * Reads the configs off the main thread through BackgroundExecutor, then passes the list
         * to callback on the main looper.
         */
        public void fetchAdConfigs(Context context, final AdConfigCallback callback) {
            BackgroundExecutor.get().execute(new Runnable() {
                @Override
                public void run() {
                    final List<AdConfigReader.AdConfigEntry> configs = AdConfigReader.getInstance(context, placementId).getConfigs();
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onConfigsLoaded(configs);
                            }
                        }
                    });
                }
            });
        }

        /**
         * Copies adList into the queue in order. It labels the stat with the first ad's network:
         * an ApplovinAd gives "applovin", anything else "admob". It then starts the stat and tries
         * the first ad.
         */
        private void prepareQueue() {
            String network = "admob";
            if (adList != null && adList.size() > 0) {
                for (int i = 0; i < adList.size(); i++) {
                    queue.add(adList.get(i));
                }
                BaseAd ad = adList.get(0);
                if (ad != null && (ad instanceof ApplovinAd)) {
                    network = "applovin";
                } else {
                    network = "admob";
                }
            }
            adStat = new AdLoadStat("N", network, placementId);
            adStat.start();

            loadNext();
        }

    }


    /**
     * Set by LoadCallback.onLoaded. ShowTask clears it right after handing it to showAd, so each
     * loaded ad is handed over once.
     */
    private BaseAd loadedAd; //已加载

    /**
     * Ad most recently taken from the queue. Debug toasts read its unit id at the moment they run.
     */
    private BaseAd loadingAd;

    public void loadAd(Context context, AdCallback callback) {
        loader.load(context, callback);
    }

    /**
     * timeout is passed on as the layoutId argument of BaseAd.showAd, which AdmobNativeAd inflates
     * as the ad layout.
     */
    public void showAd(Activity activity, ViewGroup viewGroup, long maxTime, int timeout, ShowListener listener) {
        new ShowTask().show(activity, viewGroup, maxTime, timeout, loader, listener);
    }

    public void setDebug(boolean b) {
        showToasts = b;
    }

    /**
     * Handles one show request. The no-argument Handler binds to the calling thread's looper, so
     * showAd must be called on a thread that has a Looper.
     */
    class ShowTask {
        Handler handler = new Handler();

        long elapsedTime;
        final AdManager getManager() {
            return AdManager.this;
        }

        int timeout;

        private static final long waitInterval = 300;

        /**
         * elapsedTime is advanced before each check. With maxTime 1000, checks run at 300, 600,
         * 900 and 1200 ms. If nothing has loaded, showFail(0) comes at the fourth check; an ad
         * that loads in time is shown at the next check.
         */
        private void scheduleShow(final Activity activity, final ViewGroup viewGroup, final long maxTime, final ShowListener listener) {
            elapsedTime += waitInterval;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (AdManager.ShowTask.this.elapsedTime >= maxTime || AdManager.ShowTask.this.getManager().loadedAd != null) {
                        if (AdManager.ShowTask.this.elapsedTime >= maxTime && AdManager.ShowTask.this.getManager().loadedAd == null) {
                            if (listener != null) {
                                listener.showFail(0);
                                return;
                            }
                            return;
                        } else if (loadedAd != null) {
                            if (showToasts || AdSettings.isDebug()) {
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (context != null) {
                                            try {
                                                Toast.makeText(context, placementId + ":" + loadingAd.adUnitId + ":show", Toast.LENGTH_SHORT).show();
                                            } catch (Exception e) {
                                            }
                                        }
                                    }
                                });
                            }

                            loadedAd.showAd(activity, viewGroup, timeout, new AdManager.ShowTask.NoopListener() {
                                @Override
                                public void onShown() {
                                    super.onShown();
                                    if (listener != null) {
                                        listener.showSucc();
                                    }
                                }
                            });
                            // Cleared right after handing the ad over, so a later show cannot
                            // reuse it and triggers a new load.
                            loadedAd = null;
                            return;
                        } else {
                            return;
                        }
                    }
                    scheduleShow(activity, viewGroup, maxTime, listener);
                }
            }, waitInterval);
        }

        /**
         * Shows at once when an ad is ready. Otherwise it calls reloadAd, starts a load with no
         * load callback if none is running, and polls until an ad arrives or maxTime passes.
         */
        public void show(Activity activity, ViewGroup viewGroup, long maxTime, int timeout, Loader activeLoader, ShowListener listener) {
            elapsedTime = 0;
            this.timeout = timeout;
            // This assigns the manager's loader field; ShowTask has no field of its own by that
            // name.
            loader = activeLoader;
            if (loader.loading) {
                if (listener != null) {
                    listener.reloadAd();
                }

                scheduleShow(activity, viewGroup, maxTime, listener);
                return;
            } else if (loadedAd == null) {
                if (listener != null) {
                    listener.reloadAd();
                }

                loader.load(context, null);
                scheduleShow(activity, viewGroup, maxTime, listener);
                return;
            } else {
                if (showToasts || AdSettings.isDebug()) {

                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (context != null) {
                                try {
                                    Toast.makeText(context, placementId + ":" + loadingAd.adUnitId + ":show", Toast.LENGTH_SHORT).show();

                                } catch (Exception e) {
                                }
                            }

                        }
                    });
                }
                loadedAd.showAd(activity, viewGroup, timeout, new ShowCallbackWrapper(this, listener));
                loadedAd = null;
                return;
            }
        }

        /**
         * Show callback that ignores every event. Subclasses override only the events they need.
         */
        class NoopListener implements BaseAd.AdShowCallback {
            @Override
            public void onNoAd() {
            }

            @Override
            public void onShown() {
            }

            @Override
            public void onClicked() {
            }
        }


    }

    /**
     * onSuccess reports a fresh load. onCached then onSuccess reports an ad already loaded.
     * onStart means a load is already running, and onResult carries 0, -1 or failCode on failure.
     */
    public static interface AdCallback {
        void onResult(int errorCode);

        void onSuccess();

        void onStart();

        void onCached();
    }

    /**
     * reloadAd comes when no ad was ready at call time. Then showSucc follows once the ad view is
     * shown, or showFail(0) if maxTime passes first.
     */
    public static interface ShowListener {
        void reloadAd();

        void showFail(int errorCode);

        void showSucc();
    }

}

/*
 * Keeps one ad loader per key. It reads a list of providers from config in the background, turns
 * each entry into an AdProvider through AdProviderFactory, and tries them in queue order until one
 * loads. load fills pendingProviders and starts loadNext. ProviderLoadCallback moves through the
 * queue on failure and records loadedProvider on success. show hands off to a ShowScheduler that
 * either shows the ready provider at once or polls every 300 ms until the timeout.
 * ShowCallbackBridge then resets the shared loading, loaded and loadedProvider state. In debug
 * mode, toasts are posted to the main looper at each step.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Toast;

import background.BackgroundExecutor;
import config.AdConfigCallback;
import config.AdConfigReader;
import config.AdSettings;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class AdManager {

    private String key;
    private Context context;
    private boolean debug = false;

    /**
     * True from the start of a config fetch or provider load until a provider succeeds or the
     * queue runs out. While it is set, load returns at once and show polls instead of starting a
     * load.
     */
    boolean loading = false;

    boolean loaded = false;

    public interface LoadListener {
        void onLoaded();
        void onLoadFailed(int errorType);
    }

    public interface ShowListener {
        void onShown(AdProvider adProvider);
        void showFail(int errorType);
        void reloadAd();
    }


    int failCount = 0;

    /**
     * Providers not yet tried. Entries left after a success stay here, so the next load after a
     * show resumes with the next queued provider instead of fetching config again. Config is read
     * only when this queue is empty.
     */
    Queue<AdProvider> pendingProviders = new LinkedList<AdProvider>();

    AdProvider loadedProvider;
    private AdManager(String key) {
        this.key = key;
    }

    /**
     * One manager per key, created on first request. Later calls with the same key return that
     * same object, along with its load state.
     */
    private static HashMap<String, AdManager> instances =
            new HashMap<>();

    public static AdManager getInstance(String key) {
        if(instances.get(key) == null) {
            AdManager manager = new AdManager(key);
            instances.put(key, manager);
        }
        return instances.get(key);
    }

    /**
     * On an empty queue this returns without changing loading or calling the listener. failCount
     * restarts at 0 for each new chain.
     */
    private void loadNext(Activity activity, LoadListener listener) {
        if(pendingProviders.size() == 0) {
            return;
        }
        loading = true;
        failCount = 0;
        AdProvider provider = pendingProviders.poll();
        if(debug || AdSettings.isDebug()) {
            Handler h = new Handler(Looper.getMainLooper());
            h.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        Toast.makeText(context, key + ":" + provider.adUnitId + ": start load", Toast.LENGTH_SHORT).show();
                    } catch(Exception ex) {

                    }
                }
            });

        }
        provider.load(activity, new ProviderLoadCallback(activity, listener));
    }

    public void load(final Activity activity, final LoadListener listener) {
        if(loading) {
            return;
        }

        if(loaded && loadedProvider != null) {
            if(listener != null) {
                listener.onLoaded();
            }
            return;
        }
        this.context = activity.getApplicationContext();
        if(pendingProviders != null && pendingProviders.size() > 0) {
            loadNext(activity, listener);
        } else {
            // Set before the fetch so that repeated load calls during the background read return
            // early.
            loading = true;
            fetchConfigs(activity.getApplicationContext(), new AdConfigCallback() {
                @Override
                public void onConfigsLoaded(List<AdConfigReader.AdConfigEntry> result) {
                    // An empty or null config clears loading and never calls the listener.
                    if(result != null && result.size() > 0) {
                        for(int i = 0; i < result.size(); i++) {
                            AdConfigReader.AdConfigEntry entry = result.get(i);
                            AdProvider provider = AdProviderFactory.create(activity.getApplicationContext(), entry.getProviderName(), entry.getAdUnitId());
                            pendingProviders.add(provider);
                        }
                        loadNext(activity, listener);
                    } else {
                        loading = false;
                    }
                }
            });
        }
    }

    /**
     * Runs the config read through BackgroundExecutor, then posts the result to the main looper.
     * The callback, and the provider loads it starts, therefore run on the main thread.
     */
    void fetchConfigs(Context context, AdConfigCallback callback) {
        BackgroundExecutor.get().execute(new Runnable() {
            @Override
            public void run() {
                final List<AdConfigReader.AdConfigEntry> result = AdConfigReader.of(context, key).read();
                final Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(callback != null){
                            callback.onConfigsLoaded(result);
                        }
                    }
                });
            }
        });
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void show(Activity activity, long timeout, ViewGroup container, ShowListener listener) {
        ShowScheduler scheduler = new ShowScheduler();
        scheduler.start(activity, timeout, container, listener);
    }

    /**
     * One instance per provider attempt. It carries the activity and listener forward so that a
     * failure can start the next queued provider with the same pair.
     */
    class ProviderLoadCallback implements AdProvider.LoadCallback {

        Activity activity;
        LoadListener listener;

        public ProviderLoadCallback(Activity activity, LoadListener listener) {
            this.activity = activity;
            this.listener = listener;
        }

        @Override
        public void onLoaded(AdProvider provider) {
            loaded = true;
            loading = false;
            loadedProvider = provider;
            if(debug || AdSettings.isDebug()) {
                Handler h = new Handler(Looper.getMainLooper());
                h.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Toast.makeText(AdManager.this.context, key + ":" + provider.adUnitId + ": loaded", Toast.LENGTH_SHORT).show();
                        } catch(Exception ex) {

                        }
                    }
                });

            }
            activity = null;
            if(listener != null) {
                listener.onLoaded();
            }
        }

        @Override
        public void onLoadFailed(AdProvider providerFailed, int errorType) {
            // A failure moves on to the next queued provider and never retries the failed one.
            // Example: with three entries, the first failure starts the second here, the second
            // starts the third, and only the third failure finds the queue empty.
            AdProvider provider = pendingProviders.poll();
            if(provider != null) {
                failCount++;
                if(debug || AdSettings.isDebug()) {
                    Handler h = new Handler(Looper.getMainLooper());
                    h.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Toast.makeText(AdManager.this.context, key + ":" + provider.adUnitId + ": start load", Toast.LENGTH_SHORT).show();
                            } catch(Exception ex) {

                            }
                        }
                    });

                }
                provider.load(activity, new ProviderLoadCallback(activity, listener));
            } else {
                if(debug || AdSettings.isDebug()) {
                    Handler h = new Handler(Looper.getMainLooper());
                    h.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Toast.makeText(AdManager.this.context, key + ":" + providerFailed.adUnitId + ": load fail", Toast.LENGTH_SHORT).show();
                            } catch(Exception ex) {

                            }
                        }
                    });

                }
                // With the queue exhausted, state is reset and the listener gets error type 0
                // whatever the provider reported. The next load then reads config again.
                loadedProvider = null;
                loaded = false;
                loading = false;
                activity = null;
                if(listener != null) {
                    listener.onLoadFailed(0);
                }
            }
        }
    }

    /**
     * Turns provider show results into ShowListener calls and clears the ready state, so the next
     * load fetches a new ad rather than reporting the old one.
     */
    class ShowCallbackBridge implements AdProvider.ShowCallback {

        ShowListener listener;

        public ShowCallbackBridge(ShowListener listener) {
            this.listener = listener;
        }

        @Override
        public void onShown(AdProvider provider) {
            if(listener != null) {
                listener.onShown(provider);
            }
            loadedProvider = null;
            loadedProvider = null;
            loaded = false;
            loading = false;
        }

        @Override
        public void onShowFailed(AdProvider provider) {
            if(listener != null) {
                listener.showFail(0);
            }
            loadedProvider = null;
            loaded = false;
            loading = false;
        }

        /**
         * Called when polling times out. It reports -1, which differs from the 0 used for a
         * provider show failure, and leaves loading as it is, so a running load can still finish.
         */
        public void failShow() {
            if(listener != null) {
                listener.showFail(-1);
            }
            loadedProvider = null;
            loaded = false;
        }
    }

    class ShowScheduler {
        /**
         * new Handler() binds to the calling thread's looper, so show must run on a thread that
         * has one, and the polling runs there.
         */
        Handler handler = new Handler();
        long elapsed;
        ShowCallbackBridge callback;
        private void scheduleShow(Activity activity, long timeout, ViewGroup container, ShowCallbackBridge callback) {
            // elapsed is advanced before the 300 ms wait. Example: a timeout of 1000 checks at
            // 300, 600, 900 and 1200, and if no ad is ready at the 1200 check, failShow runs.
            elapsed = elapsed + 300;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(elapsed >= timeout && getAdManager().loadedProvider == null) {
                        if(callback != null) {
                            callback.failShow();
                        }
                        return;
                    }
                    if(elapsed < timeout && getAdManager().loadedProvider == null) {
                        scheduleShow(activity, timeout, container, callback);
                        return;
                    }
                    if(getAdManager().loadedProvider == null) {
                        return;
                    }
                    if(debug || AdSettings.isDebug()) {
                        final AdProvider shownProvider = loadedProvider;
                        Handler h = new Handler(Looper.getMainLooper());
                        h.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Toast.makeText(AdManager.this.context, key + ":" + shownProvider.adUnitId + ": show", Toast.LENGTH_SHORT).show();
                                } catch(Exception ex) {

                                }
                            }
                        });

                    }
                    // loadedProvider is cleared right away so that no other scheduler or start
                    // call shows the same provider. loaded is cleared later by the bridge.
                    loadedProvider.show(activity, container, callback);
                    loadedProvider = null;
                }
            }, 300);
        }

        /**
         * A load already running gets reloadAd and polling. A ready ad is shown at once. Otherwise
         * reloadAd fires, a load starts with no listener, and polling begins. With a timeout of 0
         * or less nothing polls, so neither a show nor failShow follows.
         */
        public void start(Activity activity, long timeout, ViewGroup container, ShowListener listener) {
            callback = new ShowCallbackBridge(listener);
            elapsed = 0;
            if(loading) {
                if(listener != null) {
                    listener.reloadAd();
                }
                if(timeout > 0) {
                    scheduleShow(activity, timeout, container, callback);
                }
                return;
            }

            if(loadedProvider != null && loaded) {
                if(debug || AdSettings.isDebug()) {
                    final AdProvider shownProvider = loadedProvider;
                    Handler h = new Handler(Looper.getMainLooper());
                    h.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Toast.makeText(AdManager.this.context, key + ":" + shownProvider.adUnitId + ": show", Toast.LENGTH_SHORT).show();
                            } catch(Exception ex) {

                            }
                        }
                    });

                }
                loadedProvider.show(activity, container, callback);
                loadedProvider = null;
            } else {
                if(listener != null) {
                    listener.reloadAd();
                }
                // No listener is passed, because the scheduler learns of success by seeing
                // loadedProvider set.
                load(activity, null);
                if(timeout > 0) {
                    scheduleShow(activity, timeout, container, callback);
                }
            }
            return;
        }

        final AdManager getAdManager() {
            return AdManager.this;
        }
    }


}

/*
 * Starts the Google Mobile Ads and AppLovin SDKs once per process through a lazily made singleton.
 */
package startup;

import android.content.Context;

import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.ads.MobileAds;

/**
 * The launcher's one-time start-up work: the ad SDKs that the ad stacks load from.
 */
public class AppStartup {
    private static AppStartup instance;

    private final Context context;
    private boolean started;

    private AppStartup(Context context) {
        // The application context outlives any activity, so the singleton holds no screen.
        this.context = context.getApplicationContext();
    }

    public static synchronized AppStartup getInstance(Context context) {
        if (instance == null) instance = new AppStartup(context);
        return instance;
    }

    /** Runs once per process; later calls do nothing. */
    public synchronized void run() {
        if (started) return;
        // Set before the SDK calls; because run is synchronized, concurrent callers start the SDKs
        // only once.
        started = true;
        MobileAds.initialize(context);
        AppLovinSdk.initializeSdk(context);
    }
}

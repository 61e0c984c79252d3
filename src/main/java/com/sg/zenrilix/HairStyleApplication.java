package com.sg.zenrilix;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.garnobex.ai.online.OnlineAIMaterialManager;
import com.sg.zenrilix.bill.BillingClientLifecycle;

import app.ads3.AdDisplayManager;

/**
 * The app's process-wide state: the subscription flag, the typefaces and the first-run flag.
 */
public class HairStyleApplication extends Application {

    /** The subscription (VIP) state: FALSE (unpaid) until billing finds a purchased subscription. */
    public static final MutableLiveData<Boolean> vipStatus = new MutableLiveData<>(Boolean.FALSE);

    public static Typeface typeface = Typeface.create("sans-serif", Typeface.NORMAL);
    public static Typeface titleTypeface = Typeface.create("sans-serif-medium", Typeface.BOLD);
    public static Typeface appTypeface = Typeface.create("sans-serif-medium", Typeface.NORMAL);

    /** True on the first run after install. */
    public static boolean isNewUser;

    private static Context appContext;

    /** The AI effect list; its request is encrypted with the list server's public key, the setting "server.key". */
    static final String AI_LIST_URL = "https://ai.materials.example/ai/list";

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        SharedPreferences prefs = getSharedPreferences("app_state", MODE_PRIVATE);
        isNewUser = prefs.getBoolean("first_run", true);
        prefs.edit().putBoolean("first_run", false).apply();
        // Billing connects with the process and looks up the owned subscriptions, which set vipStatus.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(BillingClientLifecycle.getInstance(this));
        OnlineAIMaterialManager aiMaterials = OnlineAIMaterialManager.getInstance(this);
        aiMaterials.setAiNetUrl(serverUrl(AI_LIST_URL));
        aiMaterials.setPublicKey(System.getProperty("server.key"));
    }

    /**
     * HomeActivity calls this right before it opens the photo picker: entering the editing flow is the "enter"
     * action of the interstitial policy (an unpaid user only).
     */
    public static void onOpenPhotoSelector(Activity activity) {
        AdDisplayManager.showAdForAction(activity, "enter");
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * The one server setting: the system property "server.base" (for example http://127.0.0.1:8080) points every
     * server URL of the app at that host. Unset, a URL stays as written.
     */
    public static String serverUrl(String url) {
        String base = System.getProperty("server.base");
        if (base == null || url == null) return url;
        return base + url.replaceFirst("^https?://[^/]+", "");
    }
}

package com.applovin.sdk;

import android.content.Context;

/** Stand-in for AppLovin MAX (com.applovin:applovin-sdk): SDK start-up; there is nothing to start. */
public class AppLovinSdk {
    /**
     * Empty here; the SDK's method starts the SDK.
     */
    public static void initializeSdk(Context context) {
    }
}

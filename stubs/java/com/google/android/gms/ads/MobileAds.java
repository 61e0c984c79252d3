package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads): SDK start-up; there is nothing to start. */
public class MobileAds {
    public static void initialize(Context context) {
    }
}

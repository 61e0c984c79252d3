package com.applovin.mediation;

import android.app.Activity;

import com.applovin.sdk.AppLovinSdkUtils;

/** Stand-in for AppLovin MAX (com.applovin:applovin-sdk): an ad format and its size in dp. */
public final class MaxAdFormat {
    public static final MaxAdFormat BANNER = new MaxAdFormat(320, 50);

    private final int width;
    private final int height;

    private MaxAdFormat(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** The adaptive size for the screen's width: about a sixth of the width high, at least the format's height. */
    public AppLovinSdkUtils.Size getAdaptiveSize(Activity activity) {
        android.util.DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        int widthDp = (int) (metrics.widthPixels / metrics.density);
        return new AppLovinSdkUtils.Size(widthDp, Math.max(height, Math.min(90, widthDp / 6)));
    }
}

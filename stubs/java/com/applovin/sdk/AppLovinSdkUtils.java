package com.applovin.sdk;

import android.content.Context;

/** Stand-in for AppLovin MAX (com.applovin:applovin-sdk): size helpers. */
public class AppLovinSdkUtils {
    public static int dpToPx(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static class Size {
        private final int width;
        private final int height;

        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}

/*
 * Static settings for the AI screens: remote-config values with local defaults, and a free-use
 * counter kept in preferences as a decimal string. Lookup, parse and preference failures are
 * caught, so callers get a default rather than an exception.
 */
package com.garnobex.ai.view;

import android.content.Context;
import android.text.TextUtils;

import com.garnobex.ai.utis.PreferencesUtil;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class AIViewConfig {
    
    public static int VIEW_CLICK_INTERNAL = 1500;
    /**
     * Value written by reSetFreeTimes when the counter is refilled; setTotalFreeTimes changes it
     * for later resets.
     */
    private static int totalFreeTimes = 2;

    public static String getNativeAdStyle() {
        String nativeAdStyle = "1";
        try {
            String config = FirebaseRemoteConfig.getInstance().getString("ai_native_style_test");
            // An empty or missing remote value keeps the default style "1".
            if (!TextUtils.isEmpty(config)) {
                nativeAdStyle = config;
            }
        } catch (Exception e) {
        }

        return nativeAdStyle;
    }

    public static int getTimeOverTime() {
        int timeOverTime = 15;
        try {
            String configValue = FirebaseRemoteConfig.getInstance().getString("AI_AD_LoadingTimeOut");
            // A value Integer.parseInt rejects is logged and the default of 15 is kept; the parsed
            // number is returned as is.
            if (configValue != null && !configValue.isEmpty()) {
                try {
                    timeOverTime = Integer.parseInt(configValue);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timeOverTime;
    }

    public static int getFreeTimes(Context context) {
        int free_times = 0;
        try {
            String valueStr = PreferencesUtil.get(context, "ai_free_times",  "ai_free_times");
            // A missing or non-numeric stored value gives 0 free uses.
            if (valueStr != null) {
                free_times = Integer.parseInt(valueStr);
            }
        } catch (Exception e) {
        }
        return free_times;
    }

    public static void subtractFreeTims(Context context) {
        try {
            int freeTimes = getFreeTimes(context);//获得免费次数并赋值

            // Clamps at zero: a stored 2 becomes 1, while 0 or a negative value is saved as 0.
            if (freeTimes >= 1)// 当免费次数大于等于1时，减去1次
                freeTimes = freeTimes - 1;
            else {// 否则免费次数为0次
                freeTimes = 0;
            }
            //保存免费次数
            PreferencesUtil.save(context, "ai_free_times","ai_free_times", freeTimes + "");
        } catch (Exception e) {
        }
    }

    public static int getTotalFreeTimes() {
        return totalFreeTimes;
    }

    public static void setTotalFreeTimes(int TotalFreeTimes) {
        totalFreeTimes = TotalFreeTimes;
    }

    /**
     * Overwrites the stored count with totalFreeTimes, which is 2 unless setTotalFreeTimes changed
     * it.
     */
    public static void reSetFreeTimes(Context context) {
        try {
            PreferencesUtil.save(context, "ai_free_times", "ai_free_times",totalFreeTimes + "");
        } catch (Exception e) {
        }
    }

    public static void showStateToast(Context context, String text) {
    }
}

/*
 * Sends analytics events as a single key/value pair, either directly or by mapping a button's
 * label to one of four fixed event values.
 */
package com.garnobex.ai.utis;

import android.text.TextUtils;
import android.widget.Button;

import app.geometry.Analytics;

import java.util.HashMap;
import java.util.Map;

public class FlurryEventUtils {
    /**
     * Compares the label with exact, case-sensitive strings; any other label, such as "go", logs
     * nothing.
     */
    public static void sendFlurryButtonContentEvent(Button mTvYes){
        if(mTvYes.getText().equals("GO")){
            FlurryEventUtils.sendFlurryEvent("AI_AD_video_Use","AI_AD_video_Use","AI_ad_introduce_show_Go");
        }else if(mTvYes.getText().equals("Retry")){
            FlurryEventUtils.sendFlurryEvent("AI_AD_video_Use","AI_AD_video_Use","AI_ad_introduce_show_Retry");
        }else if(mTvYes.getText().equals("Free x1")){
            FlurryEventUtils.sendFlurryEvent("AI_AD_video_Use","AI_AD_video_Use","AI_ad_introduce_show_Freex1");
        }else if(mTvYes.getText().equals("Free x2")){
            FlurryEventUtils.sendFlurryEvent("AI_AD_video_Use","AI_AD_video_Use","AI_ad_introduce_show_Freex2");
        }
    }

    /**
     * Drops the event silently if any argument is null or empty, so the logged map never holds an
     * empty key or value.
     */
    public static void sendFlurryEvent(String eventID, String eventKey, String eventValue) {
        if (TextUtils.isEmpty(eventID) || TextUtils.isEmpty(eventKey) || TextUtils.isEmpty(eventValue)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put(eventKey, eventValue);
        Analytics.logEvent(eventID, params);
    }
}

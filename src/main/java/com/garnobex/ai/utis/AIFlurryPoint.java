/*
 * Logs an "ai_online" analytics event whose single parameter "def" carries the given string, with
 * no check for null or empty.
 */
package com.garnobex.ai.utis;

import app.geometry.Analytics;

import java.util.HashMap;
import java.util.Map;

public class AIFlurryPoint {
    public static void flurryAiOnline(String str){
        Map<String, String> params = new HashMap<String, String>();
        params.put("def", str);
        Analytics.logEvent("ai_online", params);
    }
}

/*
 * Static wrappers that each build a string map and forward it to EventLogger.logEvent under a
 * fixed event name. Most put one entry whose key equals the event name, with either a fixed label
 * or the caller's item id as the value.
 */
package app.geometry;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import app.analytics.EventLogger;
import app.material.MaterialDefaults;
import app.material.MaterialTags;

public class Analytics {

    /**
     * Passes the name and parameters through unchanged.
     */
    public static void logEvent(String name, Map<String, String> params) {
        EventLogger.logEvent(name, params);
    }

    /**
     * The value is a fixed label naming the screen entered.
     */
    public static void logEnterGallery(Context context) {
        Map<String, String> params = new HashMap<>();
        params.put("enter_gallery", "gallery");
        EventLogger.logEvent("enter_gallery", params);
    }

    public static void logEnterHairStyle(Context context) {
        Map<String, String> params = new HashMap<>();
        params.put("enter_hair_style", "hair_style");
        EventLogger.logEvent("enter_hair_style", params);
    }

    public static void logEnterHome(Context context) {
        Map<String, String> params = new HashMap<>();
        params.put("enter_home", "home");
        EventLogger.logEvent("enter_home", params);
    }

    public static void logHairstyleExitShare(Context context, String itemId) {
        Map<String, String> params = new HashMap<>();
        params.put("hairstyle_exit_share_item_click", itemId);
        EventLogger.logEvent("hairstyle_exit_share_item_click", params);
    }

    public static void logShareSelectedResource(Context context) {
        // The id is built from the current tags and default values, in the form
        // girlTag-longTag-hairstyle(defaultY)-haircolor(defaultX).
        String itemId = MaterialTags.girlTag + "-" + MaterialTags.longTag + "-hairstyle(" + MaterialDefaults.defaultY + ")-haircolor(" + MaterialDefaults.defaultX + ")";
        Map<String, String> params = new HashMap<>();
        params.put("share_selected_resource", itemId);
        EventLogger.logEvent("share_selected_resource", params);
    }

    public static void logHomeItemClick(Context context, String itemId) {
        Map<String, String> params = new HashMap<>();
        params.put("home_item_click", itemId);
        EventLogger.logEvent("home_item_click", params);
    }

    public static void logHomeWallItemClick(Context context, String itemId) {
        Map<String, String> params = new HashMap<>();
        params.put("home_wall_item_click", itemId);
        EventLogger.logEvent("home_wall_item_click", params);
    }

    public static void logShareItemClick(Context context, String itemId) {
        Map<String, String> params = new HashMap<>();
        params.put("share_item_click", itemId);
        EventLogger.logEvent("share_item_click", params);
    }

    /**
     * Unlike the others, the parameter key "rate" differs from the event name "app_rate".
     */
    public static void logAppRate(String isRate) {
        Map<String, String> params = new HashMap<>();
        params.put("rate", isRate);
        EventLogger.logEvent("app_rate", params);
    }

}

/*
 * Parses one placement's waterfall from Firebase Remote Config into entries that name the network
 * and the ad unit. Each call to read or getEntries parses the current value afresh; nothing is
 * cached, and the context passed to the factories is not kept.
 */
package config;

import android.content.Context;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The waterfall of one ad placement: the Remote Config value under the placement's key, a JSON array of
 * {"platform": "admob" or "applovin", "id": ad unit id}, in the order the networks are tried.
 */
public class AdConfigReader {

    private final String key;

    private AdConfigReader(String key) {
        this.key = key;
    }

    /**
     * Each call builds a new reader; getInstance is the same factory.
     */
    public static AdConfigReader of(Context context, String key) {
        return new AdConfigReader(key);
    }

    public static AdConfigReader getInstance(Context context, String key) {
        return of(context, key);
    }

    /** Empty when the key is unset or its value is not such an array. */
    public List<AdConfigEntry> read() {
        List<AdConfigEntry> entries = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(FirebaseRemoteConfig.getInstance().getString(key));
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                entries.add(new AdConfigEntry(item.getString("platform"), item.getString("id")));
            }
        } catch (Exception e) {
            // Any error, even in one item, empties the list instead of keeping the items read so
            // far: three entries with the second lacking "id" yield none.
            entries.clear();
        }
        return entries;
    }

    public List<AdConfigEntry> getEntries() {
        return read();
    }

    public static class AdConfigEntry {
        private final String platform;
        private final String adUnitId;

        public AdConfigEntry(String platform, String adUnitId) {
            this.platform = platform;
            this.adUnitId = adUnitId;
        }

        /**
         * getProviderName and getNetwork both return the platform string as stored.
         */
        public String getProviderName() {
            return platform;
        }

        public String getNetwork() {
            return platform;
        }

        public String getAdUnitId() {
            return adUnitId;
        }
    }
}

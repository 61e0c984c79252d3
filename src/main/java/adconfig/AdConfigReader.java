/*
 * Wraps config.AdConfigReader for one placement and copies each entry it reads into this package's
 * entry type. The copy keeps only the provider name, as platform, and the ad unit id. Every call
 * builds a fresh list in the reader's order.
 */
package adconfig;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * A placement's waterfall as the rewarded ad manager reads it; the entries of config.AdConfigReader.
 */
public class AdConfigReader {

    private final config.AdConfigReader reader;

    private AdConfigReader(config.AdConfigReader reader) {
        this.reader = reader;
    }

    public static AdConfigReader forPlacement(Context context, String key) {
        // Each call makes a new wrapper around the reader for that key.
        return new AdConfigReader(config.AdConfigReader.of(context, key));
    }

    public List<AdConfigEntry> getEntries() {
        List<AdConfigEntry> entries = new ArrayList<>();
        // The reader's order is kept, so the waterfall's first entry stays first.
        for (config.AdConfigReader.AdConfigEntry read : reader.read()) {
            AdConfigEntry entry = new AdConfigEntry();
            // The provider name becomes the platform that AdFactory matches on.
            entry.setPlatform(read.getProviderName());
            entry.setAdUnitId(read.getAdUnitId());
            entries.add(entry);
        }
        return entries;
    }

    public static class AdConfigEntry {
        private String platform;
        private String adUnitId;

        public String getPlatform() {
            return platform;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        public String getAdUnitId() {
            return adUnitId;
        }

        public void setAdUnitId(String adUnitId) {
            this.adUnitId = adUnitId;
        }
    }
}

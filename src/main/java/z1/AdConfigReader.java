/*
 * Adapts config.AdConfigReader for this package. getInstance wraps a reader for one context and
 * key. Each getConfigs call reads again and copies every entry's provider name and ad unit id into
 * a new list of this class's own entry type. Nothing else is kept between reads.
 */
package z1;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * A placement's waterfall as the native ad manager reads it; the entries of config.AdConfigReader.
 */
public class AdConfigReader {

    private final config.AdConfigReader reader;

    private AdConfigReader(config.AdConfigReader reader) {
        this.reader = reader;
    }

    public static AdConfigReader getInstance(Context context, String key) {
        return new AdConfigReader(config.AdConfigReader.of(context, key));
    }

    public List<AdConfigEntry> getConfigs() {
        // A fresh ArrayList on every call, in the order read() returns the entries, so callers can
        // change it without affecting the reader.
        List<AdConfigEntry> entries = new ArrayList<>();
        for (config.AdConfigReader.AdConfigEntry entry : reader.read()) {
            entries.add(new AdConfigEntry(entry.getProviderName(), entry.getAdUnitId()));
        }
        return entries;
    }

    public static class AdConfigEntry {
        /**
         * Holds what the wrapped entry calls its provider name.
         */
        private final String platform;
        private final String unitId;

        AdConfigEntry(String platform, String unitId) {
            this.platform = platform;
            this.unitId = unitId;
        }

        public String getPlatform() {
            return platform;
        }

        public String getUnitId() {
            return unitId;
        }
    }
}

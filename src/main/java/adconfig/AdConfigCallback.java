/*
 * Receives a placement's ad entries once they have been read.
 */
package adconfig;

import java.util.List;

public interface AdConfigCallback {
    void onConfigLoaded(List<AdConfigReader.AdConfigEntry> entries);
}

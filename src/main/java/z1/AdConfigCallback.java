/*
 * Callback that receives a list of waterfall entries in this package's AdConfigEntry form.
 */
package z1;

import java.util.List;

public interface AdConfigCallback {
    void onConfigsLoaded(List<AdConfigReader.AdConfigEntry> entries);
}

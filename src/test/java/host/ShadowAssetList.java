/*
 * Replaces the native asset listing on newer SDK levels. Each name the base listing returns is cut
 * at its first slash, and repeats are dropped while first-seen order is kept.
 */
package host;

import android.content.res.AssetManager;
import android.os.Build;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager14;

/**
 * The host's asset listing made to answer as a device does: AssetManager.list(dir) names the
 * folder's own entries (files and subfolders), where Robolectric 4.18.1 also names every file of
 * its subfolders ("01/a.png").
 */
@Implements(value = AssetManager.class, minSdk = Build.VERSION_CODES.UPSIDE_DOWN_CAKE, isInAndroidSdk = false)
public class ShadowAssetList extends ShadowArscAssetManager14 {

    @Implementation
    protected static String[] nativeList(long ptr, String path) throws IOException {
        // A null result passes through unchanged, so a folder the base listing does not know stays
        // unknown.
        String[] names = ShadowArscAssetManager14.nativeList(ptr, path);
        if (names == null) {
            return null;
        }
        // Example: "01/a.png", "01/b.png" and "x.png" give "01", then "x.png"; the LinkedHashSet
        // keeps the first "01" and drops the second.
        Set<String> entries = new LinkedHashSet<>();
        for (String name : names) {
            int slash = name.indexOf('/');
            entries.add(slash < 0 ? name : name.substring(0, slash));
        }
        return entries.toArray(new String[0]);
    }
}

/*
 * Reports how a save ended: the saved path and Uri, or the exception that stopped it.
 */
package imaging;

import android.net.Uri;

public class SaveSupport {

    public interface SaveCallback {
        void onSaved(String path, Uri uri);

        void onSaveFailed(Exception exception);
    }
}

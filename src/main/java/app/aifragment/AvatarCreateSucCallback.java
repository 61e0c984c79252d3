/*
 * Host callbacks: receive the finished image and a picked photo's Uri.
 */
package app.aifragment;

import android.graphics.Bitmap;
import android.net.Uri;

public interface AvatarCreateSucCallback {
    void onImageReady(Bitmap bitmap);

    void onPhotoPicked(Uri uri);
}

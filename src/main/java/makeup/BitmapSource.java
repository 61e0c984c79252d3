/*
 * Indexed bitmap provider: getBitmap(i) serves each i from 0 to getCount() minus one.
 */
package makeup;

import android.graphics.Bitmap;

public interface BitmapSource
{
    Bitmap getBitmap(int i);
    int getCount();
}

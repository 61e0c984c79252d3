/*
 * A single callback that receives the resulting Bitmap.
 */
package org.cyvirix.lib.filter.listener;

import android.graphics.Bitmap;

public interface OnPostFilteredListener {
    void postFiltered(Bitmap result);
}

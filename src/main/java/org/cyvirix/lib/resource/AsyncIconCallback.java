/*
 * Has two entry points, one for an item's icon and one for a group's, each identified by position.
 */
package org.cyvirix.lib.resource;

import android.graphics.Bitmap;

/**
 * Hears a resource's icon once it is loaded off the UI thread.
 */
public interface AsyncIconCallback {
    void refreshItem(int pos, Bitmap bitmap);

    void refreshGroup(int pos, Bitmap bitmap);
}

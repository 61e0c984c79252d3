/*
 * An image resource bean whose availability depends on where its image file lives.
 */
package org.cyvirix.lib.resource;

import android.content.Context;

import java.io.File;

import org.cyvirix.lib.io.FileLocation;

/**
 * A resource with an image, which the user may have liked; an image on the SD card has to be
 * downloaded there first.
 */
public class WBImageRes extends WBRes {
    protected String imageFileName;
    protected FileLocation imageLocation;
    protected boolean liked;

    public boolean isDownloaded(Context context) {
        // Any location other than SDCARD counts as present. On the SD card, imageFileName is read
        // as a path that must exist.
        return imageLocation != FileLocation.SDCARD || (imageFileName != null && new File(imageFileName).exists());
    }

    public boolean isLiked() {
        return liked;
    }
}

package com.obvivex.libbeautycommon.data;

import android.graphics.Bitmap;

/**
 * The bitmaps of one editing session, shared by the editor, the mask builders and the filters:
 * the loaded photo, its smoothed copy and the region masks built from the face points.
 */
public class BmpData {
    public static Bitmap sSrcBmp;
    public static Bitmap sFairBmp;
    public static Bitmap sFaceRegionBmp;
    public static Bitmap sAcneMarkBmp;
    public static Bitmap sHairRegionBmp;
    public static int sBmpWidth;
    public static int sBmpHeight;

    /**
     * Recycles every cached bitmap and clears the fields, so the next session starts empty.
     */
    public static void recycleAllCacheBmp() {
        recycle(sSrcBmp);
        recycle(sFairBmp);
        recycle(sFaceRegionBmp);
        recycle(sAcneMarkBmp);
        recycle(sHairRegionBmp);
        sSrcBmp = null;
        sFairBmp = null;
        sFaceRegionBmp = null;
        sAcneMarkBmp = null;
        sHairRegionBmp = null;
        sBmpWidth = 0;
        sBmpHeight = 0;
    }

    private static void recycle(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}

/*
 * getImageFromAssetsFile only forwards to the inherited loadAssetBitmap, so both names share one
 * asset-loading path.
 */
package com.garnobex.ai.utis;

import android.content.res.Resources;
import android.graphics.Bitmap;

import image.crop.BitmapUtils;

/**
 * Bitmap helpers under the name the AI asset images call.
 */
public class BitmapUtil extends BitmapUtils {

    /** Null for a missing or undecodable asset. */
    public static Bitmap getImageFromAssetsFile(Resources resources, String fileName) {
        return loadAssetBitmap(resources, fileName);
    }
}

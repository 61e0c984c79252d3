/*
 * Keeps an asset image path and the bitmap last loaded from it; both loaders strip a URL prefix
 * from the path, load synchronously through BitmapUtil, and overwrite the cached bitmap.
 */
package com.garnobex.ai.res;

import android.content.Context;
import android.graphics.Bitmap;

import com.garnobex.ai.utis.BitmapUtil;

import java.io.Serializable;

public class AIAssetImageRes implements Serializable {

    private String assetFileName;
    private Bitmap bitmap;

    public String getAssetFileName() {
        return assetFileName;
    }

    public void setAssetFileName(String assetFileName) {
        this.assetFileName = assetFileName;
    }

    public Bitmap getBitmapAsyn(Context context){
        bitmap = BitmapUtil.getImageFromAssetsFile(context.getResources(),assetFileName.replace("file:///android_asset/", ""));
        return bitmap;
    }

    /**
     * Strips the prefix together with groupName, so the group folder name is removed from the path
     * as well.
     */
    public Bitmap getBitmapGroupAsyn(Context context,String groupName){
        bitmap = BitmapUtil.getImageFromAssetsFile(context.getResources(),assetFileName.replace("file:///android_asset/"+groupName, ""));
        return bitmap;
    }
}

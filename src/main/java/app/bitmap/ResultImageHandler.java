/*
 * Turns the "data" bitmap in a returned Intent into a file Uri. It saves the bitmap through
 * BitmapStore under one fixed name, so each call replaces the previous file, then recycles the
 * bitmap.
 */
package app.bitmap;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;

public class ResultImageHandler {
    public static Uri extractResultUri(Context context,Intent data){
        Bundle mExtras = data.getExtras();
        Bitmap bitmap = (Bitmap) mExtras.get("data");
        String fileName = BitmapStore.saveBitmap(context,"ResultPic", bitmap);
        if(fileName!=null&&fileName!="") {
            File file = new File(fileName);
            Uri uri = Uri.fromFile(file);
            if(uri!=null){
                // Recycling happens only after the file is written, because the returned Uri
                // points at the file and no longer needs the in-memory pixels.
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                    bitmap = null;
                }
                return uri;
            }
        }
        return null;
    }
}

/*
 * Loads hat thumbnails from the bundled thumb folder by position. Through MaterialResProvider it
 * supplies the hat material list from the WBMaterialResStorage singleton.
 */
package makeup;

import android.content.Context;
import android.graphics.Bitmap;

import com.obvivex.libmakeup.data.WBMaterialResStorage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import material.MaterialRes;
import image.crop.BitmapUtils;

public class HatThumbnailSource implements BitmapSource, MaterialResProvider
{
    private Context context;
    private List<String> paths;

    public HatThumbnailSource(Context context) {
        this.context = context;
        try {
            String[] fileNames = context.getAssets().list("makeup/hat/thumb");
            // There is no null slot here, unlike the hat image list, so thumbnail 0 is the first
            // listed file.
            paths = new ArrayList<>();
            for (String name : fileNames) {
                paths.add("makeup/hat/thumb/" + name);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public List<MaterialRes> getMaterialResList() {
        return WBMaterialResStorage.getSingletonInstance().getHatMaterialRes();
    }
    
    @Override
    public Bitmap getBitmap(int index) {
        // The asset-relative path is loaded through the app resources, and an index out of range
        // throws from List.get.
        return BitmapUtils.loadAssetBitmap(context.getResources(), paths.get(index));
    }

    @Override
    public int getCount() {
        return paths.size();
    }
}

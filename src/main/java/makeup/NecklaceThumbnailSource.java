/*
 * Loads necklace thumbnails from the bundled thumb folder by position. Through MaterialResProvider
 * it supplies the necklace material list from the WBMaterialResStorage singleton.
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

public class NecklaceThumbnailSource implements BitmapSource, MaterialResProvider
{
    private Context context;
    private List<String> paths;

    public NecklaceThumbnailSource(Context context) {
        this.context = context;

        try {
            String[] fileNames = context.getAssets().list("makeup/necklace/thumb");
            // There is no null slot here, so thumbnail 0 is the first listed file, whereas the
            // necklace material source puts its first asset at index 1.
            paths = new ArrayList<>();
            for (String name : fileNames) {
                paths.add("makeup/necklace/thumb/" + name);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public List<MaterialRes> getMaterialResList() {
        return WBMaterialResStorage.getSingletonInstance().getNecklaceMaterialRes();
    }

    @Override
    public Bitmap getBitmap(int position) {
        // A position out of range throws from List.get.
        return BitmapUtils.loadAssetBitmap(context.getResources(), paths.get(position));
    }

    @Override
    public int getCount() {
        return paths.size();
    }
}

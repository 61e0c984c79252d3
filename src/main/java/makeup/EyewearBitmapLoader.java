/*
 * Gives eyewear images through a MaterialBitmapLoader. The constructor gives the loader the stored
 * eyewear materials and a path list made of a null slot followed by the files under
 * makeup/eyewear/res. getBitmap and getCount pass straight to the loader, so the count is the
 * loader's own, not the size of the asset list.
 */
package makeup;

import android.content.Context;
import android.graphics.Bitmap;

import com.obvivex.libmakeup.data.WBMaterialResStorage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Eyewear source combining bundled assets with downloaded eyewear materials.
 */
public class EyewearBitmapLoader implements BitmapSource
{
    private MaterialBitmapLoader materialSource;

    public EyewearBitmapLoader(Context context) {
        materialSource = new MaterialBitmapLoader(context);
        try {
            String[] filenames = context.getAssets().list("makeup/eyewear/res");
            List<String> filePathes = new ArrayList<>();
            // Index 0 is a null entry; bundled files start at index 1 and materials follow them.
            filePathes.add(null);
            for (String name : filenames) {
                filePathes.add("makeup/eyewear/res/" + name);
            }
            materialSource.setPaths(filePathes);
            materialSource.setMaterials(WBMaterialResStorage.getSingletonInstance().getEyeWearMaterialRes());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Bitmap getBitmap(int index) {
        return materialSource.getPicsjoinBitmap(index);
    }

    @Override
    public int getCount() {
        return materialSource.getCount();
    }
}

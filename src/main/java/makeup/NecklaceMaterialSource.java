/*
 * Exposes necklace overlays as one indexed list through a MaterialBitmapLoader: a null slot, then
 * the bundled necklace assets, then necklace materials from the WBMaterialResStorage singleton.
 */
package makeup;

import android.content.Context;
import android.graphics.Bitmap;

import com.obvivex.libmakeup.data.WBMaterialResStorage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class NecklaceMaterialSource implements BitmapSource
{
    private MaterialBitmapLoader materialSource;

    public NecklaceMaterialSource(Context context) {
        materialSource = new MaterialBitmapLoader(context);
        try {
            String[] filenames = context.getAssets().list("makeup/necklace/res");
            List<String> filePathes = new ArrayList<>();
            // Slot 0 is null, so the asset files begin at index 1.
            filePathes.add(null);
            for (String name : filenames) {
                filePathes.add("makeup/necklace/res/" + name);
            }
            materialSource.setPaths(filePathes);
            materialSource.setMaterials(WBMaterialResStorage.getSingletonInstance().getNecklaceMaterialRes());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Bitmap getBitmap(int index) {
        // For a stored material, this loads the first file in its folder whose lowercased name
        // contains picsjoin.
        return materialSource.getPicsjoinBitmap(index);
    }

    @Override
    public int getCount() {
        return materialSource.getCount();
    }
}

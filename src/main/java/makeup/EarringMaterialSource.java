/*
 * Exposes earring overlays as one indexed list through a MaterialBitmapLoader: a null slot, then
 * the bundled earring assets, then earring materials from the WBMaterialResStorage singleton.
 */
package makeup;

import android.content.Context;
import android.graphics.Bitmap;

import com.obvivex.libmakeup.data.WBMaterialResStorage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class EarringMaterialSource implements BitmapSource
{
    private MaterialBitmapLoader materialSource;

    public EarringMaterialSource(Context context) {
        materialSource = new MaterialBitmapLoader(context);
        try {
            String[] filenames = context.getAssets().list("makeup/earring/res");
            List<String> filePathes = new ArrayList<>();
            // Slot 0 is null, so the asset files begin at index 1.
            filePathes.add(null);
            for (String filename : filenames) {
                filePathes.add("makeup/earring/res/" + filename);
            }
            materialSource.setPaths(filePathes);
            materialSource.setMaterials(WBMaterialResStorage.getSingletonInstance().getEarringMaterialRes());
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

/*
 * Serves eye contact overlays as one indexed list through a MaterialBitmapLoader: null at slot 0,
 * then the bundled eyecontact assets, then eye contact materials from the WBMaterialResStorage
 * singleton.
 */
package makeup;

import android.content.Context;
import android.graphics.Bitmap;

import com.obvivex.libmakeup.data.WBMaterialResStorage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class EyeContactSource implements BitmapSource
{
    private MaterialBitmapLoader materialSource;

    public EyeContactSource(Context context) {
        materialSource = new MaterialBitmapLoader(context);

        // The list is built outside the try, so a failed asset listing still gives the loader the
        // null slot and the stored materials.
        List<String> filePathes = new ArrayList<>();
        filePathes.add(null);
        try {
            String[] filenames = context.getAssets().list("makeup/eyecontact/res");
            for (String name : filenames) {
                filePathes.add("makeup/eyecontact/res/" + name);
            }
        } catch(IOException e) {
            e.printStackTrace();
        }

        materialSource.setPaths(filePathes);
        materialSource.setMaterials(WBMaterialResStorage.getSingletonInstance().getEyecontactMaterialResList());
    }

    public boolean isAvailable(int index) {
        // True for every asset slot, including 0. For a stored material it is true only if the
        // material's folder holds a file named with picsjoin.
        return materialSource.isPicsjoinAvailable(index);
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

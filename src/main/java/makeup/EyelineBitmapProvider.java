/*
 * Puts eyeliner style images from two sources behind one index. The constructor lists the files
 * under makeup/eyeline/res after a null first slot. It hands that list and the stored eyeline
 * materials to a MaterialBitmapLoader. hasItem and getBitmap pass the same position on to that
 * loader.
 */
package makeup;

import android.content.Context;
import android.graphics.Bitmap;

import com.obvivex.libmakeup.data.WBMaterialResStorage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Eyeliner styles: index 0 is a null "none" slot, then assets, then downloaded materials.
 */
public class EyelineBitmapProvider {
    private MaterialBitmapLoader store;

    public EyelineBitmapProvider(Context context) {
        store = new MaterialBitmapLoader(context);

        List<String> paths = new ArrayList<>();
        // Placeholder so index 0 means no eyeliner and asset indices start at 1.
        paths.add(null);
        try {
            String[] items = context.getAssets().list("makeup/eyeline/res");
            for (String item : items) {
                paths.add("makeup/eyeline/res/" + item);
            }
        } catch (IOException e) {
            // If listing fails, the list holds only the null slot, and it is still handed to the
            // loader along with the materials.
            e.printStackTrace();
        }
        store.setPaths(paths);
        store.setMaterials(WBMaterialResStorage.getSingletonInstance().getEyelineMaterialResList());
    }

    public boolean hasItem(int position) {
        return store.isPicsjoinAvailable(position);
    }

    public Bitmap getBitmap(int i) {
        return store.getPicsjoinBitmap(i);
    }
}

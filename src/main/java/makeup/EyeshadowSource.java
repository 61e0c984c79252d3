/*
 * Builds the eyeshadow image list for a MaterialBitmapLoader. The list is a null slot at position
 * 0, then the files in the bundled eyeshadow asset folder, then the eyeshadow materials from
 * shared storage. Every public method forwards its position to the loader unchanged.
 */
package makeup;

import android.content.Context;
import android.graphics.Bitmap;

import com.obvivex.libmakeup.data.WBMaterialResStorage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class EyeshadowSource implements BitmapSource {
    private MaterialBitmapLoader store;

    public EyeshadowSource(Context context) {
        store = new MaterialBitmapLoader(context);

        // 本地
        List<String> paths = new ArrayList<>();
        // Keeps position 0 empty, so bundled files start at 1, and stored materials follow the
        // last bundled file.
        paths.add(null);
        try {
            String[] items = context.getAssets().list("makeup/eyeshadow/res");
            for (String item : items) {
                paths.add("makeup/eyeshadow/res/" + item);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        store.setPaths(paths);
        store.setMaterials(WBMaterialResStorage.getSingletonInstance().getEyeshadowMaterialResList());
    }

    public boolean hasItem(int position) {
        // Uses the same combined positions as getBitmap and getCount.
        return store.isPicsjoinAvailable(position);
    }

    @Override
    public Bitmap getBitmap(int i) {
        return store.getPicsjoinBitmap(i);
    }

    @Override
    public int getCount() {
        return store.getCount();
    }
}

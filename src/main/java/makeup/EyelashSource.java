/*
 * Builds the eyelash image list for a MaterialBitmapLoader. The list is a null first slot, then
 * every file in the bundled eyelash asset folder, then the eyelash materials from shared storage.
 * hasItem, getBitmap and getCount all use that combined indexing, so position 0 refers to the null
 * slot.
 */
package makeup;

import android.content.Context;
import android.graphics.Bitmap;

import com.obvivex.libmakeup.data.WBMaterialResStorage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 睫毛
 */
public class EyelashSource implements BitmapSource {
    private MaterialBitmapLoader store;

    public EyelashSource(Context context) {
        store = new MaterialBitmapLoader(context);

        // 本地
        List<String> paths = new ArrayList<>();
        // This placeholder puts the bundled files at index 1 onward; removing it would shift every
        // later position down by one.
        paths.add(null);
        try {
            String[] items = context.getAssets().list("makeup/eyelash/res");
            for (String item : items) {
                paths.add("makeup/eyelash/res/" + item);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        store.setPaths(paths);
        store.setMaterials(WBMaterialResStorage.getSingletonInstance().getEyelashMaterialResList());
    }

    public boolean hasItem(int position) {
        // The position uses the same combined indexing as getBitmap, so the two stay consistent
        // for any index.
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

/*
 * Builds the eyelid image list for a MaterialBitmapLoader. The list is a null slot at position 0,
 * then the bundled eyelid asset files, then the eyelid materials from shared storage. The public
 * methods pass positions straight to the loader in that layout.
 */
package makeup;

import android.content.Context;
import android.graphics.Bitmap;

import com.obvivex.libmakeup.data.WBMaterialResStorage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class EyelidSource implements BitmapSource {
    private MaterialBitmapLoader store;

    public EyelidSource(Context context){
        store = new MaterialBitmapLoader(context);

        // 本地
        List<String> paths = new ArrayList<>();
        // Reserves position 0, so the first bundled eyelid file is position 1 and the stored
        // materials come after all bundled files.
        paths.add(null);
        try {
            String [] items = context.getAssets().list("makeup/eyelid/res");
            for (String item : items) {
                paths.add("makeup/eyelid/res/" + item);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        store.setPaths(paths);
        store.setMaterials(WBMaterialResStorage.getSingletonInstance().getEyelidMaterialResList());
    }

    public boolean hasItem(int position) {
        // Availability is decided by the loader using the same positions that getBitmap accepts.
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

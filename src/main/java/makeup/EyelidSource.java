package makeup;

import android.content.Context;
import android.graphics.Bitmap;

import com.obvivex.libmakeup.data.WBMaterialResStorage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Eyelid bitmaps: index 0 is a null "none" slot, then assets, then downloaded materials.
 */
public class EyelidSource implements BitmapSource {
    private MaterialBitmapLoader store;

    public EyelidSource(Context context){
        store = new MaterialBitmapLoader(context);

        // 本地
        List<String> paths2 = new ArrayList<>();
        // Placeholder so index 0 means no eyelid and asset indices start at 1.
        paths2.add(null);
        try {
            String [] items = context.getAssets().list("makeup/eyelid/res");
            for (String item : items) {
                paths2.add("makeup/eyelid/res/" + item);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        store.setPaths(paths2);
        store.setMaterials(WBMaterialResStorage.getSingletonInstance().getEyelidMaterialResList());
    }

    public boolean hasItem(int position) {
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

/*
 * Lists the bundled eyelash thumbnails and decodes one by its position in the listing. It also
 * returns the eyelash material list from shared storage, the same list that EyelashSource hands to
 * its loader.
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

public class EyelashThumbSource implements BitmapSource, MaterialResProvider {
    private List<String> paths;
    private Context context;

    public EyelashThumbSource(Context context) {
        this.context = context;
        try {
            String[] items = context.getResources().getAssets().list("makeup/eyelash/thumb");
            // Unlike EyelashSource, no null slot is added here, so thumbnail position 0 is the
            // first bundled file.
            paths = new ArrayList<>();
            for (String item : items) {
                paths.add("makeup/eyelash/thumb/" + item);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public List<MaterialRes> getMaterialResList() {
        return WBMaterialResStorage.getSingletonInstance().getEyelashMaterialResList();
    }

    @Override
    public Bitmap getBitmap(int i) {
        // Each call loads from the stored asset path; an index outside 0 to getCount()-1 makes
        // List.get throw.
        return BitmapUtils.loadAssetBitmap(context.getResources(), paths.get(i));
    }

    @Override
    public int getCount() {
        return paths.size();
    }
}

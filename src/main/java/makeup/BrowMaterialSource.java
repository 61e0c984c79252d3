/*
 * Gathers brow overlays from two places, bundled assets and brow materials from the
 * WBMaterialResStorage singleton, and exposes them as one indexed list through a
 * MaterialBitmapLoader. A ParamSource is filled the same way from the brow param folder and the
 * same material list. getParamPath and isAvailable query it with the same index that getBitmap
 * uses.
 */
package makeup;

import android.content.Context;
import android.graphics.Bitmap;

import com.obvivex.libmakeup.data.WBMaterialResStorage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BrowMaterialSource implements BitmapSource
{
    private MaterialBitmapLoader materialSource;
    private ParamSource paramSource;

    public BrowMaterialSource(Context context) {
        materialSource = new MaterialBitmapLoader(context);
        paramSource = new ParamSource(context);

        try {
            String[] fileNames = context.getAssets().list("makeup/brow/res");
            List<String> bitmapPaths = new ArrayList<>();
            // Null at slot 0, so the first asset file is at index 1.
            bitmapPaths.add(null);
            for (String name : fileNames) {
                bitmapPaths.add("makeup/brow/res/" + name);
            }
            materialSource.setPaths(bitmapPaths);
            // The loader places stored materials after all asset paths in the index.
            materialSource.setMaterials(WBMaterialResStorage.getSingletonInstance().getBrowMaterialResList());

            String[] paramNames = context.getAssets().list("makeup/brow/param");
            List<String> paramPaths = new ArrayList<>();
            paramPaths.add(null);
            for (String name : paramNames) {
                paramPaths.add("makeup/brow/param/" + name);
            }
            paramSource.setPaths(paramPaths);
            paramSource.setMaterials(WBMaterialResStorage.getSingletonInstance().getBrowMaterialResList());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public String getParamPath(int index) {
        return paramSource.getItemText(index);
    }

    @Override
    public Bitmap getBitmap(int index) {
        return materialSource.getPicsjoinBitmap(index);
    }

    public boolean isAvailable(int index) {
        // A brow counts as available only when both the picsjoin image and the parameter entry are
        // reported present at this index.
        return materialSource.isPicsjoinAvailable(index) && paramSource.hasItemFile(index);
    }

    @Override
    public int getCount() {
        return materialSource.getCount();
    }
}

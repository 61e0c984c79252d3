/*
 * Serves hat overlays by index through a MaterialBitmapLoader: a null slot, then the bundled hat
 * assets, then hat materials from the WBMaterialResStorage singleton. A ParamSource is filled the
 * same way from the hat param folder and the same materials. getParamPath reads it with the same
 * index that getBitmap uses.
 */
package makeup;

import android.content.Context;
import android.graphics.Bitmap;

import com.obvivex.libmakeup.data.WBMaterialResStorage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class HatMakeupSource implements BitmapSource
{
    private MaterialBitmapLoader materialSource;
    private ParamSource paramSource;

    public HatMakeupSource(Context context) {
        materialSource = new MaterialBitmapLoader(context);
        paramSource = new ParamSource(context);
        try {
            String[] fileNames = context.getAssets().list("makeup/hat/res");
            List<String> filePathes = new ArrayList<>();
            // Null at slot 0, so assets begin at index 1 in both lists.
            filePathes.add(null);
            for (String name : fileNames) {
                filePathes.add("makeup/hat/res/" + name);
            }
            materialSource.setPaths(filePathes);
            materialSource.setMaterials(WBMaterialResStorage.getSingletonInstance().getHatMaterialRes());

            // This listing sits inside the same try, so if listing the res folder throws, the
            // param source receives no paths and no materials.
            String[] paramFileNames = context.getAssets().list("makeup/hat/param");
            List<String> paramFilePathes = new ArrayList<>();
            paramFilePathes.add(null);
            for (String name : paramFileNames) {
                paramFilePathes.add("makeup/hat/param/" + name);
            }
            paramSource.setPaths(paramFilePathes);
            paramSource.setMaterials(WBMaterialResStorage.getSingletonInstance().getHatMaterialRes());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public String getParamPath(int index)
    {
        return paramSource.getItemText(index);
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

/*
 * Lists eyeshadow thumbnails under makeup/eyeshadow/thumb, and getBitmap loads the asset at
 * position i of that list. getCount covers these files only. Downloaded eyeshadow materials come
 * from the shared WBMaterialResStorage through getMaterialResList, which reads it fresh on each
 * call. No null slot is added, so index 0 is the first listed file.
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

/**
 * Eyeshadow thumbnails from assets only; downloaded items come through getMaterialResList.
 */
public class EyeshadowStyleSource implements BitmapSource, MaterialResProvider {
    private List<String> paths;
    private Context context;

    public EyeshadowStyleSource(Context context) {
        this.context = context;

        // Created before listing, so an IOException still leaves an empty, usable list.
        paths = new ArrayList<>();
        try {
            String[] items = this.context.getAssets().list("makeup/eyeshadow/thumb");
            for (String item : items) {
                paths.add("makeup/eyeshadow/thumb/" + item);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public List<MaterialRes> getMaterialResList() {
        return WBMaterialResStorage.getSingletonInstance().getEyeshadowMaterialResList();
    }

    @Override
    public Bitmap getBitmap(int i) {
        // An index outside 0 to getCount() - 1 makes List.get throw IndexOutOfBoundsException.
        return BitmapUtils.loadAssetBitmap(context.getResources(), paths.get(i));
    }

    @Override
    public int getCount() {
        return paths.size();
    }
}

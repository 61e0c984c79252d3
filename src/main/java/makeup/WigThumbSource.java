/*
 * Lists the bundled wig thumbnails, decodes one by position and exposes the raw path list. It also
 * returns the wig material list from shared storage, the same list WigSource hands to its loaders.
 * There is no null slot, so thumbnail position 0 is the first bundled file.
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
 * 假发
 */
public class WigThumbSource implements BitmapSource, MaterialResProvider {
    private Context context;
    private List<String> paths;

    public WigThumbSource(Context context) {
        this.context = context;

        // The list is created before the try, so an IOException leaves it empty rather than null
        // and getCount returns 0.
        paths = new ArrayList<>();
        try {
            String[] items = context.getAssets().list("makeup/wig/thumb");
            paths = new ArrayList<>();
            for (String item : items) {
                paths.add("makeup/wig/thumb/" + item);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    @Override
    public List<MaterialRes> getMaterialResList() {
        return WBMaterialResStorage.getSingletonInstance().getWigMaterialResList();
    }

    @Override
    public Bitmap getBitmap(int i) {
        // Each call loads from the stored asset path; an index outside the listing makes List.get
        // throw.
        return BitmapUtils.loadAssetBitmap(context.getResources(), paths.get(i));
    }

    /*获取thumb*/
    public List<String> getPaths() {
        // Returns the field itself, not a copy, so a caller that changes it also changes what
        // getCount and getBitmap see.
        return paths;
    }

    @Override
    public int getCount() {
        return paths.size();
    }
}

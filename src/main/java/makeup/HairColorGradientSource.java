/*
 * Serves hair-style materials from storage for one gender, looking up bitmaps and JSON
 * color-gradient parameters by the same index. It builds on WigSource only through its no-argument
 * constructor. Because getParam, getBitmap and getCount are all overridden, none of WigSource's
 * own loaders are touched. Both path lists are empty, so index 0 maps directly to the first stored
 * material.
 */
package makeup;

import android.content.Context;
import android.graphics.Bitmap;

import com.alibaba.fastjson.JSON;
import com.obvivex.libmakeup.data.HairColorGradientParam;
import com.obvivex.libmakeup.data.WBMaterialResStorage;

import java.util.ArrayList;
import java.util.List;

import material.MaterialRes;

/**
 * 染发
 */
public class HairColorGradientSource extends WigSource {
    private MaterialBitmapLoader bitmapLoader;
    private ParamSource paramSource;

    public HairColorGradientSource(Context context, WBMaterialResStorage.Gender gender) {
        bitmapLoader = new MaterialBitmapLoader(context);
        List<String> bitmapPaths = new ArrayList<>();
        // An empty path list means there are no bundled assets and no null slot, unlike WigSource.
        bitmapLoader.setPaths(bitmapPaths);
        List<MaterialRes> materials = WBMaterialResStorage.getSingletonInstance().getHairStyleStoreMaterialResList(gender);
        bitmapLoader.setMaterials(materials);

        List<String> paramPaths = new ArrayList<>();
        paramSource = new ParamSource(context);
        paramSource.setPaths(paramPaths);
        // The same material list feeds both loaders, so a bitmap and its parameter file share an
        // index.
        paramSource.setMaterials(materials);
    }

    /**
     * Gives null when the text is missing or parsing throws; the error is only printed.
     */
    @Override
    public HairColorGradientParam getParam(int index) {
        String json = paramSource.getItemText(index);
        HairColorGradientParam param = null;
        try {
            param = JSON.parseObject(json, HairColorGradientParam.class);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return param;
    }

    /**
     * There is no index-0 shortcut as in WigSource, because no null slot was added here.
     */
    @Override
    public Bitmap getBitmap(int i) {
        return bitmapLoader.getPicsjoinBitmap(i);
    }


    @Override
    public int getCount() {
        return bitmapLoader.getCount();
    }
}

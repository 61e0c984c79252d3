/*
 * Pairs each wig image with a JSON hair-color-gradient parameter file by giving both the same
 * index layout. That layout is a null slot, then the bundled asset files, then the wig materials
 * from shared storage. Images go through a MaterialBitmapLoader and parameters through a
 * ParamSource. The no-argument constructor leaves both helpers null; HairColorGradientSource uses
 * it and overrides every method that would touch them.
 */
package makeup;

import android.content.Context;
import android.graphics.Bitmap;

import com.alibaba.fastjson.JSON;
import com.obvivex.libmakeup.data.HairColorGradientParam;
import com.obvivex.libmakeup.data.WBMaterialResStorage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 假发
 */
public class WigSource implements BitmapSource {
    private MaterialBitmapLoader store;
    private ParamSource paramSource;

    public WigSource(Context context) {
        store = new MaterialBitmapLoader(context);

        // 本地
        List<String> bitmapPaths = new ArrayList<>();
        // Index 0 holds no image; getBitmap returns null for it before reaching the loader.
        bitmapPaths.add(null);
        try {
            String[] items = context.getAssets().list("makeup/wig/res");
            for (String item : items) {
                bitmapPaths.add("makeup/wig/res/" + item);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        store.setPaths(bitmapPaths);
        store.setMaterials(WBMaterialResStorage.getSingletonInstance().getWigMaterialResList());

        List<String> paramPaths = new ArrayList<>();
        // Must mirror the null slot in bitmapPaths, or params shift by one relative to bitmaps.
        paramPaths.add(null);
        try {
            String[] items = context.getAssets().list("makeup/wig/param");
            for (String item : items) {
                paramPaths.add("makeup/wig/param/" + item);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        paramSource = new ParamSource(context);
        paramSource.setPaths(paramPaths);
        // Uses the same material list as the bitmap loader, so material positions line up between
        // images and parameters.
        paramSource.setMaterials(WBMaterialResStorage.getSingletonInstance().getWigMaterialResList());
    }

    /**
     * Reads the parameter text at index and parses it; a parse failure is printed and gives null.
     */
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
     * Leaves store and paramSource null. getParam, getCount and getBitmap with a nonzero index
     * then throw NullPointerException unless a subclass overrides them.
     */
    public WigSource() {
    }

    @Override
    public Bitmap getBitmap(int i) {
        // Handles the null slot directly, so callers get null for index 0 without a load attempt.
        if (i == 0) {
            return null;
        }

        return store.getPicsjoinBitmap(i);
    }

    @Override
    public int getCount() {
        return store.getCount();
    }
}

/*
 * Lists the face contour thumbnail assets and loads them by position. Through MaterialResProvider
 * it also hands out the contour material list from the WBMaterialResStorage singleton.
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

public class ContourThumbnailSource implements BitmapSource, MaterialResProvider
{
    private Context context;
    private List<String> paths;

    public ContourThumbnailSource(Context context) {
        this.context =  context;

        try {
            String[] fileNames = context.getResources().getAssets().list("makeup/face_contour_pattern_thumb");
            // There is no null slot here, so position 0 is the first listed thumbnail.
            paths = new ArrayList<>();
            for (String name : fileNames) {
                paths.add("makeup/face_contour_pattern_thumb/" + name);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public List<MaterialRes> getMaterialResList() {
        return WBMaterialResStorage.getSingletonInstance().getContourMaterialResList();
    }

    @Override
    public Bitmap getBitmap(int index) {
        // Paths are asset-relative, such as makeup/face_contour_pattern_thumb/ plus the file name,
        // and are loaded through the app resources. A position out of range throws from List.get.
        return BitmapUtils.loadAssetBitmap(context.getResources(), paths.get(index));
    }

    @Override
    public int getCount() {
        return paths.size();
    }
}

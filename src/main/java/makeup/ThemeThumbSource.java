/*
 * Lists the bundled theme thumbnails, optionally followed by the female theme thumbnails, and ends
 * with one extra entry for a more image. It also returns the subject material list, which is the
 * list ThemeManager uses for its stored themes. Unlike ThemeManager, there is no null slot, so
 * thumbnail position 0 is the first bundled file.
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

public class ThemeThumbSource implements BitmapSource, MaterialResProvider {
    private List<String> paths;
    private Context context;

    public ThemeThumbSource(Context context) {
        this.context = context;

        // theme本地
        paths = new ArrayList<>();
        try {
            paths = new ArrayList<>();
            String[] items = this.context.getAssets().list("makeup/theme/thumb");
            for (String item : items) {
                paths.add("makeup/theme/thumb/" + item);
            }

            // Uses the same static flag as ThemeManager, so both include the same set of bundled
            // folders.
            if (ThemeManager.hasFemaleThemes) {
                items = this.context.getAssets().list("makeup/themef/thumb");
                for (String item : items) {
                    paths.add("makeup/themef/thumb/" + item);
                }
            }

            // Appended after all listed thumbnails, so when listing succeeds getCount is their
            // number plus one; if listing throws, this entry is skipped too.
            paths.add("makeup/theme/thumb_more.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public List<MaterialRes> getMaterialResList() {
        return WBMaterialResStorage.getSingletonInstance().getSubjectMaterialResList();
    }

    @Override
    public Bitmap getBitmap(int i) {
        return BitmapUtils.loadAssetBitmap(context.getResources(), paths.get(i));
    }

    @Override
    public int getCount() {
        return paths.size();
    }
}

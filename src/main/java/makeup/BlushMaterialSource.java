/*
 * Lists the blush asset folder once, when constructed, and loads its images by position, with
 * position 0 held as an empty entry ahead of the files.
 */
package makeup;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import image.crop.BitmapUtils;

public class BlushMaterialSource implements BitmapSource
{
    private Context context;
    private List<String> paths;

    public BlushMaterialSource(Context context) {
        this.context = context;
        paths = new ArrayList<>();

        try {
            String[] fileNames = this.context.getAssets().list("makeup/blush/res");
            paths = new ArrayList<>();
            // Slot 0 holds null, so the first asset file is at position 1; two files in the folder
            // give a count of 3.
            paths.add(null);
            for (String name : fileNames) {
                paths.add("makeup/blush/res/" + name);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Bitmap getBitmap(int index) {
        if (index >= 0 && index < paths.size()) {
            return BitmapUtils.loadAssetBitmap(context.getResources(), paths.get(index));
        } else {
            return null;
        }
    }

    /**
     * Uses the same bounds test as getBitmap, and the null slot 0 counts as valid.
     */
    public boolean isValidIndex(int index)
    {
        return index >= 0 && index < paths.size();
    }

    @Override
    public int getCount() {
        return paths.size();
    }
}

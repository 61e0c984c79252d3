/*
 * Lists the blush thumbnail assets once, when constructed, and loads them by position; there is no
 * leading null slot, so position 0 is the first listed file.
 */
package makeup;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import image.crop.BitmapUtils;

public class BlushThumbnailSource implements BitmapSource
{
    private Context context;
    private List<String> paths;

    public BlushThumbnailSource(Context context) {
        this.context = context;
        paths = new ArrayList<>();

        try {
            String[] fileNames = this.context.getAssets().list("makeup/blush/thumb");
            paths = new ArrayList<>();
            for (String name : fileNames) {
                paths.add("makeup/blush/thumb/" + name);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Bitmap getBitmap(int index) {
        // No bounds check here, so an index outside 0 to getCount() minus one throws from
        // List.get.
        return BitmapUtils.loadAssetBitmap(context.getResources(), paths.get(index));
    }

    @Override
    public int getCount() {
        return paths.size();
    }
}

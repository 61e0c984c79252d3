/*
 * Lists the brow thumbnail assets once, when constructed, and loads each one by position, with no
 * null slot, so position 0 is the first listed file.
 */
package makeup;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import image.crop.BitmapUtils;

public class BrowThumbnailSource implements BitmapSource
{
    private Context context;
    private List<String> paths;

    public BrowThumbnailSource(Context context) {
        this.context = context;

        // The list is created before the try, so a failed asset listing leaves it empty and
        // getCount returns 0.
        paths = new ArrayList<>();
        try {
            String[] assetsPaths = context.getAssets().list("makeup/brow/thumb");
            for (String name : assetsPaths) {
                paths.add("makeup/brow/thumb/" + name);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Bitmap getBitmap(int index) {
        return BitmapUtils.loadAssetBitmap(context.getResources(), paths.get(index));
    }

    @Override
    public int getCount() {
        return paths.size();
    }
}

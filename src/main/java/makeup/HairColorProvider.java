/*
 * Lists the files under makeup/haircolor/thumb and loads each one by its list position. No null
 * entry is added, so any "none" image has to be one of the listed files. getCount is the number of
 * listed files, and a listing failure leaves it at 0.
 */
package makeup;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import image.crop.BitmapUtils;

/**
 * Hair colour thumbnails: entry 0 is "none", entry i + 1 shows HairColorPalette colour i.
 */
public class HairColorProvider implements BitmapSource {
    private Context context;
    private List<String> paths;

    public HairColorProvider(Context context) {
        this.context = context;
        paths = new ArrayList<>();
        try {
            String[] items = context.getAssets().list("makeup/haircolor/thumb");
            for (String item : items) {
                paths.add("makeup/haircolor/thumb/" + item);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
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

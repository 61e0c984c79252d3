/*
 * Lists the bundled hair-color swatch images and decodes one by its position in that listing. No
 * material list is involved, so the count equals the number of files in that asset folder.
 */
package makeup;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import image.crop.BitmapUtils;

/*发色*/
public class WigColorThumbSource implements BitmapSource {
    private Context context;
    private List<String> paths;

    public WigColorThumbSource(Context context) {
        this.context = context;
        // 发色
        paths = new ArrayList<>();
        try {
            String[] items = context.getAssets().list("makeup/wig/wig_color_thumb");
            paths = new ArrayList<>();
            for (String item : items) {
                paths.add("makeup/wig/wig_color_thumb/" + item);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    @Override
    public Bitmap getBitmap(int i) {
        // The index goes straight into the listing; anything outside 0 to getCount()-1 makes
        // List.get throw.
        return BitmapUtils.loadAssetBitmap(context.getResources(), paths.get(i));
    }

    @Override
    public int getCount() {
        return paths.size();
    }
}

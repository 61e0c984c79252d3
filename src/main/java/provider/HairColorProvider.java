/*
 * Makes a 48x48 bitmap filled with one table colour, indexed the same as the colour table.
 */
package provider;

import android.content.Context;
import android.graphics.Bitmap;

import app.resource.ParamProvider;

/**
 * A swatch for each colour of the hair colour table; the first (white) is "no colour".
 */
public class HairColorProvider implements ThumbnailProvider {
    private final ParamProvider colors = new ParamProvider();

    public HairColorProvider(Context context) {
    }

    @Override
    public Bitmap getBitmap(int i) {
        // A new bitmap is made on every call; nothing is cached.
        Bitmap swatch = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        swatch.eraseColor(colors.getColor(i));
        return swatch;
    }

    @Override
    public int getCount() {
        return colors.getCount();
    }
}

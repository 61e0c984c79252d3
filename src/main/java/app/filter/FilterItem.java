/*
 * Places the hair bitmap with a base matrix sized from the photo size in BmpData, and ties whether
 * its handles show to selection, applying that only once a bitmap exists.
 */
package app.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.obvivex.libbeautycommon.data.BmpData;

import app.overlay.TransformableLayer;

/**
 * The hairstyle layer: the hair bitmap placed over the photo, half the photo's width wide and centred
 * at a third of its height; the user then moves, turns, scales and flips it.
 */
public class FilterItem extends TransformableLayer {
    private boolean selected;
    private boolean hasBitmap;

    public FilterItem(Context context) {
        super(context);
    }

    /**
     * A selected layer shows its handles; before its first bitmap that waits for the bitmap.
     */
    void setSelected(boolean selected) {
        this.selected = selected;
        if (hasBitmap) getState().setEditable(selected);
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        super.setBitmap(bitmap);
        // Because the flag is set after super.setBitmap and selected is applied again, a selection
        // made before any bitmap takes effect now.
        hasBitmap = true;
        getState().setEditable(selected);
    }

    @Override
    protected Matrix createBaseMatrix() {
        Matrix matrix = new Matrix();
        float[] center = getCenterPoint();
        // With no photo width yet, the identity matrix is returned.
        if (BmpData.sBmpWidth > 0) {
            // Twice the centre's x is taken as the layer width; for example, a 1000 px photo and a
            // centre x of 200 give a scale of 500/400 = 1.25.
            float scale = BmpData.sBmpWidth * 0.5f / (center[0] * 2);
            matrix.setScale(scale, scale, center[0], center[1]);
            matrix.postTranslate(BmpData.sBmpWidth / 2f - center[0], BmpData.sBmpHeight / 3f - center[1]);
        }
        return matrix;
    }
}

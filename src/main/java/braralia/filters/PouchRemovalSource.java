/*
 * Renders the pouch face mask on request with PouchMaskBuilder, using the pouch chain's face
 * points and a mutable ARGB_4444 copy of the shared source bitmap.
 */
package braralia.filters;

import android.graphics.Bitmap;

import app.facepaint.BitmapProvider;
import app.facepaint.PouchMaskBuilder;

import com.obvivex.libbeautycommon.data.BmpData;

class PouchRemovalSource implements BitmapProvider {
    final PouchRemovalCallback pouchRemoval;

    PouchRemovalSource(PouchRemovalCallback pouchRemoval) {
        this.pouchRemoval = pouchRemoval;
    }

    @Override
    public Bitmap getBitmap() {
        try {
            PouchMaskBuilder effect = new PouchMaskBuilder(pouchRemoval.pouch.points, BmpData.sSrcBmp.copy(Bitmap.Config.ARGB_4444, true));
            return effect.render();
        } catch (Exception e) {
            return null;
        }
    }
}

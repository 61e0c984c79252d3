/*
 * Produces the brow filter's face bitmap on request by rendering a ContextBitmapEffect over a
 * mutable ARGB_4444 copy of the shared source bitmap.
 */
package braralia.filters;

import android.graphics.Bitmap;

import app.facepaint.BitmapProvider;
import app.facepaint.ContextBitmapEffect;

import com.obvivex.libbeautycommon.data.BmpData;

class CopiedBitmapSource implements BitmapProvider {
    final BeautyFilterCallback beauty;

    CopiedBitmapSource(BeautyFilterCallback beauty) {
        this.beauty = beauty;
    }

    @Override
    public Bitmap getBitmap() {
        try {
            ContextBitmapEffect ceffect = new ContextBitmapEffect(beauty.blurBrow.gaussian.points, BmpData.sSrcBmp.copy(Bitmap.Config.ARGB_4444, true));
            return ceffect.render();
        } catch (Exception e) {
            return null;
        }
    }
}

/*
 * Supplies the fixed pouch blur mask by decoding a bundled asset through the resources of the
 * pouch chain's context on each getBitmap call.
 */
package braralia.filters;

import android.content.res.Resources;
import android.graphics.Bitmap;

import app.facepaint.BitmapProvider;
import image.crop.BitmapUtils;

class BlurMaskSource implements BitmapProvider {
    final PouchRemovalCallback pouchRemoval;

    BlurMaskSource(PouchRemovalCallback pouchRemoval) {
        this.pouchRemoval = pouchRemoval;
    }

    @Override
    public Bitmap getBitmap() {
        Resources res = pouchRemoval.pouch.context.getResources();
        String asset = "makeup/removepouch/removepouch_blur_mask.png";
        return BitmapUtils.loadAssetBitmap(res, asset);
    }
}

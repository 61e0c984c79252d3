/*
 * Base for face stickers: subclasses supply the placement matrix from the face points and may add
 * a pivot matrix. createBaseMatrix combines the two for TransformableLayer, and setToolListener
 * turns the layer's select event into a removal report.
 */
package t3;

import android.content.Context;
import android.graphics.Matrix;

import app.overlay.TransformableLayer;

import com.obvivex.libbeautycommon.data.FacePoints;

/**
 * A makeup sticker: an overlay layer placed from the face points (the pivot matrix works in
 * bitmap space, before the placement); its delete handle reports the removal to the tool.
 */
public abstract class BitmapSticker extends TransformableLayer {
    protected FacePoints points;

    public interface MakeupToolListener {
        void onRemoved(BitmapSticker sticker);
    }

    public BitmapSticker(Context context, FacePoints points) {
        super(context);
        this.points = points;
    }

    protected abstract Matrix createMatrix();

    protected Matrix createPivotMatrix() {
        return new Matrix();
    }

    @Override
    protected Matrix createBaseMatrix() {
        // preConcat runs the pivot first, on bitmap coordinates, then the placement; swapping the
        // order would pivot in placed space.
        Matrix matrix = createMatrix();
        matrix.preConcat(createPivotMatrix());
        return matrix;
    }

    public void setToolListener(final MakeupToolListener listener) {
        // Null clears the select listener rather than wrapping null.
        setSelectListener(listener == null ? null : new SelectListener() {
            @Override
            public void onSelected(TransformableLayer layer) {
                listener.onRemoved(BitmapSticker.this);
            }
        });
    }
}

/*
 * Converts between normalized image coordinates and view pixels in two steps: scaling by the
 * location's image width and height, then the location's matrix. screenToImage undoes the steps in
 * reverse order using the inverted matrix. Neither constructor keeps any state, so one instance
 * can serve any location.
 */
package w3;

import android.graphics.Matrix;

import com.obvivex.libbeautycommon.view.SgImageView;

/**
 * Maps points between the image's normalized coordinates (0..1 of its width and height) and
 * view pixels, through an image location's matrix.
 */
public class PointMapper {

    public PointMapper() {
    }

    /** The view's size does not enter the mapping; the location's matrix holds it. */
    public PointMapper(int viewWidth, int viewHeight) {
    }

    /** Normalized x,y pairs of src to view pixels in dst (which may be src). */
    public void imageToScreen(float[] src, float[] dst, SgImageView.ImageLocation location) {
        // Scaling comes before the matrix: (0.5, 0.5) on a 200x100 image becomes (100, 50) before
        // mapping. An odd trailing value in src is ignored.
        for (int i = 0; i + 1 < src.length; i += 2) {
            dst[i] = src[i] * location.getWidth();
            dst[i + 1] = src[i + 1] * location.getHeight();
        }
        // Maps in place over dst, so dst needs at least as many slots as src.
        location.getMatrix().mapPoints(dst, 0, dst, 0, src.length / 2);
    }

    /**
     * Same result as imageToScreen.
     */
    public void mapPoint(float[] src, float[] dst, SgImageView.ImageLocation location) {
        imageToScreen(src, dst, location);
    }

    /** View pixel x,y pairs of src to normalized image coordinates in dst. */
    public void screenToImage(float[] src, float[] dst, SgImageView.ImageLocation location) {
        Matrix inverse = new Matrix();
        // If the matrix cannot be inverted, invert returns false and leaves inverse at identity,
        // so only the division below applies.
        location.getMatrix().invert(inverse);
        inverse.mapPoints(dst, 0, src, 0, src.length / 2);
        // Division comes after the inverse mapping, mirroring imageToScreen; a zero width or
        // height gives infinity or NaN.
        for (int i = 0; i + 1 < src.length; i += 2) {
            dst[i] /= location.getWidth();
            dst[i + 1] /= location.getHeight();
        }
    }
}

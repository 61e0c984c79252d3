/*
 * Builds the GL fit matrix for an image on an output.
 */
package transform;

import android.graphics.Matrix;
import android.graphics.RectF;

public class MatrixUtils {

    /**
     * Maps an image drawn at its own size from the bottom-left corner of the output
     * ([-1, -1 + 2 * imageWidth / outputWidth] and likewise in y) to the largest centred rectangle
     * of its aspect that fits the output.
     */
    public static TransformMatrix createMatrix(int imageWidth, int imageHeight, int outputWidth, int outputHeight) {
        TransformMatrix matrix = new TransformMatrix();
        RectF image = new RectF(-1f, -1f, -1f + 2f * imageWidth / outputWidth, -1f + 2f * imageHeight / outputHeight);
        // Example: a 50 by 100 image on a 100 by 100 output starts as [-1,-1,0,1]. The scale is
        // min(2/1, 2/2) = 1, so it is centred to [-0.5,-1,0.5,1].
        matrix.setRectToRect(image, new RectF(-1f, -1f, 1f, 1f), Matrix.ScaleToFit.CENTER);
        return matrix;
    }
}

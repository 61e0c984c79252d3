/*
 * Yields the quad's corners, moved by an optional matrix.
 */
package transform;

import android.graphics.Matrix;

/**
 * The four corners of the full-output quad (GL order: bottom-left, bottom-right, top-left,
 * top-right), moved by a matrix.
 */
public class VertexTransformer {
    private static final float[] CUBE = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    private Matrix matrix;

    public void setMatrix(Matrix matrix) {
        this.matrix = matrix;
    }

    public float[] getVertices() {
        // Cloned so mapping never alters the shared CUBE; with no matrix, the untouched full quad
        // comes back.
        float[] vertices = CUBE.clone();
        if (matrix != null) {
            matrix.mapPoints(vertices);
        }
        return vertices;
    }
}

/*
 * A Matrix subclass whose concat applies another transform after its own.
 */
package transform;

import android.graphics.Matrix;

/**
 * 2D transform of GL vertex coordinates (-1..1).
 */
public class TransformMatrix extends Matrix {

    /** Applies the other matrix after this one. */
    public void concat(TransformMatrix other) {
        postConcat(other);
    }
}

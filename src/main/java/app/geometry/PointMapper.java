/*
 * Each pair is mapped on its own with no state, so the constructor's size has no effect on the
 * results.
 */
package app.geometry;

/**
 * Maps points from normalised image coordinates (0..1, y down) to GL vertex coordinates (-1..1,
 * y up) of an image drawn over the whole output.
 */
public class PointMapper {

    /** For an image of this size; normalised points map the same at any size. */
    public PointMapper(int width, int height) {
    }

    /** Maps x, y pairs of src into dst (which may be src). */
    public void mapPoints(float[] src, float[] dst) {
        for (int i = 0; i + 1 < src.length && i + 1 < dst.length; i += 2) {
            // For example, (0.25, 0.75) becomes (-0.5, -0.5); an odd trailing value is left
            // unmapped.
            dst[i] = src[i] * 2f - 1f;
            dst[i + 1] = 1f - src[i + 1] * 2f;
        }
    }
}

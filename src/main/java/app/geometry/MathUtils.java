package app.geometry;

import android.graphics.PointF;

public class MathUtils {
    public static float distance(final float[] _a, final float[] _b) {
        final double a = _a[0] - _b[0];
        final double b = _a[1] - _b[1];
        return (float)Math.sqrt(a * a + b * b);
    }

    public static float distance(final PointF a, final PointF b) {
        return (float)Math.hypot(a.x - b.x, a.y - b.y);
    }

    public static float[] midpoint(final float[] a, final float[] b) {
        return new float[]{(a[0] + b[0]) / 2.0f, (a[1] + b[1]) / 2.0f};
    }

    /**
     * Signed angle in degrees from p0->p1 to p0->p2; the sign follows the cross product.
     */
    public static float angle(final float[] p1, final float[] p2, final float[] p0) {
        final float a = p1[0] - p0[0];
        final float b = p1[1] - p0[1];
        final float c = p2[0] - p0[0];
        final float d = p2[1] - p0[1];
        final float m1 = a * c + b * d;
        final float m2 = (float)(Math.sqrt(a * a + b * b) * Math.sqrt(c * c + d * d));
        // A zero-length vector has no direction, so it yields 0 rather than NaN.
        if (m2 == 0.0f) {
            return 0.0f;
        }
        final float angle = (float)(Math.acos(m1 / m2) * 180.0 / 3.141592653589793);
        if (a * d - b * c < 0.0f) {
            return -angle;
        }
        return angle;
    }

    /**
     * p is a percentage: p=50, f1=2, f2=6 gives 4.
     */
    public static float lerp(final int p, final float f1, final float f2) {
        return p * (f2 - f1) / 100.0f + f1;
    }
}

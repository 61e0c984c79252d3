/*
 * alignPoints samples a Catmull-Rom segment between each pair of neighbouring points. At the ends
 * it reuses the first or last point as the outer control point, so the curve passes through every
 * given point.
 */
package geometry;

import android.graphics.PointF;

/**
 * Points along a smooth curve (Catmull-Rom) through the given points, as flat x,y pairs.
 */
public class PointUtils {

    /**
     * Puts count points between each pair of neighbours: three points and a count of 1 give five
     * points (ten floats), the given ones at even indices.
     */
    public static float[] alignPoints(PointF[] points, int count) {
        int n = points.length;
        int steps = count + 1;
        // Needs at least one point; a single point gives just its own pair, and count 0 returns
        // the given points unchanged.
        float[] out = new float[((n - 1) * steps + 1) * 2];
        int k = 0;
        for (int i = 0; i < n - 1; i++) {
            PointF p0 = points[Math.max(i - 1, 0)];
            PointF p1 = points[i];
            PointF p2 = points[i + 1];
            PointF p3 = points[Math.min(i + 2, n - 1)];
            for (int s = 0; s < steps; s++) {
                // t runs from 0 up to but not including 1, and at t=0 catmullRom returns b; the
                // last point is added after the loop.
                float t = (float) s / steps;
                out[k++] = catmullRom(p0.x, p1.x, p2.x, p3.x, t);
                out[k++] = catmullRom(p0.y, p1.y, p2.y, p3.y, t);
            }
        }
        out[k++] = points[n - 1].x;
        out[k] = points[n - 1].y;
        return out;
    }

    private static float catmullRom(float a, float b, float c, float d, float t) {
        float t2 = t * t;
        float t3 = t2 * t;
        // For a=b=0, c=d=10 and t=0.5 this gives 5, the midpoint.
        return 0.5f * (2 * b + (c - a) * t + (2 * a - 5 * b + 4 * c - d) * t2 + (3 * b - a - 3 * c + d) * t3);
    }
}

package app.geometry;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MathUtils {
    public static float distance(final float[] a, final float[] b) {
        final double dx = a[0] - b[0];
        final double dy = a[1] - b[1];
        return (float)Math.sqrt(dx * dx + dy * dy);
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
        final float dot = a * c + b * d;
        final float lengths = (float)(Math.sqrt(a * a + b * b) * Math.sqrt(c * c + d * d));
        // A zero-length vector has no direction, so it yields 0 rather than NaN.
        if (lengths == 0.0f) {
            return 0.0f;
        }
        final float angle = (float)(Math.acos(dot / lengths) * 180.0 / Math.PI);
        if (a * d - b * c < 0.0f) {
            return -angle;
        }
        return angle;
    }

    /**
     * percent is a percentage: percent=50, from=2, to=6 gives 4.
     */
    public static float lerp(final int percent, final float from, final float to) {
        return percent * (to - from) / 100.0f + from;
    }

    /**
     * The closed outline of x, y points with a midpoint put after each point (the last one's
     * towards the first): eight eye points give the sixteen that the eye filters read.
     */
    public static float[] withMidpoints(final float[] points) {
        final int n = points.length / 2;
        final float[] out = new float[n * 4];
        for (int k = 0; k < n; k++) {
            final int next = (k + 1) % n;
            out[4 * k] = points[2 * k];
            out[4 * k + 1] = points[2 * k + 1];
            out[4 * k + 2] = (points[2 * k] + points[2 * next]) / 2.0f;
            out[4 * k + 3] = (points[2 * k + 1] + points[2 * next + 1]) / 2.0f;
        }
        return out;
    }

    /**
     * Mirrors normalised x, y pairs left to right (x becomes 1 - x) from src into dst, which may be
     * src: the mesh of one eye or side made from the other's.
     */
    public static void mirrorPoints(final float[] src, final float[] dst) {
        for (int i = 0; i + 1 < src.length; i += 2) {
            dst[i] = 1.0f - src[i];
            dst[i + 1] = src[i + 1];
        }
    }

    /** Distance in pixels between two normalised points of a width x height image. */
    public static float pixelDistance(final float[] a, final float[] b, final int width, final int height) {
        return (float)Math.hypot((a[0] - b[0]) * width, (a[1] - b[1]) * height);
    }

    /** Distance from the midpoint of (x1, y1) and (x2, y2) to (x3, y3). */
    public static float measureLength(final float x1, final float y1, final float x2, final float y2,
                                      final float x3, final float y3) {
        return (float)Math.hypot((x1 + x2) / 2.0f - x3, (y1 + y2) / 2.0f - y3);
    }

    /**
     * Arcs of both eyes from their corners and lid midpoints (left eye: corners l0, l1, upper lid
     * lUp, lower lid lDown; right eye likewise). Each arc is a cubic Bezier from corner to corner
     * through the lid midpoint, its two inner control points equal (keys eyeTop, eyeTop_1..3 and
     * eyeBottom, ..._1..3, prefixed left/right); noseCenter is the inner corner and eyebrowCenter
     * the upper lid midpoint moved up by the eye's height.
     */
    public static HashMap<String, float[]> computeEyeRegions(final PointF l0, final PointF l1, final PointF lUp,
                                                             final PointF lDown, final PointF r0, final PointF r1,
                                                             final PointF rUp, final PointF rDown) {
        final HashMap<String, float[]> map = new HashMap<>();
        putArcs(map, "leftEye", l0, l1, lUp, lDown);
        putArcs(map, "rightEye", r0, r1, rUp, rDown);
        map.put("noseCenterLeft", new float[]{l1.x, l1.y});
        map.put("eyebrowCenterLeft", new float[]{2 * lUp.x - lDown.x, 2 * lUp.y - lDown.y});
        map.put("noseCenterRight", new float[]{r0.x, r0.y});
        map.put("eyebrowCenterRight", new float[]{2 * rUp.x - rDown.x, 2 * rUp.y - rDown.y});
        return map;
    }

    private static void putArcs(final HashMap<String, float[]> map, final String eye, final PointF start,
                                final PointF end, final PointF up, final PointF down) {
        final PointF[] mids = {up, down};
        final String[] names = {eye + "Top", eye + "Bottom"};
        for (int i = 0; i < 2; i++) {
            // B(0.5) = (start + 6c + end) / 8 passes through the midpoint m when c = (8m - start - end) / 6.
            final float[] control = {(8 * mids[i].x - start.x - end.x) / 6.0f, (8 * mids[i].y - start.y - end.y) / 6.0f};
            map.put(names[i], new float[]{start.x, start.y});
            map.put(names[i] + "_1", control);
            map.put(names[i] + "_2", control.clone());
            map.put(names[i] + "_3", new float[]{end.x, end.y});
        }
    }

    /**
     * Places the brow texture's anchors (normalised texture points t1..t3) in both brow quads:
     * left quad a0 (top outer), a1 (top inner), a2 (bottom inner), a3 (bottom outer); right quad
     * b0..b3 from the inner side, so the texture is read mirrored there. Returns t1..t3 in the left
     * brow, then in the right brow, as normalised image points.
     */
    public static List<float[]> mapBrowPoints(final float[] a0, final float[] a1, final float[] a2, final float[] a3,
                                              final float[] b0, final float[] b1, final float[] b2, final float[] b3,
                                              final float[] t1, final float[] t2, final float[] t3,
                                              final int width, final int height) {
        final List<float[]> points = new ArrayList<>();
        for (final float[] t : new float[][]{t1, t2, t3}) {
            points.add(bilinear(a0, a1, a2, a3, t[0], t[1]));
        }
        for (final float[] t : new float[][]{t1, t2, t3}) {
            points.add(bilinear(b0, b1, b2, b3, 1.0f - t[0], t[1]));
        }
        return points;
    }

    private static float[] bilinear(final float[] topLeft, final float[] topRight, final float[] bottomRight,
                                    final float[] bottomLeft, final float u, final float v) {
        final float[] point = new float[2];
        for (int k = 0; k < 2; k++) {
            final float top = topLeft[k] + (topRight[k] - topLeft[k]) * u;
            final float bottom = bottomLeft[k] + (bottomRight[k] - bottomLeft[k]) * u;
            point[k] = top + (bottom - top) * v;
        }
        return point;
    }
}

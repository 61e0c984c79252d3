/*
 * Packs PointF coordinates into a flat array of the kind Matrix.mapPoints takes.
 */
package v3;

import android.graphics.PointF;

public class PointUtils {
    /**
     * Flattens points into x,y pairs: {(1,2),(3,4)} gives {1,2,3,4}. Only 2 values per point are
     * written, so stride is the slot size per point.
     */
    public static float[] flatten(PointF[] points, int stride) {
        // With stride 3, two points take six slots, and slots 2 and 5 stay 0.
        float[] xy = new float[points.length * stride];
        for (int i = 0; i < points.length; i++) {
            xy[i * stride] = points[i].x;
            xy[i * stride + 1] = points[i].y;
        }
        return xy;
    }
}

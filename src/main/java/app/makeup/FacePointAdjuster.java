/*
 * Repairs mouth landmarks after one of them has moved. For the moved index it finds a fixed rule,
 * gathers three source landmarks, realigns them with PointUtils.alignPoints, and writes two
 * results back over other landmarks. fixMouthPoints stores the FacePoints in a field first, and
 * the private helpers work through that field, so they depend on that order.
 */
package app.makeup;

import android.graphics.PointF;

import com.obvivex.libbeautycommon.data.FacePoints;

import java.util.ArrayList;
import java.util.List;

import geometry.PointUtils;

public class FacePointAdjuster {
    private FacePoints facePoints;

    /**
     * Copies the three source landmarks into PointF objects in order A, B, C, reading each
     * getPoint result as x at 0 and y at 1.
     */
    private PointF[] collectPoints(PointTriple t) {
        PointF[] points = new PointF[3];
        float[] p1 = facePoints.getPoint(t.sourceA);
        float[] p2 = facePoints.getPoint(t.sourceB);
        float[] p3 = facePoints.getPoint(t.sourceC);
        points[0] = new PointF(p1[0], p1[1]);
        points[1] = new PointF(p2[0], p2[1]);
        points[2] = new PointF(p3[0], p3[1]);
        return points;
    }

    private void adjustPoints(PointTriple t) {
        // The aligned result is read as flat x,y pairs: offsets 2-3 become target A and offsets
        // 6-7 become target B.
        float[] aligned = PointUtils.alignPoints(collectPoints(t), 1);
        float[] targetA = {aligned[2], aligned[3]};
        float[] targetB = {aligned[6], aligned[7]};
        facePoints.setPoint(t.targetA, targetA);
        facePoints.setPoint(t.targetB, targetB);
    }

    private void applyMatchingPairs(List<PointTriple> triples, int index) {
        for (PointTriple t : triples) {
            if (index == t.index) {
                adjustPoints(t);
            }
        }
    }

    public void fixMouthPoints(FacePoints facePoints, int index) {
        // Indices outside 52-77 return at once. Inside that range only 52, 55, 58, 61, 72, 73, 75
        // and 76 match a rule. For example, 55 collects 72, 55 and 73 and overwrites 54 and 56,
        // while 60 changes nothing.
        if (index < 52 || index > 77) return;
        // Each entry: moved point index, three source points, two target points to overwrite
        List<PointTriple> triples = new ArrayList<>();
        triples.add(new PointTriple(52, 72, 52, 73, 53, 57));
        triples.add(new PointTriple(55, 72, 55, 73, 54, 56));
        triples.add(new PointTriple(58, 75, 58, 76, 59, 63));
        triples.add(new PointTriple(61, 75, 61, 76, 60, 62));
        triples.add(new PointTriple(72, 52, 72, 55, 53, 54));
        triples.add(new PointTriple(73, 52, 73, 55, 57, 56));
        triples.add(new PointTriple(75, 58, 75, 61, 59, 60));
        triples.add(new PointTriple(76, 58, 76, 61, 63, 62));
        this.facePoints = facePoints;
        applyMatchingPairs(triples, index);
    }

    private static class PointTriple {
        private int index;
        private int sourceA;
        private int sourceB;
        private int sourceC;
        private int targetA;
        private int targetB;

        private PointTriple(int index, int sourceA, int sourceB, int sourceC, int targetA, int targetB) {
            this.index = index;
            this.sourceA = sourceA;
            this.sourceB = sourceB;
            this.sourceC = sourceC;
            this.targetA = targetA;
            this.targetB = targetB;
        }
    }
}

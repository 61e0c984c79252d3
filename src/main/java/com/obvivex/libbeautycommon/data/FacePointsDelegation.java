/*
 * Keeps the same four banded landmark arrays, mouth-open flag and index-to-offset mapping as
 * FacePoints, but without Parcel support or view scaling. Callers hand over the main array through
 * setPoints, which derives the 301–304 brow points and then decides the mouth flag. The forehead
 * bands are supplied separately through their setters and read as (0,0) until then.
 */
package com.obvivex.libbeautycommon.data;

import app.geometry.MathUtils;

public class FacePointsDelegation {

    private float[] mPoints;     // 人脸主要关键点（索引 0~106）
    private float[] mForeheadPoints;    // 额头额外点（索引 107~117）
    private float[] mForeheadPointsCircle;      // 额头圈圈点（索引 207~217）

    private float[] mNewBrowPoints;     // 新增一些眉心附近的点（索引 301~306）
    private boolean openMouth = false;

    /**
     * The mouth counts as open when the 98–102 distance is more than 0.1 times the 43–49 distance;
     * a value exactly at the threshold counts as closed.
     */
    private void decideWhetherOpenMouth() {
        float mouth = MathUtils.distance(getPoint(98), getPoint(102));
        float v = MathUtils.distance(getPoint(43), getPoint(49));
        if (mouth > (v * 0.1F)) {
            //当前张嘴了
            setOpenMouth(true);
        } else {
            setOpenMouth(false);
        }
    }

    /**
     * The band start is subtracted before doubling, so 303 maps to mNewBrowPoints[4] and [5]; a
     * null band array gives (0,0), and an unmapped index such as 200 gives null.
     */
    public float[] getPoint(int index) {
        float[] point = new float[2];
        if (index >= 0 && index <= 106) {
            if (mPoints == null) {
                return point;
            }
            point[0] = mPoints[index * 2];
            point[1] = mPoints[index * 2 + 1];
            return point;
        }

        if (index >= 107 && index <= 117) {
            if (mForeheadPoints == null) {
                return point;
            }
            point[0] = mForeheadPoints[(index - 107) * 2];   // x
            point[1] = mForeheadPoints[(index - 107) * 2 + 1]; // y
            return point;
        }

        if (index >= 207 && index <= 217) {
            if (mForeheadPointsCircle == null) {
                return point;
            }
            point[0] = mForeheadPointsCircle[(index - 207) * 2];   // x
            point[1] = mForeheadPointsCircle[(index - 207) * 2 + 1]; // y
            return point;
        }

        if (index >= 301 && index <= 306) {
            if (mNewBrowPoints == null) {
                return point;
            }
            point[0] = mNewBrowPoints[(index - 301) * 2];   // x
            point[1] = mNewBrowPoints[(index - 301) * 2 + 1]; // y
            return point;
        }

        return null;
    }



    /**
     * Writes to a null band array or an unmapped index are ignored without error, so a missing
     * array never throws here.
     */
    public void setPoint(int index, float[] point) {
        if (index >= 0 && index <= 106) {
            if (mPoints == null) {
                return;
            }
            mPoints[index * 2] = point[0];
            mPoints[index * 2 + 1] = point[1];
            return;
        }
        if (index >= 107 && index <= 117) {
            if (mForeheadPoints == null) {
                return;
            }
            mForeheadPoints[(index - 107) * 2] = point[0];
            mForeheadPoints[(index - 107) * 2 + 1] = point[1];
            return;
        }

        if (index >= 207 && index <= 217) {
            if (mForeheadPointsCircle == null) {
                return;
            }
            mForeheadPointsCircle[(index - 207) * 2] = point[0];
            mForeheadPointsCircle[(index - 207) * 2 + 1] = point[1];
            return;
        }

        if (index >= 301 && index <= 306) {
            if (mNewBrowPoints == null) {
                return;
            }
            mNewBrowPoints[(index - 301) * 2] = point[0];
            mNewBrowPoints[(index - 301) * 2 + 1] = point[1];
            return;
        }
    }

    /**
     * Stores the array by reference; the pairs 34/64, 37/67, 38/68 and 41/71 are passed to
     * MathUtils.midpoint in turn, and the results go to 301 to 304.
     */
    public void setPoints(float[] mPoints) {
        this.mPoints = mPoints;

        // 额外增加一些眉心点
        mNewBrowPoints = new float[12];
        // A new zeroed brow array is allocated on every call before the setPoint calls, which
        // would otherwise skip their writes into a null array.
        float[] left = getPoint(34);
        float[] right = getPoint(64);
        float[] t0 = MathUtils.midpoint(left, right);
        setPoint(301, t0);

        left = getPoint(37);
        right = getPoint(67);
        float[] t1 = MathUtils.midpoint(left, right);
        setPoint(302, t1);

        left = getPoint(38);
        right = getPoint(68);
        float[] t2 = MathUtils.midpoint(left, right);
        setPoint(303, t2);

        left = getPoint(41);
        right = getPoint(71);
        float[] t3 = MathUtils.midpoint(left, right);
        setPoint(304, t3);
        decideWhetherOpenMouth();
    }

    public float[] getPoints() {
        return mPoints;
    }

    public float[] getNewBrowPoints() {
        return mNewBrowPoints;
    }

    /**
     * A later setPoints call replaces whatever array is set here.
     */
    public void setNewBrowPoints(float[] mNewBrowPoints) {
        this.mNewBrowPoints = mNewBrowPoints;
    }

    public boolean isOpenMouth() {
        return openMouth;
    }

    public void setOpenMouth(boolean openMouth) {
        this.openMouth = openMouth;
    }

    public void setForeheadPoints(float[] mForeheadPoints) {
        this.mForeheadPoints = mForeheadPoints;
    }

    public void setForeheadPointsCircle(float[] mForeheadPointsCircle) {
        this.mForeheadPointsCircle = mForeheadPointsCircle;
    }

}

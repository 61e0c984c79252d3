/*
 * Holds one face's landmarks as flat x,y float arrays split into four index bands (0–106, 107–117,
 * 207–217, 301–306), and maps a single point index to the right array and offset for reads and
 * writes. setPoints is the main entry. It stores the main array, fills part of the 301 band from
 * MathUtils.midpoint of main-band pairs, and then sets the mouth-open flag from MathUtils.distance
 * values, so those derived values are only meaningful after it runs. getPointInView scales a
 * stored point by the shared GlobalData.previewSize. The whole state, including the flag, is
 * written to and rebuilt from a Parcel in one fixed order.
 */
package com.obvivex.libbeautycommon.data;

import android.os.Parcel;
import android.os.Parcelable;

import app.geometry.MathUtils;

public class FacePoints implements Parcelable {

    private float[] mPoints;     // 人脸主要关键点（索引 0~106）
    private float[] mForeheadPoints;    // 额头额外点（索引 107~117）
    private float[] mForeheadPointsCircle;      // 额头圈圈点（索引 207~217）

    private float[] mNewBrowPoints;     // 新增一些眉心附近的点（索引 301~306）
    private boolean openMouth = false;

    public static final Creator<FacePoints> CREATOR = new Creator<FacePoints>() {
    @Override
    public FacePoints createFromParcel(Parcel in) {
        return new FacePoints(in);
    }

    @Override
    public FacePoints[] newArray(int size) {
        return new FacePoints[size];
    }
    };

    public FacePoints() {
    }

    /**
     * Marks the mouth open when the 98–102 distance exceeds a tenth of the 43–49 distance. For
     * example, a 43–49 value of 0.2 gives a 0.02 threshold, so a 0.03 gap sets true and 0.015 sets
     * false.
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
     * Each point takes two slots, x at (index minus band start)*2 and y at the next slot; for
     * example, 110 reads mForeheadPoints[6] and [7]. A band whose array is null yields (0,0),
     * while an index outside every band yields null.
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
     * Multiplies the stored point by previewSize per axis, so (0.5, 0.25) with previewSize {720,
     * 1280} gives (360, 320); GlobalData.previewSize must be set first.
     */
    public float[] getPointInView(int index) {
        float[] point = getPoint(index);
        float[] re = new float[2];
        re[0] = point[0] * GlobalData.previewSize[0];
        re[1] = point[1] * GlobalData.previewSize[1];
        return re;
    }

    /**
     * Uses the same index mapping as getPoint; a write is dropped without error when its band's
     * array is null or the index is in no band.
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
     * Keeps the caller's array itself, so later setPoint calls write into it; it needs at least
     * 214 floats to cover indices up to 106.
     */
    public void setPoints(float[] mPoints) {
        this.mPoints = mPoints;

        // 额外增加一些眉心点
        mNewBrowPoints = new float[12];
        // The brow array is allocated before the setPoint calls below, which would otherwise
        // return without storing; it has room for six points, and these steps fill 301 to 304.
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
        // Runs only after mPoints is stored, because it reads main-band points 43, 49, 98 and 102.
        decideWhetherOpenMouth();
    }

    public float[] getPoints() {
        return mPoints;
    }

    public float[] getNewBrowPoints() {
        return mNewBrowPoints;
    }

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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads values in exactly this order, so both sides must change
        // together; a null array is written as a marker and comes back as null.
        dest.writeFloatArray(mPoints);
        dest.writeFloatArray(mForeheadPoints);
        dest.writeFloatArray(mForeheadPointsCircle);
        dest.writeFloatArray(mNewBrowPoints);
        dest.writeByte((byte) (openMouth ? 1 : 0));
    }

    protected FacePoints(Parcel in) {
        mPoints = in.createFloatArray();
        mForeheadPoints = in.createFloatArray();
        mForeheadPointsCircle = in.createFloatArray();
        mNewBrowPoints = in.createFloatArray();
        openMouth = in.readByte() != 0;
    }
}

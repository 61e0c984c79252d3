/*
 * Wraps one FacePointsDelegation made with the object: setPoints passes it the point array, and
 * getPoint returns whatever it yields for an index.
 */
package com.obvivex.libmakeup.data;

import com.obvivex.libbeautycommon.data.FacePointsDelegation;

public class ModelFacePoints {

    private FacePointsDelegation mFacePointsDelegation = new FacePointsDelegation();

    public float[] getPoint(int index) {
        float[] p = mFacePointsDelegation.getPoint(index);
        return p;
    }

    public void setPoints(float[] mFacePoints) {
        mFacePointsDelegation.setPoints(mFacePoints);
    }
}

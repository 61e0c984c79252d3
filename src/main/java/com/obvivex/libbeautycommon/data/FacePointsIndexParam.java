/*
 * Holds an int array of point indices, stored and returned by reference.
 */
package com.obvivex.libbeautycommon.data;

public class FacePointsIndexParam {
    private int[] pointindexarray;

    public int[] getPointindexarray() {
        return pointindexarray;
    }

    public void setPointindexarray(int[] pointindexarray) {
        this.pointindexarray = pointindexarray;
    }
}

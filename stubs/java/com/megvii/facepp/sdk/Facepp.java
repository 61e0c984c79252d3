/*
 * Stand-in for the Face++ (Megvii) mobile face SDK, com.megvii.facepp.sdk.Facepp, which is not
 * served by any registry. It keeps only the members the app calls. It has no detection model:
 * init takes the model bytes, detect finds no face, so the app's own manual three-point fit
 * takes over.
 */
package com.megvii.facepp.sdk;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;

public class Facepp {
    public static final int MG_RETCODE_OK = 0;
    public static final int MG_RETCODE_INVALID_ARGUMENT = 1;

    private FaceppConfig config = new FaceppConfig();
    private byte[] model;

    public static class Face {
        public int index;
        public Rect rect = new Rect();
        public PointF[] points = new PointF[0];
    }

    public static class FaceppConfig {
        public int interval;
        public int minFaceSize;
        public int detectionMode;
    }

    /**
     * Keeps the model; an empty one is refused.
     */
    public int init(Context context, byte[] model) {
        if (model == null || model.length == 0) {
            return MG_RETCODE_INVALID_ARGUMENT;
        }
        this.model = model;
        return MG_RETCODE_OK;
    }

    public FaceppConfig getFaceppConfig() {
        return config;
    }

    public void setFaceppConfig(FaceppConfig config) {
        this.config = config;
    }

    /**
     * No model is loaded, so no face is found in any image.
     */
    public Face[] detect(byte[] imageData, int width, int height, int imageMode) {
        return new Face[0];
    }

    /**
     * Fills face.points with the given number of landmarks; the stand-in has none to give, so a
     * face keeps the points it has.
     */
    public void getLandmark(Face face, int pointNum) {
    }

    public void release() {
        model = null;
    }
}

package app.beauty.filter;

import com.obvivex.libbeautycommon.data.FacePoints;

/**
 * Callback taking new face points and the camera id they belong to.
 */
public interface FacePointsListener {
    void onFacePointsChanged(FacePoints point, int camera);
}

/*
 * Runs a one-shot face detection on a bitmap in a new background thread and delivers the result on
 * the main thread. Each detectAsync call creates and initializes a new Facepp engine from a raw
 * model resource. detectFaces then detects faces, reads landmarks, scales them to bitmap-relative
 * coordinates and releases the engine. The callback receives null when initialization fails or no
 * face is found, and otherwise one SgFaceInfo per face.
 */
package app.facemask;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.obvivex.libbeautycommon.R;
import com.obvivex.libbeautycommon.data.FacePoints;
import com.obvivex.libbeautycommon.detector.SgFaceInfo;
import com.megvii.facepp.sdk.Facepp;

import java.nio.ByteBuffer;
import java.util.Arrays;

import resourceutil.RawResourceReader;

public class FaceDetector {

    private Facepp facepp;

    boolean ready = false;

    /**
     * 识别图片中的人脸
     */
    private SgFaceInfo[] detectFaces(Bitmap bitmap) {
        byte[] data = toPixelBytes(bitmap);
        // The bytes are the bitmap's raw pixel buffer as produced by toPixelBytes, with the
        // bitmap's own width and height.
        Facepp.Face[] faces = facepp.detect(data, bitmap.getWidth(), bitmap.getHeight(), 3);

        // With no faces the engine is released and null is returned, which the caller cannot tell
        // apart from an initialization failure.
        if (faces.length < 1) {
            facepp.release();
            facepp = null;
            return null;
        }
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();

        SgFaceInfo[] sgFaceInfos = new SgFaceInfo[faces.length];

        for (int i = 0; i < faces.length; i++) {
            SgFaceInfo sgFaceInfo = new SgFaceInfo();
            // Room for 106 landmarks with x and y interleaved: x at even indices and y at odd
            // ones.
            float[] detailPoint = new float[106 * 2];
            facepp.getLandmark(faces[i], 106);
            for (int j = 0; j < faces[i].points.length; j++) {
                // Coordinates are divided by the bitmap size, so x 320 in a 640-wide bitmap is
                // stored as 0.5.
                detailPoint[j * 2] = faces[i].points[j].x / w;
                detailPoint[j * 2 + 1] = faces[i].points[j].y / h;
            }
            FacePoints facePoints = new FacePoints();
            facePoints.setPoints(detailPoint);

            FacePoints detailPoints = new FacePoints();
            // detailPoints is built from a copy of the array rather than the array held by
            // facePoints.
            detailPoints.setPoints(Arrays.copyOf(detailPoint, detailPoint.length));

            sgFaceInfo.facePoints = facePoints;
            sgFaceInfo.detailPoints = detailPoints;

            sgFaceInfo.faceIndex = faces[i].index;
            sgFaceInfo.faceRect = faces[i].rect;
            sgFaceInfos[i] = sgFaceInfo;
        }
        // The engine is released after every detection, so each detection needs a fresh
        // initFacepp.
        if (facepp != null) {
            facepp.release();
        }

        facepp = null;
        return sgFaceInfos;
    }

    private void initFacepp(Context context) throws Exception {
        facepp = new Facepp();
        // The model is read from a raw resource and must load before init, so any failure here
        // reaches detectAsync's catch.
        byte[] modelBuffer = RawResourceReader.readBytes(context, R.raw.megviifacepp_0_5_2_model);
        facepp.init(context, modelBuffer);

        Facepp.FaceppConfig mFaceppConfig = facepp.getFaceppConfig();
        mFaceppConfig.interval = 25;
        mFaceppConfig.minFaceSize = 50;
        mFaceppConfig.detectionMode = 0;
        facepp.setFaceppConfig(mFaceppConfig);

    }

    public void detectAsync(final Context context, final Bitmap bitmap, final FaceCallback callback) {
        new Thread() {
            public void run() {
                super.run();
                try {
                    // Initialization runs on the worker thread because it reads the model and
                    // initializes the engine.
                    initFacepp(context);
                } catch (Throwable e) {
                    e.printStackTrace();
                    // Initialization failures are reported as a null result on the main thread,
                    // and detection is skipped.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        public void run() {
                            if (callback != null) {
                                callback.onResult(null);
                            }
                        }
                    });
                    return;
                }
                final SgFaceInfo[] faceInfos = detectFaces(bitmap);
                // Posting to the main looper makes the callback run on the UI thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        if (callback != null) {
                            callback.onResult(faceInfos);
                        }
                    }
                });
            }
        }.start();
    }

    public interface FaceCallback {
        void onResult(SgFaceInfo[] faces);
    }

    public byte[] toPixelBytes(Bitmap bitmap) {
        int bytes = bitmap.getByteCount();
        // The buffer is sized by getByteCount and filled in the bitmap's own pixel layout. For
        // ARGB_8888 that is 4 bytes per pixel, so a 640×480 bitmap gives 1,228,800 bytes.
        ByteBuffer buf = ByteBuffer.allocate(bytes);
        bitmap.copyPixelsToBuffer(buf);
        byte[] byteArray = buf.array();
        return byteArray;
    }


}

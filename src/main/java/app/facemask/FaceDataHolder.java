/*
 * Keeps one process-wide record of the latest detected faces and a primary face, and calls
 * registered listeners when the faces are replaced. getInstance builds the holder lazily with
 * double-checked locking on a volatile field. reset discards it so that the next getInstance
 * returns a fresh, empty holder.
 */
package app.facemask;

import com.obvivex.libbeautycommon.detector.SgFaceInfo;

import java.util.ArrayList;

public class FaceDataHolder {
    public interface FaceDataListener {
        void onChanged(FaceDataHolder holder);
    }

    private SgFaceInfo[] faces;

    private SgFaceInfo primaryFace;

    private static volatile FaceDataHolder instance;

    private FaceDataHolder() {
    }

    public static FaceDataHolder getInstance() {
        if (instance == null) {
            synchronized (FaceDataHolder.class) {
                if (instance == null) {
                    instance = new FaceDataHolder();
                }
            }
        }
        return instance;
    }


    /**
     * Holders fetched earlier keep their data but are no longer returned by getInstance.
     */
    public static void reset() {
        instance = null;
    }

    private ArrayList<FaceDataListener> listeners;

    public void notifyListeners(FaceDataHolder holder) {
        // Null entries are skipped, and a null or empty list means no one is called.
        if (listeners != null && listeners.size() > 0) {
            for (int i = 0; i < listeners.size(); i++) {
                FaceDataListener listener = listeners.get(i);
                if (listener != null) {
                    listener.onChanged(holder);
                }
            }
        }
    }

    public SgFaceInfo getPrimaryFace() {
        return primaryFace;
    }

    public SgFaceInfo[] getFaces() {
        return faces;
    }

    public void setFaces(SgFaceInfo[] faces) {
        this.faces = faces;
        // A null or empty array leaves primaryFace at its previous value; otherwise the first face
        // becomes primary. Listeners are notified in both cases.
        if (faces != null && faces.length > 0) {
            this.primaryFace = faces[0];
        }
        notifyListeners(this);
    }

    public void setPrimaryFace(SgFaceInfo primaryFace) {
        // Unlike setFaces, this does not notify listeners.
        this.primaryFace = primaryFace;
    }
}

/*
 * Keeps one shared Facepp engine and an initialized flag in static fields, using the class lock
 * for guarding. getFacepp creates the engine lazily. initAsync reads the model on a pool thread
 * and then initializes the engine and sets the flag under the lock. release frees the engine and
 * clears both fields, so the next getFacepp returns a new, uninitialized engine.
 */
package app.facemask;

import android.content.Context;

import com.obvivex.libbeautycommon.R;
import com.megvii.facepp.sdk.Facepp;

import resourceutil.RawResourceReader;
import threadpool.ThreadPoolManager;

public class FaceppManager {
    private static boolean initialized = false;
    private static Facepp sharedFacepp;

    public static synchronized Facepp getFacepp() {
        if (sharedFacepp == null) {
            sharedFacepp = new Facepp();
        }
        return sharedFacepp;
    }

    public static synchronized void release() {
        try {
            if (sharedFacepp != null) {
                // If release throws, the exception is swallowed and the fields are left unchanged,
                // so the old engine is still returned.
                sharedFacepp.release();
            }
            initialized = false;
            sharedFacepp = null;
        } catch (Exception e) {
        }
    }

    public static String initAsync(final Context context) {
        ThreadPoolManager.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The model is read outside the lock, so file reading does not block getFacepp
                    // or release callers.
                    byte[] modelBuffer = RawResourceReader.readBytes(context, R.raw.megviifacepp_0_5_2_model);
                    synchronized (FaceppManager.class) {
                        // Initialization and the flag update share the lock with getFacepp and
                        // release, so the engine cannot be released between the two steps.
                        FaceppManager.getFacepp().init(context.getApplicationContext(), modelBuffer);
                        FaceppManager.initialized = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Returns null at once, before the pool task runs. Failures are only printed, with no
        // result reaching the caller.
        return null;
    }
}

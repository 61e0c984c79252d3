/*
 * Adds to GPUImage's GL helpers one texture-upload overload that takes a camera frame size.
 */
package org.cyvirix.lib.filter.gpu.util;

import android.hardware.Camera;

import java.nio.IntBuffer;

/**
 * GPUImage's GL helpers (loadTexture, loadProgram, NO_TEXTURE) plus the camera-frame upload the
 * renderer calls.
 */
public class OpenGlUtils extends jp.co.cyberagent.android.gpuimage.util.OpenGlUtils {

    public static int loadTexture(IntBuffer data, Camera.Size size, int usedTexId) {
        // Only unpacks the size; usedTexId and the returned id pass through unchanged.
        return loadTexture(data, size.width, size.height, usedTexId);
    }
}

/*
 * Converts this package's Rotation to GPUImage's Rotation and returns GPUImage's coordinates for
 * it.
 */
package org.cyvirix.lib.filter.gpu.util;

/**
 * Texture coordinates of the four quad corners for a rotation and flips (GPUImage's table, taking
 * this package's Rotation).
 */
public class TextureRotationUtil {
    public static final float[] TEXTURE_NO_ROTATION = jp.co.cyberagent.android.gpuimage.util.TextureRotationUtil.TEXTURE_NO_ROTATION;

    private TextureRotationUtil() {
    }

    public static float[] getRotation(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
        // Matched by constant name, so both enums must share names; valueOf throws
        // IllegalArgumentException for a name that is missing.
        return jp.co.cyberagent.android.gpuimage.util.TextureRotationUtil.getRotation(
                jp.co.cyberagent.android.gpuimage.util.Rotation.valueOf(rotation.name()), flipHorizontal, flipVertical);
    }
}

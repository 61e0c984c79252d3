/*
 * Runs a fragment shader that looks colours up in a curve texture. onInit builds the curve and
 * uploads it on texture unit 3. Each draw binds it there again before the shader runs, and
 * onDestroy deletes it.
 */
package org.cyvirix.lib.filter.gpu.normal;

import android.opengl.GLES20;

import java.nio.ByteBuffer;

import org.cyvirix.lib.filter.gpu.father.GPUImageFilter;
import org.cyvirix.lib.filter.gpu.util.OpenGlUtils;

/**
 * Runs a tone-curve fragment shader: "toneCurveTexture" is a 256x1 curve (unit 3, the identity
 * curve) and "mixturePercent" its strength (1).
 */
public class GPUImageToneCurveFilter extends GPUImageFilter {
    private int toneCurveTextureId = OpenGlUtils.NO_TEXTURE;
    private int toneCurveTextureLocation;

    public GPUImageToneCurveFilter(String fragmentShader) {
        super(NO_FILTER_VERTEX_SHADER, fragmentShader);
    }

    @Override
    public void onInit() {
        super.onInit();
        toneCurveTextureLocation = GLES20.glGetUniformLocation(getProgram(), "toneCurveTexture");
        // The location is looked up and the value sent at once; neither is kept.
        setFloat(GLES20.glGetUniformLocation(getProgram(), "mixturePercent"), 1.0f);
        ByteBuffer curve = ByteBuffer.allocateDirect(256 * 4);
        for (int i = 0; i < 256; i++) {
            // Entry i is (i, i, i, 255), giving 256 texels of four bytes each.
            curve.put((byte) i).put((byte) i).put((byte) i).put((byte) 255);
        }
        // put moved the position to the end, so it is rewound for glTexImage2D to read from the
        // first byte.
        curve.position(0);
        int[] ids = new int[1];
        // The texture is created and bound while unit 3 is active, the unit the draw step samples
        // from.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        GLES20.glGenTextures(1, ids, 0);
        toneCurveTextureId = ids[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, toneCurveTextureId);
        // Linear filtering blends neighbouring entries. Clamping keeps lookups at 0.0 and 1.0 on
        // the end entries instead of wrapping.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, 256, 1, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, curve);
    }

    @Override
    protected void onDrawArraysPre() {
        // Bound on every draw, so the curve is on unit 3 whatever was bound there since init.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, toneCurveTextureId);
        GLES20.glUniform1i(toneCurveTextureLocation, 3);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GLES20.glDeleteTextures(1, new int[]{toneCurveTextureId}, 0);
        // Reset so the field never holds the id of a deleted texture.
        toneCurveTextureId = OpenGlUtils.NO_TEXTURE;
    }
}

/*
 * Adds a second bitmap to a filter. setBitmap remembers the bitmap and queues an upload that runs
 * on the GL thread at the next draw. onDrawArraysPre binds the texture to unit 3 before each draw.
 * onInit resets the texture id and queues the remembered bitmap again, so it is uploaded for the
 * newly built program. upload and bind are static so that GPUImageThreeInputFilter can reuse them
 * for its own unit.
 */
package org.cyvirix.lib.filter.gpu.father;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import org.cyvirix.lib.filter.gpu.util.OpenGlUtils;
import org.cyvirix.lib.filter.gpu.util.TextureRotationUtil;

/**
 * Filter with a second image, bound to texture unit 3 as "inputImageTexture2" (coordinates from
 * "inputTextureCoordinate2" where the vertex shader has it, else the shader's own).
 */
public class GPUImageTwoInputFilter extends GPUImageFilter {
    /**
     * 32 bytes hold 8 floats, and bind reads them two at a time, so they form four (s, t) pairs.
     * The buffer is static and shared by every instance.
     */
    private static final FloatBuffer COORDINATES = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder())
            .asFloatBuffer().put(TextureRotationUtil.TEXTURE_NO_ROTATION);
    private int texture2CoordinateAttribute;
    private int texture2Uniform;
    private int texture2Id = OpenGlUtils.NO_TEXTURE;
    private Bitmap bitmap;

    public GPUImageTwoInputFilter(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);
    }

    @Override
    public void onInit() {
        super.onInit();
        texture2CoordinateAttribute = GLES20.glGetAttribLocation(getProgram(), "inputTextureCoordinate2");
        texture2Uniform = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture2");
        texture2Id = OpenGlUtils.NO_TEXTURE;
        setBitmap(bitmap);
    }

    public void setBitmap(final Bitmap bitmap) {
        this.bitmap = bitmap;
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                texture2Id = upload(bitmap, texture2Id, GLES20.GL_TEXTURE3);
            }
        });
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /** Replaces the texture oldId with the bitmap on the given unit; a null or recycled bitmap keeps it. */
    static int upload(Bitmap bitmap, int oldId, int unit) {
        if (bitmap == null || bitmap.isRecycled()) {
            // A null or recycled bitmap leaves the current texture in place, so an upload queued
            // after the bitmap is recycled does nothing.
            return oldId;
        }
        if (oldId != OpenGlUtils.NO_TEXTURE) {
            GLES20.glDeleteTextures(1, new int[]{oldId}, 0);
        }
        // The old id is deleted above and a new texture is loaded while this unit is active, so
        // each input keeps one live texture.
        GLES20.glActiveTexture(unit);
        return OpenGlUtils.loadTexture(bitmap, OpenGlUtils.NO_TEXTURE, false);
    }

    static void bind(int attribute, int uniform, int textureId, int unit) {
        // Skipped at -1, which glGetAttribLocation returns when the vertex shader lacks this
        // attribute.
        if (attribute >= 0) {
            GLES20.glEnableVertexAttribArray(attribute);
            // put() left the position at the end of the buffer, so it is rewound before GL reads
            // from it.
            COORDINATES.position(0);
            GLES20.glVertexAttribPointer(attribute, 2, GLES20.GL_FLOAT, false, 0, COORDINATES);
        }
        // GL_TEXTURE0 + 3 equals GL_TEXTURE3, the unit that upload used, and the sampler uniform
        // gets the plain number 3.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + unit);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(uniform, unit);
    }

    @Override
    protected void onDrawArraysPre() {
        bind(texture2CoordinateAttribute, texture2Uniform, texture2Id, 3);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after the library's teardown. The id is cleared so that a later onInit never
        // deletes or binds the old texture.
        if (texture2Id != OpenGlUtils.NO_TEXTURE) {
            GLES20.glDeleteTextures(1, new int[]{texture2Id}, 0);
            texture2Id = OpenGlUtils.NO_TEXTURE;
        }
    }
}

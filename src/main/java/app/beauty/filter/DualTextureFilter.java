/*
 * Draws with two extra bitmap textures on texture units 2 and 3, each with its own texture
 * coordinate buffer, alongside the base input. setTexture2 and setTexture3 record the source and
 * mipmap flag, then queue the upload through runOnDraw. onInit looks up the attribute and uniform
 * locations and queues the uploads again for any recorded source, so textures are rebuilt for a
 * new program. Before each draw, onDrawArraysPre binds both textures and their coordinate arrays.
 * onDestroy deletes them. An id of -1 means no texture throughout.
 */
package app.beauty.filter;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import app.facepaint.BitmapProvider;
import org.cyvirix.lib.filter.gpu.father.GPUImageFilter;
import org.cyvirix.lib.filter.gpu.util.Rotation;
import org.cyvirix.lib.filter.gpu.util.TextureRotationUtil;
import org.cyvirix.lib.filter.gpu.util.OpenGlUtils;

public class DualTextureFilter extends GPUImageFilter {
    /**
     * -1 until the queued upload succeeds, and again after onDestroy; it is public so other code
     * can read or set the id directly.
     */
    public int texture2Id = -1;
    public int texCoord2Location;
    public int texture2Location;

    public int texture3Id = -1;
    public int texCoord3Location;
    public int texture3Location;

    /**
     * Kept so that onInit can queue the same upload again after the program is (re)created.
     */
    private BitmapProvider texture2Source;
    private BitmapProvider texture3Source;
    private boolean mipmap2;
    private boolean mipmap3;

    private ByteBuffer texCoord2Buffer;
    private ByteBuffer texCoord3Buffer;

    public DualTextureFilter(String vertexShaderString, String fragmentShaderString) {
        super(vertexShaderString, fragmentShaderString);
        // Builds both coordinate buffers at construction; onDrawArraysPre reads them without a
        // null check, so they must exist before the first draw.
        setRotation(Rotation.NORMAL, false, false);
    }

    /**
     * 设置第二个纹理
     */
    public void setTexture2(final BitmapProvider source, boolean mipmap) {
        texture2Source = source;
        mipmap2 = mipmap;
        // The upload is deferred to the draw thread through runOnDraw, so this setter may be
        // called from any thread and before onInit.
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = source.getBitmap();
                if (texture2Id == -1) {
                    // Unit 2 is made active before the first load, and loadTexture binds the new
                    // texture to whatever unit is active; this happens even when the bitmap turns
                    // out to be unusable.
                    GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
                    if (bitmap == null || bitmap.isRecycled()) {
                        return;
                    }
                    texture2Id = OpenGlUtils.loadTexture(bitmap,
                            -1, mipmap);
                } else {
                    // A missing or recycled bitmap keeps the existing texture instead of deleting
                    // it.
                    if (bitmap == null || bitmap.isRecycled()) {
                        return;
                    }
                    // The previous texture is freed before the new one is loaded, so each call
                    // leaves exactly one texture for slot 2.
                    GLES20.glDeleteTextures(1, new int[]{
                            texture2Id
                    }, 0);
                    texture2Id = OpenGlUtils.loadTexture(bitmap,
                            -1, mipmap);
                }

            }
        });
    }

    public void setTexture3(final BitmapProvider source, boolean mipmap) {
        texture3Source = source;
        mipmap3 = mipmap;
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = source.getBitmap();
                if (texture3Id == -1) {
                    // Same as for slot 2, but on unit 3, which matches the unit bound in
                    // onDrawArraysPre.
                    GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
                    if (bitmap == null || bitmap.isRecycled()) {
                        return;
                    }
                    texture3Id = OpenGlUtils.loadTexture(bitmap,
                            -1, mipmap);
                } else {
                    if (bitmap == null || bitmap.isRecycled()) {
                        return;
                    }
                    GLES20.glDeleteTextures(1, new int[]{
                            texture3Id
                    }, 0);
                    texture3Id = OpenGlUtils.loadTexture(bitmap,
                            -1, mipmap);
                }

            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Deletes only real ids and resets them to -1, so a second onDestroy call does not delete
        // the same name twice.
        if (texture2Id != -1) {
            GLES20.glDeleteTextures(1, new int[]{
                    texture2Id
            }, 0);
            texture2Id = -1;
        }
        if (texture3Id != -1) {
            GLES20.glDeleteTextures(1, new int[]{
                    texture3Id
            }, 0);
            texture3Id = -1;
        }
    }

    @Override
    protected void onDrawArraysPre() {
        // Re-enabled every draw because the base class may change attribute state between draws.
        GLES20.glEnableVertexAttribArray(texCoord2Location);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture2Id);
        // The sampler uniform takes the unit index (2), not the texture id; it must stay in step
        // with GL_TEXTURE2 above.
        GLES20.glUniform1i(texture2Location, 2);

        GLES20.glEnableVertexAttribArray(texCoord3Location);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture3Id);
        GLES20.glUniform1i(texture3Location, 3);
        // glVertexAttribPointer reads from the buffer's current position, so both buffers are
        // rewound to start at the first vertex.
        texCoord2Buffer.position(0);
        texCoord3Buffer.position(0);

        // Two floats per vertex with stride 0 means tightly packed (x, y) pairs, four vertices
        // from the 8-float rotation array.
        GLES20.glVertexAttribPointer(texCoord2Location, 2, GLES20.GL_FLOAT, false, 0, texCoord2Buffer);
        GLES20.glVertexAttribPointer(texCoord3Location, 2, GLES20.GL_FLOAT, false, 0, texCoord3Buffer);
    }


    @Override
    public void onInit() {
        super.onInit();
        // These names must match the attribute and uniform declared in the shader, otherwise the
        // lookups return -1.
        texCoord2Location = GLES20.glGetAttribLocation(getProgram(), "inputTextureCoordinate2");
        texture2Location = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture2");
        GLES20.glEnableVertexAttribArray(texCoord2Location);
        // Queues the upload again for a source set before init, so the texture exists once the
        // program is ready.
        if (texture2Source != null) {
            setTexture2(texture2Source, mipmap2);
        }

        texCoord3Location = GLES20.glGetAttribLocation(getProgram(), "inputTextureCoordinate3");
        texture3Location = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture3");
        GLES20.glEnableVertexAttribArray(texCoord3Location);
        if (texture3Source != null) {
            setTexture3(texture3Source, mipmap3);
        }

    }

    public void setRotation(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
        float[] array = TextureRotationUtil.getRotation(rotation, flipHorizontal, flipVertical);
        {
            // 4 bytes × 2 coords × 2 × 2 = 32 bytes, which is 8 floats: four vertices with an (x,
            // y) pair each.
            ByteBuffer b = ByteBuffer.allocateDirect(4 * 2 * 2 * 2).order(ByteOrder.nativeOrder());
            FloatBuffer c = b.asFloatBuffer();
            c.put(array);
            // The flip changes only the float view; the ByteBuffer that is stored keeps position
            // 0, and onDrawArraysPre rewinds it anyway.
            c.flip();
            texCoord2Buffer = b;
        }

        float[] array2 = TextureRotationUtil.getRotation(rotation, flipHorizontal, flipVertical);
        {
            ByteBuffer b = ByteBuffer.allocateDirect(4 * 2 * 2 * 2).order(ByteOrder.nativeOrder());
            FloatBuffer c = b.asFloatBuffer();
            c.put(array2);
            c.flip();
            texCoord3Buffer = b;
        }

        float[] array4 = TextureRotationUtil.getRotation(rotation, flipHorizontal, flipVertical);
        {
            FloatBuffer c = texCoord2Buffer.asFloatBuffer();
            c.put(array4);
            c.flip();
        }
    }


}

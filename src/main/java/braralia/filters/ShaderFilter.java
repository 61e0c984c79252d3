/*
 * Extends the base filter with three more sampled images for a multi-texture fragment shader. Each
 * slot pairs a GL texture id (-1 when empty), a coordinate attribute and a sampler uniform. The
 * setters queue uploads with runOnDraw, onInit looks up the locations and queues stored sources
 * again, onDrawArraysPre binds all three slots with their coordinates, and onDestroy deletes the
 * textures. Slot 2 takes a bitmap directly; slots 3 and 4 read theirs from a BitmapProvider when
 * the upload runs.
 */
package braralia.filters;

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

/**
 * Adds three extra textures on units 2, 3 and 4, each with its own coordinate attribute and
 * sampler uniform, besides the input texture.
 */
public class ShaderFilter extends GPUImageFilter {
    /**
     * A value of -1 means no texture is uploaded for this slot; the setters and onDestroy rely on
     * it.
     */
    public int texture2Id = -1;
    /**
     * Attribute location of inputTextureCoordinate2, valid only after onInit; the fields for slots
     * 3 and 4 follow the same pattern.
     */
    public int coord2Location;
    public int image2Location;

    public int texture3Id = -1;
    public int coord3Location;
    public int image3Location;

    public int texture4Id = -1;
    public int coord4Location;
    public int image4Location;

    private Bitmap bitmap2;
    /**
     * The bitmap is kept so onInit can upload it again, and the upload runs through runOnDraw on
     * the GL thread. A null or recycled source leaves the current texture as it is.
     */
    public void setBitmap(final Bitmap source, final boolean mipmap) {
        this.bitmap2 = source;
        runOnDraw(new Runnable() {
            public void run() {
                if (texture2Id == -1) {
                    // Only the first upload selects unit 2 beforehand; the replace branch below
                    // keeps whatever unit is active at that moment.
                    GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
                    if (source == null || source.isRecycled()) return;
                    // The slot leaves -1 only here, once a valid source has been uploaded.
                    texture2Id = OpenGlUtils.loadTexture(source, -1, mipmap);
                } else {
                    if (source == null || source.isRecycled()) return;
                    // The old texture is deleted only after the new source passes the check, so a
                    // slot never ends up empty because of a bad source.
                    GLES20.glDeleteTextures(1, new int[]{texture2Id}, 0);
                    texture2Id = OpenGlUtils.loadTexture(source, -1, mipmap);
                }
            }
        });
    }

    /**
     * Provider for slot 3, kept so onInit can queue a new upload from it.
     */
    private BitmapProvider provider3;
    /**
     * The provider is asked for its bitmap at draw time, not here, so the texture shows the
     * provider's state when the queued task runs.
     */
    public void setBlurMaskSource(final BitmapProvider provider, final boolean mipmap) {
        this.provider3 = provider;
        runOnDraw(new Runnable() {
            public void run() {
                // Read on the GL thread when the task runs; a provider returning null leaves slot
                // 3 unchanged.
                Bitmap source = provider.getBitmap();
                if (texture3Id == -1) {
                    GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
                    if (source == null || source.isRecycled()) return;
                    texture3Id = OpenGlUtils.loadTexture(source, -1, mipmap);
                } else {
                    if (source == null || source.isRecycled()) return;
                    GLES20.glDeleteTextures(1, new int[]{texture3Id}, 0);
                    texture3Id = OpenGlUtils.loadTexture(source, -1, mipmap);
                }
            }
        });
    }
    private BitmapProvider provider4;
    /**
     * Same upload rule as setBlurMaskSource, for slot 4 on unit 4: the provider is read when the
     * queued task runs, and a null or recycled bitmap keeps the current texture.
     */
    public void setFaceMaskSource(final BitmapProvider provider, final boolean mipmap) {
        this.provider4 = provider;
        runOnDraw(new Runnable() {
            public void run() {
                Bitmap source = provider.getBitmap();
                if (texture4Id == -1) {
                    GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
                    if (source == null || source.isRecycled()) return;
                    texture4Id = OpenGlUtils.loadTexture(source, -1, mipmap);
                } else {
                    if (source == null || source.isRecycled()) return;
                    GLES20.glDeleteTextures(1, new int[]{texture4Id}, 0);
                    texture4Id = OpenGlUtils.loadTexture(source, -1, mipmap);
                }
            }
        });
    }

    /**
     * The coordinate buffers are built here, before onInit, so onDrawArraysPre always has them.
     */
    public ShaderFilter(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);
        // The three coordinate buffers start with the unrotated, unflipped mapping; a later
        // setRotation call replaces all three together.
        setRotation(Rotation.NORMAL, false, false);
    }

    /**
     * Resets each id to -1 so a later onInit uploads fresh textures instead of deleting stale ids.
     */
    @Override
    public void onDestroy() {
        // The base teardown runs first; the extra textures are then deleted one slot at a time,
        // and an empty slot is skipped.
        super.onDestroy();
        if (texture2Id != -1) {
            GLES20.glDeleteTextures(1, new int[]{texture2Id}, 0);
            texture2Id = -1;
        }
        if (texture3Id != -1) {
            GLES20.glDeleteTextures(1, new int[]{texture3Id}, 0);
            texture3Id = -1;
        }
        if (texture4Id != -1) {
            GLES20.glDeleteTextures(1, new int[]{texture4Id}, 0);
            texture4Id = -1;
        }
    }

    /**
     * Enables the three coordinate attributes again on every call and rebinds each slot's texture
     * to its own unit.
     */
    @Override
    protected void onDrawArraysPre() {
        // texture2
        GLES20.glEnableVertexAttribArray(coord2Location);
        // Each sampler uniform must get the same unit number that glActiveTexture selected (2, 3,
        // 4); changing one without the other samples the wrong texture.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture2Id);
        GLES20.glUniform1i(image2Location, 2);

        // texture3
        GLES20.glEnableVertexAttribArray(coord3Location);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture3Id);
        GLES20.glUniform1i(image3Location, 3);

        // texture4
        GLES20.glEnableVertexAttribArray(coord4Location);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture4Id);
        GLES20.glUniform1i(image4Location, 4);

        // texture coords
        coord2Buffer.position(0);
        coord3Buffer.position(0);
        coord4Buffer.position(0);

        // Two floats per vertex, tightly packed (stride 0): each 32-byte buffer holds four (s,t)
        // pairs for four vertices.
        GLES20.glVertexAttribPointer(coord2Location, 2, GLES20.GL_FLOAT, false, 0, coord2Buffer);
        GLES20.glVertexAttribPointer(coord3Location, 2, GLES20.GL_FLOAT, false, 0, coord3Buffer);
        GLES20.glVertexAttribPointer(coord4Location, 2, GLES20.GL_FLOAT, false, 0, coord4Buffer);
    }

    @Override
    public void onInit() {
        // Locations exist only after super.onInit links the program. Stored sources are queued for
        // upload again; bitmap2 is always reloaded without mipmaps and the providers with them,
        // whatever was passed first.
        super.onInit();

        // These attribute and sampler names must match the shader source, or the lookups return
        // -1.
        coord2Location = GLES20.glGetAttribLocation(getProgram(), "inputTextureCoordinate2");
        image2Location = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture2");
        GLES20.glEnableVertexAttribArray(coord2Location);
        if (bitmap2 != null) {
            // Queues the upload again through runOnDraw; the texture id is -1 here on a first init
            // or after onDestroy.
            setBitmap(bitmap2, false);
        }

        coord3Location = GLES20.glGetAttribLocation(getProgram(), "inputTextureCoordinate3");
        image3Location = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture3");
        GLES20.glEnableVertexAttribArray(coord3Location);
        if (provider3 != null) {
            setBlurMaskSource(provider3, true);
        }

        coord4Location = GLES20.glGetAttribLocation(getProgram(), "inputTextureCoordinate4");
        image4Location = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture4");
        GLES20.glEnableVertexAttribArray(coord4Location);
        if (provider4 != null) {
            setFaceMaskSource(provider4, true);
        }
    }

    /**
     * Direct byte buffers holding each slot's texture coordinates; only setRotation assigns them.
     */
    private ByteBuffer coord2Buffer;
    private ByteBuffer coord3Buffer;
    private ByteBuffer coord4Buffer;
    /**
     * Each buffer is 32 bytes, which is 8 floats or four (s,t) pairs. Every slot gets its own
     * buffer, and flip on the float view leaves the byte buffer's position at 0.
     */
    public void setRotation(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
        // The rotation table must have at most eight floats; a longer array overflows the 32-byte
        // buffer and put throws.
        float[] coord = TextureRotationUtil.getRotation(rotation, flipHorizontal, flipVertical);
        // Direct, native-order storage is what GLES20 needs in order to read client-side vertex
        // data.
        ByteBuffer buffer2 = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder());
        FloatBuffer fB2 = buffer2.asFloatBuffer();
        fB2.put(coord);
        fB2.flip();
        this.coord2Buffer = buffer2;

        // Fetched again for each slot so every buffer is filled independently; all three get the
        // same mapping.
        coord = TextureRotationUtil.getRotation(rotation, flipHorizontal, flipVertical);
        ByteBuffer buffer3 = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder());
        FloatBuffer fB3 = buffer3.asFloatBuffer();
        fB3.put(coord);
        fB3.flip();
        this.coord3Buffer = buffer3;

        coord = TextureRotationUtil.getRotation(rotation, flipHorizontal, flipVertical);
        ByteBuffer buffer4 = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder());
        FloatBuffer fB4 = buffer4.asFloatBuffer();
        fB4.put(coord);
        fB4.flip();
        this.coord4Buffer = buffer4;
    }
}

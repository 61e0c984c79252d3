/*
 * Turns a bitmap into an OpenGL texture and hands its id to the caller through a shared
 * AtomicInteger; the filter itself only passes both shader sources to GPUImageFilter. The bitmap
 * comes from a BitmapProvider when one is given, otherwise from a fixed Bitmap. An id of -1 means
 * no texture exists yet. Any existing texture is deleted before a new one is loaded. run issues
 * GLES20 calls, so it has to execute on the thread that owns the GL context.
 */
package app.beauty.filter;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import java.util.concurrent.atomic.AtomicInteger;

import app.facepaint.BitmapProvider;
import org.cyvirix.lib.filter.gpu.father.GPUImageFilter;
import org.cyvirix.lib.filter.gpu.util.OpenGlUtils;

public class BitmapTextureFilter extends GPUImageFilter {

    public BitmapTextureFilter(String vertexShaderString, String fragmentShaderString) {
        super(vertexShaderString, fragmentShaderString);
    }

    /**
     * Both constructors share one run method; a caller picks a constructor by whether the bitmap
     * is fixed or is fetched each time the task runs.
     */
    public static class TextureUploadTask implements Runnable {
        /**
         * Shared with the caller, who reads the new id from it after run; -1 marks that no texture
         * has been made yet.
         */
        private AtomicInteger textureId;
        private Bitmap bitmap;
        private boolean mipmap;
        private BitmapProvider bitmapSource;

        public TextureUploadTask(final AtomicInteger textureId, final BitmapProvider source, boolean mipmap) {
            this.textureId = textureId;
            this.bitmapSource = source;
            this.mipmap = mipmap;
        }


        public TextureUploadTask(AtomicInteger textureId, final Bitmap bitmap, boolean mipmap) {
            this.textureId = textureId;
            this.bitmap = bitmap;
            this.mipmap = mipmap;
        }

        @Override
        public void run() {
            Bitmap bitmap;
            // The provider takes priority, so it is asked for a fresh bitmap on every run; the
            // stored bitmap is used only when no provider was given.
            if (bitmapSource != null) {
                bitmap = bitmapSource.getBitmap();
            } else {
                bitmap = this.bitmap;
            }

            // -1 means no texture has been created yet
            if (textureId.get() == -1) {
                // With no usable bitmap the task returns early and textureId stays -1.
                if (bitmap == null || bitmap.isRecycled()) {
                    return;
                }
                if (mipmap) {
                    int id = OpenGlUtils.loadTexture(bitmap,
                            -1, true);
                    textureId.set(id);
                } else {
                    int id = OpenGlUtils.loadTexture(bitmap,
                            -1, false);
                    textureId.set(id);
                }
            } else {
                // Checked before the delete below, so a null or recycled bitmap leaves the current
                // texture in place rather than leaving no texture at all.
                if (bitmap == null || bitmap.isRecycled()) {
                    return;
                }
                // The old texture is deleted before the replacement is loaded, so repeated runs do
                // not pile up GL textures; textureId then holds the new id.
                GLES20.glDeleteTextures(1, new int[]{
                        textureId.get()
                }, 0);
                if (mipmap) {
                    int id = OpenGlUtils.loadTexture(bitmap,
                            -1, true);
                    textureId.set(id);
                } else {
                    int id = OpenGlUtils.loadTexture(bitmap,
                            -1, false);
                    textureId.set(id);
                }
            }
        }

    }
}

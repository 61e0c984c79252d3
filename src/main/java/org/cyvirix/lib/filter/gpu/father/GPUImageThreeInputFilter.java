/*
 * Adds a third bitmap on top of the two-input filter, reusing its static upload and bind for
 * texture unit 4. Before each draw, the parent binds unit 3 first and then this class binds unit
 * 4. onInit first lets the parent rebuild and re-queue the second image. It then resets the third
 * texture id and queues bitmap3 again.
 */
package org.cyvirix.lib.filter.gpu.father;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import org.cyvirix.lib.filter.gpu.util.OpenGlUtils;

/**
 * Filter with a second and a third image: "inputImageTexture2" on unit 3 and "inputImageTexture3"
 * on unit 4 (coordinates "inputTextureCoordinate2/3" where the vertex shader has them).
 */
public class GPUImageThreeInputFilter extends GPUImageTwoInputFilter {
    private int texture3CoordinateAttribute;
    private int texture3Uniform;
    private int texture3Id = OpenGlUtils.NO_TEXTURE;
    private Bitmap bitmap3;

    public GPUImageThreeInputFilter(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);
    }

    @Override
    public void onInit() {
        super.onInit();
        texture3CoordinateAttribute = GLES20.glGetAttribLocation(getProgram(), "inputTextureCoordinate3");
        texture3Uniform = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture3");
        texture3Id = OpenGlUtils.NO_TEXTURE;
        setBitmap3(bitmap3);
    }

    public void setBitmap2(Bitmap bitmap) {
        // An alias for the parent's second-image slot, so the inputs are set through setBitmap2
        // and setBitmap3.
        setBitmap(bitmap);
    }

    public void setBitmap3(final Bitmap bitmap) {
        bitmap3 = bitmap;
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                // GL_TEXTURE4 matches unit 4 in onDrawArraysPre, so the two must change together.
                texture3Id = upload(bitmap, texture3Id, GLES20.GL_TEXTURE4);
            }
        });
    }

    @Override
    protected void onDrawArraysPre() {
        super.onDrawArraysPre();
        bind(texture3CoordinateAttribute, texture3Uniform, texture3Id, 4);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (texture3Id != OpenGlUtils.NO_TEXTURE) {
            GLES20.glDeleteTextures(1, new int[]{texture3Id}, 0);
            texture3Id = OpenGlUtils.NO_TEXTURE;
        }
    }
}

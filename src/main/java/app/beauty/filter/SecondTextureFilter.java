/*
 * Draws with one extra bitmap texture, bound to texture unit 3 and exposed to the shader as
 * inputImageTexture2 with its own coordinates, inputTextureCoordinate2. setTexture records the
 * source and mipmap flag and queues a SourceUploadTask through runOnDraw. onInit looks up the
 * locations and queues the upload again. Before each draw, onDrawArraysPre binds the texture and
 * its coordinate array, and onDestroy deletes it. The inner task writes the outer textureId, where
 * -1 means no texture yet.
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

public class SecondTextureFilter extends GPUImageFilter {
    /**
     * -1 until the queued upload succeeds, and again after onDestroy.
     */
    public int textureId = -1;
    public int texCoord2Location;
    public int texture2Location;

    private BitmapProvider textureSource;
    private boolean mipmap;

    private ByteBuffer texCoordBuffer;

    public SecondTextureFilter(String fragmentShaderString) {
        // Uses the built-in vertex shader below, which passes both coordinate sets through.
        this(vs, fragmentShaderString);
        setRotation(Rotation.NORMAL, false, false);
    }

    public SecondTextureFilter(String vertexShaderString, String fragmentShaderString) {
        super(vertexShaderString, fragmentShaderString);
        setRotation(Rotation.NORMAL, false, false);
    }


    /**
     * Leaves position untouched and passes both coordinate sets through to the fragment shader.
     */
    static final String vs="attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            "attribute vec4 inputTextureCoordinate2;\n" +
            "varying vec2 textureCoordinate;\n" +
            "varying vec2 textureCoordinate2;\n" +
            " \n" +
            "void main()\n" +
            "{\n" +
            "    gl_Position = position;\n" +
            "    textureCoordinate = inputTextureCoordinate.xy;\n" +
            "    textureCoordinate2 = inputTextureCoordinate2.xy;\n" +
            "}";
    /**
     * 设置第二个纹理
     */
    public void setTexture(final BitmapProvider source, boolean mipmap) {
        this.textureSource = source;
        this.mipmap = mipmap;

        // The upload is deferred to the draw thread so the GL calls run with the context current;
        // setTexture itself can be called before init.
        runOnDraw(new SourceUploadTask(source,mipmap));
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        if(textureId != -1){
            GLES20.glDeleteTextures(1,new int[]{
                    textureId
            },0);
            textureId = -1;
        }
    }

    @Override
    protected void onDrawArraysPre() {
        GLES20.glEnableVertexAttribArray(texCoord2Location);
        // Unit 3 and the uniform value 3 must agree; the uniform takes the unit index, not the
        // texture id.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(texture2Location, 3);
        // Rewound because glVertexAttribPointer reads from the buffer's current position.
        texCoordBuffer.position(0);
        GLES20.glVertexAttribPointer(texCoord2Location,2,GLES20.GL_FLOAT, false,0,texCoordBuffer);

    }

    @Override
    public void onInit() {
        super.onInit();
        texCoord2Location = GLES20.glGetAttribLocation(getProgram(), "inputTextureCoordinate2");
        texture2Location = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture2");
        // Queues the upload again for a source set before init, so the texture exists once the
        // program is ready.
        GLES20.glEnableVertexAttribArray(texCoord2Location);
        if(textureSource != null){
            setTexture(textureSource,mipmap);
        }
    }

    public void setRotation(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
        float [] array2 = TextureRotationUtil.getRotation(rotation,flipHorizontal,flipVertical);
        {
            // 32 bytes hold 8 floats: an (x, y) pair for each of four vertices.
            ByteBuffer b = ByteBuffer.allocateDirect(4 * 2 * 2 * 2).order(ByteOrder.nativeOrder());
            FloatBuffer c = b.asFloatBuffer();
            c.put(array2);
            c.flip();
            texCoordBuffer = b;
        }
    }



    /**
     * A non-static inner class, so run reads and replaces the outer filter's textureId directly.
     */
    private class SourceUploadTask implements Runnable{
        private BitmapProvider source;
        private boolean mipmap;

        private SourceUploadTask(final BitmapProvider source, boolean mipmap) {
            this.source = source;
            this.mipmap = mipmap;
        }

        @Override
        public void run() {
            Bitmap bitmap = source.getBitmap();
            if(textureId == -1){
                // Unit 3 is made active before the first load so that loadTexture binds the new
                // texture there.
                GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
                if (bitmap == null || bitmap.isRecycled()) {
                    return;
                }
                if(mipmap){
                    textureId = OpenGlUtils.loadTexture(bitmap,
                            -1, true);
                }else{
                    textureId = OpenGlUtils.loadTexture(bitmap,
                            -1, false);
                }

            }else{
                // A missing or recycled bitmap keeps the current texture rather than deleting it.
                if (bitmap == null || bitmap.isRecycled()) {
                    return;
                }
                // The old texture is deleted before the new one is loaded, so at most one texture
                // is held.
                GLES20.glDeleteTextures(1,new int[]{
                    textureId
                },0);
                if(mipmap){
                    textureId = OpenGlUtils.loadTexture(bitmap,
                            -1, true);
                }else{
                    textureId = OpenGlUtils.loadTexture(bitmap,
                            -1, false);
                }
            }
        }
    }


}

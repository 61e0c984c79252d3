/*
 * Three-input GPU filter that runs the supplied fragment shader and feeds it two face points as
 * the vec2 uniforms pos43 and pos49. Points may be given before or after the GL program exists,
 * because onInit looks up both uniform locations and then re-sends whatever points are stored.
 */
package braralia.filters;

import android.content.Context;
import android.opengl.GLES20;

import org.cyvirix.lib.filter.gpu.father.GPUImageThreeInputFilter;

public class BrowBlurFilter extends GPUImageThreeInputFilter {

    private Context mContext;
    private String mFragmentShader;
    private float[] pos43;
    private float[] pos49;
    private int pos43Location;
    private int pos49Location;
    private float firstFloat = 0.0f;
    private float secondFloat = 0.0f;
    private float thirdFloat = 0.0f;

    public BrowBlurFilter(String fragmentsshader, Context context) {
        // The vertex stage only applies transformMatrix to the position and passes the texture
        // coordinate through, so the effect itself lives in the fragment shader.
        super("attribute vec4 position;\n" +
                "attribute vec4 inputTextureCoordinate;\n" +
                " \n" +
                "uniform mat4 transformMatrix;\n" +
                "\n" +
                "varying vec2 textureCoordinate;\n" +
                " \n" +
                "void main()\n" +
                "{\n" +
                "    gl_Position = transformMatrix * vec4(position.xyz, 1.0);\n" +
                "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                "}", fragmentsshader);

        mFragmentShader = fragmentsshader;
        mContext = context;
    }

    private void updatePointUniforms() {
        setFloatVec2(pos43Location, pos43);
        setFloatVec2(pos49Location, pos49);
    }

    /**
     * Keeps the arrays so onInit can push them again; each is sent with setFloatVec2, so it is
     * read as an x,y pair.
     */
    public void setPoints(float[] p43, float[] p49) {
        pos43 = p43;
        pos49 = p49;
        updatePointUniforms();
    }

    @Override
    public void onInit() {
        super.onInit();
        pos43Location = GLES20.glGetUniformLocation(getProgram(), "pos43");
        pos49Location = GLES20.glGetUniformLocation(getProgram(), "pos49");
        updatePointUniforms();
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
    }
}

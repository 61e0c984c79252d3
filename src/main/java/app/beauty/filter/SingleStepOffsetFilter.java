/*
 * Feeds a fragment shader a vec2 uniform named singleStepOffset, built from two stored floats.
 * setStep only stores them; they are sent when onInit looks up the location and calls uploadStep.
 * Positions go through the transformMatrix in the built-in vertex shader.
 */
package app.beauty.filter;

import android.opengl.GLES20;

import org.cyvirix.lib.filter.gpu.father.GPUImageFilter;

public class SingleStepOffsetFilter extends GPUImageFilter {
    private int singleStepOffsetLocation;
    private float stepX;
    private float stepY;

    /**
     * Only stores the values and sends nothing to the shader; they are sent during onInit.
     */
    public void setStep(float stepx, float stepy) {
        stepX = stepx;
        stepY = stepy;
    }

    @Override
    public void onInit() {
        super.onInit();
        // Must be looked up before uploadStep runs, or the values would go to an invalid location.
        singleStepOffsetLocation = GLES20.glGetUniformLocation(getProgram(), "singleStepOffset");
        uploadStep();
    }

    public SingleStepOffsetFilter(String fragmentShaderString) {
        super(vs,fragmentShaderString);

    }

    static final String vs="attribute vec4 position;\n" +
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
            "}";
    private void uploadStep() {
        // The pair is sent as (stepX, stepY), so the shader reads x as the horizontal step and y
        // as the vertical step.
        setFloatVec2(singleStepOffsetLocation, new float[]{stepX, stepY});
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
    }
}

/*
 * Recolours a wig with a single-input shader driven by six uniforms: a mix coefficient, one or two
 * RGBA colours, a gradient position, and two flags sent as floats, one for the gradient and one
 * for drawing the source image. Setters store their values and push them to the shader. onInit
 * looks up every location and sends the stored values again, but sends the second colour and the
 * gradient position only when the gradient is on.
 */
package braralia.filters;

import android.opengl.GLES20;

import org.cyvirix.lib.filter.gpu.father.GPUImageFilter;

public class WigColorFilter extends GPUImageFilter {

    private int isDrawSrcImageLocation;
    private int mixCoefLocation;
    private int wigColorLocation;
    private int wigColor2Location;
    private int gradientLocationUniform;
    private int isGradientLocation;


    public WigColorFilter(String fragmentSource) {
        // Position is multiplied by a transformMatrix uniform that this class does not set.
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nuniform mat4 transformMatrix;\n\nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = transformMatrix * vec4(position.xyz, 1.0);\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                fragmentSource);

    }

    /**
     * Stored values are sent again in onInit; the arrays are kept by reference and stay null until
     * set.
     */
    private float mixCoef;

    private float[] wigColor;
    private float[] wigColor2;
    private float[] gradientLocation;

    private boolean isGradient;
    private boolean isDrawSrcImage;

    /**
     * A null array is stored but not sent; a non-null one is sent as a vec2, so it needs two
     * floats.
     */
    public void setGradientLocation(float[] gradientLocation) {
        this.gradientLocation = gradientLocation;
        if (gradientLocation != null) {
            setFloatVec2(this.gradientLocationUniform, gradientLocation);
        }
    }

    /**
     * Booleans are sent as floats, 1.0 for true and 0.0 for false.
     */
    public void setDrawSrcImage(boolean drawSrcImage) {
        this.isDrawSrcImage = drawSrcImage;
        if (drawSrcImage) {
            setFloat(this.isDrawSrcImageLocation, 1.0f);
        } else {
            setFloat(this.isDrawSrcImageLocation, 0.0f);
        }
    }

    /**
     * Same float encoding as setDrawSrcImage.
     */
    public void setGradient(boolean gradient) {
        isGradient = gradient;
        if (isGradient) {
            setFloat(this.isGradientLocation, 1.0f);
        } else {
            setFloat(this.isGradientLocation, 0.0f);
        }
    }


    public void setMixCoef(float mixCoef) {
        this.mixCoef = mixCoef;
        setFloat(this.mixCoefLocation, mixCoef);
    }

    public void setWigColor2(float[] wigColor) {
        this.wigColor2 = wigColor;
        if (wigColor != null) {
            setFloatVec4(this.wigColor2Location, wigColor);
        }
    }

    public void setWigColor(float[] wigColor) {
        this.wigColor = wigColor;
        if (wigColor != null) {
            setFloatVec4(this.wigColorLocation, wigColor);
        }
    }

    @Override
    public void onInit() {
        super.onInit();
        isDrawSrcImageLocation = GLES20.glGetUniformLocation(getProgram(), "isDrawSrcImage");
        mixCoefLocation = GLES20.glGetUniformLocation(getProgram(), "mixCoef");
        wigColorLocation = GLES20.glGetUniformLocation(getProgram(), "wigColor");
        wigColor2Location = GLES20.glGetUniformLocation(getProgram(), "wigColor2");

        gradientLocationUniform = GLES20.glGetUniformLocation(getProgram(), "gradientLocation");
        isGradientLocation = GLES20.glGetUniformLocation(getProgram(), "isGradient");
        setMixCoef(this.mixCoef);
        setWigColor(this.wigColor);
        // The second colour and the gradient position are only sent again while the gradient is
        // on; otherwise onInit skips them.
        if (this.isGradient) {
            setWigColor2(this.wigColor2);
            setGradientLocation(this.gradientLocation);
        }
        setGradient(this.isGradient);
        setDrawSrcImage(this.isDrawSrcImage);
    }


}

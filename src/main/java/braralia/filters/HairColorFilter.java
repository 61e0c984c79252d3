/*
 * Colours hair with a two-input shader: the input image plus a second bitmap set through
 * setBitmap, with uniforms for hair colour, horizontal and vertical step sizes, a ratio and a
 * brightness ratio. Each setter stores its value and sends it to the shader. onInit sends all of
 * them again once the locations are known, and copyFilter builds a new filter from the stored
 * values. onValueChanged drives the ratio uniform.
 */
package braralia.filters;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import app.beauty.filter.ValueListener;

import org.cyvirix.lib.filter.gpu.father.GPUImageFilter;
import org.cyvirix.lib.filter.gpu.father.GPUImageTwoInputFilter;

public class HairColorFilter extends GPUImageTwoInputFilter implements ValueListener {
    private int hairColorLocation;
    private int singleStepHLocation;
    private int singleStepVLocation;
    private int ratioLocation;
    private int brightnessRatioLocation;
    private String fragmentSource;
    /**
     * Null until setHairColor; a null colour is stored but not sent.
     */
    private float[] hairColor;
    private float singleStepHValue;
    private float singleStepVValue;
    private float ratioValue;
    private float brightnessRatioValue;

    /**
     * The second input bitmap, kept here so that copyFilter and getBitmap can return it.
     */
    private Bitmap bitmap;

    public HairColorFilter(String fragmentSource) {
        // The vertex shader multiplies position by a transformMatrix uniform, which this class
        // does not set.
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nuniform mat4 transformMatrix;\n\nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = transformMatrix * vec4(position.xyz, 1.0);\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                fragmentSource);
        this.fragmentSource = fragmentSource;
    }

    /**
     * The copy shares this filter's hairColor array and bitmap by reference.
     */
    @Override
    public GPUImageFilter copyFilter() {
        HairColorFilter filter = new HairColorFilter(this.fragmentSource);
        filter.setHairColor(this.hairColor);
        filter.setSingleStepH(this.singleStepHValue);
        filter.setSingleStepV(this.singleStepVValue);
        filter.setRatio(this.ratioValue);
        filter.setBrightnessRatio(this.brightnessRatioValue);

        filter.setBitmap(this.bitmap);

        return filter;
    }

    public void setBrightnessRatio(float ratio) {
        this.brightnessRatioValue = ratio;
        setFloat(this.brightnessRatioLocation, ratio);
    }

    public void setHairColor(float[] color) {
        this.hairColor = color;
        if (color != null) {
            setFloatVec4(this.hairColorLocation, color);
        }
    }

    public void setRatio(float ratio) {
        this.ratioValue = ratio;
        setFloat(this.ratioLocation, ratio);
    }

    public void setSingleStepH(float value) {
        this.singleStepHValue = value;
        setFloat(this.singleStepHLocation, value);
    }

    public void setSingleStepV(float value) {
        this.singleStepVValue = value;
        setFloat(this.singleStepVLocation, value);
    }

    @Override
    public void onInit() {
        super.onInit();
        // Locations exist only after super.onInit builds the program, so every stored value is
        // sent again below.
        hairColorLocation = GLES20.glGetUniformLocation(getProgram(), "hairColor");
        singleStepHLocation = GLES20.glGetUniformLocation(getProgram(), "singleStepH");
        singleStepVLocation = GLES20.glGetUniformLocation(getProgram(), "singleStepV");

        ratioLocation = GLES20.glGetUniformLocation(getProgram(), "ratio");
        brightnessRatioLocation = GLES20.glGetUniformLocation(getProgram(), "brightnessRatio");
        setHairColor(this.hairColor);
        setSingleStepH(this.singleStepHValue);
        setSingleStepV(this.singleStepVValue);

        setRatio(this.ratioValue);
        setBrightnessRatio(this.brightnessRatioValue);
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        super.setBitmap(bitmap);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Listener values set the ratio uniform.
     */
    @Override
    public void onValueChanged(float value) {
        setRatio(value);
    }
}

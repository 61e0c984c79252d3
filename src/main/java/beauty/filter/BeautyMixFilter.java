/*
 * Runs a three-input skin-smoothing shader and drives three of its uniforms: the smoothing
 * strength sent as params, a mix amount sent as mixturePercent2, and a one-texel step sent as
 * singleStepOffset. The public setters keep their values in fields, so onInit can push them again
 * once the program's uniform locations exist.
 */
package beauty.filter;

import android.content.Context;
import android.opengl.GLES20;

import beauty.settings.SmoothSettings;

import org.cyvirix.lib.filter.gpu.father.GPUImageThreeInputFilter;

/**
 * Description:美肤处理滤镜
 */
public class BeautyMixFilter extends GPUImageThreeInputFilter {

    private int singleStepOffsetLocation;
    private float beautyPercent = 0.33f;

    private int paramsLocation;
    protected int mixturePercent2Location;
    public float mix2 = 0.5f;

    private float mixFactor = 0.3f;

    public BeautyMixFilter(String fragmentShaderSourceCode,Context context) {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nuniform mat4 transformMatrix;\n\nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = transformMatrix * vec4(position.xyz, 1.0);\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                fragmentShaderSourceCode);
        // The scale is chosen once per filter. In strong or extra-strong mode the mix is scaled by
        // 0.5 instead of 0.3, and onInit's setMix2 already sees this value.
        if(SmoothSettings.isStrongMode() || SmoothSettings.isExtraStrongMode() ){
            mixFactor= 0.5f;
        }
    }

    @Override
    public void onInit() {
        super.onInit();
        singleStepOffsetLocation = GLES20.glGetUniformLocation(getProgram(), "singleStepOffset");
        paramsLocation = GLES20.glGetUniformLocation(getProgram(), "params");
        setBeautyPercent(beautyPercent);
        mixturePercent2Location = GLES20.glGetUniformLocation(getProgram(), "mixturePercent2");
        setMix2(mix2);
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        setTexelSize(width, height);
    }

    public void setBeautyPercent(float beautyPercent) {
        this.beautyPercent = beautyPercent;
        setFloat(paramsLocation, beautyPercent);
    }

    public void setMix2(float mix) {
        mix2 = mix;
        new StringBuilder().append("set smooth mix:").append(mix);
        // The shader gets the scaled value, so the default mix2 of 0.5 uploads as 0.15, or as 0.25
        // in the strong modes.
        setFloat(mixturePercent2Location,mix2*mixFactor);
    }

    private void setTexelSize(final float w, final float h) {
        // One texel in texture coordinates, for example 1/720 ≈ 0.00139 for a 720-pixel-wide
        // output.
        setFloatVec2(singleStepOffsetLocation, new float[]{1.0f *1 / w, 1.0f *1 / h});
    }
}

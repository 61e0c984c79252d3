/*
 * Passes horizontal and vertical step sizes and a 2D offset to a three-input blur shader as the
 * uniforms singleStepH, singleStepV and singleStepOffset. The step setters upload at once, and
 * onInit repeats them after it finds the locations.
 */
package beauty.filter;

import android.opengl.GLES20;

import org.cyvirix.lib.filter.gpu.father.GPUImageThreeInputFilter;

/**
 * 描述：横向与纵向步长的双向模糊滤镜
 */
public class DualStepBlurFilter extends GPUImageThreeInputFilter {
    private float singleStepH,singleStepV;
    private float offsetX,offsetY;
    private int singleStepVLocation,singleStepHLocation,singleStepOffsetLocation;

    /**
     * Only stores the values. They reach the shader when onInit calls uploadOffset, so the offset
     * must be set before init to take effect.
     */
    public void setOffset(float offsetx, float offsety) {
        offsetX = offsetx;
        offsetY = offsety;
    }

    public void setSingleStepH(float singleStepH) {
        this.singleStepH = singleStepH;
        setFloat(this.singleStepHLocation, this.singleStepH);
    }

    public void setSingleStepV(float singleStepV) {
        this.singleStepV = singleStepV;
        setFloat(this.singleStepVLocation, singleStepV);
    }

    @Override
    public void onInit() {
        super.onInit();
        singleStepHLocation = GLES20.glGetUniformLocation(getProgram(), "singleStepH");
        singleStepVLocation = GLES20.glGetUniformLocation(getProgram(), "singleStepV");
        singleStepOffsetLocation = GLES20.glGetUniformLocation(getProgram(), "singleStepOffset");
        setSingleStepH(this.singleStepH);
        setSingleStepV(this.singleStepV);
        // Sends whatever setOffset stored, or 0,0 if it was never called, because float fields
        // default to zero.
        uploadOffset();
    }

    public DualStepBlurFilter(String fragmentShaderSourceCode) {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nuniform mat4 transformMatrix;\n\nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = transformMatrix * vec4(position.xyz, 1.0);\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                fragmentShaderSourceCode);

    }

    private void uploadOffset() {
        setFloatVec2(this.singleStepOffsetLocation, new float[]{offsetX, offsetY});
    }
}

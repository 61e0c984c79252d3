/*
 * Sets up the bilateral blur program and feeds it two uniforms. The first is a step of one texel
 * in each direction, recomputed from the output size. The second is a distance normalisation
 * factor, kept in a field so it survives initialisation. Uniform locations exist only after
 * onInit.
 */
package org.cyvirix.lib.filter.gpu.newfilter;

import android.opengl.GLES20;

import org.cyvirix.lib.filter.gpu.father.GPUImageFilter;

/**
 * Edge-preserving (bilateral) blur over 9 samples (GPUImage's bilateral shaders).
 */
public class GPUImageBilateralNewFilter extends GPUImageFilter {
    private float distanceNormalizationFactor = 8.0f;
    private int distanceNormalizationFactorLocation;
    private int singleStepOffsetLocation;

    public GPUImageBilateralNewFilter() {
        super(jp.co.cyberagent.android.gpuimage.filter.GPUImageBilateralBlurFilter.BILATERAL_VERTEX_SHADER,
                jp.co.cyberagent.android.gpuimage.filter.GPUImageBilateralBlurFilter.BILATERAL_FRAGMENT_SHADER);
    }

    @Override
    public void onInit() {
        super.onInit();
        distanceNormalizationFactorLocation = GLES20.glGetUniformLocation(getProgram(), "distanceNormalizationFactor");
        singleStepOffsetLocation = GLES20.glGetUniformLocation(getProgram(), "singleStepOffset");
        // The factor may have been set before the program existed, so the stored value is sent
        // again to the new location.
        setDistanceNormalizationFactor(distanceNormalizationFactor);
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        // For a 1080x1920 output the step is (1/1080, 1/1920), one pixel in texture coordinates.
        setFloatVec2(singleStepOffsetLocation, new float[]{1.0f / width, 1.0f / height});
    }

    public void setDistanceNormalizationFactor(float factor) {
        distanceNormalizationFactor = factor;
        setFloat(distanceNormalizationFactorLocation, factor);
    }
}

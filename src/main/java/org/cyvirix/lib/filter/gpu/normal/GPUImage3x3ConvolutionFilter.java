/*
 * Feeds a 3x3 kernel to the convolution shader as its convolutionMatrix uniform. The kernel is
 * kept in a field and sent again once the program has been initialised.
 */
package org.cyvirix.lib.filter.gpu.normal;

import android.opengl.GLES20;

/**
 * 3x3 convolution with a kernel given row by row (GPUImage's convolution shader).
 */
public class GPUImage3x3ConvolutionFilter extends GPUImage3x3TextureSamplingFilter {
    /**
     * The default has 1 only in the centre, so each output pixel equals its input pixel.
     */
    private float[] convolutionKernel = {0f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 0f};
    private int convolutionMatrixLocation;

    public GPUImage3x3ConvolutionFilter() {
        super(jp.co.cyberagent.android.gpuimage.filter.GPUImage3x3ConvolutionFilter.THREE_X_THREE_TEXTURE_SAMPLING_FRAGMENT_SHADER);
    }

    @Override
    public void onInit() {
        super.onInit();
        convolutionMatrixLocation = GLES20.glGetUniformLocation(getProgram(), "convolutionMatrix");
        setConvolutionKernel(convolutionKernel);
    }

    public void setConvolutionKernel(float[] kernel) {
        // The caller's array itself is kept, not a copy, and onInit sends it again.
        convolutionKernel = kernel;
        setUniformMatrix3f(convolutionMatrixLocation, kernel);
    }
}

/*
 * Produces an emboss effect as a 3x3 convolution whose kernel is scaled by one intensity value.
 * The value is stored at construction and reaches the kernel only once onInit runs, and again on
 * each setIntensity call.
 */
package org.cyvirix.lib.filter.gpu.normal;

public class GPUImageEmbossFilter extends GPUImage3x3ConvolutionFilter {
    private float mIntensity;

    public GPUImageEmbossFilter() {
        this(1.0f);
    }
    @Override
    public void onInit() {
        super.onInit();
        // Reapplies the stored intensity after the parent has initialised, so the value given to
        // the constructor takes effect.
        setIntensity(mIntensity);
    }

    public GPUImageEmbossFilter(final float intensity) {
        mIntensity = intensity;
    }

    public void setIntensity(final float intensity) {
        mIntensity = intensity;
        // With intensity 1 the rows are -2,-1,0 / -1,1,1 / 0,1,2. The centre stays 1, so intensity
        // 0 leaves only the centre weight and each pixel keeps its value.
        setConvolutionKernel(new float[] {
                -2.0f * intensity, -intensity, 0.0f,
                -intensity, 1.0f, intensity,
                0.0f, intensity, 2.0f * intensity
        });
    }

    public float getIntensity() {
        return mIntensity;
    }
}

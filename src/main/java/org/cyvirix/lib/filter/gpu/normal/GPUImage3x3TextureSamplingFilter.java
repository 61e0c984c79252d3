/*
 * Gives the 3x3 sampling vertex shader its texel offsets: the line size divided by the output
 * width and by the output height, so neighbours are read that many pixels apart. The offsets are
 * sent only once an output size exists.
 */
package org.cyvirix.lib.filter.gpu.normal;

import android.opengl.GLES20;

import org.cyvirix.lib.filter.gpu.father.GPUImageFilter;

/**
 * Filter whose fragment shader reads the 3x3 neighbourhood of each pixel, one line size apart
 * (GPUImage's sampling vertex shader).
 */
public class GPUImage3x3TextureSamplingFilter extends GPUImageFilter {
    private int texelWidthLocation;
    private int texelHeightLocation;
    private float lineSize = 1.0f;

    public GPUImage3x3TextureSamplingFilter(String fragmentShader) {
        super(jp.co.cyberagent.android.gpuimage.filter.GPUImage3x3TextureSamplingFilter.THREE_X_THREE_TEXTURE_SAMPLING_VERTEX_SHADER,
                fragmentShader);
    }

    @Override
    public void onInit() {
        super.onInit();
        texelWidthLocation = GLES20.glGetUniformLocation(getProgram(), "texelWidth");
        texelHeightLocation = GLES20.glGetUniformLocation(getProgram(), "texelHeight");
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        // Sends the offsets again for the new size. For example, line size 2 on a 720-wide output
        // gives texelWidth 2/720.
        setLineSize(lineSize);
    }

    public void setLineSize(float size) {
        lineSize = size;
        // Before any output size is known the size is only stored, which avoids dividing by zero.
        if (getOutputWidth() > 0 && getOutputHeight() > 0) {
            setFloat(texelWidthLocation, size / getOutputWidth());
            setFloat(texelHeightLocation, size / getOutputHeight());
        }
    }
}

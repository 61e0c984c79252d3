/*
 * Hands all drawing to a wrapped GPUImage Gaussian blur filter and keeps it in step with this
 * filter's lifecycle. It is initialised, resized and destroyed along with this one. draw never
 * uses this filter's own program.
 */
package org.cyvirix.lib.filter.gpu.newfilter;

import java.nio.FloatBuffer;

import org.cyvirix.lib.filter.gpu.father.GPUImageFilter;

/**
 * Gaussian blur in two passes (horizontal, vertical), run by GPUImage's blur filter group.
 */
public class GPUImageGaussianBlurNewFilter extends GPUImageFilter {
    private final jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter blur =
            new jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter();

    @Override
    public void onInit() {
        super.onInit();
        blur.ifNeedInit();
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        blur.onOutputSizeChanged(width, height);
    }

    @Override
    public void draw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        // Tasks queued on this filter still run before the inner blur draws.
        runPendingOnDrawTasks();
        blur.onDraw(textureId, cubeBuffer, textureBuffer);
    }

    @Override
    public void onDestroy() {
        blur.destroy();
        super.onDestroy();
    }

    public void setBlurSize(float blurSize) {
        blur.setBlurSize(blurSize);
    }
}

/*
 * Uses GPUImage's brightness fragment shader with the default vertex shader. It keeps the
 * brightness value so that the value survives initialization and copying. setBrightness stores the
 * value and sends it to the brightness uniform. onInit looks that uniform up in the new program
 * and sends the stored value again.
 */
package org.cyvirix.lib.filter.gpu.adjust;

import android.opengl.GLES20;

import org.cyvirix.lib.filter.gpu.father.GPUImageFilter;

/**
 * Adds a brightness offset (-1..1, 0 leaves the image) to every pixel (GPUImage's shader).
 */
public class GPUImageBrightnessFilter extends GPUImageFilter {
    private int brightnessLocation;
    private float brightness;

    public GPUImageBrightnessFilter() {
        super(NO_FILTER_VERTEX_SHADER, jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter.BRIGHTNESS_FRAGMENT_SHADER);
    }

    @Override
    public void onInit() {
        super.onInit();
        brightnessLocation = GLES20.glGetUniformLocation(getProgram(), "brightness");
        setBrightness(brightness);
    }

    public void setBrightness(float brightness) {
        this.brightness = brightness;
        setFloat(brightnessLocation, brightness);
    }

    @Override
    public GPUImageFilter copyFilter() {
        GPUImageBrightnessFilter filter = new GPUImageBrightnessFilter();
        // A copy carries the value but no GL state; it looks up its own uniform location when it
        // is initialized.
        filter.setBrightness(brightness);
        return filter;
    }
}

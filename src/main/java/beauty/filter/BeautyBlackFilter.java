/*
 * Runs a caller-supplied fragment shader with the stock vertex shader and one float uniform,
 * ratio. The ratio is also kept in a field, so onInit can resend it after linking and copyFilter
 * can rebuild an equal filter.
 */
package beauty.filter;

import android.opengl.GLES20;

import org.cyvirix.lib.filter.gpu.father.GPUImageFilter;

/**
 * Skin tanning by the given fragment shader, its strength the "ratio" uniform.
 */
public class BeautyBlackFilter extends GPUImageFilter {
    private final String fragmentShader;
    private float ratio;
    private int ratioLocation;

    public BeautyBlackFilter(String fragmentShader) {
        super(NO_FILTER_VERTEX_SHADER, fragmentShader);
        this.fragmentShader = fragmentShader;
    }

    @Override
    public void onInit() {
        super.onInit();
        ratioLocation = GLES20.glGetUniformLocation(getProgram(), "ratio");
        // Resends the stored value; before this lookup ratioLocation still held its default of 0.
        setRatio(ratio);
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
        setFloat(ratioLocation, ratio);
    }

    @Override
    public GPUImageFilter copyFilter() {
        BeautyBlackFilter filter = new BeautyBlackFilter(fragmentShader);
        filter.setRatio(ratio);
        return filter;
    }
}

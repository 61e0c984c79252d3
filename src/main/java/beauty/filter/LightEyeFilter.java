/*
 * Two-input form of the ratio filter: the caller's fragment shader combines the input with a
 * second bitmap under the float uniform ratio. The ratio is kept in a field so onInit can resend
 * it once the program is linked.
 */
package beauty.filter;

import android.opengl.GLES20;

import org.cyvirix.lib.filter.gpu.father.GPUImageFilter;
import org.cyvirix.lib.filter.gpu.father.GPUImageTwoInputFilter;

/**
 * Brightens the eyes by the given fragment shader: the eye mask is the second image, the strength
 * the "ratio" uniform.
 */
public class LightEyeFilter extends GPUImageTwoInputFilter {
    private final String fragmentShader;
    private float ratio;
    private int ratioLocation;

    public LightEyeFilter(String fragmentShader) {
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
        LightEyeFilter filter = new LightEyeFilter(fragmentShader);
        filter.setRatio(ratio);
        // Carries the second image over as well, so the copy blends the same mask.
        filter.setBitmap(getBitmap());
        return filter;
    }
}

/*
 * Single-input GPU filter that drives a warp shader through an adjust source point, a destination
 * point, a radius ratio and a fixed number of anchor uniforms named location0, location1 and so
 * on. Each setter both stores its value and sends it. After looking up every uniform location,
 * onInit sends the stored values again, so values set before the program exists still take effect.
 */
package braralia.filters;

import android.graphics.PointF;
import android.opengl.GLES20;

import org.cyvirix.lib.filter.gpu.father.GPUImageFilter;

public class WigWarpFilter extends GPUImageFilter {

    private float[] adjustSrc;
    private float[] adjustDst;
    /**
     * Sent as 1.0 on init when no ratio was set.
     */
    private float   adjustRadiusRatio = 1.0f;

    private int adjustSrcLocation;
    private int adjustDstLocation;
    private int adjustRadiusRatioLocation;

    private PointF[] anchorPoints;

    /**
     * One uniform handle per anchor, filled in onInit; a landLength of 3 gives location0 to
     * location2.
     */
    private int[] locationHandles;

    public void setAdjustDst(float[] dst) {
        adjustDst = dst;
        setFloatVec2(adjustDstLocation, adjustDst);
    }

    public void setAdjustRadiusRatio(float ratio) {
        adjustRadiusRatio = ratio;
        setFloat(adjustRadiusRatioLocation, adjustRadiusRatio);
    }

    public void setAdjustSrc(float[] src) {
        adjustSrc = src;
        setFloatVec2(adjustSrcLocation, adjustSrc);
    }

    // Only the first anchor given for an index is remembered for re-initialisation.
    public void setLocation(int index, float[] anchor) {
        if (anchorPoints[index] == null) {
            anchorPoints[index] = new PointF(anchor[0], anchor[1]);
        }
        setFloatVec2(locationHandles[index], anchor);
    }

    public WigWarpFilter(String fshader, int landLength) {
        super("attribute vec4 position;\n" +
                "attribute vec4 inputTextureCoordinate;\n" +
                " \n" +
                "uniform mat4 transformMatrix;\n" +
                "\n" +
                "varying vec2 textureCoordinate;\n" +
                " \n" +
                "void main()\n" +
                "{\n" +
                "    gl_Position = transformMatrix * vec4(position.xyz, 1.0);\n" +
                "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                "}", fshader);

        locationHandles = new int[landLength];
        anchorPoints = new PointF[landLength];
    }

    public void onInit() {
        super.onInit();

        adjustSrcLocation = GLES20.glGetUniformLocation(getProgram(), "adjustSrc");
        adjustDstLocation = GLES20.glGetUniformLocation(getProgram(), "adjustDst");
        adjustRadiusRatioLocation = GLES20.glGetUniformLocation(getProgram(), "adjustRadiusRatio");

        for (int i = 0; i < locationHandles.length; i++) {
            locationHandles[i] = GLES20.glGetUniformLocation(getProgram(), "location" + i);
        }
        setAdjustSrc(adjustSrc);
        setAdjustDst(adjustDst);
        setAdjustRadiusRatio(adjustRadiusRatio);
        // Reads each remembered anchor, so setLocation must have been called for every index from
        // 0 to landLength - 1 before init. Re-sending stores nothing new, since each slot is
        // already filled.
        for (int i = 0; i < locationHandles.length; i++) {
            setLocation(i, new float[] {anchorPoints[i].x, anchorPoints[i].y});
        }
    }
}

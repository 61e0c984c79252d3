/*
 * Feeds a fragment shader a fixed number of 2D points, a ratio, an adjust ratio and a
 * source/destination vector pair, all as GL uniforms. Each setter stores its value in a field and
 * uploads it at once. onInit looks up the uniform locations in the linked program and then
 * re-sends every stored value, so values set before the program existed still reach the shader.
 * Point uniforms are found by name, location0 through location(num-1).
 */
package beauty.filter;

import android.graphics.PointF;
import android.opengl.GLES20;

import org.cyvirix.lib.filter.gpu.father.GPUImageFilter;

/**
 * Description:带调整参数的定位点滤镜
 */
public class AdjustPointFilter extends GPUImageFilter {
    private float ratio;

    private PointF[] points;
    private float adjustRatio;


    private float[] adjustSrc;
    private float[] adjustDst;
    private int ratioLocation;
    private int[] pointLocations;

    private int adjustRatioLocation;
    private int adjustSrcLocation;
    private int adjustDstLocation;

    public AdjustPointFilter(String fragmentShaderSourceCode, int num){
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nuniform mat4 transformMatrix;\n\nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = transformMatrix * vec4(position.xyz, 1.0);\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                fragmentShaderSourceCode);
        // Both arrays are sized by num, which fixes how many locationN uniforms onInit looks up
        // and how many points it re-sends.
        pointLocations = new int[num];
        points = new PointF[num];
    }

    public void setPoint(int k,float[] point){
        // The PointF kept for index k is created on the first call for that index, and it is the
        // value onInit re-sends.
        if(points[k] == null)
            points[k] = new PointF(point[0], point[1]);
        setFloatVec2(pointLocations[k], point);
    }

    public void setRatio(float ratio){
        this.ratio = ratio;
        setFloat(ratioLocation, ratio);
    }

    public void setAdjustRatio(float adjustRatio) {
        this.adjustRatio = adjustRatio;
        setFloat(adjustRatioLocation,adjustRatio);
    }

    public void setAdjustSrc(float[] adjustSrc) {
        this.adjustSrc = adjustSrc;
        setFloatVec2(adjustSrcLocation, adjustSrc);
    }

    public void setAdjustDst(float[] adjustDst) {
        this.adjustDst = adjustDst;
        setFloatVec2(adjustDstLocation, adjustDst);
    }

    @Override
    public void onInit() {
        super.onInit();
        ratioLocation = GLES20.glGetUniformLocation(getProgram(), "ratio");
        adjustRatioLocation = GLES20.glGetUniformLocation(getProgram(), "adjustRatio");
        adjustSrcLocation = GLES20.glGetUniformLocation(getProgram(), "adjustSrc");
        adjustDstLocation = GLES20.glGetUniformLocation(getProgram(), "adjustDst");
        for(int i  = 0;i<pointLocations.length;i++){
            pointLocations[i] = GLES20.glGetUniformLocation(getProgram(), "location"+i);
        }
        for(int i  = 0;i<pointLocations.length;i++){
            // Reads points[i] for every index, so setPoint must have been called for each index 0
            // to num-1 before init; an index that was never set leaves points[i] null here.
            setPoint(i, new float[]{points[i].x,points[i].y});
        }
        setRatio(ratio);
        setAdjustRatio(adjustRatio);
        setAdjustSrc(adjustSrc);
        setAdjustDst(adjustDst);
    }
}

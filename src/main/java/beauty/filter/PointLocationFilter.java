/*
 * A two-input form of the point filter. It holds num 2D points and a ratio and uploads them to
 * uniforms named location0 to location(num-1) and ratio. onInit re-sends the stored values after
 * it looks up their locations.
 */
package beauty.filter;

import android.graphics.PointF;
import android.opengl.GLES20;

import org.cyvirix.lib.filter.gpu.father.GPUImageTwoInputFilter;

/**
 * Description:按序号传入定位点坐标的滤镜
 */
public class PointLocationFilter extends GPUImageTwoInputFilter {
    private int ratioLocation;
    private float ratio;
    private int[] pointLocations;
    private PointF[] points;

    public PointLocationFilter(String fragmentShaderSourceCode, int num){
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nuniform mat4 transformMatrix;\n\nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = transformMatrix * vec4(position.xyz, 1.0);\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                fragmentShaderSourceCode);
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

    @Override
    public void onInit() {
        super.onInit();
        ratioLocation = GLES20.glGetUniformLocation(getProgram(), "ratio");
        for(int i  = 0;i<pointLocations.length;i++){
            pointLocations[i] = GLES20.glGetUniformLocation(getProgram(), "location"+i);
        }
        for(int i  = 0;i<pointLocations.length;i++){
            // A point must be set for every index before init, because an index that was never set
            // leaves points[i] null.
            setPoint(i, new float[]{points[i].x,points[i].y});
        }
        setRatio(ratio);
    }
}

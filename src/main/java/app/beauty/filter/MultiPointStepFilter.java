/*
 * Feeds a two-input shader a set of vec2 uniforms named location0 up to location(count-1), plus
 * two float steps called singleStepH and singleStepV. The setters store their values and push them
 * as uniforms. onInit looks up every uniform location and then pushes the stored steps and points
 * again. Every index must have been given a point through setLocation before onInit runs, because
 * onInit reads points[i].x for each one.
 */
package app.beauty.filter;

import android.graphics.PointF;
import android.opengl.GLES20;

import org.cyvirix.lib.filter.gpu.father.GPUImageTwoInputFilter;

public class MultiPointStepFilter extends GPUImageTwoInputFilter {
    private int[] locationIds;
    private PointF[] points;

    private float stepH;
    private float stepV;

    private int singleStepHLocation;
    private int singleStepVLocation;

    public MultiPointStepFilter(String frag, int count) {
        super(vs, frag);
        // count fixes how many location uniforms are looked up and re-sent; num passed to
        // setLocation must lie between 0 and count-1.
        locationIds = new int[count];
        points = new PointF[count];
    }

    public void setLocation(int num, float[] location) {

        {
            // only the first location per index is kept for re-initialisation
            if (points[num] == null) {
                points[num] = new PointF(location[0], location[1]);
            }
        }

        // The uniform always gets the latest value, while points keeps the first; after
        // re-initialisation the shader sees that first value again.
        setFloatVec2(locationIds[num], location);
    }

    public void setStepH(float step) {
        stepH = step;
        setFloat(singleStepHLocation, stepH);
    }

    public void setStepV(float step) {
        stepV = step;
        setFloat(singleStepVLocation, stepV);
    }


    @Override
    public void onInit() {
        super.onInit();
        singleStepHLocation = GLES20.glGetUniformLocation(getProgram(), "singleStepH");
        singleStepVLocation = GLES20.glGetUniformLocation(getProgram(), "singleStepV");
        // Looks up location0, location1 and so on in order; a name the shader lacks yields -1.
        for (int i = 0; i < locationIds.length; ++i) {
            locationIds[i] = GLES20.glGetUniformLocation(getProgram(), "location" + i);
        }
        // Re-sends the steps stored before init, because the earlier setter calls used locations
        // that were not looked up yet.
        setStepH(stepH);
        setStepV(stepV);
        for (int i = 0; i < locationIds.length; ++i) {
            float[] location = new float[]{points[i].x, points[i].y};
            setLocation(i, location);
        }

    }

    /**
     * Passes the texture coordinate through and multiplies the position by transformMatrix.
     */
    static final String vs="attribute vec4 position;\n" +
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
            "}";
}

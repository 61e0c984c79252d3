/*
 * Averages the skin colour around two chosen spots of a source bitmap on the CPU. It passes these
 * averages, ten named 2D positions, a mix coefficient and a step size to a two-input GPU shader.
 * setPoints splits two flat arrays into five old and five new positions, and setSkinSamplePoints
 * turns two normalised points into RGBA averages read from BmpData.sSrcBmp; both upload at once.
 * onInit looks up all fourteen uniforms and re-sends the stored values. onOutputSizeChanged sets
 * singleStepOffset to seven texels, which matches the seven-pixel sampling stride.
 */
package beauty.filter;

import android.graphics.Color;
import android.opengl.GLES20;

import com.obvivex.libbeautycommon.data.BmpData;

import org.cyvirix.lib.filter.gpu.father.GPUImageTwoInputFilter;

/**
 * Description: 根据输入的坐标，采样源图上的平均颜色
 */
public class SkinToneFilter extends GPUImageTwoInputFilter {
    private int pos78Location;
    private int pos73_82Location;
    private int pos7_52Location;
    private int pos52Location;
    private int pos73Location;
    private float[] pos78Values;
    private float[] pos73_82Values;
    private float[] pos7_52Values;
    private float[] pos52Values;
    private float[] pos73Values;

    private int pos79Location;
    private int pos76_83Location;
    private int pos25_61Location;
    private int pos61Location;
    private int pos76Location;
    private float[] pos79Values;
    private float[] pos76_83Values;
    private float[] pos25_61Values;
    private float[] pos61Values;
    private float[] pos76Values;

    private int leftSkinAvgColorLocation;
    private int rightSkinAvgColorLocation;
    private float[] leftSkinColor;
    private float[] rightSkinColor;

    private int mixCoefLocation;
    /**
     * Fixed at 0.07 and uploaded only in onInit, since no setter changes it.
     */
    private float mixCoef = 0.07f;

    private int singleStepOffsetLocation;

    public SkinToneFilter(String fragmentShaderSourceCode) {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nuniform mat4 transformMatrix;\n\nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = transformMatrix * vec4(position.xyz, 1.0);\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                fragmentShaderSourceCode);
    }

    private boolean isInBitmap(int x, int y) {
        // The bounds are half-open: x must lie in 0..sBmpWidth-1 and y in 0..sBmpHeight-1, which
        // are the legal getPixel arguments.
        return x >= 0 && x < BmpData.sBmpWidth && y >= 0 && y < BmpData.sBmpHeight;
    }

    // 以7像素为间隔，在点周围10x10的网格内取平均颜色
    private float[] getSkinAvgColor(int pX, int pY) {
        int totalPoint = 0;
        // The sums fit easily in an int, since at most 100 samples of 255 give 25500.
        int r = 0, g = 0, b = 0;
        // Offsets run (i-5)*7 for i from 0 to 9, which is -35 to +28 in steps of 7, so the grid is
        // not centred. For pX=100 the columns are 65, 72, ..., 128. Cells that fall outside the
        // bitmap are skipped and not counted.
        for (int i = 0; i < 10; i++) {
            for (int j = 0; j < 10; j++) {
                int x = (i - 5) * 7 + pX;
                int y = (j - 5) * 7 + pY;
                if (isInBitmap(x, y)) {
                    totalPoint++;
                    int color = BmpData.sSrcBmp.getPixel(x, y);
                    r += Color.red(color);
                    g += Color.green(color);
                    b += Color.blue(color);
                }
            }
        }
        float[] avgColor = new float[4];
        avgColor[3] = 1;
        // If no sample lands inside the bitmap, the colour stays black with alpha 1 instead of
        // dividing by zero.
        if (totalPoint > 0) {
            // Each channel average is scaled to 0..1. For example, a red sum of 20000 over 100
            // samples gives 200/255 ≈ 0.784.
            avgColor[0] = 1.0f * r / totalPoint / 255;
            avgColor[1] = 1.0f * g / totalPoint / 255;
            avgColor[2] = 1.0f * b / totalPoint / 255;
        }
        return avgColor;
    }

    private void uploadOldPoints() {
        setFloatVec2(pos78Location, pos78Values);
        setFloatVec2(pos73_82Location, pos73_82Values);
        setFloatVec2(pos7_52Location, pos7_52Values);
        setFloatVec2(pos52Location, pos52Values);
        setFloatVec2(pos73Location, pos73Values);
    }

    private void uploadNewPoints() {
        setFloatVec2(pos79Location, pos79Values);
        setFloatVec2(pos76_83Location, pos76_83Values);
        setFloatVec2(pos25_61Location, pos25_61Values);
        setFloatVec2(pos61Location, pos61Values);
        setFloatVec2(pos76Location, pos76Values);
    }

    private void initSkinAvgColor() {
        setFloatVec4(leftSkinAvgColorLocation, leftSkinColor);
        setFloatVec4(rightSkinAvgColorLocation, rightSkinColor);
    }

    public void setPoints(float[] oldPoints, float[] newPoints) {
        // Each array must hold at least ten floats, read as five x,y pairs in uniform order: pos78
        // to pos73 for old and pos79 to pos76 for new.
        pos78Values = new float[]{oldPoints[0], oldPoints[1]};
        pos73_82Values = new float[]{oldPoints[2], oldPoints[3]};
        pos7_52Values = new float[]{oldPoints[4], oldPoints[5]};
        pos52Values = new float[]{oldPoints[6], oldPoints[7]};
        pos73Values = new float[]{oldPoints[8], oldPoints[9]};
        pos79Values = new float[]{newPoints[0], newPoints[1]};
        pos76_83Values = new float[]{newPoints[2], newPoints[3]};
        pos25_61Values = new float[]{newPoints[4], newPoints[5]};
        pos61Values = new float[]{newPoints[6], newPoints[7]};
        pos76Values = new float[]{newPoints[8], newPoints[9]};
        // The pairs are copied into new arrays and kept in fields, so onInit can upload them
        // again.
        uploadOldPoints();
        uploadNewPoints();
    }

    public void setSkinSamplePoints(float[] left, float[] right) {
        // left and right are normalised coordinates scaled to pixels, so 0.5 on a 640-wide bitmap
        // gives column 320. Sampling reads BmpData.sSrcBmp, with sBmpWidth and sBmpHeight as its
        // bounds.
        leftSkinColor = getSkinAvgColor((int) (left[0] * BmpData.sBmpWidth), (int) (left[1] * BmpData.sBmpHeight));
        rightSkinColor = getSkinAvgColor((int) (right[0] * BmpData.sBmpWidth), (int) (right[1] * BmpData.sBmpHeight));
        initSkinAvgColor();
    }

    @Override
    public void onInit() {
        super.onInit();
        pos78Location = GLES20.glGetUniformLocation(getProgram(), "pos78");
        pos73_82Location = GLES20.glGetUniformLocation(getProgram(), "pos73_82");
        pos7_52Location = GLES20.glGetUniformLocation(getProgram(), "pos7_52");
        pos52Location = GLES20.glGetUniformLocation(getProgram(), "pos52");
        pos73Location = GLES20.glGetUniformLocation(getProgram(), "pos73");
        pos79Location = GLES20.glGetUniformLocation(getProgram(), "pos79");
        pos76_83Location = GLES20.glGetUniformLocation(getProgram(), "pos76_83");
        pos25_61Location = GLES20.glGetUniformLocation(getProgram(), "pos25_61");
        pos61Location = GLES20.glGetUniformLocation(getProgram(), "pos61");
        pos76Location = GLES20.glGetUniformLocation(getProgram(), "pos76");
        leftSkinAvgColorLocation = GLES20.glGetUniformLocation(getProgram(), "leftSkinAvgColor");
        rightSkinAvgColorLocation = GLES20.glGetUniformLocation(getProgram(), "rightSkinAvgColor");
        mixCoefLocation = GLES20.glGetUniformLocation(getProgram(), "mixCOEF");
        singleStepOffsetLocation = GLES20.glGetUniformLocation(getProgram(), "singleStepOffset");

        // Re-sends the values stored by setPoints and setSkinSamplePoints, so values set before
        // init still reach the shader.
        uploadOldPoints();
        uploadNewPoints();
        initMixCoef();
        initSkinAvgColor();
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        setTexelSize(width, height);
    }

    private void initMixCoef() {
        setFloat(mixCoefLocation, mixCoef);
    }

    private void setTexelSize(final float w, final float h) {
        // Seven texels per step, which matches the sampling stride. For example, 7/700 = 0.01 for
        // a 700-pixel-wide output.
        setFloatVec2(singleStepOffsetLocation, new float[]{7.0f / w, 7.0f / h});
    }
}

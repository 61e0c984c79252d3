/*
 * Holds a bitmap's four source corners, their copies mapped to the screen by a matrix, and the
 * three screen rectangles where handle icons are drawn. The owning layer sets the corners and
 * rectangles through package-private setters and calls mapControls with its current transform. It
 * then uses containsPoint to test a touch against the mapped box.
 */
package app.overlay;

import android.graphics.Matrix;
import android.graphics.RectF;

import app.geometry.MathUtils;

/**
 * 过渡框对象，用于描述过渡框的图形数据
 */
public class HandleGeometry {
    private float[] srcTopLeft; //原始的左上角点
    private float[] srcTopRight; //原始的右上角点
    private float[] srcBottomLeft;//原始的左下角点
    private float[] srcBottomRight;//原始的右下角点

    /**
     * Mapped arrays are allocated once and overwritten by mapControls. The source corners stay
     * null until set, and mapping before that leaves the mapped corners as they are.
     */
    private float[] mappedTopLeft;  //经过矩阵变换的点
    private float[] mappedTopRight;
    private float[] mappedBottomLeft;
    private float[] mappedBottomRight;

    /**
     * These rectangles stay null until the layer first draws its handles, and the layer's touch
     * code checks for null before testing them.
     */
    private RectF topLeftRect; //左上角规定矩形
    private RectF bottomLeftRect; //左下角规定矩形
    private RectF bottomRightRect; //右下角规定矩形

    public HandleGeometry(){
        mappedTopLeft = new float[2];
        mappedTopRight = new float[2];
        mappedBottomLeft = new float[2];
        mappedBottomRight = new float[2];
    }

    /**
     * 检测(x,y)是否在过渡框内部
     * @param x 屏幕x坐标
     * @param y 屏幕y坐标
     * @return 如果在其内部返回true，否则返回false
     */
    public boolean containsPoint(float x, float y) {
        // The angle is derived from the mapped bottom-left and top-left corners and a helper point
        // with the top-left x and bottom-left y. The matrix rotates by it around the top-left
        // corner so that the touch and the bottom-right corner can be compared as an axis-aligned
        // box.
        float degree = MathUtils.angle(mappedBottomLeft,new float[]{mappedTopLeft[0],mappedBottomLeft[1]},mappedTopLeft);
        Matrix matrix = new Matrix();
        // rotTopLeft shares the array of mappedTopLeft and is the rotation pivot, so rotating
        // leaves it in place and it needs no mapping.
        float[] rotTopLeft = mappedTopLeft;
        matrix.postRotate(degree, rotTopLeft[0], rotTopLeft[1]);
        float[] touch = new float[]{x,y};
        matrix.mapPoints(touch);

        // mapPoints works in place, so the bottom-right corner is copied into a fresh array first.
        // Mapping the stored mappedBottomRight directly would overwrite it.
        float[] rotBottomRight = new float[]{0, 0};
        float[] mappedBottomRight = this.mappedBottomRight;
        rotBottomRight[0] = mappedBottomRight[0];
        rotBottomRight[1] = mappedBottomRight[1];
        matrix.mapPoints(rotBottomRight);

        // Each axis accepts either order of the two corners, so the test still works if
        // bottom-right ends up left of or above top-left. For example, top-left x 200 and
        // bottom-right x 100 accept a touch at x 150; edges count as inside.
        boolean inX = (touch[0] >= rotTopLeft[0] && touch[0] <= rotBottomRight[0]) || (touch[0] >= rotBottomRight[0] && touch[0] <= rotTopLeft[0]);
        boolean inY = (touch[1] >= rotTopLeft[1] && touch[1] <= rotBottomRight[1]) || (touch[1] >= rotBottomRight[1] && touch[1] <= rotTopLeft[1]);
        return inX && inY;
    }

    /**
     * Writes into the existing mapped arrays; does nothing before the source corners are set.
     */
    public void mapControls(Matrix matrix){
        // The layer sets all four source corners together in updateCorners, so a null top-left
        // means no bitmap corners are known yet.
        if (srcTopLeft == null) return;
        matrix.mapPoints(mappedTopLeft,srcTopLeft);
        matrix.mapPoints(mappedTopRight,srcTopRight);
        matrix.mapPoints(mappedBottomLeft,srcBottomLeft);
        matrix.mapPoints(mappedBottomRight,srcBottomRight);
    }

    /**
     * Returns the live rectangle, which the layer's next handle drawing overwrites in place.
     */
    public RectF getTopLeftRect() {
        return topLeftRect;
    }

    public RectF getBottomLeftRect() {
        return bottomLeftRect;
    }

    public RectF getBottomRightRect() {
        return bottomRightRect;
    }

    void setTopLeftRect(RectF topLeftRect) {
        this.topLeftRect = topLeftRect;
    }

    void setBottomLeftRect(RectF bottomLeftRect) {
        this.bottomLeftRect = bottomLeftRect;
    }

    /**
     * The array is kept by reference, not copied.
     */
    void setSrcBottomLeft(float[] srcBottomLeft) {
        this.srcBottomLeft = srcBottomLeft;
    }

    void setSrcTopLeft(float[] srcTopLeft) {
        this.srcTopLeft = srcTopLeft;
    }

    void setSrcBottomRight(float[] srcBottomRight) {
        this.srcBottomRight = srcBottomRight;
    }

    void setSrcTopRight(float[] srcTopRight) {
        this.srcTopRight = srcTopRight;
    }

    void setBottomRightRect(RectF bottomRightRect) {
        this.bottomRightRect = bottomRightRect;
    }
}

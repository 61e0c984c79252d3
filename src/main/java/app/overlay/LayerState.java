package app.overlay;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * 该类用于保存图层的所有状态
 */
public class LayerState {
    private boolean flipped;
    private boolean editable;
    /**
     * 255 is fully opaque; the value is not range checked.
     */
    private int alpha = 255;
    private Bitmap bitmap;
    private HandleGeometry controls;
    /**
     * Rewritten on each draw with the full bitmap-to-screen transform, including the flip. The
     * controls are mapped through it for hit tests.
     */
    private Matrix tempMatrix;
    /**
     * The user's accumulated move, rotate and scale, applied after the base matrix. It is mutated
     * in place by touch handling.
     */
    private Matrix displayMatrix;
    /**
     * Set by the layer from createBaseMatrix when a bitmap of a new size arrives. It is null
     * before the first bitmap.
     */
    private Matrix baseMatrix;

    /**
     * 获取图层的透明度
     *
     * @return 透明度（0-255）
     */
    public int getAlpha() {
        return alpha;
    }

    /**
     * 设置图层透明度
     *
     * @param alpha 透明度（0-255）
     */
    void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    /**
     * 反转图层
     *
     * @param flipped 如果
     *                {@code true} 图层被水平翻转否则不翻转
     */
    public void setFlipped(boolean flipped) {
        this.flipped = flipped;
    }

    /**
     * 检查该图层是否被反转
     *
     * @return 如果被反转 {@code true}否则会返回{@code false}
     */
    public boolean isFlipped() {
        return flipped;
    }

    /**
     * 检查该图层是否可以编辑（显示过渡框）
     *
     * @return {@code true} 如果该图层被设置为可编辑否则返回{@code false}
     */
    public boolean isEditable() {
        return editable;
    }

    /**
     * 设置该图层是否可以被编辑，如果被设置成可编辑图层将会显示过渡框
     *
     * @param editable 如果为 {@code true} 激活编辑模式
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /**
     * 获取该图层的位图对象
     *
     * @return 位图对象
     */
    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * 设置图层的新图片
     *
     * @param bitmap 新图片的引用对象
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * 获取基本图像转换矩阵
     */
    public Matrix getBaseMatrix() {
        return baseMatrix;
    }

    /**
     * 设置基本图像转换矩阵
     * @param baseMatrix 基本图像转换矩阵
     */
    void setBaseMatrix(Matrix baseMatrix) {
        this.baseMatrix = baseMatrix;
    }

    /**
     * 获取过渡框对象
     * @return 过渡框对象
     */
    public HandleGeometry getControls() {
        return controls;
    }

    /**
     * 设置过渡框对象
     * @param controls 新的过渡框对象
     */
    void setControls(HandleGeometry controls) {
        this.controls = controls;
    }

    /**
     * 获取临时矩阵
     */
    Matrix getTempMatrix() {
        return tempMatrix;
    }

    /**
     * 设置临时矩阵
     * @param tempMatrix 新的临时矩阵
     */
    void setTempMatrix(Matrix tempMatrix) {
        this.tempMatrix = tempMatrix;
    }

    /**
     * 获取显示转换矩阵
     */
    public Matrix getDisplayMatrix() {
        return displayMatrix;
    }

    /**
     * 设置显示矩阵
     * @param displayMatrix 显示矩阵
     */
    void setDisplayMatrix(Matrix displayMatrix) {
        this.displayMatrix = displayMatrix;
    }
}

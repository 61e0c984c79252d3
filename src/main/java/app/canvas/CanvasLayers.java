package app.canvas;

import android.graphics.Canvas;

/**
 * 画布图层辅助类
 */
public class CanvasLayers {
    /**
     * 在给定区间保存带透明度的图层
     *
     * @param canvas 画布
     * @param left    区间左边界
     * @param top     区间上边界
     * @param right   区间右边界
     * @param bottom  区间下边界
     * @param alpha   透明度
     * @return 保存的层级计数
     */
    public static int saveLayer(Canvas canvas,float left, float top, float right, float bottom,int alpha){
        // Returns the save count from before the layer was pushed; pass it to
        // Canvas.restoreToCount to pop this layer and anything saved after it.
        return canvas.saveLayerAlpha(left,top,right,bottom,alpha);
    }

    /**
     * 画布绘制回调
     */
    public interface CanvasDrawer {
        void draw(Canvas canvas);
    }
}

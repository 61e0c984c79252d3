package app.overlay;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.obvivex.libbeautycommon.view.SgImageView;

/**
 * Contract for a drawable, touchable overlay composed by LayerGroup.
 */
public interface Layer {
    /**
     * 触摸事件回调，如果该事件被图层消化，需要返回<color>true</color>，否则返回<color>false</color>
     *
     * @param e the event
     * @return 如果图层消费该事件那么将会返回true否则返回false.
     */
    boolean onTouch(MotionEvent e);

    /**
     * 绘制当前图层
     *
     * @param canvas       the canvas
     * @param viewportGL3XSpec the view
     */
    void draw(Canvas canvas, SgImageView.ImageMatrixProvider viewportGL3XSpec);
}

/*
 * Adds a sticker layer over BeautyPointView: the layer is drawn after the image and points, gets
 * first claim on touch events and can be baked into a copy of the view's bitmap. Whether the
 * sticker took the gesture is decided on ACTION_DOWN; while it did, later events go to the sticker
 * first and fall through to the point view when the sticker declines them. Hiding the sticker, or
 * turning off sticker touch, sends events straight to the superclass.
 */
package com.obvivex.libbeautycommon.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import app.overlay.LayerGroup;
import app.overlay.Layer;
import app.overlay.LayerState;
import app.overlay.TransformableLayer;

public class BeautyStickerView extends BeautyPointView {

    private Layer sticker;
    /**
     * Result of sticker.onTouch on the last down; it starts true and is reset to true at the end
     * of every gesture.
     */
    private boolean stickerTouched = true;
    private boolean canShowSticker = true;
    private boolean canTouchSticker = true;// 是否能触摸贴纸

    public BeautyStickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BeautyStickerView(Context context) {
        super(context);
    }

    // 将贴纸绘制到画布上
    private void drawSticker(Canvas canvas, Layer pSticker) {
        // Only TransformableLayer states are drawn; other layer types, a null layer and missing or
        // recycled bitmaps are skipped.
        if (pSticker instanceof TransformableLayer) {
            LayerState it = ((TransformableLayer) pSticker).getState();
            Bitmap bitmap = it.getBitmap();
            if (bitmap == null || bitmap.isRecycled()) {
                return;
            }

            // 贴纸的变换矩阵
            Matrix matf = it.getBaseMatrix();
            // 附加的变换矩阵
            Matrix matr = it.getDisplayMatrix();

            // 生成缩放矩阵（镜像矩阵）
            Matrix matz = new Matrix();
            // The mirror is set up first so that the later postConcat calls place the bitmap after
            // it, flipping it in its own space.
            if (it.isFlipped()) {
                // w >> 1 is half the width; a 200 by 100 bitmap is mirrored about the point (100,
                // 50).
                int w = bitmap.getWidth();
                int h = bitmap.getHeight();
                // 以中心水平镜像
                matz.setScale(-1, 1, w >> 1, h >> 1);
            }

            // 在matz上再乘上matf
            matz.postConcat(matf);
            // 再乘上附加矩阵
            matz.postConcat(matr);

            Paint paint = new Paint();
            // 设置贴纸的抗锯齿状态
            paint.setAntiAlias(true);
            paint.setDither(true);
            // 设置贴纸的透明度
            paint.setAlpha(it.getAlpha());

            canvas.drawBitmap(bitmap, matz, paint);
        }
    }

    /**
     * 获取View显示的内容，并在内容上面进行贴纸图层的绘制，生成新的Bitmap
     *
     * @return 带贴纸的bitmap
     */
    public Bitmap renderToBitmap() {
        try {
            // Any exception, such as a null bitmap from getBitmap, makes this return null.
            Bitmap bitmap = getBitmap();
            // 在已经产生的Bitmap上进行贴纸图层的绘制
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            // The copy is mutable ARGB_8888, which a Canvas needs, and drawing on it leaves the
            // view's own bitmap untouched.
            Canvas canvas = new Canvas(bitmap);
            // A group is drawn child by child in list order, one level deep; a null sticker yields
            // the plain copy.
            if (sticker instanceof LayerGroup) {
                for (Layer st : ((LayerGroup) sticker).getLayers()) {
                    drawSticker(canvas, st);
                }
            } else {
                drawSticker(canvas, sticker);
            }

            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }

    public void setSticker(Layer sticker) {
        this.sticker = sticker;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn after super, so the sticker sits above the image and the edit points.
        if (sticker != null && canShowSticker) {
            sticker.draw(canvas, getImageInfo());
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (sticker != null && canShowSticker && canTouchSticker) {
            int action = event.getActionMasked();
            switch (action) {
            case MotionEvent.ACTION_DOWN:
                // The down goes to both the sticker and the point view, whatever the sticker
                // answers.
                stickerTouched = sticker.onTouch(event);
                super.onTouchEvent(event);
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_MOVE:
            default:
                if (stickerTouched) {
                    if (!sticker.onTouch(event)) {
                        super.onTouchEvent(event);
                    }
                } else {
                    super.onTouchEvent(event);
                }
                break;

            case MotionEvent.ACTION_POINTER_UP:
                if (stickerTouched) {
                    if (!sticker.onTouch(event)) {
                        super.onTouchEvent(event);
                    }
                } else {
                    super.onTouchEvent(event);
                }

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Up and cancel are delivered to both, so each side can end its gesture.
                sticker.onTouch(event);
                super.onTouchEvent(event);
                stickerTouched = true;
                break;
            }

            // Redraws after every routed event and consumes it.
            invalidate();
            return true;
        } else {
            return super.onTouchEvent(event);
        }
    }

    public void setCanTouchSticker(boolean canDragSticker) {
        this.canTouchSticker = canDragSticker;
    }

    public Layer getSticker() {
        return sticker;
    }

    // 设置是否显示贴纸
    public void setCanShowSticker(boolean canShowSticker) {
        // Hiding the sticker also stops routing touches to it, since onTouchEvent checks this
        // flag.
        this.canShowSticker = canShowSticker;
        invalidate();
    }

}

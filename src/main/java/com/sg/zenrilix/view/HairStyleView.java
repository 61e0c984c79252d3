/*
 * Image view that draws a movable sticker layer over its picture and can export the picture with
 * that sticker drawn in. When a sticker is present, shown and touchable, touches go to it first
 * and otherwise to the base view. setCanShowSticker hides the sticker from both drawing and touch.
 * exportBitmap draws each transformable layer onto a copy of the base bitmap, using the matrices
 * held in each layer's state rather than the on-screen draw call.
 */
package com.sg.zenrilix.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.obvivex.libbeautycommon.view.SgImageView;

import app.overlay.Layer;
import app.overlay.LayerGroup;
import app.overlay.LayerState;
import app.overlay.TransformableLayer;

public class HairStyleView extends SgImageView {
    private Layer sticker;

    /**
     * Records whether the sticker claimed the current gesture at ACTION_DOWN; it is reset to true
     * after each up or cancel.
     */
    private boolean stickerTouched=true;

    private boolean canShowSticker=true;
    private boolean canTouchSticker=true;

    public HairStyleView(Context context) {
        super(context);
    }

    public HairStyleView(Context context,AttributeSet attributeSet) {
        super(context,attributeSet);
    }

    private void drawSticker(Canvas canvas,Layer sticker) {
        // Only TransformableLayer instances are drawn; other layers, and missing or recycled
        // bitmaps, are skipped.
        if (sticker instanceof TransformableLayer) {
            LayerState stickerState=((TransformableLayer)sticker).getState();

            Bitmap bitmap = stickerState.getBitmap() ;
            if (bitmap==null ||bitmap.isRecycled() ) {
                return;
            }

            Matrix baseImageViewMatrix=stickerState.getBaseMatrix();
            Matrix animDisplayMatrix=stickerState.getDisplayMatrix();

            Matrix stickerDrawMatrix = new Matrix();
            // A flip mirrors the bitmap around its own center before the base and display matrices
            // apply. For a 200x100 bitmap, x 0 maps to 200 and x 200 maps to 0.
            if (stickerState.isFlipped()) {
                stickerDrawMatrix.setScale(-1,1,bitmap.getWidth()>>1,bitmap.getHeight()>>1);
            }
            stickerDrawMatrix.postConcat(baseImageViewMatrix);
            stickerDrawMatrix.postConcat(animDisplayMatrix);

            Paint paint=new Paint();
            paint.setAntiAlias(true);
            paint.setDither(true);

            paint.setAlpha(stickerState.getAlpha());

            canvas.drawBitmap(bitmap, stickerDrawMatrix, paint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (sticker!=null && canShowSticker) {
            // On screen the layer draws itself using the current image info.
            sticker.draw(canvas, getImageInfo());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // With no sticker, a hidden sticker or touch disabled, events go straight to the base
        // view.
        if (sticker == null ||  !canShowSticker || !canTouchSticker ) {
            return super.onTouchEvent(motionEvent);
        }

        switch (motionEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Down asks the sticker whether it takes the gesture and still passes the event
                // on, so the base view also sees the gesture start.
                stickerTouched = sticker.onTouch(motionEvent);
                super.onTouchEvent(motionEvent);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Up and cancel reach both handlers, so each can end its gesture.
                sticker.onTouch(motionEvent);
                super.onTouchEvent(motionEvent);
                stickerTouched=true;
                break;
            default:
                // Moves and other actions go to the base view if the sticker refused the down, or
                // if the sticker returns false for that event.
                if (!stickerTouched) {
                    super.onTouchEvent(motionEvent);
                } else {
                    if (!sticker.onTouch(motionEvent)) {
                        super.onTouchEvent(motionEvent);
                    }
                }

                break;
        }

        // The view redraws and consumes every event here, whatever the handlers returned.
        invalidate();

        return true;
    }

    public void setCanShowSticker(boolean canShowSticker) {
        this.canShowSticker=canShowSticker;
        invalidate();
    }


    public Bitmap exportBitmap()  {
        // Drawing happens on a mutable ARGB_8888 copy of the base bitmap, so layer coordinates are
        // taken in bitmap pixels.
        Bitmap bitmap=getBitmap().copy(Bitmap.Config.ARGB_8888,true);

        Canvas canvas=new Canvas(bitmap);

        // A group is flattened one level, and each child layer is drawn in list order.
        if(sticker instanceof LayerGroup)
        {
            for(Layer childSticker : ((LayerGroup) sticker).getLayers())
            {
                drawSticker(canvas,childSticker);
            }
        } else {
            drawSticker(canvas,sticker);
        }



        return bitmap;

    }

    public void setSticker(Layer sticker) {
        this.sticker=sticker;
        invalidate();
    }

    public Layer getSticker() {
        return sticker;
    }

    public void setCanTouchSticker(boolean canTouchSticker) {
        // Unlike setCanShowSticker, this does not redraw, because drawing does not depend on this
        // flag.
        this.canTouchSticker=canTouchSticker;
    }

}

/*
 * Image view that draws a circle centred in the view with a radius of half its width. The circle
 * is either filled with drawColor or painted with the drawable's bitmap through a BitmapShader.
 */
package com.sg.zenrilix.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class CircleImageView extends AppCompatImageView {

  /**
   * Color.WHITE is 0xFFFFFFFF, which as an int is -1, so this default selects the bitmap path in
   * onDraw rather than a white fill.
   */
  private int drawColor = Color.WHITE;

  public CircleImageView(Context context) {
    super(context);
  }

  public CircleImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  private BitmapShader bitmapShader;
  private Paint paint;
  private Bitmap sourceBitmap;

  @Override protected void onDraw(Canvas canvas) {

    if (paint == null) {
      paint = new Paint();
      paint.setDither(true);
      paint.setAntiAlias(true);
    }

    // Any drawColor other than -1 draws a solid circle and skips the image entirely.
    if (drawColor != -1) {
      paint.setShader(null);
      paint.setColor(drawColor);
      canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, getWidth() / 2f, paint);
      return;
    }

    // The bitmap and shader are captured on the first bitmap draw and reused on every later draw.
    // A drawable that is not a BitmapDrawable falls back to normal ImageView drawing.
    if (sourceBitmap == null) {
      final Drawable d = getDrawable();
      if (d instanceof BitmapDrawable) {
        sourceBitmap = ((BitmapDrawable) d).getBitmap();
      } else {
        super.onDraw(canvas);
        return;
      }
    }

    if (bitmapShader == null) {
      bitmapShader = new BitmapShader(sourceBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
      // The shader uses the view's image matrix, so the bitmap is placed as the scale type lays it
      // out, then clipped to the circle.
      bitmapShader.setLocalMatrix(getImageMatrix());
    }

    paint.setShader(bitmapShader);

    canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, getWidth() / 2f, paint);
  }

  /**
   * The new color takes effect on the next onDraw, which this method does not trigger.
   */
  public void setDrawColor(int drawColor) {
    this.drawColor = drawColor;
  }
}

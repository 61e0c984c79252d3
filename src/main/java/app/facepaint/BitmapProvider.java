/*
 * Lets a filter take a mask or texture without knowing how it is made.
 */
package app.facepaint;

import android.graphics.Bitmap;

/**
 * Hands out a bitmap, built when asked; masks and textures reach the filters through it.
 */
public interface BitmapProvider {
    Bitmap getBitmap();
}

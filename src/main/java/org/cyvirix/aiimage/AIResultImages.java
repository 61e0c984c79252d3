/*
 * Keeps a list of encoded image byte arrays as an AIResult of the images type and turns them into
 * Bitmaps with BitmapFactory only when asked. Both constructors set the type tag, but the
 * no-argument one leaves the list null, so setImages must be called before getBitmap, getBitmaps
 * or toString.
 */
package org.cyvirix.aiimage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.ArrayList;

/**
 * Represents result of the AIImages type.
 */
public class AIResultImages extends AIResult {
  private ArrayList<byte[]> images; // 编码后的图像byte[]，可用BitmapFactory库展开

  public AIResultImages() {
    resultType = AIResultType.AI_RESULT_TYPE_IMAGES;
  }

  public Bitmap getBitmap(int index) {
    // Only the upper bound is checked: with 3 images, index 3 returns null, while a negative index
    // goes on to images.get, which throws.
    if (index >= images.size()) {
      return null;
    }
    byte[] imgbuf = images.get(index);
    // BitmapFactory.decodeByteArray returns null when the bytes cannot be decoded.
    return BitmapFactory.decodeByteArray(imgbuf, 0, imgbuf.length);
  }

  public ArrayList<Bitmap> getBitmaps() {
    ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>(images.size());
    // Every entry is decoded again on each call, in list order, and an entry that cannot be
    // decoded adds null at its place.
    for (byte[] imgbuf : images) {
      Bitmap bitmap = BitmapFactory.decodeByteArray(imgbuf, 0, imgbuf.length);
      bitmaps.add(bitmap);
    }
    return bitmaps;
  }

  public AIResultImages(ArrayList<byte[]> images) {
    resultType = AIResultType.AI_RESULT_TYPE_IMAGES;
    // The caller's list is kept by reference, so later changes to it show up here.
    this.images = images;
  }

  public ArrayList<byte[]> getImages() {
    return images;
  }

  public void setImages(ArrayList<byte[]> images) {
    this.images = images;
  }

  @Override
  public String toString() {
    return "AIResultImages [resultType=" + resultType + ", images count: " + images.size() + "]";
  }

}

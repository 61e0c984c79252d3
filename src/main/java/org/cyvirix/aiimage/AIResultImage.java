/*
 * Wraps one encoded image as an AIResult tagged AI_RESULT_TYPE_IMAGE. The bytes are kept as given
 * and decoded only when getBitmap is called.
 */
package org.cyvirix.aiimage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Represents result of the AIImage type: one encoded image.
 */
public class AIResultImage extends AIResult {
  private byte[] image; // encoded image bytes, decoded with BitmapFactory

  public AIResultImage(byte[] image) {
    resultType = AIResultType.AI_RESULT_TYPE_IMAGE;
    this.image = image;
  }

  public Bitmap getBitmap() {
    // Decodes again on every call. BitmapFactory returns null when the bytes are not a decodable
    // image, and a null array throws here.
    return BitmapFactory.decodeByteArray(image, 0, image.length);
  }

  @Override
  public String toString() {
    return "AIResultImage [resultType=" + resultType + ", bytes: " + image.length + "]";
  }
}

package org.cyvirix.aiimage;

/**
 * Represents result of the AIImage type.
 *
 */
public class ImageResult {
  /**
   * Holds only the format and an error code, not the image data.
   */
  public String type; // 图像的格式，例如jpeg，etc
  public int error; // 错误代码
}

/*
 * Int ids for views, each reached by its constant name; the private constructor prevents
 * instances.
 */
package org.cyvirix.instafilter;

public final class R$id {
  public static final int FrameLayout1 = 0x7f0a000b;
  public static final int frm_container = 0x7f0a0212;
  /** 背景图片 */
  public static final int imageBackGround = 0x7f0a0260;
  /** 下载图标 */
  public static final int imageDownload = 0x7f0a0261;
  /** 喜欢图标 */
  public static final int imageLike = 0x7f0a0262;
  /** 新热 标识 */
  public static final int imageNew = 0x7f0a0263;
  /** 选中图标 */
  public static final int imageOverrideSelect = 0x7f0a0264;
  /** 选中的item */
  public static final int imgItemSelect = 0x7f0a026c;
  /**
   * item_icon, item_image and item_layout run from 0x7f0a0281 to 0x7f0a0283, but item_text is
   * 0x7f0a0285, so these ids do not form a contiguous range.
   */
  public static final int item_icon = 0x7f0a0281;
  public static final int item_image = 0x7f0a0282;
  public static final int item_layout = 0x7f0a0283;
  public static final int item_text = 0x7f0a0285;
  public static final int message = 0x7f0a0323;
  public static final int progressBar = 0x7f0a03a8;
  public static final int spinnerImageView = 0x7f0a0430;
  public static final int textView1 = 0x7f0a046d;

  private R$id() {
  }
}

/*
 * Int ids for three layouts, each reached by its name; the class cannot be instantiated.
 */
package org.cyvirix.instafilter;

public final class R$layout {
  /** 加载对话框 */
  public static final int progress_custom = 0x7f0d00fa;
  /** 缩略图选中view */
  public static final int res_view_image_item = 0x7f0d00fc;
  /** 滤镜列表view部件 */
  public static final int res_view_widget_selectitem = 0x7f0d00fd;

  private R$layout() {
  }
}

/*
 * Layout resource ids. The two assigned in the static block are not compile-time constants.
 */
package org.cyvirix.lib;

public final class R$layout {
  public static final int progress_custom = 2131558650;
  public static final int res_view_image_item;
  public static final int res_view_widget_selectitem;

  private R$layout() {
  }
  static {
      res_view_image_item = 2131558652;
      res_view_widget_selectitem = 2131558653;
  }
}

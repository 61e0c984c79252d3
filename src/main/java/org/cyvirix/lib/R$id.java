/*
 * Integer view ids. Most are compile-time constants, but ten are blank finals that get their
 * values in the static block below.
 */
package org.cyvirix.lib;

public final class R$id {
  public static final int FrameLayout1 = 2131361803;
  public static final int frm_container = 2131362322;
  public static final int imageBackGround;
  public static final int imageDownload;
  public static final int imageLike;
  public static final int imageNew = 2131362403;
  public static final int imageOverrideSelect = 2131362404;
  public static final int imgItemSelect;
  public static final int item_icon;
  public static final int item_image;
  public static final int item_layout;
  public static final int item_text;
  public static final int message = 2131362595;
  public static final int progressBar;
  public static final int spinnerImageView = 2131362864;
  public static final int textView1;

  private R$id() {
  }

  static {
      // Each blank final above must be assigned exactly once here. Because these fields are not
      // compile-time constants, they cannot be switch case labels, and callers read them at run
      // time instead of inlining the value.
      progressBar = 2131362728;
      item_icon = 2131362433;
      item_layout = 2131362435;
      item_text = 2131362437;
      textView1 = 2131362925;
      item_image = 2131362434;
      imgItemSelect = 2131362412;
      imageBackGround = 2131362400;
      imageDownload = 2131362401;
      imageLike = 2131362402;
  }
}

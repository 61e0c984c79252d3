/*
 * Int ids for drawables, among them back states, item markers, and twelve process_dlg_icon frames
 * together with process_dlg_anim. The private constructor prevents instances.
 */
package org.cyvirix.instafilter;

public final class R$drawable {
  public static final int back_normal = 0x7f080112;
  public static final int back_pressed = 0x7f080113;
  public static final int blackimg = 0x7f080124;
  /** 下载按钮图标 */
  public static final int download = 0x7f0801aa;
  public static final int img_item_override_select = 0x7f08022c;
  /** 缩略图选中效果 */
  public static final int img_item_select = 0x7f08022d;
  /** 喜欢图标 */
  public static final int imglike = 0x7f080260;
  /** 新,热label */
  public static final int imgnew = 0x7f080261;
  public static final int process_dlg_anim = 0x7f0802c9;
  /**
   * The frames are listed in text order (0, 1, 10, 11, 2, …), and their values rise in that same
   * order: process_dlg_icon_10 is 0x7f0802cc while process_dlg_icon_2 is 0x7f0802ce. Stepping
   * through the frames by value therefore gives 0, 1, 10, 11, 2 rather than 0 to 11.
   */
  public static final int process_dlg_icon_0 = 0x7f0802ca;
  public static final int process_dlg_icon_1 = 0x7f0802cb;
  public static final int process_dlg_icon_10 = 0x7f0802cc;
  public static final int process_dlg_icon_11 = 0x7f0802cd;
  public static final int process_dlg_icon_2 = 0x7f0802ce;
  public static final int process_dlg_icon_3 = 0x7f0802cf;
  public static final int process_dlg_icon_4 = 0x7f0802d0;
  public static final int process_dlg_icon_5 = 0x7f0802d1;
  public static final int process_dlg_icon_6 = 0x7f0802d2;
  public static final int process_dlg_icon_7 = 0x7f0802d3;
  public static final int process_dlg_icon_8 = 0x7f0802d4;
  public static final int process_dlg_icon_9 = 0x7f0802d5;
  public static final int progress_custom_bg = 0x7f0802d7;
  public static final int res_tranparent = 0x7f0802ef;

  private R$drawable() {
  }
}

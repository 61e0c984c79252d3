/*
 * Integer drawable resource ids, one static constant per image, held in a class that cannot be
 * instantiated.
 */
package org.cyvirix.lib;

public final class R$drawable {
  public static final int blackimg = 2131231012;
  public static final int download = 2131231146;
  public static final int img_item_override_select = 2131231276;
  public static final int img_item_select = 2131231277;
  public static final int imglike = 2131231328;
  public static final int imgnew = 2131231329;
  public static final int process_dlg_anim = 2131231433;
  /**
   * The ids rise in name order, not frame order. For example, icon_10 is 2131231436 and icon_2 is
   * 2131231438. So a frame id cannot be computed as process_dlg_icon_0 plus a frame number; look
   * up each frame by its own constant.
   */
  public static final int process_dlg_icon_0 = 2131231434;
  public static final int process_dlg_icon_1 = 2131231435;
  public static final int process_dlg_icon_10 = 2131231436;
  public static final int process_dlg_icon_11 = 2131231437;
  public static final int process_dlg_icon_2 = 2131231438;
  public static final int process_dlg_icon_3 = 2131231439;
  public static final int process_dlg_icon_4 = 2131231440;
  public static final int process_dlg_icon_5 = 2131231441;
  public static final int process_dlg_icon_6 = 2131231442;
  public static final int process_dlg_icon_7 = 2131231443;
  public static final int process_dlg_icon_8 = 2131231444;
  public static final int process_dlg_icon_9 = 2131231445;
  public static final int progress_custom_bg = 2131231447;
  public static final int res_tranparent = 2131231471;

  private R$drawable() {
  }
}

/*
 * Int ids for strings: dialog labels, shader sources and warning messages. Each value is an id
 * that must be resolved to text, not the text itself.
 */
package org.cyvirix.instafilter;

public final class R$string {
  public static final int alert_dialog_cancel = 0x7f13005b;
  public static final int alert_dialog_ok = 0x7f13005c;
  public static final int app_name = 0x7f13005e;
  public static final int dlg_processing = 0x7f1300ba;
  /** Lens Blur effect fragment shader */
  public static final int lens_blur_fragment_shader = 0x7f1300dd;
  /**
   * The vertex shader id directly follows the fragment shader id, but they are separate entries
   * and each must be loaded through its own constant.
   */
  public static final int lens_blur_vertex_shader = 0x7f1300de;
  public static final int menu_settings = 0x7f13014f;
  /** app来源 */
  public static final int tag_app_from = 0x7f1301c4;
  public static final int tag_made_with = 0x7f1301c5;
  /**
   * The warning_ ids do not form one contiguous run: warning_failed_connectnet is 0x7f1301f3 and
   * warning_failed_download is 0x7f1301f5.
   */
  public static final int warning_failed_connectnet = 0x7f1301f3;
  public static final int warning_failed_download = 0x7f1301f5;
  public static final int warning_failed_save = 0x7f1301f6;
  public static final int warning_failed_wallpaper = 0x7f1301f7;
  public static final int warning_no_camera = 0x7f1301f8;
  public static final int warning_no_gallery = 0x7f1301f9;
  public static final int warning_no_image = 0x7f1301fa;
  public static final int warning_no_installed = 0x7f1301fb;
  public static final int warning_no_memory = 0x7f1301fc;
  public static final int warning_no_sd = 0x7f1301fd;
  public static final int warning_no_sdmemory = 0x7f1301fe;
  public static final int warning_weichat_no_installed = 0x7f1301ff;

  private R$string() {
  }
}

/*
 * Integer string resource ids, each a compile-time constant that the compiler may inline into the
 * classes that use it.
 */
package org.cyvirix.lib;

public final class R$string {

	private R$string() {
	}

	
	  /**
	   * These fields come after the private constructor. Because each is a compile-time constant,
	   * their place in the class has no effect on their values.
	   */
	  public static final int alert_dialog_cancel = 2131951707;
	  public static final int alert_dialog_ok = 2131951708;
	  public static final int dlg_processing = 2131951802;
	  public static final int menu_settings = 2131951951;
	  public static final int tag_app_from = 2131952068;
	  public static final int tag_made_with = 2131952069;
	  /**
	   * Each warning id is a distinct value, so pick a message by its constant and not by
	   * arithmetic on the numbers.
	   */
	  public static final int warning_failed_connectnet = 2131952115;
	  public static final int warning_failed_download = 2131952117;
	  public static final int warning_failed_save = 2131952118;
	  public static final int warning_failed_wallpaper = 2131952119;
	  public static final int warning_no_camera = 2131952120;
	  public static final int warning_no_gallery = 2131952121;
	  public static final int warning_no_image = 2131952122;
	  public static final int warning_no_installed = 2131952123;
	  public static final int warning_no_memory = 2131952124;
	  public static final int warning_no_sd = 2131952125;
	  public static final int warning_no_sdmemory = 2131952126;
	  public static final int warning_weichat_no_installed = 2131952127;
}

/*
 * Int ids for styles and themes. AppBaseTheme and AppTheme are separate ids, and the private
 * constructor prevents instances.
 */
package org.cyvirix.instafilter;

public final class R$style {
  /** Base application theme. */
  public static final int AppBaseTheme = 0x7f14000c;
  /** Application theme. */
  public static final int AppTheme = 0x7f14002e;
  public static final int Custom_Progress = 0x7f140146;
  /**
   * The four bottom_tabs_ ids run consecutively from 0x7f140485 to 0x7f140488.
   */
  public static final int bottom_tabs_divider = 0x7f140485;
  public static final int bottom_tabs_image = 0x7f140486;
  public static final int bottom_tabs_ld = 0x7f140487;
  public static final int bottom_tabs_ll = 0x7f140488;
  public static final int dialog = 0x7f1404a6;
  public static final int top_tabs_ll = 0x7f1404bf;

  private R$style() {
  }
}

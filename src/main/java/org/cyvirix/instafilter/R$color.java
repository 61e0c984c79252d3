/*
 * Int ids for colors, held as plain handles in a class with a private constructor. Names come in
 * families such as bg_brown1 to bg_brown6, plus _pressed and _nopressed pairs for contact,
 * followme, setting and size.
 */
package org.cyvirix.instafilter;

public final class R$color {
  public static final int bg_bg_color = 0x7f060052;
  public static final int bg_bg_sel_color = 0x7f060053;
  public static final int bg_brown1 = 0x7f060054;
  public static final int bg_brown2 = 0x7f060055;
  public static final int bg_brown3 = 0x7f060056;
  public static final int bg_brown4 = 0x7f060057;
  public static final int bg_brown5 = 0x7f060058;
  public static final int bg_brown6 = 0x7f060059;
  /**
   * Numbers within a family are not consecutive: bg_fresh1 is 0x7f06005a but bg_fresh2 is
   * 0x7f06005d. Take each id from its own constant rather than adding an index to bg_fresh1.
   */
  public static final int bg_fresh1 = 0x7f06005a;
  public static final int bg_fresh2 = 0x7f06005d;
  public static final int bg_fresh3 = 0x7f06005e;
  public static final int bg_fresh4 = 0x7f06005f;
  public static final int bg_fresh5 = 0x7f060060;
  public static final int bg_fresh6 = 0x7f060061;
  public static final int bg_fresh7 = 0x7f060062;
  public static final int bg_fresh8 = 0x7f060063;
  /**
   * bg_purple1 to bg_purple6 happen to run from 0x7f060065 to 0x7f06006a, but the fresh family
   * shows that this cannot be relied on.
   */
  public static final int bg_purple1 = 0x7f060065;
  public static final int bg_purple2 = 0x7f060066;
  public static final int bg_purple3 = 0x7f060067;
  public static final int bg_purple4 = 0x7f060068;
  public static final int bg_purple5 = 0x7f060069;
  public static final int bg_purple6 = 0x7f06006a;
  public static final int black = 0x7f06006d;
  /** 底部列表背景颜色 */
  public static final int bottom_bar = 0x7f06006e;
  public static final int color_text = 0x7f060094;
  public static final int contact_nopressed = 0x7f0600a0;
  public static final int contact_pressed = 0x7f0600a1;
  public static final int crop_title_text = 0x7f0600a2;
  public static final int followme_nopressed = 0x7f0600d4;
  public static final int followme_pressed = 0x7f0600d5;
  public static final int grey = 0x7f0600dd;
  public static final int main_bg = 0x7f06027d;
  public static final int main_text = 0x7f06027e;
  public static final int setting_nopressed = 0x7f06036d;
  public static final int setting_pressed = 0x7f06036e;
  public static final int share_bg = 0x7f06036f;
  public static final int size_nopressed = 0x7f060370;
  public static final int size_pressed = 0x7f060371;
  /** 滤镜页面title字体颜色 */
  public static final int top_bar_filter = 0x7f06037e;
  public static final int top_gray = 0x7f06037f;
  /**
   * transparent, like every constant here, is an id and not the color itself, so it has to be
   * resolved before it can serve as a color value.
   */
  public static final int transparent = 0x7f060381;
  public static final int white = 0x7f060385;

  private R$color() {
  }
}

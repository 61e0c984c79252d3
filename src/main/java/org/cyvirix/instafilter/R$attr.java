/*
 * Int ids for attributes; R$styleable arrays hold the same values, e.g. fiterMaxFontSize
 * (0x7f040210) is FontFitTextViewAttrs[0].
 */
package org.cyvirix.instafilter;

public final class R$attr {
  /** 设置分割线宽度 */
  public static final int fiterDividerWidth = 0x7f04020f;
  /** 设置最大字体 */
  public static final int fiterMaxFontSize = 0x7f040210;
  public static final int res_fiterDividerWidth = 0x7f04041f;
  /** 设置分割线宽度 */
  public static final int sysutil_dividerWidth = 0x7f040490;

  private R$attr() {
  }
}

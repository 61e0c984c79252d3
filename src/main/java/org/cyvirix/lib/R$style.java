/*
 * Style resource ids, including the theme constants and a progress style.
 */
package org.cyvirix.lib;

public final class R$style {
  public static final int AppBaseTheme = 2132017164;
  public static final int AppTheme = 2132017198;
  public static final int Custom_Progress = 2132017478;

  private R$style() {
  }
}

/*
 * Two int ids for dimension values; no instances can be made.
 */
package org.cyvirix.instafilter;

public final class R$dimen {
  public static final int activity_horizontal_margin = 0x7f070051;
  public static final int activity_vertical_margin = 0x7f070052;

  private R$dimen() {
  }
}

/*
 * Integer color resource ids, held in a class whose private constructor blocks instantiation.
 */
package org.cyvirix.lib;

public final class R$color {
  public static final int bg_brown1 = 2131099732;
  public static final int bg_fresh1 = 2131099738;
  public static final int black = 2131099757;
  public static final int white = 2131100549;

  private R$color() {
  }
}

/*
 * Integer ids for custom attributes, used by R$styleable's attribute arrays.
 */
package org.cyvirix.lib;

public final class R$attr {

  public static final int res_fiterDividerWidth = 2130969631;
  public static final int sysutil_dividerWidth = 2130969744;
  private R$attr() {
  }
}

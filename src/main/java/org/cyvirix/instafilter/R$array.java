/*
 * Int ids for two array resources; no instances can be made.
 */
package org.cyvirix.instafilter;

public final class R$array {
  public static final int entries_list_preference = 0x7f030005;
  public static final int entriesvalue_list_preference = 0x7f030006;

  private R$array() {
  }
}

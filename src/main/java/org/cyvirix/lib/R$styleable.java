/*
 * Attribute-id arrays paired with index constants. An attribute's index in its array is where its
 * value sits in a TypedArray obtained with that array.
 */
package org.cyvirix.lib;

public final class R$styleable {
  /** Attribute ids of the SYSUtil HorizontalListView; the SYSUtil_HorizontalListView_* constants are indexes into it. */
  public static final int[] SYSUtil_HorizontalListView = new int[] {
    android.R.attr.fadingEdgeLength, android.R.attr.divider, 
    android.R.attr.requiresFadingEdge, R$attr.sysutil_dividerWidth
  };
  
  /**
   * Each index must match its array position. For example, divider is 1 because
   * android.R.attr.divider is the second entry, so reordering the array means renumbering these
   * constants.
   */
  public static final int SYSUtil_HorizontalListView_android_divider = 1;
  public static final int SYSUtil_HorizontalListView_android_fadingEdgeLength = 0;
  public static final int SYSUtil_HorizontalListView_android_requiresFadingEdge = 2;
  public static final int SYSUtil_HorizontalListView_sysutil_dividerWidth = 3;

  /** Attribute ids of the HorizontalListView; the HorizontalListView_* constants are indexes into it. */
  public static final int[] horizontalListViewAttrs = new int[] {
    android.R.attr.fadingEdgeLength, android.R.attr.divider, 
    android.R.attr.requiresFadingEdge, 2130969103, R$attr.res_fiterDividerWidth
  };

  public static final int HorizontalListView_android_divider = 1;
  
  public static final int HorizontalListView_android_requiresFadingEdge = 2;
  
  public static final int HorizontalListView_android_fadingEdgeLength = 0;

  /**
   * Index 3 selects the literal 2130969103 entry, and index 4 selects
   * R$attr.res_fiterDividerWidth.
   */
  public static final int HorizontalListView_fiterDividerWidth = 3;
  
  public static final int HorizontalListView_res_fiterDividerWidth = 4;

  private R$styleable() {
  }
}

package org.cyvirix.instafilter;

/**
 * Attribute arrays and their offsets; an offset indexes the attributes read with the array, not
 * the declared order of the constants.
 */
public final class R$styleable {
  /**
   * Attributes that can be used with a FontFitTextView.
   * <p>Includes the following attributes:</p>
   * <table>
   * <colgroup align="left" />
   * <colgroup align="left" />
   * <tr><th>Attribute</th><th>Description</th></tr>
   * <tr><td><code>{@link #FontFitTextView_fiterMaxFontSize org.cyvirix.instafilter:fiterMaxFontSize}</code></td><td> 设置最大字体</td></tr>
   * </table>
   * @see #FontFitTextView_fiterMaxFontSize
   */
  public static final int[] FontFitTextViewAttrs = {
      0x7f040210
  };
  /**
   * <p>This symbol is the offset where the {@link R$attr#fiterMaxFontSize}
   * attribute's value can be found in the {@link #FontFitTextViewAttrs} array.
   * @attr name org.cyvirix.instafilter:fiterMaxFontSize
   */
  public static final int FontFitTextView_fiterMaxFontSize = 0;
  /**
   * Attributes that can be used with a HorizontalListView.
   * <p>Includes the following attributes:</p>
   * <table>
   * <colgroup align="left" />
   * <colgroup align="left" />
   * <tr><th>Attribute</th><th>Description</th></tr>
   * <tr><td><code>{@link #HorizontalListView_android_divider android:divider}</code></td><td> Drawable to use as the divider between list items.</td></tr>
   * <tr><td><code>{@link #HorizontalListView_android_fadingEdgeLength android:fadingEdgeLength}</code></td><td> Defines the length of the horizontal fading edge.</td></tr>
   * <tr><td><code>{@link #HorizontalListView_android_requiresFadingEdge android:requiresFadingEdge}</code></td><td> Indicates that this list must always draw its fade edge
   * in the specified direction.</td></tr>
   * <tr><td><code>{@link #HorizontalListView_fiterDividerWidth org.cyvirix.instafilter:fiterDividerWidth}</code></td><td> 设置分割线宽度</td></tr>
   * <tr><td><code>{@link #HorizontalListView_res_fiterDividerWidth org.cyvirix.instafilter:res_fiterDividerWidth}</code></td><td> 设置分割线宽度</td></tr>
   * </table>
   * @see #HorizontalListView_android_divider
   * @see #HorizontalListView_android_fadingEdgeLength
   * @see #HorizontalListView_android_requiresFadingEdge
   * @see #HorizontalListView_fiterDividerWidth
   * @see #HorizontalListView_res_fiterDividerWidth
   */
  public static final int[] HorizontalListViewAttrs = {
      0x010100e0, 0x01010129, 0x010103a5, 0x7f04020f, 0x7f04041f
  };
  /**
   * <p>This symbol is the offset where the {@link android.R.attr#divider}
   * attribute's value can be found in the {@link #HorizontalListViewAttrs} array.
   * @attr name android:divider
   */
  public static final int HorizontalListView_android_divider = 1;
  /**
   * <p>This symbol is the offset where the {@link android.R.attr#fadingEdgeLength}
   * attribute's value can be found in the {@link #HorizontalListViewAttrs} array.
   * @attr name android:fadingEdgeLength
   */
  public static final int HorizontalListView_android_fadingEdgeLength = 0;
  /**
   * <p>This symbol is the offset where the {@link android.R.attr#requiresFadingEdge}
   * attribute's value can be found in the {@link #HorizontalListViewAttrs} array.
   * @attr name android:requiresFadingEdge
   */
  public static final int HorizontalListView_android_requiresFadingEdge = 2;
  /**
   * 设置分割线宽度
   * <p>This symbol is the offset where the {@link R$attr#fiterDividerWidth}
   * attribute's value can be found in the {@link #HorizontalListViewAttrs} array.
   * @attr name org.cyvirix.instafilter:fiterDividerWidth
   */
  public static final int HorizontalListView_fiterDividerWidth = 3;
  /**
   * 设置分割线宽度
   * <p>This symbol is the offset where the {@link R$attr#res_fiterDividerWidth}
   * attribute's value can be found in the {@link #HorizontalListViewAttrs} array.
   * @attr name org.cyvirix.instafilter:res_fiterDividerWidth
   */
  public static final int HorizontalListView_res_fiterDividerWidth = 4;
  /**
   * Attributes that can be used with a SYSUtil_HorizontalListView.
   * <p>Includes the following attributes:</p>
   * <table>
   * <colgroup align="left" />
   * <colgroup align="left" />
   * <tr><th>Attribute</th><th>Description</th></tr>
   * <tr><td><code>{@link #SYSUtil_HorizontalListView_android_divider android:divider}</code></td><td> Drawable to use as the divider between list items.</td></tr>
   * <tr><td><code>{@link #SYSUtil_HorizontalListView_android_fadingEdgeLength android:fadingEdgeLength}</code></td><td> Defines the length of the horizontal fading edge.</td></tr>
   * <tr><td><code>{@link #SYSUtil_HorizontalListView_android_requiresFadingEdge android:requiresFadingEdge}</code></td><td> Indicates that this list must always draw its fade edge
   * in the specified direction.</td></tr>
   * <tr><td><code>{@link #SYSUtil_HorizontalListView_sysutil_dividerWidth org.cyvirix.instafilter:sysutil_dividerWidth}</code></td><td> </td></tr>
   * </table>
   * @see #SYSUtil_HorizontalListView_android_divider
   * @see #SYSUtil_HorizontalListView_android_fadingEdgeLength
   * @see #SYSUtil_HorizontalListView_android_requiresFadingEdge
   * @see #SYSUtil_HorizontalListView_sysutil_dividerWidth
   */
  public static final int[] SYSUtilHorizontalListViewAttrs = {
      0x010100e0, 0x01010129, 0x010103a5, 0x7f040490
  };
  /**
   * <p>This symbol is the offset where the {@link android.R.attr#divider}
   * attribute's value can be found in the {@link #SYSUtilHorizontalListViewAttrs} array.
   * @attr name android:divider
   */
  public static final int SYSUtil_HorizontalListView_android_divider = 1;
  /**
   * <p>This symbol is the offset where the {@link android.R.attr#fadingEdgeLength}
   * attribute's value can be found in the {@link #SYSUtilHorizontalListViewAttrs} array.
   * @attr name android:fadingEdgeLength
   */
  public static final int SYSUtil_HorizontalListView_android_fadingEdgeLength = 0;
  /**
   * <p>This symbol is the offset where the {@link android.R.attr#requiresFadingEdge}
   * attribute's value can be found in the {@link #SYSUtilHorizontalListViewAttrs} array.
   * @attr name android:requiresFadingEdge
   */
  public static final int SYSUtil_HorizontalListView_android_requiresFadingEdge = 2;
  /**
   * <p>This symbol is the offset where the {@link R$attr#sysutil_dividerWidth}
   * attribute's value can be found in the {@link #SYSUtilHorizontalListViewAttrs} array.
   * @attr name org.cyvirix.instafilter:sysutil_dividerWidth
   */
  public static final int SYSUtil_HorizontalListView_sysutil_dividerWidth = 3;

  /**
   * Private constructor so this holder of constants is never instantiated.
   */
  private R$styleable() {
  }
}

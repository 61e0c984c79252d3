/*
 * Holds the processing overlay's five views, each under two field names; the subclass supplies the
 * views from the inflated layout through the constructor.
 */
package app.hairstyle.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for the processing overlay (view_ai_processing), included by the processing screen: the original
 * picture, a loading view, the native ad's container and the remove-ads button.
 */
public abstract class ViewAiProcessingBinding extends ViewDataBinding {
  public final FrameLayout adContainer;

  public final ConstraintLayout loadingLayout;

  public final View loadingView;

  public final ImageView originalImage;

  public final TextView removeAdBtn;

  /** The same views under the names the crop-and-create screen reads. */
  public final ConstraintLayout loadingContainer;

  public final View progressView;

  public final ImageView previewImage;

  public final TextView removeAdsButton;

  /**
   * Each view is passed once and stored twice, so both names always refer to the same object and
   * there is no separate copy to keep in step.
   */
  protected ViewAiProcessingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout adContainer, ConstraintLayout loadingLayout, View loadingView, ImageView originalImage,
      TextView removeAdBtn) {
    // _localFieldCount is the number of observed fields the base class tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.adContainer = adContainer;
    this.loadingLayout = loadingLayout;
    this.loadingView = loadingView;
    this.originalImage = originalImage;
    this.removeAdBtn = removeAdBtn;
    this.loadingContainer = loadingLayout;
    this.progressView = loadingView;
    this.previewImage = originalImage;
    this.removeAdsButton = removeAdBtn;
  }
}

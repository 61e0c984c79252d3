package app.hairstyle.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.sg.zenrilix.ai_hair.crop.view.GestureCropImageView;
import com.sg.zenrilix.ai_hair.crop.view.OverlayView;

import app.aiviewmodel.AIViewModel;

/**
 * Binding for the crop screen; includes the processing view as a nested binding tracked by the
 * subclass.
 */
public abstract class CropScreenBinding extends ViewDataBinding {
  public final ImageView backIcon;

  public final LinearLayout bottomBar;

  public final TextView cancelText;

  public final ImageView confirmIcon;

  public final GestureCropImageView cropView;

  public final ImageView flipHorizontalIcon;

  public final ImageView flipVerticalIcon;

  public final TextView flipLabel;

  public final ImageView rotateLeftIcon;

  public final ImageView rotateRightIcon;

  public final TextView rotateLabel;

  public final ConstraintLayout rootLayout;

  public final ImageView zoomInIcon;

  public final TextView zoomLabel;

  public final TextView ratioLabel;

  public final TextView resetLabel;

  public final ImageView zoomOutIcon;

  public final TextView saveText;

  /**
   * Stored only; setListener implementations decide whether it reaches the views.
   */
  protected AIViewModel mListener;

  public final OverlayView overlayView;

  public final ViewAiProcessingBinding processingView;

  /**
   * Constructor parameter order differs from field order; subclasses must pass each view in
   * exactly this sequence.
   */
  protected CropScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout rootLayout, ImageView backIcon, LinearLayout bottomBar,
      GestureCropImageView cropView, ImageView confirmIcon, ImageView flipHorizontalIcon,
      ImageView flipVerticalIcon, ImageView rotateLeftIcon, ImageView rotateRightIcon,
      ImageView zoomInIcon, ImageView zoomOutIcon, ViewAiProcessingBinding processingView,
      TextView cancelText, TextView flipLabel, TextView rotateLabel, TextView zoomLabel,
      TextView ratioLabel, TextView resetLabel, TextView saveText, OverlayView overlayView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backIcon = backIcon;
    this.bottomBar = bottomBar;
    this.cancelText = cancelText;
    this.confirmIcon = confirmIcon;
    this.cropView = cropView;
    this.flipHorizontalIcon = flipHorizontalIcon;
    this.flipVerticalIcon = flipVerticalIcon;
    this.flipLabel = flipLabel;
    this.rotateLeftIcon = rotateLeftIcon;
    this.rotateRightIcon = rotateRightIcon;
    this.rotateLabel = rotateLabel;
    this.rootLayout = rootLayout;
    this.zoomInIcon = zoomInIcon;
    this.zoomLabel = zoomLabel;
    this.ratioLabel = ratioLabel;
    this.resetLabel = resetLabel;
    this.zoomOutIcon = zoomOutIcon;
    this.saveText = saveText;
    this.overlayView = overlayView;
    this.processingView = processingView;
  }

  /**
   * Implementations only store the listener without requesting a rebind.
   */
  public abstract void setListener(AIViewModel listener);
}

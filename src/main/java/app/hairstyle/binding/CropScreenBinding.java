/*
 * Abstract binding for a crop screen layout. It holds the root, back and create controls, a
 * GestureCropImageView with its OverlayView, six ratio icon/text pairs, a premium icon and tip
 * text, and the binding of an included processing layout. The subclass resolves every view and
 * passes it into the constructor, and it implements setListener to store the AIViewModel in
 * mListener.
 */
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

public abstract class CropScreenBinding extends ViewDataBinding {
  public final ImageView backButton;

  public final LinearLayout createButton;

  public final TextView ratio3x4Text;

  public final ImageView ratio1x1Icon;

  public final GestureCropImageView cropImageView;

  public final ImageView ratio3x4Icon;

  public final ImageView ratio4x3Icon;

  public final TextView ratio4x3Text;

  public final ImageView ratio4x5Icon;

  public final ImageView ratio5x4Icon;

  public final TextView ratio4x5Text;

  public final ConstraintLayout rootLayout;

  public final ImageView ratio9x16Icon;

  public final TextView ratio5x4Text;

  public final TextView ratio9x16Text;

  public final TextView ratio1x1Text;

  public final ImageView premiumEntry;

  public final TextView premiumTip;

  /**
   * Protected so the subclass's setListener can write it; nothing in this class reads it.
   */
  protected AIViewModel mListener;

  public final OverlayView overlayView;

  /**
   * This is a nested ViewDataBinding rather than a View; the subclass registers it as a contained
   * binding and forwards invalidation to it.
   */
  public final ViewAiProcessingBinding loadingLayout;

  /**
   * The parameter order differs from the order the fields are declared in. Because many parameters
   * share the ImageView or TextView type, swapping two arguments in the subclass still compiles
   * but wires the wrong view to a field.
   */
  protected CropScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout rootLayout, ImageView backButton, LinearLayout createButton,
      GestureCropImageView cropImageView, ImageView ratio1x1Icon, ImageView ratio3x4Icon,
      ImageView ratio4x3Icon, ImageView ratio4x5Icon, ImageView ratio5x4Icon,
      ImageView ratio9x16Icon, ImageView premiumEntry, ViewAiProcessingBinding loadingLayout,
      TextView ratio3x4Text, TextView ratio4x3Text, TextView ratio4x5Text, TextView ratio5x4Text,
      TextView ratio9x16Text, TextView ratio1x1Text, TextView premiumTip, OverlayView overlayView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.createButton = createButton;
    this.ratio3x4Text = ratio3x4Text;
    this.ratio1x1Icon = ratio1x1Icon;
    this.cropImageView = cropImageView;
    this.ratio3x4Icon = ratio3x4Icon;
    this.ratio4x3Icon = ratio4x3Icon;
    this.ratio4x3Text = ratio4x3Text;
    this.ratio4x5Icon = ratio4x5Icon;
    this.ratio5x4Icon = ratio5x4Icon;
    this.ratio4x5Text = ratio4x5Text;
    this.rootLayout = rootLayout;
    this.ratio9x16Icon = ratio9x16Icon;
    this.ratio5x4Text = ratio5x4Text;
    this.ratio9x16Text = ratio9x16Text;
    this.ratio1x1Text = ratio1x1Text;
    this.premiumEntry = premiumEntry;
    this.premiumTip = premiumTip;
    this.overlayView = overlayView;
    this.loadingLayout = loadingLayout;
  }

  public abstract void setListener(AIViewModel listener);
}

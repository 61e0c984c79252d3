/*
 * Abstract binding for a screen with close, left, right, top, bottom and action icons, a title,
 * two RecyclerViews, an info LinearLayout and an included processing binding. The subclass
 * resolves the views and passes them to the constructor, and it implements setListener to store
 * the AIViewModel.
 */
package app.hairstyle.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.aiviewmodel.AIViewModel;

public abstract class ProcessingScreenBinding extends ViewDataBinding {
  public final ImageView actionIcon;

  public final ImageView bottomIcon;

  public final RecyclerView bottomRecycler;

  public final ImageView closeIcon;

  public final ImageView leftIcon;

  public final ConstraintLayout rootLayout;

  public final ImageView rightIcon;

  public final TextView titleText;

  public final ImageView topIcon;

  public final RecyclerView topRecycler;

  /**
   * Written by the subclass's setListener; nothing in this class reads it.
   */
  protected AIViewModel mListener;

  public final LinearLayout infoLayout;

  /**
   * A nested binding rather than a View; the subclass attaches it as a child binding.
   */
  public final ViewAiProcessingBinding processingView;

  /**
   * The parameter order does not follow the field order. Several parameters are ImageView, so a
   * swapped argument in the subclass compiles but misassigns views.
   */
  protected ProcessingScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView actionIcon, ImageView bottomIcon, ImageView closeIcon, ImageView leftIcon,
      ImageView rightIcon, ConstraintLayout rootLayout, LinearLayout infoLayout, RecyclerView bottomRecycler,
      ImageView topIcon, RecyclerView topRecycler, ViewAiProcessingBinding processingView,
      TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionIcon = actionIcon;
    this.bottomIcon = bottomIcon;
    this.bottomRecycler = bottomRecycler;
    this.closeIcon = closeIcon;
    this.leftIcon = leftIcon;
    this.rootLayout = rootLayout;
    this.rightIcon = rightIcon;
    this.titleText = titleText;
    this.topIcon = topIcon;
    this.topRecycler = topRecycler;
    this.infoLayout = infoLayout;
    this.processingView = processingView;
  }

  public abstract void setListener(AIViewModel listener);
}

/*
 * Abstract binding for the three_icon layout: three ImageViews and a root ConstraintLayout, with
 * static helpers to bind an already-inflated view.
 */
package app.hairstyle.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sg.zenrilix.R;

public abstract class ThreeIconBinding extends ViewDataBinding {
  public final ImageView firstIcon;

  public final ImageView secondIcon;

  public final ImageView thirdIcon;

  public final ConstraintLayout rootLayout;

  protected ThreeIconBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView firstIcon, ImageView secondIcon, ImageView thirdIcon,
      ConstraintLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstIcon = firstIcon;
    this.secondIcon = secondIcon;
    this.thirdIcon = thirdIcon;
    this.rootLayout = rootLayout;
  }

  public static ThreeIconBinding bind(View view) {
    // Uses the app-wide default DataBindingComponent.
    return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ThreeIconBinding bindWithComponent(View view, Object component) {
    // Creates the binding registered for R.layout.three_icon; the cast throws ClassCastException
    // if that binding is not a ThreeIconBinding.
    return (ThreeIconBinding) bind(component, view, R.layout.three_icon);
  }
}

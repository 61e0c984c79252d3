/*
 * Abstract binding for the item_select layout: two icons, a title TextView and a root
 * ConstraintLayout, plus an ItemModel variable that the subclass applies. The static bind methods
 * attach a binding to a view that is already inflated.
 */
package app.hairstyle.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sg.zenrilix.R;

import item.ItemModel;

public abstract class ItemSelectBinding extends ViewDataBinding {
  public final ImageView firstIcon;

  public final ImageView secondIcon;

  public final TextView titleText;

  public final ConstraintLayout rootLayout;

  protected ItemModel mItemModel;

  protected ItemSelectBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView firstIcon, ImageView secondIcon, TextView titleText,
      ConstraintLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstIcon = firstIcon;
    this.secondIcon = secondIcon;
    this.titleText = titleText;
    this.rootLayout = rootLayout;
  }

  public static ItemSelectBinding bind(View view) {
    // Delegates to bindWithComponent using the app-wide default DataBindingComponent.
    return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSelectBinding bindWithComponent(View view, Object component) {
    // ViewDataBinding.bind creates the binding registered for R.layout.item_select. The cast
    // throws ClassCastException if that binding is not an ItemSelectBinding.
    return (ItemSelectBinding) bind(component, view, R.layout.item_select);
  }

  public abstract void setItemModel(ItemModel itemModel);
}

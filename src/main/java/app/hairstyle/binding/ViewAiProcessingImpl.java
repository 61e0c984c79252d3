/*
 * Fills ViewAiProcessingBinding from the inflated overlay: mapBindings finds the views that have
 * ids, the constructor casts them into the superclass's fields, and one dirty flag stands in for
 * bindings because the layout declares no variables.
 */
package app.hairstyle.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sg.zenrilix.R;

public class ViewAiProcessingImpl extends ViewAiProcessingBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Slots 1 to 4 hold the views with ids; slot 0 is the root, which becomes loadingLayout.
   */
  private static final SparseIntArray sViewsWithIds;

  private long mDirtyFlags = -1L;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.ad_container, 1);
    sViewsWithIds.put(R.id.loading_view, 2);
    sViewsWithIds.put(R.id.original_image, 3);
    sViewsWithIds.put(R.id.removeAdBtn, 4);
  }

  public ViewAiProcessingImpl(DataBindingComponent bindingComponent, View view) {
    // Five slots: the root and the four mapped views.
    this(bindingComponent, view, mapBindings(bindingComponent, view, 5, sIncludes, sViewsWithIds));
  }

  private ViewAiProcessingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
    // The argument order must match the superclass constructor (ad container, root, loading view,
    // image, button); a swapped index binds the wrong view or fails its cast.
    super(bindingComponent, view, 0, (FrameLayout) bindings[1], (ConstraintLayout) bindings[0], (View) bindings[2],
        (ImageView) bindings[3], (TextView) bindings[4]);
    this.loadingLayout.setTag(null);
    setRootTag(view);
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 1L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }
}

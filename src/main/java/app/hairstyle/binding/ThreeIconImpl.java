/*
 * Concrete binding for a three-icon layout with no variables or expressions. Its table maps three
 * ids to slots 1–3, with the root in slot 0, and the dirty flag only records whether a rebind was
 * requested.
 */
package app.hairstyle.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sg.zenrilix.R;

public class ThreeIconImpl extends ThreeIconBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  private long mDirtyFlags = -1L;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // These slot numbers match the bindings[] casts in the private constructor.
    sViewsWithIds.put(R.id.first_icon, 1);
    sViewsWithIds.put(R.id.second_icon, 2);
    sViewsWithIds.put(R.id.third_icon, 3);
  }

  public ThreeIconImpl(DataBindingComponent bindingComponent, View view) {
    this(bindingComponent, view, mapBindings(bindingComponent, view, 4, sIncludes, sViewsWithIds));
  }

  private ThreeIconImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
    // A localFieldCount of 0 means no observable fields, so onFieldChange always returns false.
    super(bindingComponent, view, 0
        , (ImageView) bindings[1], (ImageView) bindings[2], (ImageView) bindings[3], (ConstraintLayout) bindings[0]
        );
    this.rootLayout.setTag(null);
    setRootTag(view);
    invalidateAll();
  }

  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  public void invalidateAll() {
    synchronized(this) {
        // Any nonzero value makes hasPendingBindings true until executeBindings clears it.
        mDirtyFlags = 1;
    }
    requestRebind();
  }

  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // No variables are declared in this layout.
    return false;
  }
}

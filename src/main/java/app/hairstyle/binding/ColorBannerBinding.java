/*
 * Concrete binding for a layout with no variables and no expressions: it resolves a root
 * ConstraintLayout and one FrameLayout, and its only state is a dirty flag. invalidateAll sets the
 * flag and requests a rebind, and executeBindings just clears it.
 */
package app.hairstyle.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sg.zenrilix.R;

public class ColorBannerBinding extends BaseFrameBinding {
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    /**
     * Maps R.id.frame_layout to slot 1 of the bindings array; slot 0 holds the root view.
     */
    private static final SparseIntArray VIEWS_WITH_IDS;
    private final ConstraintLayout constraintLayout;
    /**
     * Nonzero means a rebind is pending, and hasPendingBindings reports exactly that; the
     * constructor starts it at -1.
     */
    private long pendingFlags;

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        synchronized (this) {
            // Nothing in this layout depends on data, so a rebind only clears the flag.
            this.pendingFlags = 0L;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.pendingFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            this.pendingFlags = 1L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        VIEWS_WITH_IDS = sparseIntArray;
        sparseIntArray.put(R.id.frame_layout, 1);
    }

    public ColorBannerBinding(DataBindingComponent bindingComponent, View view) {
        // With a count of 2, mapBindings returns a two-slot array: index 0 is the root
        // ConstraintLayout and index 1 is the frame layout.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 2, INCLUDES, VIEWS_WITH_IDS));
    }

    private ColorBannerBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0, (FrameLayout) bindings[1]);
        this.pendingFlags = -1L;
        ConstraintLayout constraintLayout = (ConstraintLayout) bindings[0];
        this.constraintLayout = constraintLayout;
        // Clears the root's tag before setRootTag stores this binding on the view.
        constraintLayout.setTag(null);
        setRootTag(view);
        // Sets the flag to 1 and requests the first rebind.
        invalidateAll();
    }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // No variables are declared in this layout.
    return false;
  }
}

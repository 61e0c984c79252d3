/*
 * Data binding for a layout of three text views under a ConstraintLayout root; it has no variables
 * or expressions, so all its bookkeeping is one dirty flag that invalidateAll sets and
 * executeBindings clears.
 */
package app.hairstyle.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class TextTripleImpl extends TextTripleBinding {
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    /**
     * Maps each view with an id to its slot in the bindings array; slot 0 is the root, so the
     * three texts take slots 1 to 3.
     */
    private static final SparseIntArray VIEWS_WITH_IDS;
    /**
     * Nonzero means a rebind is pending; only 0 and 1 are ever set after construction.
     */
    private long pendingFlags;

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        synchronized (this) {
            // No data expressions exist, so executing only clears the flag.
            this.pendingFlags = 0L;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero value counts, including the -1 set during construction.
            if (this.pendingFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            // Single dirty bit, since there are no separate observed values.
            this.pendingFlags = 1L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change is ever accepted.
        return false;
    }

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        VIEWS_WITH_IDS = sparseIntArray;
        sparseIntArray.put(com.sg.zenrilix.R.id.first_text, 1);
        VIEWS_WITH_IDS.put(com.sg.zenrilix.R.id.second_text, 2);
        VIEWS_WITH_IDS.put(com.sg.zenrilix.R.id.third_text, 3);
    }

    public TextTripleImpl(DataBindingComponent bindingComponent, View view) {
        // Four slots: the root plus the three mapped text views.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 4, INCLUDES, VIEWS_WITH_IDS));
    }

    private TextTripleImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The slot order follows the superclass constructor's parameters: first text, root, second
        // text, third text.
        super(bindingComponent, view, 0, (TextView) bindings[1], (ConstraintLayout) bindings[0], (TextView) bindings[2], (TextView) bindings[3]);
        // Fully dirty until the first execution.
        this.pendingFlags = -1L;
        // Clears the mapper's tag so the root is not treated as an unbound layout again.
        this.rootLayout.setTag(null);
        // setRootTag ties the root view back to this binding before invalidateAll asks for the
        // first rebind.
        setRootTag(view);
        invalidateAll();
    }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // No variables are declared in this layout.
    return false;
  }
}

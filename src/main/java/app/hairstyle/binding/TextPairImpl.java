/*
 * Concrete binding for a two-text layout with no variables. It resolves the root and two id-tagged
 * TextViews, and its only state is a dirty flag: invalidateAll sets it, hasPendingBindings reports
 * it, and executeBindings clears it.
 */
package app.hairstyle.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sg.zenrilix.R;

public class TextPairImpl extends TextPairBinding {
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    /**
     * R.id.first_text maps to slot 1 and R.id.second_text to slot 2; slot 0 is the root.
     */
    private static final SparseIntArray VIEWS_WITH_IDS;
    private long pendingFlags;

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        synchronized (this) {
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
        sparseIntArray.put(R.id.first_text, 1);
        VIEWS_WITH_IDS.put(R.id.second_text, 2);
    }

    public TextPairImpl(DataBindingComponent bindingComponent, View view) {
        // mapBindings returns a three-slot array that matches the table.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 3, INCLUDES, VIEWS_WITH_IDS));
    }

    private TextPairImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The slots are reordered to suit the parent: slot 1 becomes firstText, slot 2 secondText
        // and slot 0 rootLayout.
        super(bindingComponent, view, 0, (TextView) bindings[1], (TextView) bindings[2], (ConstraintLayout) bindings[0]);
        // Starts nonzero; invalidateAll then sets the flag to 1 and requests the first rebind.
        this.pendingFlags = -1L;
        this.rootLayout.setTag(null);
        // Stores this binding on the root view after its tag is cleared.
        setRootTag(view);
        invalidateAll();
    }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // No variables are declared in this layout.
    return false;
  }
}

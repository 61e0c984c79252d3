/*
 * Concrete processing-screen binding. Its static tables have mapBindings fill 12 slots: 0 is the
 * root, 1 is the included view_ai_processing binding, and 2–11 are the id-tagged views. The
 * private constructor casts each slot into the parent's parameters and registers the child
 * binding. The flags only record invalidation; executeBindings clears them and runs the child.
 */
package app.hairstyle.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.sg.zenrilix.R;

import app.aiviewmodel.AIViewModel;

public class ProcessingScreenImpl extends ProcessingScreenBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  private long mDirtyFlags = -1L;

  static {
    // Sized to the 12 slots. The root at index 0 contains the view_ai_processing layout, whose
    // binding goes into slot 1.
    sIncludes = new ViewDataBinding.IncludedLayouts(12);
    sIncludes.setIncludes(0, new String[] {"view_ai_processing"}, new int[] {1}, new int[] {R.layout.view_ai_processing});
    sViewsWithIds = new SparseIntArray();
    // These slot numbers must match the bindings[] indices used in the private constructor.
    sViewsWithIds.put(R.id.close_icon, 2);
    sViewsWithIds.put(R.id.left_icon, 3);
    sViewsWithIds.put(R.id.info_layout, 4);
    sViewsWithIds.put(R.id.top_icon, 5);
    sViewsWithIds.put(R.id.title_text, 6);
    sViewsWithIds.put(R.id.top_recycler, 7);
    sViewsWithIds.put(R.id.action_icon, 8);
    sViewsWithIds.put(R.id.bottom_recycler, 9);
    sViewsWithIds.put(R.id.bottom_icon, 10);
    sViewsWithIds.put(R.id.right_icon, 11);
  }

  public ProcessingScreenImpl(DataBindingComponent bindingComponent, View view) {
    this(bindingComponent, view, mapBindings(bindingComponent, view, 12, sIncludes, sViewsWithIds));
  }

  private ProcessingScreenImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
    // One local field slot (id 0) is reserved for the included binding and is handled by
    // onFieldChange.
    super(bindingComponent, view, 1
        , (ImageView) bindings[8], (ImageView) bindings[10], (ImageView) bindings[2], (ImageView) bindings[3]
        , (ImageView) bindings[11], (ConstraintLayout) bindings[0], (LinearLayout) bindings[4], (RecyclerView) bindings[9]
        , (ImageView) bindings[5], (RecyclerView) bindings[7], (ViewAiProcessingBinding) bindings[1], (TextView) bindings[6]
        );
    this.rootLayout.setTag(null);
    // Must follow super, which assigns processingView.
    setContainedBinding(this.processingView);
    setRootTag(view);
    invalidateAll();
  }

  /**
   * True if this binding's flags are nonzero or the child still has pending work.
   */
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    if (processingView.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  public void invalidateAll() {
    synchronized(this) {
        // Any nonzero value marks this binding pending; the child is invalidated too so both
        // refresh together.
        mDirtyFlags = 4;
    }
    processingView.invalidateAll();
    requestRebind();
  }

  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeProcessingView((ViewAiProcessingBinding) object, fieldId);
    }
    return false;
  }

  /**
   * Only fieldId 0 sets bit 0x1 and counts as a change.
   */
  private boolean onChangeProcessingView(ViewAiProcessingBinding ProcessingView, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
    // There are no expressions at this level, so the rebind consists of running the child's
    // bindings.
    executeBindingsOn(this.processingView);
  }

  @Override
  public void setListener(AIViewModel Listener) {
    this.mListener = Listener;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // The layout's one variable, "listener".
    if (variable instanceof AIViewModel) {
      setListener((AIViewModel) variable);
      return true;
    }
    return false;
  }
}

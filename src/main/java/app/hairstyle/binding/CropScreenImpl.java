/*
 * Concrete crop-screen binding. Its static tables tell mapBindings how to fill a 20-slot array:
 * slot 0 is the root, slot 1 is the included view_ai_processing binding, and slots 2–19 are the
 * id-tagged views. The private constructor casts each slot into the parent's parameter list and
 * registers the included binding as a child. The dirty flags only track invalidation;
 * executeBindings clears them and then runs the child's pending bindings.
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

import com.sg.zenrilix.R;
import com.sg.zenrilix.ai_hair.crop.view.GestureCropImageView;
import com.sg.zenrilix.ai_hair.crop.view.OverlayView;

import app.aiviewmodel.AIViewModel;

public class CropScreenImpl extends CropScreenBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  private long mDirtyFlags = -1L;

  static {
    // Sized to the 20 binding slots. setIncludes(0, ...) records that the root at index 0 contains
    // the view_ai_processing layout, whose binding goes into slot 1.
    sIncludes = new ViewDataBinding.IncludedLayouts(20);
    sIncludes.setIncludes(0, new String[] {"view_ai_processing"}, new int[] {1}, new int[] {R.layout.view_ai_processing});
    sViewsWithIds = new SparseIntArray();
    // Each id maps to a slot index; these indices must match the casts in the private constructor,
    // so a renumbered entry there needs the same change here.
    sViewsWithIds.put(R.id.back_button, 2);
    sViewsWithIds.put(R.id.create_button, 3);
    sViewsWithIds.put(R.id.premium_entry, 4);
    sViewsWithIds.put(R.id.premium_tip, 5);
    sViewsWithIds.put(R.id.ratio_1x1_icon, 6);
    sViewsWithIds.put(R.id.ratio_1x1_text, 7);
    sViewsWithIds.put(R.id.ratio_3x4_icon, 8);
    sViewsWithIds.put(R.id.ratio_3x4_text, 9);
    sViewsWithIds.put(R.id.ratio_4x3_icon, 10);
    sViewsWithIds.put(R.id.ratio_4x3_text, 11);
    sViewsWithIds.put(R.id.ratio_4x5_icon, 12);
    sViewsWithIds.put(R.id.ratio_4x5_text, 13);
    sViewsWithIds.put(R.id.ratio_5x4_icon, 14);
    sViewsWithIds.put(R.id.ratio_5x4_text, 15);
    sViewsWithIds.put(R.id.ratio_9x16_icon, 16);
    sViewsWithIds.put(R.id.ratio_9x16_text, 17);
    sViewsWithIds.put(R.id.crop_image_view, 18);
    sViewsWithIds.put(R.id.overlay_view, 19);
  }

  public CropScreenImpl(DataBindingComponent bindingComponent, View view) {
    this(bindingComponent, view, mapBindings(bindingComponent, view, 20, sIncludes, sViewsWithIds));
  }

  private CropScreenImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
    // A localFieldCount of 1 gives one observer slot, local field id 0, which onFieldChange routes
    // to onChangeProcessingView.
    super(bindingComponent, view, 1
        , (ConstraintLayout) bindings[0], (ImageView) bindings[2], (LinearLayout) bindings[3], (GestureCropImageView) bindings[18]
        , (ImageView) bindings[6], (ImageView) bindings[8], (ImageView) bindings[10], (ImageView) bindings[12]
        , (ImageView) bindings[14], (ImageView) bindings[16], (ImageView) bindings[4], (ViewAiProcessingBinding) bindings[1]
        , (TextView) bindings[9], (TextView) bindings[11], (TextView) bindings[13], (TextView) bindings[15]
        , (TextView) bindings[17], (TextView) bindings[7], (TextView) bindings[5], (OverlayView) bindings[19]
        );
    this.rootLayout.setTag(null);
    // Attaches the included binding as a child of this one; this has to run after super has
    // assigned loadingLayout.
    setContainedBinding(this.loadingLayout);
    setRootTag(view);
    invalidateAll();
  }

  /**
   * The binding counts as pending if its own flags are nonzero or the included binding has work
   * left. The lock is released before the child is asked.
   */
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    if (loadingLayout.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  public void invalidateAll() {
    synchronized(this) {
        // 4 is simply a nonzero marker, so hasPendingBindings turns true until executeBindings
        // runs.
        mDirtyFlags = 4;
    }
    // Invalidates the child as well, so its views are refreshed in the same pass.
    loadingLayout.invalidateAll();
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
   * Only fieldId 0 sets bit 0x1 and reports a change; any other field id is ignored and returns
   * false.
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
    // Runs the child's pending bindings right away, inside this binding's pass.
    executeBindingsOn(this.loadingLayout);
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

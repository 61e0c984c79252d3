/*
 * Binds three views to one ItemModel through its three ObservableFields. firstIcon loads an image
 * from titleField, secondIcon's visibility follows visibleField, and titleText shows
 * subtitleField. Every change sets a bit in mDirtyFlags: onFieldChange sets bits for field
 * updates, setItemModel sets one for a model swap, and invalidateAll sets one for a full refresh.
 * executeBindings takes a snapshot of the flags and clears them under the lock. For each view
 * whose mask matches, it reads the field, re-registers the observer and applies the value.
 */
package app.hairstyle.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import item.ItemBindingAdapters;
import item.ItemModel;
import app.text.TextViewUtils;

public class ItemSelectImpl extends ItemSelectBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  private long mDirtyFlags = -1L;

  static {
    sIncludes = null;
    // No id table is needed: all four views are found through their binding tags, so mapBindings
    // fills slot 0 with the root and slots 1–3 with the other views.
    sViewsWithIds = null;
  }

  public ItemSelectImpl(DataBindingComponent bindingComponent, View view) {
    this(bindingComponent, view, mapBindings(bindingComponent, view, 4, sIncludes, sViewsWithIds));
  }

  private ItemSelectImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
    // localFieldCount is 3, one observer slot per ObservableField. The slot ids are 0 for visible,
    // 1 for title and 2 for subtitle, matching the indices passed to updateRegistration.
    super(bindingComponent, view, 3
        , (ImageView) bindings[1], (ImageView) bindings[2], (TextView) bindings[3], (ConstraintLayout) bindings[0]
        );
    // Clears the binding tags that mapBindings used to locate these views.
    this.firstIcon.setTag(null);
    this.secondIcon.setTag(null);
    this.titleText.setTag(null);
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
        // 16 is 0x10, bit 4. Each mask below (0x19, 0x1a, 0x1c) includes bit 4, so the next pass
        // recomputes all three views.
        mDirtyFlags = 16;
    }
    requestRebind();
  }

  /**
   * Routes each observer slot to its handler. The casts are unchecked and rely on the slot
   * numbering used by updateRegistration.
   */
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeVisibleField((ObservableField<Boolean>) object, fieldId);
      case 1 :
        return onChangeTitleField((ObservableField<String>) object, fieldId);
      case 2 :
        return onChangeSubtitleField((ObservableField<String>) object, fieldId);
    }
    return false;
  }

  /**
   * Only fieldId 0 marks the field dirty; this holds for all three handlers.
   */
  private boolean onChangeVisibleField(ObservableField<Boolean> VisibleField, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeTitleField(ObservableField<String> TitleField, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeSubtitleField(ObservableField<String> SubtitleField, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // The flags are copied and cleared together under the lock. A field change during the pass
      // sets new bits and triggers another rebind instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    String itemModelTitleFieldGet = null;
    String itemModelSubtitleFieldGet = null;
    String itemModelTitleFieldGetItemModelTitleFieldGetItemModelTitleFieldGet = null;
    boolean itemModelVisibleFieldGetBoolean = false;
    ItemModel itemModel = mItemModel;
    ObservableField<String> itemModelTitleField = null;
    ObservableField<Boolean> itemModelVisibleField = null;
    Boolean itemModelVisibleFieldGet = null;
    ObservableField<String> itemModelSubtitleField = null;

    // 0x1f covers all five flag bits.
    if ((dirtyFlags & 0x1fL) != 0) {


        // 0x19 is bits 0, 3 and 4: visibleField changed, the model was replaced, or everything was
        // invalidated. For example, setItemModel sets 0x8, and 0x8 & 0x19 = 0x8, so this section
        // runs.
        if ((dirtyFlags & 0x19L) != 0) {

                if (itemModel != null) {
                    // read itemModel.visibleField
                    itemModelVisibleField = itemModel.visibleField;
                }
                // When the model or field is null, registering null drops the previous observer.
                // Otherwise later sets on the new field arrive through onFieldChange with slot 0.
                updateRegistration(0, itemModelVisibleField);


                if (itemModelVisibleField != null) {
                    // read itemModel.visibleField.get()
                    itemModelVisibleFieldGet = itemModelVisibleField.get();
                }


                // read ViewDataBinding.safeUnbox(itemModel.visibleField.get())
                itemModelVisibleFieldGetBoolean = ViewDataBinding.safeUnbox(itemModelVisibleFieldGet);
        }
        // 0x1a is bits 1, 3 and 4; the title value stays null if the model or field is null.
        if ((dirtyFlags & 0x1aL) != 0) {

                if (itemModel != null) {
                    // read itemModel.titleField
                    itemModelTitleField = itemModel.titleField;
                }
                updateRegistration(1, itemModelTitleField);


                if (itemModelTitleField != null) {
                    // read itemModel.titleField.get()
                    itemModelTitleFieldGetItemModelTitleFieldGetItemModelTitleFieldGet = itemModelTitleField.get();
                }
        }
        // 0x1c is bits 2, 3 and 4.
        if ((dirtyFlags & 0x1cL) != 0) {

                if (itemModel != null) {
                    // read itemModel.subtitleField
                    itemModelSubtitleField = itemModel.subtitleField;
                }
                updateRegistration(2, itemModelSubtitleField);


                if (itemModelSubtitleField != null) {
                    // read itemModel.subtitleField.get()
                    itemModelSubtitleFieldGet = itemModelSubtitleField.get();
                }
        }
    }
    // The view updates use the same masks as the reads above, so a view is touched only when its
    // input was recomputed in this pass.
    if ((dirtyFlags & 0x1aL) != 0) {

        ItemBindingAdapters.loadImage(this.firstIcon, itemModelTitleFieldGetItemModelTitleFieldGetItemModelTitleFieldGet);
    }
    if ((dirtyFlags & 0x19L) != 0) {

        ItemBindingAdapters.setVisible(this.secondIcon, itemModelVisibleFieldGetBoolean);
    }
    if ((dirtyFlags & 0x1cL) != 0) {

        TextViewUtils.setTextIfChanged(this.titleText, itemModelSubtitleFieldGet);
    }
  }
  @Override
  public void setItemModel(ItemModel itemModel) {
    // Bit 3 appears in all three masks, so replacing the model refreshes every view. The property
    // is announced with id 1, and then a rebind is scheduled.
    this.mItemModel = itemModel;
    synchronized(this) {
        mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(1);
    super.requestRebind();
  }
  /* flag mapping
      flag 0 (0x1L): itemModel.visibleField
      flag 1 (0x2L): itemModel.titleField
      flag 2 (0x4L): itemModel.subtitleField
      flag 3 (0x8L): itemModel
      flag 4 (0x10L): null
    flag mapping end*/

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // The layout's one variable, "itemModel".
    if (variable instanceof ItemModel) {
      // Any ItemModel is accepted whatever variableId is passed; null fails instanceof and returns
      // false.
      setItemModel((ItemModel) variable);
      return true;
    }
    return false;
  }
}

/*
 * Single-choice bar that inflates a subclass-provided layout and treats each direct child of the
 * items container as a selectable item. Each child's tag holds its index, and that index is passed
 * to the listener. Only one child is selected at a time.
 */
package com.sg.zenrilix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class AbsSingleSelectBarView extends FrameLayout implements View.OnClickListener {

  private boolean clickEnabled = true;

  public AbsSingleSelectBarView(Context context) {
    super(context);
    initItems();
  }

  public AbsSingleSelectBarView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initItems();
  }

  private View selectedView;

  private ViewGroup itemsContainer;

  protected abstract int getLayoutId();

  protected abstract int getItemsContainerId();

  private OnBottomBarListener bottomBarListener;

  /**
   * Runs from both constructors, so subclasses' getLayoutId and getItemsContainerId are called
   * during construction. Children are tagged with their index in the container, and onClick reads
   * that tag back.
   */
  private void initItems() {
    LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);
    itemsContainer = findViewById(getItemsContainerId());
    for (int i = 0; i < itemsContainer.getChildCount(); i++) {
      View view = itemsContainer.getChildAt(i);
      view.setTag(i);
      view.setOnClickListener(this);
    }
  }

  private void clearSelection() {
    for (int i = 0; i < itemsContainer.getChildCount(); i++) {
      View view = itemsContainer.getChildAt(i);
      view.setSelected(false);
    }
  }

  @Override
  public void onClick(View view) {
    // Clicking the already-selected item does nothing. Otherwise the listener is notified before
    // the selection highlight moves.
    if (clickEnabled) {
      if (this.selectedView != view) {
        this.selectedView = view;

        if (bottomBarListener != null) {
          bottomBarListener.onBottomItemClick(view, (Integer) view.getTag());
        }

        clearSelection();
        view.setSelected(true);
      }
    }
  }

  /**
   * Changes the selection without notifying the listener. The position must be a valid child
   * index, because getChildAt returns null otherwise.
   */
  public void setItemSelected(int position) {
    View view = itemsContainer.getChildAt(position);
    clearSelection();
    view.setSelected(true);
    this.selectedView = view;
  }

  public interface OnBottomBarListener {

    void onBottomItemClick(View itemView, int position);

  }

  public void setBottomBarClickEnabled(boolean clickEnabled) {
    this.clickEnabled = clickEnabled;
  }

  public void setOnBottomBarListener(OnBottomBarListener bottomBarListener) {
    this.bottomBarListener = bottomBarListener;
  }

}

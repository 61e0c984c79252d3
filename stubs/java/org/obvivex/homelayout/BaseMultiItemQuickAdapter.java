package org.obvivex.homelayout;

import android.util.SparseIntArray;

import java.util.List;

import entity.ItemTypeProvider;

/**
 * Stand-in for the multi-type adapter of the app's repackaged RecyclerView adapter library
 * (BaseRecyclerViewAdapterHelper 2.x): each item's type picks its row layout.
 */
public abstract class BaseMultiItemQuickAdapter<T extends ItemTypeProvider, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {
    private final SparseIntArray layouts = new SparseIntArray();

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(data);
    }

    protected void addItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
    }

    @Override
    public int getItemViewType(int position) {
        return mData.get(position).getItemType();
    }

    @Override
    protected int getLayoutId(int viewType) {
        // A type that was never registered gives layout 0 here, where the library looks it up with
        // its own not-found constant instead.
        return layouts.get(viewType);
    }
}

/*
 * Picks one of three offset layouts from the list's layout manager on every getItemOffsets call:
 * grid, horizontal linear, or anything else handled as a vertical list. The three constructor
 * values are pixels and stay fixed for the decoration's life.
 */
package util;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing of a list: a gap between items and the given margins at the list's start and end (left
 * and right of each row in a vertical grid).
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Gap between neighbouring items, in pixels; inside a grid row each touching side of a cell
     * gets half of it.
     */
    private final int space;
    private final int start;
    private final int end;

    public SpaceItemDecoration(int space, int start, int end) {
        this.space = space;
        this.start = start;
        this.end = end;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // For a view being removed this is RecyclerView.NO_POSITION (-1), which matches neither
        // the first nor the last position.
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) manager;
            // Grid children carry GridLayoutManager.LayoutParams, so this cast holds only inside
            // the grid branch.
            GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
            int first = params.getSpanIndex();
            outRect.left = first == 0 ? start : space / 2;
            // A cell ends its row when its span index plus span size reaches the span count: with
            // 3 spans, a cell at index 1 of size 2 gives 3 and takes end.
            outRect.right = first + params.getSpanSize() >= grid.getSpanCount() ? end : space / 2;
            // Only bottom is set in a grid, so top stays 0 and the first row has no gap above it.
            outRect.bottom = space;
        } else if (manager instanceof LinearLayoutManager && ((LinearLayoutManager) manager).getOrientation() == RecyclerView.HORIZONTAL) {
            outRect.left = position == 0 ? start : 0;
            // The last item takes end instead of space, so no gap trails the list.
            outRect.right = position == state.getItemCount() - 1 ? end : space;
        } else {
            // A vertical list puts start above the first item and end below the last one.
            outRect.top = position == 0 ? start : 0;
            outRect.bottom = position == state.getItemCount() - 1 ? end : space;
        }
    }
}

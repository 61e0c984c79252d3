/*
 * Shows ImageMediaItem photos in a vertical StaggeredGridLayoutManager grid backed by
 * PhotoGalleryAdapter. Column count and spacing arrive through the arguments bundle built by
 * newInstance. Both setItems and onCreateView read those arguments, replace zero with 4 columns or
 * 2 pixels, derive the cell width and create the shared adapter if none exists, so either may run
 * first. Cell clicks reach the OnPhotoClickListener with the item and its view; big-block image
 * clicks arrive with the item and null. Items are paused through the adapter before new items are
 * set and when the fragment is destroyed.
 */
package com.miribex.libadphotoselect.photoselect;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.miribex.libadphotoselect.R;
import com.miribex.libadphotoselect.view.PhotoItemView2;

import java.util.List;

import org.cyvirix.lib.service.ImageMediaItem;

import display.DisplayUtils;

/**
 * 图片选择网格列表
 */
public class PhotoGridFragment extends Fragment implements
        AdapterView.OnItemClickListener {

    private Context context;
    private RecyclerView recyclerView; // List UI of images
    private PhotoGalleryAdapter adapter; // Adapter for gallery
    private OnPhotoClickListener listener; // Click listener

    private boolean useGridLayout = false;
    private int columnCount = 0;
    private int columnSpacing = 0;
    private List<ImageMediaItem> items;
    private int adapterViewMode = 1;


    /**
     * viewMode is kept only in a field, not in the arguments, so a fragment that Android
     * re-creates from its arguments starts with the default mode 1.
     */
    public static PhotoGridFragment newInstance(int gridColumnCnt, int viewMode, int GridColumnSpacingPix) {

        PhotoGridFragment fragment = new PhotoGridFragment();
        // Arguments passed to fragment
        Bundle args = new Bundle();
        args.putInt("gridColumnCnt", gridColumnCnt);
        args.putInt("GridColumnSpacingPix", GridColumnSpacingPix);
        fragment.setArguments(args);
        fragment.setViewMode(viewMode);
        return fragment;
    }


    public void pauseItems() {
        if (adapter != null) {
            adapter.pauseVisibleItems();
        }
    }

    public void resumeItems() {
        if (adapter != null) {
            adapter.resumeVisibleItems();
        }
    }

    /**
     * Needs the context already set, by setContext or onCreateView, and the arguments present,
     * because it reads both.
     */
    public void setItems(List<ImageMediaItem> items, boolean bNotify) {
        pauseItems();
        this.items = items;
        columnCount = getArguments().getInt("gridColumnCnt");
        if (columnCount == 0) {
            columnCount = 4;
        }
        columnSpacing = getArguments().getInt("GridColumnSpacingPix");
        if (columnSpacing == 0) {
            columnSpacing = 2;
        }

        int w = DisplayUtils.getScreenWidth(context);

        // Screen width minus columnCount + 1 gaps, split evenly with integer division: width 1080,
        // spacing 2 and 4 columns give (1080 - 10) / 4 = 267 pixels.
        int viewWidth = (w - (columnSpacing) * (columnCount + 1))
                / columnCount;

        if (useGridLayout) {
            int viewHeight = DisplayUtils.getScreenHeight(context) / viewWidth;
        } else {
            int viewHeight = DisplayUtils.getScreenWidth(context)
                    / 80;
            int horizontalCnt = DisplayUtils.getScreenHeight(context)
                    / 80;
        }

        if (adapter == null) {
            // viewWidth becomes the adapter's image size, and columnSpacing fills its third
            // parameter. The view mode is applied only here, at creation, so later setViewMode
            // calls do not reach an existing adapter.
            adapter = new PhotoGalleryAdapter(context, viewWidth,
                    columnSpacing);
            adapter.setViewMode(adapterViewMode);

        }
        adapter.setItems(this.items);
        // A fresh listener replaces the previous one on each call, and it reads the fragment's
        // listener field at click time.
        adapter.setClickListener(new PhotoGalleryAdapter.OnAdapterItemClickListener() {

            @Override
            public void onItemViewClick(View v) {
                if (listener != null) {
                    PhotoItemView2 view = (PhotoItemView2) v;
                    ImageMediaItem item = view.getDataItem();
                    listener.onPhotoClick(item, view);
                }
            }

            @Override
            public void onImageItemClick(ImageMediaItem item) {
                if (item != null && listener != null) {
                    listener.onPhotoClick(item, null);

                }
            }
        });

        // adapter.setItems has already triggered a full refresh, so passing true sends a second
        // one.
        if (bNotify) {
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
        // getInt on a null arguments bundle would throw NullPointerException, which is caught and
        // printed; onCreateView reads the values again with defaults.
        try {
            columnCount = getArguments().getInt("gridColumnCnt");
            columnSpacing = getArguments().getInt("GridColumnSpacingPix");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Keeps a context passed through setContext; otherwise uses the hosting activity.
        if (context == null) {
            context = getActivity();
        }
        // Preparing layout used by fragment
        View rootView = null;
        // Both branches inflate photo_grid, so useGridLayout does not change the layout here.
        if (useGridLayout) {
            rootView = inflater.inflate(R.layout.photo_grid, container, false);
        } else {
            rootView = inflater
                    .inflate(R.layout.photo_grid, container, false);
        }
        columnCount = getArguments().getInt("gridColumnCnt");
        if (columnCount == 0) {
            columnCount = 4;
        }
        columnSpacing = getArguments().getInt("GridColumnSpacingPix");
        if (columnSpacing == 0) {
            columnSpacing = 2;
        }

        int w = DisplayUtils.getScreenWidth(context);

        int viewWidth = (w - (columnSpacing) * (columnCount + 1))
                / columnCount;

        // Getting reference to RecyclerView
        recyclerView = rootView.findViewById(R.id.ry);

        // Reuses an adapter that setItems may have created earlier, keeping its items and mode.
        if (adapter == null) {
            adapter = new PhotoGalleryAdapter(context, viewWidth,
                    columnSpacing);
            adapter.setViewMode(adapterViewMode);
        }
        recyclerView.setAdapter(adapter);

        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(columnCount, RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // Each call inflates a new RecyclerView, so adding the decoration here does not stack
        // several on one view.
        recyclerView.addItemDecoration(new GridSpacingDecoration(columnSpacing));

        // Returning reference to the fragment view
        return rootView;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Declared as an inner class so it can read the fragment's columnCount for the top-row test.
     */
    public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

        private int spacing;
        /**
         * @param spacing margin around each item
         */
        public GridSpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        /**
         * Each cell gets spacing on the left and right and double spacing below, so neighbours sit
         * 2 × spacing apart on both axes; with spacing 2 that is 4 pixels. Only adapter positions
         * 0 to columnCount - 1 get a top margin.
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // set margin to all sides
            outRect.left = spacing;
            outRect.right = spacing;
            outRect.bottom = spacing*2;

            // only the top row gets a top margin
            if (parent.getChildLayoutPosition(view) < columnCount) {
                outRect.top = spacing;
            } else {
                outRect.top = 0;
            }
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public interface OnPhotoClickListener {
        void onPhotoClick(ImageMediaItem item, View view);
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * Only stored here; it takes effect when the adapter is created in setItems or onCreateView.
     */
    public void setViewMode(int mode) {
        this.adapterViewMode = mode;
    }

    @Override
    public void onDestroy() {
        // Pauses the adapter's items first; does nothing when no adapter was created.
        pauseItems();

        super.onDestroy();

    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Can be set at any time, because the click handlers read this field when a click happens;
     * clicks that arrive before it is set are dropped.
     */
    public void setListener(OnPhotoClickListener listener) {
        this.listener = listener;
    }


    public void setUseGridLayout(boolean useGridLayout) {
        this.useGridLayout = useGridLayout;
    }
}

/*
 * Feeds a RecyclerView grid of ImageMediaItem photos and maps adapter positions to list indices by
 * view mode. Normal mode shows items one to one; MODE_AD_EVERY_2 leaves position 0 free and shifts
 * items by one; MODE_AD_EVERY_3 leaves position 4 free for a block that shows items 4 to 7 in four
 * image views. getItemViewType reports BANNER_AD_VIEW_TYPE for every position, and neither ad
 * branch of onCreateViewHolder tests that value, so each holder is a PhotoItemView2 bound through
 * bindItemViewHolder. Every PhotoItemView2 created is kept in activeViews so pause and resume
 * calls can reach it. Clicks go to the single OnAdapterItemClickListener set by the owner.
 */
package com.miribex.libadphotoselect.photoselect;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.miribex.libadphotoselect.R;
import com.miribex.libadphotoselect.view.PhotoItemView2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.cyvirix.lib.service.ImageMediaItem;

import display.DisplayUtils;
import app.image.loader.BitmapCallback;
import app.image.loader.BitmapLoader;

/**
 * Adapter for the photo grid, with optional ad slots between the photos
 */
public class PhotoGalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * Set by setItems to the caller's own list reference; null until then, which getItemCount
     * treats as empty.
     */
    List<ImageMediaItem> items;

    /**
     * The mode values are public instance fields, not constants; setViewMode takes the same plain
     * ints 1, 2 or 3, and any other value behaves like MODE_NORMAL in both counting and binding.
     */
    public int MODE_AD_EVERY_3 = 3;
    public int MODE_AD_EVERY_2 = 2;
    public int MODE_NORMAL = 1;


    private Context context;
    private int columnCount = 4;
    /**
     * Pixel edge length passed to the image loader and used to size the ad holders; the
     * constructor argument replaces it.
     */
    private int imageSize = 80 * 2;
    private int viewMode = MODE_NORMAL;

    /**
     * Used as a set: each view maps to itself, and only the keys are ever iterated.
     */
    HashMap<PhotoItemView2, PhotoItemView2> activeViews = new HashMap();

    public PhotoGalleryAdapter(Context _context, int _imageSize, int _columnCount) {
        context = _context;
        columnCount = _columnCount;
        imageSize = _imageSize;
    }

    public enum ViewType {
        BANNER_AD_VIEW_TYPE,
        SMALL_AD_VIEW_TYPE,
        BIG_AD_VIEW_TYPE;
    }

    /**
     * Calls reset on every tracked view but pause on only the first one the HashMap iteration
     * yields. HashMap order is unspecified, so which view gets paused is not tied to its place on
     * screen.
     */
    public void pauseVisibleItems() {
        boolean firstVideo = false;
        for (PhotoItemView2 item : activeViews.keySet()) {
            item.reset();
            if (!firstVideo) {
                firstVideo = true;
                item.pause();
            }
        }
    }

    /**
     * Mirrors pauseVisibleItems: every view is reset, and only the first in HashMap iteration
     * order is resumed.
     */
    public void resumeVisibleItems() {
        boolean firstVideo = false;
        for (PhotoItemView2 item : activeViews.keySet()) {
            item.reset();
            if (!firstVideo) {
                firstVideo = true;
                item.resume();
            }
        }
    }


    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        PhotoItemView2 photoItemView;

        public ItemViewHolder(View view) {
            super(view);

            // The cast holds because onCreateViewHolder builds every item view as a
            // PhotoItemView2.
            photoItemView = (PhotoItemView2) view;
        }
    }

    /**
     * Sets the bitmap at once when the loader returns one that is non-null and not recycled;
     * otherwise the callback sets it when loading finishes. A null item leaves the view unchanged.
     */
    void loadImage(ImageMediaItem item, ImageView imageView) {
        if (item != null) {

            Bitmap bitmap = BitmapLoader.getInstance().loadBitmap(context, item, imageSize, 30, new BitmapCallback() {

                @Override
                public void onBitmapLoaded(Bitmap bitmap, String mediaId) {
                    imageView.setImageBitmap(bitmap);
                }
            });
            if (bitmap != null && !bitmap.isRecycled()) {

                imageView.setImageBitmap(bitmap);

            }
        }

    }

    public static class BigAdViewHolder extends RecyclerView.ViewHolder {
        LinearLayout bigAdParent;
        FrameLayout adFrame;
        ImageView adPhoto1;
        ImageView adPhoto2;
        ImageView adPhoto3;
        ImageView adPhoto4;

        public BigAdViewHolder(Context context, View view, int _imageSize) {
            super(view);
            bigAdParent = view.findViewById(R.id.big_ad_parent);
            // The block spans the full screen width and is two photo rows high.
            bigAdParent.getLayoutParams().width = DisplayUtils.getScreenWidth(context);
            bigAdParent.getLayoutParams().height = _imageSize * 2;

            adFrame = view.findViewById(R.id.fl_ad);

            adPhoto1 = view.findViewById(R.id.ad_photo1);
            adPhoto2 = view.findViewById(R.id.ad_photo2);
            adPhoto3 = view.findViewById(R.id.ad_photo3);
            adPhoto4 = view.findViewById(R.id.ad_photo4);

        }
    }

    /**
     * subItems takes items 4 up to 7, clipped to the list. For example, 6 items put items 4 and 5
     * into adPhoto1 and adPhoto2, while adPhoto3 and adPhoto4 keep what they showed before. With 4
     * or fewer items nothing is bound. The position argument is not used.
     */
    void bindBigAdViewHolder(BigAdViewHolder holder, int position) {
        // the big ad block shows the items at positions 4..7
        List<ImageMediaItem> subItems = new ArrayList<ImageMediaItem>();
        if (items.size() < 8) {
            if (items.size() > 4) {
                for (int m = 4; m < items.size(); m++) {
                    subItems.add(items.get(m));
                }
            }
        } else {

            for (int m = 4; m < 8; m++) {
                subItems.add(items.get(m));
            }
        }

        // Index i picks the matching image view. Each click handler captures its own item and
        // checks clickListener at click time, so a listener set later still receives the click.
        for (int i = 0; i < 4; i++) {
            if (i >= subItems.size())
                continue;
            if (i == 0) {
                ImageMediaItem item = subItems.get(i);
                loadImage(item, holder.adPhoto1);
                holder.adPhoto1.setOnClickListener(v -> {
                    if (clickListener != null) {
                        clickListener.onImageItemClick(item);
                    }
                });
            }
            if (i == 1) {
                ImageMediaItem item = subItems.get(i);
                loadImage(item, holder.adPhoto2);
                holder.adPhoto2.setOnClickListener(v -> {
                    if (clickListener != null) {
                        clickListener.onImageItemClick(item);
                    }
                });
            }
            if (i == 2) {
                ImageMediaItem item = subItems.get(i);
                loadImage(item, holder.adPhoto3);
                holder.adPhoto3.setOnClickListener(v -> {
                    if (clickListener != null) {
                        clickListener.onImageItemClick(item);
                    }
                });
            }
            if (i == 3) {
                ImageMediaItem item = subItems.get(i);
                loadImage(item, holder.adPhoto4);
                holder.adPhoto4.setOnClickListener(v -> {
                    if (clickListener != null) {
                        clickListener.onImageItemClick(item);
                    }
                });
            }
        }


    }

    /**
     * Positions that no branch covers, such as position 4 in MODE_AD_EVERY_3 or position 0 in
     * MODE_AD_EVERY_2, are not bound, so a recycled view keeps its earlier photo.
     */
    void bindItemViewHolder(ItemViewHolder holder, int position) {
        if (viewMode == MODE_AD_EVERY_3) {
            if (position < 4 && position < items.size()) {
                holder.photoItemView.setDataItem(items.get(position), imageSize, 30);
            }
            // Skips items 4 to 7. With 10 items getItemCount gives 7: positions 0 to 3 show items
            // 0 to 3, and positions 5 and 6 show items 8 and 9.
            if (position > 4 && position < items.size() - 3) {
                holder.photoItemView.setDataItem(items.get(position + 3), imageSize, 30);
            }
        } else if (viewMode == MODE_AD_EVERY_2) {
            // getItemCount returns size + 1 in this mode, so the last position equals items.size()
            // and reads the final item at size - 1.
            if (position > 0 && position <= items.size()) {
                holder.photoItemView.setDataItem(items.get(position - 1), imageSize, 30);
            }
        } else {
            if (position < items.size()) {
                holder.photoItemView.setDataItem(items.get(position), imageSize, 30);
            }
        }

    }


    @Override
    public int getItemCount() {
        if (items != null) {
            // With 5 to 7 items the count is fixed at 5: four photos plus position 4.
            if (viewMode == MODE_AD_EVERY_3) {
                if (items.size() >= 8)
                    return items.size() - 3;
                else if (items.size() > 4) {
                    return 5;
                } else {
                    return items.size();
                }
            } else if (viewMode == MODE_AD_EVERY_2) {
                return items.size() + 1;
            } else {
                return items.size();
            }
        }
        return 0;
    }

    /**
     * Keeps the caller's list rather than a copy and triggers a full refresh.
     */
    public void setItems(List<ImageMediaItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BigAdViewHolder) {
            bindBigAdViewHolder((BigAdViewHolder) holder, position);
        } else if (holder instanceof SmallAdViewHolder) {
            bindSmallAdViewHolder((SmallAdViewHolder) holder);
        } else {
            bindItemViewHolder((ItemViewHolder) holder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                              int viewType) {
        if (viewType == ViewType.BIG_AD_VIEW_TYPE.ordinal()) {
            View view = LayoutInflater.from(context).inflate(
                    R.layout.photo_select_ad, parent, false);
            // Full span makes the block cross every column of the StaggeredGridLayoutManager.
            StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            if (p != null) {
                p.setFullSpan(true);
                view.setLayoutParams(p);
            }
            return new BigAdViewHolder(context, view, imageSize);
        } else if (viewType == ViewType.SMALL_AD_VIEW_TYPE.ordinal()) {
            View view = LayoutInflater.from(context).inflate(
                    R.layout.photo_ad_parent, parent, false);
            // Small ad cells are squares with sides of imageSize.
            return new SmallAdViewHolder(view, imageSize);
        } else {

            FrameLayout itemView;

            itemView = new PhotoItemView2(context);
            itemView.setOnClickListener(this);

            // Registers the new view so pauseVisibleItems and resumeVisibleItems reach it.
            if (activeViews.get((PhotoItemView2) itemView) == null) {
                activeViews.put((PhotoItemView2) itemView, (PhotoItemView2) itemView);
            }
            return new ItemViewHolder(itemView);
        }


    }

    public static class SmallAdViewHolder extends RecyclerView.ViewHolder {
        FrameLayout adParentLayout;

        public SmallAdViewHolder(View view, int _imageSize) {
            super(view);
            adParentLayout = view.findViewById(R.id.fl_ad_parent);
            adParentLayout.getLayoutParams().width = _imageSize;
            adParentLayout.getLayoutParams().height = _imageSize;
        }
    }

    public void bindSmallAdViewHolder(SmallAdViewHolder holder) {
        holder.adParentLayout.getChildCount();
    }

    @Override
    public int getItemViewType(int position) {
        return ViewType.BANNER_AD_VIEW_TYPE.ordinal();

    }

    /**
     * Does not notify; the new mode applies from the next count and bind. PhotoGridFragment sets
     * it right after constructing the adapter, before any items arrive.
     */
    public void setViewMode(int viewMode) {
        this.viewMode = viewMode;
    }

    /**
     * onItemViewClick receives a tapped PhotoItemView2 cell; onImageItemClick receives the item
     * behind one of the four big-block image views.
     */
    public interface OnAdapterItemClickListener {
        void onItemViewClick(View view);

        void onImageItemClick(ImageMediaItem item);
    }

    private OnAdapterItemClickListener clickListener;

    public void setClickListener(OnAdapterItemClickListener _listener) {
        this.clickListener = _listener;
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            // The view passed on is the PhotoItemView2 from onCreateViewHolder; PhotoGridFragment
            // casts it back to read its item.
            clickListener.onItemViewClick(v);
        }
    }

}

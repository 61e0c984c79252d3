/*
 * Displays bitmaps from a ThumbnailProvider and marks one position as selected with an overlay. A
 * click does not change the selection here. It is reported to a ThumbnailSelectListener, and the
 * caller decides whether to call setSelectedPosition, which rebinds the new and old items.
 */
package hairstyle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.sg.zenrilix.R;

import provider.ThumbnailProvider;

public class ThumbnailAdapter extends RecyclerView.Adapter {

    private Context context;

    private ThumbnailProvider thumbnailProvider;

    /**
     * Starts at 0, so the first item shows as selected until another position is set.
     */
    private int selectedPosition;

    private ThumbnailSelectListener itemListener;

    public ThumbnailAdapter(Context context, ThumbnailProvider thumbnailProvider) {
        this.context = context;
        this.thumbnailProvider = thumbnailProvider;
    }

    public void setSelectedPosition(int selectedPosition) {
        int preSelectedPosition =  this.selectedPosition;
        this.selectedPosition = selectedPosition;
        // The new position is rebound even when unchanged, and the previous one only when it
        // differs, so no item is notified twice.
        notifyItemChanged(selectedPosition);
        if(preSelectedPosition != this.selectedPosition) {
            notifyItemChanged(preSelectedPosition);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ThumbnailHolder thumbnailHolder = (ThumbnailHolder) holder;
        thumbnailHolder.thumbnailView.setImageBitmap(thumbnailProvider.getBitmap(position));
        if (position == selectedPosition) {
            thumbnailHolder.selectedOverlay.setVisibility(View.VISIBLE);
        } else {
            thumbnailHolder.selectedOverlay.setVisibility(View.GONE);
        }
        thumbnailHolder.thumbnailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured at bind time, so an item moved without a rebind
                // reports its old index.
                if (itemListener != null) {
                    itemListener.onItemSelected(position);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_thumbnail, parent,false);
        return new ThumbnailHolder(view);
    }

    public void setItemListener(ThumbnailSelectListener itemListener) {
        this.itemListener = itemListener;
    }

    private static class ThumbnailHolder extends RecyclerView.ViewHolder {
        private ImageView thumbnailView;
        private View selectedOverlay;

        private ThumbnailHolder(View itemView) {
            super(itemView);
            thumbnailView = itemView.findViewById(R.id.itemThumbTiv);
            selectedOverlay = itemView.findViewById(R.id.selectedOverlay);
        }
    }

    @Override
    public int getItemCount() {
        // Asks the provider on every call; the adapter keeps no copy of the count.
        return thumbnailProvider.getCount();
    }

    public interface ThumbnailSelectListener {
        void onItemSelected(int position);
    }
}

/*
 * Presents BitmapSource thumbnails in a circular-item layout with one marked entry.
 * setSelectedPosition stores the index and notifies RecyclerView. onBindViewHolder then sets the
 * bitmap, toggles the mark by comparing indices and attaches a tap handler that reports the index
 * to ThumbnailClickListener; the tap does not move the mark.
 */
package app.makeup.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import makeup.BitmapSource;

import com.obvivex.libmakeup.R;

public class ThumbnailListAdapter extends RecyclerView.Adapter {
    /**
     * Defaults to 0, which marks the first thumbnail until it is changed.
     */
    private int selectedPosition;
    private Context context;
    private BitmapSource source;
    private ThumbnailClickListener clickListener;

    public ThumbnailListAdapter(Context context, BitmapSource source) {
        this.context = context;
        this.source = source;
    }

    public void setSelectedPosition(int position) {
        // The new index is always rebound and the previous one only when it differs, so the old
        // row loses its mark.
        int oldPos = selectedPosition;
        selectedPosition = position;
        notifyItemChanged(selectedPosition);
        if (oldPos != selectedPosition)
            notifyItemChanged(oldPos);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ThumbnailViewHolder tvHolder = (ThumbnailViewHolder) holder;

        //根据选中位置显示或隐藏选中标记
        if (selectedPosition == position) {
            tvHolder.selectedFlag.setVisibility(View.VISIBLE);
        } else {
            tvHolder.selectedFlag.setVisibility(View.GONE);
        }

        tvHolder.thumbImage.setImageBitmap(source.getBitmap(position));
        // The handler captures the bound position and is replaced on each rebind.
        tvHolder.thumbImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_circle_thumb_list, parent, false);
        return new ThumbnailViewHolder(itemView);
    }

    public void setOnItemClickListener(ThumbnailClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public int getItemCount() {
        return source.getCount();
    }

    private static class ThumbnailViewHolder extends RecyclerView.ViewHolder {
        private ImageView thumbImage;
        private View selectedFlag;

        private ThumbnailViewHolder(View itemView) {
            super(itemView);
            thumbImage = itemView.findViewById(R.id.iv_thumb_list_item);
            selectedFlag = itemView.findViewById(R.id.view_selected_flag);
        }
    }

    /********************************************************
     * 列表条目点击接口
     ********************************************************/
    public interface ThumbnailClickListener {
        void onItemClick(int pos);
    }
}

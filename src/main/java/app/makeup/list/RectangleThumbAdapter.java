/*
 * Displays bitmaps from a BitmapSource as rectangular thumbnails with a single selected mark. The
 * host drives selection through setSelectedPosition, which notifies RecyclerView so that
 * onBindViewHolder can reset each row's mark and image. A tap only forwards the row index to
 * RectangleClickListener.getRgba and leaves the selection to the caller.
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

public class RectangleThumbAdapter extends RecyclerView.Adapter {
    /**
     * Defaults to 0, which marks the first thumbnail before any call.
     */
    private int selectedPosition;
    private Context context;
    private BitmapSource source;
    private RectangleClickListener clickListener;

    public RectangleThumbAdapter(Context context, BitmapSource source) {
        this.context = context;
        this.source = source;
    }

    public void setSelectedPosition(int position) {
        // Notifying both indices makes the old row drop its mark; when the two match, that row is
        // refreshed once.
        int oldPos = selectedPosition;
        selectedPosition = position;
        notifyItemChanged(selectedPosition);
        if (oldPos != selectedPosition)
            notifyItemChanged(oldPos);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        RectangleViewHolder tvHolder = (RectangleViewHolder) holder;

        //根据选中位置显示或隐藏选中标记
        if (selectedPosition == position) {
            tvHolder.selectedFlag.setVisibility(View.VISIBLE);
        } else {
            tvHolder.selectedFlag.setVisibility(View.GONE);
        }

        // The bitmap is set on every bind because holders are recycled across positions.
        tvHolder.thumbImage.setImageBitmap(source.getBitmap(position));
        tvHolder.thumbImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.getRgba(position);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_rectangle_thumb_list, parent, false);
        return new RectangleViewHolder(itemView);
    }

    public void setOnItemClickListener(RectangleClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public int getItemCount() {
        return source.getCount();
    }

    private static class RectangleViewHolder extends RecyclerView.ViewHolder {
        private ImageView thumbImage;
        private View selectedFlag;

        private RectangleViewHolder(View itemView) {
            super(itemView);
            thumbImage = itemView.findViewById(R.id.iv_thumb_list_item);
            selectedFlag = itemView.findViewById(R.id.view_selected_flag);
        }
    }

    /********************************************************
     * 列表条目点击接口
     ********************************************************/
    public interface RectangleClickListener {
        /**
         * Receives the tapped row's adapter index, not a color value.
         */
        void getRgba(int pos);
    }
}

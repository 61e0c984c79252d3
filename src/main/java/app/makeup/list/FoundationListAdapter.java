/*
 * Lists foundation shades from a ColorPalette as circular swatches, with index 0 reserved as a
 * "none" choice drawn as a white circle holding a fixed icon. The host pushes the selection in
 * through setSelectedPosition, which triggers rebinds. Binding chooses the swatch color, toggles
 * the selected mark and wires a tap that reports the index to FoundationClickListener. The adapter
 * never changes the selection on a tap by itself.
 */
package app.makeup.list;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import android.graphics.BitmapFactory;
import makeup.ColorPalette;

import com.sg.zenrilix.view.CircleImageView;
import com.obvivex.libmakeup.R;

public class FoundationListAdapter extends RecyclerView.Adapter {
    /**
     * Starts at 0, so the "none" entry is marked until another index is set.
     */
    private int selectedPosition;
    private Context context;
    private ColorPalette source;
    private FoundationClickListener clickListener;
    /**
     * Decoded once in the constructor from a drawable resource and reused by every bind of row 0.
     */
    private Bitmap noneBitmap;

    public FoundationListAdapter(Context context, ColorPalette palette) {
        this.context = context;
        source = palette;
        noneBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_list_item_selected_none);
    }

    public void setSelectedPosition(int position) {
        // The new row is always rebound; the old one is rebound only when it differs, which clears
        // its mark.
        int oldPos = selectedPosition;
        selectedPosition = position;
        notifyItemChanged(selectedPosition);
        if (oldPos != selectedPosition) {
            notifyItemChanged(oldPos);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        CircleViewHolder tvHolder = (CircleViewHolder) holder;

        // Row 0 ignores the palette's own color at index 0 and shows white with the none icon
        // instead; every other row only sets the draw color.
        if (position == 0) {
            tvHolder.circleImage.setDrawColor(Color.WHITE);
            tvHolder.circleImage.setImageBitmap(noneBitmap);
        } else {
            tvHolder.circleImage.setDrawColor(source.getColor(position));
        }

        //根据选中位置显示或隐藏选中标记
        if (position == selectedPosition) {
            tvHolder.selectedFlag.setVisibility(View.VISIBLE);
        } else {
            tvHolder.selectedFlag.setVisibility(View.GONE);
        }

        tvHolder.circleImage.setOnClickListener(new View.OnClickListener() {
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
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_foundation_list, parent, false);
        return new CircleViewHolder(itemView);
    }

    public void setOnItemClickListener(FoundationClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public int getItemCount() {
        return source.getCount();
    }

    private static class CircleViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView circleImage;
        private View selectedFlag;

        private CircleViewHolder(View itemView) {
            super(itemView);
            circleImage = itemView.findViewById(R.id.iv_foundation_list_item);
            selectedFlag = itemView.findViewById(R.id.view_selected_flag);
        }
    }

    /********************************************************
     * 列表条目点击接口
     ********************************************************/
    public interface FoundationClickListener {
        void onItemClick(int pos);
    }
}

/*
 * Shows a palette's colors as a RecyclerView list of swatches, one per palette index, and marks
 * one of them as selected. The host sets the selected index through setSelectedPosition, which
 * asks RecyclerView to rebind the affected rows. onBindViewHolder then paints each swatch from
 * ColorPalette.getColor and shows the mark only on the row matching selectedPosition. A tap on a
 * swatch reports its index to the registered ColorClickListener without changing the selection
 * itself.
 */
package app.makeup.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import makeup.ColorPalette;

import com.obvivex.libmakeup.R;

public class ColorListAdapter extends RecyclerView.Adapter {
    /**
     * Index of the marked row; it starts at 0, so the first swatch is marked until the host sets
     * another index.
     */
    private int selectedPosition;
    private Context context;
    private ColorPalette source;
    private ColorClickListener clickListener;

    public ColorListAdapter(Context context, ColorPalette palette) {
        this.context = context;
        source = palette;
    }

    public void setSelectedPosition(int position) {
        // Always rebinds the new row and rebinds the old row only when it differs, so one row
        // gains the mark and the other loses it; re-selecting the same index just redraws that
        // row.
        int oldPos = selectedPosition;
        selectedPosition = position;
        notifyItemChanged(selectedPosition);
        if (oldPos != selectedPosition)
            notifyItemChanged(oldPos);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ColorViewHolder cvHolder = (ColorViewHolder) holder;

        //根据选中位置显示或隐藏选中标记
        if (selectedPosition == position) {
            cvHolder.selectedFlag.setVisibility(View.VISIBLE);
        } else {
            cvHolder.selectedFlag.setVisibility(View.GONE);
        }

        cvHolder.colorView.setBackgroundColor(source.getColor(position));
        // The listener captures the bound position, and each rebind replaces it, so a recycled
        // view reports its current index rather than an earlier one.
        cvHolder.colorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onColorClick(position);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_color_list, parent, false);
        return new ColorViewHolder(itemView);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setOnColorClickListener(ColorClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public int getItemCount() {
        return source.getCount();
    }


    private static class ColorViewHolder extends RecyclerView.ViewHolder {
        private View colorView;
        private View selectedFlag;

        private ColorViewHolder(View itemView) {
            super(itemView);
            colorView = itemView.findViewById(R.id.view_color_list_item);
            selectedFlag = itemView.findViewById(R.id.view_selected_flag);
        }
    }

    /********************************************************
     * 列表条目点击接口
     ********************************************************/
    public interface ColorClickListener {
        void onColorClick(int pos);
    }
}

/*
 * Shows result rows inflated from item_ai_result, plus a trailing placeholder cell while more
 * results may be made. Each setter rebinds all rows. The row count and the placeholder both come
 * from resultCount and canRegenerate, which read the current bitmaps and template. So changing
 * either one can add or drop the last cell.
 */
package adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.box.libaitool.activity.AITemplateBean;
import com.sg.zenrilix.R;

import java.util.List;

/**
 * The AI result screen's column of results. The list's first bitmap is the original photo; position p shows
 * result p + 1, and a last cell asks for another result while the template has types left (a paid effect marks
 * it PRO).
 */
public class ResultListAdapter extends RecyclerView.Adapter<ResultListAdapter.Holder> {

    public interface OnResultClickListener {
        void onItemClick(int position);
    }

    private final Context context;
    private List<Bitmap> bitmaps;
    /**
     * Starts at 0, the first result, until the caller sets it.
     */
    private int selectedPosition;
    private boolean pay;
    private AITemplateBean template;
    private OnResultClickListener listener;

    public ResultListAdapter(Context context, List<Bitmap> bitmaps) {
        this.context = context;
        this.bitmaps = bitmaps;
    }

    public void setBitmaps(List<Bitmap> bitmaps) {
        this.bitmaps = bitmaps;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public void setPay(boolean pay) {
        this.pay = pay;
        notifyDataSetChanged();
    }

    public void setTemplate(AITemplateBean template) {
        this.template = template;
        notifyDataSetChanged();
    }

    public void setOnResultClickListener(OnResultClickListener listener) {
        this.listener = listener;
    }

    private int resultCount() {
        // Skips the first bitmap. A list holding only that bitmap, or an empty list, gives 0, and
        // max keeps the count from going negative.
        return bitmaps == null ? 0 : Math.max(0, bitmaps.size() - 1);
    }

    private boolean canRegenerate() {
        // With no template, or no ai types, the limit is 1. Otherwise the limit is the length of
        // getAi_types(). With a limit of 3, two results keep the extra cell and three results
        // remove it.
        int types = template == null || template.getAi_types() == null ? 1 : template.getAi_types().length();
        return resultCount() < types;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_ai_result, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // Positions below the result count show results, shifted one past the first bitmap. The
        // only other position is the placeholder.
        if (position < resultCount()) {
            holder.image.setImageBitmap(bitmaps.get(position + 1));
            holder.label.setVisibility(View.GONE);
        } else {
            // The label is made visible again because a recycled holder may come from a result row
            // that hid it.
            holder.image.setImageResource(R.drawable.icon_stragger_default);
            holder.label.setText(pay ? "PRO" : "+");
            holder.label.setVisibility(View.VISIBLE);
        }
        holder.itemView.setSelected(position == selectedPosition);
        holder.itemView.setOnClickListener(v -> {
            // The position is read at click time so it matches the row after changes; clicks at
            // NO_POSITION are dropped.
            int at = holder.getAdapterPosition();
            if (listener != null && at != RecyclerView.NO_POSITION) {
                listener.onItemClick(at);
            }
        });
    }

    @Override
    public int getItemCount() {
        // For example, the first bitmap plus two results, with a limit of 3, give three rows; the
        // last of them is the placeholder.
        return resultCount() + (canRegenerate() ? 1 : 0);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView label;

        Holder(View view) {
            super(view);
            image = view.findViewById(R.id.ai_result_image);
            label = view.findViewById(R.id.ai_result_label);
        }
    }
}

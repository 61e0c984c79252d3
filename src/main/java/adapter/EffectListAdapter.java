/*
 * Shows effect rows, each an icon loaded with Glide and a name. The chosen row is marked through
 * its view's selected state. The selection is kept only as a position that the caller sets. Every
 * change rebinds all rows, so the old row and the new row both update. A click reports the row's
 * current position and its effect.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sg.zenrilix.R;
import com.sg.zenrilix.home.bean.EffectBean;

import java.util.List;

/**
 * The AI result screen's row of effects: icon and name, the chosen one marked.
 */
public class EffectListAdapter extends RecyclerView.Adapter<EffectListAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClick(int position, EffectBean selectedItem);
    }

    private final List<EffectBean> effects;
    /**
     * -1 means nothing is chosen, since no row has that position.
     */
    private int selectedPosition = -1;
    private OnItemClickListener listener;

    public EffectListAdapter(List<EffectBean> effects) {
        this.effects = effects;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // The whole list is rebound because the previously chosen row is not tracked on its own.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ai_effect, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        EffectBean effect = effects.get(position);
        holder.name.setText(effect.getName());
        holder.itemView.setSelected(position == selectedPosition);
        Glide.with(holder.icon).load(effect.getIconOssUri()).into(holder.icon);
        holder.itemView.setOnClickListener(v -> {
            // The position is read at click time, not captured at bind, so it stays right after
            // rows move. NO_POSITION means the row is being removed, and the click is dropped.
            int at = holder.getAdapterPosition();
            if (listener != null && at != RecyclerView.NO_POSITION) {
                listener.onItemClick(at, effects.get(at));
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return effects == null ? 0 : effects.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        Holder(View view) {
            super(view);
            icon = view.findViewById(R.id.ai_effect_icon);
            name = view.findViewById(R.id.ai_effect_name);
        }
    }
}

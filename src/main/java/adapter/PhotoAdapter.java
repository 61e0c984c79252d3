/*
 * Builds every view in code, with no layout files. The view type chosen by position decides both
 * which view is built and whether a bind does anything. setData does not notify the view, so the
 * caller must refresh after new items.
 */
package adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import org.cyvirix.lib.service.ImageMediaItem;

/**
 * The photo grid: a header row at position 0, one square cell per photo at 1..size, and a footer
 * row at size+1. A tap on a cell hands the photo's media store Uri to the listener.
 */
public class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnPhotoPickListener {
        void onUriPicked(Uri uri);
    }

    private static final int HEADER = 0;
    private static final int PHOTO = 1;
    private static final int FOOTER = 2;

    private final Context context;
    private List<ImageMediaItem> items;
    private OnPhotoPickListener listener;

    public PhotoAdapter(Context context, List<ImageMediaItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setData(List<ImageMediaItem> items) {
        this.items = items;
    }

    public void setOnPhotoPickListener(OnPhotoPickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Two extra rows hold the spacers, so three photos give five rows. A null list gives no
        // rows at all, not two.
        return items == null ? 0 : items.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Example with three photos: position 0 is HEADER, position 4 is FOOTER, and positions 1
        // to 3 are PHOTO.
        return position == 0 ? HEADER : position == items.size() + 1 ? FOOTER : PHOTO;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        float density = context.getResources().getDisplayMetrics().density;
        View view;
        if (viewType == PHOTO) {
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Cells are square and a third of the screen width, so three of them fill a
            // screen-wide row. The one-pixel padding leaves a thin gap around each photo.
            int side = parent.getResources().getDisplayMetrics().widthPixels / 3;
            image.setLayoutParams(new RecyclerView.LayoutParams(side, side));
            image.setPadding(1, 1, 1, 1);
            view = image;
        } else {
            view = new View(context);
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) ((viewType == HEADER ? 4 : 64) * density)));
        }
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Spacers have nothing to bind.
        if (getItemViewType(position) != PHOTO) return;
        // The header takes position 0, so the item index is one less than the position.
        ImageMediaItem item = items.get(position - 1);
        Uri uri = item.getUri();
        Glide.with(context).load(uri).into((ImageView) holder.itemView);
        // The Uri is captured at bind time, and the next bind of this holder replaces the
        // listener.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) listener.onUriPicked(uri);
        });
    }
}

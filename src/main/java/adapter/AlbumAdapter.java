/*
 * Shows one row per album, inflated from view_list_bucket, with its name, its size in brackets and
 * a Glide thumbnail. Both the name and the thumbnail come from the album's first item.
 * setDirectories does not notify the view, so after new albums the caller must refresh the list
 * itself.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sg.zenrilix.R;

import java.util.List;

import org.cyvirix.lib.service.ImageMediaItem;

/**
 * The album list: each album shown by its first photo, its name and its photo count. A tap hands
 * the album's photos to the listener.
 */
public class AlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnAlbumPickListener {
        void onAlbumPicked(List<ImageMediaItem> items);
    }

    private final Context context;
    /**
     * One inner list per album; while it is null the list shows no rows.
     */
    private List<List<ImageMediaItem>> directories;
    private OnAlbumPickListener listener;

    public AlbumAdapter(Context context) {
        this.context = context;
    }

    public void setDirectories(List<List<ImageMediaItem>> directories) {
        this.directories = directories;
    }

    public void setOnAlbumPickListener(OnAlbumPickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return directories == null ? 0 : directories.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The anonymous subclass is needed only because RecyclerView.ViewHolder is abstract; the
        // row's views are looked up by id at each bind.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.view_list_bucket, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each album must hold at least one item, because the name and the thumbnail both read
        // item 0.
        List<ImageMediaItem> album = directories.get(position);
        View row = holder.itemView;
        ((TextView) row.findViewById(R.id.title)).setText(album.get(0).getBucketName());
        ((TextView) row.findViewById(R.id.info)).setText("(" + album.size() + ")");
        Glide.with(context).load(album.get(0).getUri()).into((ImageView) row.findViewById(R.id.img));
        // The click listener is replaced at every bind, so a recycled row always hands on the
        // album it shows now. The listener field is read at click time, so a listener set later
        // still applies.
        row.setOnClickListener(v -> {
            if (listener != null) listener.onAlbumPicked(album);
        });
    }
}

/*
 * Feeds a ListView one row per bucket, where each bucket is a list of ImageMediaItem and its first
 * item supplies the row's thumbnail, name and id. Call setData before the list asks for rows,
 * since buckets stays null until then, and call setListView so finished loads can find their row
 * by tag. Each thumbnail comes from bitmapCache, keyed by image id, or is requested from
 * BitmapLoader. The loader's callback shows the bitmap in the tagged view and caches it, or puts
 * it straight into the holder when no ListView is set. recycleBitmaps releases both the holder
 * bitmaps and the cached bitmaps.
 */
package app.bucket;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.cyvirix.lib.service.ImageMediaItem;
import org.cyvirix.lib.sysphotoselector.R;

import app.image.loader.BitmapCallback;
import app.image.loader.BitmapLoader;

public class BucketAdapter extends BaseAdapter {
    /**
     * Keyed by image id and filled only by the load callback, and only when a ListView is set and
     * a view with the matching tag still exists.
     */
    HashMap<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();
    private Context context;
    BitmapLoader imageLoader;
    List<List<ImageMediaItem>> buckets;
    private LayoutInflater inflater;
    private ListView listView;
    /**
     * Every holder ever inflated is kept here, so recycleBitmaps can reach all rows, including
     * ones now off screen.
     */
    private List<ViewHolder> holders = new ArrayList<ViewHolder>();

    public BucketAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Each image view is cleared before its bitmap is recycled, so no view is left drawing a
     * recycled bitmap.
     */
    public void recycleBitmaps() {
        for (int i = 0; i < holders.size(); i++) {
            ViewHolder holder = holders.get(i);
            holder.imageView.setImageBitmap(null);
            Bitmap bitmap = holder.bitmap;
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            holder.bitmap = null;
        }
        // Keys are copied to a list first, because removing from the map while iterating its
        // keySet would throw ConcurrentModificationException; null or empty keys are skipped and
        // stay in the cache.
        Iterator<String> iter = bitmapCache.keySet().iterator();

        List<String> keys = new ArrayList<String>();
        Bitmap bm = null;
        while (iter.hasNext()) {
            String key = iter.next();
            if (key != null && key.length() != 0)
                keys.add(key);
        }
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            bm = bitmapCache.remove(key);
            if (bm != null && !bm.isRecycled())
                bm.recycle();
        }
        keys.clear();
    }


    /**
     * Assumes the bucket is non-empty. If the first item's name is null, it uses the second item's
     * name, and returns null when that is also null or the bucket has one item.
     */
    public String getBucketName(int position) {
        String name = buckets.get(position).get(0).getBucketName();
        if (name == null) {
            if (buckets.get(position).size() > 1) {
                name = buckets.get(position).get(1).getBucketName();
            }
        }
        return name;
    }

    public void setData(BitmapLoader imageLoader, List<List<ImageMediaItem>> buckets) {
        this.imageLoader = imageLoader;
        this.buckets = buckets;
    }

    @Override
    public long getItemId(int position) {
        // A null id gives 0, and a non-numeric id makes parseLong throw NumberFormatException;
        // "42", for example, gives 42.
        if (buckets.get(position).get(0).getImageId() == null)
            return 0;

        return Long.parseLong(buckets.get(position).get(0).getImageId());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View thisRow = null;
        final ViewHolder holder;

        // New rows are inflated and their holder is stored as the view tag; recycled rows reuse
        // that holder.
        if (convertView == null) {
            holder = new ViewHolder();

            thisRow = inflater.inflate(R.layout.view_list_bucket, null);
            holder.imageView = thisRow.findViewById(R.id.img);
            holder.titleView = thisRow.findViewById(R.id.title);
            holder.infoView = thisRow.findViewById(R.id.info);
            thisRow.setTag(holder);
            holders.add(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            thisRow = convertView;
        }

        String imageId = buckets.get(position).get(0).getImageId();
        String bucketName = buckets.get(position).get(0).getBucketName();

        // The tag is reset on every bind, so a recycled row for id "42" becomes "PhotoSelector42"
        // and a late callback for the row's old id no longer finds it.
        holder.imageView.setTag("PhotoSelector" + imageId);
        holder.titleView.setText(bucketName);
        int num = buckets.get(position).size();
        // Shows the bucket's item count, such as "(12)" for twelve items.
        holder.infoView.setText("(" + String.valueOf(num) + ")");


        if (bitmapCache.containsKey(imageId)) {
            holder.imageView.setImageBitmap(null);
            Bitmap bitmap = bitmapCache.get(imageId);
            holder.imageView.setImageBitmap(bitmap);
        } else {
            holder.imageView.setImageBitmap(null);
            // The thumbnail is requested square, using the image view's layout width for both
            // sides.
            int size = holder.imageView.getLayoutParams().width;
            Bitmap cached = imageLoader.loadBitmap(context, buckets.get(position).get(0), size, size,
                    new BitmapCallback() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, String imgId) {
                            // The callback looks the view up by tag instead of using the captured
                            // holder, because the holder may have been rebound to another bucket
                            // by the time the load finishes.
                            if (listView != null) {
                                ImageView img_view = (ImageView) listView.findViewWithTag("PhotoSelector" + imgId);
                                if (bitmap != null && !bitmap.isRecycled()
                                        && img_view != null) {
                                    img_view.setImageBitmap(bitmap);
                                    bitmapCache.put(imgId, bitmap);
                                } else if (bitmap != null) {
                                    bitmap.isRecycled();
                                }
                            } else {
                                holder.imageView.setImageBitmap(null);
                                if (holder.bitmap != null && !holder.bitmap.isRecycled()) {
                                    holder.bitmap.recycle();
                                }
                                holder.bitmap = bitmap;
                                holder.imageView.setImageBitmap(holder.bitmap);
                                holder.imageView.setImageBitmap(bitmap);
                            }
                        }
                    });
            // The loader may also return a bitmap at once, and that bitmap is shown immediately.
            if (cached != null && !cached.isRecycled()) holder.imageView.setImageBitmap(cached);
        }

        return thisRow;
    }

    /**
     * The bitmap field is set only when a load finishes with no ListView attached.
     */
    final class ViewHolder {
        public Bitmap bitmap;
        public ImageView imageView;
        public TextView titleView;
        public TextView infoView;
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    @Override
    public int getCount() {
        return buckets.size();
    }

    @Override
    public Object getItem(int position) {
        return buckets.get(position);
    }


}

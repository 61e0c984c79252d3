/*
 * Lists the local thumbnail assets once, in the constructor, into a path list with the store entry
 * last, then decodes any of them by index. Store materials are fetched on each call from the
 * material repository by gender and length.
 */
package provider;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.sg.zenrilix.onlinestore.resource.WBMaterialRes;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.material.MaterialRepository;

/**
 * The hairstyles of one gender and length: the local thumbnails of assets hairstyle/<gender>/<length>/thumb,
 * then the store entry's thumbnail, and the store materials of that category.
 */
public class HairStyleProvider implements ThumbnailProvider, StoreProvider {
    private final Context context;
    private final String gender;
    private final String longTag;
    private final List<String> paths = new ArrayList<>();

    public HairStyleProvider(Context context, String gender, String longTag) {
        this.context = context;
        this.gender = gender;
        this.longTag = longTag;
        String folder = "hairstyle/" + gender + "/" + longTag + "/thumb";
        try {
            String[] items = context.getAssets().list(folder);
            // Sorted as strings, so "10.png" comes before "2.png".
            Arrays.sort(items);
            for (String item : items) {
                paths.add(folder + "/" + item);
            }
        } catch (IOException e) {
            // If listing fails, the list holds only the store entry.
            e.printStackTrace();
        }
        // Always at the last index, getCount() - 1.
        paths.add("hairstyle/store_entry.png");
    }

    @Override
    public Bitmap getBitmap(int i) {
        // An out-of-range index throws from get; an unreadable asset gives null.
        try (InputStream in = context.getAssets().open(paths.get(i))) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public List<WBMaterialRes> getMaterials() {
        return MaterialRepository.getInstance().findMaterials(gender, longTag);
    }
}

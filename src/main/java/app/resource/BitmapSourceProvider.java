/*
 * Lists the asset folders once, sorted by name, and answers by index: indices below the asset
 * count read assets, while higher ones are shifted down and looked up among the downloaded
 * materials on every call, so new downloads show up without rebuilding.
 */
package app.resource;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.sg.zenrilix.onlinestore.resource.WBMaterialRes;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

import app.geometry.TextFileReader;
import app.material.MaterialRepository;
import app.material.MaterialTags;

/**
 * The hairstyle images and their gradient params, in the style list's order: first the asset files of
 * imgPath and resPath (sorted by name), then the downloaded store materials of the current category,
 * each read from its content folder (its .png image and .txt param).
 */
public class BitmapSourceProvider {
    private final Context context;
    private final String imgPath;
    private final String resPath;
    private final String[] images;
    private final String[] params;

    public BitmapSourceProvider(Context context, String imgPath, String resPath) {
        this.context = context;
        this.imgPath = imgPath;
        this.resPath = resPath;
        images = list(imgPath);
        params = list(resPath);
    }

    public Bitmap loadBitmap(int index) {
        // For example, with 5 asset images, index 7 goes to material 7 - 5 = 2.
        if (index >= 0 && index < images.length) {
            try (InputStream in = context.getAssets().open(imgPath + "/" + images[index])) {
                return BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                // An asset that cannot be opened gives null, as does a file the decoder cannot
                // read.
                return null;
            }
        }
        File file = materialFile(index - images.length, ".png");
        return file == null ? null : BitmapFactory.decodeFile(file.getPath());
    }

    public String getParamJson(int index) {
        if (index >= 0 && index < params.length) {
            return TextFileReader.readAssetText(context, resPath + "/" + params[index]);
        }
        // The material offset uses the image count here too, so material k sits at index
        // images.length + k for both its image and its param.
        File file = materialFile(index - images.length, ".txt");
        return file == null ? null : TextFileReader.readFileText(file);
    }

    private String[] list(String path) {
        try {
            String[] items = context.getAssets().list(path);
            Arrays.sort(items);
            return items;
        } catch (IOException e) {
            // A missing or unreadable folder gives no items, so every index falls through to the
            // materials.
            return new String[0];
        }
    }

    private File materialFile(int index, String suffix) {
        List<WBMaterialRes> materials = MaterialRepository.getInstance().findMaterials(MaterialTags.girlTag, MaterialTags.longTag);
        // A null list, a negative index or one that is too large gives null instead of throwing.
        if (materials == null || index < 0 || index >= materials.size()) return null;
        return find(new File(materials.get(index).getContentFilePath()), suffix);
    }

    private static File find(File dir, String suffix) {
        // listFiles returns null for a path that is not a readable directory.
        File[] files = dir.listFiles();
        if (files == null) return null;
        // Sorting makes the depth-first search go in name order, so the same file wins every time
        // when several match.
        Arrays.sort(files);
        for (File f : files) {
            File found = f.isDirectory() ? find(f, suffix) : f.getName().endsWith(suffix) ? f : null;
            if (found != null) return found;
        }
        return null;
    }
}

/*
 * Resolves one index space over two lists: asset paths first, then MaterialRes entries whose
 * content file path names a directory on disk. For a material, the image is the first file in that
 * directory whose lowercased name contains a given fragment. The source classes fill it with
 * setPaths and setMaterials, then call getPicsjoinBitmap, isPicsjoinAvailable and getCount.
 */
package makeup;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.util.List;

import material.MaterialRes;
import image.crop.BitmapUtils;

public class MaterialBitmapLoader
{
    private Context context;
    /**
     * These are asset-relative paths, and every caller shown puts null at slot 0.
     */
    private List<String> paths;
    private List<MaterialRes> materials;

    public MaterialBitmapLoader(Context context) {
        this.context = context;
    }

    /**
     * text is matched only against material file names; asset paths load as given. For example,
     * with 3 paths and 2 materials, index 1 loads paths[1], index 4 searches the folder of
     * materials[1], and index 5 returns null.
     */
    public Bitmap getBitmapMatching(int index, String text) {
        int pathCount = 0;
        if (paths != null) {
            pathCount = paths.size();
        }
        int materialCount = 0;
        if (materials != null) {
            materialCount = materials.size();
        }
        if (index >= 0 && index < pathCount) {
            return BitmapUtils.loadAssetBitmap(context.getResources(), paths.get(index));
        } else if (index >= pathCount && index - pathCount >= 0 && index - pathCount < materialCount) {
            if (materials != null) {
                MaterialRes material = materials.get(index - pathCount);
                String contentFilePath = material.getContentFilePath();
                File file = new File(contentFilePath);
                if (file.isDirectory()) {
                    String[] fileNames = file.list();
                    for (String fileName : fileNames) {
                        // Only the file name is lowercased, so text must be lowercase. File.list
                        // order is unspecified, so when several names match, which file loads is
                        // not fixed.
                        if (fileName.toLowerCase().contains(text)) {
                            return BitmapUtils.loadFileBitmap(new File(file, fileName));
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * A list not yet set counts as 0, so the count stays 0 until setPaths or setMaterials is
     * called.
     */
    public int getCount() {
        int count = 0;
        if (paths != null) {
            count += paths.size();
        }
        if (materials != null) {
            count += materials.size();
        }
        return count;
    }

    public boolean hasMatchingFile(int index, String text) {
        int pathCount = 0;
        if (paths != null) {
            pathCount = paths.size();
        }
        int materialCount = 0;
        if (materials != null) {
            materialCount = materials.size();
        }
        if (index >= 0 && index < pathCount) {
            // Asset slots report true without checking the asset, including the null slot 0.
            return true;
        } else if (index >= pathCount && index - pathCount >= 0 && index - pathCount < materialCount) {
            if (materials != null) {
                MaterialRes material = materials.get(index - pathCount);
                String contentFilePath = material.getContentFilePath();
                File file = new File(contentFilePath);
                if (file.isDirectory()) {
                    String[] fileNames = file.list();
                    for (String fileName : fileNames) {
                        if (fileName.toLowerCase().contains(text)) {
                            File dst = new File(file, fileName);
                            return dst.exists();
                        }
                    }
                }
            }
        }

        return false;
    }

    public Bitmap getPicsjoinBitmap(int position) {
        return getBitmapMatching(position, "picsjoin");
    }

    public boolean isPicsjoinAvailable(int position) {
        return hasMatchingFile(position, "picsjoin");
    }

    public void setPaths(List<String> paths) {
        this.paths = paths;
    }

    /**
     * Stored by reference, so later changes to the caller's list shift the count and the index
     * mapping.
     */
    public void setMaterials(List<MaterialRes> materials) {
        this.materials = materials;
    }
}

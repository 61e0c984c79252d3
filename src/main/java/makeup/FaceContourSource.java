/*
 * Serves face contour patterns from one indexed list. Each pattern pairs a contour image with a
 * highlight image. The list holds a null slot, then the bundled pattern folders, then contour
 * materials from the WBMaterialResStorage singleton. A private ContourLoader holds both lists and
 * resolves an index in one of two ways: an asset folder plus a fixed file suffix, or a material
 * directory searched by name fragment. getBitmap returns the contour image and getHighlightBitmap
 * the highlight image for the same index, and isContourAvailable requires both.
 */
package makeup;

import android.content.Context;
import android.graphics.Bitmap;

import com.obvivex.libmakeup.data.WBMaterialResStorage;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import material.MaterialRes;
import image.crop.BitmapUtils;

public class FaceContourSource implements BitmapSource
{
    private ContourLoader contourLoader;

    public FaceContourSource(Context context) {
        contourLoader = new ContourLoader(context);
        try {
            String[] fileNames = context.getAssets().list("makeup/face_contour_pattern");
            List<String> filePathes = new ArrayList<>();
            // Slot 0 is null; each later asset entry names a folder rather than a file, since the
            // loader appends /contour.jpg or /highlight.jpg to it.
            filePathes.add(null);
            for (String name : fileNames) {
                filePathes.add("makeup/face_contour_pattern/" + name);
            }
            contourLoader.setPaths(filePathes);
            contourLoader.setMaterials(WBMaterialResStorage.getSingletonInstance().getContourMaterialResList());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public boolean isContourAvailable(int position) {
        // Every asset slot passes. A stored material passes only if its folder holds one name
        // containing contour and one containing high.
        return contourLoader.hasMatchingFile(position, "/contour.jpg", "contour") &&
                contourLoader.hasMatchingFile(position, "/highlight.jpg", "high");
    }

    public Bitmap getHighlightBitmap(int position) {
        return contourLoader.getBitmapMatching(position, "/highlight.jpg", "high");
    }

    @Override
    public Bitmap getBitmap(int position) {
        return contourLoader.getBitmapMatching(position, "/contour.jpg", "contour");
    }

    @Override
    public int getCount() {
        return contourLoader.getCount();
    }

    /**
     * Works like MaterialBitmapLoader, except that asset entries are folders completed by a fixed
     * suffix, while material directories are matched by a fragment chosen by the caller.
     */
    private static class ContourLoader
    {
        private Context context;
        private List<String> paths;
        private List<MaterialRes> materials;

        private ContourLoader(Context context) {
            this.context = context;
        }

        /**
         * text is appended to an asset path; fileName is matched against material file names. For
         * example, with 4 paths and 2 materials, index 2 loads paths[2] plus /contour.jpg and
         * index 5 searches the folder of materials[1].
         */
        public Bitmap getBitmapMatching(int index, String text, String fileName) {
            int pathCount = 0;
            if (paths != null) {
                pathCount = paths.size();
            }
            int materialCount = 0;
            if (materials != null) {
                materialCount = materials.size();
            }
            if (index >= 0 && index < pathCount) {
                return BitmapUtils.loadAssetBitmap(context.getResources(), paths.get(index) + text);
            } else if (index >= pathCount && index - pathCount >= 0 && index - pathCount < materialCount) {
                if (materials != null) {
                    // Materials are indexed after all asset paths, so pathCount is subtracted.
                    MaterialRes material = materials.get(index - pathCount);
                    String contentFilePath = material.getContentFilePath();
                    File file = new File(contentFilePath);
                    if (file.isDirectory()) {
                        String[] fileNames = file.list();
                        for (String name : fileNames) {
                            // Only the file name is lowercased, so fileName must be lowercase, and
                            // high also matches highlight names. File.list order is unspecified,
                            // so when several names match, which one loads is not fixed.
                            if (name.toLowerCase().contains(fileName)) {
                                return BitmapUtils.loadFileBitmap(new File(file, name));
                            }
                        }
                    }
                }
            }

            return null;
        }

        /**
         * Counts the asset slots, the null slot included, plus the stored materials; a list that
         * was never set counts as 0.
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

        public boolean hasMatchingFile(int index, String text, String fileName) {
            int pathCount = 0;
            if (paths != null) {
                pathCount = paths.size();
            }
            int materialCount = 0;
            if (materials != null) {
                materialCount = materials.size();
            }
            if (index >= 0 && index < pathCount) {
                // Asset slots report true without touching the asset folder.
                return true;
            } else if (index >= pathCount && index - pathCount >= 0 && index - pathCount < materialCount) {
                if (materials != null) {
                    MaterialRes material = materials.get(index - pathCount);
                    String contentFilePath = material.getContentFilePath();
                    File file = new File(contentFilePath);
                    if (file.isDirectory()) {
                        String[] fileNames = file.list();
                        for (String name : fileNames) {
                            // Returns on the first matching name, so the result reflects that
                            // entry alone.
                            if (name.toLowerCase().contains(fileName)) {
                                File dst = new File(file, name);
                                return dst.exists();
                            }
                        }
                    }
                }
            }

            return false;
        }

        /**
         * Stored by reference, so later changes to the caller's list shift the count and the index
         * mapping.
         */
        public void setPaths(List<String> paths) {
            this.paths = paths;
        }

        public void setMaterials(List<MaterialRes> materials) {
            this.materials = materials;
        }
    }
}

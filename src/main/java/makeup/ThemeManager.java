/*
 * Loads per-theme images, text and a parsed parameter object, where each theme is a folder
 * addressed by a single index. The index first covers a null slot and the bundled theme asset
 * folders, optionally followed by the female theme folders. It then continues over the subject
 * materials from shared storage. Two private loaders share one path list and resolve the index the
 * same way: one decodes bitmaps and the other reads text. The public methods only choose the
 * loader and the file name.
 */
package makeup;

import android.content.Context;
import android.graphics.Bitmap;

import com.alibaba.fastjson.JSON;
import com.obvivex.libmakeup.data.ThemeParam;
import com.obvivex.libmakeup.data.WBMaterialResStorage;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import material.MaterialRes;
import image.crop.BitmapUtils;
import app.geometry.TextFileReader;

/**
 * 主题化妆
 */
public class ThemeManager {
    /**
     * Read only when a ThemeManager or ThemeThumbSource is constructed, so it must be set before
     * either is built for the female folders to be included.
     */
    public static boolean hasFemaleThemes = false;// 有女性主题

    private ThemeBitmapLoader bitmapLoader;
    private ThemeTextLoader textLoader;

    public ThemeManager(Context context) {
        bitmapLoader = new ThemeBitmapLoader(context);
        textLoader = new ThemeTextLoader(context);

        try {
            List<String> paths = new ArrayList<>();
            // Reserves index 0 ahead of the bundled folders, so the first bundled theme is index
            // 1.
            paths.add(null);

            String[] items = context.getAssets().list("makeup/theme/res");
            for (String item : items) {
                // The trailing slash lets loaders append a file name directly; for example, folder
                // A plus theme_params.txt becomes makeup/theme/res/A/theme_params.txt.
                paths.add("makeup/theme/res/" + item + "/");
            }
            if (hasFemaleThemes) {
                items = context.getAssets().list("makeup/themef/res");
                for (String item : items) {
                    paths.add("makeup/themef/res/" + item + "/");
                }
            }
            // If listing throws, neither loader receives its lists, so both counts stay at zero
            // and every lookup returns null or false.
            bitmapLoader.setPaths(paths);
            bitmapLoader.setMaterials(WBMaterialResStorage.getSingletonInstance().getSubjectMaterialResList());


            // The text loader gets the same list object, so both loaders map an index to the same
            // folder.
            textLoader.setPaths(paths);
            textLoader.setMaterials(WBMaterialResStorage.getSingletonInstance().getSubjectMaterialResList());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads theme_params.txt from the theme's folder and parses it as JSON. A missing file and a
     * parse error both give null.
     */
    public ThemeParam getThemeParam(int index) {
        String json = getThemeText(index, "theme_params.txt");
        if (json == null) {
            return null;
        }
        ThemeParam param = null;
        try {
            param = JSON.parseObject(json, ThemeParam.class);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return param;
    }

    public Bitmap getThemeBitmap(int index, String name) {
        return bitmapLoader.loadBitmap(index, name);
    }

    public String getThemeText(int index, String name) {
        return textLoader.loadText(index, name);
    }

    /**
     * The bitmap loader answers this. For a bundled index it reports true without checking that
     * the named file exists.
     */
    public boolean hasThemeFile(int index, String name) {
        return bitmapLoader.hasFile(index, name);
    }

    private static class ThemeBitmapLoader {
        private Context context;
        private List<String> paths;
        private List<MaterialRes> materials;

        private ThemeBitmapLoader(Context context) {
            this.context = context;
        }

        /**
         * For example, with 5 entries in paths, index 2 loads paths.get(2) plus name from assets,
         * and index 7 loads name from material 2's content directory. Negative indices return
         * null.
         */
        public Bitmap loadBitmap(int index, String name) {
            Bitmap bitmap = null;
            int pathCount = paths != null ? paths.size() : 0;
            int materialCount = materials != null ? materials.size() : 0;
            if (index >= 0 && index < pathCount) {
                bitmap = BitmapUtils.loadAssetBitmap(context.getResources(), paths.get(index) + name);
            } else if (index >= pathCount) {
                index -= pathCount;
                if (index >= 0 && index < materialCount) {
                    if (materials != null) {
                        String path = materials.get(index).getContentFilePath();
                        File dir = new File(path);
                        bitmap = BitmapUtils.loadFileBitmap(new File(dir, name));
                    }
                }
            }
            return bitmap;
        }

        /**
         * Bundled indices are assumed present; only material folders are checked on disk with
         * File.exists.
         */
        public boolean hasFile(int index, String name) {
            int pathCount = paths != null ? paths.size() : 0;
            int materialCount = materials != null ? materials.size() : 0;
            if (index >= 0 && index < pathCount) {
                return true;
            } else if (index >= pathCount) {
                index -= pathCount;
                if (index >= 0 && index < materialCount) {
                    if (materials != null) {
                        String path = materials.get(index).getContentFilePath();
                        File dir = new File(path);
                        return new File(dir, name).exists();
                    }
                }
            }
            return false;
        }

        public void setPaths(List<String> paths) {
            this.paths = paths;
        }

        public void setMaterials(List<MaterialRes> materials) {
            this.materials = materials;
        }
    }

    private static class ThemeTextLoader {
        private Context context;
        private List<String> paths;
        private List<MaterialRes> materials;

        private ThemeTextLoader(Context context) {
            this.context = context;
        }

        /**
         * Splits the index the same way as loadBitmap. For materials, the file path is built by
         * joining the content path, a slash and name as a string rather than with File(dir, name).
         */
        public String loadText(int index, String name) {
            String text = null;
            int pathCount = paths != null ? paths.size() : 0;
            int materialCount = materials != null ? materials.size() : 0;
            if (index >= 0 && index < pathCount) {
                text = TextFileReader.readAssetText(context, paths.get(index) + name);
            } else if (index >= pathCount) {
                index -= pathCount;
                if (index >= 0 && index < materialCount) {
                    if (materials != null) {
                        String path = materials.get(index).getContentFilePath();
                        text = TextFileReader.readFileText(new File(path + "/" + name));
                    }
                }

            }
            return text;
        }

        public void setPaths(List<String> paths) {
            this.paths = paths;
        }

        public void setMaterials(List<MaterialRes> materials) {
            this.materials = materials;
        }
    }
}

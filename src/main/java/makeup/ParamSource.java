/*
 * Reads a text file for an index that spans two ranges: first the asset paths, then the content
 * directories of material entries. The counts for both ranges are re-read from the lists before
 * each lookup, so changes to a list after setPaths or setMaterials are still seen. Callers set
 * both lists after construction. Until they do, both counts are zero and every lookup finds
 * nothing.
 */
package makeup;

import android.content.Context;

import java.io.File;
import java.util.List;

import material.MaterialRes;
import app.geometry.TextFileReader;

public class ParamSource {
    private Context context;
    private List<String> paths;
    private List<MaterialRes> materials;
    private int pathCount;
    private int materialCount;

    /**
     * A null list leaves its count as it was rather than resetting it, so the count stays at zero
     * if that list was never set.
     */
    private void refreshCounts() {
        if (paths != null) {
            pathCount = paths.size();
        }
        if (materials != null) {
            materialCount = materials.size();
        }
    }

    public ParamSource(Context context) {
        this.context = context;
    }

    /**
     * For example, with 3 asset paths, index 1 reads paths.get(1) from assets, while index 5
     * becomes material 2 and reads a text file from its content directory. A negative index
     * matches neither branch and returns null.
     */
    public String getItemText(int index) {
        refreshCounts();
        String text = null;
        if (index >= 0 && index < pathCount) {
            text = TextFileReader.readAssetText(context, paths.get(index));
        } else if (index >= pathCount) {
            index -= pathCount;
            if (index >= 0 && index < materialCount) {
                text = null;
                String path = materials.get(index).getContentFilePath();
                File dir = new File(path);
                // A content path that is not a directory gives null.
                if (dir.isDirectory()) {
                    String[] txts = dir.list();
                    // The first listed name whose lower-cased form contains txt anywhere is read.
                    // The order comes from File.list, which is not sorted.
                    for (String txt : txts) {
                        if (txt.toLowerCase().contains("txt")) {
                            text = TextFileReader.readFileText(new File(dir, txt));
                            break;
                        }
                    }
                }
            }

        }
        return text;
    }

    /**
     * Splits the index the same way as getItemText. An asset index counts as present without
     * opening anything. A material index counts only if its directory has a name containing txt
     * and that file exists.
     */
    public boolean hasItemFile(int index) {
        refreshCounts();
        if (index >= 0 && index < pathCount) {
            return true;
        } else if (index >= pathCount) {
            index -= pathCount;
            if (index >= 0 && index < materialCount) {
                String path = materials.get(index).getContentFilePath();
                File dir = new File(path);
                if (dir.isDirectory()) {
                    String[] txts = dir.list();
                    for (String txt : txts) {
                        if (txt.toLowerCase().contains("txt")) {
                            return new File(dir, txt).exists();
                        }
                    }
                }
            }

        }
        return false;
    }

    public void setPaths(List<String> paths) {
        this.paths = paths;
        refreshCounts();
    }

    public void setMaterials(List<MaterialRes> materials) {
        this.materials = materials;
        refreshCounts();
    }
}

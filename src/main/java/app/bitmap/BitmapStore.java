/*
 * Saves and reloads bitmaps as files in a hidden ".tmpb" folder under the app's external files
 * directory. Both loadBitmap and saveBitmap resolve that folder through getTempDir, so a name
 * saved by one is found by the other.
 */
package app.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

public class BitmapStore {

    /**
     * Creates only the last folder level; the returned path has no trailing slash, so callers add
     * "/" before the file name.
     */
    public static String getTempDir(Context context) {
        File dir = new File(context.getExternalFilesDir(null).getAbsolutePath() + "/.tmpb/");
        if (!dir.exists()) {
            dir.mkdir();
        }
        return dir.getAbsolutePath();
    }

    public static Bitmap loadBitmap(Context context,String name){
        Bitmap bitmap = null;
        String dir = getTempDir(context);
        String path = dir + "/" + name;
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // Turning off density scaling decodes the image at the pixel size stored in the file;
        // decodeFile returns null when the file is missing or unreadable.
        opt.inScaled = false;
        bitmap = BitmapFactory.decodeFile(path, opt);
        return bitmap;
    }

    public static String saveBitmap(Context context,String _name, Bitmap _bitmap) {
        String fileName = null;
        try{
            // Locking on the bitmap keeps other code that locks on the same object from using it
            // while it is compressed.
            synchronized (_bitmap) {

                String tmpDir = getTempDir(context);
                fileName = tmpDir + "/" + _name;
                FileOutputStream fos = new FileOutputStream(fileName);
                // JPEG at quality 100 is written whatever the name's extension; an existing file
                // with the same name is overwritten.
                _bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
                return fileName;
            }
        }catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}

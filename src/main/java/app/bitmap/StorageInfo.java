/*
 * Reports the free space of primary external storage in kilobytes, or 0 when that storage is not
 * mounted.
 */
package app.bitmap;

import android.annotation.TargetApi;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class StorageInfo {

    @TargetApi(18)
    private static long getAvailableKb(StatFs stat) {
        long size = stat.getBlockSizeLong();
        // Multiplying before dividing keeps precision: 1000 free blocks of 4096 bytes give 4096000
        // / 1024 = 4000 KB.
        return stat.getAvailableBlocksLong() * size / 1024L;
    }

    public static long getExternalAvailableKb() {
        long size = 0;
        String status = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(status)) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            return getAvailableKb(stat);
        }
        return size;
    }
}

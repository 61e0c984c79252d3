/*
 * Loads a raw resource fully into memory, copying it in 8192-byte chunks.
 */
package resourceutil;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class RawResourceReader {
    /**
     * The whole raw resource as bytes.
     */
    public static byte[] readBytes(Context context, int resId) throws IOException {
        InputStream in = context.getResources().openRawResource(resId);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            // read returns -1 only at the end; a short read just writes fewer bytes.
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            // Closed even when a read throws; the exception still reaches the caller.
            in.close();
        }
    }
}

/*
 * Round-trips one face through a fixed file in the app's private files folder. writeFaceParcel
 * marshals the face and writes the bytes over any earlier file. readFaceParcel unmarshals them
 * into a pooled Parcel and returns it. Each write replaces the last face.
 */
package facemask;

import android.content.Context;
import android.os.Parcel;

import com.obvivex.libbeautycommon.detector.SgFaceInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Keeps the face being edited in a private file, so an editor that has lost its points can read
 * them back with SgFaceInfo.CREATOR.
 */
public class FaceParcelReader {
    private static final String FILE_NAME = "face_info.parcel";

    public static void writeFaceParcel(Context context, SgFaceInfo face) {
        Parcel parcel = Parcel.obtain();
        try {
            // Flags 0 asks for a plain write, not a return-value write.
            face.writeToParcel(parcel, 0);
            FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), FILE_NAME));
            try {
                out.write(parcel.marshall());
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The pooled Parcel is returned to the pool on every path.
            parcel.recycle();
        }
    }

    /**
     * The saved face, positioned at its start; empty when none was saved, which reads as a face
     * without points.
     */
    public static Parcel readFaceParcel(Context context) {
        Parcel parcel = Parcel.obtain();
        File file = new File(context.getFilesDir(), FILE_NAME);
        if (file.exists()) {
            byte[] data = new byte[(int) file.length()];
            try {
                FileInputStream in = new FileInputStream(file);
                try {
                    int read = 0;
                    // read can return fewer bytes than asked for, so this loops until the array is
                    // full or the stream ends.
                    while (read < data.length) {
                        int n = in.read(data, read, data.length - read);
                        if (n < 0) break;
                        read += n;
                    }
                } finally {
                    in.close();
                }
                parcel.unmarshall(data, 0, data.length);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // unmarshall leaves the position after the data; rewinding lets the reader start from the
        // first field.
        parcel.setDataPosition(0);
        return parcel;
    }
}

/*
 * Bundles one detected face's index, bounding rectangle, two FacePoints sets and a confidence
 * score, so the whole record can cross a Parcel boundary.
 */
package com.obvivex.libbeautycommon.detector;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import com.obvivex.libbeautycommon.data.FacePoints;

public class SgFaceInfo implements Parcelable {
    public int faceIndex;
    public Rect faceRect;
    public FacePoints facePoints;
    public FacePoints detailPoints;
    public float confidence;

    public SgFaceInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fields are written in the order the Parcel constructor reads them; nested objects go through
     * writeParcelable, so null values come back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(faceIndex);
        dest.writeParcelable(faceRect, flags);
        dest.writeParcelable(facePoints, flags);
        dest.writeParcelable(detailPoints, flags);
        dest.writeFloat(confidence);
    }

    public static final Creator<SgFaceInfo> CREATOR = new Creator<SgFaceInfo>() {
        @Override
        public SgFaceInfo createFromParcel(Parcel source) {
            return new SgFaceInfo(source);
        }

        @Override
        public SgFaceInfo[] newArray(int size) {
            return new SgFaceInfo[size];
        }
    };

    protected SgFaceInfo(Parcel in) {
        faceIndex = in.readInt();
        // Each nested object is rebuilt using its own class's loader, which lets the Parcel find
        // that class's CREATOR.
        faceRect = in.readParcelable(Rect.class.getClassLoader());
        facePoints = in.readParcelable(FacePoints.class.getClassLoader());
        detailPoints = in.readParcelable(FacePoints.class.getClassLoader());
        confidence = in.readFloat();
    }
}

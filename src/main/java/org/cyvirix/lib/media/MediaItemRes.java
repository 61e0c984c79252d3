/*
 * Describes one media resource: its descriptive text, remote and preview URLs, local file, size,
 * dimensions, and download and selection state. It can travel between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor must handle the same fields in the same
 * order, and CREATOR connects that constructor to the platform. The fields are protected, so
 * subclasses can read and set them directly.
 */
package org.cyvirix.lib.media;

import android.os.Parcel;
import android.os.Parcelable;

public class MediaItemRes implements Parcelable
{
    protected String name;
    protected String description;
    protected String url;
    protected String previewUrl;

    protected String localPath;
    protected long size;
    protected boolean downloaded;
    /**
     * Stays null until set. writeString accepts null and readString gives null back, so an unset
     * tag survives the round trip.
     */
    protected String tag = null;
    protected int width;
    protected int height;

    /**
     * Selection state, carried as the last byte of the parcel.
     */
    protected boolean selected = false;

    public MediaItemRes()
    {
    }

    @Override
    public int describeContents()
    {
        // Returns 0 because no file descriptors or other special objects are written.
        return 0;
    }

    /**
     * The write order is fixed: name, description, downloaded, previewUrl, url, localPath, size,
     * tag, width, height, selected. The Parcel constructor reads the same order. Changing one side
     * without the other shifts every later read.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
        parcel.writeString(name);
        parcel.writeString(description);
        // Booleans travel as one byte, 1 for true and 0 for false.
        parcel.writeByte((byte) (downloaded ? 1 : 0));
        parcel.writeString(previewUrl);
        parcel.writeString(url);
        parcel.writeString(localPath);
        parcel.writeLong(size);
        parcel.writeString(tag);
        parcel.writeInt(width);
        parcel.writeInt(height);
        parcel.writeByte((byte) (this.selected ? 1 : 0));
    }

    /**
     * Mirrors writeToParcel field for field. Any nonzero byte reads back as true.
     */
    protected MediaItemRes(Parcel parcel)
    {
        name = parcel.readString();
        description = parcel.readString();
        downloaded = parcel.readByte() != 0;
        previewUrl = parcel.readString();
        url = parcel.readString();
        localPath = parcel.readString();
        size = parcel.readLong();
        tag = parcel.readString();
        width = parcel.readInt();
        height = parcel.readInt();
        this.selected = parcel.readByte() != (byte) 0;
    }

    public String getUrl()
    {
        return this.url;
    }

    /**
     * Required by the Parcelable contract. The platform calls createFromParcel to rebuild an item
     * and newArray to allocate typed arrays.
     */
    public static final Parcelable.Creator<MediaItemRes> CREATOR = new Parcelable.Creator<MediaItemRes>()
    {
        @Override
        public MediaItemRes createFromParcel(Parcel in)
        {
            return new MediaItemRes(in);
        }

        @Override
        public MediaItemRes[] newArray(int size)
        {
            return new MediaItemRes[size];
        }
    };

    public String getPreviewUrl()
    {
        return previewUrl;
    }

    public String getLocalPath()
    {
        return localPath;
    }

    public long getSize()
    {
        return size;
    }

    public String getName()
    {
        return name;
    }

    public int getHeight()
    {
        return this.height;
    }


    public String getTag()
    {
        return tag;
    }

    public boolean isDownloaded()
    {
        return downloaded;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    public void setPreviewUrl(String previewUrl)
    {
        this.previewUrl = previewUrl;
    }

    public void setDownloaded(boolean downloaded)
    {
        this.downloaded = downloaded;
    }

    public void setLocalPath(String localPath)
    {
        this.localPath = localPath;
    }

    public void setSize(long size)
    {
        this.size = size;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setWidth(int width)
    {
        this.width = width;
    }

    public void setHeight(int height)
    {
        this.height = height;
    }

    public void setTag(String tag)
    {
        this.tag = tag;
    }
}

package org.cyvirix.lib.service;

/**
 * One image of the media store: its id, its file path and the name of the album (bucket) it is in.
 */
public class ImageMediaItem {
    private final String imageId;
    private final String path;
    private final String bucketName;

    public ImageMediaItem(String imageId, String path, String bucketName) {
        this.imageId = imageId;
        this.path = path;
        this.bucketName = bucketName;
    }

    public String getImageId() {
        return imageId;
    }

    public String getPath() {
        return path;
    }

    public String getBucketName() {
        return bucketName;
    }
}

/*
 * Holds the values for one photo album in mutable fields: a bucket id and name, a data string, a
 * date-taken string, a total count and an optional thumbnail Bitmap. Unlike the audio and video
 * holders it has no size. Each getter returns what its setter last stored, with no checks.
 */
package com.evnelia.maker.cutter;

import android.graphics.Bitmap;

public class GalleryPhotoAlbum {
    private long bucketId;
    /**
     * This stays null until setBucketThumb is called.
     */
    private Bitmap thumb = null;
    private String dateTaken;
    private String bucketName;
    private String data;
    private int totalCount;

    public long getBucketId() {
        return bucketId;
    }

    public String getBucketName() {
        return bucketName;
    }

    public Bitmap getBucketThumb() {
        return thumb;
    }

    public String getData() {
        return data;
    }

    public String getDateTaken() {
        return dateTaken;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setBucketId(long bucketId) {
        this.bucketId = bucketId;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public void setBucketThumb(Bitmap thumb) {
        this.thumb = thumb;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setDateTaken(String dateTaken) {
        this.dateTaken = dateTaken;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}

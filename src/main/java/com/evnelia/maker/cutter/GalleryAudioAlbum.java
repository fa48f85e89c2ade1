/*
 * Holds the values for one audio album in mutable fields: a bucket id and name, a data string, a
 * date-taken string, a size, a total count and an optional thumbnail Bitmap. Each getter returns
 * whatever its setter last stored, and nothing is validated or derived. Unset string fields read
 * as null, and unset numbers read as 0.
 */
package com.evnelia.maker.cutter;

import android.graphics.Bitmap;

public class GalleryAudioAlbum {
    private long bucketId;
    /**
     * This starts as null, so getBucketThumb returns null until setBucketThumb is called.
     */
    private Bitmap thumb = null;
    private String dateTaken;
    private String bucketName;
    private String data;
    private int size;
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

    public int getSize() {
        return size;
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

    public void setSize(int size) {
        this.size = size;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}

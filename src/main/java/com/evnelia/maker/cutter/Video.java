/*
 * Turns one row of a MediaStore video query into a value holder: the constructor reads every field
 * once, and only the thumbnail can be replaced afterwards, through setThumb.
 */
package com.evnelia.maker.cutter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

/**
 * One MediaStore video row. Reads whichever row the cursor is on, so the caller must position it
 * first. The thumbnail, when the thumbnail query has a row, is decoded from its _data path.
 */
public class Video {

    private final String title;
    private final String moviePath, mimeType;
    private final long duration, size;
    private final int id;
    /**
     * Stays null when no thumbnail cursor or row is given, or when BitmapFactory.decodeFile cannot
     * decode the file, so getThumb may return null.
     */
    private Bitmap thumb;

    public Video(Cursor cursor, Cursor thumbnails, Context context) {
        // The video cursor's projection must include all six columns read here, since each index
        // comes from getColumnIndex at construction.
        id = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media._ID));
        title = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.TITLE));
        moviePath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
        mimeType = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.MIME_TYPE));
        duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
        size = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.SIZE));
        // moveToFirst repositions the thumbnail cursor, so only its first row is used, whatever
        // row the video cursor is on.
        if (thumbnails != null && thumbnails.moveToFirst()) {
            thumb = BitmapFactory.decodeFile(thumbnails.getString(thumbnails.getColumnIndex(MediaStore.Video.Thumbnails.DATA)));
        }
    }

    public int getid() { return id; }

    public String getTitle() {
        return title;
    }

    public String getMoviePath() {
        return moviePath;
    }

    public String getMimeType() {
        return mimeType;
    }

    public long getDuration() {
        return duration;
    }

    public long getSize() {
        return size;
    }

    public Bitmap getThumb() {
        return thumb;
    }

    public void setThumb(Bitmap thumb) {
        this.thumb = thumb;
    }
}

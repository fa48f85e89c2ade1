/*
 * Holds one audio entry read from the current row of a media-store cursor: display name, file
 * path, MIME type, duration, id and size, all fixed at construction and exposed through getters.
 */
package com.evnelia.maker.cutter;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

public class Music {

    private final String title;
    private final String musicPath,mimeType;
    private final long duration;
    private final int id,size;
    /**
     * Reads only the cursor's current row, so the caller must position the cursor first.
     * DISPLAY_NAME and SIZE use getColumnIndexOrThrow, so a projection lacking either fails with
     * IllegalArgumentException.
     */
    public Music(Cursor cursor, Context context) {
        title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME));
        musicPath = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
        mimeType = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.MIME_TYPE));
        duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
        id = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
        size = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE));
    }
    public long getDuration() {
        return duration;
    }
    public String getMimeType() {
        return mimeType;
    }


    public String getTitle() {
        return title;
    }

    public int getid() { return id; }

    public String getmusicPath() {
        return musicPath;
    }
    public int getsize() {return size;}

    @Override
    public String toString() {
        return "Movie [title=" + title + ", moviePath=" + musicPath +", mimeType=" + mimeType + ", duration=" + duration +
                ", id=" + id + "]";
    }
}

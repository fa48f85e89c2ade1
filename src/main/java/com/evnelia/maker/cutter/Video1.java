package com.evnelia.maker.cutter;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

/**
 * One MediaStore audio row of MyAudioList. Reads whichever row the cursor is on; the title is the
 * file's DISPLAY_NAME.
 */
public class Video1 {

    private final String title;
    private final String moviePath;
    private final long duration, size;

    public Video1(Cursor cursor, Context context) {
        title = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME));
        moviePath = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
        duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
        size = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.SIZE));
    }

    public String getTitle() {
        return title;
    }

    public String getMoviePath() {
        return moviePath;
    }

    public long getDuration() {
        return duration;
    }

    public long getSize() {
        return size;
    }
}

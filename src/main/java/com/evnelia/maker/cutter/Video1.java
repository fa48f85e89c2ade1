package com.evnelia.maker.cutter;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

/**
 * One MediaStore audio row of MyAudioList: a Music row under the names that MyAudioList calls, its
 * size read whole as a long.
 */
public class Video1 extends Music {

    private final long size;

    public Video1(Cursor cursor, Context context) {
        super(cursor, context);
        size = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.SIZE));
    }

    public String getMoviePath() {
        return getmusicPath();
    }

    public long getSize() {
        return size;
    }
}

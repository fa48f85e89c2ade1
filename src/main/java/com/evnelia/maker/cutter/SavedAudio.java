package com.evnelia.maker.cutter;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

/**
 * One MediaStore audio row of MyAudioList: a Music row with its size read whole as a long.
 */
public class SavedAudio extends Music {

    private final long size;

    public SavedAudio(Cursor cursor, Context context) {
        super(cursor, context);
        size = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.SIZE));
    }

    public long getSize() {
        return size;
    }
}

package com.evnelia.maker.cutter;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Keeps the song sort order, an ORDER BY clause from SortOrder.SongSortOrder, in the app's
 * default SharedPreferences. SONG_A_Z stands until one is set.
 */
public final class PreferencesUtility {

    private static final String SONG_SORT_ORDER = "song_sort_order";

    private final SharedPreferences mPreferences;

    private PreferencesUtility(Context context) {
        mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static PreferencesUtility getInstance(Context context) {
        return new PreferencesUtility(context);
    }

    public String getSongSortOrder() {
        return mPreferences.getString(SONG_SORT_ORDER, SortOrder.SongSortOrder.SONG_A_Z);
    }

    public void setSongSortOrder(String value) {
        mPreferences.edit().putString(SONG_SORT_ORDER, value).apply();
    }
}

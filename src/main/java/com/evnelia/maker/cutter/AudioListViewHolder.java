/*
 * Keeps the three TextViews of one inflated list row so that getView can reuse them.
 */
package com.evnelia.maker.cutter;

import android.widget.TextView;

class AudioListViewHolder
{
    TextView titleView;
    TextView durationView;
    TextView sizeView;
    private AudioListMusicAdapter adapter;
    AudioListViewHolder(AudioListMusicAdapter adapter) {
        this.adapter = adapter;
    }
}

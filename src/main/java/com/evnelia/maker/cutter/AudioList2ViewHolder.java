/*
 * Keeps the three TextViews of one inflated list row so that getView can reuse them.
 */
package com.evnelia.maker.cutter;

import android.widget.TextView;

class AudioList2ViewHolder
{
    TextView titleView;
    TextView durationView;
    TextView sizeView;
    private AudioList2MusicAdapter adapter;
    AudioList2ViewHolder(AudioList2MusicAdapter adapter) {
        this.adapter = adapter;



    }
}

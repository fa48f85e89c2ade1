package com.evnelia.maker.cutter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Caches one row's views in that row's tag, so rebinding a recycled row skips findViewById.
 */
class AlbumWiseVideos_2$ViewHolder {
    ImageView thumbnail;
    RelativeLayout container;
    TextView titleView;
    TextView durationView;
    TextView dateView;
    TextView timeView;
    TextView sizeView;
    private AlbumWiseVideos_2 activity;

    AlbumWiseVideos_2$ViewHolder(AlbumWiseVideos_2 activity) {
        this.activity = activity;
    }
}

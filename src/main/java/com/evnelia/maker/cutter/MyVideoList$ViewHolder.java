package com.evnelia.maker.cutter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Holds one row's views so a recycled row is rebound without searching the view tree again.
 */
class MyVideoList$ViewHolder {
    private MyVideoList activity;
    RelativeLayout container;
    TextView dateView;
    TextView durationView;
    ImageView thumbnail;
    TextView timeView;
    TextView titleView1;
    TextView sizeView;

    MyVideoList$ViewHolder(MyVideoList tof) {
        this.activity = tof;
    }
}

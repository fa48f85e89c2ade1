/*
 * Keeps the VideoView's MediaPlayer once it is prepared; until then activity.videoPlayer is null
 * and onClick skips video volume changes.
 */
package com.evnelia.maker.cutter;

import android.media.MediaPlayer;

class  VideoPreparedListener implements MediaPlayer.OnPreparedListener
{
    private ExtractAudio activity;

    VideoPreparedListener(ExtractAudio activity)
    {
        this.activity=activity;
    }
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    activity.videoPlayer = mediaPlayer;
                }



}

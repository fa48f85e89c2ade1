/*
 * When the video finishes, this shows the play icon, pauses any audio track and sets
 * videoCompleted, so the next play press restarts from startPosition.
 */
package com.evnelia.maker.cutter;

import android.media.MediaPlayer;

class VideoCompletionListener implements MediaPlayer.OnCompletionListener
{
    private ExtractAudio activity;

    VideoCompletionListener(ExtractAudio activity)
    {
        this.activity=activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        activity.playButton.setBackgroundResource(R.drawable.play);
        if (activity.audioPlayer != null) {

            if (activity.audioPlayer != null) {
                activity.audioPlayer.pause();

            }

        }
        activity.videoCompleted = true;
    }
}

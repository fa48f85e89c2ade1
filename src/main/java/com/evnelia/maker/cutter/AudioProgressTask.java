/*
 * Every 100 ms, copies the audio player's position in ms to audioSeekBar and reposts itself, until
 * the handler's callbacks are removed.
 */
package com.evnelia.maker.cutter;

class AudioProgressTask implements Runnable
{
    private ExtractAudio activity;

    AudioProgressTask(ExtractAudio activity)
    {
        this.activity=activity;
    }

    @Override
    public void run() {
        int time = activity.audioPlayer.getCurrentPosition();
        activity.audioSeekBar.setProgress(time);
        activity.audioHandler.postDelayed(this, 100);
    }
}

package com.evnelia.maker.cutter;

import android.widget.SeekBar;

class AudioSeekListener implements SeekBar.OnSeekBarChangeListener
{
    private ExtractAudio activity;

    AudioSeekListener(ExtractAudio activity)
    {
        this.activity=activity;
    }

    /**
     * Also runs for programmatic setProgress, not just drags, but only a drag seeks the player. The
     * position is stored so the next play resumes the audio from here.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int position, boolean fromUser) {
        if (fromUser) activity.audioPlayer.seekTo(position);
        activity.audioSeekPosition=position;
        activity.audioCurrentTimeText.setText(activity.convert(activity.audioPlayer.getCurrentPosition()));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {


        activity. audioHandler.removeCallbacks(activity.mUpdateTimeTask1);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

        activity.updateProgressBar1();
    }


}

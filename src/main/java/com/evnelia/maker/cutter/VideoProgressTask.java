/*
 * Every 100 ms, updates the time labels and videoSeekBar from the VideoView and reposts itself
 * before checking the range end.
 */
package com.evnelia.maker.cutter;

class VideoProgressTask implements Runnable
{
    private ExtractAudio activity;

    VideoProgressTask(ExtractAudio activity)
    {
        this.activity=activity;
    }

    @Override
    public void run() {

        int time = activity.videoView.getCurrentPosition();
        activity.totalTimeText.setText(activity.convert(activity.endPosition));
        activity.currentTimeText.setText(activity.convert(time));

        activity.videoSeekBar.setProgress(time);
        activity.videoHandler.postDelayed(this, 100);

        // An endPosition of 0 skips the check. Otherwise playback pauses at or past the end; with
        // endPosition 20000 and position 20050, the video pauses.
        if (activity.endPosition != 0) {
            if (activity.endPosition == activity.videoView.getCurrentPosition()
                    || activity.endPosition < activity.videoView.getCurrentPosition()) {

                activity.videoView.pause();


            }
        }

    }
}

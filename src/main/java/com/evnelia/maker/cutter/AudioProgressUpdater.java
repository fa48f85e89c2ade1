/*
 * Sizes the extraction dialog in seconds of the selected range and shows the parsed progress; a
 * range of 5000 to 20000 ms gives a max of 15.
 */
package com.evnelia.maker.cutter;

class AudioProgressUpdater implements Runnable
{
    private ExtractAudio activity;

    AudioProgressUpdater(ExtractAudio activity)
    {
        this.activity=activity;
    }

    @Override
    public void run() {
        int time= (activity.endPosition-activity.startPosition)/1000;
        activity.progressDialog.setMax(time);
        activity.progressDialog.setProgress(activity.audioProgressSeconds);
    }
}

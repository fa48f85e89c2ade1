package com.evnelia.maker.cutter;

import android.os.Looper;

import java.io.File;

class FfmpegJobRunnable implements Runnable
{
   private ExtractAudio activity;

    FfmpegJobRunnable(ExtractAudio activity)
    {
        this.activity=activity;
    }

    @Override
    public void run()
    {
        // Gives this thread a Looper for whatever the controller posts here. The looper quits once
        // the job has returned, so Looper.loop() returns and this thread ends.
        Looper.prepare();
        ShellUtils.ShellCallback callback = new AudioJobCallback(activity);
        activity.ffmpegController.extracaudioExtractAudio(new File(activity.sourcePath), new File(activity.outputPath),callback,activity.selectedStartTime,activity.selectedDurationTime);
        Looper.myLooper().quit();
        Looper.loop();
    }
}

/*
 * Calls seekUpdation1, which reposts this task, forming a one-second audio bar refresh loop.
 */
package com.evnelia.maker.cutter;

class SeekUpdateTask implements Runnable
{
    private ExtractAudio activity;

    SeekUpdateTask(ExtractAudio activity)
    {
        this.activity=activity;
    }

    @Override
    public void run() {
        activity.seekUpdation1();
    }
}

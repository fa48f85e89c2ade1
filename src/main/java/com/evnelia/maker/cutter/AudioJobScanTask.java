/*
 * Closes the two browsing screens held in the static fields Video_Folder_3.videofolder3 and
 * AlbumWiseVideos_3.awv, closes the activity reached through the listener, then opens MyAudioList
 * from that activity.
 */
package com.evnelia.maker.cutter;

import android.content.Intent;

class AudioJobScanTask implements Runnable
{
    private AudioJobScanListener scanListener;

    AudioJobScanTask(AudioJobScanListener scanListener)
    {
        this.scanListener=scanListener;
    }

    @Override
    public void run()
    {
        Intent myAudioListIntent= new Intent(scanListener.callback.activity,MyAudioList.class);
        Video_Folder_3.videofolder3.finish();
        AlbumWiseVideos_3.awv.finish();
        scanListener.callback.activity.finish();
        scanListener.callback.activity.startActivity(myAudioListIntent);
    }
}

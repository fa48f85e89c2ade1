/*
 * When the media scanner reports a file done, closes the callback activity's progress dialog, then
 * runs an AudioJobScanTask, given this listener, on the UI thread.
 */
package com.evnelia.maker.cutter;

import android.media.MediaScannerConnection;
import android.net.Uri;

class AudioJobScanListener implements MediaScannerConnection.OnScanCompletedListener
{
    final  AudioJobCallback callback;
    AudioJobScanListener(AudioJobCallback callback)
    {
        this.callback=callback;
    }

    @Override
    public void onScanCompleted(String path, Uri uri)
    {
        callback.activity.progressDialog.dismiss();
        callback.activity.runOnUiThread(new AudioJobScanTask(this));
    }

}

package com.evnelia.maker.cutter;

import android.media.MediaScannerConnection;
import android.net.Uri;

class ShellDummyScanListener implements MediaScannerConnection.OnScanCompletedListener
{
    final  ShellDummy dummy;
    ShellDummyScanListener(ShellDummy dummy)
    {
        this.dummy=dummy;
    }

    /**
     * Called once the output file has been scanned. The screen change is posted to the UI thread.
     */
    @Override
    public void onScanCompleted(String path, Uri uri)
    {
        dummy.activity.progressDialog.dismiss();
        dummy.activity.runOnUiThread(new ShellDummyScanTask(this));
    }

}

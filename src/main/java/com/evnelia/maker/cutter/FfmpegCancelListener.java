/*
 * Cancel button of the extraction dialog: it closes the dialog, destroys the controller's process
 * when one exists, and deletes the output file if it has been created.
 */
package com.evnelia.maker.cutter;

import android.content.DialogInterface;

import java.io.File;

class FfmpegCancelListener implements DialogInterface.OnClickListener
{
    private FfmpegAsync ffmpegAsync;

    FfmpegCancelListener(FfmpegAsync ffmpegAsync)
    {
        this.ffmpegAsync=ffmpegAsync;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ffmpegAsync.activity.progressDialog.dismiss();
        if (ffmpegAsync.activity.ffmpegController.process != null) {
            ffmpegAsync.activity.ffmpegController.process.destroy();
        }
        if (new File(ffmpegAsync.activity.outputPath).exists()) {
            new File(ffmpegAsync.activity.outputPath).delete();
        }
    }
}

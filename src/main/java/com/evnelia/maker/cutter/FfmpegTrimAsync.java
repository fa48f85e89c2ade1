/*
 * Prepares the AudioPlayer's trimmer and progress dialog on the main thread before the background
 * step starts the trim. The dialog cannot be dismissed by back or outside taps, so it stays up
 * until its cancel button is pressed or AudioJobCallback dismisses it.
 */
package com.evnelia.maker.cutter;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;

import java.io.File;
import java.io.IOException;

/**
 * Shows the progress dialog and starts the trim. doInBackground only spawns ffmpegJob's thread and
 * returns, so onPostExecute runs while trimming continues. Completion is handled by AudioJobCallback.
 */
class FfmpegTrimAsync extends AsyncTask<String, Void, String>
{
    final AudioPlayer player ;

    FfmpegTrimAsync(AudioPlayer player){
        this.player = player ;
    }

    @Override
    protected String doInBackground(String... strings)
    {
        // Returns as soon as the worker thread is spawned; the null result goes unused.
        player.ffmpegJob();
        return null;
    }

    @Override
    protected void onPostExecute(String s)
    {
        super.onPostExecute(s);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        try {
            // If the controller cannot be built, the error is only logged and audioTrimmer keeps
            // its previous value.
            player.audioTrimmer = new FfmpegController(player);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // show progress dialog with cancel(kill process) button
        player.progressDialog = new ProgressDialog(player);
        player.progressDialog.setMessage(player.getResources().getString(R.string.trimming_progress_dialog_title));
        player.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        player.progressDialog.setCancelable(false);
        player.progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, player.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Kills the ffmpeg process if one has started and deletes any partly written
                // output file.
                player.progressDialog.dismiss();
                if (player.audioTrimmer.process != null) {
                    player.audioTrimmer.process.destroy();
                }
                if (new File(player.outputPath).exists()) {
                    (new File(player.outputPath)).delete();
                }
            }
        });
        player.progressDialog.show();
    }
}

/*
 * Routes a shell job's output lines and exit status to the screen that created this callback. One
 * constructor sets player and the other sets activity, leaving the other field null, and each
 * method branches on which is set. Progress lines go to that screen's getAudioJobProgress. A zero
 * exit first gets the output file media-scanned and then finishes that screen's flow. If the
 * process never started, the screen's progress dialog is dismissed.
 */
package com.evnelia.maker.cutter;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import java.io.File;

/**
 * Receives the trim process's output and exit events for an AudioPlayer, or the extraction's for
 * an ExtractAudio; each callback serves the screen it was made for. These calls arrive on the
 * worker thread started by ffmpegJob.
 */
class AudioJobCallback implements ShellUtils.ShellCallback {
    /**
     * Set only by the AudioPlayer constructor; null in a callback made for an extraction.
     */
    final AudioPlayer player;
    /**
     * Set only by the ExtractAudio constructor; every method tests this field before player, so an
     * extraction callback never reaches the player code.
     */
    final ExtractAudio activity;

    AudioJobCallback(AudioPlayer player) {
        this.player = player ;
        this.activity = null;
    }

    AudioJobCallback(ExtractAudio activity) {
        this.player = null;
        this.activity = activity;
    }

    @Override
    public void shellOut(String line) {
        // The extraction screen takes the line when set; otherwise it goes to player, which the
        // other constructor filled in.
        if (activity != null) {
            activity.getAudioJobProgress(line);
            return;
        }
        player.getAudioJobProgress(line);
    }

    @Override
    public void processComplete(int exitValue) {
        // A failed extraction falls through to the second check, which does nothing when player is
        // null.
        if (exitValue == 0 && activity != null) {
            // API levels above 18 broadcast a scan of the single output file, and levels below 19
            // announce the whole external storage as mounted; every level matches exactly one of
            // the two checks.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
                activity.sendBroadcast(new Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
                        .fromFile(new File(activity.outputPath))));
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                activity.sendBroadcast(new Intent(
                        Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://"
                        + Environment.getExternalStorageDirectory())));
            }
            // Scan completion is handled by AudioJobScanListener, which is given this callback;
            // the return keeps the player branch below from running.
            MediaScannerConnection.scanFile(
                    activity.getApplicationContext(),
                    new String[] { activity.outputPath.toString() }, null,
                    new AudioJobScanListener(this));
            return;
        }
        if (exitValue == 0) {
            if (player != null) {
                // When opened from the video view, the trimmed path goes back to the caller in the
                // pathofeditedaudio extra, with no media scan and no list screen.
                if (player.fromVideoView) {
                    Intent intent = new Intent();
                    intent.putExtra("pathofeditedaudio", player.outputPath);
                    player.setResult(Activity.RESULT_OK, intent);
                    player.progressDialog.dismiss();
                    player.finish();
                } else {
                    // Same API split as the extraction branch: a single-file scan from level 19, a
                    // mount broadcast below it.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(player.outputPath)));
                        player.sendBroadcast(intent);
                    }
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                        player.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
                    }
                    MediaScannerConnection.scanFile(player.getApplicationContext(),
                            new String[]{player.outputPath.toString()}, null,
                            new MediaScannerConnection.OnScanCompletedListener() {
                                // Called by the scanner off the main thread, so the screen switch
                                // is posted to the UI thread.
                                public void onScanCompleted(String path, Uri uri) {
                                    player.progressDialog.dismiss();
                                    player.runOnUiThread(new Runnable() {
                                        public void run() {
                                            Intent i = new Intent(player, MyAudioList.class);
                                            // Finishes the list screen held in
                                            // AudioListActivity_2's static field, then this
                                            // player, and opens MyAudioList from the finishing
                                            // activity.
                                            AudioListActivity_2.audiolistactivity2.finish();
                                            player.finish();
                                            player.startActivity(i);
                                        }
                                    });
                                }
                            });
                }
            }
        }

    }

    @Override
    public void processNotStartedCheck(boolean started) {
        // started is false when the shell process could not be launched; the extraction screen
        // shows AudioJobRetryToast on its UI thread and loses its dialog.
        if (!started && activity != null) {
            activity.runOnUiThread(new AudioJobRetryToast(this));
            activity.progressDialog.dismiss();
        }
        // For the player, only the dialog is dismissed; the posted Runnable has an empty body.
        if (!started && player != null) {
            player.runOnUiThread(new Runnable() {
                public void run() {
                }
            });
            player.progressDialog.dismiss();
        }
    }
}

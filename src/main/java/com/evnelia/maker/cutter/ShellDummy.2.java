package com.evnelia.maker.cutter;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import java.io.File;

class ShellDummy implements Shell.ShellCallback {

	final ExtractAudio activity;

	ShellDummy(ExtractAudio activity) {
		super();
		this.activity = activity;
	}

	/**
	 * Only exit value 0 leads to the scan and the screen change.
	 */
	public void processComplete(int exitValue) {
		if (exitValue == 0) {
			if (activity != null) {
				// API 19 and up scans just the output file. Older versions get a media-mounted
				// broadcast for all of external storage.
				if (Build.VERSION.SDK_INT > 18) {
					activity.sendBroadcast(new Intent(
							Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
							.fromFile(new File(activity.outputPath))));
				}
				if (Build.VERSION.SDK_INT < 19) {
					activity.sendBroadcast(new Intent(
							Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://"
							+ Environment.getExternalStorageDirectory())));
				}
				// A null mime type array leaves the type to the scanner. The listener moves on to
				// MyAudioList when the scan ends.
				MediaScannerConnection.scanFile(
						activity.getApplicationContext(),
						new String[] { activity.outputPath.toString() }, null,
						new ShellDummyScanListener(this));
			}

		}
	}

	public void processNotStartedCheck(boolean started) {
		if (!started) {
			if (activity != null) {
				activity.runOnUiThread(new ShellDummyToast(this));
				activity.progressDialog.dismiss();

			}
		}

	}

	/**
	 * Each line of process output feeds the progress parsing.
	 */
	public void shellOut(String shellLine) {
		activity.getAudioJobProgress(shellLine);

	}
}

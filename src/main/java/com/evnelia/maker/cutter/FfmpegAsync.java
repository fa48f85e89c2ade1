/*
 * Prepares and launches audio extraction for ExtractAudio. onPreExecute runs on the UI thread; it
 * creates the controller and a non-cancelable horizontal progress dialog whose Cancel button uses
 * FfmpegCancelListener. doInBackground then hands the job to ffmpegJob.
 */
package com.evnelia.maker.cutter;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;

import java.io.IOException;

class FfmpegAsync extends AsyncTask<String, Void, String> {
	final ExtractAudio activity;

	FfmpegAsync(ExtractAudio activity) {
		super();
		this.activity = activity;
	}

	@Override
	protected String doInBackground(String... params) {
		// ffmpegJob only starts another thread, so this returns at once and onPostExecute follows
		// well before extraction ends.
		activity.ffmpegJob();

		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		try {
			activity.ffmpegController = new FfmpegController(activity);
		} catch (IOException e) {
			e.printStackTrace();
		}
		activity.progressDialog = new ProgressDialog(activity);

		activity.progressDialog.setMessage(activity.getResources().getString(
				R.string.audio_extracting));
		activity.progressDialog
				.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		activity.progressDialog.setCancelable(false);
		activity.progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, activity.getResources().getString(R.string.cancel),
                new FfmpegCancelListener(this));
		activity.progressDialog.show();
	}

}

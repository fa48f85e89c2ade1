/*
 * Background task that loads the folder list for Video_Folder_3. onPreExecute shows a wait dialog
 * that cannot be cancelled and stores it in the activity's progressDialog field. doInBackground
 * queries the media store for one row per folder and adds a GalleryVideoAlbum for each named
 * folder to the activity's arrayListAlbums. onPostExecute binds the list via setData, then
 * dismisses and clears the dialog. Its state lives entirely in the activity's package-private
 * fields.
 */
package com.evnelia.maker.cutter;

import android.app.ProgressDialog;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;

public class Video_Folder_3_LoadAlbum extends AsyncTask<String, Void, String> {

	private Video_Folder_3 activity;

	public Video_Folder_3_LoadAlbum(Video_Folder_3 gallaryvideo) {
		activity = gallaryvideo;
	}

	@Override
	protected void onPreExecute() {
		activity.progressDialog = new ProgressDialog(activity);
		activity.progressDialog.setMessage(activity.getResources()
				.getString(R.string.please_wait));
		activity.progressDialog.setCancelable(false);
		activity.progressDialog.show();
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... strings) {
		// The GROUP BY in the selection names columns 1 and 2 by position, meaning bucket id and
		// display name. Changing the order here changes the grouping.
		String[] columns = {MediaStore.Video.Media.BUCKET_ID,
				MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
				MediaStore.Video.Media.DATE_TAKEN,
				MediaStore.Video.Media.DATA};

		Uri videosUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
		// The selection closes the WHERE clause early so rows are grouped by bucket
		Cursor cur = activity.getContentResolver().query(videosUri,
				columns,
				"1) GROUP BY 1,(2",
				null,
				"MAX(datetaken) DESC");


		// With a null or empty cursor nothing is added, and setData later does nothing.
		if (cur != null && cur.moveToFirst()) {
			String bucketName;
			String date;
			String path;
			GalleryVideoAlbum galleryAlbum;

			int bucketNameColumn = cur
					.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
			int dateColumn = cur
					.getColumnIndex(MediaStore.Video.Media.DATE_TAKEN);
			int pathColumn = cur
					.getColumnIndex(MediaStore.Video.Media.DATA);

			int bucketIdColumn = cur.getColumnIndex(MediaStore.Video.Media.BUCKET_ID);

			do {
				bucketName = cur.getString(bucketNameColumn);
				date = cur.getString(dateColumn);
				path = cur.getString(pathColumn);
				long bucketId = cur.getInt(bucketIdColumn);
				// Folders with a null or empty display name are skipped. Each folder that is kept
				// triggers another count query through photoCountByAlbum on this worker thread.
				if (bucketName != null && bucketName.length() > 0) {
					galleryAlbum = new GalleryVideoAlbum();
					galleryAlbum.setBucketId(bucketId);
					galleryAlbum.setBucketName(bucketName);
					galleryAlbum.setDateTaken(date);
					galleryAlbum.setData(path);

					galleryAlbum.setTotalCount(activity.photoCountByAlbum(bucketName));
					activity.arrayListAlbums.add(galleryAlbum);
				}
			} while (cur.moveToNext());
		}
		if (cur != null)
			cur.close();

		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		// Binds the list on the main thread before closing the dialog. A failure while dismissing
		// is ignored, and the field is reset to null in every case.
		activity.setData();
		try {
			if (activity.progressDialog != null
					&& activity.progressDialog.isShowing())
				activity.progressDialog.dismiss();
		} catch (Exception exception) {
		} finally {
			activity.progressDialog = null;
		}
		super.onPostExecute(result);
	}
}

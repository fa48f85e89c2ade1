package com.evnelia.maker.cutter;

import android.app.ProgressDialog;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

/**
 * Queries the album's videos off the UI thread behind a dialog the user cannot dismiss, then binds
 * the list.
 */
public class AlbumWiseVideos_2$LoadData extends AsyncTask<String, Void, String> {
    private ProgressDialog mDialog;
    private AlbumWiseVideos_2 activity;

    public AlbumWiseVideos_2$LoadData(AlbumWiseVideos_2 activity) {
        this.activity = activity;
    }

    protected String doInBackground(String... params) {
        try {
            String selectionclause = "bucket_display_name = ?";
            String[] selectionArgs = new String[]{String.valueOf(this.activity.bucketName)};
            Uri fileUri = Uri.parse(new File(this.activity.bucketName).getAbsolutePath());
            // Replaces the static list rather than appending, so each run yields only this album's
            // videos.
            AlbumWiseVideos_2.videos = new ArrayList();
            AlbumWiseVideos_2 mVideo = this.activity;
            String[] projection = new String[]{"_id", "title", "_data", "mime_type", "duration", "_size", "_data"};
            String[] projection2 = new String[]{"_data"};
            // Matches rows by bucket_display_name against the album name, newest first by
            // datetaken.
            Cursor cursor = activity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, selectionclause, selectionArgs, "datetaken DESC");
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    int id = cursor.getInt(cursor.getColumnIndex("_id"));
                    Cursor thumbCursor = activity.getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, projection2, "video_id=?", new String[]{String.valueOf(id)}, null);
                    // The thumbnail cursor is closed right after construction, so it is only
                    // usable inside the Video constructor.
                    Video item = new Video(cursor, thumbCursor, mVideo);
                    AlbumWiseVideos_2.videos.add(item);
                    if (thumbCursor != null) thumbCursor.close();
                } while (cursor.moveToNext());
            }
            if (cursor != null) cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            // onPostExecute shows this, so the rows read so far are not taken for the whole album
            return this.activity.getString(R.string.list_incomplete);
        }
        return null;
    }

    /**
     * Runs on the UI thread, so it can touch the dialog and the ListView.
     */
    protected void onPostExecute(String result) {
        try {
            this.mDialog.cancel();
            this.activity.adapter = new AlbumWiseVideos_2$VideoListAdapter(this.activity, this.activity, AlbumWiseVideos_2.videos);
            this.activity.listView.setAdapter(this.activity.adapter);
            this.activity.listView.invalidateViews();
            if (result != null) Toast.makeText(this.activity, result, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void onPreExecute() {
        try {
            this.mDialog = new ProgressDialog(this.activity);
            this.mDialog.setMessage(this.activity.getResources().getString(R.string.allow));
            this.mDialog.setCancelable(false);
            this.mDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

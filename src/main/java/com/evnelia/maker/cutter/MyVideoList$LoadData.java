package com.evnelia.maker.cutter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

/**
 * Queries MediaStore for videos under the saved folder on a background thread and fills
 * activity.videos. It then binds a fresh adapter on the UI thread.
 */
public class MyVideoList$LoadData extends AsyncTask<String, Void, String> {
    private MyVideoList activity;
    private ProgressDialog mDialog;

    public MyVideoList$LoadData(MyVideoList tof) {
        this.activity = tof;
    }

    protected void onPreExecute() {
        // A new list replaces the old one before querying, so every reload starts empty.
        this.activity.videos = new ArrayList();
        try {
            mDialog = new ProgressDialog(activity);
            mDialog.setMessage(activity.getResources().getString(R.string.please_wait));
            mDialog.setCancelable(false);
            mDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        }

    protected String doInBackground(String... arg0) {
        try {
            StringBuilder append = new StringBuilder().append("bucket_display_name = \"");
            String folderName = this.activity.folderName;
            append.append(folderName).append("\"");
            Uri videoUri = Uri.parse(new File(this.activity.folderName).getAbsolutePath());
            SharedPreferences locationpref = this.activity.getSharedPreferences("location", Context.MODE_PRIVATE);
            String temppath = Environment.getExternalStorageDirectory() + "/AudioVideoMixer";
            this.activity.path = locationpref.getString("changed_loc", temppath);
           String temppath1  = this.activity.path.substring(this.activity.path.lastIndexOf('/')+1).trim();

            File filess = new File(this.activity.path);

            // the folder path is passed as an argument, not spliced into the SQL
            String select = "bucket_id !=0 AND "+ MediaStore.Video.Media.DATA + " LIKE ?";
            // Matches any file under the folder, subfolders included. For example,
            // "/storage/emulated/0/AudioVideoMixer" becomes
            // "/storage/emulated/0/AudioVideoMixer/%".
            String[] selectArgs = new String[]{filess.getParent()+"/"+temppath1+"/"+"%"};


            String[] projection = new String[]{"_id", "title", "_data", "mime_type", "duration", "_size"};
            String[] thumbColumns = new String[]{"_data"};
            // Newest first, by the date taken.
            Cursor cursor = this.activity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, select, selectArgs, "datetaken DESC");


            if (cursor.moveToFirst()) {
                do {
                    int id = cursor.getInt(cursor.getColumnIndex("_id"));


                    // The thumbnail cursor is handed to Video and not closed here.
                    Cursor thumbCursor = this.activity.getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, thumbColumns, "video_id=?", new String[]{String.valueOf(id)}, null);
                    Video video = new Video(cursor, thumbCursor, this.activity);
                    this.activity.videos.add(video);
                } while (cursor.moveToNext());
            }
            cursor.close();




        } catch (Exception e2) {
            // After a failure, the rows read so far stay in videos, and onPostExecute still shows
            // them, along with this message.
            e2.printStackTrace();
            return this.activity.getString(R.string.list_incomplete);
        }
        return null;
    }

    /**
     * Runs on the UI thread, so closing the progress dialog and setting the adapter are allowed
     * here.
     */
    protected void onPostExecute(String success) {
        try {
            this.mDialog.cancel();
            this.activity.adapter = new MyVideoList$VideoListAdapter(this.activity, this.activity, this.activity.videos);
            this.activity.listView.setAdapter(this.activity.adapter);
            // success holds the message of a failed load
            if (success != null) Toast.makeText(this.activity, success, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

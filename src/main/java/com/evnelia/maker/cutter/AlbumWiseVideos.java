/*
 * Lists the videos of one MediaStore bucket, named by the launching intent, and opens a player for
 * the tapped one. onCreate reads the bucket name and starts LoadData, which shows a blocking
 * progress dialog, queries the bucket's video rows newest first on a background thread into the
 * shared static videoItems list, and then builds VideoListAdapter over that list. The adapter
 * binds each row's title, size, duration and file modification date and time, and draws a
 * thumbnail with Glide. On a tap it records the path in the static selectedVideoPath and launches
 * VideoViewActivity. Thumbloader can fill per-video thumbnails from MediaStore and refresh the
 * adapter after each one, and a result with request code 1000 hands a "path" extra back to this
 * activity's caller.
 */
package com.evnelia.maker.cutter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class AlbumWiseVideos extends AppCompatActivity implements AdapterView.OnItemClickListener {
    /**
     * Holds Video objects and is shared by the activity, LoadData, Thumbloader and the adapter;
     * each load replaces it with a new list.
     */
    static ArrayList videoItems;
    /**
     * Set to the most recently created instance in onCreate.
     */
    public static Activity awv = null;
    String bucketName;
    ListView listView;
    VideoListAdapter videoAdapter;

    private Thumbloader thumbload;

    /**
     * Formats milliseconds as HH:MM:SS, with each part taken modulo its unit, so hours wrap after
     * 24; 3,725,000 ms is 1 h 2 min 5 s and gives "01:02:05".
     */
    public String timeconvert(long milliseconds) {
        return String.format("%02d:%02d:%02d",
                (int) TimeUnit.MILLISECONDS.toHours(milliseconds) % 24,
                (int) TimeUnit.MILLISECONDS.toMinutes(milliseconds) % 60,
                (int) TimeUnit.MILLISECONDS.toSeconds(milliseconds) % 60);
    }

    /**
     * Scales by powers of 1024, taking the power from the base-1024 logarithm; 1,572,864 bytes
     * gives floor(2.06) = 2, then 1,572,864 / 1024² = 1.5, so the result is "1.5 MB". A size of
     * zero or less returns "0" with no unit.
     */
    public static String readableFileSize(long size) {
        if(size <= 0) return "0";
        final String[] units = new String[] { "B", "KB", "MB", "GB", "TB" };
        int digitGroups = (int) (Math.log10(size)/Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size/Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    /**
     * Path of the last tapped row, written by the adapter's click listener before the player is
     * started.
     */
    static String selectedVideoPath;

    private Toolbar toolbar;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The child's "path" extra is handed on to this activity's caller, and the list then
        // closes.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            String newfilepath = data.getStringExtra("path");
            Intent intent=new Intent();
            intent.putExtra("path",newfilepath);
            this.setResult(RESULT_OK,intent);
            this.finish();
        }

    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.all_vids);
        awv = AlbumWiseVideos.this;
        this.listView = (ListView) findViewById(R.id.listvideo);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.ttles_albums);
        setSupportActionBar(toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setHomeButtonEnabled(true);
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        this.listView.setItemsCanFocus(true);
        new Thumbloader(this);
        Bundle bundle = getIntent().getExtras();
        // The launching intent must carry extras with a "Bucket name" entry; it becomes the
        // selection argument of the MediaStore query in LoadData.
        this.bucketName = bundle.getString("Bucket name");
        this.listView.setOnItemClickListener(this);
        // LoadData assigns a new list again, and the list view gets no adapter until LoadData's
        // onPostExecute sets one.
        videoItems = new ArrayList();

        // LoadData keeps this activity and, when it finishes, assigns videoAdapter and the list
        // view's adapter on it.
        LoadData loadData = new LoadData(this);
        loadData.execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id)
        {
            // The ldstvid item is consumed with no action, while the Home button behaves like the
            // back button.
            case R.id.ldstvid:
                return true;
            case android.R.id.home:

                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Row taps are handled by the click listener that getView puts on each row's container, not
     * here.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }



    /**
     * Wraps the list it is given by reference, so changes made to that list show up after
     * notifyDataSetChanged; item ids are simply positions.
     */
    public static class VideoListAdapter extends BaseAdapter {
        final ArrayList videoList;
        private final Context context;
        final AlbumWiseVideos albumActivity;

        public VideoListAdapter(AlbumWiseVideos activity,Context context,ArrayList videoList) {
            albumActivity = activity;
            this.context = context;
            this.videoList = videoList;
        }

        public int getCount() {
            return this.videoList.size();
        }

        public Object getItem(int position) {
            return this.videoList.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            View rowView;
            ViewHolder viewHolder;
            // A new row is inflated and its child views are cached in a ViewHolder kept as the
            // row's tag, while a recycled row reuses the cached views.
            if (convertView == null) {
                rowView = ((LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.all_vid_adapter, null);
                viewHolder = new ViewHolder(albumActivity);
                viewHolder.titleView = (TextView) rowView.findViewById(R.id.mediaTitle);
                viewHolder.durationView = (TextView) rowView.findViewById(R.id.mediaDuration);
                viewHolder.dateView = (TextView) rowView.findViewById(R.id.mediadate);
                viewHolder.sizeView = (TextView) rowView.findViewById(R.id.mediaSize);
                viewHolder.timeView = (TextView) rowView.findViewById(R.id.mediatime);
                viewHolder.thumbnail = (ImageView) rowView.findViewById(R.id.mediaPhoto);
                viewHolder.container = (RelativeLayout) rowView.findViewById(R.id.mediaContainer);
                rowView.setTag(viewHolder);
            } else {
                rowView = convertView;
                viewHolder = (ViewHolder) convertView.getTag();
            }
            final Video video = (Video) getItem(position);
            // The listener is replaced on every bind, so a recycled row opens the video at its
            // current position; the path is read from the list when the tap happens.
            viewHolder.container.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    selectedVideoPath = ((Video) videoList.get(position)).getMoviePath();
                    Intent intent = new Intent(albumActivity, VideoViewActivity.class);
                    intent.putExtra("videopath", selectedVideoPath);
                    intent.putExtra("position", position);
                    albumActivity.startActivity(intent);
                }
            });
            // The bitmap from getThumb is shown first, then Glide loads a frame from the file
            // itself, center-cropped to 200 by 200 with a placeholder while loading; when there is
            // no path the image view is left as it was.
            if (((Video) getItem(position)).getMoviePath() != null) {
                viewHolder.thumbnail.setImageBitmap(video.getThumb());
                Glide.with(albumActivity).load(Uri.fromFile(new File(((Video) getItem(position)).getMoviePath()))).override(200, 200).centerCrop().placeholder(albumActivity.getResources().getDrawable(R.drawable.picture_corner_view_background_color)).into(viewHolder.thumbnail);

            }
            viewHolder.titleView.setText(video.getTitle());
            String moviePath = video.getMoviePath();
            // File.lastModified returns 0 for a missing file (or no path), which shows the epoch.
            Date date = new Date(new File(moviePath == null ? "" : moviePath).lastModified());
            // Gives the long month name, a two-digit day and a four-digit year, and the time line
            // uses a 12-hour clock with an AM/PM marker.
            String dateText = new SimpleDateFormat("MMMM dd, yyyy").format(date);
            String timeText = new SimpleDateFormat("hh:mm aaa").format(date);
            viewHolder.dateView.setText(dateText);
            viewHolder.sizeView.setText(readableFileSize(video.getSize()));
            // getDuration is passed to timeconvert as milliseconds.
            String durationText = albumActivity.timeconvert(video.getDuration());
            viewHolder.durationView.setText(durationText);
            viewHolder.titleView.setText(video.getTitle());
            viewHolder.dateView.setText(dateText);
            viewHolder.timeView.setText(timeText);
            viewHolder.durationView.setText(durationText);


            return rowView;
        }
    }

    /**
     * Runs the bucket query off the main thread between a non-cancelable progress dialog opened in
     * onPreExecute and closed in onPostExecute; a null result means success.
     */
    public static class LoadData extends AsyncTask<String, Void, String> {

        private AlbumWiseVideos activity;
        private ProgressDialog mDialog;

        public LoadData(AlbumWiseVideos activity) {
            this.activity = activity;
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                Cursor cursor;
                // The bucket name is passed as a selection argument, not spliced into the query
                String selection = "bucket_display_name = ?";
                String[] selectionArgs = new String[]{this.activity.bucketName};
                Uri.parse(new File(this.activity.bucketName).getAbsolutePath());

                // Replaces the shared list, so the adapter built in onPostExecute shows only this
                // load's rows.
                videoItems = new ArrayList();
                String[] projection = new String[]{"_id", "title", "_data", "mime_type", "_size", "duration", "_data"};
                String[] thumbProjection = new String[]{"_data"};

                // Rows come back newest first by datetaken, and each Video is built from the
                // cursor at its current row.
                cursor =this.activity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, "datetaken DESC");
                if (cursor != null) {


                    if (cursor.moveToFirst()) {
                        do {

                            Cursor thumbCursor;
                            Video video;
                            int vid = cursor.getInt(cursor.getColumnIndex("_id"));
                            // One extra query per video, matched on video_id; it is closed right
                            // after the Video is built, so the Video has to read what it needs
                            // from it in the constructor.
                            thumbCursor = this.activity.getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, thumbProjection, "video_id=?", new String[]{String.valueOf(vid)}, null);
                            video = new Video(cursor, thumbCursor, this.activity);

                            videoItems.add(video);
                            if (thumbCursor != null) thumbCursor.close();
                        } while (cursor.moveToNext());
                    }
                    cursor.close();
                }
            } catch (Exception e) {
                // After a failure the list keeps the rows added so far, and onPostExecute still
                // shows them, along with this message.
                e.printStackTrace();
                return this.activity.getString(R.string.list_incomplete);
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            try {

                // Every step sits in one try, so an exception in any of them stops the later steps
                // and is only printed.
                mDialog.cancel();
                // The adapter is built over the static list filled in doInBackground.
                this.activity.videoAdapter = new VideoListAdapter(this.activity, this.activity, AlbumWiseVideos.videoItems);
                this.activity.listView.setAdapter(activity.videoAdapter);

                activity.listView.invalidateViews();
                // result holds the message of a failed load
                if (result != null) Toast.makeText(this.activity, result, Toast.LENGTH_LONG).show();


            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            try {
                mDialog = new ProgressDialog(this.activity);
                mDialog.setMessage(this.activity.getResources().getString(R.string.pls_wait));
                mDialog.setCancelable(false);
                mDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Caches one row's views so findViewById runs only when a row is inflated.
     */
    static class ViewHolder {

        private AlbumWiseVideos activity;
        TextView titleView;
        TextView durationView;
        TextView dateView;
        TextView sizeView;
        TextView timeView;
        ImageView thumbnail;
        RelativeLayout container;
        ViewHolder(AlbumWiseVideos activity) {
        }
    }


    /**
     * Fetches a thumbnail for each video in turn.
     */
    static class Thumbloader extends AsyncTask<Void, Void, Void> {

        private AlbumWiseVideos activity;
        private Bitmap cover;

        Thumbloader(AlbumWiseVideos activity) {
            this.activity = activity;
        }

        protected Void doInBackground(Void[] params) {
            int j = 0;
            // The size is read on each pass and each thumbnail is requested by video id at
            // MINI_KIND size, then stored on its Video.
            while (j < videoItems.size()) {
                int videoId = ((Video) videoItems.get(j)).getid();
                this.cover = MediaStore.Video.Thumbnails.getThumbnail(this.activity.getContentResolver(), videoId, MediaStore.Video.Thumbnails.MINI_KIND, null);
                ((Video) videoItems.get(j)).setThumb(this.cover);
                j++;
                // Each call runs onProgressUpdate on the main thread, which needs videoAdapter
                // already set, so this task has to run after LoadData's onPostExecute.
                publishProgress();
            }
            return null;
        }

        protected void onProgressUpdate( Void[] values) {
            super.onProgressUpdate(values);
            // Rebinding the visible rows lets them pick up the thumbnails stored so far.
            this.activity.videoAdapter.notifyDataSetChanged();
        }



    }
}

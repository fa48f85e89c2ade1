/*
 * Lists the videos of one media-store bucket, named by the "Bucket name" extra, and opens the one
 * the user taps in Video_Cutter. onCreate reads the bucket name, then starts LoadData; its
 * background step queries MediaStore.Video into the static videos list, and its UI step wraps that
 * list in a VideoListAdapter. Each row's click handler passes the video's path and row position to
 * Video_Cutter. A "path" result under request code 1000 is handed back to this screen's own
 * caller. Thumbloader walks the same static list, setting each video's thumbnail and refreshing
 * the adapter after each one.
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

public class AlbumWiseVideos_2 extends AppCompatActivity implements AdapterView.OnItemClickListener {
    /**
     * Holds the most recently created instance of this screen, set in onCreate.
     */
    public static Activity awv;
    /**
     * Shared by LoadData, which replaces it with the query results, by the adapter, which shows
     * it, and by Thumbloader, which updates its items in place.
     */
    static ArrayList videos;
    /**
     * Set to the tapped video's path just before Video_Cutter is started.
     */
    static String selectedPath;
    String bucketName;
    VideoListAdapter adapter;
    ListView listView;
    private Thumbloader thumbload;
    private Toolbar toolbar;

    /**
     * Picks the unit from the base-1024 logarithm of the size, e.g. 1536 gives log 1.06, so group
     * 1, and 1536 / 1024 prints as "1.5 KB"; 500 gives group 0 and "500 B". Sizes of zero or less
     * return "0" without a unit.
     */
    public static String readableFileSize(long size) {
        if (size <= 0) return "0";
        String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The "path" result from request 1000 is passed back to this screen's caller unchanged,
        // and this screen closes.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            String path = data.getStringExtra("path");
            Intent intent = new Intent();
            intent.putExtra("path", path);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_videos);
        awv = this;
        this.listView = (ListView) findViewById(R.id.listVideos);
        this.toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        this.toolbar.setTitle(R.string.selectdVideo);
        setSupportActionBar(this.toolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setHomeButtonEnabled(true);
            ab.setDisplayHomeAsUpEnabled(true);
        }
        this.listView.setItemsCanFocus(true);
        this.thumbload = new Thumbloader(this);
        // The starting intent must carry extras with this key; LoadData later filters on this
        // value, so it has to be set before the task runs.
        this.bucketName = getIntent().getExtras().getString("Bucket name");
        this.listView.setOnItemClickListener(this);
        videos = new ArrayList();
        // Runs the album query off the UI thread; the list stays without an adapter until
        // onPostExecute.
        new LoadData(this).execute();
    }

    /**
     * Taps are handled by the listener that getView puts on each row's container, not here.
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow is handled as a back press.
        if (id != android.R.id.home) {
            // The settings item is consumed without any action; every other id goes to the default
            // handling.
            if (id != R.id.action_settings) {
                return super.onOptionsItemSelected(item);
            }
            return true;
        }
        onBackPressed();
        return true;
    }

    public void onPause() {
        super.onPause();
    }

    public void onResume() {
        super.onResume();
    }

    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Hours are taken modulo 24, so lengths of a day or more wrap, e.g. 3,725,000 ms gives 1 h, 62
     * % 60 = 2 min and 3725 % 60 = 5 s, printed as "01:02:05".
     */
    public String timeconvert(long miliseconds) {
        return String.format("%02d:%02d:%02d", (int) TimeUnit.MILLISECONDS.toHours(miliseconds) % 24, (int) TimeUnit.MILLISECONDS.toMinutes(miliseconds) % 60, (int) TimeUnit.MILLISECONDS.toSeconds(miliseconds) % 60);
    }

    public static class VideoListAdapter extends BaseAdapter {
        final AlbumWiseVideos_2 activity;
        private final Context context;
        final ArrayList videoList;

        public VideoListAdapter(AlbumWiseVideos_2 activity, Context context, ArrayList videoList) {
            this.activity = activity;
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

        /**
         * Reuses a recycled row when one is given, pulling its cached views from the tag, and
         * otherwise inflates item_video and caches its child views in a new ViewHolder.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder(this.activity);
                convertView = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_video, null);
                viewHolder.titleView = (TextView) convertView.findViewById(R.id.title);
                viewHolder.durationView = (TextView) convertView.findViewById(R.id.duration);
                viewHolder.dateView = (TextView) convertView.findViewById(R.id.datetime);
                viewHolder.sizeView = (TextView) convertView.findViewById(R.id.size);
                viewHolder.timeView = (TextView) convertView.findViewById(R.id.timeStandered);
                viewHolder.thumbnail = (ImageView) convertView.findViewById(R.id.thumbnail);
                viewHolder.container = (RelativeLayout) convertView.findViewById(R.id.containerForOnclick);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            Video video = (Video) getItem(position);
            // The listener is set again on every bind, so a recycled row always opens the video
            // now at this position rather than the one it showed before.
            viewHolder.container.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The path is read from the list when the tap happens, not when the row is
                    // bound.
                    AlbumWiseVideos_2.selectedPath = ((Video) VideoListAdapter.this.videoList.get(position)).getMoviePath();
                    Intent intent = new Intent(VideoListAdapter.this.activity, Video_Cutter.class);
                    intent.putExtra("videopath", AlbumWiseVideos_2.selectedPath);
                    intent.putExtra("position", position);
                    VideoListAdapter.this.activity.startActivity(intent);
                }
            });
            if (video.getMoviePath() != null) {
                viewHolder.thumbnail.setImageBitmap(video.getThumb());
                // Glide loads a 200x200 center-cropped frame straight from the file, showing the
                // nofuture placeholder while it loads.
                Glide.with(this.activity).load(Uri.fromFile(new File(video.getMoviePath()))).override(200, 200).centerCrop().placeholder(this.activity.getResources().getDrawable(R.mipmap.nofuture)).into(viewHolder.thumbnail);
            }
            viewHolder.titleView.setText(video.getTitle());
            // A video with no movie path reads here as a missing file.
            File videoFilePath = new File(video.getMoviePath() == null ? "" : video.getMoviePath());
            // File.lastModified returns 0 for a file that does not exist, so such a row shows the
            // epoch date in the device's time zone.
            Date lastModDate = new Date(videoFilePath.lastModified());
            String dateOfVideoCreated = new SimpleDateFormat("MMMM dd, yyyy").format(lastModDate);
            String timeOfVideoCreated = new SimpleDateFormat("hh:mm aaa").format(lastModDate);
            viewHolder.dateView.setText(dateOfVideoCreated);
            viewHolder.sizeView.setText(AlbumWiseVideos_2.readableFileSize(video.getSize()));
            // The duration is formatted by the enclosing screen's timeconvert, so it shows as
            // hh:mm:ss.
            String videoDuration = this.activity.timeconvert(video.getDuration());
            viewHolder.durationView.setText(videoDuration);
            viewHolder.titleView.setText(video.getTitle());
            viewHolder.dateView.setText(dateOfVideoCreated);
            viewHolder.timeView.setText(timeOfVideoCreated);
            viewHolder.durationView.setText(videoDuration);
            return convertView;
        }
    }

    /**
     * Runs the album query with a blocking progress dialog; onPreExecute, doInBackground and
     * onPostExecute run in that order.
     */
    public static class LoadData extends AsyncTask<String, Void, String> {
        private ProgressDialog mDialog;
        private AlbumWiseVideos_2 activity;

        public LoadData(AlbumWiseVideos_2 activity) {
            this.activity = activity;
        }

        protected String doInBackground(String... params) {
            try {
                String selectionclause = "bucket_display_name = ?";
                // The bucket name is bound as a query argument, so only videos whose display
                // bucket matches it exactly are returned.
                String[] selectionArgs = new String[]{String.valueOf(this.activity.bucketName)};
                Uri fileUri = Uri.parse(new File(this.activity.bucketName).getAbsolutePath());
                // Replaces the list made in onCreate; the adapter is built from this new list in
                // onPostExecute.
                AlbumWiseVideos_2.videos = new ArrayList();
                String[] projection = new String[]{"_id", "title", "_data", "mime_type", "duration", "_size", "_data"};
                String[] thumbProjection = new String[]{"_data"};
                // Rows come newest first, ordered by date taken.
                Cursor cursor = activity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, selectionclause, selectionArgs, "datetaken DESC");
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        int id = cursor.getInt(cursor.getColumnIndex("_id"));
                        // One extra thumbnail query is made per video, keyed by its id; its cursor
                        // is closed once the Video has been built from it.
                        Cursor thumbCursor = activity.getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, thumbProjection, "video_id=?", new String[]{String.valueOf(id)}, null);
                        Video item = new Video(cursor, thumbCursor, this.activity);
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
            // A null result tells onPostExecute that the whole album was read, so no toast is
            // shown.
            return null;
        }

        protected void onPostExecute(String result) {
            try {
                // Closes the dialog opened in onPreExecute before the list is filled.
                this.mDialog.cancel();
                // The adapter keeps a reference to the static list, so later changes to its items
                // show after a notifyDataSetChanged call.
                this.activity.adapter = new VideoListAdapter(this.activity, this.activity, AlbumWiseVideos_2.videos);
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
                // The dialog cannot be dismissed by the user; it stays until onPostExecute cancels
                // it.
                this.mDialog.setCancelable(false);
                this.mDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Caches a row's child views so getView runs findViewById only when it inflates a new row.
     */
    static class ViewHolder {
        ImageView thumbnail;
        RelativeLayout container;
        TextView titleView;
        TextView durationView;
        TextView dateView;
        TextView timeView;
        TextView sizeView;
        private AlbumWiseVideos_2 activity;

        ViewHolder(AlbumWiseVideos_2 activity) {
            this.activity = activity;
        }
    }

    /**
     * Fills in each video's thumbnail in the background.
     */
    static class Thumbloader extends AsyncTask<Void, Void, Void> {
        private Bitmap cover;
        private AlbumWiseVideos_2 activity;

        Thumbloader(AlbumWiseVideos_2 activity) {
            this.activity = activity;
        }

        /**
         * The list size is checked again before each item; each thumbnail is fetched as MINI_KIND
         * by the video's media id.
         */
        protected Void doInBackground(Void... params) {
            int i = 0;
            while (true) {
                if (i >= AlbumWiseVideos_2.videos.size()) {
                    return null;
                }
                int id = ((Video) AlbumWiseVideos_2.videos.get(i)).getid();
                this.cover = MediaStore.Video.Thumbnails.getThumbnail(this.activity.getContentResolver(), id, MediaStore.Video.Thumbnails.MINI_KIND, null);
                ((Video) AlbumWiseVideos_2.videos.get(i)).setThumb(this.cover);
                // Each finished thumbnail triggers onProgressUpdate on the UI thread, so rows
                // redraw one video at a time.
                publishProgress();
                i++;
            }
        }

        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
            // Needs the adapter that LoadData creates in onPostExecute.
            this.activity.adapter.notifyDataSetChanged();
        }
    }
}

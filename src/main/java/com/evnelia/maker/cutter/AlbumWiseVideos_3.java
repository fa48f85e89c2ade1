/*
 * Lists the videos whose MediaStore bucket display name equals the "Bucket name" extra of the
 * starting intent, and opens ExtractAudio for the tapped one. onCreate starts LoadData. On a
 * worker thread it fills the static videos list, newest DATE_TAKEN first, with one Video per row.
 * Its onPostExecute then binds a VideoListAdapter over that same list. Tapping a row's container
 * stores the path in the static selectedVideoPath and starts ExtractAudio. A result with request
 * code 1000 and RESULT_OK hands its "path" extra back to this activity's caller and closes it.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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

public class AlbumWiseVideos_3 extends AppCompatActivity implements
		OnItemClickListener {
	public static Activity awv;
	static ArrayList<Video> videos;
	VideoListAdapter adapter;
	ListView listView;
	static String selectedVideoPath;
	private Toolbar toolbar;
	String bucketName;
	private Thumbloader thumbload;

	/**
	 * Picks the unit from the whole part of log base 1024 of the size. For example, 1,500,000
	 * bytes gives 2.06, so digitGroups is 2 and 1,500,000 / 1,048,576 formats as "1.4 MB". Zero or
	 * negative sizes return "0" with no unit, before log10 is reached.
	 */
	public static String readableFileSize(long size) {
		if (size <= 0)
			return "0";
		final String[] units = new String[] { "B", "KB", "MB", "GB", "TB" };
		int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
		return new DecimalFormat("#,##0.#").format(size
				/ Math.pow(1024, digitGroups))
				+ " " + units[digitGroups];
	}

	 

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Only request code 1000 with RESULT_OK is handled, and every other result is ignored. The
		// "path" extra is copied into a fresh intent so this activity passes it on as its own
		// result before finishing.
		if (requestCode == 1000 && resultCode == RESULT_OK) {
			String path = data.getStringExtra("path");
			Intent in = new Intent();
			in.putExtra("path", path);
			setResult(Activity.RESULT_OK, in);
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_bucket_videos);
		// Static reference to the activity instance, replaced each time onCreate runs.
		awv = this; // SET THE CURRENT ACTIVITY
		listView = (ListView) findViewById(R.id.VideoList); // INITIALIZE THE
															// LIST VIEW
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle(getResources().getString(R.string.app_name));
		setSupportActionBar(toolbar);

		toolbar.setTitle(R.string.videos);
		final ActionBar ab = getSupportActionBar();
		if (ab != null) {
			ab.setHomeButtonEnabled(true);
			ab.setDisplayHomeAsUpEnabled(true);
		}
 

		listView.setItemsCanFocus(true);
		
		new Thumbloader(AlbumWiseVideos_3.this);

		// The starting intent must carry extras with a "Bucket name" string. LoadData later uses
		// that value as the MediaStore selection argument.
		Bundle b = getIntent().getExtras();
		bucketName = b.getString("Bucket name"); // THE bucketName variable is
													// initialised here.. it
													// contains the parent
													// folder name

		listView.setOnItemClickListener(this); // SET THE LISTENER FOR THE ROWS
												// IN THE LIST VIEW

		videos = new ArrayList<Video>();
		
		// The query runs off the UI thread, so the list stays empty until onPostExecute sets the
		// adapter.
		LoadData loadall = new LoadData(this);
		loadall.execute();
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
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		 
		 
	}

	/** OPTIONS MENU FOR THIS ACTIVITY */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			return true;
		case R.id.action_search:
			 
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Hours are taken modulo 24, and minutes and seconds modulo 60. For example, 3,725,000 ms
	 * gives 1 h, 62 % 60 = 2 min and 3725 % 60 = 5 s, so "01:02:05". A duration of a day or more
	 * wraps its hour field.
	 */
	public String timeconvert(long millis) {
		String hms = String.format(
				"%02d:%02d:%02d",
				TimeUnit.MILLISECONDS.toHours(millis)
						% TimeUnit.DAYS.toHours(1),
				TimeUnit.MILLISECONDS.toMinutes(millis)
						% TimeUnit.HOURS.toMinutes(1),
				TimeUnit.MILLISECONDS.toSeconds(millis)
						% TimeUnit.MINUTES.toSeconds(1));
		return hms;
	}

	/** THE BACKGROUND THREAD THAT LOADS ALL THE VIDEOS IN THE FOLDER **/
	public static class LoadData extends AsyncTask<String, Void, String> { // VIDEOS
																			// //
																			// LOADING
																			// IN
																			// THE
																			// BACKGROUND
																			// AS
																			// WE
																			// DONT
																			// WANT
																			// TO
																			// BLOCK
																			// THE
																			// UI
																			// THREAD
		private AlbumWiseVideos_3 activity;
		/**
		 * Created and shown in onPreExecute and cancelled in onPostExecute, so the list stays
		 * hidden behind it while loading.
		 */
		private ProgressDialog mDialog;

		public LoadData(AlbumWiseVideos_3 activity) {
			this.activity = activity;
		}

		@Override
		protected String doInBackground(String... params) {
			
			try {
				// Matches rows whose bucket display name equals the single argument, bucketName,
				// passed at the query below.
				String selection = MediaStore.Video.Media.BUCKET_DISPLAY_NAME
						+ " = ?";
				Uri uri = Uri.parse(new File(activity.bucketName)
						.getAbsolutePath());

				// The static list is replaced on the worker thread. The adapter and Thumbloader
				// read this same instance.
				videos = new ArrayList<Video>(); // //INSTANTIATE THE ARRAY WHERE WE
											// STORE ALL THE VIDEO OBJECTS
				String sortOrder = MediaStore.Video.Media.DATE_TAKEN + " DESC";

				String[] projection = new String[] {
						MediaStore.Video.VideoColumns._ID,
						MediaStore.Video.VideoColumns.TITLE,
						MediaStore.Video.VideoColumns.DATA,
						MediaStore.Video.VideoColumns.SIZE,
						MediaStore.Video.VideoColumns.MIME_TYPE,
						MediaStore.Video.VideoColumns.DURATION,
						MediaStore.Video.VideoColumns.DATA };
				String[] thumbColumns = new String[] { MediaStore.Video.Thumbnails.DATA };
				// Rows come back newest first by DATE_TAKEN.
				Cursor videoCursor = activity.getContentResolver().query(
						MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
						projection, selection,
						new String[] { activity.bucketName }, sortOrder);
				// moveToFirst is false for an empty result, so no Video is added and the adapter
				// shows an empty list.
				if (videoCursor != null && videoCursor.moveToFirst()) {
					do {
						Cursor thumbCursors = null;
						int id = videoCursor.getInt(videoCursor
								.getColumnIndex(MediaStore.Video.Media._ID));
						// For each video, a second query fetches its thumbnail rows by VIDEO_ID.
						// Video receives both cursors with the video cursor on the current row.
						thumbCursors = activity
								.getContentResolver()
								.query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
										thumbColumns, MediaStore.Video.Thumbnails.VIDEO_ID + "=?",
										new String[] { String.valueOf(id) }, null);
						Video vdo = new Video(videoCursor, thumbCursors,
								activity);
						videos.add(vdo);
						// The thumbnail cursor is closed once the Video is built, so anything
						// Video reads from it has to be read in its constructor.
						if (thumbCursors != null)
							thumbCursors.close();
					} while (videoCursor.moveToNext());
				}
				if (videoCursor != null)
					videoCursor.close();
			} catch (Exception e) {
				// The Video objects added before the failure stay in the list. The returned
				// message is shown by onPostExecute as a toast.
				e.printStackTrace();
				// onPostExecute shows this with the rows read so far
				return activity.getString(R.string.list_incomplete);
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				// Dismisses the progress dialog before the list is bound.
				mDialog.cancel();

				// The adapter wraps the same static list, so later changes to it appear after
				// notifyDataSetChanged.
				activity.adapter = new VideoListAdapter(activity, activity,
						videos);
				activity.listView.setAdapter(activity.adapter); // SET THE
																// ADAPTER TO
																// THE LISTVIEW
				activity.listView.invalidateViews();
				// result holds the message of a failed load
				if (result != null)
					Toast.makeText(activity, result, Toast.LENGTH_LONG).show();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void onPreExecute() {
			try {
				// Not cancelable, so the user cannot dismiss it before loading ends.
				mDialog = new ProgressDialog(activity);
				mDialog.setMessage(activity.getResources().getString(
						R.string.loadingvideo));
				mDialog.setCancelable(false);
				mDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/** CLASS TO INSTANTIATE THE ROWS OF THE LIST VIEW **/
	/** LIST VIEW ADAPTER **/
	public static class VideoListAdapter extends BaseAdapter {
		/**
		 * Raw list whose elements getView and the click listener cast to Video.
		 */
		final ArrayList videoList;
		final AlbumWiseVideos_3 activity;
		private final Context context;

		public VideoListAdapter(AlbumWiseVideos_3 activity, Context context,
				ArrayList videoList) {
			this.activity = activity;
			this.context = context;
			this.videoList = videoList;
		}

		@Override
		public int getCount() {
			return videoList.size();
		}

		@Override
		public Object getItem(int position) {
			return videoList.get(position);
		}
	 
		
		@Override
		public long getItemId(int position) {
			// Row ids are just list positions.
			return position;
		}

		@Override
		public View getView(final int position, View view, final ViewGroup parent) {
			ViewHolder holder;
			View vi = view;
			// A null view means a new row: it is inflated and its child views are cached in a
			// ViewHolder stored as its tag. A recycled row reuses its cached holder.
			if (view == null) {

				holder = new ViewHolder(activity);

				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				vi = inflater.inflate(R.layout.videolistrow, null);

				holder.title = (TextView) vi.findViewById(R.id.video_title);
				holder.duration = (TextView) vi.findViewById(R.id.videoDuration);
				holder.date = (TextView) vi.findViewById(R.id.videoData);
				holder.size = (TextView) vi.findViewById(R.id.videoSize);
				holder.time = (TextView) vi.findViewById(R.id.videoTime);
				holder.thumbnail = (ImageView) vi.findViewById(R.id.thumbnail);
				holder.container = (RelativeLayout) vi
						.findViewById(R.id.container);

				vi.setTag(holder);
			} else {

				holder = (ViewHolder) view.getTag();

				vi = view;
			}

			Video video = (Video) getItem(position);

			// A new listener is attached on every bind, so it captures this row's current position
			// rather than the one the view was first built for.
			holder.container.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					// The path is read from the list at click time. It is kept in the static field
					// and also sent as the "videopath" extra along with the row "position".
					AlbumWiseVideos_3.selectedVideoPath = ((Video) videoList.get(position)).getMoviePath();
							Intent intent = new Intent(activity,
									ExtractAudio.class);
							intent.putExtra("videopath",
									selectedVideoPath);
							intent.putExtra("position",position);
							activity.startActivity(intent);
				}
			});
			

			// Rows without a path keep whatever image the recycled view had. Otherwise the cached
			// thumbnail is set, then Glide loads a 200x200 center-cropped image from the file with
			// ic_thumb as placeholder.
			if (video.getMoviePath() != null) {
				holder.thumbnail.setImageBitmap(video.getThumb());

				Uri uri = Uri.fromFile(new File(video.getMoviePath()));
				Glide.with(activity)
						.load(uri)

						.override(200, 200).centerCrop()
						.placeholder(activity.getResources().getDrawable(R.drawable.ic_thumb))
						.into(holder.thumbnail);

			}
			holder.title.setText(video.getTitle());
 

			String moviePath = video.getMoviePath();

			String dtStart2 = "";
			String DateStart2 = "";

			// A null path becomes an empty File. Its lastModified is 0, so the row shows the
			// formatted time zero.
			File file = new File(moviePath == null ? "" : moviePath);

			Date date = new Date(file.lastModified());
			// The date shows the full month name, day and year. The time uses a 12-hour clock with
			// an AM/PM marker, both in the default locale and zone.
			DateStart2 = new SimpleDateFormat("MMMM dd, yyyy").format(date);
			dtStart2 = new SimpleDateFormat("hh:mm aaa").format(date);

			holder.date.setText(DateStart2);

			holder.size.setText(readableFileSize(video.getSize()));
			String viddua = activity.timeconvert(video.getDuration());

			holder.duration.setText(viddua);

			holder.title.setText(video.getTitle());
			holder.date.setText(DateStart2);
			holder.time.setText(dtStart2);
			holder.duration.setText(viddua);

			return vi;
		}
	}

	/**
	 * Caches one row's child views, kept as the row's tag so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		RelativeLayout container;
		TextView title;
		TextView duration;
		TextView date;
		TextView size;
		TextView time;
		ImageView thumbnail;
		private AlbumWiseVideos_3 activity;

		ViewHolder(AlbumWiseVideos_3 activity) {
			this.activity = activity;
		}
	}

	/** BACKGROUND THREAD TO LOAD THE THUMBNAILS OF THE VIDEOS **/
	static class Thumbloader extends AsyncTask<Void, Void, Void> {
		/**
		 * Walks the static list, fetches each video's MINI_KIND thumbnail by its MediaStore id and
		 * stores it on that Video. It publishes progress after every item.
		 */
		private AlbumWiseVideos_3 activity;
		private Bitmap cover;

		Thumbloader(AlbumWiseVideos_3 activity) {
			this.activity = activity;
		}

		@Override
		protected Void doInBackground(Void... params) {
			for (int i = 0; i < videos.size(); i++) {
				int id = videos.get(i).getid();
				cover = MediaStore.Video.Thumbnails.getThumbnail(
						activity.getContentResolver(), id,
						MediaStore.Video.Thumbnails.MINI_KIND, null);
				videos.get(i).setThumb(cover); // SET THE THUMBNAIL
															// INTO THAT
															// PARTICULAR VIDEO
															// OBJECT
				publishProgress();
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Void... values) { // AFTER EVERY IMAGE
															// IS LOADED THE
															// LIST VIEW NEEDS
															// TO BE UPDATED
															// SO THIS LINE
															// REKOAD THE DATA
															// IN THE LIST VIEW
			super.onProgressUpdate(values);
			// Runs on the UI thread after each thumbnail. activity.adapter must already be set, so
			// the list redraws with the new bitmap.
			activity.adapter.notifyDataSetChanged();
		}
	}

}

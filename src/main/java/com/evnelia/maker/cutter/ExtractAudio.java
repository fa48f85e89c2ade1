/*
 * Lets the user preview a video from the album list, pick a time range with a RangeSeekBar,
 * optionally load a separate audio track, and extract that range's audio to an .aac file. onCreate
 * reads the chosen video from AlbumWiseVideos_3.videos, wires the VideoView, the seek bars and the
 * range bar, and sets the range to the whole clip. Range changes update startPosition and
 * endPosition, plus the selectedStartTime and selectedDurationTime strings the extraction call
 * receives. The OK item starts FfmpegAsync, and getAudioJobProgress turns "Duration:" and "time="
 * text into dialog progress. Two Handlers drive 100 ms refresh loops for the video and audio bars.
 */
package com.evnelia.maker.cutter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import java.io.File;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExtractAudio extends AppCompatActivity implements
		MediaPlayer.OnCompletionListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener,
		RangeSeekBar.OnRangeSeekBarChangeListener<Integer> {
	/**
	 * Seconds already processed, from the latest "time=" match; shown as the dialog's progress.
	 */
	int audioProgressSeconds;
	private String audio_in_path;
	private File audio_temp;
	private RelativeLayout audioLayout;
	private Button button;
	private String extension;
	MediaPlayer audioPlayer;
	private FfmpegAsync ffmpegTask;
	private File file_temp;

	private String filename2;
	ProgressDialog progressDialog;

	VideoView videoView;
	SeekBar videoSeekBar,audioSeekBar;
	private LinearLayout linear;
	private String location;
	/**
	 * End of the selected range in ms; it starts as the video duration and VideoProgressTask
	 * pauses playback once it is reached.
	 */
	int endPosition;
	private TextView fileNameText;
	private TextView min_dur1;
	/**
	 * Start of the selected range in ms; play, pause and restart all seek the video back here.
	 */
	int startPosition;
	TextView currentTimeText,totalTimeText;
	private String path;
	private String pathofmp3;
	private String pathofvideo;
	private int position;
	private String ppath;
	TextView audioCurrentTimeText;
	ImageButton playButton;
	private RelativeLayout audioRelativeLayout;
	/**
	 * Range start as "HH:MM:SS.mmm", handed to the extraction call; it stays "00:00:00" until the
	 * range bar moves.
	 */
	String selectedStartTime;
	private RangeSeekBar seekBar;
	private RelativeLayout seekBarLayout;
	private Handler seekHandler;

	/**
	 * Length of the range, not its end, in the same format, so the controller gets a start plus a
	 * duration.
	 */
	String selectedDurationTime;
	private Toolbar toolbar;
	/**
	 * Total seconds from the last "Duration:" match; it stays 0 until one is seen.
	 */
	private int totSeconds;
	private boolean trimonlymode;
	private TextView tvvideoname;
	private int vid_dur;
	private String video_name;
	private String video_path;
	String sourcePath,outputPath;
	MediaPlayer videoPlayer;
	/**
	 * Created during field initialization, so each is bound to the constructing thread's Looper
	 * and posted tasks run on that thread.
	 */
	Handler videoHandler=new Handler(),audioHandler=new Handler();
	/**
	 * Set by VideoCompletionListener and cleared by the next play press, which then restarts from
	 * startPosition.
	 */
	boolean videoCompleted;
	/**
	 * Last audio seek bar position in ms, written by AudioSeekListener; play resumes the audio
	 * track here.
	 */
	int audioSeekPosition=0;
	/**
	 * True once an audio track has been picked through request code 20; play then uses that
	 * track's sound instead of the video's.
	 */
	private boolean containsvideo;
	private boolean muteon;
	/**
	 * Created in FfmpegAsync.onPreExecute and read by the job thread and by the cancel button.
	 */
	FfmpegController ffmpegController=null;


	public ExtractAudio() {
		videoCompleted = false;
		containsvideo = false;
		muteon = false;

	}

	public static boolean createDirIfNotExists(String path) {
		File file = new File(path);
		if (!file.exists() && !file.mkdirs())
			;
		return true;
	}

	/**
	 * Runs the extraction on a new thread, so the caller returns straight away.
	 */
	final  void ffmpegJob()
	{
		new Thread(new FfmpegJobRunnable(this)).start();
	}



	/**
	 * Each pattern needs exactly two characters per field, so "Duration: 00:01:30.50" sets
	 * totSeconds to 90. When a pattern is absent from the text, its field keeps the old value.
	 */
	final  void getAudioJobProgress(String result)
	{
		Matcher matcher = Pattern.compile("Duration: (..):(..):(..)\\.(..)").matcher(result);
		if(matcher.find())
		{
				this.totSeconds = this.getTotSeconds(matcher);
		}

		matcher = Pattern.compile("time=(..):(..):(..)\\.(..)").matcher(result);
		if(matcher.find())
		{

				this.audioProgressSeconds = this.getTotSeconds(matcher);

		}

		// No dialog update is posted until a duration is known. runOnUiThread is used because the
		// dialog may only be changed on the UI thread.
		if(this.totSeconds != 0) {
			this.runOnUiThread(new AudioProgressUpdater(this));
		}
	}

	/**
	 * Converts the hh, mm, ss and hundredths groups to whole seconds, adding one only when
	 * hundredths exceed 50. "01:02:03.75" gives 3600 + 120 + 3 + 1 = 3724. Non-digit groups throw
	 * NumberFormatException.
	 */
	@TargetApi(9)
	private int getTotSeconds(Matcher matcher) {
		int hrs = Integer.parseInt(matcher.group(1));
		int min = Integer.parseInt(matcher.group(2));
		int sec = Integer.parseInt(matcher.group(3));
		int hundredths = Integer.parseInt(matcher.group(4));
		byte result = 0;
		if(hundredths > 50) {
			result = 1;
		}

		return (int)(TimeUnit.HOURS.toSeconds(hrs) + TimeUnit.MINUTES.toSeconds(min) + sec + result);
	}

	private void initAudio() {
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		this.audioPlayer = MediaPlayer.create(ExtractAudio.this,
				Uri.fromFile(new File((String) null)));
		if (this.audioPlayer != null) {
			this.audioPlayer.setOnCompletionListener(this);
			this.audioPlayer.start();
		} else {

			this.finish();
			Toast.makeText(ExtractAudio.this, "Corrupted File",
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Formats ms as HH:MM:SS for the time labels, dropping the milliseconds and wrapping hours at
	 * 24; 3,725,000 ms gives "01:02:05".
	 */
	@SuppressLint("DefaultLocale")
	@TargetApi(9)
	public String convert(long millis) {
		return String
				.format("%02d:%02d:%02d",
						(int) (TimeUnit.MILLISECONDS
								.toHours(millis) % 24L),
						(int) (TimeUnit.MILLISECONDS
								.toMinutes(millis) % 60L),
						(int) (TimeUnit.MILLISECONDS
								.toSeconds(millis) % 60L));
	}

	/**
	 * Builds the start and duration passed to the extraction call. Locale.ENGLISH keeps the digits
	 * ASCII. The last field is the milliseconds padded to three digits, so 65,400 ms gives
	 * "00:01:05.400".
	 */
	@TargetApi(9)
	public String convert2(long millis) {
	    // Hours wrap at 24 here too, so 90,000,000 ms (25 hours) formats as "01:00:00.000".
	    return String.format(
	        Locale.ENGLISH, "%02d:%02d:%02d.%03d",
	        TimeUnit.MILLISECONDS.toHours(millis) % 24,
	        TimeUnit.MILLISECONDS.toMinutes(millis) % 60,
	        TimeUnit.MILLISECONDS.toSeconds(millis) % 60,
	        millis%1000
	    );
	}

	/**
	 * Replaces the audio player with one for ppath and releases the earlier one first. When
	 * MediaPlayer.create returns null, the screen closes instead. The bar max is the track length
	 * in ms, the same unit AudioSeekListener passes to seekTo.
	 */
	public void getInit() {
		audioSeekBar = (SeekBar) this.findViewById(R.id.audio_progress);
		this.fileNameText = (TextView) this.findViewById(R.id.tvaudiomame);
		if (this.audioPlayer != null) {
			this.audioPlayer.release();
		}
		this.audioPlayer = MediaPlayer.create(ExtractAudio.this,
				Uri.fromFile(new File(ppath)));
		if (this.audioPlayer != null) {
			this.audioPlayer.setOnCompletionListener(this);

		} else {
			this.finish();
			Toast.makeText(ExtractAudio.this, "Corrupted File",
					Toast.LENGTH_SHORT).show();
			return;
		}
		this.audioSeekBar.setMax(this.audioPlayer.getDuration());
		this.audioSeekBar.setOnSeekBarChangeListener(new AudioSeekListener(
				this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {

		if (requestCode == 10 && resultCode == RESULT_OK) {
			intent.getStringExtra("path");
		}

		// getInit must run before setText because it is where fileNameText is looked up.
		if (requestCode == 20 && resultCode == RESULT_OK) {

			// Audio path returned by AudioListActivity, which the rlaudio click launches with
			// request code 20.
			this.ppath = intent.getStringExtra("path");
			this.pathofmp3 = this.ppath;
			this.containsvideo = true;
			this.linear.setVisibility(View.INVISIBLE);
			getInit();
			// Keeps the text after the last '/', so "dir/song.mp3" shows as "song.mp3".
			this.filename2 = this.pathofmp3.substring(this.pathofmp3.lastIndexOf("/") + 1);
			this.fileNameText.setText(this.filename2);
			this.audioRelativeLayout.setVisibility(View.VISIBLE);
		}
	}

	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.play_button:

			// videoPlayer stays null until VideoPreparedListener runs, so before then only the
			// audio volume can change. With a picked track, the video is silenced and the track
			// plays at 0.75.
			if (this.containsvideo) {
				if (this.videoPlayer != null) {

					this.videoPlayer.setVolume(0.0F, 0.0F);
				}

				if (this.audioPlayer != null) {
					this.audioPlayer.setVolume(0.75F, 0.75F);
				}

			}
			else
				 {
					if(this.videoPlayer != null) {
						this.videoPlayer.setVolume(0.75F, 0.75F);
					}

					if(this.audioPlayer != null) {
						this.audioPlayer.setVolume(0.0F, 0.0F);
					}
				}

			// a loaded audio track plays instead of the video's own sound
			if (this.videoPlayer != null) {
				this.videoPlayer.setVolume(0.75F, 0.75F);
			}

			if (this.audioPlayer != null && this.containsvideo) {
				this.audioPlayer.setVolume(0.75F, 0.75F);

				if (this.videoPlayer != null) {
					this.videoPlayer.setVolume(0.0F, 0.0F);
				}
			}

			// After the video ended, play restarts it from the range start and resumes the audio.
			if (videoCompleted) {

				videoCompleted = false;
				videoView.start();
				videoView.seekTo(startPosition);
				playButton.setBackgroundResource(R.drawable.pause);
				if (audioPlayer != null) {

					if (audioPlayer != null) {

						audioPlayer.start();
					}

				}
			} else {

				// From a paused state, play starts the video at the range start and resumes the
				// audio at the last bar position. The return skips the shared audio seek below.
				if (!videoView.isPlaying()) {
					videoView.start();
					videoView.seekTo(startPosition);
					this.playButton.setBackgroundResource(R.drawable.pause);
					if (audioPlayer != null) {

						if (audioPlayer != null) {
							audioPlayer.start();
							audioPlayer.seekTo(audioSeekPosition);
						}

					}

					return;
				}

				// Pausing also rewinds the video to the range start, so the next play begins
				// there.
				videoView.pause();
				videoView.seekTo(startPosition);
				playButton.setBackgroundResource(R.drawable.play);

				if (audioPlayer != null) {

					audioPlayer.pause();

				}

			}
			// Reached only after the restart or pause branch; it realigns the audio with the
			// stored bar position.
			if (audioPlayer != null) {

				audioPlayer.seekTo(audioSeekPosition);

			}


			break;
		}
	}

	/**
	 * Registered only on the audio player; the video uses VideoCompletionListener.
	 */
	public void onCompletion(MediaPlayer mediaPlayer) {
		Toast.makeText(ExtractAudio.this, "Finish", Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The folder comes from the "location" preferences key "changed_loc"; without it,
		// AudioVideoMixer on external storage is used.
		SharedPreferences loc=getSharedPreferences("location", MODE_PRIVATE);
		this.location = loc.getString("changed_loc",
				Environment.getExternalStorageDirectory() + "/AudioVideoMixer");

		this.progressDialog = new ProgressDialog(this);


				// Ensures location/temp exists and deletes any existing temp.mp4 and
				// audio_temp.mp3 there.
				File tempDir = new File(this.location + "/temp/");
				if (!tempDir.exists()) {
					tempDir.mkdirs();
				}
				this.file_temp = new File(this.location + "/temp" + File.separator + "temp.mp4");
				if (this.file_temp.exists()) {
					this.file_temp.delete();
				}

				this.audio_temp = new File(this.location + "/temp" + File.separator + "audio_temp.mp3");
				if (this.audio_temp.exists()) {
					this.audio_temp.delete();
				}


		String dir = this.location;
		createDirIfNotExists(dir);
		// Seconds since the epoch, appended to the output name so extractions made in different
		// seconds get different files.
		String timestamp = Long.valueOf(System.currentTimeMillis() / 1000L).toString();
		// The value is -1 when the intent has no index; then the video, bars and range setup below
		// never run.
		this.position = this.getIntent().getIntExtra("position", -1);
		this.setContentView(R.layout.audio_cutter_video);

		this.findViewById(R.id.rlaudio).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivityForResult(new Intent(ExtractAudio.this, AudioListActivity.class), 20);
			}
		});
		audioRelativeLayout = (RelativeLayout) this
				.findViewById(R.id.audiolayout);
		linear = (LinearLayout) this.findViewById(R.id.linear);
		videoView=(VideoView)findViewById(R.id.videoView);
		videoSeekBar = (SeekBar)findViewById(R.id.videoSeekBar);
		seekBarLayout= (RelativeLayout) findViewById(R.id.seekBarLayout);
		playButton=(ImageButton)findViewById(R.id.play_button);

		currentTimeText= (TextView) findViewById(R.id.tv_current);
		totalTimeText = (TextView) findViewById(R.id.tv_total);
		min_dur1 = (TextView) findViewById(R.id.tv_min);
		tvvideoname= (TextView) findViewById(R.id.tvvideoname);
		audioCurrentTimeText=(TextView)findViewById(R.id.tv_current1);

		toolbar = (Toolbar) findViewById(R.id.toolbar);

		toolbar.setTitle(getResources().getString(R.string.extractaudio));
		setSupportActionBar(toolbar);
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setHomeButtonEnabled(true);
			actionBar.setDisplayHomeAsUpEnabled(true);
		}

		// position indexes the static AlbumWiseVideos_3.videos list; the duration is in ms and
		// becomes the max of both bars.
		if (this.position != -1 && AlbumWiseVideos_3.videos != null) {
			this.vid_dur = (int) AlbumWiseVideos_3.videos.get(position)
					.getDuration();
			this.video_path = AlbumWiseVideos_3.videos.get(position)
					.getMoviePath();
			this.video_name = AlbumWiseVideos_3.videos.get(position).getTitle();
			tvvideoname.setText(video_name);
			outputPath =location
					+ File.separator + this.video_name + timestamp + ".aac";
			String fileExt = AlbumWiseVideos_3.videos.get(position)
					.getMimeType();
			fileExt.split("\\/");


			this.videoView.setVideoPath(video_path);
			videoView.start();
			videoView.pause();
            if(!videoView.isPlaying())
			playButton.setBackground(this.getResources().getDrawable(R.drawable.play));


				// The prepared listener keeps the underlying MediaPlayer so onClick can set its
				// volume.
				this.videoView.setOnPreparedListener(new VideoPreparedListener(this));
				this.sourcePath=video_path;


				videoView.setOnCompletionListener(new VideoCompletionListener( this));

				playButton.setOnClickListener(this);

				videoSeekBar.setProgress(0);
				videoSeekBar.setMax(vid_dur);
				// Starts the VideoProgressTask loop that keeps the labels and bar in step with
				// playback; onDestroy or a drag removes it.
				updateProgressBar();
				videoSeekBar.setOnSeekBarChangeListener(this);

				// The range covers the whole video in ms, and the defaults below match it, so
				// extracting without moving the bar takes the entire audio.
				seekBar = new RangeSeekBar(0, vid_dur,this);
				seekBarLayout.addView(seekBar);
				seekBar.setOnRangeSeekBarChangeListener(this);
				endPosition = vid_dur;
				startPosition = 0;
				currentTimeText.setText("00:00:00");
				totalTimeText.setText(convert(vid_dur));
				min_dur1.setText("00:00:00");
				selectedStartTime = "00:00:00";
				this.selectedDurationTime = this.convert2(vid_dur);


		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Removes both refresh loops so they stop reading views and the player after the screen is
	 * destroyed.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		videoHandler.removeCallbacks(mUpdateTimeTask);
		audioHandler.removeCallbacks(mUpdateTimeTask1);
		if (this.audioPlayer != null && this.audioPlayer.isPlaying()) {
			this.audioPlayer.pause();
			this.audioPlayer.release();
			if (this.videoView.isPlaying()) {
				this.videoView.pause();
			}

		} else if (this.audioPlayer != null) {
			this.audioPlayer.release();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				break;
			case R.id.ok:
				if (videoView.isPlaying())
					videoView.pause();
				// A new FfmpegAsync is built on each press because an AsyncTask instance can
				// execute only once.
				ffmpegTask = new FfmpegAsync(this);
				ffmpegTask.execute();
				  break;
		}
		// Returns true for every item, marking it handled.
		return true;
	}


	@Override
	protected void onPause() {
		super.onPause();
		// The video is paused only inside this branch, that is, when the audio player exists and
		// is playing.
		if (this.audioPlayer != null && this.audioPlayer.isPlaying()) {
			this.audioPlayer.pause();
			if (this.videoView.isPlaying()) {
				this.videoView.pause();
			}


		}
	}

	/**
	 * Does nothing, so dragging videoSeekBar moves only its thumb and does not seek the video.
	 */
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {

	}

	/**
	 * Values are in ms. Moving the start seeks the preview there; moving the end seeks one second
	 * before it. With min 5000 and max 20000, the strings become "00:00:05.000" and
	 * "00:00:15.000".
	 */
	public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Integer minValue,
			Integer maxValue) {

		if (startPosition != minValue) {
			videoView.seekTo(minValue);
			min_dur1.setText(convert(minValue));
		}

		if (endPosition != maxValue) {
			videoView.seekTo(maxValue -1000);
		}

		startPosition = minValue;
		endPosition = maxValue;
		videoSeekBar.setSecondaryProgress(minValue);
		selectedStartTime = convert2(minValue);
		selectedDurationTime = convert2(maxValue - minValue);
		videoSeekBar.setProgress(minValue);

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		playButton.setBackground(this.getResources().getDrawable(R.drawable.play));
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Stops the video refresh loop during a drag so it cannot overwrite the thumb.
	 */
	public void onStartTrackingTouch(SeekBar seekBar) {
		videoHandler.removeCallbacks(mUpdateTimeTask);
	}

	/**
	 * Restarts the loop 100 ms after the thumb is released.
	 */
	public void onStopTrackingTouch(SeekBar seekBar) {
		updateProgressBar();
	}

	/**
	 * Copies the audio position to its bar and schedules SeekUpdateTask one second later, which
	 * calls back here, so each call queues the next.
	 */
	public void seekUpdation1() {
		this.audioSeekBar.setProgress(this.audioPlayer.getCurrentPosition());
		this.audioHandler.postDelayed(this.seekUpdateTask, 1000L);
	}

	public void updateProgressBar() {
		videoHandler.postDelayed(mUpdateTimeTask, 100L);
	}

	/**
	 * Restarts AudioProgressTask after 100 ms; AudioSeekListener calls this when a drag ends.
	 */
	public  void updateProgressBar1()
	{
		audioHandler.postDelayed(mUpdateTimeTask1, 100L);

	}

	/**
	 * These initializers run before the constructor body, and each task holds this activity for
	 * reading its views and players.
	 */
	private Runnable mUpdateTimeTask = new VideoProgressTask(this);

	Runnable mUpdateTimeTask1=new AudioProgressTask(this);

	private Runnable seekUpdateTask = new SeekUpdateTask(this);
}

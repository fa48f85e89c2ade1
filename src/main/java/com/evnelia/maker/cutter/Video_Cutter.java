/*
 * Previews one video from a shared album list, lets the user pick a time range on a range bar,
 * optionally plays a chosen audio file alongside it, and on the done action runs an ffmpeg trim of
 * that range into the output folder. onCreate loads the video chosen by the intent's position and
 * builds the players and bars. onRangeSeekBarValuesChanged keeps startTime, endTime and the ffmpeg
 * time strings in step. The done action runs FfmpegTask, which creates the controller and then
 * starts a worker thread for the trim. ShellCallbackHandler turns ffmpeg output into progress and,
 * after a successful run and media scan, opens MyVideoList; Handlers repost Runnables that refresh
 * the labels and seek bars.
 */
package com.evnelia.maker.cutter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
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
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Video_Cutter
        extends AppCompatActivity
        implements MediaPlayer.OnCompletionListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener, RangeSeekBar.OnRangeSeekBarChangeListener<Integer> {
    /**
     * Read buffer size for genVideoUsingMuxer when no selected track reports "max-input-size": 1 *
     * 1024 * 1024 = 1,048,576 bytes.
     */
    private static final int DEFAULT_BUFFER_SIZE = 1 * 1024 * 1024;
    /**
     * Latest ffmpeg "time=" position in whole seconds, parsed by getAudioJobProgress and shown as
     * the dialog's progress.
     */
    int currentSeconds;
    private String audio_in_path;
    private File audio_temp;
    private RelativeLayout audioremove;
    private Button button;
    private String extension;
    MediaPlayer audioPlayer;
    private FfmpegTask ffmpegTask;
    private File file_temp;
    private String filename2;
    ProgressDialog progressDialog;
    VideoView videoView;
    SeekBar videoSeekBar, audioSeekBar;
    private LinearLayout linear;
    private String location;
    /**
     * End of the selected range in milliseconds: vid_dur at first, then the range bar's upper
     * value; videoUpdateTask pauses playback once the position reaches it.
     */
    int endTime;
    private TextView fileNameText;
    private TextView min_dur1;
    /**
     * Start of the selected range in milliseconds; a play press from a stopped state seeks the
     * video here first.
     */
    int startTime;
    TextView startTimeText, endTimeText;
    private String path;
    private String pathofmp3;
    private String pathofvideo;
    private int position;
    private String ppath;
    TextView audioPositionText;
    ImageButton playPauseButton;
    private RelativeLayout fileNameLayout;
    String startTimeString;
    private RangeSeekBar seekBar;
    private RelativeLayout seekBarLayout;
    private Handler seekHandler;
    String durationString;
    private Toolbar toolbar;
    /**
     * Total ffmpeg "Duration:" in seconds; it stays 0 until such a line is parsed, and progress
     * updates are skipped while it is 0.
     */
    private int totSeconds;
    private boolean trimonlymode;
    private TextView tvvideoname;
    /**
     * Video length taken from the album entry and used as milliseconds: the max of the seek bar
     * and range bar, and the input to convert and convert2.
     */
    private int vid_dur;
    private String video_name;
    private String video_path;
    /* ffmpeg */
    String sourcePath, outputPath;
    /**
     * Player behind the VideoView, known only after onPrepared fires, so every volume call checks
     * it for null.
     */
    MediaPlayer videoPlayer;
    Handler videoHandler = new Handler(), audioHandler = new Handler();
    /**
     * Set by the VideoView completion listener; the next play press then resumes with start()
     * instead of seeking to startTime.
     */
    boolean paused = false;
    /**
     * Last audio seek bar value in milliseconds, updated on every progress change; audio playback
     * resumes from here.
     */
    int audioSeekPosition = 0;
    /**
     * True once an audio file has been picked (request code 20); updatePlayPause then mutes the
     * video and plays the picked audio at 0.75.
     */
    private boolean containsvideo = false;
    private boolean muteon = false;
    /**
     * Created in FfmpegTask.onPreExecute on the UI thread before ffmpegJobTrimOnly's thread uses
     * it; its process is destroyed on cancel.
     */
    FfmpegController trimmer = null;

    /**
     * Refreshes the time labels and video seek bar every 500 ms on videoHandler;
     * onStartTrackingTouch and onDestroy remove it, and updateProgressBar posts it again.
     */
    private Runnable videoUpdateTask = new Runnable() {
        public void run() {
            endTimeText.setText(convert(endTime));
            startTimeText.setText(convert(videoView.getCurrentPosition()));
            videoSeekBar.setProgress(videoView.getCurrentPosition());
            // Rescheduling comes before the end check, so the refresh keeps running after the
            // range end pauses the video; an endTime of 0 turns the check off.
            videoHandler.postDelayed(this, 500);
            // stop playback once the end of the selected range is reached
            if (endTime != 0 && (endTime == videoView.getCurrentPosition() || endTime < videoView.getCurrentPosition())) {
                videoView.pause();
                playPauseButton.setBackgroundResource(R.drawable.button_play);
            }
        }
    };

    /**
     * 100 ms refresh of the audio seek bar; posted by updateProgressBar1 when the user lets go of
     * that bar and removed when a drag starts or the activity is destroyed.
     */
    Runnable audioUpdateTask = new Runnable() {
        public void run() {
            int currentPosition = audioPlayer.getCurrentPosition();
            audioSeekBar.setProgress(currentPosition);
            audioHandler.postDelayed(this, 100);
        }
    };

    /**
     * Wraps seekUpdation1, which reposts this Runnable, giving a 1 s audio seek bar refresh loop
     * on audioHandler.
     */
    private Runnable seekUpdateTask = new Runnable() {
        public void run() {
            seekUpdation1();
        }
    };

    /**
     * Creates the folder and any missing parents when it is absent; the return value is true in
     * every case.
     */
    public static boolean createDirIfNotExists(String dirPath) {
        File dir = new File(dirPath);
        if (!dir.exists())
            dir.mkdirs();
        return true;
    }

    /**
     * Ffmpeg Job
     */
    final void ffmpegJobTrimOnly() {
        // Runs from FfmpegTask.doInBackground, which returns as soon as this thread starts;
        // trimmer must already be set by onPreExecute.
        new Thread(new Runnable() {
            public void run() {
                Looper.prepare();
                ShellCallbackHandler callbackHandler = new ShellCallbackHandler(Video_Cutter.this);
                // startTimeString and durationString are the "HH:MM:SS.fff" values kept in step
                // with the range bar by onRangeSeekBarValuesChanged.
                trimmer.trimvideo_withaudio(new File(sourcePath), new File(outputPath), callbackHandler,
                        startTimeString, durationString);
                // The trim and its callbacks have run on this thread, so the looper quits and
                // loop() returns: the thread ends with the job.
                Looper.myLooper().quit();
                Looper.loop();
            }
        }).start();
    }

    /**
     * Copies compressed samples of the chosen track kinds from srcPath into an MP4 at dstPath
     * without re-encoding, from the key frame near startMs up to the first sample past endMs. A
     * startMs of 0 starts at the beginning and an endMs of 0 or less copies to the end of the
     * file.
     */
    private static void genVideoUsingMuxer(String srcPath, String dstPath, int startMs, int endMs, boolean useAudio, boolean useVideo)
            throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        extractor.setDataSource(srcPath);
        int trackCount = extractor.getTrackCount();
        MediaMuxer muxer = new MediaMuxer(dstPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        HashMap<Integer, Integer> indexMap = new HashMap<>(trackCount);
        int bufferSize = -1;
        for (int trackIndex = 0; trackIndex < trackCount; trackIndex++) {
            MediaFormat format = extractor.getTrackFormat(trackIndex);
            String mime = format.getString("mime");
            // A track is copied only if its kind is asked for; for example, useAudio false and
            // useVideo true writes a silent video.
            boolean selectCurrentTrack = (mime.startsWith("audio/") && useAudio) || (mime.startsWith("video/") && useVideo);
            if (selectCurrentTrack) {
                extractor.selectTrack(trackIndex);
                int dstIndex = muxer.addTrack(format);
                indexMap.put(trackIndex, dstIndex);
                // The buffer takes the largest "max-input-size" among the selected tracks so any
                // single sample fits in it.
                if (format.containsKey("max-input-size")) {
                    int newSize = format.getInteger("max-input-size");
                    if (newSize > bufferSize)
                        bufferSize = newSize;
                }
            }
        }
        if (bufferSize < 0)
            bufferSize = DEFAULT_BUFFER_SIZE;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(srcPath);
        // Copying the rotation as an orientation hint keeps portrait recordings upright in the
        // output.
        String degreesString = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        if (degreesString != null) {
            int degrees = Integer.parseInt(degreesString);
            if (degrees >= 0)
                muxer.setOrientationHint(degrees);
        }
        // The extractor works in microseconds, so 1500 ms seeks to 1,500,000 us. Output starts at
        // the key frame nearest startMs, which may be slightly before or after it.
        if (startMs > 0)
            extractor.seekTo(1000 * startMs, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
        ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        try {
            muxer.start();
            // The extractor returns samples of all selected tracks interleaved in time order; a
            // negative size from readSampleData marks the end of the stream.
            while (true) {
                bufferInfo.offset = 0;
                bufferInfo.size = extractor.readSampleData(buffer, 0);
                if (bufferInfo.size < 0) {
                    Log.d("Ads", "Saw input EOS.");
                    bufferInfo.size = 0;
                    break;
                }
                bufferInfo.presentationTimeUs = extractor.getSampleTime();
                // With endMs 5000, the loop ends at the first sample of any track stamped after
                // 5,000,000 us, so no track runs past the range end.
                if ((endMs > 0) && (bufferInfo.presentationTimeUs > 1000 * endMs)) {
                    Log.d("Ads", "The current sample is over the trim end time.");
                    break;
                }
                bufferInfo.flags = extractor.getSampleFlags();
                // indexMap turns the source track number into the muxer's; only selected tracks
                // are read, and each of them has an entry.
                muxer.writeSampleData(indexMap.get(extractor.getSampleTrackIndex()), buffer, bufferInfo);
                extractor.advance();
            }
            muxer.stop();
        }
        catch (IllegalStateException e) {
            Log.w("Ads", "The source video file is malformed");
        }
        finally {
            muxer.release();
        }
    }

    /**
     * Called for each chunk of ffmpeg output from ShellCallbackHandler.shellOut, off the UI
     * thread, so dialog updates are posted with runOnUiThread. The bar's max is the selected range
     * in whole seconds; for example, 2000 to 12500 ms gives (12500 - 2000) / 1000 = 10, and a
     * parsed "time=00:00:07.20" shows 7 of 10.
     */
    final void getAudioJobProgress(String output) {
        Pattern durationPattern = Pattern.compile("Duration: (..):(..):(..)\\.(..)");
        Matcher durationMatcher = durationPattern.matcher(output);
        if (durationMatcher.find()) {
            this.totSeconds = getTotSeconds(durationMatcher);
        }
        Pattern timePattern = Pattern.compile("time=(..):(..):(..)\\.(..)");
        Matcher timeMatcher = timePattern.matcher(output);
        if (timeMatcher.find()) {
            this.currentSeconds = getTotSeconds(timeMatcher);
        }
        if (this.totSeconds == 0)
            return;
        runOnUiThread(new Runnable() {
            public void run() {
                int max = (endTime - startTime) / 1000;
                progressDialog.setMax(max);
                progressDialog.setProgress(currentSeconds);
            }
        });
    }

    /**
     * Groups 1 to 4 hold two characters each for hours, minutes, seconds and hundredths;
     * hundredths above 50 round up. For example, 00:01:05.75 gives 3600*0 + 60 + 5 = 65, plus 1 =
     * 66, while 00:01:05.50 stays 65.
     */
    @TargetApi(9)
    private int getTotSeconds(Matcher matcher) {
        int hours = Integer.parseInt(matcher.group(1));
        int minutes = Integer.parseInt(matcher.group(2));
        int seconds = Integer.parseInt(matcher.group(3));
        int hundredths = Integer.parseInt(matcher.group(4));
        int total = (int) (TimeUnit.HOURS.toSeconds(hours) + TimeUnit.MINUTES.toSeconds(minutes) + seconds);
        if (hundredths > 50)
            total++;
        return total;
    }

    private void initAudio() {
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        String audioFilePath = null;
        this.audioPlayer = MediaPlayer.create(this, Uri.fromFile(new File(audioFilePath)));
        if (this.audioPlayer != null) {
            this.audioPlayer.setOnCompletionListener(this);
            this.audioPlayer.start();
            return;
        }
        this.finish();
        Toast.makeText(this, "Corrupted File", Toast.LENGTH_SHORT).show();
    }

    /**
     * Volumes are set first: with a picked audio file the video is muted and the audio plays at
     * 0.75, otherwise the video plays at 0.75. Then it toggles: after completion it resumes both
     * players; while playing it pauses both; when stopped it seeks the video to startTime and the
     * audio to audioSeekPosition before starting. For example, with a range of 2000 to 12500 ms a
     * play press starts at 2000 and videoUpdateTask pauses near 12500.
     */
    private void updatePlayPause() {
        if (containsvideo) {
            if (videoPlayer != null) {
                videoPlayer.setVolume(0, 0);
            }
            if (audioPlayer != null) {
                audioPlayer.setVolume(0.75f, 0.75f);
            }
        } else {
            if (videoPlayer != null) {
                videoPlayer.setVolume(0.75f, 0.75f);
            }
            if (audioPlayer != null) {
                audioPlayer.setVolume(0, 0);
            }
        }

        if (videoPlayer != null) {
            videoPlayer.setVolume(0.75f, 0.75f);
        }
        if (audioPlayer != null && containsvideo) {
            audioPlayer.setVolume(0.75f, 0.75f);
            if (videoPlayer != null) {
                videoPlayer.setVolume(0, 0);
            }
        }

        if (paused) {
            paused = false;
            videoView.start();
            playPauseButton.setBackgroundResource(R.drawable.button_pause);
            if (audioPlayer != null) {
                audioPlayer.start();
                audioPlayer.seekTo(audioSeekPosition);
            }
        } else {
            if (videoView.isPlaying()) {
                videoView.pause();
                playPauseButton.setBackgroundResource(R.drawable.button_play);
                if (audioPlayer != null) {
                    audioPlayer.pause();
                }
            } else {
                videoView.seekTo(startTime);
                videoView.start();
                playPauseButton.setBackgroundResource(R.drawable.button_pause);
                if (audioPlayer != null) {
                    audioPlayer.seekTo(audioSeekPosition);
                    audioPlayer.start();
                }
            }

        }
    }

    /**
     * Formats milliseconds as HH:MM:SS, dropping the milliseconds and wrapping hours at 24; for
     * example, 3,725,400 ms gives 1 h, 62 % 60 = 2 min and 3725 % 60 = 5 s, so "01:02:05".
     */
    @SuppressLint("DefaultLocale")
    @TargetApi(9)
    public String convert(long durationMillis) {
        int hours = (int) TimeUnit.MILLISECONDS.toHours(durationMillis) % 24;
        int minutes = (int) TimeUnit.MILLISECONDS.toMinutes(durationMillis) % 60;
        int seconds = (int) TimeUnit.MILLISECONDS.toSeconds(durationMillis) % 60;
        return String.format("%02d:%02d:%02d", hours, minutes, seconds);
    }

    /**
     * Same as convert plus three-digit milliseconds in an English locale, the form passed to
     * ffmpeg; for example, 10500 ms gives "00:00:10.500".
     */
    @TargetApi(9)
    public String convert2(long durationMillis) {
        int hours = (int) TimeUnit.MILLISECONDS.toHours(durationMillis) % 24;
        int minutes = (int) TimeUnit.MILLISECONDS.toMinutes(durationMillis) % 60;
        int seconds = (int) TimeUnit.MILLISECONDS.toSeconds(durationMillis) % 60;
        int millis = (int) (durationMillis % 1000);
        return String.format(Locale.ENGLISH, "%02d:%02d:%02d.%03d", hours, minutes, seconds, millis);
    }

    /**
     * Runs after an audio file is picked: any previous audioPlayer is released and a new one is
     * built from ppath, closing the activity with a toast if it cannot be created. The audio seek
     * bar spans the audio's duration in milliseconds.
     */
    public void getInit() {
        this.audioSeekBar = ((SeekBar) findViewById(R.id.putAudioSeekBar));
        this.fileNameText = ((TextView) findViewById(R.id.fileNameText));

        if (this.audioPlayer != null) {
            this.audioPlayer.release();
        }
        this.audioPlayer = MediaPlayer.create(this, Uri.fromFile(new File(this.ppath)));
        if (this.audioPlayer != null) {
            this.audioPlayer.setOnCompletionListener(this);
        } else {
            finish();
            Toast.makeText(this, "Corrupted File", Toast.LENGTH_SHORT).show();
            return;
        }

        audioSeekBar.setMax(audioPlayer.getDuration());
        this.audioSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek the audio, but every change is stored in audioSeekPosition,
                // so playback resumes from the bar's last value.
                if (fromUser) audioPlayer.seekTo(progress);
                audioSeekPosition = progress;
                audioPositionText.setText(convert(audioPlayer.getCurrentPosition()));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                audioHandler.removeCallbacks(audioUpdateTask);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                updateProgressBar1();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 10) {
            if (resultCode == RESULT_OK) {
                data.getStringExtra("path");
            }
        }
        // Request 20 comes from the audio button, which opens AudioListActivity; its "path" extra
        // is the audio file to play with the video.
        if (requestCode == 20) {
            if (resultCode == RESULT_OK) {
                this.ppath = data.getStringExtra("path");
                this.pathofmp3 = this.ppath;
                this.containsvideo = true;
                this.linear.setVisibility(View.INVISIBLE);
                // getInit must run before the next lines because it is what looks up fileNameText.
                getInit();
                // Keeps the text after the last slash, so "a/b/song.mp3" gives "song.mp3"; with no
                // slash, -1 + 1 = 0 keeps the whole path.
                this.filename2 = this.pathofmp3.substring(this.pathofmp3.lastIndexOf("/") + 1);
                this.fileNameText.setText(this.filename2);
                this.fileNameLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Only the play button is handled; onCreate registers this activity as its listener.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.playButton:
                updatePlayPause();
                return;
        }


    }

    /**
     * Completion listener for the audio player set in getInit.
     */
    public void onCompletion(MediaPlayer mediaPlayer) {
        Toast.makeText(this, "Finish", Toast.LENGTH_SHORT).show();
    }

    /**
     * Output goes to the folder saved under "changed_loc" in the "location" preferences, or to
     * "AudioVideoMixer" on external storage. A temp subfolder is created and stale temp files are
     * deleted before the layout is built.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.progressDialog = new ProgressDialog(this);

        SharedPreferences preferences = getSharedPreferences("location", Context.MODE_PRIVATE);
        this.location = preferences.getString("changed_loc", Environment.getExternalStorageDirectory() + "/AudioVideoMixer");
        File file_Tem = new File(this.location + "/" + "temp");

        if (!file_Tem.exists()) {
            file_Tem.mkdirs();
        }

        this.file_temp = new File(this.location + "/" + "temp" + File.separator + "temp" + ".mp4");
        if (this.file_temp.exists()) this.file_temp.delete();

        this.audio_temp = new File(this.location + "/" + "temp" + File.separator + "audio_temp.mp3");
        if (this.audio_temp.exists()) this.audio_temp.delete();

        String outputDir = this.location;
        createDirIfNotExists(outputDir);

        // Whole seconds since the epoch, appended to the video title to name the output; for
        // example, title "clip" and timestamp 123 give "clip123.mp4".
        String timestamp = Long.valueOf(System.currentTimeMillis() / 1000L).toString();

        // Index into AlbumWiseVideos_2.videos; with -1 (no extra) or a null list, no video, bars
        // or listeners are set up.
        this.position = getIntent().getIntExtra("position", -1);

        setContentView(R.layout.activity_video__cutter);
        findViewById(R.id.audio).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                startActivityForResult(new Intent(Video_Cutter.this, AudioListActivity.class), 20);
            }
        });
        this.fileNameLayout = ((RelativeLayout) findViewById(R.id.fileNameLayout));
        this.linear = ((LinearLayout) findViewById(R.id.mylinear1));
        this.videoView = ((VideoView) findViewById(R.id.videoView));
        this.videoSeekBar = ((SeekBar) findViewById(R.id.videoSeekBar));
        this.seekBarLayout = ((RelativeLayout) findViewById(R.id.seekBarLayout));
        this.playPauseButton = ((ImageButton) findViewById(R.id.playButton));
        this.startTimeText = ((TextView) findViewById(R.id.starttext));
        this.endTimeText = ((TextView) findViewById(R.id.endtext));
        this.min_dur1 = ((TextView) findViewById(R.id.min_duration));
        this.tvvideoname = ((TextView) findViewById(R.id.videoName));
        audioPositionText = ((TextView) findViewById(R.id.textPosition));
        this.toolbar = ((Toolbar) findViewById(R.id.my_awesome_toolbar));
        this.toolbar.setTitle(getResources().getString(R.string.remove_Audio));
        setSupportActionBar(this.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        if (this.position != -1) {
            if (AlbumWiseVideos_2.videos != null) {
                this.vid_dur = ((int) ((Video) AlbumWiseVideos_2.videos.get(this.position)).getDuration());
                this.video_path = ((Video) AlbumWiseVideos_2.videos.get(this.position)).getMoviePath();
                this.video_name = ((Video) AlbumWiseVideos_2.videos.get(this.position)).getTitle();
                this.tvvideoname.setText(this.video_name);

                this.outputPath = outputDir + File.separator + this.video_name + timestamp + ".mp4";
                ((Video) AlbumWiseVideos_2.videos.get(this.position)).getMimeType().split("\\/");
                this.videoView.setVideoPath(this.video_path);
                this.videoView.start();
                this.videoView.pause();

                if (!this.videoView.isPlaying()) {
                    this.playPauseButton.setBackground(getResources().getDrawable(R.drawable.button_play));
                }

                // Keeps the VideoView's player so updatePlayPause can set its volume.
                this.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        videoPlayer = mediaPlayer;
                    }
                });
                this.sourcePath = this.video_path;
                this.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        playPauseButton.setBackgroundResource(R.drawable.button_play);
                        if (audioPlayer != null)
                            audioPlayer.pause();
                        paused = true;
                    }
                });
                this.playPauseButton.setOnClickListener(this);

                this.videoSeekBar.setProgress(0);
                this.videoSeekBar.setMax(this.vid_dur);
                updateProgressBar();

                this.videoSeekBar.setOnSeekBarChangeListener(this);

                // The range bar spans the whole video and starts fully selected, so an untouched
                // trim keeps the full length; for example, vid_dur 65000 gives durationString
                // "00:01:05.000".
                this.seekBar = new RangeSeekBar(0, this.vid_dur, this);
                this.seekBarLayout.addView(this.seekBar);
                this.seekBar.setOnRangeSeekBarChangeListener(this);
                this.endTime = this.vid_dur;
                this.startTime = 0;
                this.startTimeText.setText("00:00:00");
                this.endTimeText.setText(convert(this.vid_dur));
                this.min_dur1.setText("00:00:00");
                this.startTimeString = "00:00:00";
                this.durationString = convert2(this.vid_dur);
            }
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.meu_done, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Both refresh loops are removed so they stop reading the players, then audioPlayer is
     * released; the video is paused only when audio was playing.
     */
    protected void onDestroy() {
        super.onDestroy();
        videoHandler.removeCallbacks(videoUpdateTask);
        audioHandler.removeCallbacks(audioUpdateTask);
        if (this.audioPlayer != null && (this.audioPlayer.isPlaying())) {
            this.audioPlayer.pause();
            this.audioPlayer.release();
            if (this.videoView.isPlaying()) {
                this.videoView.pause();
            }
        } else if (this.audioPlayer != null) {
            this.audioPlayer.release();
        }
    }

    /**
     * Done pauses a playing preview through updatePlayPause, which takes its pause branch while
     * the video plays, then runs a new FfmpegTask on every press. Home acts as back.
     */
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        super.onOptionsItemSelected(menuItem);
        switch (menuItem.getItemId()) {
            default:
                return true;
            case R.id.action_done:
                if (videoView.isPlaying()) {
                    updatePlayPause();
                }
                ffmpegTask = new FfmpegTask(this);
                ffmpegTask.execute();
                return true;
            case android.R.id.home:
                onBackPressed();
                return true;


        }
    }

    /**
     * The video is paused here only when an audio file is also playing.
     */
    protected void onPause() {
        super.onPause();
        if (this.audioPlayer != null && this.audioPlayer.isPlaying()) {
            this.audioPlayer.pause();
            if (this.videoView.isPlaying()) {
                this.videoView.pause();
            }
        }
    }

    /**
     * The handler is empty, so dragging the video seek bar does not move playback; when the drag
     * ends, the restarted refresh sets the bar back to the playback position.
     */
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    /**
     * A new start seeks the preview to it; a new end seeks to one second before it, so 12500 ms
     * previews from 11500. The seek bar marks the start as secondary progress.
     */
    @Override
    public void onRangeSeekBarValuesChanged(RangeSeekBar rangeSeekBar, Integer startTime, Integer endTime) {
        if (this.startTime != startTime) {
            this.startTime = startTime;
            this.videoView.seekTo(this.startTime);
            this.min_dur1.setText(convert(startTime));
        }
        if (this.endTime != endTime) {
            this.endTime = endTime;
            this.videoView.seekTo(this.endTime - 1000);
            this.endTimeText.setText(convert(endTime));
        }
        videoSeekBar.setSecondaryProgress(startTime);
        startTimeString = convert2(startTime);
        // The ffmpeg duration is end minus start. For example, 2000 to 12500 ms gives
        // "00:00:10.500".
        durationString = convert2(endTime - startTime);
        videoSeekBar.setProgress(startTime);
    }

    /**
     * Returning to the activity shows the play icon again.
     */
    protected void onRestart() {
        super.onRestart();
        this.playPauseButton.setBackground(getResources().getDrawable(R.drawable.button_play));
    }

    public void onResume() {
        super.onResume();
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
        this.videoHandler.removeCallbacks(videoUpdateTask);
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
        updateProgressBar();

    }

    /**
     * Sets the audio bar to the current audio position and reposts seekUpdateTask one second
     * later.
     */
    public void seekUpdation1() {
        audioSeekBar.setProgress(audioPlayer.getCurrentPosition());
        audioHandler.postDelayed(seekUpdateTask, 1000);
    }

    /**
     * Starts the 500 ms video refresh loop; it is called from onCreate and when a video seek bar
     * drag ends.
     */
    public void updateProgressBar() {
        videoHandler.postDelayed(videoUpdateTask, 500);
    }

    public void updateProgressBar1() {
        audioHandler.postDelayed(audioUpdateTask, 100);
    }

    /**
     * onPreExecute runs on the UI thread and builds the controller and a non-cancelable progress
     * dialog with a cancel button. doInBackground only starts the worker thread and returns, so
     * onPostExecute runs before the trim ends; the dialog is closed later by ShellCallbackHandler.
     */
    private static class FfmpegTask extends AsyncTask<String, Long, String> {
        final Video_Cutter activity;

        private FfmpegTask(Video_Cutter activity) {
            this.activity = activity;
        }

        @Override
        protected String doInBackground(String... params) {
            this.activity.ffmpegJobTrimOnly();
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
                this.activity.trimmer = new FfmpegController(this.activity);
            } catch (IOException e) {
                e.printStackTrace();
            }
            this.activity.progressDialog = new ProgressDialog(this.activity);
            this.activity.progressDialog.setMessage(this.activity.getResources().getString(R.string.cutting_file));
            this.activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            this.activity.progressDialog.setCancelable(false);
            // Cancel closes the dialog, kills the ffmpeg process if one is running and deletes any
            // partly written output file.
            this.activity.progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, this.activity.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    activity.progressDialog.dismiss();

                    if (activity.trimmer.process != null) {
                        activity.trimmer.process.destroy();
                    }

                    if ((new File(activity.outputPath).exists()))
                        new File(activity.outputPath).delete();
                }
            });
            this.activity.progressDialog.show();
        }
    }

    /**
     * Receives the controller's events: shellOut passes each output chunk to getAudioJobProgress,
     * and processComplete handles the exit code. Only exit code 0 leads to the media scan and to
     * MyVideoList.
     */
    private static class ShellCallbackHandler
            implements ShellUtils.ShellCallback {
        final Video_Cutter activity;

        private ShellCallbackHandler(Video_Cutter activity) {
            this.activity = activity;
        }

        public void processComplete(final int exitCode) {
            if (exitCode == 0) {
                if (this.activity != null) {
                    // JELLY_BEAN_MR2 is API 18 and KITKAT is 19, so API 19 and up sends the file
                    // scan broadcast and API 18 and below sends the media-mounted broadcast,
                    // exactly one of the two.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        Intent scanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(new File(this.activity.outputPath)));
                        this.activity.sendBroadcast(scanIntent);
                    }
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                        Intent mountedIntent = new Intent("android.intent.action.MEDIA_MOUNTED", Uri.parse("file://" + Environment.getExternalStorageDirectory()));
                        this.activity.sendBroadcast(mountedIntent);
                    }
                    MediaScannerConnection.scanFile(this.activity.getApplicationContext(), new String[]{this.activity.outputPath.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            activity.progressDialog.dismiss();
                            // The other list screens and this activity are finished before
                            // MyVideoList opens, so back does not return to them.
                            activity.runOnUiThread(new Runnable() {
                                public void run() {
                                    Intent videoListIntent = new Intent(activity, MyVideoList.class);
                                    if (Video_Folder_2.videofolder2 != null) {
                                        Video_Folder_2.videofolder2.finish();
                                    }
                                    if (AlbumWiseVideos_2.awv != null) {
                                        AlbumWiseVideos_2.awv.finish();
                                    }
                                    activity.finish();
                                    activity.startActivity(videoListIntent);
                                }
                            });

                        }
                    });
                }
            }
        }

        /**
         * When the process did not start, the progress dialog is dismissed.
         */
        public void processNotStartedCheck(boolean started) {
            if ((started == false) && (this.activity != null)) {
                this.activity.runOnUiThread(new Runnable() {
                    public void run() {
                    }
                });
                this.activity.progressDialog.dismiss();
            }
        }

        public void shellOut(String output) {
            this.activity.getAudioJobProgress(output);
        }
    }

}

/*
 * Plays one audio file, lets the user mark a start and end on a range bar, and trims that span to
 * a new MP3. onCreate takes the input either from the audio_path_from_videoview extra or from the
 * musicItems entry at the position extra. It builds the output path under the saved folder and
 * wires the seek bar, range bar and time labels. initAudio starts playback once RECORD_AUDIO is
 * granted. The range bar keeps startPosition, endPosition and the two ffmpeg time strings in step;
 * the done item runs FfmpegTrimAsync, which calls ffmpegJob, and AudioJobCallback feeds output
 * back through getAudioJobProgress.
 */
package com.evnelia.maker.cutter;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AudioPlayer extends AppCompatActivity implements MediaPlayer.OnCompletionListener, View.OnClickListener,
        SeekBar.OnSeekBarChangeListener, RangeSeekBar.OnRangeSeekBarChangeListener<Integer> {

    /**
     * Replaced by FfmpegTrimAsync before each trim; AudioJobCallback dismisses it, at times from
     * the worker or scanner thread.
     */
    ProgressDialog progressDialog;
    Handler uiHandler = new Handler();
    /**
     * Carries mUpdateTimeTask; created with the activity on the main thread, so the task runs
     * there and can touch views.
     */
    Handler playbackHandler = new Handler();
    TextView currentTimeView;
    ImageButton playButton;
    SeekBar progressSeekBar;
    private int duration;
    private int num;
    /**
     * Set by onCompletion when playback reaches the end of the file; the next play press clears it
     * and restarts from startPosition.
     */
    private boolean finish = false;
    private RelativeLayout seekBarLayout;
    private Button trim;
    private Toolbar toolbar;
    private Visualizer mVisualizer;
    /**
     * Polled every 100 ms on playbackHandler. It moves the progress bar and time label, and pauses
     * playback once the position reaches endPosition. It keeps rescheduling itself, even when
     * paused and while mediaPlayer is still null (waiting for the permission dialog), until
     * onDestroy removes it.
     */
    private Runnable mUpdateTimeTask = new Runnable() {
        @Override
        public void run() {
            playbackHandler.postDelayed(this, 100);
            if (mediaPlayer != null) {
                int progress = mediaPlayer.getCurrentPosition();
                progressSeekBar.setProgress(progress);
                currentTimeView.setText(convertshow(mediaPlayer.getCurrentPosition()));
                // An endPosition of 0 means no end bound; otherwise reaching or passing it pauses,
                // e.g. end 30000 ms with the position at 30040 ms pauses and shows the play icon.
                if (endPosition != 0 && (endPosition == mediaPlayer.getCurrentPosition()
                        || endPosition < mediaPlayer.getCurrentPosition())) {
                    mediaPlayer.pause();

                    playButton.setBackgroundResource(R.drawable.playb);
                }
            }
        }
    };
    MediaPlayer mediaPlayer;
    /**
     * Selection start in milliseconds, taken from the range bar's left thumb; 0 until the bar is
     * moved.
     */
    int startPosition;
    /**
     * Selection end in milliseconds; onCreate sets it to the full duration and the range bar's
     * right thumb updates it.
     */
    int endPosition;
    String inputPath;
    /**
     * HH:MM:SS.mmm strings from convert, passed to the trimmer as the start offset and the length
     * to keep.
     */
    String startTimeText;
    String selectionDurationText;
    String outputPath;
    /**
     * Latest time= value from ffmpeg's output, rounded to whole seconds by getTotSeconds.
     */
    int processedSeconds;
    /**
     * Built by FfmpegTrimAsync.onPreExecute; its process field is what the dialog's cancel button
     * destroys.
     */
    FfmpegController audioTrimmer = null;
    VisualizerView visualizerView;
    private String filename2;                             //saved the input file name(as separated) in for showing purpose
    private TextView tvvideoname;
    /**
     * True when the input came from the video-view extra; AudioJobCallback uses it to return a
     * result instead of opening the list.
     */
    boolean fromVideoView = false;
    private String location;
    private int MY_PERMISSIONS_REQUEST_READ_CONTACTS;
    private String name;
    private TextView min_dur1;
    TextView endTimeView;
    private int position_of_music;
    private int audio_min_prog;
    private FfmpegTrimAsync ffmpegTrimAsync;
    private boolean trimonlymode;
    private int totSeconds;
    private RangeSeekBar seekBar;
    private Runnable mUpdateTimeTask1 = new Runnable() {

        @Override
        public void run() {
            int progress = mediaPlayer.getCurrentPosition();
            endTimeView.setText(convertshow(endPosition));
            ((SeekBar) null).setProgress(progress);

            uiHandler.postDelayed(this, 100);
            if (endPosition != 0 && (endPosition == mediaPlayer.getCurrentPosition()
                    || endPosition < mediaPlayer.getCurrentPosition())) {
                mediaPlayer.pause();
                playButton.setBackgroundResource(R.drawable.playb);
            }
        }
    };

    /**
     * Creates path and any missing parent folders when it does not exist yet.
     */
    public static boolean createDirIfNotExists(String path) {
        boolean ret = true;

        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return ret;
    }

    /**
     * The trim runs on its own thread. Looper.prepare gives that thread a message queue, which
     * quits once the trim call returns.
     */
    final void ffmpegJob() {
        new Thread(new Runnable() {
            public void run() {
                Looper.prepare();
                ShellUtils.ShellCallback cb = new AudioJobCallback(AudioPlayer.this);
                // Blocks this thread for the whole trim; the start and length strings are read
                // once, here, so later range changes do not affect a running job.
                audioTrimmer.audioplayerTrimAudio(new File(inputPath), new File(outputPath), cb,
                        startTimeText, selectionDurationText);
                // The trim and its callbacks have run on this thread, so the looper quits and
                // loop() returns: the thread ends with the job.
                Looper.myLooper().quit();
                Looper.loop();
            }
        }).start();
    }

    /**
     * Called for each ffmpeg output line on the worker thread. A Duration line sets totSeconds and
     * a time= line sets processedSeconds. After any Duration line has been seen, every line posts
     * a dialog update whose maximum is the selection length in seconds, e.g. a 12500 to 42500 ms
     * selection gives 30, and whose progress is processedSeconds.
     */
    final void getAudioJobProgress(String line) {
        // Groups are hours, minutes, seconds and hundredths, as in Duration: 00:03:25.48.
        Pattern duration = Pattern.compile("Duration: (..):(..):(..)\\.(..)");
        Matcher m1 = duration.matcher(line);
        if (m1.find()) {
            totSeconds = getTotSeconds(m1);
        }
        Pattern time = Pattern.compile("time=(..):(..):(..)\\.(..)");
        Matcher m2 = time.matcher(line);
        if (m2.find()) {
            processedSeconds = getTotSeconds(m2);
        }
        if (totSeconds != 0) {
            runOnUiThread(new Runnable() {
                public void run() {
                    int duration = (endPosition - startPosition) / 1000;
                    progressDialog.setMax(duration);
                    progressDialog.setProgress(processedSeconds);
                }
            });

        }
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private int getTotSeconds(Matcher m1) {
        int hours = Integer.parseInt(m1.group(1));
        int mins = Integer.parseInt(m1.group(2));
        int secs = Integer.parseInt(m1.group(3));
        int centisecs = Integer.parseInt(m1.group(4));
        double sum = TimeUnit.HOURS.toSeconds(hours) + TimeUnit.MINUTES.toSeconds(mins) + secs;
        int totalSecs = (int) sum;
        if (centisecs > 50) totalSecs++;
        return totalSecs;
    }

    /**
     * MediaPlayer.create returns null when the file cannot be opened or prepared, which ends the
     * screen with a toast. On success playback starts at once and selectionDurationText is reset
     * to the player's full length.
     */
    private void initAudio() {
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        mediaPlayer=MediaPlayer.create(this,Uri.fromFile(new File(inputPath)));
        if(mediaPlayer!=null) {
            setupVisualizerFxAndUI();
            mVisualizer.setEnabled(true);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.start();
            playButton.setBackgroundResource(R.drawable.pauseb);
            selectionDurationText = convert(mediaPlayer.getDuration());
        } else {
            finish();
            Toast.makeText(this, "Corrupted File", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Captures waveform bytes only (the FFT flag is false) from the player's audio session at the
     * largest capture size, at half the maximum rate, and hands each capture to visualizerView.
     */
    private void setupVisualizerFxAndUI() {
        mVisualizer = new Visualizer(mediaPlayer.getAudioSessionId());
        mVisualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
        mVisualizer.setDataCaptureListener(
                new Visualizer.OnDataCaptureListener() {
                    public void onWaveFormDataCapture(Visualizer visualizer, byte[] bytes,
                                                      int samplingRate) {
                        visualizerView.updateVisualizer(bytes);

                    }

                    public void onFftDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {
                    }
                }, Visualizer.getMaxCaptureRate() / 2, true, false);
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public String convert(long millis) {
        int hrs = (int) TimeUnit.MILLISECONDS.toHours(millis) % 24;
        int min = (int) TimeUnit.MILLISECONDS.toMinutes(millis) % 60;
        int sec = (int) TimeUnit.MILLISECONDS.toSeconds(millis) % 60;
        int milli = (int) (millis % 1000);
        return String.format(Locale.ENGLISH, "%02d:%02d:%02d.%03d", hrs, min, sec, milli);
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public String convertshow(long millis) {
        int hours = (int) TimeUnit.MILLISECONDS.toHours(millis) % 24;
        int mins = (int) TimeUnit.MILLISECONDS.toMinutes(millis) % 60;
        int secs = (int) TimeUnit.MILLISECONDS.toSeconds(millis) % 60;
        return String.format("%02d:%02d:%02d", hours, mins, secs);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // At or past endPosition, or after the file ended, play restarts from startPosition;
            // otherwise the button toggles between pause and play.
            case R.id.playButton: {
                if (endPosition == mediaPlayer.getCurrentPosition() || endPosition < mediaPlayer.getCurrentPosition()) {
                    finish = false;
                    mediaPlayer.seekTo(startPosition);
                    mediaPlayer.start();
                    playButton.setBackgroundResource(R.drawable.pauseb);
                    mVisualizer.setEnabled(true);
                } else if (finish) {
                    finish = false;
                    mediaPlayer.seekTo(startPosition);
                    mediaPlayer.start();
                    playButton.setBackgroundResource(R.drawable.pauseb);
                } else {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        playButton.setBackgroundResource(R.drawable.playb);
                        mVisualizer.setEnabled(false);
                    } else {
                        // Resuming from pause seeks to startPosition, so playback starts over at
                        // the selection start rather than where it stopped.
                        mediaPlayer.seekTo(startPosition);
                        mediaPlayer.start();
                        playButton.setBackgroundResource(R.drawable.pauseb);
                        mVisualizer.setEnabled(true);
                    }
                }
            }
            break;

            case R.id.trim:
                break;
        }

    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        finish = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_player);
        toolbar = (Toolbar) findViewById(R.id.toolbarw);
        toolbar.setTitle(getResources().getString(R.string.ffmpeg_err_trim));
        setSupportActionBar(toolbar);
        // Output folder from the location preferences, defaulting to AudioVideoMixer on external
        // storage; it is created before any output path is built from it.
        location = getSharedPreferences("location", Context.MODE_PRIVATE)
                .getString("changed_loc", Environment.getExternalStorageDirectory() + "/AudioVideoMixer");
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setHomeButtonEnabled(true);
            ab.setDisplayHomeAsUpEnabled(true);
        }
        createDirIfNotExists(location);
        progressDialog = new ProgressDialog(this);
        // The duration of a video-view input is read by preparing a separate MediaPlayer, which is
        // then released; if the file cannot be opened or prepared, the screen closes with a toast.
        if (getIntent().getStringExtra("audio_path_from_videoview") != null) //input from videoview
        {
            inputPath = getIntent().getStringExtra("audio_path_from_videoview");
            fromVideoView = true;
            MediaPlayer mp = new MediaPlayer();
            FileInputStream fs = null;
            try {
                fs = new FileInputStream(new File(inputPath));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                mp.release();
                finish();
                Toast.makeText(this, "Corrupted File", Toast.LENGTH_SHORT).show();
                return;
            }
            // getFD and close only probe the opened stream; a failure here is logged and setup
            // continues.
            try {
                fs.getFD();
                fs.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                // A failure to set the data source is only logged, and setup goes on to prepare.
                mp.setDataSource(inputPath);
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                mp.prepare();
            } catch (IOException e) {
                e.printStackTrace();
                mp.release();
                finish();
                Toast.makeText(this, "Corrupted File", Toast.LENGTH_SHORT).show();
                return;
            }
            duration = mp.getDuration();
            mp.release();

        } else if (AudioListActivity_2.musicItems != null) {
            // For list input the duration comes from the musicItems entry at the position extra.
            duration = (int) AudioListActivity_2.musicItems.get(getIntent().getIntExtra("position", -1)).getDuration();
        } else {
            // The list is gone (the process was recreated), so there is nothing to play.
            finish();
            return;
        }
        // The initial selection covers the whole file, from 0 for duration milliseconds.
        startTimeText = "00:00:00.000";
        selectionDurationText = convert(duration);


        if (getIntent().getStringExtra("audio_path_from_videoview") != null) {
            // The output name is the input file name plus the current time in whole seconds, e.g.
            // song.mp3 with id 12345 becomes song.mp312345.mp3.
            String id = Long.valueOf(System.currentTimeMillis() / 1000).toString();
            name = (new File(inputPath)).getName();
            outputPath  = location
                    +File.separator
                    +name+id+".mp3";
            filename2 = inputPath.substring(inputPath.lastIndexOf("/") + 1);
            tvvideoname = findViewById(R.id.videoname);
            tvvideoname.setText(filename2);
            //intialize seekbar,text,buttons etc.....
            progressSeekBar= (SeekBar) findViewById(R.id.seekBar);
            visualizerView = (VisualizerView) findViewById(R.id.myvisualizerview);
            playButton = (ImageButton) findViewById(R.id.playButton);
            seekBarLayout = (RelativeLayout) findViewById(R.id.seekBarLayout);
            playButton.setOnClickListener(this);
            progressSeekBar.setProgress(0);
            progressSeekBar.setMax(duration);
            updateProgressBar();
            progressSeekBar.setOnSeekBarChangeListener(this);
            // The range bar spans 0 to duration milliseconds, and its changes reach
            // onRangeSeekBarValuesChanged.
            seekBar = new RangeSeekBar(0,duration, this);
            seekBarLayout.addView(seekBar);
            seekBar.setOnRangeSeekBarChangeListener(this);
            endPosition = duration;
            endTimeView = (TextView) findViewById(R.id.max_dur);
            min_dur1=(TextView)findViewById(R.id.min_dur);
            currentTimeView = (TextView) findViewById(R.id.currenttime);
            endTimeView.setText(convertshow(duration));
            min_dur1.setText("00:00:00");
            currentTimeView.setText("00:00:00");
        } else if (AudioListActivity_2.musicItems != null) {

            position_of_music = getIntent().getIntExtra("position", -1);
            name=AudioListActivity_2.musicItems.get(position_of_music).getTitle();
            // Only the title up to its first dot names the output, so my.song.mp3 becomes my.
            name=name.split("\\.")[0];
            String id = Long.valueOf(System.currentTimeMillis() / 1000).toString();
            outputPath  = location
                    +File.separator
                    +name+id+".mp3";
            inputPath = AudioListActivity_2.musicItems.get(position_of_music).getmusicPath();
            filename2 = inputPath.substring(inputPath.lastIndexOf("/") + 1);
            tvvideoname = findViewById(R.id.videoname);
            tvvideoname.setText(filename2);
            duration = (int) AudioListActivity_2.musicItems.get(position_of_music).getDuration();
            progressSeekBar = (SeekBar) findViewById(R.id.seekBar);
            visualizerView = (VisualizerView) findViewById(R.id.myvisualizerview);
            playButton = (ImageButton) findViewById(R.id.playButton);
            seekBarLayout = (RelativeLayout) findViewById(R.id.seekBarLayout);
            playButton.setOnClickListener(this);
            progressSeekBar.setProgress(0);
            progressSeekBar.setMax(duration);
            updateProgressBar();
            progressSeekBar.setOnSeekBarChangeListener(this);
            seekBar = new RangeSeekBar(0,duration, this);
            seekBarLayout.addView(seekBar);
            seekBar.setOnRangeSeekBarChangeListener(this);
            endPosition = duration;
            endTimeView = (TextView) findViewById(R.id.max_dur);
            min_dur1=(TextView)findViewById(R.id.min_dur);
            currentTimeView = (TextView) findViewById(R.id.currenttime);
            endTimeView.setText(convertshow(duration));
            min_dur1.setText("00:00:00");
            currentTimeView.setText("00:00:00");
        }

        // From API 23, RECORD_AUDIO and WRITE_EXTERNAL_STORAGE are requested at run time under
        // code 9, and initAudio then waits for onRequestPermissionsResult; earlier versions start
        // playback at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            int permissionCheck = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.RECORD_AUDIO);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.shouldShowRequestPermissionRationale
                        (this, Manifest.permission.RECORD_AUDIO);
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        9);
            } else {
                initAudio();

            }
        }
        else{
            initAudio();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_splitaudio, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        // Stops polling, then releases the Visualizer before the player whose session it captures;
        // mediaPlayer is still null when permission was refused or create failed, so the block is
        // skipped then.
        super.onDestroy();
        playbackHandler.removeCallbacks(mUpdateTimeTask);
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                playButton.setBackgroundResource(R.drawable.playb);
            }
            mVisualizer.release();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            // Pauses playback and starts a trim of the current selection.
            case R.id.done:
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    playButton.setBackgroundResource(R.drawable.playb);
                }
                // A new task is built for each trim because an AsyncTask instance can be executed
                // only once.
                ffmpegTrimAsync=new FfmpegTrimAsync(this) ;
                ffmpegTrimAsync.execute();
                break;

            case android.R.id.home:
                onBackPressed();
                break;

        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            playButton.setBackgroundResource(R.drawable.playb);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Integer minValue, Integer maxValue) {
        if (startPosition != minValue) {
            mediaPlayer.seekTo(minValue);
            min_dur1.setText(convertshow(minValue));
        }
        if (endPosition != maxValue) {
            mediaPlayer.seekTo(maxValue-1000);
            endTimeView.setText(convertshow(maxValue));
        }
        startPosition = minValue;
        endPosition = maxValue;
        // Both the progress and the secondary progress of progressSeekBar jump to the selection
        // start.
        progressSeekBar.setSecondaryProgress(minValue);
        startTimeText = convert(minValue);
        selectionDurationText = convert(maxValue - minValue);
        progressSeekBar.setProgress(minValue);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 9: {
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    initAudio();
                } else {
                    AudioPlayer.this.finish();
                }
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Shows the play icon on return, matching the pause done in onPause.
        playButton.setBackground(getResources().getDrawable(R.drawable.playb));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Polling stops while the user drags the progress bar so the task does not move the thumb
        // under the finger; onStopTrackingTouch restarts it.
        playbackHandler.removeCallbacks(mUpdateTimeTask);

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        updateProgressBar();
    }

    /**
     * Queues one tick, after which the task reschedules itself; calling this while a chain is
     * already queued starts a second chain.
     */
    public void updateProgressBar() {
        playbackHandler.postDelayed(mUpdateTimeTask, 100);
    }

    public void updateProgressBar1() {
        playbackHandler.postDelayed(mUpdateTimeTask, 100);
    }

}

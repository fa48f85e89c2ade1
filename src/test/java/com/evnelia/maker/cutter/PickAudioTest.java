/*
 * Drives the pick-audio flow under Robolectric, handing each activity's result back by hand with
 * receiveResult. videoScreen walks CompressVideo's hub, a folder list and a video list to reach
 * the screen under test. That screen starts AudioListActivity for a result. The list then returns
 * an mp3 at once or starts AudioPlayer to trim the pick. Each result goes back to the screen that
 * asked for it. One test calls FfmpegController's two mixers directly and measures their audio
 * track with ffprobe. The last test checks how the picked audio's seek bar follows playback and
 * when it seeks.
 */
package com.evnelia.maker.cutter;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.jalmemex.msv.MaterialSearchView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.time.Duration;

import static com.evnelia.maker.cutter.CutAudioTest.drag;
import static com.evnelia.maker.cutter.CutAudioTest.menu;
import static com.evnelia.maker.cutter.CutAudioTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Picking audio for a video: the add-audio views, AudioListActivity and the trim through AudioPlayer. */
@RunWith(RobolectricTestRunner.class)
public class PickAudioTest {

    /**
     * Runs before every test, so each test starts from the same prepared host and the ffmpeg
     * install that the trim and mixer checks depend on.
     */
    @Before
    public void setUp() {
        Host.setUp();
        Host.installFfmpeg();
    }

    @Test
    public void trimmedAudioPlaysOverTheMutedVideo() {
        // The cutter is reached through the hub's video_cutter1 button, whose video list is
        // listVideos and whose rows are clicked on containerForOnclick.
        Video_Cutter cutter = (Video_Cutter) videoScreen(R.id.video_cutter1, R.id.listVideos, R.id.containerForOnclick);
        MediaPlayer video = new MediaPlayer();
        // The screen receives a player the test holds, so the volume check at the end can read
        // through the shadow whether the video was muted.
        shadowOf((VideoView) cutter.findViewById(R.id.videoView)).getOnPreparedListener().onPrepared(video);
        cutter.findViewById(R.id.audio).performClick();
        // The audio button starts the list for a result; it must come back under this same intent,
        // which receiveResult reuses below.
        IntentForResult pick = shadowOf(cutter).getNextStartedActivityForResult();
        assertEquals(20, pick.requestCode);

        AudioListActivity list = (AudioListActivity) Host.launch(pick.intent);
        menu(list, R.id.toolbar).performIdentifierAction(R.id.action_search, 0);
        ((EditText) ((MaterialSearchView) list.findViewById(R.id.search_view)).getChildAt(0)).setText("CHAR");
        ListView rows = list.findViewById(R.id.listview);
        assertEquals(1, rows(rows).size());
        // That row is not an mp3, so it goes to the trim player, started for a result under code
        // 33, instead of returning at once.
        rows.performItemClick(null, 0, 0);
        IntentForResult trim = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(33, trim.requestCode);

        AudioPlayer player = (AudioPlayer) Host.launch(trim.intent);
        // The range bar is the first child of seekBarLayout, not a view with its own id.
        RangeSeekBar bar = (RangeSeekBar) ((ViewGroup) player.findViewById(R.id.seekBarLayout)).getChildAt(0);
        // The thumbs move to a quarter and three quarters, keeping the middle half. The trim is
        // asserted to last 2 s, which matches 1 s to 3 s of a 4 s clip.
        drag(bar, 0, 0.25f);
        drag(bar, 1, 0.75f);
        menu(player, R.id.toolbarw).performIdentifierAction(R.id.done, 0);
        // The trim ends by finishing the player, so the test polls for that instead of idling a
        // fixed time.
        Host.waitFor(player::isFinishing);
        String trimmed = shadowOf(player).getResultIntent().getStringExtra("pathofeditedaudio");
        // The expected name is the source's name, ten digits, then .mp3. The path is the failure
        // message, so a mismatch shows the actual name.
        assertTrue(trimmed, new File(trimmed).getName().matches("charlie\\.m4a\\d{10}\\.mp3"));
        assertEquals(2.0, CutAudioTest.seconds(new File(trimmed)), 0.1);

        // Results travel back one hop at a time: player to list, which then finishes, then list to
        // cutter under the pick's intent.
        shadowOf(list).receiveResult(trim.intent, shadowOf(player).getResultCode(), shadowOf(player).getResultIntent());
        assertTrue(list.isFinishing());
        shadowOf(cutter).receiveResult(pick.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertEquals(new File(trimmed).getName(), ((TextView) cutter.findViewById(R.id.fileNameText)).getText().toString());
        cutter.findViewById(R.id.playButton).performClick();
        assertTrue(cutter.audioPlayer.isPlaying());
        assertEquals(0f, shadowOf(video).getLeftVolume(), 0f);
        // The picked audio plays at 0.75 left volume while the video's own player stays at 0.
        assertEquals(0.75f, shadowOf(cutter.audioPlayer).getLeftVolume(), 0f);
    }

    /** An mp3 goes back at once, without the player; here to ExtractAudio's add-audio view. */
    @Test
    public void mp3GoesBackAtOnce() {
        // ExtractAudio's screen comes from the audio_extract_1 button, with list VideoList and row
        // view container.
        ExtractAudio extract = (ExtractAudio) videoScreen(R.id.audio_extract_1, R.id.VideoList, R.id.container);
        extract.findViewById(R.id.rlaudio).performClick();
        IntentForResult pick = shadowOf(extract).getNextStartedActivityForResult();
        assertEquals(20, pick.requestCode);

        AudioListActivity list = (AudioListActivity) Host.launch(pick.intent);
        ListView rows = list.findViewById(R.id.listview);
        // Unfiltered, the list has three rows. The first is alpha.mp3, which the path check below
        // expects.
        assertEquals(3, rows(rows).size());
        // Clearing earlier starts means the null check below reflects only what the row tap
        // started.
        shadowOf(list).clearNextStartedActivities();
        rows.performItemClick(null, 0, 0);
        assertTrue(list.isFinishing());
        assertNull(shadowOf(list).getNextStartedActivity());
        Intent back = shadowOf(list).getResultIntent();
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Music/alpha.mp3").getPath(), back.getStringExtra("path"));

        shadowOf(extract).receiveResult(pick.intent, shadowOf(list).getResultCode(), back);
        assertEquals("alpha.mp3", ((TextView) extract.findViewById(R.id.tvaudiomame)).getText().toString());
        extract.findViewById(R.id.play_button).performClick();
        assertTrue(extract.audioPlayer.isPlaying());
    }

    /** The hub button's folder list, its first folder, then its first video's screen. */
    private static Activity videoScreen(int button, int videoList, int rowContainer) {
        Activity hub = Robolectric.buildActivity(CompressVideo.class).setup().get();
        hub.findViewById(button).performClick();
        Activity folders = Host.next(hub);
        ListView albums = folders.findViewById(R.id.photo_album_list);
        Host.waitFor(() -> albums.getAdapter() != null && albums.getAdapter().getCount() > 0);
        albums.performItemClick(null, 0, 0);
        Activity videos = Host.next(folders);
        ListView list = videos.findViewById(videoList);
        Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        list.getAdapter().getView(0, null, list).findViewById(rowContainer).performClick();
        return Host.next(videos);
    }

    /**
     * The mixers put a second track with the video's own audio: amix's [out] is the output's audio,
     * as long as the longer input (here the video, 3 s cut and 4 s whole, against 2 s and 3 s of music).
     */
    @Test
    public void mixersWriteTheMixedAudio() throws IOException {
        File video = new File(Environment.getExternalStorageDirectory(), "Movies/Holiday/beach.mp4");
        ArrayList<String> music = new ArrayList<>(Arrays.asList(new File(Environment.getExternalStorageDirectory(), "Music/alpha.mp3").getPath()));
        FfmpegController controller = new FfmpegController(RuntimeEnvironment.getApplication());
        // The callback drops all shell output; only the exit value and the probed file are
        // checked.
        ShellUtils.ShellCallback quiet = new ShellUtils.ShellCallback() {
            public void processComplete(int i) {}
            public void processNotStartedCheck(boolean z) {}
            public void shellOut(String str) {}
        };
        for (int whole = 0; whole < 2; whole++) {
            File out = new File(RuntimeEnvironment.getApplication().getCacheDir(), "mixed" + whole + ".mp4");
            if (whole == 0) controller.audioVideoMixerOperationMixer(video, music, out, quiet, "00:00:00.000", "00:00:03.000", "00:00:00.000", "00:00:02.000");
            else controller.audioVideoMixerOperationMixer2(video, music, out, quiet, null, null, null, null);
            assertEquals(0, controller.process.exitValue());
            // ffprobe prints one line per audio stream, holding its duration in seconds; the first
            // line is parsed.
            assertEquals(3.0 + whole, Double.parseDouble(Host.run(Arrays.asList("ffprobe", "-v", "error", "-select_streams", "a",
                    "-show_entries", "stream=duration", "-of", "csv=p=0", out.getPath())).get(0)), 0.1);
        }
    }

    /** While the picked audio plays, its bar follows it every 100 ms without seeking it; a drag seeks it. */
    @Test
    public void audioBarFollowsPlaybackAndOnlyADragSeeks() {
        ExtractAudio extract = (ExtractAudio) videoScreen(R.id.audio_extract_1, R.id.VideoList, R.id.container);
        extract.findViewById(R.id.rlaudio).performClick();
        IntentForResult pick = shadowOf(extract).getNextStartedActivityForResult();
        AudioListActivity list = (AudioListActivity) Host.launch(pick.intent);
        ((ListView) list.findViewById(R.id.listview)).performItemClick(null, 0, 0);
        shadowOf(extract).receiveResult(pick.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        extract.findViewById(R.id.play_button).performClick();
        // One second of looper time lets playback advance before the timer is watched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        int[] seeks = {0};
        extract.audioPlayer.setOnSeekCompleteListener(mp -> seeks[0]++);
        extract.audioHandler.post(extract.mUpdateTimeTask1);
        // 550 ms gives the 100 ms update task about five runs. None of them may seek, and the bar
        // must stay within 100 ms of the player.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(550));
        assertEquals(0, seeks[0]);
        assertEquals(extract.audioPlayer.getCurrentPosition(), extract.audioSeekBar.getProgress(), 100);
        // The timer is stopped so it cannot move the bar during the drag below.
        extract.audioHandler.removeCallbacks(extract.mUpdateTimeTask1);

        SeekBar bar = extract.audioSeekBar;
        long t = SystemClock.uptimeMillis();
        // A real down, move and up sequence goes from a quarter to half of the bar's width. It
        // must produce exactly one seek, which lands on the bar's progress.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getWidth() / 4f, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, bar.getWidth() / 2f, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, bar.getWidth() / 2f, bar.getHeight() / 2f, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, seeks[0]);
        assertEquals(bar.getProgress(), extract.audioPlayer.getCurrentPosition(), 100);
    }
}

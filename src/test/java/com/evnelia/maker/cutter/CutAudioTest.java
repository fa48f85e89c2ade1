/*
 * Drive the audio cutter end to end under Robolectric, from the tools hub to the song list, the
 * player, the cut and the saved list. The phone's side comes from Host: sample media, the scanner
 * and a real ffmpeg binary. Other tests cover the player's life cycle: its release on close,
 * playback that starts after the permission dialog, replay after the end, and a start without its
 * list. The static helpers rows, menu, drag and seconds read the screens, move the range bar and
 * measure output with ffprobe, and AudioListTest uses rows and menu too.
 */
package com.evnelia.maker.cutter;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Cutting audio: the tools hub, the device's audio list, the player's range and ffmpeg's mp3. */
@RunWith(RobolectricTestRunner.class)
public class CutAudioTest {

    @Before
    public void setUp() {
        Host.setUp();
        // This must follow Host.setUp, which records the application flags that installFfmpeg puts
        // back.
        Host.installFfmpeg();
    }

    @Test
    public void cutsAudio() {
        Activity hub = Robolectric.buildActivity(CompressVideo.class).setup().get();
        hub.findViewById(R.id.audio_cutter).performClick();
        AudioListActivity_2 list = (AudioListActivity_2) Host.next(hub);
        ListView rows = list.findViewById(R.id.listview);
        // The rows are expected in title order, each with its duration and with the size that kb
        // formats from the copied file.
        assertEquals(Arrays.asList("alpha.mp3 00:00:03 " + kb("Music/alpha.mp3"), "bravo.mp3 00:00:05 " + kb("Music/bravo.mp3"),
                "charlie.m4a 00:00:04 " + kb("Music/charlie.m4a")), rows(rows));
        ((SearchView) menu(list, R.id.toolbar).findItem(R.id.action_search).getActionView()).setQuery("RAV", false);
        // "RAV" matches only bravo.mp3.
        assertEquals(1, rows(rows).size());
        // Position 0 of the filtered list is bravo.mp3.
        rows.performItemClick(null, 0, 0);

        AudioPlayer player = (AudioPlayer) Host.next(list);
        assertEquals("bravo.mp3", ((TextView) player.findViewById(R.id.videoname)).getText().toString());
        assertTrue(player.mediaPlayer.isPlaying());
        RangeSeekBar bar = (RangeSeekBar) ((ViewGroup) player.findViewById(R.id.seekBarLayout)).getChildAt(0);
        // bravo.mp3 lasts 5 s, so 0.2 of the track is 1000 ms and 0.8 is 4000 ms, which the checks
        // below read as 00:00:01 and 00:00:04.
        drag(bar, 0, 0.2f);
        drag(bar, 1, 0.8f);
        assertEquals("00:00:01", ((TextView) player.findViewById(R.id.min_dur)).getText().toString());
        assertEquals("00:00:04", ((TextView) player.findViewById(R.id.max_dur)).getText().toString());
        // Tapping done starts the cut, which runs through ffmpeg; Host.next below waits until the
        // following screen is started.
        menu(player, R.id.toolbarw).performIdentifierAction(R.id.done, 0);

        Activity saved = Host.next(player);
        assertTrue(player.isFinishing() && list.isFinishing());
        // Only .mp3 files are listed, and exactly one is expected, so a second output in this
        // folder would fail the test.
        File[] out = new File(Environment.getExternalStorageDirectory(), "AudioVideoMixer").listFiles((d, n) -> n.endsWith(".mp3"));
        assertEquals(1, out.length);
        // The name is the source's base name followed by exactly ten digits.
        assertTrue(out[0].getName(), out[0].getName().matches("bravo\\d{10}\\.mp3"));
        // The cut keeps 4 s − 1 s = 3 s, allowing 0.1 s either way.
        assertEquals(3.0, seconds(out[0]), 0.1);
        ListView savedRows = saved.findViewById(R.id.gridview);
        // The saved list sets its adapter only after loading, so the test waits for it.
        Host.waitFor(() -> savedRows.getAdapter() != null);
        assertEquals(out[0].getPath(), ((SavedAudio) savedRows.getAdapter().getItem(0)).getmusicPath());
    }

    /** Closing the player releases it and its 100 ms poll stops, not touching the released player. */
    @Test
    public void closingThePlayerReleasesIt() {
        ActivityController<AudioPlayer> screen = player();
        MediaPlayer media = screen.get().mediaPlayer;
        assertTrue(media.isPlaying());
        // As on a phone, a call on the released player throws.
        shadowOf(media).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        // Back is pressed, then the screen is taken through pause, stop and destroy, as Android
        // would on closing it.
        screen.get().onBackPressed();
        screen.pause().stop().destroy();
        // END is the state a MediaPlayer reaches once release() has been called.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(media).getState());
        // 500 ms lets about five 100 ms polls fall due; with ASSERT set, any call one of them made
        // on the released player would throw and fail the test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Playback that starts once the record permission is granted shows its time as it plays. */
    @Test
    public void progressShowsWhenPlaybackStartsAfterThePermissionDialog() {
        // With RECORD_AUDIO denied, the player cannot start playback on opening and has to ask for
        // the permission.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        AudioPlayer player = player().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Request code 9, with both permissions granted, stands for the user's answer to the
        // dialog.
        player.onRequestPermissionsResult(9, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // 2100 ms of playback shows as 00:00:02, and the progress bar, counted in milliseconds, is
        // expected to have reached at least 2000.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals("00:00:02", ((TextView) player.findViewById(R.id.currenttime)).getText().toString());
        assertTrue(player.progressSeekBar.getProgress() >= 2000);
    }

    /** Once the track has played to its end, play starts it again from the range start and the next tap pauses. */
    @Test
    public void afterTheEndPlayRestartsAndTheNextTapPauses() {
        AudioPlayer player = player().get();
        // Simulates the track playing to its end.
        shadowOf(player.mediaPlayer).invokeCompletionListener();
        player.findViewById(R.id.playButton).performClick();
        assertTrue(player.mediaPlayer.isPlaying());
        player.findViewById(R.id.playButton).performClick();
        assertFalse(player.mediaPlayer.isPlaying());
    }

    /** Opened from the list after the process was recreated (the list gone), the player closes instead of crashing. */
    @Test
    public void playerWithoutItsListCloses() {
        // With the shared list empty, the player is opened directly from an intent holding only
        // the position.
        AudioListActivity_2.musicItems = null;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AudioPlayer.class).putExtra("position", 1);
        assertTrue(Robolectric.buildActivity(AudioPlayer.class, intent).setup().get().isFinishing());
    }

    /** The device list's second song, bravo.mp3, opened in the player as Android would. */
    private static ActivityController<AudioPlayer> player() {
        // rows waits for the adapter before the click; in title order, position 1 is bravo.mp3.
        AudioListActivity_2 list = Robolectric.buildActivity(AudioListActivity_2.class).setup().get();
        ListView rows = list.findViewById(R.id.listview);
        rows(rows);
        rows.performItemClick(null, 1, 0);
        // started only takes the intent, so the caller gets the controller and can drive the
        // player's life cycle itself.
        return Robolectric.buildActivity(AudioPlayer.class, Host.started(list)).setup();
    }

    /** Each row's title, duration and size, as the list shows them once loaded. */
    static List<String> rows(ListView list) {
        Host.waitFor(() -> list.getAdapter() != null);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter build a new row for each position.
            ViewGroup row = (ViewGroup) list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.title)).getText() + " " + ((TextView) row.findViewById(R.id.duration)).getText()
                    + " " + ((TextView) row.findViewById(R.id.size)).getText());
        }
        return rows;
    }

    private static String kb(String sample) {
        // Size in KB with one decimal; ".0 " is removed, so 2560 bytes gives "2.5 KB" and 2048
        // gives "2 KB".
        return String.format("%.1f KB", new File(Environment.getExternalStorageDirectory(), sample).length() / 1024.0).replace(".0 ", " ");
    }

    /** The toolbar's menu once the screen has filled it. */
    static Menu menu(Activity activity, int toolbar) {
        // The screen may fill its menu after setup, so the test waits until it has items.
        Menu menu = ((Toolbar) activity.findViewById(toolbar)).getMenu();
        Host.waitFor(() -> menu.size() > 0);
        return menu;
    }

    /** Drags a finger along the bar from one fraction of its track to another. */
    static void drag(RangeSeekBar bar, float from, float to) {
        // r is 12 dp, taken as the inset at each end of the track and also used as the touch
        // height. With a width of 1000 px at density 1, 0.2 maps to 12 + 0.2 × 976 = 207.2 px.
        float r = 12 * bar.getResources().getDisplayMetrics().density;
        float a = r + from * (bar.getWidth() - 2 * r), b = r + to * (bar.getWidth() - 2 * r);
        long t = SystemClock.uptimeMillis();
        // Down at the start, a move at the midpoint 50 ms later and up at the target 100 ms after
        // the down, all within one gesture that began at t.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, a, r, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (a + b) / 2, r, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, b, r, 0));
    }

    /** The file's duration as ffprobe reads it. */
    static double seconds(File file) {
        // With keys and section names switched off, ffprobe prints only the duration in seconds,
        // on the first line.
        return Double.parseDouble(Host.run(Arrays.asList("ffprobe", "-v", "error", "-show_entries", "format=duration",
                "-of", "default=nw=1:nk=1", file.getPath())).get(0));
    }
}

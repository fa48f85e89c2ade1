package com.evnelia.maker.cutter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The video jobs run from CompressVideo's buttons through their screens with real ffmpeg, and the
 * rules they rest on: the time strings, the progress, cancel and ffmpeg's failures.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoJobsTest {

    /** Each screen's hub button, album list, row title, row container and menu item that runs it. */
    static final int[] PLAY = {R.id.video_cutter, R.id.listvideo, R.id.mediaTitle, R.id.mediaContainer, 0};
    static final int[] CUT = {R.id.video_cutter1, R.id.listVideos, R.id.title, R.id.containerForOnclick, R.id.action_done};
    static final int[] EXTRACT = {R.id.audio_extract_1, R.id.VideoList, R.id.video_title, R.id.container, R.id.ok};

    private final File storage = Environment.getExternalStorageDirectory();
    private final File ffmpeg = new File(RuntimeEnvironment.getApplication().getFilesDir(), "ffmpeg");

    @Before
    public void setUp() {
        Host.setUp();
        Host.installFfmpeg();
    }

    @Test
    public void playsAVideoOfAFolder() {
        Activity folders = folders(PLAY);
        ListView list = folders.findViewById(R.id.photo_album_list);
        assertEquals("(1) ", text(list, find(list, R.id.albumname, "Camera"), R.id.songcount));
        assertEquals("(2) ", text(list, find(list, R.id.albumname, "Holiday"), R.id.songcount));

        Activity album = tap(folders, R.id.photo_album_list, R.id.albumname, "Holiday", 0);
        ListView videos = album.findViewById(PLAY[1]);
        int row = find(videos, PLAY[2], "beach");
        File beach = new File(storage, "Movies/Holiday/beach.mp4");
        assertEquals(2, videos.getAdapter().getCount());
        assertEquals("00:00:04", text(videos, row, R.id.mediaDuration));
        assertEquals(AlbumWiseVideos.readableFileSize(beach.length()), text(videos, row, R.id.mediaSize));
        assertEquals(new SimpleDateFormat("MMMM dd, yyyy").format(new Date(beach.lastModified())),
                text(videos, row, R.id.mediadate));

        Activity player = tap(album, PLAY[1], PLAY[2], "beach", PLAY[3]);
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.videoView));
        assertEquals(beach.getPath(), video.getVideoPath());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }

    @Test
    public void cutsTheChosenRange() {
        Activity cutter = open(CUT, "Holiday", "beach");
        drag(cutter, 0, 1000);
        drag(cutter, 1, 3500);
        assertEquals("00:00:01", ((TextView) cutter.findViewById(R.id.min_duration)).getText().toString());
        shadowOf(cutter).clickMenuItem(CUT[4]);

        Activity list = Host.next(cutter);
        assertEquals(MyVideoList.class, list.getClass());
        File out = new File(output(cutter));
        assertTrue(out.getName().matches("beach\\d+\\.mp4") && out.getParent().equals(storage + "/AudioVideoMixer"));
        assertEquals(2.5, duration(out), 0.06);
        ListView rows = list.findViewById(R.id.listView);
        Host.waitFor(() -> rows.getAdapter() != null);
        assertEquals(out.getPath(), ((Video) rows.getAdapter().getItem(0)).getMoviePath());
    }

    @Test
    public void extractsTheChosenRangesAudio() {
        Activity extract = open(EXTRACT, "Holiday", "beach");
        drag(extract, 0, 1000);
        drag(extract, 1, 3500);
        shadowOf(extract).clickMenuItem(EXTRACT[4]);

        Activity list = Host.next(extract);
        assertEquals(MyAudioList.class, list.getClass());
        File out = new File(output(extract));
        assertTrue(out.getName().matches("beach\\d+\\.aac") && out.getParent().equals(storage + "/AudioVideoMixer"));
        assertEquals(2.5, duration(out), 0.06);
        ListView rows = list.findViewById(R.id.gridview);
        Host.waitFor(() -> rows.getAdapter() != null);
        assertEquals(out.getPath(), ((SavedAudio) rows.getAdapter().getItem(0)).getmusicPath());
    }

    /** ffmpeg's start and length carry milliseconds in their three-digit field. */
    @Test
    public void timeStringsCarryMilliseconds() {
        assertEquals("00:00:10.500", Robolectric.buildActivity(Video_Cutter.class).get().convert2(10500));
        assertEquals("01:01:05.040", Robolectric.buildActivity(ExtractAudio.class).get().convert2(3665040));
        assertEquals("00:00:02.005", Robolectric.buildActivity(AudioPlayer.class).get().convert(2005));
    }

    /**
     * With ffmpeg reading in real time (-re), the dialog follows its Duration and time= lines over
     * the range; Cancel stops ffmpeg, which ends on the signal, and deletes the partial file.
     */
    @Test
    public void cancelStopsFfmpegAndDeletesThePartialFile() throws IOException {
        Files.write(ffmpeg.toPath(), "#!/bin/sh\nexec /usr/bin/ffmpeg -re \"$@\"\n".getBytes());
        for (int[] screen : new int[][]{CUT, EXTRACT}) {
            Activity activity = open(screen, "Holiday", "beach");
            shadowOf(activity).clickMenuItem(screen[4]);
            ProgressDialog dialog = dialog(activity);
            Host.waitFor(() -> dialog.getProgress() >= 1);
            assertEquals(4, dialog.getMax());
            File out = new File(output(activity));
            assertTrue(out.exists());

            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            Process process = controller(activity).process;
            Host.waitFor(() -> !process.isAlive());
            assertEquals(255, process.exitValue());
            assertFalse(dialog.isShowing());
            assertFalse(out.exists());
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }

    /** An ffmpeg that can't start closes the dialog; ExtractAudio also asks to try again. */
    @Test
    public void ffmpegThatCannotStartClosesTheDialog() {
        assertTrue(ffmpeg.delete());
        for (int[] screen : new int[][]{CUT, EXTRACT}) {
            Activity activity = open(screen, "Holiday", "beach");
            shadowOf(activity).clickMenuItem(screen[4]);
            ProgressDialog dialog = dialog(activity);
            Host.waitFor(() -> !dialog.isShowing());
            assertEquals(screen == EXTRACT ? "Please try again" : null, ShadowToast.getTextOfLatestToast());
        }
    }

    /**
     * A source ffmpeg can't read leaves no output file, and the dialog stays up. Its progress then
     * shows nothing before a Duration line; after one it is in whole seconds, a fraction over .50
     * rounding up, out of the range's seconds.
     */
    @Test
    public void unreadableSourceAndTheProgressLines() throws IOException {
        File broken = new File(storage, "Movies/Broken/broken.mp4");
        broken.getParentFile().mkdirs();
        Files.write(broken.toPath(), "not a video".getBytes());
        ContentValues row = new ContentValues();
        row.put("_data", broken.getPath());
        row.put("duration", 3000);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row);
        for (int[] screen : new int[][]{CUT, EXTRACT}) {
            Activity activity = open(screen, "Broken", "broken");
            drag(activity, 0, 1000);
            shadowOf(activity).clickMenuItem(screen[4]);
            Host.waitFor(() -> controller(activity).process != null && !controller(activity).process.isAlive());
            assertTrue(controller(activity).process.exitValue() != 0);
            assertFalse(new File(output(activity)).exists());

            ProgressDialog dialog = dialog(activity);
            assertTrue(dialog.isShowing());
            progress(activity, "frame=   20 fps=0.0 q=-1.0 size=      40kB time=00:00:01.51 bitrate= 217.0kbits/s");
            assertEquals(0, dialog.getProgress());
            progress(activity, "  Duration: 00:00:04.01, start: 0.000000, bitrate: 183 kb/s");
            assertEquals(2, dialog.getMax());
            assertEquals(2, dialog.getProgress());
            progress(activity, "frame=   30 fps=0.0 q=-1.0 size=      60kB time=00:00:01.50 bitrate= 217.0kbits/s");
            assertEquals(1, dialog.getProgress());
        }
    }

    /** Opens the hub and taps the screen's button, which opens the folder list. */
    static Activity folders(int[] screen) {
        Activity hub = Robolectric.buildActivity(CompressVideo.class).setup().get();
        hub.findViewById(screen[0]).performClick();
        return Host.next(hub);
    }

    /** Through the folder list's row and the album's row to the screen the video opens. */
    static Activity open(int[] screen, String folder, String title) {
        Activity album = tap(folders(screen), R.id.photo_album_list, R.id.albumname, folder, 0);
        return tap(album, screen[1], screen[2], title, screen[3]);
    }

    /** Taps the list's row that shows the text (its container, if given) and opens what it starts. */
    static Activity tap(Activity from, int listId, int textId, String text, int containerId) {
        ListView list = from.findViewById(listId);
        int row = find(list, textId, text);
        View view = list.getAdapter().getView(row, null, list);
        if (containerId == 0) list.performItemClick(view, row, row);
        else view.findViewById(containerId).performClick();
        return Host.next(from);
    }

    /** Drags the range bar's thumb (0 the start, 1 the end) from where it is to the value, in ms. */
    static void drag(Activity screen, int thumb, int value) {
        RangeSeekBar<?> bar = (RangeSeekBar<?>) ((ViewGroup) screen.findViewById(R.id.seekBarLayout)).getChildAt(0);
        Host.waitFor(() -> bar.getWidth() > 0);
        float from = bar.normalizedToScreen(thumb == 0 ? bar.normalizedMinValue : bar.normalizedMaxValue);
        float to = bar.normalizedToScreen(value / bar.toValue(1).doubleValue());
        long now = SystemClock.uptimeMillis();
        float[] xs = {from, (from + to) / 2, to};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            bar.dispatchTouchEvent(MotionEvent.obtain(now, now + i, actions[i], xs[i], bar.getHeight() / 2f, 0));
        }
    }

    static ProgressDialog dialog(Activity screen) {
        return screen instanceof Video_Cutter ? ((Video_Cutter) screen).progressDialog : ((ExtractAudio) screen).progressDialog;
    }

    static FfmpegController controller(Activity screen) {
        return screen instanceof Video_Cutter ? ((Video_Cutter) screen).trimmer : ((ExtractAudio) screen).ffmpegController;
    }

    static String output(Activity screen) {
        return screen instanceof Video_Cutter ? ((Video_Cutter) screen).outputPath : ((ExtractAudio) screen).outputPath;
    }

    /** Hands the screen a line of ffmpeg's output, as the output reader does. */
    static void progress(Activity screen, String line) {
        if (screen instanceof Video_Cutter) ((Video_Cutter) screen).getAudioJobProgress(line);
        else ((ExtractAudio) screen).getAudioJobProgress(line);
    }

    /** The file's duration in seconds, as ffprobe measures it. */
    static double duration(File file) {
        return Double.parseDouble(Host.run(Arrays.asList("ffprobe", "-v", "error", "-show_entries", "format=duration",
                "-of", "csv=p=0", file.getPath())).get(0));
    }

    /** The position of the list's row whose text view shows the text, once the list is loaded. */
    static int find(ListView list, int id, String text) {
        Host.waitFor(() -> list.getAdapter() != null);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (text(list, i, id).equals(text)) return i;
        }
        throw new AssertionError("no row " + text);
    }

    static String text(ListView list, int position, int id) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** A video row the store keeps without a path still lists, with its title, in each album screen. */
    @Test
    public void albumsListAVideoWithoutAPath() {
        ContentValues row = new ContentValues();
        row.put("title", "nameless");
        row.put("bucket_display_name", "Holiday");
        row.put("duration", 3000);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row);
        for (int[] screen : new int[][]{PLAY, CUT, EXTRACT}) {
            ListView videos = tap(folders(screen), R.id.photo_album_list, R.id.albumname, "Holiday", 0).findViewById(screen[1]);
            assertEquals("00:00:03", text(videos, find(videos, screen[2], "nameless"), screen == PLAY ? R.id.mediaDuration
                    : screen == CUT ? R.id.duration : R.id.videoDuration));
            assertEquals(3, videos.getAdapter().getCount());
        }
    }

    /** Counting a folder's videos closes the cursor it counted with, the last folder's included. */
    @Test
    public void folderCountsCloseTheirCursors() {
        Activity folders = folders(EXTRACT);
        ListView list = folders.findViewById(R.id.photo_album_list);
        assertEquals("(2) ", text(list, find(list, R.id.albumname, "Holiday"), R.id.songcount));
        assertTrue(ReflectionHelpers.<Cursor>getField(folders, "mPhotoCursor").isClosed());
    }
}

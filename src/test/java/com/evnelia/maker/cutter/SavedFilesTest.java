/*
 * Saved outputs are made with the real ffmpeg through wrote, which also registers them with the
 * media store. The tests open the saved-files screens from MainActivity or build them directly.
 * Row menus are AlertDialog lists worked by index through pick: 0 opens or plays, 1 asks to
 * delete, 2 shares, 3 shows details. rename goes through the screen's openDialog. rows and texts
 * read each row as its view texts joined by '|', so one equality checks several views at once. All
 * tests share the external storage root and the output folder under it, set in setUp.
 */
package com.evnelia.maker.cutter;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.function.LongFunction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The saved-files screens and the output folder, run from MainActivity on files the jobs wrote:
 * MyVideoList, MyAudioList, Chane_path and CompressVideo's buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class SavedFilesTest {

    /**
     * External storage root; the ffmpeg samples and every written file sit under it.
     */
    private File storage;
    /**
     * The output folder the lists read until the picker saves another folder.
     */
    private File out;

    @Before
    public void setUp() {
        Host.setUp();
        // FileProvider keeps each authority's roots in a static cache, which outlives the test that
        // filled it (and its external storage) here; a phone's app process starts with it empty.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        storage = Environment.getExternalStorageDirectory();
        out = new File(storage, "AudioVideoMixer");
    }

    @Test
    public void savedVideosAreViewedSharedDetailedDeletedAndRenamed() throws Exception {
        // Ages of 120 s and 60 s give the two files different times; the list shows the newer
        // first.
        File older = wrote(out, "beach1700.mp4", "Movies/Holiday/beach.mp4", 120);
        File newer = wrote(out, "party1760.mp4", "Movies/Holiday/party.mp4", 60);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_my_videos).performClick();
        MyVideoList screen = (MyVideoList) Host.next(main);
        ListView list = screen.findViewById(R.id.listView);
        // The adapter appears only once loading ends, so the test polls for it.
        Host.waitFor(() -> list.getAdapter() != null);

        // Video rows show the name without its extension.
        assertEquals(Arrays.asList("party1760", "beach1700"), rows(list, R.id.txt));
        Date made = new Date(newer.lastModified());
        // The duration is 00:00:02 because wrote keeps two seconds. The date and time come from
        // the file's lastModified, formatted in the default locale.
        assertEquals("00:00:02|" + MyVideoList.readableFileSize(newer.length()) + "|"
                        + new SimpleDateFormat("MMMM dd, yyyy").format(made) + "|" + new SimpleDateFormat("hh:mm aaa").format(made),
                rows(list, R.id.dur, R.id.size, R.id.date, R.id.txt11).get(0));

        pick(list, 0, R.id.container, 0);
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("video/*", view.getType());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Reading the view intent's uri returns exactly the file's length, so the uri resolves to
        // this file.
        assertEquals(newer.length(), read(screen, view.getData()));

        pick(list, 0, R.id.container, 2);
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Sharing sends the same uri that viewing opened.
        assertEquals(view.getData(), share.getParcelableExtra(Intent.EXTRA_STREAM));

        Dialog details = pick(list, 0, R.id.container, 3);
        // The details dialog shows the name with its extension, a size in MB (0 for this
        // two-second clip), a short date and the full path.
        assertEquals("party1760.mp4|0 MB|" + new SimpleDateFormat("dd MMM yyyy").format(made) + "|" + newer.getPath(),
                texts(details.getWindow().getDecorView(), R.id.txtname, R.id.txtsize, R.id.txtdate, R.id.txtpath));
        details.findViewById(R.id.Button01).performClick();
        assertFalse(details.isShowing());

        ((AlertDialog) pick(list, 1, R.id.container, 1)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the delete and the list refresh run before the checks.
        idle();
        assertFalse(older.exists());
        assertEquals(Collections.singletonList("party1760"), rows(list, R.id.txt));

        File renamed = new File(out, "sunset.mp4");
        // The test renames the remaining row and then polls, as the list refreshes after the
        // rename.
        rename(list, R.id.container, screen::openDialog, "party1760.mp4", renamed);
        Host.waitFor(() -> rows(list, R.id.txt).equals(Collections.singletonList("sunset")));
        assertTrue(renamed.exists());
        // The store row moves with the file: none under the old path, one under the new.
        assertEquals(0, stored(screen, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, newer));
        assertEquals(1, stored(screen, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, renamed));
    }

    @Test
    public void savedAudioIsPlayedSharedDetailedDeletedAndRenamed() throws Exception {
        File older = wrote(out, "alpha1700.mp3", "Music/alpha.mp3", 120);
        File newer = wrote(out, "beach1760.aac", "Movies/Holiday/beach.mp4", 60);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_my_audio).performClick();
        MyAudioList screen = (MyAudioList) Host.next(main);
        ListView list = screen.findViewById(R.id.gridview);
        Host.waitFor(() -> list.getAdapter() != null);

        // Audio rows keep the extension, newest first, and mix the .aac cut from a video with the
        // mp3.
        assertEquals(Arrays.asList("beach1760.aac", "alpha1700.mp3"), rows(list, R.id.textViewTitle));
        Date made = new Date(older.lastModified());
        // Row 1 is the older mp3, whose duration, size and dates are checked here.
        assertEquals("00:00:02|" + MyAudioList.readableFileSize(older.length()) + "|"
                        + new SimpleDateFormat("MMMM dd, yyyy").format(made) + "|" + new SimpleDateFormat("hh:mm aaa").format(made),
                rows(list, R.id.duration, R.id.textViewAudioSize, R.id.audio_name, R.id.textViewTime).get(1));

        // Audio rows open their menu from the Layout view.
        pick(list, 1, R.id.Layout, 0);
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("audio/*", play.getType());
        assertTrue((play.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals(older.length(), read(screen, play.getData()));

        pick(list, 1, R.id.Layout, 2);
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(play.getData(), share.getParcelableExtra(Intent.EXTRA_STREAM));

        Dialog details = pick(list, 1, R.id.Layout, 3);
        assertEquals("alpha1700.mp3|" + MyAudioList.readableFileSize(older.length()) + "|"
                        + new SimpleDateFormat("dd MMM yyyy").format(made) + "|" + older.getPath(),
                texts(details.getWindow().getDecorView(), R.id.textViewName, R.id.textViewSize, R.id.textViewDate, R.id.textViewPath));
        details.findViewById(R.id.btn_cancel).performClick();
        assertFalse(details.isShowing());

        ((AlertDialog) pick(list, 0, R.id.Layout, 1)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(newer.exists());
        assertEquals(Collections.singletonList("alpha1700.mp3"), rows(list, R.id.textViewTitle));

        File renamed = new File(out, "ringtone.mp3");
        rename(list, R.id.Layout, screen::openDialog, "alpha1700.mp3", renamed);
        Host.waitFor(() -> rows(list, R.id.textViewTitle).equals(Collections.singletonList("ringtone.mp3")));
        assertTrue(renamed.exists());
        assertEquals(0, stored(screen, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, older));
        assertEquals(1, stored(screen, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, renamed));
    }

    @Test
    public void outputFolderIsChosenAndTheJobsAndListsUseIt() throws Exception {
        // A hidden folder and a plain file are made so the picker's list can be shown to hold only
        // visible folders. The set comparison ignores order.
        new File(storage, ".hidden").mkdirs();
        assertTrue(new File(storage, "notes.txt").createNewFile());
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_output_folder).performClick();
        Chane_path picker = (Chane_path) Host.next(main);
        ListView folders = picker.findViewById(R.id.list_folders);
        assertEquals(new HashSet<>(Arrays.asList("DCIM", "Movies", "Music")), new HashSet<>(rows(folders, R.id.folder_name)));
        // Entering Movies lists Holiday, and entering Holiday lists nothing, as it has no
        // subfolders.
        shadowOf(folders).performItemClick(rows(folders, R.id.folder_name).indexOf("Movies"));
        assertEquals(Collections.singletonList("Holiday"), rows(folders, R.id.folder_name));
        shadowOf(folders).performItemClick(0);
        assertEquals(Collections.emptyList(), rows(folders, R.id.folder_name));

        ((Toolbar) picker.findViewById(R.id.toolbar_chane_path)).getMenu().performIdentifierAction(R.id.save_path, 0);
        File holiday = new File(storage, "Movies/Holiday");
        // The choice is kept in the "location" preferences under changed_loc as an absolute path.
        assertEquals(holiday.getPath(), picker.getSharedPreferences("location", 0).getString("changed_loc", null));
        assertEquals("Output folder saved: " + holiday.getPath(), ShadowToast.getTextOfLatestToast());
        assertTrue(picker.isFinishing());

        // The cut and the extraction make their temp folder in the folder they write to.
        File temp = new File(holiday, "temp");
        // Building Video_Cutter must create temp in the saved folder; deleting it proves this and
        // clears it for ExtractAudio to make again.
        Robolectric.buildActivity(Video_Cutter.class).setup();
        assertTrue(temp.delete());
        Robolectric.buildActivity(ExtractAudio.class).setup();
        assertTrue(temp.isDirectory());

        // Holiday already holds the sample videos, so the video list shows beach and party there.
        // The list leaves out the .aac, which only the audio list shows.
        wrote(holiday, "beach1800.aac", "Movies/Holiday/beach.mp4", 0);
        main.findViewById(R.id.btn_my_videos).performClick();
        ListView videos = Host.next(main).findViewById(R.id.listView);
        Host.waitFor(() -> videos.getAdapter() != null);
        assertEquals(new HashSet<>(Arrays.asList("beach", "party")), new HashSet<>(rows(videos, R.id.txt)));
        main.findViewById(R.id.btn_my_audio).performClick();
        ListView audio = Host.next(main).findViewById(R.id.gridview);
        Host.waitFor(() -> audio.getAdapter() != null);
        assertEquals(Collections.singletonList("beach1800.aac"), rows(audio, R.id.textViewTitle));
    }

    @Test
    public void toolsOpenTheFourJobs() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_tools).performClick();
        Activity tools = Host.next(main);
        // The buttons match the screens by index; Host.started gives what each click launched.
        int[] buttons = {R.id.video_cutter, R.id.video_cutter1, R.id.audio_cutter, R.id.audio_extract_1};
        Class<?>[] screens = {Video_Folder.class, Video_Folder_2.class, AudioListActivity_2.class, Video_Folder_3.class};
        for (int i = 0; i < buttons.length; i++) {
            tools.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), Host.started(tools).getComponent().getClassName());
        }
    }

    @Test
    public void sizesReadInUnitsOf1024() {
        for (LongFunction<String> readable : Arrays.<LongFunction<String>>asList(MyVideoList::readableFileSize, MyAudioList::readableFileSize)) {
            assertEquals("0", readable.apply(0));
            assertEquals("0", readable.apply(-5));
            assertEquals("1,023 B", readable.apply(1023));
            assertEquals("1 KB", readable.apply(1024));
            assertEquals("1.5 KB", readable.apply(1536));
            assertEquals("1.5 MB", readable.apply(1572864));
            assertEquals("3 GB", readable.apply(3L << 30));
            assertEquals("2 TB", readable.apply(2L << 40));
        }
    }

    @Test
    public void listsShowOnlyTheOutputFolder() {
        wrote(out, "kept.mp4", "Movies/Holiday/beach.mp4", 0);
        wrote(out, "kept.mp3", "Music/alpha.mp3", 0);
        // The sibling's path starts with the output folder's path, yet its files must not show in
        // either list.
        File sibling = new File(storage, "AudioVideoMixer2");
        wrote(sibling, "other.mp4", "Movies/Holiday/beach.mp4", 0);
        wrote(sibling, "other.mp3", "Music/alpha.mp3", 0);
        ListView videos = Robolectric.buildActivity(MyVideoList.class).setup().get().findViewById(R.id.listView);
        ListView audio = Robolectric.buildActivity(MyAudioList.class).setup().get().findViewById(R.id.gridview);
        Host.waitFor(() -> videos.getAdapter() != null && audio.getAdapter() != null);
        assertEquals(Collections.singletonList("kept"), rows(videos, R.id.txt));
        assertEquals(Collections.singletonList("kept.mp3"), rows(audio, R.id.textViewTitle));
    }

    @Test
    public void deleteAsksFirstAndNoKeepsTheFile() {
        File video = wrote(out, "kept.mp4", "Movies/Holiday/beach.mp4", 0);
        File song = wrote(out, "kept.mp3", "Music/alpha.mp3", 0);
        MyVideoList videos = Robolectric.buildActivity(MyVideoList.class).setup().get();
        MyAudioList audio = Robolectric.buildActivity(MyAudioList.class).setup().get();
        Host.waitFor(() -> videos.adapter != null && audio.adapter != null);
        Object[][] cases = {{videos.listView, R.id.container, R.id.txt, video, "Do you want to delete this video?", "kept"},
                {audio.listView, R.id.Layout, R.id.textViewTitle, song, "Do you want to delete this audio file?", "kept.mp3"}};
        for (Object[] c : cases) {
            ListView list = (ListView) c[0];
            AlertDialog confirm = (AlertDialog) pick(list, 0, (Integer) c[1], 1);
            // Each list asks with its own message. Choosing no closes the dialog and keeps the
            // file and its row.
            assertEquals(c[4], ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
            assertTrue(((File) c[3]).exists());
            confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            idle();
            assertFalse(confirm.isShowing());
            assertTrue(((File) c[3]).exists());
            assertEquals(Collections.singletonList(c[5]), rows(list, (Integer) c[2]));
        }
    }

    /**
     * Writes into the folder what a job would, the first two seconds of a sample (its audio alone
     * for .aac), and scans it; the file and its store row (date_added) date from age seconds ago.
     */
    private File wrote(File folder, String name, String sample, int age) {
        folder.mkdirs();
        File file = new File(folder, name);
        List<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-v", "error", "-y", "-i",
                new File(storage, sample).getPath(), "-t", "2", "-c", "copy"));
        if (name.endsWith(".aac")) command.add("-vn");
        command.add(file.getPath());
        Host.run(command);
        long made = System.currentTimeMillis() - age * 1000L;
        file.setLastModified(made);
        Host.scan(file.getPath());
        ContentValues added = new ContentValues();
        added.put("date_added", made / 1000);
        RuntimeEnvironment.getApplication().getContentResolver().update(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, added, "_data=?", new String[]{file.getPath()});
        return file;
    }

    /** Taps a row, picks the item of the menu it opens, and gives the dialog shown last. */
    private static Dialog pick(ListView list, int row, int rowView, int item) {
        shadowOf(list).populateItems();
        list.getChildAt(row).findViewById(rowView).performClick();
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(item);
        idle();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Taps the first row, closes its menu, opens the rename dialog and renames the file: the
     * phone's retriever would read the renamed file's duration, so it learns it here.
     */
    private static void rename(ListView list, int rowView, Runnable openDialog, String name, File to) {
        shadowOf(list).populateItems();
        list.getChildAt(0).findViewById(rowView).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        openDialog.run();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ViewGroup custom = dialog.findViewById(android.support.v7.appcompat.R.id.custom);
        EditText text = (EditText) ((ViewGroup) custom.getChildAt(0)).getChildAt(0);
        assertEquals(name, text.getText().toString());
        text.setText(to.getName());
        ShadowMediaMetadataRetriever.addMetadata(to.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** The texts of the views with these ids under the root, joined by '|'. */
    private static String texts(View root, int... ids) {
        StringBuilder texts = new StringBuilder();
        // The separator goes only between texts, so one id gives its text alone.
        for (int id : ids) texts.append(texts.length() == 0 ? "" : "|").append(((TextView) root.findViewById(id)).getText());
        return texts.toString();
    }

    /** Each row of the list as its texts. */
    private static List<String> rows(ListView list, int... ids) {
        shadowOf(list).populateItems();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(texts(list.getChildAt(i), ids));
        return rows;
    }

    /** What the receiver of the uri reads; the stream stays open, as Robolectric's close fails on Java 17. */
    private static long read(Activity screen, Uri uri) throws Exception {
        InputStream in = screen.getContentResolver().openInputStream(uri);
        return in.readAllBytes().length;
    }

    private static int stored(Activity screen, Uri table, File file) {
        // Counts store rows whose _data is the file's path; the cursor is closed after counting.
        try (Cursor rows = screen.getContentResolver().query(table, null, "_data=?", new String[]{file.getPath()}, null)) {
            return rows.getCount();
        }
    }

    /**
     * Runs every task waiting on the main looper, such as list refreshes after a dialog button.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A name the folder refuses (one of its folders) or another saved video holds renames nothing:
     * both files and the list stay as they were.
     */
    @Test
    public void refusedRenameChangesNothing() {
        // The taken names are a folder inside the output folder and the other saved video. After
        // each attempt both files, the folder and both rows must be unchanged.
        File other = wrote(out, "beach1700.mp4", "Movies/Holiday/beach.mp4", 120);
        File video = wrote(out, "party1760.mp4", "Movies/Holiday/party.mp4", 60);
        File folder = new File(out, "temp");
        assertTrue(folder.mkdir());
        MyVideoList screen = Robolectric.buildActivity(MyVideoList.class).setup().get();
        Host.waitFor(() -> screen.adapter != null);
        for (File to : new File[]{folder, other}) {
            rename(screen.listView, R.id.container, screen::openDialog, "party1760.mp4", to);
            idle();
            assertEquals(Arrays.asList("party1760", "beach1700"), rows(screen.listView, R.id.txt));
            assertTrue(video.exists() && other.exists() && folder.isDirectory());
        }
    }

    /** A video renamed to a name without an extension is deleted like any other. */
    @Test
    public void videoRenamedWithoutExtensionIsDeleted() {
        wrote(out, "party1760.mp4", "Movies/Holiday/party.mp4", 0);
        MyVideoList screen = Robolectric.buildActivity(MyVideoList.class).setup().get();
        Host.waitFor(() -> screen.adapter != null);
        // The new name "sunset" has no extension, and the row shows it as is.
        File renamed = new File(out, "sunset");
        rename(screen.listView, R.id.container, screen::openDialog, "party1760.mp4", renamed);
        Host.waitFor(() -> rows(screen.listView, R.id.txt).equals(Collections.singletonList("sunset")));
        ((AlertDialog) pick(screen.listView, 0, R.id.container, 1)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(renamed.exists());
        assertEquals(Collections.emptyList(), rows(screen.listView, R.id.txt));
    }

    /** A saved video carries the thumbnail the media store keeps for it (a frame, 160 wide). */
    @Test
    public void savedVideoCarriesItsThumbnail() {
        File video = wrote(out, "party1760.mp4", "Movies/Holiday/party.mp4", 0);
        // The thumbnail is a real frame that ffmpeg pulls from the saved video. Its store row
        // links to the video through the video's _id, looked up by path.
        File thumb = new File(storage, "DCIM/.thumbnails/party1760.jpg");
        thumb.getParentFile().mkdirs();
        Host.run(Arrays.asList("ffmpeg", "-v", "error", "-y", "-i", video.getPath(), "-frames:v", "1", thumb.getPath()));
        ContentValues row = new ContentValues();
        row.put("_data", thumb.getPath());
        row.put("kind", MediaStore.Video.Thumbnails.MINI_KIND);
        try (Cursor ids = RuntimeEnvironment.getApplication().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_id"}, "_data=?", new String[]{video.getPath()}, null)) {
            ids.moveToFirst();
            row.put("video_id", ids.getLong(0));
        }
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, row);
        MyVideoList screen = Robolectric.buildActivity(MyVideoList.class).setup().get();
        Host.waitFor(() -> screen.adapter != null);
        assertEquals(160, ((Video) screen.adapter.getItem(0)).getThumb().getWidth());
    }

    @Test
    public void aFolderThatCannotBeListedOpensEmpty() {
        File gone = new File(storage, "Old");
        assertTrue(gone.mkdir());
        ListView folders = Robolectric.buildActivity(Chane_path.class).setup().get().findViewById(R.id.list_folders);
        // The row index is taken before the folder is removed behind the picker's back.
        int row = rows(folders, R.id.folder_name).indexOf("Old");
        // Another app removes it while the picker shows it.
        assertTrue(gone.delete());
        shadowOf(folders).performItemClick(row);
        // Clicking the vanished folder leaves an empty list instead of an error.
        assertEquals(Collections.emptyList(), rows(folders, R.id.folder_name));
    }

    /** A saved file renamed to a name that is taken, by the jobs' temp folder or another saved file, stays as it was. */
    @Test
    public void renameOntoATakenNameKeepsBothFiles() {
        File other = wrote(out, "other.mp3", "Music/alpha.mp3", 120);
        File song = wrote(out, "song.mp3", "Music/bravo.mp3", 0);
        new File(out, "temp").mkdirs();
        // The length is kept to show that the "other.mp3" attempt did not overwrite it.
        long size = other.length();
        MyAudioList screen = Robolectric.buildActivity(MyAudioList.class).setup().get();
        Host.waitFor(() -> screen.adapter != null);
        for (String taken : new String[]{"temp", "other.mp3"}) {
            rename(screen.listView, R.id.Layout, screen::openDialog, "song.mp3", new File(out, taken));
            idle();
            assertTrue(song.exists());
            assertEquals(size, other.length());
            assertEquals(Arrays.asList("song.mp3", "other.mp3"), rows(screen.listView, R.id.textViewTitle));
        }
    }

    /** Saved audio renamed to a name without an extension is deleted like any other. */
    @Test
    public void audioRenamedWithoutExtensionIsDeleted() {
        wrote(out, "song.mp3", "Music/bravo.mp3", 0);
        MyAudioList screen = Robolectric.buildActivity(MyAudioList.class).setup().get();
        Host.waitFor(() -> screen.adapter != null);
        File renamed = new File(out, "song");
        rename(screen.listView, R.id.Layout, screen::openDialog, "song.mp3", renamed);
        Host.waitFor(() -> rows(screen.listView, R.id.textViewTitle).equals(Collections.singletonList("song")));
        // After the rename the file exists as a plain file named "song", and deleting it must
        // still remove both file and row.
        assertTrue(renamed.isFile());
        ((AlertDialog) pick(screen.listView, 0, R.id.Layout, 1)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(renamed.exists());
        assertEquals(Collections.emptyList(), rows(screen.listView, R.id.textViewTitle));
    }
}

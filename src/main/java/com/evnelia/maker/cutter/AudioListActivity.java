/*
 * Lists the audio files in the device's external MediaStore and returns the chosen file's path to
 * the calling activity. onCreate sets up search and the list, then starts AudioListLoadTask. That
 * task fills the static musicItems through init_phone_music_grid and builds an
 * AudioListMusicAdapter over it. The sort menu items store a new order and reload. Typing in the
 * search view filters the adapter in place. Picking a file either returns its path at once or
 * first opens AudioPlayer under request code 33, whose result is passed back the same way.
 */
package com.evnelia.maker.cutter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalmemex.msv.MaterialSearchView;
import com.jalmemex.msv.OnSearchViewListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class AudioListActivity extends AppCompatActivity implements
        AdapterView.OnItemClickListener, OnSearchViewListener {
    /**
     * Both static fields are replaced on each load. The adapter's list is this same musicItems
     * object, so filtering also changes musicItems.
     */
    static AudioListMusicAdapter musicAdapter;
    static ArrayList musicItems;
    private static String path;
    ListView listView;
    private PreferencesUtility mPreferences;
    private MaterialSearchView mSearchView;
    private Cursor musiccursor;
    private Toolbar toolbar;

    /**
     * Scales by powers of 1024 and keeps at most one decimal. For example, 1536 gives digitGroups
     * 1 and 1536/1024 = 1.5, so the result is "1.5 KB". A size of 0 or less returns "0" with no
     * unit.
     */
    public static String readableFileSize(long size) {
        if (size <= 0) return "0";
        final String[] units = new String[] { "B", "KB", "MB", "GB", "TB" };
        // This is the floor of log base 1024 of the size: values below 1024 give 0 (bytes), and
        // values from 1024 up to 1024² give 1 (KB).
        int digitGroups = (int) (Math.log10(size)/Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size/Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    /**
     * Runs on the load task's background thread. It adds one Music per cursor row, in the query's
     * order, to musicItems, which must already hold a list set by onPreExecute.
     */
    final void init_phone_music_grid() {
        System.gc();
        // The stored sort order is passed as the query's ORDER BY clause.
        String orderBy = PreferencesUtility.getInstance(this).getSongSortOrder();
        String[] projection = { MediaStore.Audio.AudioColumns._ID,

                MediaStore.Audio.AudioColumns.DATA,
                MediaStore.Audio.AudioColumns.DISPLAY_NAME,
                MediaStore.Audio.AudioColumns.MIME_TYPE, MediaStore.MediaColumns.SIZE,
                MediaStore.Audio.AudioColumns.DURATION };
        musiccursor = this.getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, null,
                null, orderBy);

        // When the query returns no rows, moveToFirst is false and the list stays empty.
        if ((musiccursor != null) && (musiccursor.moveToFirst())) {
            do {
                Music objAllMusic = new Music(musiccursor, AudioListActivity.this);
                musicItems.add(objAllMusic);
            } while (musiccursor.moveToNext());

        }
        if (musiccursor != null) musiccursor.close();
    }

    private void search() {
        mSearchView = (MaterialSearchView)findViewById(R.id.search_view);
        mSearchView.setOnSearchViewListener(this);
    }

    @Override
    public void onSearchViewShown() {

    }

    @Override
    public void onSearchViewClosed() {

    }


    @SuppressLint("DefaultLocale")
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public String convert(long millis) {
        // The cast applies before the modulo. For example, 3,725,000 ms gives 1 hour, 62 % 60 = 2
        // minutes and 3725 % 60 = 5 seconds, so the result is "01:02:05". Hours are reduced modulo
        // 24.
        int hours = (int) TimeUnit.MILLISECONDS.toHours(millis) % 24;
        int minutes = (int) TimeUnit.MILLISECONDS.toMinutes(millis) % 60;


        int seconds = (int) TimeUnit.MILLISECONDS.toSeconds(millis) % 60;
        String converted_duration = String.format("%02d:%02d:%02d", hours,
                minutes, seconds);
        return converted_duration;
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
                                    final Intent data) {


        // A successful result for request 20 is passed back to this activity's caller under the
        // same "path" key.
        if (requestCode == 20) {

            if (resultCode == RESULT_OK) {
                String path = data.getStringExtra("path");
                Intent resultintent = new Intent();
                resultintent.putExtra("path", path);
                setResult(RESULT_OK, resultintent);
                finish();

            }

        }
        // Request 33 is the AudioPlayer launch in onItemClick. The edited file's path is returned
        // under both "path" and "path2", the same shape as the direct MP3 result.
        if (requestCode == 33) {

            if (resultCode == RESULT_OK) {
                Intent resultintent = new Intent();
                resultintent.putExtra("path", data.getStringExtra("pathofeditedaudio"));
                resultintent.putExtra("path2", data.getStringExtra("pathofeditedaudio"));
                setResult(RESULT_OK, resultintent);
                finish();

            }

        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audiolist);


        // search() has to run here, because onCreateOptionsMenu, which runs after onCreate, uses
        // mSearchView.
        search();
        mPreferences = PreferencesUtility.getInstance(this);
        listView = (ListView) findViewById(R.id.listview);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.app_name));
        setSupportActionBar(toolbar);

        final ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setHomeButtonEnabled(true);
            ab.setDisplayHomeAsUpEnabled(true);
        }


        listView.setOnItemClickListener(this);
        // Loading is asynchronous, so the list has no adapter until the task's onPostExecute sets
        // one.
        AudioListLoadTask audioListLoadTask = new AudioListLoadTask(this);
        audioListLoadTask.execute();


    }


    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main,menu);
        MenuItem item = menu.findItem(R.id.action_search);
        // Links the search view to the toolbar's search menu item.
        mSearchView.setMenuItem(item);
        return true;
    }




    @Override
    public void onDestroy() {

        super.onDestroy();


    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // MP3 files go straight back to the caller, other formats are opened in the player first
        if (((Music) musicItems.get(position)).getmusicPath().endsWith(".mp3")) {
            // position comes from the adapter, whose filtered list is the same object as
            // musicItems, so after a search it still points to the row the user tapped.
            Intent resultintent = new Intent();

            resultintent.putExtra("path", ((Music) musicItems.get(position))
                    .getmusicPath());

            resultintent.putExtra("path2", ((Music) musicItems.get(position))
                    .getmusicPath());
            setResult(RESULT_OK, resultintent);

            finish();
            return;
        }
        Intent intent = new Intent(AudioListActivity.this, AudioPlayer.class);
        intent.putExtra("audio_path_from_videoview", ((Music) musicItems.get(position))
                .getmusicPath());
        startActivityForResult(intent, 33);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();

            return true;


        } else if (id == R.id.sort_album) {

            // Each sort choice stores its ORDER BY text and then reloads with a new task. The
            // reload rebuilds musicItems and the adapter in the new order. The same pattern
            // repeats for the other sort items below.
            mPreferences.setSongSortOrder("album");

            AudioListLoadTask audioListLoadTask = new
                    AudioListLoadTask(this);
            audioListLoadTask.execute();
            return true;

        } else if (id == R.id.sort_artist) {
            mPreferences.setSongSortOrder("artist");

            AudioListLoadTask audioListLoadTask = new
                    AudioListLoadTask(this);
            audioListLoadTask.execute();
            return true;

        } else if (id == R.id.sort_title) {
            mPreferences.setSongSortOrder("title_key");

            AudioListLoadTask audioListLoadTask = new
                    AudioListLoadTask(this);
            audioListLoadTask.execute();
            return true;

        } else if (id == R.id.sort_duration_desc) {
            mPreferences.setSongSortOrder("duration DESC");

            AudioListLoadTask audioListLoadTask = new
                    AudioListLoadTask(this);
            audioListLoadTask.execute();
            return true;

        } else if (id == R.id.sort_year_desc) {
            mPreferences.setSongSortOrder("year DESC");

            AudioListLoadTask audioListLoadTask = new
                    AudioListLoadTask(this);
            audioListLoadTask.execute();
            return true;


        } else if (id == R.id.sort_title_desc) {
            mPreferences.setSongSortOrder("title_key DESC");

            AudioListLoadTask audioListLoadTask = new
                    AudioListLoadTask(this);
            audioListLoadTask.execute();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onQueryTextChange(String newText) {
        // musicAdapter is only set in the load task's onPostExecute, so this relies on the first
        // load having finished.
        musicAdapter.filter(newText);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Nothing is done on submit; filtering already happens on every text change.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();

    }
}

/*
 * Shows the device's audio files from the external MediaStore and opens a tapped file's entry in
 * AudioPlayer. On Android 6.0 and later, onCreate first checks for storage read permission. It
 * loads only once the permission is held, either at once or after onRequestPermissionsResult
 * reports a grant. Otherwise it closes. Loading goes through AudioList2LoadTask, which fills the
 * static musicItems and sets an AudioList2MusicAdapter on the list. The options menu offers a
 * SearchView that filters the adapter as text changes, and sort items that store an order and
 * reload. Tapping a row starts AudioPlayer with only the row position and waits for no result.
 */
package com.evnelia.maker.cutter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class AudioListActivity_2 extends AppCompatActivity implements AdapterView.OnItemClickListener {
    /**
     * Set in onCreate to the most recently created instance of this activity.
     */
    public static Activity audiolistactivity2;
    static AudioList2MusicAdapter musicAdapter;
    /**
     * Both static fields are replaced on each load. The adapter filters this same list object, so
     * musicItems also shrinks during a search.
     */
    static ArrayList<Music> musicItems;
    private static String path;
    ListView listView;
    private int MY_PERMISSIONS_REQUEST_READ_CONTACTS;
    private PreferencesUtility mPreferences;
    private Cursor musiccursor;
    private Toolbar toolbar;

    /**
     * Same scaling as in AudioListActivity: 1536 gives "1.5 KB", and 0 or less gives "0".
     */
    public static String readableFileSize(long size) {
        if (size <= 0) return "0";
        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    /**
     * Called by AudioList2LoadTask on a background thread. It appends one Music per row, in the
     * stored sort order, to the list that onPreExecute has just set.
     */
    final void init_phone_music_grid() {
        System.gc();
        String orderBy = PreferencesUtility.getInstance(this).getSongSortOrder();
        String[] projection = {MediaStore.Audio.AudioColumns._ID,

                MediaStore.Audio.AudioColumns.DATA,
                MediaStore.Audio.AudioColumns.DISPLAY_NAME,
                MediaStore.Audio.AudioColumns.MIME_TYPE, MediaStore.MediaColumns.SIZE,
                MediaStore.Audio.AudioColumns.DURATION};
        musiccursor = this.getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, null,
                null, orderBy);

        // An empty result leaves musicItems empty; a null cursor adds nothing and is not closed.
        if ((musiccursor != null) && (musiccursor.moveToFirst())) {
            do {
                Music objAllMusic = new Music(musiccursor, this);
                musicItems.add(objAllMusic);
            } while (musiccursor.moveToNext());

        }
        if (musiccursor != null) musiccursor.close();
    }


    @SuppressLint("DefaultLocale")
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public String convert(long millis) {
        // For example, 3,725,000 ms gives "01:02:05". Hours are taken modulo 24 after the int
        // cast.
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


        // Only request 20 is handled. Its path is passed back to this activity's caller before it
        // finishes.
        if (requestCode == 20) {

            if (resultCode == RESULT_OK) {
                String path = data.getStringExtra("path");
                Intent resultintent = new Intent();
                resultintent.putExtra("path", path);
                setResult(RESULT_OK, resultintent);
                finish();

            }

        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audiolist);
        // The static reference is assigned before anything else in setup.
        audiolistactivity2 = this;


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

        // On Android 6.0+ storage access has to be granted at runtime before loading
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Only the read permission decides whether loading can start now. The request itself
            // asks for both read and write, with code 100.
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.READ_EXTERNAL_STORAGE);

                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        100);
            } else {

                // The permission is already granted, so loading starts right away.
                AudioList2LoadTask audioListLoadTask = new AudioList2LoadTask(this);
                audioListLoadTask.execute();

            }
        } else {
            // Before Android 6.0, permissions are granted at install time, so loading starts
            // directly.
            AudioList2LoadTask audioListLoadTask = new AudioList2LoadTask(this);
            audioListLoadTask.execute();
        }


    }


    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main,menu);

        final MenuItem item = menu.findItem(R.id.action_search);

        SearchManager searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);


        SearchView searchView = null;

        if (item != null) {
            // The search field is the action view of the search menu item. If there is no item or
            // no view, search is simply not wired.
            searchView = (SearchView) item.getActionView();
        }
        if (searchView != null) {
            searchView.setSearchableInfo(searchManager
                    .getSearchableInfo(getComponentName()));
        }

        if (searchView != null) {
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {


                @Override
                public boolean onQueryTextChange(String newText) {
                    // Filters on every keystroke. Returning false lets the SearchView keep its
                    // default handling, such as suggestions. musicAdapter is set only after the
                    // load task finishes.
                    musicAdapter.filter(newText);
                    return false;
                }

                @Override
                public boolean onQueryTextSubmit(String query) {
                    return false;
                }
            });
        }



        return true;
    }



    @Override
    public void onDestroy() {

        super.onDestroy();


    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Intent intent = new Intent(AudioListActivity_2.this, AudioPlayer.class);
        // Only the row index is passed, not the file path. With a filtered list, it is the index
        // in the filtered list.
        intent.putExtra("position", position);

       startActivity(intent);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();

            return true;


        } else if (id == R.id.action_settings) {
            // The settings item is consumed here without any further action.
            return true;
        } else if (id == R.id.sort_album) {

            // The sort items store an ORDER BY text such as "album" or "duration DESC", then start
            // a new load. init_phone_music_grid reads the text back for the MediaStore query.
            mPreferences.setSongSortOrder("album");

            AudioList2LoadTask audioListLoadTask = new
                    AudioList2LoadTask(this);
            audioListLoadTask.execute();
            return true;

        } else if (id == R.id.sort_artist) {
            mPreferences.setSongSortOrder("artist");

            AudioList2LoadTask audioListLoadTask = new
                    AudioList2LoadTask(this);
            audioListLoadTask.execute();
            return true;

        } else if (id == R.id.sort_title) {
            mPreferences.setSongSortOrder("title_key");

            AudioList2LoadTask audioListLoadTask = new
                    AudioList2LoadTask(this);
            audioListLoadTask.execute();
            return true;

        } else if (id == R.id.sort_duration_desc) {
            mPreferences.setSongSortOrder("duration DESC");

            AudioList2LoadTask audioListLoadTask = new
                    AudioList2LoadTask(this);
            audioListLoadTask.execute();
            return true;

        } else if (id == R.id.sort_year_desc) {
            mPreferences.setSongSortOrder("year DESC");

            AudioList2LoadTask audioListLoadTask = new
                    AudioList2LoadTask(this);
            audioListLoadTask.execute();

            return true;


        } else if (id == R.id.sort_title_desc) {
            mPreferences.setSongSortOrder("title_key DESC");

            AudioList2LoadTask audioListLoadTask = new
                    AudioList2LoadTask(this);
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
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 100: {

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // Request 100 was sent with read storage first, so grantResults[0] is the read
                    // permission's result.
                    AudioList2LoadTask audioListLoadTask = new AudioList2LoadTask(this);
                    audioListLoadTask.execute();


                } else {
                    // If the request is denied or cancelled (empty results), the activity closes,
                    // because it cannot list files without the permission.
                    finish();
                }
                return;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }
}

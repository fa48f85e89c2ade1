package com.evnelia.maker.cutter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class AlbumWiseVideos_2 extends AppCompatActivity implements AdapterView.OnItemClickListener {
    public static Activity awv;
    static ArrayList videos;
    static String selectedPath;
    String bucketName;
    AlbumWiseVideos_2$VideoListAdapter adapter;
    ListView listView;
    private AlbumWiseVideos_2$Thumbloader thumbload;
    private Toolbar toolbar;

    /**
     * Picks the largest 1024-based unit that keeps the value at least 1, so 1536 gives about 1.058
     * groups, truncated to 1, printed as "1.5 KB". Sizes of zero or below return "0" before log10
     * would be taken of them.
     */
    public static String readableFileSize(long size) {
        if (size <= 0) return "0";
        String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is RESULT_OK. The "path" result from request 1000 is passed back to this screen's
        // caller unchanged, and this screen closes.
        if (requestCode == 1000 && resultCode == -1) {
            String path = data.getStringExtra("path");
            Intent intent = new Intent();
            intent.putExtra("path", path);
            setResult(-1, intent);
            finish();
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView((int) R.layout.activity_list_videos);
        awv = this;
        this.listView = (ListView) findViewById(R.id.listVideos);
        this.toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        this.toolbar.setTitle((int) R.string.selectdVideo);
        setSupportActionBar(this.toolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setHomeButtonEnabled(true);
            ab.setDisplayHomeAsUpEnabled(true);
        }
        this.listView.setItemsCanFocus(true);
        this.thumbload = new AlbumWiseVideos_2$Thumbloader(this);
        // The launching intent must carry a "Bucket name" extra; it selects which album LoadData
        // queries.
        this.bucketName = getIntent().getExtras().getString("Bucket name");
        this.listView.setOnItemClickListener(this);
        // The static list is emptied before loading so the thumbnail loader and adapter never see
        // videos from an earlier album.
        videos = new ArrayList();
        new AlbumWiseVideos_2$LoadData(this).execute(new String[0]);
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
        int id = item.getItemId();
        // 16908332 is android.R.id.home, the toolbar's up arrow, which is handled as a back press.
        if (id != 16908332) {
            if (id != R.id.action_settings) {
                return super.onOptionsItemSelected(item);
            }
            return true;
        }
        onBackPressed();
        return true;
    }

    public void onPause() {
        super.onPause();
    }

    public void onResume() {
        super.onResume();
    }

    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Formats as HH:MM:SS, so 3723000 ms gives "01:02:03". Hours are taken modulo 24, so a
     * duration of a day or more wraps around.
     */
    public String timeconvert(long miliseconds) {
        return String.format("%02d:%02d:%02d", new Object[]{Integer.valueOf((int) TimeUnit.MILLISECONDS.toHours(miliseconds) % 24), Integer.valueOf((int) TimeUnit.MILLISECONDS.toMinutes(miliseconds) % 60), Integer.valueOf((int) TimeUnit.MILLISECONDS.toSeconds(miliseconds) % 60)});
    }
}

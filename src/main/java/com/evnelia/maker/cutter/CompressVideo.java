/*
 * Acts as a menu screen whose four buttons each open another screen through an explicit intent.
 * onCreate inflates the layout, installs the toolbar, reads a stored count and a stored flag from
 * two private preference files into fields, then binds the buttons and attaches their listeners.
 * Each tap starts the target activity on top of this one, so Back returns here. The lifecycle
 * overrides only delegate to the superclass.
 */
package com.evnelia.maker.cutter;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

public class CompressVideo extends AppCompatActivity {
    /**
     * Name of the private preferences file that holds the count under the key "idName".
     */
    public static final String Exitcount = "ExitCounts";
    /**
     * Name of the private preferences file that holds the flag under the key "checks".
     */
    public static final String checkboxtick="checkboxticks";
    private Button select_video;
    private Button video_cutter;
    private Button audio_cutter;
    private Button extract_audio;
    private Toolbar toolbar;
    private ProgressDialog progressDialog;

    private  int exitcount1;
    private  boolean check;
    private boolean chkd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compress_video);
        toolbar=(Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        toolbar.setTitle("Audio");

        SharedPreferences sharedPrefs1 = getSharedPreferences(Exitcount, MODE_PRIVATE);
        // Falls back to 0 when the file or key has never been written, as on a first launch.
        exitcount1=sharedPrefs1.getInt("idName",0);

        SharedPreferences sharedPreps = getSharedPreferences(checkboxtick, MODE_PRIVATE);
        // Falls back to false when nothing has been stored yet.
        chkd=sharedPreps.getBoolean("checks",false);

        progressDialog = new ProgressDialog( CompressVideo.this);
        // Field names and view ids do not line up: select_video is bound to the id video_cutter,
        // and video_cutter to video_cutter1. The listeners below go by the fields, so check the
        // ids before changing which button opens which screen.
        select_video = (Button) findViewById(R.id.video_cutter);
        video_cutter = (Button) findViewById(R.id.video_cutter1);
        audio_cutter = (Button) findViewById(R.id.audio_cutter);
        extract_audio = (Button) findViewById(R.id.audio_extract_1);
        // Each listener builds a fresh explicit intent per tap. This activity is not finished, so
        // it stays in the back stack beneath the opened screen.
        select_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent( CompressVideo.this, Video_Folder.class);
                startActivity(intent);
            }
        });

        video_cutter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent( CompressVideo.this, Video_Folder_2.class);
                startActivity(intent);
            }
        });

        audio_cutter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent( CompressVideo.this, AudioListActivity_2.class);
                startActivity(intent);
            }
        });

        extract_audio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent( CompressVideo.this, Video_Folder_3.class);
                startActivity(intent);
            }
        });
    }


    /**
     * These overrides add nothing beyond the superclass calls and can take lifecycle work if
     * needed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}

package com.evnelia.maker.cutter;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * The screen SpleshScreen opens: one button each for the tools hub, the saved videos, the saved
 * audio and the output folder. When the settings SpleshScreen saved under "ringtone" hold a
 * promotion image, it opens DialogUpdate with it.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.btn_tools).setOnClickListener(this);
        findViewById(R.id.btn_my_videos).setOnClickListener(this);
        findViewById(R.id.btn_my_audio).setOnClickListener(this);
        findViewById(R.id.btn_output_folder).setOnClickListener(this);

        SharedPreferences preferences = getSharedPreferences("ringtone", MODE_PRIVATE);
        String playImg = preferences.getString("dialog_play_img", "");
        if (!playImg.isEmpty()) {
            Intent intent = new Intent(this, DialogUpdate.class);
            intent.putExtra("playImg", playImg);
            intent.putExtra("playUrl", preferences.getString("dialog_play_url", ""));
            intent.putExtra("playType", preferences.getString("dialog_play_type", ""));
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_tools) {
            startActivity(new Intent(this, CompressVideo.class));
        } else if (id == R.id.btn_my_videos) {
            startActivity(new Intent(this, MyVideoList.class));
        } else if (id == R.id.btn_my_audio) {
            startActivity(new Intent(this, MyAudioList.class));
        } else if (id == R.id.btn_output_folder) {
            startActivity(new Intent(this, Chane_path.class));
        }
    }
}

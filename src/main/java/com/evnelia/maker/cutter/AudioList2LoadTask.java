/*
 * Loads the device's audio list in the background for AudioListActivity_2. onPreExecute runs on
 * the UI thread and gives the activity an empty static list. doInBackground fills that list
 * through init_phone_music_grid. onPostExecute, back on the UI thread, wraps the filled list in a
 * new adapter and sets it on the list view.
 */
package com.evnelia.maker.cutter;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.util.ArrayList;

public class AudioList2LoadTask extends AsyncTask<Void, Void, Void> {


    private ProgressDialog progressDialog;
    private AudioListActivity_2 activity;

    public AudioList2LoadTask(AudioListActivity_2 activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... params) {
        activity.init_phone_music_grid();
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
       super.onPostExecute(result);
       activity.musicAdapter= new AudioList2MusicAdapter(activity, activity,
               activity.musicItems);
       activity.listView.setAdapter(activity.musicAdapter);
    }

    @Override
    protected void onPreExecute ()
    {


        super.onPreExecute();
        // Each run starts from a new list, so a reload after a sort change replaces the earlier
        // rows instead of adding to them.
        activity.musicItems = new ArrayList();
        progressDialog = new ProgressDialog(activity);
    }
}

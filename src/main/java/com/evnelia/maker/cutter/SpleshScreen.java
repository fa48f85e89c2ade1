/*
 * Startup activity that, when a network is connected, downloads a JSON settings file from Firebase
 * Storage, saves its ad and dialog fields into the "ringtone" shared preferences, and then loads
 * and shows an interstitial ad. Every outcome ends in the init task: no network, failed or empty
 * download, bad JSON, an ad that fails to load, or an ad the user closes. The init task first runs
 * copy() off the main thread to start loading the FFmpeg binary. It then opens MainActivity and
 * finishes this screen.
 */
package com.evnelia.maker.cutter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SpleshScreen extends Activity {


    /**
     * Assigned only after a successful download.
     */
    SharedPreferences preferences;
    /**
     * Held in a field so the ad listener can call show() on the same instance it loaded.
     */
    InterstitialAd interstitialAdmob;
    /**
     * All start empty and are overwritten from the downloaded JSON; str_IAdmob holds a
     * comma-separated list of interstitial unit ids.
     */
    String str_IAdmob="",str_BAdmob="",str_PAdmob="",str_BimgUrl="",str_BlinkUrl="",str_BlinkType="",str_imgUrl="",str_linkUrl="",str_linkType="",str_playImg="",str_playUrl="",str_playType="";

     /**
      * Asks the FFmpeg library to load its binary. The handler callbacks are empty, so success or
      * failure changes nothing here. A device that does not support FFmpeg throws an exception
      * that is caught, so init still goes on to open the main screen.
      */
     final void copy() {
        FFmpeg ffmpeg = FFmpeg.getInstance(SpleshScreen.this);
        try {
            ffmpeg.loadBinary(new LoadBinaryResponseHandler() {

                @Override
                public void onStart() {}

                @Override
                public void onFailure() {}

                @Override
                public void onSuccess() {}

                @Override
                public void onFinish() {}



            });
        } catch (FFmpegNotSupportedException e) {
            // Handle if FFmpeg is not supported by device
        }

    }





    /**
     * Returns true only when there is an active network and it reports itself connected; a null
     * NetworkInfo means no active network.
     */
    private boolean isOnline(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return (netInfo != null && netInfo.isConnected());
    }

    /**
     * Picks one ad unit id at random from str_IAdmob. For example "a, b" splits into "a" and " b",
     * which are trimmed to "a" and "b", shuffled, and the first is used. The listener sets the
     * order: show as soon as it loads, and move on only when it is closed or fails to load.
     */
    final void loadInterstialAdmob()
    {
        String interstatialId="";
        String str_iaid[]=str_IAdmob.split(",");
        List<String> listId=new ArrayList<>();
        for(int a=0;a<str_iaid.length;a++)
        {
            listId.add(str_iaid[a].trim());
        }
        Collections.shuffle(listId);
        if(listId.size()>0)
        {
            interstatialId=listId.get(0);
        }
        interstitialAdmob = new InterstitialAd(SpleshScreen.this);
        interstitialAdmob.setAdUnitId(interstatialId);
        interstitialAdmob.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                interstitialAdmob.show();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // A failed ad load must still lead to the main screen, so it starts init just as
                // closing the ad does.
                new SpleshScreen.init(SpleshScreen.this).execute();
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
                new SpleshScreen.init(SpleshScreen.this).execute();
            }

            @Override
            public void onAdImpression() {
            }
        });

        // The listener is attached before loadAd, so the load callbacks reach it.
        AdRequest ourRequest1 = new AdRequest.Builder().build();
        interstitialAdmob.loadAd(ourRequest1);
    }

    /**
     * Downloads "string.json" from the root of the default storage bucket, accepting at most 1024
     * * 1024 = 1,048,576 bytes; a larger file is reported to the failure listener.
     */
    private void loadStorage(final Context context){
        FirebaseStorage storage = FirebaseStorage.getInstance();
        StorageReference storageRef = storage.getReference();
        StorageReference islandRef = storageRef.child("string.json");
        final long ONE_MEGABYTE = 1024 * 1024;
        islandRef.getBytes(ONE_MEGABYTE).addOnSuccessListener(new OnSuccessListener<byte[]>() {

            @Override
            public void onSuccess(byte[] bytes) {
                if(this==null){
                    new init(SpleshScreen.this).execute();
                }else{
                    // Decodes the bytes with the platform default charset.
                    String json_contact=new String(bytes);

                    if(!json_contact.isEmpty()){
                        try{
                            // The file must be a top-level JSON array. Each object overwrites the
                            // same fields, so with two objects the second one's values are the
                            // ones saved.
                            JSONArray jsonArray = new JSONArray(json_contact);
                            Log.i("mixer","jsonArray : "+jsonArray);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject obj = jsonArray.getJSONObject(i);
                                str_IAdmob = obj.getString("interstial_admob");
                                str_BAdmob = obj.getString("banner_admob");
                                str_PAdmob = obj.getString("popup_admob");
                                str_BimgUrl =obj.getString("banner_img_url");
                                str_BlinkUrl = obj.getString("banner_link_url");
                                str_BlinkType =obj.getString("banner_link_type");
                                str_imgUrl = obj.getString("dialog_img_url");
                                str_linkUrl = obj.getString("dialog_link_url");
                                str_linkType =obj.getString("dialog_link_type");
                                str_playImg = obj.getString("dialog_play_img");
                                str_playUrl =obj.getString("dialog_play_url");
                                str_playType = obj.getString("dialog_play_type");
                            }
                            // The preference keys match the JSON field names.
                            preferences = context.getSharedPreferences("ringtone", Context.MODE_PRIVATE);
                            // commit() writes synchronously, so the values are stored before the
                            // ad load starts.
                            SharedPreferences.Editor editor = preferences.edit();
                            if (str_IAdmob != null)
                                editor.putString("interstial_admob", str_IAdmob);
                            if (str_BAdmob != null)
                                editor.putString("banner_admob", str_BAdmob);
                            if (str_PAdmob != null)
                                editor.putString("popup_admob", str_PAdmob);
                            if (str_BimgUrl != null)
                                editor.putString("banner_img_url", str_BimgUrl);
                            if (str_BlinkUrl != null)
                                editor.putString("banner_link_url", str_BlinkUrl);
                            if (str_BlinkType != null)
                                editor.putString("banner_link_type", str_BlinkType);
                            if (str_imgUrl != null)
                                editor.putString("dialog_img_url", str_imgUrl);
                            if (str_linkUrl != null)
                                editor.putString("dialog_link_url", str_linkUrl);
                            if (str_linkType != null)
                                editor.putString("dialog_link_type", str_linkType);
                            if (str_playImg != null)
                                editor.putString("dialog_play_img", str_playImg);
                            if (str_playUrl != null)
                                editor.putString("dialog_play_url", str_playUrl);
                            if (str_playType != null)
                                editor.putString("dialog_play_type", str_playType);
                            editor.commit();
                            // From here the move to the main screen is left to the ad listener.
                            loadInterstialAdmob();
                        }catch (Exception e){
                            // A malformed file, or one without every key, goes on as a failed fetch.
                            new init(SpleshScreen.this).execute();
                        }
                    }else{
                        // An empty file skips both saving and the ad.
                        new init(SpleshScreen.this).execute();
                    }
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            // Covers network errors, a missing file and a file over the size limit.
            @Override
            public void onFailure(@NonNull Exception e) {
                // Handle any errors
                if(this!=null)
                    new init(SpleshScreen.this).execute();
            }
        });
    }


    /**
     * The no-title request comes before setContentView, as the window feature call requires. The
     * connection check then chooses between the download path and going straight to init.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splesh);
        if (isOnline(SpleshScreen.this)){
            loadStorage(SpleshScreen.this);
        }else{
            new init(SpleshScreen.this).execute();
        }
    }




    /**
     * Static task that holds the splash activity. Each caller creates a new instance because an
     * AsyncTask can execute only once. Its background step runs copy(), and its post-execute step,
     * on the main thread, starts MainActivity.
     */
    private static class init extends AsyncTask<String, Void, String> {

        private SpleshScreen ctx;

        private init(SpleshScreen ctx) {

            this.ctx = ctx;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            ctx.copy();
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Intent intent = new Intent(ctx, MainActivity.class);
            ctx.startActivity(intent);
            // Finishing the splash screen keeps it out of the back stack.
            ctx.finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Drops the ad reference so listener callbacks no longer reach the ad after the activity
        // is destroyed.
        if (interstitialAdmob != null) interstitialAdmob = null;
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


}

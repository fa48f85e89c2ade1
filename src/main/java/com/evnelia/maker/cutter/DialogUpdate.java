/*
 * Shows a downloaded image in a dialog window and, when it is tapped, opens a URL in an app picked
 * by the "playType" extra. onCreate reads the three extras into fields before initDialog runs,
 * because both the download thread and goPlay read them. initDialog starts a background download,
 * posts the scaled image to the UI thread and wires the tap to goPlay. goPlay sends a view intent
 * to one of four known installed packages, with a generic view intent as fallback. It ends by
 * finishing the activity, with RESULT_OK only when no exception was thrown.
 */
package com.evnelia.maker.cutter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Dialog-style screen that shows the image from the "playImg" extra and opens "playUrl" when the
 * image is tapped. Back is ignored, so a tap on the image is the only way out, unless the image
 * fails to load, which closes the dialog.
 */
public class DialogUpdate extends Activity {

    /**
     * Written on the download thread and read in the runnable posted to the UI thread.
     */
    Bitmap bitmap;
    private Intent intent;
    String playImg;
    String playUrl;
    private ImageView imageView;
    /**
     * Package name of the preferred app to open playUrl. A null, empty or "default" value, or a
     * package with no launch intent, means the generic view intent.
     */
    private String playType;

    @Override
    public void onBackPressed() {
    }

    private void initDialog(Context context) {
        // Needs the layout already set, which onCreate does before calling this; otherwise
        // findViewById returns null.
        imageView=(ImageView)findViewById(R.id.adimage);
        // Downloads the image and scales it from dp to pixels
        Thread t = new Thread() {
            public void run() {
                try {
                    URL url = new URL(playImg);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setDoInput(true);
                    conn.connect();

                    InputStream is = conn.getInputStream();
                    bitmap = BitmapFactory.decodeStream(is);
                    is.close();
                    conn.disconnect();
                    // Data that is no image (an error page, say) decodes to null: a failed load.
                    if (bitmap == null) throw new IOException("not an image: " + playImg);
                    // applyDimension multiplies by the display density and the cast drops the
                    // fraction. For example, a 101-pixel-wide image at density 1.5 gives 151.5,
                    // which becomes 151 pixels, and at density 1.0 the size is unchanged.
                    int bitmapWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, bitmap.getWidth(), getResources().getDisplayMetrics());
                    int bitmapHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, bitmap.getHeight(), getResources().getDisplayMetrics());
                    bitmap = Bitmap.createScaledBitmap(bitmap, bitmapWidth, bitmapHeight, true);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The image is shown on the UI thread once the download has finished, so bitmap is
                // read only after it has been written, or is still null if loading failed. Without
                // an image there is nothing to tap and back is ignored, so the dialog closes.
                runOnUiThread(new Runnable() {
                    public void run() {
                        imageView.setImageBitmap(bitmap);
                        if (bitmap == null) finish();
                    }
                });
            }
        };

        // The thread runs alongside the UI, so onCreate returns at once and the click listener is
        // attached while the download may still be in progress.
        t.start();





        // A tap runs goPlay, which finishes the activity on both its normal and its exception
        // path.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goPlay();
            }
        });



    }

    public void goPlay() {
        try {
            // Stays "" for any package outside the switch, which then takes the generic fallback.
            String install = "";
            Intent intent = null;
            PackageManager pm = getPackageManager();
            // getLaunchIntentForPackage returns null when the package is not installed or has no
            // launcher entry. That null sends control to the generic branch below.
            if (playType != null && !playType.equals("")) {
                intent = pm.getLaunchIntentForPackage(playType);
            }

            // For example, an installed "com.android.chrome" is matched by the switch. "default"
            // always takes the generic branch. An installed package outside the switch reaches the
            // final else, which is also a generic view intent.
            if(playType != null && !playType.equals("") && !playType.equals("default") && intent != null) {
                switch (playType) {
                    case "com.nhn.android.search":
                        install = "com.nhn.android.search";
                        break;
                    case "net.daum.android.daum":
                        install = "net.daum.android.daum";
                        break;
                    case "com.sec.android.app.sbrowser":
                        install = "com.sec.android.app.sbrowser";
                        break;
                    case "com.android.chrome":
                        install = "com.android.chrome";
                        break;
                }

                //naver
                if (install.equals("com.nhn.android.search")) {
                    final String goUrl = "naversearchapp://inappbrowser?url=" + URLEncoder.encode(playUrl, "UTF-8") + "&target=new&version=6";
                    // A zero delay still queues the launch on the main looper, so it runs only
                    // after goPlay has returned and called finish. That is why the application
                    // context is used, and it needs FLAG_ACTIVITY_NEW_TASK to start an activity.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            try {
                                Intent i = new Intent(Intent.ACTION_VIEW);
                                if (i != null) {
                                    i.setData(Uri.parse(goUrl));
                                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    getApplicationContext().startActivity(i);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 0);

                } else if (install.equals("net.daum.android.daum")) {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            try {
                                Intent i = new Intent(Intent.ACTION_VIEW);
                                if (i != null) {
                                    i.setData(Uri.parse(playUrl));
                                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    // setPackage limits resolution to that one package. If it
                                    // cannot handle the URL, startActivity throws here and the
                                    // local catch only logs it. By then RESULT_OK has already been
                                    // set, because this runnable runs after goPlay.
                                    i.setPackage("net.daum.android.daum");
                                    getApplicationContext().startActivity(i);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 0);

                } else if (install.equals("com.sec.android.app.sbrowser")) {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            try {
                                Intent i = new Intent(Intent.ACTION_VIEW);
                                if (i != null) {
                                    i.setData(Uri.parse(playUrl));
                                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    i.setPackage("com.sec.android.app.sbrowser");
                                    getApplicationContext().startActivity(i);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 0);

                } else if (install.equals("com.android.chrome")) {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            try {
                                Intent i = new Intent(Intent.ACTION_VIEW);
                                if (i != null) {
                                    i.setData(Uri.parse(playUrl));
                                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    i.setPackage("com.android.chrome");
                                    getApplicationContext().startActivity(i);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 0);

                } else {
                    // This launch is not deferred, so a failure propagates to the outer catch and
                    // skips setResult.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(playUrl)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }

            } else {
                // The system chooses a handler here. If none exists, startActivity throws
                // ActivityNotFoundException. The catch below then skips setResult, and the dialog
                // closes without reporting success.
                Intent intent2 = new Intent(Intent.ACTION_VIEW);
                intent2.setData(Uri.parse(playUrl));
                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent2);
            }
            // Reached when nothing above threw. For the four deferred branches this means the
            // launch is queued, not that it has happened.
            setResult(RESULT_OK);
            finish();

        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_dialog);

        // Any missing extra is read as null; the null cases are handled downstream: a null image
        // URL fails the download, and a null playUrl fails in goPlay.
        intent=getIntent();
        playImg = intent.getStringExtra("playImg");
        playUrl = intent.getStringExtra("playUrl");
        playType = intent.getStringExtra("playType");

        Log.i("abcd","playImg : "+playImg + " // playUrl : "+playUrl);
        initDialog(DialogUpdate.this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that no view consumed arrive here. Every action other than ACTION_OUTSIDE is
        // reported as handled, and neither case finishes the activity.
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            return false;
        }
        return true;
    }
}

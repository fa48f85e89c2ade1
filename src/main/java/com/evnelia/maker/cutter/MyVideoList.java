/*
 * Lists the videos in the app's output folder and offers view, delete, share, rename and details
 * actions on each one. onCreate sets up the toolbar, then either requests storage permissions
 * (request code 100) or starts LoadData at once; onRequestPermissionsResult starts LoadData on a
 * grant or closes the activity. LoadData gives the activity a new videos list, fills it in the
 * background from MediaStore rows whose path lies under the folder saved in the "location"
 * preferences, and then builds a VideoListAdapter over that same list. Tapping a row stores
 * selectedPosition and selectedPath on the activity and opens showmenu, whose handlers read those
 * fields; delete and rename change videos and refresh the shared adapter.
 */
package com.evnelia.maker.cutter;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class MyVideoList extends AppCompatActivity implements View.OnClickListener {
    /**
     * Video objects for the rows. LoadData.onPreExecute replaces it on every load, and the adapter
     * built afterwards holds this same list, so removals here show after notifyDataSetChanged.
     */
    ArrayList videos;
    ListView listView;
    VideoListAdapter adapter;
    /**
     * Back closes the activity only while this is empty; otherwise Back clears it and refreshes
     * the list and menu.
     */
    private ArrayList<String> selectedFile = new ArrayList();
    private ActionBar actionBar;
    /**
     * Index into videos of the last tapped row, set by the adapter's click listener and read by
     * the showmenu handlers and AskOption.
     */
    int selectedPosition;
    /**
     * Folder path read from preferences on each LoadData run; it is the base of the MediaStore
     * path filter.
     */
    String path;
    private int MY_PERMISSIONS_REQUEST_READ_CONTACTS;
    /**
     * Path of the last tapped row. It is null until a row is clicked, and openDialog builds a File
     * from it, so openDialog must run only after a click.
     */
    String selectedPath = null;
    private String pathe;
    String folderName;
    /**
     * The four labels are loaded in onCreate; showmenu lists them as view, delete, share, details,
     * which fixes the which indices 0 to 3 its handler tests.
     */
    private String viewOption;
    private String shareOption;
    private String detailsOption;
    private String deleteOption;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_video_list);

        Toolbar tool = (Toolbar) findViewById(R.id.mytool);
        tool.setTitle(getResources().getString(R.string.app_name1));
        setSupportActionBar(tool);

         SharedPreferences locationpref = this.getSharedPreferences("location",
                MODE_PRIVATE);

        String temppath1, temppath;
        // Default folder used when the "changed_loc" preference is unset; LoadData repeats the
        // same lookup.
        temppath = Environment.getExternalStorageDirectory() + "/AudioVideoMixer";

        temppath1 = locationpref.getString("changed_loc", temppath);


        this.actionBar = getSupportActionBar();
        if (this.actionBar != null) {
            this.actionBar.setHomeButtonEnabled(true);
            this.actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getResources().getString(R.string.my_video) + " " + getResources().getString(R.string.edited));
        }

        this.listView = (ListView) findViewById(R.id.listView);

viewOption=this.getResources().getString(R.string.viewvd);
        shareOption=this.getResources().getString(R.string.shareit);
        detailsOption=this.getResources().getString(R.string.details);
        deleteOption=this.getResources().getString(R.string.delete);

        folderName = "AudioVideoMixer";

      // The runtime permission check applies only on API 23 and up; below that the manifest grant
      // is enough and loading starts at once.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if ((ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED)) {

                ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.READ_EXTERNAL_STORAGE);
                // Request code 100 must match the case in onRequestPermissionsResult. Read
                // permission comes first in the array, and only that first result is checked
                // there.
                ActivityCompat.requestPermissions(this, new String[]{
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        100);
            } else {
                new LoadData(this).execute();
            }
        } else {
            new LoadData(this).execute();
        }

    }



    /**
     * Deletes MediaStore video rows whose _data column equals the file's absolute path; the file
     * on disk is not touched.
     */
    private static void removeMedia(Context pContext, File pOutput) {
        pContext.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{pOutput.getAbsolutePath()});
    }

    /**
     * Broadcasts a scan request for a file Uri so the media scanner can index the new path; the
     * broadcast returns before any indexing happens.
     */
    public static void addMedia(Context pContext, File pOutput) {
        Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        intent.setData(Uri.fromFile(pOutput));
        pContext.sendBroadcast(intent);
    }

    /**
     * MediaStore is touched only after the rename on disk succeeds. On failure this returns false
     * and leaves the index as it was. A name another file holds is refused, as the rename would
     * replace that file; a change of case alone is let through.
     */
    public static boolean renameImageFile(Context pContext, File pFrom, File pTo) {
        // The || short-circuits, so renameTo runs only after the target check passes.
        if ((pTo.exists() && !pTo.getPath().equalsIgnoreCase(pFrom.getPath())) || !pFrom.renameTo(pTo)) {
            return false;
        }
        // The old path's row goes first, then the new path is sent for scanning.
        removeMedia(pContext, pFrom);
        addMedia(pContext, pTo);
        return true;
    }

    /**
     * Formats as HH:MM:SS with each field taken modulo its range. For example, 3725000 ms gives 1
     * hour, 62 % 60 = 2 minutes and 3725 % 60 = 5 seconds, so "01:02:05". Hours wrap at 24, so
     * 90061000 ms (25 h 1 m 1 s) gives "01:01:01".
     */
    public String timeconvert(long millie) {
        return String.format("%02d:%02d:%02d", ((int) TimeUnit.MILLISECONDS.toHours(millie)) % 24, ((int) TimeUnit.MILLISECONDS.toMinutes(millie)) % 60, ((int) TimeUnit.MILLISECONDS.toSeconds(millie)) % 60);
    }

    /**
     * The up arrow goes through onBackPressed, so it clears a selection the same way the Back key
     * does.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * With no selection, Back finishes the activity. Otherwise it clears the selection and redraws
     * the rows and the options menu.
     */
    public void onBackPressed() {
        if (this.selectedFile.size() == 0) {
            finish();
            super.onBackPressed();
            return;
        }
        this.selectedFile.clear();
      adapter.notifyDataSetChanged();
        // invalidateOptionsMenu exists only from API 11, hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            invalidateOptionsMenu();
        }
    }

    public void onResume() {
        super.onResume();
    }

    public void onPause() {
        super.onPause();
    }

    public void onDestroy() {
        super.onDestroy();
    }

    public void onClick(View v) {
    }

    /**
     * The item order must stay in step with the which checks below: 0 view, 1 delete, 2 share, 3
     * details.
     */
    public void showmenu() {
        String[] items = {viewOption, deleteOption, shareOption, detailsOption};
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(R.string.select);
        alertDialogBuilder.setCancelable(true);
        alertDialogBuilder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int which) {
                if (which == 0) {
                    String path=((Video) videos.get(selectedPosition)).getMoviePath();
                    File file1 = new File(path);
                    // The file goes out as a FileProvider content Uri under the authority package
                    // name plus ".provider". getUriForFile throws IllegalArgumentException for a
                    // file outside the provider's configured paths.
                    Uri uri = FileProvider.getUriForFile(MyVideoList.this, getApplicationContext().getPackageName() + ".provider", file1);

                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setDataAndType(uri,"video/*");
                    // setFlags replaces any earlier flags; the read grant is then added so the
                    // viewer app can open the content Uri.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(intent);

                } else if (which == 1) {
                    // Delete opens a confirmation dialog first; the file is removed only on Yes.
                    MyVideoList.this.AskOption().show();
                } else if (which == 2) {

                    String path=((Video) videos.get(selectedPosition)).getMoviePath();
                    File file1 = new File(path);
                    Uri uri = FileProvider.getUriForFile(MyVideoList.this, getApplicationContext().getPackageName() + ".provider", file1);

                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("video/*");
                    // Shares the same provider Uri as EXTRA_STREAM through a plain ACTION_SEND.
                    shareIntent.putExtra(android.content.Intent.EXTRA_STREAM,uri);
                    startActivity(shareIntent);
                }
                else if (which == 3) {

                    String videoname;
                    String path=((Video) videos.get(selectedPosition)).getMoviePath();
                    File videoFile = new File(path);
                    videoname = videoFile.getName();
                    String path1 = videoFile.getAbsolutePath();

                    long length = videoFile.length();
                    // Size is truncated to whole MB by two integer divisions. For example,
                    // 5,500,000 bytes gives 5371 KB and then 5 MB; anything under 1 MB shows "0
                    // MB".
                    length = length / 1024;
                    Date date = new Date(videoFile.lastModified());
                    long length1 = length / 1024;
                    String size= String.valueOf(length1) + " MB";
                    // The date uses the default locale's month abbreviations.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy");
                    String date1 = dateFormat.format(date);

                    final Dialog dialog = new Dialog(MyVideoList.this);
                    //setting custom layout to dialog

                    dialog.setContentView(R.layout.details);

                    //adding text dynamically
                    TextView tv = new TextView(MyVideoList.this);
                    tv.setText("File Detail");
                    tv.setPadding(10, 10, 10, 10);
                    tv.setGravity(Gravity.CENTER);
                    tv.setTextColor(getResources().getColor(R.color.btn_clr));

                    //setting custom title

                    dialog.setTitle("Details");
                    // These views come from R.layout.details, so setContentView must run before
                    // these lookups or they return null.
                    TextView tname = (TextView) dialog.findViewById(R.id.txtname);
                    TextView tsize = (TextView) dialog.findViewById(R.id.txtsize);
                    TextView tdate = (TextView) dialog.findViewById(R.id.txtdate);
                    TextView tpath = (TextView) dialog.findViewById(R.id.txtpath);

                    //adding text dynamically

                    tname.setText(videoname);
                    tsize.setText(size);
                    tdate.setText(date1);
                    tpath.setText(path1);

                    //adding button click event
                    Button dismissButton = (Button) dialog.findViewById(R.id.Button01);
                    dismissButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    dialog.show();

            }
        }
        });
        // This setCancelable(false) overrides the earlier true, so the dialog closes only through
        // an item or Cancel.
        alertDialogBuilder.setCancelable(false).setNegativeButton(MyVideoList.this.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialogBuilder.create().show();
    }

    /**
     * Shows a rename dialog with an EditText holding the current file name of selectedPath. Done
     * renames the file in the same folder, indexes the new path and reloads the list.
     */
    public void openDialog() {
        LinearLayout lay = new LinearLayout(this);
        LinearLayoutCompat.LayoutParams params = new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT, LinearLayoutCompat.LayoutParams.MATCH_PARENT);
        lay.setLayoutParams(params);
        lay.setPadding(30, 0, 30, 0);
        File file = new File(this.selectedPath);
        String videoname = file.getName();
        final EditText newName = new EditText(this);
        if (newName.getLinksClickable()) {
            newName.setLinkTextColor(Color.BLUE);
        }
        newName.setLayoutParams(new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT, LinearLayoutCompat.LayoutParams.MATCH_PARENT));
        newName.setImeOptions(EditorInfo.IME_ACTION_DONE);
        newName.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        // Selecting all on focus lets typing replace the whole name, extension included.
        newName.setSelectAllOnFocus(true);
        newName.setTextColor(Color.parseColor("#FF0000"));
        newName.setText(videoname);
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("Rename");
        dialog.setMessage("do you want to rename");
        lay.addView(newName);
        dialog.setView(lay);
        dialog.setPositiveButton(MyVideoList.this.getResources().getString(R.string.done), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                String newFileName = newName.getEditableText().toString();
                String oldFileName = selectedPath.substring(selectedPath.lastIndexOf("/") + 1);
                // The new path keeps the old folder and takes the typed text as-is. For example,
                // "/sdcard/AudioVideoMixer/a.mp4" with "b.mp4" becomes
                // "/sdcard/AudioVideoMixer/b.mp4"; a name typed without an extension gives a file
                // with none.
                String newFilePath1 = MyVideoList.this.selectedPath.substring(0, selectedPath.lastIndexOf("/") + 1) + newFileName;
                File file = new File(newFilePath1);
                File oldFile = new File(MyVideoList.this.selectedPath);
                // A refused or failed rename ends here, and the list and MediaStore stay as they
                // were.
                if (!MyVideoList.renameImageFile(MyVideoList.this, oldFile, file)) {
                    return;
                }
                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                mmr.setDataSource(String.valueOf(file));
                // The duration comes from the renamed file itself, so it is read only after the
                // rename succeeds.
                int duration = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                try {
                    mmr.release();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Adds a MediaStore row for the new path directly with its duration, alongside the
                // scan broadcast sent by renameImageFile.
                ContentValues values = new ContentValues();
                values.put("_data", file.toString());
                values.put("duration", Integer.valueOf(duration));
                values.put("mime_type", "video/*");
                MyVideoList.this.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                // Drops the old row locally for an immediate redraw, then LoadData rebuilds videos
                // and the adapter from MediaStore.
                videos.remove(selectedPosition);
                adapter.notifyDataSetChanged();
                new LoadData(MyVideoList.this).execute();
            }
        });
        dialog.setNegativeButton(MyVideoList.this.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        dialog.show();
    }

    /**
     * Confirmation dialog for deleting the video at selectedPosition. On Yes, it removes the file,
     * scans its path and drops the row from the list. A file that can't be deleted keeps its row.
     */
    final AlertDialog AskOption() {

        return new AlertDialog.Builder(this).setTitle(this.getResources().getString(R.string.delete)).setMessage(this.getResources().getString(R.string.you_want_delete)).setPositiveButton(this.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                String strPath = ((Video) videos.get(selectedPosition)).getMoviePath();
                File file = new File(strPath);
                String filename = strPath.substring(strPath.lastIndexOf("/") + 1);
                // Strips only the last extension: "clip.v2.mp4" gives "clip.v2", and a name
                // without a dot stays whole.
                String filetitle = filename.contains(".") ? filename.substring(0, filename.lastIndexOf('.')) : filename;
                // A file already missing counts as deleted, so its row is still removed below.
                if (file.exists()) {

                    if (!file.delete()) {
                        return;
                    }
                }
                // Scanning the removed path lets the media index catch up with the missing file;
                // the completion callback does nothing.
                MediaScannerConnection.scanFile(MyVideoList.this, new String[]{file.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });
                // videos is a raw ArrayList, so remove(selectedPosition) takes the int overload
                // and removes by index.
                videos.remove(selectedPosition);
              adapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        }).setNegativeButton(this.getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create();
    }

    /**
     * Picks the unit as floor(log base 1024 of size) and prints at most one decimal. For example,
     * 1,500,000 gives 6.176 / 3.010 = 2.05, so group 2 (MB), and 1500000 / 1048576 = 1.43 prints
     * "1.4 MB". A value of 1023 stays "1,023 B". Zero or negative sizes return "0" with no unit.
     */
    public static String readableFileSize(long size) {
        if (size <= 0) {
            return "0";
        }
        String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024.0d));
        DecimalFormat decimalFormat = new DecimalFormat("#,##0.#");
        double pow = Math.pow(1024.0d, digitGroups);
        return decimalFormat.format(size / pow) + " " + units[digitGroups];
    }


    /**
     * An empty result array means the request was interrupted; like a denial, it closes the
     * activity. Other request codes are ignored.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case 100:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    new LoadData(this).execute();

                    // Permission Granted

                } else {
                    finish();
                }
                return;
            default:
        }
    }

    /**
     * Binds each Video to a row layout. videoList is the same list object the activity passes in,
     * so clear() also empties the activity's list.
     */
    public static class VideoListAdapter extends BaseAdapter {
        private RelativeLayout relativeLayout;
        final MyVideoList activity;
        private Context context;
        ArrayList videoList;

        public VideoListAdapter(MyVideoList activity, Context context, ArrayList videoList) {
            this.activity = activity;
            this.context = context;
            this.videoList = videoList;


        }

        public void clear() {
            this.videoList.clear();
        }

        public int getCount() {
            return this.videoList.size();
        }

        public Object getItem(int position) {
            return this.videoList.get(position);
        }

        /**
         * Ids are row positions, so they are not stable across removals.
         */
        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates a row only when no recycled view is given, and caches its child views in a
         * ViewHolder stored as the view's tag so later binds skip findViewById.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder(this.activity);
                convertView = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.mylist_layout, null);
                holder.titleView = (TextView) convertView.findViewById(R.id.txt);
                holder.durationView = (TextView) convertView.findViewById(R.id.dur);
                holder.dateView = (TextView) convertView.findViewById(R.id.date);
                holder.sizeView = (TextView) convertView.findViewById(R.id.size);
                holder.timeView = (TextView) convertView.findViewById(R.id.txt11);
                holder.thumbnail = (ImageView) convertView.findViewById(R.id.thumbnailItem);
                holder.container = (RelativeLayout) convertView.findViewById(R.id.container);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Video video = (Video) getItem(position);
            if (video.getMoviePath() != null) {
                Uri uri = Uri.fromFile(new File(video.getMoviePath()));
                // Glide loads a 200 by 200 center-cropped frame from the file Uri and shows the
                // placeholder until it is ready.
                Glide.with(activity)
                        .load(uri)
                        .override(200, 200)
                        .centerCrop()
                        .placeholder(this.activity.getResources().getDrawable(R.drawable.placeholder))
                        .into(holder.thumbnail);

            }

             holder.titleView.setText(video.getTitle());
            String outFileName1 = video.getMoviePath().substring(video.getMoviePath().lastIndexOf('/') + 1);
            // Splits the file name at its last dot only: "a.b.mp4" gives "a.b" and "mp4".
            String[] tokens = outFileName1.split("\\.(?=[^\\.]+$)");
            String videoPath = video.getMoviePath();


            File file = new File(videoPath);
            // Date and time come from the file's last-modified time on disk, formatted as a full
            // month name and as a 12-hour clock with AM/PM.
            Date lastModDate = new Date(file.lastModified());
            SimpleDateFormat outFormat = new SimpleDateFormat("MMMM dd, yyyy");
            String date = outFormat.format(lastModDate);
            SimpleDateFormat timeformat = new SimpleDateFormat("hh:mm aaa");
            String time = timeformat.format(lastModDate);
            holder.dateView.setText(date);
            // Size comes from the Video object, not from the file, and is formatted by
            // readableFileSize.
            holder.sizeView.setText(MyVideoList.readableFileSize(video.getSize()));

            String dur = this.activity.timeconvert(video.getDuration());
            holder.durationView.setText(dur);
            holder.titleView.setText(video.getTitle());
            holder.timeView.setText(time);
            holder.durationView.setText(dur);

            // The listener is reset on every bind, so a recycled view captures its current
            // position; the path is read from videoList at click time.
            holder.container.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                   activity.selectedPosition = position;
                    activity.selectedPath = ((Video)videoList.get(position)).getMoviePath();
                    activity.showmenu();
                }
            });

            return convertView;
        }
    }

    /**
     * Loads the video list. onPreExecute and onPostExecute run on the UI thread, doInBackground on
     * a worker thread, and all three work through the activity's fields.
     */
    public static class LoadData extends AsyncTask<String, Void, String> {
        private MyVideoList activity;
        private ProgressDialog mDialog;

        public LoadData(MyVideoList activity) {
            this.activity = activity;
        }

        protected void onPreExecute() {
            // Each load starts a new list, so the old adapter keeps its old list until
            // onPostExecute installs a new adapter.
            this.activity.videos = new ArrayList();
            try {
                mDialog = new ProgressDialog(activity);
                mDialog.setMessage(activity.getResources().getString(R.string.please_wait));
                mDialog.setCancelable(false);
                mDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }

            }

        protected String doInBackground(String... params) {
            try {
                StringBuilder append = new StringBuilder().append("bucket_display_name = \"");
                String folderName = this.activity.folderName;
                append.append(folderName).append("\"");
                Uri videoUri = Uri.parse(new File(this.activity.folderName).getAbsolutePath());
                SharedPreferences locationpref = this.activity.getSharedPreferences("location", Context.MODE_PRIVATE);
                String temppath = Environment.getExternalStorageDirectory() + "/AudioVideoMixer";
                // The preference is read on every load, so a changed location takes effect on the
                // next load.
                this.activity.path = locationpref.getString("changed_loc", temppath);
               // Last path segment, trimmed: "/storage/emulated/0/AudioVideoMixer" gives
               // "AudioVideoMixer".
               String temppath1  = this.activity.path.substring(this.activity.path.lastIndexOf('/')+1).trim();

                File folder = new File(this.activity.path);

                // the folder path is passed as an argument, not spliced into the SQL
                String select = "bucket_id !=0 AND "+ MediaStore.Video.Media.DATA + " LIKE ?";
                // The pattern is parent + "/" + segment + "/%", for example
                // "/storage/emulated/0/AudioVideoMixer/%". In LIKE, % also matches slashes, so
                // files in subfolders match too, and "_" in the path matches any single character.
                String[] selectArgs = new String[]{folder.getParent()+"/"+temppath1+"/"+"%"};


                String[] projection = new String[]{"_id", "title", "_data", "mime_type", "duration", "_size"};
                String[] thumbColumns = new String[]{"_data"};
                // Rows come newest first by datetaken.
                Cursor cursor = this.activity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, select, selectArgs, "datetaken DESC");


                // An empty result leaves the list empty. A null cursor throws here and is handled
                // by the catch below.
                if (cursor.moveToFirst()) {
                    do {
                        int id = cursor.getInt(cursor.getColumnIndex("_id"));


                        // One thumbnail query runs per video row, matched on video_id, and its
                        // cursor is passed to Video with the main row.
                        Cursor thumbCursor = this.activity.getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, thumbColumns, "video_id=?", new String[]{String.valueOf(id)}, null);
                        Video video = new Video(cursor, thumbCursor, this.activity);
                        this.activity.videos.add(video);
                    } while (cursor.moveToNext());
                }
                cursor.close();




            } catch (Exception e) {
                // After a failure, the rows read so far stay in videos, and onPostExecute still shows
                // them, along with this message.
                e.printStackTrace();
                return this.activity.getString(R.string.list_incomplete);
            }
            return null;
        }

        /**
         * The new adapter here replaces any earlier one, and it is the first one after the
         * activity starts; the progress dialog closes first.
         */
        protected void onPostExecute(String result) {
            try {
                this.mDialog.cancel();
                this.activity.adapter = new VideoListAdapter(this.activity, this.activity, this.activity.videos);
                this.activity.listView.setAdapter(this.activity.adapter);
                // result holds the message of a failed load
                if (result != null) Toast.makeText(this.activity, result, Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Caches one row's child views so getView finds them only once per inflated row.
     */
    static class ViewHolder {
        private MyVideoList activity;
        RelativeLayout container;
        TextView dateView;
        TextView durationView;
        ImageView thumbnail;
        TextView timeView;
        TextView titleView;
        TextView sizeView;

        ViewHolder(MyVideoList activity) {
            this.activity = activity;
        }
    }
}

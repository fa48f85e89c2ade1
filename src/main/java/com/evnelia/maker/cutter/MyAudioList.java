/*
 * Lists the audio files that the media store indexes under a folder path kept in preferences,
 * newest first, and offers play, delete, share and details for each row, plus a rename dialog.
 * onCreate obtains storage permission. LoadData then queries the media store off the main thread,
 * fills audios and attaches a VideoListAdapter that shares that same list. Tapping a row stores
 * selectedPosition and selectedPath and opens showmenu, and every action there reads the item at
 * selectedPosition, so the list must not change between the tap and the choice. Deletions and
 * renames change the file on disk and the media store, then refresh the list.
 */
package com.evnelia.maker.cutter;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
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
import android.view.MenuInflater;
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
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class MyAudioList extends AppCompatActivity {

    private int MY_PERMISSIONS_REQUEST_READ_CONTACTS;
    /**
     * selectedPath is set by a row tap and read by openDialog; folderName is set in onCreate
     * before any load starts.
     */
    String selectedPath = null, folderName;
    private String playOption, shareOption, detailsOption, deleteOption;
    private String path;
    ListView listView;
    /**
     * Raw list of SavedAudio items. LoadData replaces the instance on each load, and the adapter
     * holds the same instance, so edits here show after notifyDataSetChanged.
     */
    ArrayList audios;
    VideoListAdapter adapter;
    /**
     * Index of the last tapped row; delete, play, share and details all look the item up here.
     */
    int selectedPosition;
    /**
     * A non-empty selection makes back clear it instead of leaving the screen.
     */
    private ArrayList selectedFile = new ArrayList();

    /**
     * Builds, but does not show, the delete confirmation for the item at selectedPosition; the
     * caller shows it.
     */
    final AlertDialog AskOption()
    {

        AlertDialog myQuittingDialogBox =new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.delete))
                .setMessage(getResources().getString(R.string.do_you_want))
                .setPositiveButton(getResources().getString(R.string.delelte), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        File fdelete;
                        // Read at click time, so the path belongs to whatever row now sits at
                        // selectedPosition.
                        String currentFinalPath = ((SavedAudio) audios.get(selectedPosition)).getmusicPath();
                        fdelete = new File(currentFinalPath);
                        String name = currentFinalPath.substring(currentFinalPath.lastIndexOf("/") + 1);
                        // A file name without a dot is taken whole.
                        String temp = name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
                        // A file that cannot be deleted keeps its row.
                        if (fdelete.exists() && !fdelete.delete()) {
                            return;
                        }

                        // Rescans the deleted path so the media store can drop its row for the
                        // file; the completion callback is empty, so nothing waits for the scan.
                        MediaScannerConnection.scanFile(MyAudioList.this, new String[]{fdelete.toString()},
                                null, new MediaScannerConnection.OnScanCompletedListener() {
                                    @Override
                                    public void onScanCompleted(String path, Uri uri) {
                                    }
                                });
                        // Removes the row from the shared list and redraws at once, without a
                        // reload.
                        audios.remove(selectedPosition);
                        adapter.notifyDataSetChanged();
                        dialog.dismiss();
                    }

                })
                .setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })

                .create();
        return myQuittingDialogBox;

    }

    /**
     * Asks the media scanner, by broadcast, to index the file at its file URI; the call returns
     * before the scan happens.
     */
    public static void addMedia(Context context, File file) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(file);
        mediaScanIntent.setData(contentUri);
        context.sendBroadcast(mediaScanIntent);
    }

    /**
     * Scales bytes by powers of 1024 and keeps at most one decimal. Example: 1536 gives a log
     * ratio of about 1.06, so group 1, and 1536/1024 = 1.5 prints "1.5 KB"; 1000 gives group 0 and
     * "1,000 B". Zero or negative sizes return "0" with no unit, which also keeps log10 away from
     * non-positive input.
     */
    public static String readableFileSize(long size) {
        if (size <= 0) {
            return "0";
        }
        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#")
                .format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }


    /**
     * Deletes every audio row in the media store whose DATA column equals the file's absolute
     * path, passed as a bound argument so quotes in the path need no escaping.
     */
    private static void removeMedia(Context context, File file) {
        ContentResolver contentResolver = context.getContentResolver();
        Uri contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        String where = MediaStore.Audio.Media.DATA + "=?";
        String[] selectionArgs = new String[]{file.getAbsolutePath()};
        contentResolver.delete(contentUri, where, selectionArgs);
    }

    /**
     * The media store is touched only after a successful rename. The old row is removed before the
     * new path is broadcast. A name that another file already has (other than in letter case only)
     * is refused, as renameTo would replace that file. On failure this returns false and leaves the
     * store unchanged.
     */
    public static boolean renameImageFile(Context context, File oldFile, File newFile) {
        // renameTo runs only when the target check passes, so a refused name never touches the
        // disk.
        if ((!newFile.exists() || newFile.getPath().equalsIgnoreCase(oldFile.getPath())) && oldFile.renameTo(newFile)) {
            removeMedia(context, oldFile);
            addMedia(context, newFile);
            return true;
        }

        return false;
    }
    /**
     * With no selection, back finishes the activity; otherwise it only clears the selection and
     * redraws the list and the toolbar menu.
     */
    @Override
    public void onBackPressed() {
        if (selectedFile.size() == 0) {
            this.finish();
            super.onBackPressed();
        } else {
            selectedFile.clear();
            adapter.notifyDataSetChanged();
            // invalidateOptionsMenu exists only from API 11, hence the version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                invalidateOptionsMenu();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_audio_list);

        Toolbar toolbar = findViewById(R.id.toolbarMain);
        toolbar.setTitle(getResources().getString(R.string.freemenu));
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getResources().getString(R.string.freemenu) +" "+ getResources().getString(R.string.audio));

        }
        listView = (ListView) findViewById(R.id.gridview);

        // These labels fill showmenu's option array, whose order fixes the item indexes 0 to 3
        // that it handles.
        playOption = getResources().getString(R.string.play);
        shareOption = getResources().getString(R.string.share);
        detailsOption = getResources().getString(R.string.details);
        deleteOption = getResources().getString(R.string.delete);
        folderName ="AudioVideoMixer";

        // From API 23 storage access is a runtime permission. When it is missing, both read and
        // write are requested under code 100 and loading waits for onRequestPermissionsResult;
        // older versions load at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int result = ContextCompat.checkSelfPermission(this, READ_EXTERNAL_STORAGE);
            if (result != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.shouldShowRequestPermissionRationale(MyAudioList.this, READ_EXTERNAL_STORAGE);
                ActivityCompat.requestPermissions(this, new String[]{READ_EXTERNAL_STORAGE,  WRITE_EXTERNAL_STORAGE}, 100);
            }else{
                new LoadData(MyAudioList.this).execute();
            }
        }else {
            new LoadData(MyAudioList.this).execute();
        }


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.audio_options_menu, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow routes through onBackPressed, so it clears a selection before
        // leaving.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Matches the request code used in onCreate; grantResults[0] is the read permission,
            // listed first there. Without it the list cannot load, so the activity finishes.
            case 100: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    new LoadData(MyAudioList.this).execute();
                }else{
                    finish();
                }
                // Other request codes fall through and are ignored.
                return;
            }
        }
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Shows a rename dialog prefilled with the file name from selectedPath; selectedPath and
     * selectedPosition must already point at the same row.
     */
    public void openDialog() {

        LinearLayout layout = new LinearLayout(this);
        layout.setLayoutParams(new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.FILL_PARENT,
                LinearLayoutCompat.LayoutParams.FILL_PARENT));
        layout.setPadding(30, 0, 30, 0);
        File file = new File(selectedPath);
        String name=  file.getName();

        final EditText text = new EditText(this);
        if (text.getLinksClickable()) {
            text.setLinkTextColor(Color.BLUE);
        }
        text.setLayoutParams(new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.FILL_PARENT,
                LinearLayoutCompat.LayoutParams.FILL_PARENT));
        text.setImeOptions(EditorInfo.IME_ACTION_DONE);
        text.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        // The whole old name is selected on focus, so typing replaces it.
        text.setSelectAllOnFocus(true);
        text.setTextColor(Color.parseColor("#FF0000"));
        text.setText(name);
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setTitle("Rename");
        builder.setMessage("do you want to rename");
        layout.addView(text);
        builder.setView(layout);

        builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // An empty entry gives a new path that ends at the directory slash; that directory
                // exists and differs from the old path, so renameImageFile refuses it.
                String value = "" + text.getEditableText().toString();
                String temp = selectedPath.substring(selectedPath.lastIndexOf("/") + 1);
                // Keeps the directory and swaps the name. Example: selectedPath
                // "/sdcard/AudioVideoMixer/a.mp3" with input "b.mp3" gives
                // "/sdcard/AudioVideoMixer/b.mp3"; no extension is added, so the typed text must
                // carry it.
                String newPath = selectedPath.substring(0, selectedPath.lastIndexOf("/") + 1) + value;
                File file = new File(newPath);
                File oldFile = new File(selectedPath);
                boolean success = renameImageFile(MyAudioList.this, oldFile, file);
                // On a refused or failed rename nothing else changes and no message is shown.
                if (!success) return;
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(String.valueOf(file));
                // Duration is read in milliseconds from the renamed file itself and stored with
                // its path in a new media-store row.
                int duration = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DATA, file.toString());
                values.put(MediaStore.Audio.Media.DURATION, duration);
                values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
                Uri newUri = getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
                // The row is dropped from the old list at once; the reload then builds a new list
                // and adapter from the media store.
                audios.remove(selectedPosition);
                adapter.notifyDataSetChanged();
                new LoadData(MyAudioList.this).execute();
            }
        });

        builder.setNegativeButton(getResources().getString(R.string.cancle), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });


        builder.show();


    }

    /**
     * Shows the per-row menu; the option array order sets the handled indexes: 0 play, 1 delete, 2
     * share, 3 details.
     */
    public void showmenu(){
        final String[] option = { playOption,deleteOption,shareOption,detailsOption };
        AlertDialog.Builder builder = new AlertDialog.Builder(MyAudioList.this);
        builder.setTitle(R.string.select_option);
        builder.setCancelable(true);
        builder.setItems(option, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {

                if(item == 0){
                    String currentFinalPath = ((SavedAudio) audios.get(selectedPosition)).getmusicPath();
                    // A content URI from FileProvider under the authority packageName +
                    // ".provider", which must name a FileProvider declared for this app, lets the
                    // player open the file through the read grant added below.
                    Uri uri = FileProvider.getUriForFile(
                            MyAudioList.this,
                            getApplicationContext().getPackageName() + ".provider", new File(currentFinalPath));

                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(uri, "audio/*");
                    // setFlags replaces all flags, so the read grant is added after it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(intent);

                }else if(item == 1){
                    // Delete asks for confirmation first; the removal itself happens in
                    // AskOption's positive button.
                    AskOption().show();
                }else if(item == 2){
                    String currentFinalPath = ((SavedAudio) audios.get(selectedPosition)).getmusicPath();
                    Uri uri = FileProvider.getUriForFile(
                            MyAudioList.this,
                            getApplicationContext().getPackageName() + ".provider", new File(currentFinalPath));
                    // Sends the same content URI as a stream attachment to any app that accepts
                    // audio.
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("audio/*");

                    share.putExtra(Intent.EXTRA_STREAM, uri);
                    startActivity(share);
                }
                else if(item == 3){
                    final Dialog d ;
                    // Name, size and modification date come from the file on disk, not from the
                    // list item.
                    String currentFinalPath = ((SavedAudio) audios.get(selectedPosition)).getmusicPath();
                    File file  = new File(currentFinalPath);
                    String fileName = file.getName();
                    String absolutePath = file.getAbsolutePath();
                    long fileSizeInBytes = file.length();
                    // File.length returns 0 for a missing file, which readableFileSize shows as
                    // "0".
                    String file_size = readableFileSize(file.length());
                    Date date = new Date(file.lastModified());
                    SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy");
                    String dateText = formatter.format(date);

                    d =new Dialog(MyAudioList.this);
                    d.setContentView(R.layout.file_detail);
                    d.setTitle( getResources().getString(R.string.details));
                    TextView tv = new TextView(MyAudioList.this);
                    tv.setText("File Detail");
                    tv.setPadding(10, 10, 10, 10);
                    tv.setGravity(Gravity.CENTER);
                    tv.setTextColor(getResources().getColor(R.color.black));
                    d.setTitle(R.string.data_detail);
                    TextView txtName =  (TextView) d.findViewById(R.id.textViewName);
                    TextView txtSize =  (TextView) d.findViewById(R.id.textViewSize);
                    TextView txtDate =  (TextView) d.findViewById(R.id.textViewDate);
                    TextView txtPath =  (TextView) d.findViewById(R.id.textViewPath);
                    txtName.setText(fileName);
                    txtSize.setText(file_size);
                    txtDate.setText(dateText);
                    txtPath.setText(absolutePath);
                    Button btn_cancel = (Button) d.findViewById(R.id.btn_cancel);
                    btn_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            d.dismiss();
                        }
                    });

                    d.show();
                }
            }
        });
        // Overrides the earlier setCancelable(true): the menu closes only through an option or the
        // cancel button.
        builder.setCancelable(false)
                .setNegativeButton(getResources().getString(R.string.cancle), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * onPreExecute replaces activity.audios and shows a progress dialog that cannot be cancelled.
     * doInBackground fills the list off the main thread. onPostExecute attaches a new adapter. The
     * task keeps a strong reference to the activity until it finishes.
     */
    public static class LoadData extends AsyncTask<String, Void, String> {

        /**
         * Created in onPreExecute and cancelled in onPostExecute, both on the main thread.
         */
        private ProgressDialog mDialog;
        private MyAudioList activity;

        public LoadData(MyAudioList activity) {
            this.activity = activity;
        }
        @Override
        protected String doInBackground(String... strings) {
            try {
                String selection_new = new StringBuilder().append("bucket_display_name = \"")
                        .append(activity.folderName).append("\"").toString();
                SharedPreferences sharedPref = activity.getSharedPreferences(
                        "location", Context.MODE_PRIVATE);
                // Saved folder from the "location" preferences, defaulting to AudioVideoMixer
                // under external storage.
                String path = sharedPref.getString("changed_loc", Environment.getExternalStorageDirectory() + "/AudioVideoMixer");
                // Last path segment, trimmed. Example: path "/x/My Music " gives "My Music", so
                // the pattern below becomes "/x/My Music/%".
                String foldername = path.substring(path.lastIndexOf( '/')+1);
                foldername = foldername.trim();
                // Example: path "/storage/emulated/0/AudioVideoMixer" gives _data LIKE
                // '/storage/emulated/0/AudioVideoMixer/%', passed as an argument. The trailing slash
                // keeps sibling folders sharing the prefix out, but files in subfolders still match.
                selection_new="is_music !=0 AND _data LIKE ?";
                // Newest additions first.
                String sortOrder = MediaStore.Audio.Media.DATE_ADDED + " DESC";
                String[] projection = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.MIME_TYPE, MediaStore.Audio.Media.DURATION,MediaStore.Audio.Media.SIZE};
                // The LIKE pattern goes in as a bound argument, so quotes in the folder path
                // cannot alter the query text.
                Cursor cursor = this.activity.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, selection_new, new String[]{new File(path).getParent()+"/"+foldername+"/%"}, sortOrder);
                // A null cursor or any query error is caught below and leaves the list empty, with
                // a message, instead of crashing.
                if (cursor.moveToFirst()) {
                    do {
                        // Each row becomes one SavedAudio appended on this background thread; the
                        // list is attached to an adapter only in onPostExecute.
                        SavedAudio audio = new SavedAudio(cursor, activity);
                        this.activity.audios.add(audio);
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }catch (Exception e){
                e.printStackTrace();
                // A non-null result becomes a toast in onPostExecute; null means the query
                // finished.
                return activity.getString(R.string.list_incomplete);
            }
            return null;
        }

        protected void onPostExecute(String result) {
            try {

                // The progress dialog is closed before the new adapter is attached.
                this.mDialog.cancel();
                // Each load makes a new adapter around the list this task filled, replacing the
                // one that held the previous list.
                this.activity.adapter = new VideoListAdapter(this.activity, this.activity, this.activity.audios);
                this.activity.listView.setAdapter(this.activity.adapter);
                if (result != null) Toast.makeText(this.activity, result, Toast.LENGTH_LONG).show();
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before the query, so the background thread always fills a
            // fresh, empty list; the previous adapter keeps the old list until onPostExecute.
            this.activity.audios = new ArrayList();
            try {
                this.mDialog = new ProgressDialog(this.activity);
                this.mDialog.setMessage(this.activity.getResources().getString(R.string.PleaseWait));
                this.mDialog.setCancelable(false);
                this.mDialog.show();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }


    /**
     * Holds the same list instance as activity.audios, so changes made through the activity appear
     * after notifyDataSetChanged.
     */
    public static class VideoListAdapter extends BaseAdapter {
        private final MyAudioList activity;
        private RelativeLayout rowLayout;
        ArrayList audioList;

        private Context context;

        public VideoListAdapter(MyAudioList activity, Context context, ArrayList audioList) {
            this.activity = activity;
            this.context = context;
            this.audioList = audioList;
        }

        /**
         * Empties the shared list, which is also activity.audios; the caller must call
         * notifyDataSetChanged.
         */
        public void clear() {
            audioList.clear();
        }

        public int getCount() {
            return audioList.size();
        }

        public Object getItem(int position) {
            return audioList.get(position);
        }

        /**
         * Ids are positions, so they shift when a row is removed.
         */
        public long getItemId(int position) {
            return position;
        }


        /**
         * Inflates a row only when no recycled view is given and stores its views in a ViewHolder
         * tag; recycled rows reuse those lookups and are rebound from the item at position.
         */
        public View getView(final int position, View vi, ViewGroup parent) {
            ViewHolder holder;
            if (vi == null) {
                holder = new ViewHolder(activity);
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                vi = inflater.inflate(R.layout.row_item_audio, null);
                holder.titleView = (TextView) vi.findViewById(R.id.textViewTitle);
                holder.durationView = (TextView) vi.findViewById(R.id.duration);
                holder.dateView = (TextView) vi.findViewById(R.id.audio_name);
                holder.sizeView = (TextView) vi.findViewById(R.id.textViewAudioSize);
                holder.timeView = (TextView) vi.findViewById(R.id.textViewTime);
                vi.findViewById(R.id.rowLayout);
                holder.imageView = (ImageView) vi.findViewById(R.id.imageView);
                vi.findViewById(R.id.itemLayout);
                holder.layout = (RelativeLayout) vi.findViewById(R.id.Layout);
                vi.setTag(holder);
            } else {
                holder = (ViewHolder) vi.getTag();
            }

            final SavedAudio audio = (SavedAudio) getItem(position);
            // Glide loads a 200 by 200 center-cropped image from the file URI, showing the
            // musicpic drawable as a placeholder while loading.
            if (audio.getmusicPath() != null) {

                Uri uri = Uri.fromFile(new File(audio.getmusicPath()));
                Glide.with(this.activity).load(uri).override(200,200).centerCrop().placeholder(this.activity.getResources().getDrawable(R.drawable.musicpic)).into( holder.imageView);
            }
            holder.titleView.setText(audio.getTitle());


             String audioPath = audio.getmusicPath();
            File file  = new File(audioPath);
            // The date and time shown come from the file's last-modified time, not from the media
            // store.
            Date date = new Date(file.lastModified());
            SimpleDateFormat formatterDate = new SimpleDateFormat("MMMM dd, yyyy");
            String date_name = formatterDate.format(date);

            // 12-hour clock with an AM/PM marker.
            SimpleDateFormat formatterTime = new SimpleDateFormat("hh:mm aaa");
            String time = formatterTime.format(date);

            // Size comes from the item's stored SIZE value, not from the file.
            holder.sizeView.setText(readableFileSize(audio.getSize()));


            // Duration in milliseconds from the item, formatted by timeconvert as hh:mm:ss.
            String duration = activity.timeconvert(audio.getDuration());
            holder.titleView.setText(audio.getTitle());
            holder.dateView.setText(date_name);
            holder.timeView.setText(time);
            holder.durationView.setText(duration);
            // The listener is set on every bind so it captures this row's position; the path is
            // read from the list at click time.
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.selectedPosition = position;
                    activity.selectedPath = ((SavedAudio) audioList.get(position)).getmusicPath();
                    activity.showmenu();
                }
            });

            return vi;
        }
    }

    /**
     * Caches one row's views, stored as the row's tag so recycled rows skip findViewById.
     */
    static class ViewHolder {
        ImageView imageView;
        private final MyAudioList activity;
        RelativeLayout layout;
        TextView titleView;
        TextView durationView,dateView,sizeView,timeView;

        ViewHolder(MyAudioList activity) {
            this.activity = activity;
        }
    }

    /**
     * Splits milliseconds into hours, minutes and seconds, each reduced modulo its unit. Example:
     * 3,725,000 ms gives "01:02:05"; 90,000,000 ms (25 hours) gives "01:00:00", as hours wrap at
     * 24.
     */
    public String timeconvert (long milliseconds ){
        int hour = (int) TimeUnit.MILLISECONDS.toHours(milliseconds) % 24;
        int minute =(int) TimeUnit.MILLISECONDS.toMinutes(milliseconds) % 60;
        int second = (int) TimeUnit.MILLISECONDS.toSeconds(milliseconds) % 60;
        String duration = String.format("%02d:%02d:%02d", hour,minute,second);
        return duration ;
    }
}

/*
 * Shows the folders under external storage as a tappable list, lets the user walk down into a
 * folder by tapping it, and stores the folder being shown in the "location" preferences when the
 * save menu item is chosen. The current directory and its listed names are kept in the activity
 * fields, and the inner adapter reads the names straight from that list. On Android versions above
 * 5.1 the first listing waits for the storage permission result, and a denial closes the screen.
 */
package com.evnelia.maker.cutter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

public class Chane_path extends AppCompatActivity implements AdapterView.OnItemClickListener{
    private Toolbar toolbar;
    private ListView lv;
    /**
     * Names of the entries shown in the list, stored as Strings. The adapter indexes this list
     * directly, so it is cleared and refilled on each navigation.
     */
    ArrayList dirNames;
    /**
     * Directory whose contents are shown, and the path the save menu item writes. It is only set
     * once a listing has run.
     */
    private File file;
    private FilemanageAdapter manageAdapter;


    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chane_path);
        toolbar = (Toolbar) findViewById(R.id.toolbar_chane_path);
        if (toolbar != null) {
            toolbar.setTitle(getResources().getString(R.string.change_location_title));
            try {
                setSupportActionBar(toolbar);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            } catch (Throwable t) {
            }
        }

        lv = (ListView) findViewById(R.id.list_folders);
        dirNames = new ArrayList();
        // Above API 22 storage access is a runtime permission. Older versions grant it at install,
        // so they list the root at once.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE);
                // Request code 11 is matched in onRequestPermissionsResult, where the first
                // listing is built after a grant.
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 11);
            } else {
                String dir = Environment.getExternalStorageDirectory().toString();
                file = new File(dir);
                File[] dirs = file.listFiles();
                for (int i = 0; dirs != null && i < dirs.length; i++) {
                    // Any name that contains a dot is left out. For example, "song.mp3" and a
                    // folder named "my.music" are both skipped, while a file without an extension
                    // such as "README" is still listed.
                    if (!dirs[i].getName().toString().contains(".")) {
                        dirNames.add(dirs[i].getName().toString());
                    }
                }
                manageAdapter = new FilemanageAdapter();
                lv.setAdapter(manageAdapter);
            }


        } else {
            String dir = Environment.getExternalStorageDirectory().toString();
            file = new File(dir);
            File[] dirs = file.listFiles();
            for (int i = 0; dirs != null && i < dirs.length; i++) {
                if (!dirs[i].getName().toString().contains(".")) {
                    dirNames.add(dirs[i].getName().toString());
                }
            }
            manageAdapter = new FilemanageAdapter();
            lv.setAdapter(manageAdapter);
        }
        lv.setOnItemClickListener(this);
    }


    // menu inflator
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_chane_path, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position maps one-to-one onto dirNames. A tapped entry that is a regular file, such as
        // an extensionless file, is ignored, and any other entry becomes the new current
        // directory.
        if (!new File(file, (String) dirNames.get(position)).isFile()) {
            file = new File(file, (String) dirNames.get(position));
            File[] dirs = file.listFiles();
            // The old names are cleared first so the previous folder's entries don't stay in the
            // list.
            dirNames.clear();
            for (int i = 0; dirs != null && i < dirs.length; i++) {
                if (!dirs[i].getName().toString().contains(".")) {
                    dirNames.add(dirs[i].getName().toString());
                }
            }
            // Setting a fresh adapter makes the ListView redraw from the refilled dirNames.
            manageAdapter = new FilemanageAdapter();
            lv.setAdapter(manageAdapter);
        }


    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;

            case R.id.save_path:
                SharedPreferences sharedPreferences = Chane_path.this.getSharedPreferences("location", MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // The whole path of the folder being viewed is saved under "changed_loc",
                // replacing any earlier value.
                editor.putString("changed_loc", file.toString());
                editor.commit();

                Toast.makeText(getApplicationContext(), getResources().getString(R.string.location_saved) + file.toString(), Toast.LENGTH_LONG).show();
                // The result intent carries no extras, so the caller has to read the chosen path
                // from the "location" preferences.
                setResult(Activity.RESULT_OK, new Intent());
                finish();

                break;
        }
        return super.onOptionsItemSelected(item);
    }


    @SuppressLint("NewApi")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 11:
                // Only the first result is checked, which is READ_EXTERNAL_STORAGE because it is
                // listed first in the request. The write permission's outcome doesn't affect this
                // branch.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    String dir = Environment.getExternalStorageDirectory().toString();
                    file = new File(dir);
                    File[] dirs = file.listFiles();
                    for (int i = 0; dirs != null && i < dirs.length; i++) {
                        if (!dirs[i].getName().toString().contains(".")) {
                            dirNames.add(dirs[i].getName().toString());
                        }
                    }
                    manageAdapter = new FilemanageAdapter();
                    lv.setAdapter(manageAdapter);

                } else {
                    finish();

                }
                break;
        }
    }

    /**
     * Exposes dirNames to the ListView, using each row's position as its id and showing one folder
     * name per row.
     */
    public class FilemanageAdapter extends BaseAdapter {


        private LayoutInflater mInflater;

        @Override
        public int getCount() {
            return dirNames.size();
        }

        @Override
        public Object getItem(int position) {
            return dirNames.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            mInflater = getLayoutInflater();
            ViewHolder holder;
            // Rows are recycled: a new row is inflated only when none is offered, and its TextView
            // is cached in the tag to skip findViewById later.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.chane_path_row, null);
                holder.nameView = (TextView)convertView.findViewById(R.id.folder_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder)convertView.getTag();
            }
            if (dirNames.get(position) != null) {
                holder.nameView.setText((CharSequence) dirNames.get(position));
            }
            return convertView;
        }
    }

    /**
     * Holds a row's name view so that recycled rows can reuse it.
     */
    class ViewHolder{

        TextView nameView;

    }
}

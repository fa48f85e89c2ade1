/*
 * Shows the device's video folders and opens the one the user taps, working the same way as the
 * other folder screens but with its own task and target. onCreate sets up the toolbar and list,
 * then runs Video_Folder_2_LoadAlbum straight away when read-storage access is held or not needed.
 * Otherwise it requests access under code 100 and starts the task from onRequestPermissionsResult
 * once access is granted. The task fills arrayListAlbums off the main thread, calling
 * photoCountByAlbum for each folder, and then binds the list through setData. A tap opens
 * AlbumWiseVideos_2 for that folder, and a code 100 result with a "path" extra is passed back to
 * this screen's caller.
 */
package com.evnelia.maker.cutter;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

public class Video_Folder_2 extends AppCompatActivity implements AdapterView.OnItemClickListener {


	/**
	 * Created by the first setData call that finds folders, and reused by later calls.
	 */
	private VideoAlbumAdapter videoAlbumAdapter;

	/**
	 * Set and shown by the load task before its query, and dismissed and reset to null by the task
	 * when it finishes.
	 */
	ProgressDialog progressDialog;

	private ListView lvPhotoAlbum;
	/**
	 * Untyped list of GalleryVideoAlbum entries. It is filled by the load task on a worker thread
	 * and read by setData and onItemClick; onItemClick fetches the tapped entry by its list
	 * position.
	 */
	ArrayList arrayListAlbums;
	/**
	 * Display name of the folder most recently tapped or counted. Both onItemClick and
	 * photoCountByAlbum write it.
	 */
	private String bucket;

	private int MY_PERMISSIONS_REQUEST_READ_CONTACTS;
	private Toolbar toolbar;
	private String varfinal;
	private String sceen;
	private boolean onback;



	public Video_Folder_2() {
	}

	/**
	 * Refers to the latest instance once onCreate has run. Nothing in this class resets it.
	 */
	public static Activity videofolder2;


	/**
	 * Hands the folders to the adapter and attaches it, but only when at least one folder was
	 * found; with none, the list gets no adapter. The first call with folders builds the adapter.
	 * A later call notifies it first, then sets the same list again and re-attaches it.
	 */
	final void setData() {
		if (arrayListAlbums.size() > 0) {

			if (videoAlbumAdapter == null) {
				videoAlbumAdapter = new VideoAlbumAdapter(this);
			} else {
				videoAlbumAdapter.notifyDataSetChanged();
			}
			videoAlbumAdapter.setData(arrayListAlbums);
			lvPhotoAlbum.setAdapter(videoAlbumAdapter);


		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 100 with RESULT_OK is handled. The "path" extra is handed on to
		// this screen's caller, and then the screen closes.
		if (requestCode == 100 && resultCode == RESULT_OK) {
			String path = data.getStringExtra("path");


			Intent intent = new Intent();
			intent.putExtra("path", path);
			setResult(RESULT_OK, intent);
			finish();

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gallery_folder);

		videofolder2=this;
		lvPhotoAlbum = (ListView) findViewById(R.id.photo_album_list);

		// Created here before any load task runs, because the task adds to this list without
		// checking for null.
		arrayListAlbums = new ArrayList<GalleryVideoAlbum>();
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle(R.string.videos);

		setSupportActionBar(toolbar);

		ActionBar actionbar = getSupportActionBar();
		if (actionbar != null) {
			actionbar.setHomeButtonEnabled(true);
			actionbar.setDisplayHomeAsUpEnabled(true);

		}
		lvPhotoAlbum.setOnItemClickListener(this);
		// Before Android 6.0, permissions are granted at install time, so no check is needed and
		// the load starts immediately.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			int hasReadStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);


			if (hasReadStoragePermission != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE);
				// Asks for read and write storage together under code 100, which
				// onRequestPermissionsResult matches. The return stops onCreate here, so loading
				// waits for the user's answer.
				ActivityCompat.requestPermissions(this,
						new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
								Manifest.permission.WRITE_EXTERNAL_STORAGE},
						100);
				return;
			} else {
				new Video_Folder_2_LoadAlbum(this).execute();
			}

		} else {
			new Video_Folder_2_LoadAlbum(this).execute();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int pos,
							long id) {
		// pos is used as an index into arrayListAlbums, so the rows shown must stay in step with
		// this list.
		bucket = ((GalleryVideoAlbum) arrayListAlbums.get(pos)).getBucketName();


                       Intent intent = new Intent(Video_Folder_2.this,
                                AlbumWiseVideos_2.class);

                        // The folder's display name goes under the key "Bucket name", with a
                        // space.
                        intent.putExtra("Bucket name", bucket);

                        Bundle bundle = new Bundle();
                        // Puts a null value under "passingvariable2", so the key exists in the
                        // extras with no value.
                        bundle.putString("passingvariable2", null);
                        intent.putExtras(bundle);
                        System.out.println(bucket);
                        startActivity(intent);
        System.out.println(bucket);


	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home behaves like the Back button. The search item is consumed with no action.
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				return true;
			case R.id.action_search:
				return true;
			default:
				return super.onOptionsItemSelected(item);

		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == 100) {
			// Only the first result (READ_EXTERNAL_STORAGE) is checked. A denial, or an empty
			// array from a cancelled request, closes the screen.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

				new Video_Folder_2_LoadAlbum(this)
						.execute();
			} else {
				finish();
			}
			return;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Counts the videos whose bucket display name equals bucketName. Returns 0 when there are
	 * none, when the query gives no cursor, or when it throws. Folders with the same display name
	 * are counted together. Also overwrites the bucket field.
	 */
	public int photoCountByAlbum(String bucketName) {
		// Only the number of matching rows matters, even though all columns are requested. Both
		// paths close the cursor before leaving the try block.
		try {
			bucket = bucketName;
			String selection = "bucket_display_name = ?";
			mPhotoCursor = getContentResolver().query(android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, selection, new String[]{bucket}, "datetaken DESC");
			if (mPhotoCursor != null && mPhotoCursor.getCount() > 0) {
				int count = mPhotoCursor.getCount();
				mPhotoCursor.close();
				return count;
			}
			if (mPhotoCursor != null)
				mPhotoCursor.close();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return 0;
	}

	/**
	 * Cursor from the latest count query. It is opened and closed inside each photoCountByAlbum
	 * call.
	 */
	private Cursor mPhotoCursor = null;

}

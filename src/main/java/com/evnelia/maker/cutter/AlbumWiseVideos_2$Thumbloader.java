package com.evnelia.maker.cutter;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.provider.MediaStore;

/**
 * Fills in each video's thumbnail in the background. Kind 1 is MINI_KIND.
 */
class AlbumWiseVideos_2$Thumbloader extends AsyncTask<Void, Void, Void> {
    private Bitmap cover;
    private AlbumWiseVideos_2 activity;

    AlbumWiseVideos_2$Thumbloader(AlbumWiseVideos_2 activity) {
        this.activity = activity;
    }

    protected Void doInBackground(Void... params) {
        int i = 0;
        while (true) {
            int i2 = i;
            // The size is re-read on every pass, and entries are addressed by index in the shared
            // static list.
            if (i2 >= AlbumWiseVideos_2.videos.size()) {
                return null;
            }
            int id = ((Video) AlbumWiseVideos_2.videos.get(i2)).getid();
            this.cover = MediaStore.Video.Thumbnails.getThumbnail(this.activity.getContentResolver(), (long) id, 1, null);
            ((Video) AlbumWiseVideos_2.videos.get(i2)).setThumb(this.cover);
            publishProgress(new Void[0]);
            i = i2 + 1;
        }
    }

    /**
     * Runs on the UI thread after each thumbnail. It needs activity.adapter to be set, which
     * happens only when LoadData finishes.
     */
    protected void onProgressUpdate(Void... values) {
        super.onProgressUpdate(values);
        this.activity.adapter.notifyDataSetChanged();
    }
}

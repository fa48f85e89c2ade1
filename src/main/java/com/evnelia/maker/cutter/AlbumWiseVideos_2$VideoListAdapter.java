package com.evnelia.maker.cutter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Item ids are plain positions. The list is shared with the activity's static videos list, not
 * copied.
 */
public class AlbumWiseVideos_2$VideoListAdapter extends BaseAdapter {
    final AlbumWiseVideos_2 activity;
    private final Context context;
    final ArrayList videoList;

    public AlbumWiseVideos_2$VideoListAdapter(AlbumWiseVideos_2 activity, Context context, ArrayList videoList) {
        this.activity = activity;
        this.context = context;
        this.videoList = videoList;
    }

    public int getCount() {
        return this.videoList.size();
    }

    public Object getItem(int i) {
        return this.videoList.get(i);
    }

    public long getItemId(int i) {
        return (long) i;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        AlbumWiseVideos_2$ViewHolder viewHolder;
        // Rows are inflated and their views looked up once. Recycled rows get their holder back
        // from the view tag.
        if (convertView == null) {
            viewHolder = new AlbumWiseVideos_2$ViewHolder(this.activity);
            convertView = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_video, null);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.title);
            viewHolder.durationView = (TextView) convertView.findViewById(R.id.duration);
            viewHolder.dateView = (TextView) convertView.findViewById(R.id.datetime);
            viewHolder.sizeView = (TextView) convertView.findViewById(R.id.size);
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.timeStandered);
            convertView.findViewById(R.id.rl);
            viewHolder.thumbnail = (ImageView) convertView.findViewById(R.id.thumbnail);
            convertView.findViewById(R.id.rl_datetime);
            viewHolder.container = (RelativeLayout) convertView.findViewById(R.id.containerForOnclick);
            viewHolder.container = (RelativeLayout) convertView.findViewById(R.id.containerForOnclick);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (AlbumWiseVideos_2$ViewHolder) convertView.getTag();
        }
        Video video = (Video) getItem(position);
        // The listener is reset on every bind because rows are recycled. It reads the path at
        // click time and opens Video_Cutter with that path and the position.
        viewHolder.container.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AlbumWiseVideos_2.selectedPath = ((Video) AlbumWiseVideos_2$VideoListAdapter.this.videoList.get(position)).getMoviePath();
                Intent intent = new Intent(AlbumWiseVideos_2$VideoListAdapter.this.activity, Video_Cutter.class);
                intent.putExtra("videopath", AlbumWiseVideos_2.selectedPath);
                intent.putExtra("position", position);
                AlbumWiseVideos_2$VideoListAdapter.this.activity.startActivity(intent);
            }
        });
        // The stored bitmap is set first. Glide then loads a 200x200 center-cropped frame from the
        // file into the same view, showing the placeholder while it loads.
        if (video.getMoviePath() != null) {
            viewHolder.thumbnail.setImageBitmap(video.getThumb());
            Glide.with(this.activity).load(Uri.fromFile(new File(video.getMoviePath()))).override(200, 200).centerCrop().placeholder(this.activity.getResources().getDrawable(R.mipmap.nofuture)).into(viewHolder.thumbnail);
        }
        viewHolder.titleView.setText(video.getTitle());
        viewHolder.titleView.setText(video.getTitle());
        // A video with no movie path reads here as a missing file.
        File videoFilePath = new File(video.getMoviePath() == null ? "" : video.getMoviePath());
        // The date comes from the file's modification time. File.lastModified returns 0 when the
        // file is missing.
        Date lastModDate = new Date(videoFilePath.lastModified());
        // Both patterns use the default locale: the full month name, and a 12-hour clock with an
        // AM/PM marker.
        String dateOfVideoCreated = new SimpleDateFormat("MMMM dd, yyyy").format(lastModDate);
        String timeOfVideoCreated = new SimpleDateFormat("hh:mm aaa").format(lastModDate);
        viewHolder.dateView.setText(dateOfVideoCreated);
        viewHolder.sizeView.setText(AlbumWiseVideos_2.readableFileSize(video.getSize()));
        String videoDuration = this.activity.timeconvert(video.getDuration());
        viewHolder.durationView.setText(videoDuration);
        viewHolder.titleView.setText(video.getTitle());
        viewHolder.dateView.setText(dateOfVideoCreated);
        viewHolder.timeView.setText(timeOfVideoCreated);
        viewHolder.durationView.setText(videoDuration);
        return convertView;
    }
}

package com.evnelia.maker.cutter;

import android.content.Context;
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
 * Binds Video entries to list rows. The item id is simply the position.
 */
public class MyVideoList$VideoListAdapter extends BaseAdapter {
    private RelativeLayout relativeLayout;
    final MyVideoList activity;
    private Context context;
    ArrayList videoList;

    /**
     * The list is kept by reference, so changes the activity makes to its videos list appear after
     * notifyDataSetChanged.
     */
    public MyVideoList$VideoListAdapter(MyVideoList tof, Context context, ArrayList videoList) {
        this.activity = tof;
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

    public long getItemId(int position) {
        return (long) position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        final MyVideoList$ViewHolder holder;
        // A new row is inflated once and its holder stored in the tag. Recycled rows reuse the
        // holder and skip the lookups.
        if (convertView == null) {
            holder = new MyVideoList$ViewHolder(this.activity);
            convertView = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.mylist_layout, null);
            holder.titleView1 = (TextView) convertView.findViewById(R.id.txt);
            holder.durationView = (TextView) convertView.findViewById(R.id.dur);
            holder.dateView = (TextView) convertView.findViewById(R.id.date);
            holder.sizeView = (TextView) convertView.findViewById(R.id.size);
            holder.timeView = (TextView) convertView.findViewById(R.id.txt11);
            convertView.findViewById(R.id.rel1);
            holder.thumbnail = (ImageView) convertView.findViewById(R.id.thumbnailItem);
            convertView.findViewById(R.id.llTrash);
            holder.container = (RelativeLayout) convertView.findViewById(R.id.container);
            convertView.setTag(holder);
        } else {
            holder = (MyVideoList$ViewHolder) convertView.getTag();
        }
        Video video = (Video) getItem(position);
        // Glide loads a frame from the video file, scaled to 200x200 and center-cropped, with a
        // placeholder shown meanwhile.
        if (video.getMoviePath() != null) {
            Uri kl = Uri.fromFile(new File(video.getMoviePath()));
            Glide.with(activity)
                    .load(kl)
                    .override(200, 200)
                    .centerCrop()
                    .placeholder(this.activity.getResources().getDrawable(R.drawable.placeholder))
                    .into(holder.thumbnail);

        }

         holder.titleView1.setText(video.getTitle());
        String outFileName1 = video.getMoviePath().substring(video.getMoviePath().lastIndexOf('/') + 1);
        String[] tokens = outFileName1.split("\\.(?=[^\\.]+$)");
        String videoPath = video.getMoviePath();


        File file = new File(videoPath);
        // Date and time come from the file's last-modified stamp, not from MediaStore. They are
        // formatted in the default locale with a 12-hour clock.
        Date lastModDate = new Date(file.lastModified());
        SimpleDateFormat outFormat = new SimpleDateFormat("MMMM dd, yyyy");
        String date = outFormat.format(lastModDate);
        SimpleDateFormat timeformat = new SimpleDateFormat("hh:mm aaa");
        String time = timeformat.format(lastModDate);
        holder.dateView.setText(date);
        holder.sizeView.setText(MyVideoList.readableFileSize(video.getSize()));

        String dur = this.activity.timeconvert((long) video.getDuration());
        holder.durationView.setText(dur);
        holder.titleView1.setText(video.getTitle());
        holder.timeView.setText(time);
        holder.durationView.setText(dur);

        // The listener is set on every bind, so a recycled row reports its current position.
        // Position and path are stored before showmenu, which reads them.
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

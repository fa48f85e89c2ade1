/*
 * Adapter that turns a list of Music items into ListView rows for AudioListActivity_2 and narrows
 * them by title. The adapter shares the activity's list rather than copying it. filter rewrites
 * that shared list from a snapshot taken at construction, then tells the view to redraw. getView
 * fills one recycled row with the title, a readable file size and an hh:mm:ss duration, using the
 * activity's readableFileSize and convert helpers.
 */
package com.evnelia.maker.cutter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

public class AudioList2MusicAdapter extends BaseAdapter {
    private final ArrayList musicList;
    private final ArrayList fullList;
    private LayoutInflater mInflater;
    private AudioListActivity_2 activity;
    private Context mContext;

    public AudioList2MusicAdapter(
            AudioListActivity_2 listActivity,
            Context context, ArrayList list) {
        activity = listActivity;
        mInflater = ((LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        mContext=context;
        // musicList is the caller's own list, not a copy, and filter rewrites it. fullList keeps
        // every item present at construction, so the full set can be restored.
        musicList = list;
        fullList = new ArrayList();
        fullList.addAll(list);
    }
    /**
     * Matching ignores case and is a substring test: for example, the query "Rock" becomes "rock"
     * and matches the title "Hard Rock".
     */
    public void filter(String query) {

        query = query.toLowerCase(Locale.getDefault());
        // The list is cleared before it is refilled, so each call starts from the full snapshot
        // and not from the previous result.
        musicList.clear();
        // An empty query puts every item back.
        if (query.length() == 0) {
            musicList.addAll(fullList);
        } else {
            for (int i = 0; i < fullList.size(); i++) {
                if (((Music) fullList.get(i)).getTitle().toLowerCase(Locale.getDefault()).contains(query)) {
                    musicList.add(fullList.get(i));
                }
            }
        }
        notifyDataSetChanged();
    }

    public int getCount() {
        return musicList.size();
    }

    /**
     * Returns the position itself, boxed as an Integer, and not the Music item at that position.
     */
    public Object getItem(int position) {
        return Integer.valueOf(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @SuppressLint({"InflateParams"}) public View getView(int position, View view,
                                                       ViewGroup viewGroup) {
        View v =view;
        int duration;
        String converted_duration;
        AudioList2ViewHolder holder;

        // A new row is inflated only when there is no recycled view. Its three TextViews are found
        // once and kept in the tag, so later reuses skip findViewById.
        if (v==null) {
            holder = new AudioList2ViewHolder(this);
            v = mInflater.inflate(R.layout.layout_audiolist_listitem, null);
            holder.titleView = (TextView) v.findViewById(R.id.title);
            holder.durationView = (TextView) v.findViewById(R.id.duration);
            holder.sizeView = (TextView) v.findViewById(R.id.size);

            v.setTag(holder);
        } else {
            holder = (AudioList2ViewHolder) v.getTag();
        }

        String title = ((Music) musicList.get(position)).getTitle();
       String size = activity.readableFileSize(((Music) musicList.get(position)).getsize());
        // The duration is cast to int and handed to convert, which treats it as milliseconds.
        duration = (int) ((Music) musicList.get(position)).getDuration();
        converted_duration = activity.convert(duration);

        holder.titleView.setText(title);
        holder.sizeView.setText(size);
        holder.durationView.setText(converted_duration);


        return v;
    }
}

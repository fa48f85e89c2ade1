package com.evnelia.maker.cutter;

import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * The BaseAdapter that the album adapters extend: it holds the rows handed to setData, and each
 * item is the row at its position. Subclasses draw the rows.
 */
public abstract class CommonAdapter extends BaseAdapter {

    private ArrayList data = new ArrayList();

    public void setData(ArrayList data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}

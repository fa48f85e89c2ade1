/*
 * List adapter that draws each GalleryVideoAlbum item from CommonAdapter into a row_album_layout
 * row, showing the bucket name, the total count in parentheses and a thumbnail. The thumbnail is
 * loaded with Glide from the item's file path, or a placeholder is used when there is none. Rows
 * are reused through a ViewHolder kept as the view's tag.
 */
package com.evnelia.maker.cutter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.File;

public class VideoAlbumAdapter extends CommonAdapter{

	private Context mContext;

	public VideoAlbumAdapter(Context context) {
		mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated and its views are looked up only when no recycled view is passed in. A
		// recycled view already carries its holder.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) mContext.
					getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			holder = new ViewHolder();
			holder.position = position;
			convertView = inflater.inflate(R.layout.row_album_layout, null);

			holder.albumName = (TextView) convertView.findViewById(R.id.albumname);
			holder.albumCount = (TextView) convertView.findViewById(R.id.songcount);
			holder.thumbnail = (ImageView) convertView.findViewById(R.id.albumicon);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		GalleryVideoAlbum gallery = (GalleryVideoAlbum) getItem(position);
		holder.albumName.setText(gallery.getBucketName());
		String albumCount = "";
		// A total count of 12 produces "(12) ", trailing space included.
		albumCount += "(" + gallery.getTotalCount();
		albumCount += ") ";
		holder.albumCount.setText(albumCount.toString());
		// A null path sets the placeholder directly. This also replaces a thumbnail left on a
		// recycled row.
		if (gallery.getData() != null) {
			Uri uri = Uri.fromFile(new File(gallery.getData()));
			Glide.with(mContext).load(uri)
					.centerCrop()
					.placeholder(mContext.getResources().getDrawable(R.drawable.ic_empty_music))
					.into(holder.thumbnail);
		} else {
			holder.thumbnail.setImageDrawable(mContext.getResources()
					.getDrawable(R.drawable.ic_empty_music));
		}

		// The tag is set every time so a recycled row can hand back its holder.
		convertView.setTag(holder);
		return convertView;
	}

	static class ViewHolder {
		int position;
		TextView albumName;
		TextView albumCount;
		ImageView thumbnail;
	}
}

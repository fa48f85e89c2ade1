/*
 * Renders GalleryVideoAlbum items held by CommonAdapter as name_count_row rows showing the bucket
 * name and the total count in parentheses, reusing recycled rows through a ViewHolder tag.
 */
package com.evnelia.maker.cutter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class AudioAlbumAdapter extends CommonAdapter {
	private Context mContext;

	public AudioAlbumAdapter(Context mContext) {
		this.mContext = mContext;
	}

	@Override
	public View getView(int position, View mView, ViewGroup parent) {
		GalleryVideoAlbum album = null;
		ViewHolder holder;
		if (mView == null) {
			LayoutInflater li = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			holder = new ViewHolder();
			// The position is recorded only when a row is inflated and is not updated when the row
			// is reused.
			holder.position = position;
			mView = li.inflate(R.layout.name_count_row, null);

			holder.albumName = (TextView) mView.findViewById(R.id.name);
			holder.albumCount = (TextView) mView.findViewById(R.id.count);

		} else {

			holder = (ViewHolder) mView.getTag();
		}
		album = (GalleryVideoAlbum) getItem(position);
		holder.albumName.setText(album.getBucketName());

		// A total of 7 gives the text "(7) ", with a trailing space.
		String count = "(" + album.getTotalCount();
		count = count + ") ";
		holder.albumCount.setText(count);

		// The tag is set on every bind, so a reused row keeps its holder.
		mView.setTag(holder);

		return mView;
	}

	class ViewHolder {
		TextView albumName;
		TextView albumCount;
		int position;
	}
}

package com.brasavel.make.quotes.pic;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/** Square thumbnails, size pixels wide, of picture URIs that the image loader reads. */
public class AdapterBackground extends ArrayAdapter<String> {
	private final ImageLoader imageLoader;
	private final int size;

	public AdapterBackground(Context context, ImageLoader imageLoader, int size) {
		super(context, 0);
		this.imageLoader = imageLoader;
		this.size = size;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView thumb = convertView != null ? (ImageView) convertView
				: new ImageView(getContext());
		// HorizontalListView lays its items out as a Gallery does, with Gallery's LayoutParams.
		thumb.setLayoutParams(new Gallery.LayoutParams(size, size));
		thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageLoader.displayImage(getItem(position), thumb);
		return thumb;
	}
}

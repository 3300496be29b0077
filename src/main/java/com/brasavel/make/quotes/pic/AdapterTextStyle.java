/*
 * Each row is a TextView inflated from the given layout and shown in the font whose asset path
 * sits at that position in the list.
 */
package com.brasavel.make.quotes.pic;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/** One row a font asset path: the resource's sample text shown in that font. */
public class AdapterTextStyle extends ArrayAdapter<String> {
	private final int resource;

	public AdapterTextStyle(Context context, int resource,
			ArrayList<String> fontPaths) {
		super(context, resource, fontPaths);
		this.resource = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The layout's root must be a TextView or this cast fails. A recycled row still holds the
		// previous row's font, so the typeface is set again on every call.
		TextView row = (TextView) (convertView != null ? convertView
				: LayoutInflater.from(getContext()).inflate(resource, parent,
						false));
		row.setTypeface(Typeface.createFromAsset(getContext().getAssets(),
				getItem(position)));
		return row;
	}
}

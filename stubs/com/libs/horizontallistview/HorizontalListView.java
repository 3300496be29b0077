/*
 * Stand-in for the HorizontalListView library, which no registry serves: an AdapterView that lays
 * its adapter's items in one scrolling row. The framework's Gallery does that work, so its items
 * take Gallery.LayoutParams.
 */
package com.libs.horizontallistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

public class HorizontalListView extends Gallery {
	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

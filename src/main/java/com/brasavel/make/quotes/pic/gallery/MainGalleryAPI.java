package com.brasavel.make.quotes.pic.gallery;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;

import com.brasavel.make.quotes.pic.AdapterBackground;
import com.brasavel.make.quotes.pic.MainQuotesPic;
import com.libs.horizontallistview.HorizontalListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

/** The pictures saved in MainQuotesPic.DefaultFolderName in one row, newest first. */
public class MainGalleryAPI extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		File[] photos = new File(Environment.getExternalStorageDirectory()
				+ MainQuotesPic.DefaultFolderName).listFiles();
		// The names are "Photo_" and the save time in milliseconds, so reversed name order puts the
		// newest first.
		Arrays.sort(photos, Collections.reverseOrder());
		AdapterBackground adapter = new AdapterBackground(this,
				ImageLoader.getInstance(),
				getResources().getDisplayMetrics().widthPixels);
		for (File photo : photos) {
			adapter.add("file://" + photo.getAbsolutePath());
		}
		HorizontalListView list = new HorizontalListView(this, null);
		list.setAdapter(adapter);
		setContentView(list);
	}
}

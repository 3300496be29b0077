package com.brasavel.make.quotes.pic;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

/** The help text. Once seen, the text colour button opens the colour picker instead of this. */
public class GuideActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView guide = new TextView(this);
		guide.setText(R.string.str_guide);
		guide.setTextSize(16);
		guide.setPadding(30, 30, 30, 30);
		ScrollView scroll = new ScrollView(this);
		scroll.addView(guide);
		setContentView(scroll);
		Var.setShowGUI(this, true);
	}
}

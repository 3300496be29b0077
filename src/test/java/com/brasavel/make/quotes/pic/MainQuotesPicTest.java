/*
 * Tests the editor's first screen: the opening layout, the styling menu's panels, the exit
 * confirmation, and the install value kept in preferences.
 */
package com.brasavel.make.quotes.pic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import org.junit.Test;

import java.time.Duration;

public class MainQuotesPicTest extends EditorScreen {
	@Test
	public void opensWithTheQuoteSplitIntoLinesOverTheDemoPicture() {
		start("Sống trong đời sống cần có một tấm lòng,\n để làm gì   em biết không?");

		// The expected text collapses the triple space and the spaces around the newline. The
		// first line breaks at the space after "cần" because the next word would carry it past the
		// limit of 25.
		assertEquals("Sống trong đời sống cần\ncó một tấm lòng,\nđể làm gì em biết không?",
				quote().getText().toString());
		// A non-default typeface shows that a font is already applied when the screen opens.
		assertNotEquals(Typeface.DEFAULT, quote().getTypeface());
		// The image container holds exactly one picture, and the ads slot holds exactly the single
		// banner bar.
		assertEquals(1, ((RelativeLayout) view(R.id.contain_image)).getChildCount());
		assertEquals(1, ((LinearLayout) view(R.id.rootAdsView)).getChildCount());
		assertEquals(View.VISIBLE, view(R.id.mainmenu).getVisibility());
		assertEquals(View.GONE, view(R.id.rootControll).getVisibility());
	}

	@Test
	public void stylingMenuOpensAndClosesPanelsFirst() {
		start("Hello world");
		click(R.id.btn_custom_text);
		// Panels change visibility only after their animation, so the clock is advanced before
		// each check.
		animate();
		assertEquals(View.VISIBLE, view(R.id.rootControll).getVisibility());
		assertEquals(View.GONE, view(R.id.mainmenu).getVisibility());

		click(R.id.button_text_size);
		// With the size panel open, apply closes only that panel and shows the button list again.
		// A second apply closes the whole control area.
		click(R.id.button_apply_change);
		animate();
		assertEquals(View.GONE, view(R.id.view_size_text).getVisibility());
		assertEquals(View.VISIBLE, view(R.id.scrollView).getVisibility());
		assertEquals(View.VISIBLE, view(R.id.rootControll).getVisibility());

		click(R.id.button_apply_change);
		animate();
		assertEquals(View.GONE, view(R.id.rootControll).getVisibility());
		assertEquals(View.VISIBLE, view(R.id.mainmenu).getVisibility());
	}

	/**
	 * Runs everything due within one second of looper time, which is enough for the panel
	 * animations.
	 */
	private static void animate() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void backAsksBeforeLeaving() {
		start("Hello world");
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
		clickInDialog(R.id.btn_cancel);
		assertFalse(activity.isFinishing());

		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
		clickInDialog(R.id.btn_yes);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void newInstallValueIsKeptInItsPreferences() {
		start("Hello world");
		assertEquals(0, activity.getNewInstallApp());
		activity.setNewInstallApp(3);
		// The value is stored under "isNewInstallApp" in the "datanewinstall3" preferences file.
		assertEquals(3, activity.getSharedPreferences("datanewinstall3", Context.MODE_PRIVATE)
				.getInt("isNewInstallApp", 0));
	}
}

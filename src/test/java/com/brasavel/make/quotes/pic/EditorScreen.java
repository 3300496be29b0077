/*
 * Base for the editor's Robolectric tests. start opens MainQuotesPic with the quote in the "stt"
 * extra. The helpers find views, click buttons and move sliders, running the main looper after
 * each click so that posted work is done before a test checks. The dialog helpers act on the most
 * recently shown dialog.
 */
package com.brasavel.make.quotes.pic;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/** Opens MainQuotesPic as the other screens of the app do and drives it as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class EditorScreen {
	protected MainQuotesPic activity;

	protected void start(String quote) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainQuotesPic.class)
				.putExtra("stt", quote);
		// setup() takes the activity through create, start and resume and makes it visible.
		activity = Robolectric.buildActivity(MainQuotesPic.class, intent).setup().get();
	}

	@SuppressWarnings("unchecked")
	protected <T extends View> T view(int id) {
		return (T) activity.findViewById(id);
	}

	protected TextView quote() {
		return view(R.id.tv_show_quotes);
	}

	protected void click(int id) {
		assertTrue(view(id).performClick());
		idle();
	}

	protected static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	protected static void clickInDialog(int id) {
		dialog().findViewById(id).performClick();
		idle();
	}

	protected static void slide(Dialog dialog, int id, int progress) {
		((SeekBar) dialog.findViewById(id)).setProgress(progress);
	}

	/** Sets the latest colour picker's sliders to color and confirms it. */
	protected static void pickColor(int color) {
		Dialog picker = dialog();
		int[] ids = { R.id.seebar_alpha, R.id.seebar_red, R.id.seebar_green, R.id.seebar_blue };
		for (int i = 0; i < ids.length; i++) {
			// Uses the same byte order as the picker, with alpha at shift 24 down to blue at shift
			// 0.
			slide(picker, ids[i], (color >>> (24 - 8 * i)) & 0xFF);
		}
		clickInDialog(R.id.btn_yes);
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the image loader's and the save's background threads finish their work. */
	protected static void idleUntil(BooleanSupplier done) throws InterruptedException {
		// Polls for at most about four seconds, 400 tries of 10 ms. Each try runs the main looper
		// so that results posted from other threads are delivered. The test fails if done is still
		// false after that.
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			idle();
		}
		assertTrue(done.getAsBoolean());
	}
}

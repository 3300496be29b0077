/*
 * Tests the quote's look: the shadow dialog, the text-box dialog, the resize outline, and moving
 * and zooming of the picture and the box. drag sends one finger from (50,50) by dx and dy. pinch
 * places two fingers on one row, first from pixels apart and then to pixels apart.
 */
package com.brasavel.make.quotes.pic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;

public class QuoteLookTest extends EditorScreen {
	@Test
	public void shadowSlidersPreviewAndOnlyYesPutsTheShadowOnTheQuote() {
		start("Hello world");
		click(R.id.button_size_text_buond);
		Dialog shadow = dialog();
		// The expected values fit (progress − 200) / 10. 220 gives 2, 300 gives 10, 100 gives −10,
		// and a radius of 50 gives 5.
		assertEquals(220, ((SeekBar) shadow.findViewById(R.id.seebar_dx)).getProgress());
		assertEquals(220, ((SeekBar) shadow.findViewById(R.id.seebar_dy)).getProgress());
		slide(shadow, R.id.seebar_dx, 300);
		// Both previews follow the slider before anything is confirmed, while Cancel leaves the
		// quote at dx 2.
		assertEquals(10, ((TextView) shadow.findViewById(R.id.tv_test1)).getShadowDx(), 0.01);
		assertEquals(10, ((TextView) shadow.findViewById(R.id.tv_test2)).getShadowDx(), 0.01);
		shadow.findViewById(R.id.btn_cancel).performClick();
		assertEquals(2, quote().getShadowDx(), 0.01);

		click(R.id.button_size_text_buond);
		shadow = dialog();
		slide(shadow, R.id.seebar_dy, 100);
		slide(shadow, R.id.seebar_radius, 50);
		shadow.findViewById(R.id.btn_yes).performClick();
		// dx was not slid this time yet comes out as 10, so the slider value from before Cancel
		// carries into this second opening.
		assertEquals(10, quote().getShadowDx(), 0.01);
		assertEquals(-10, quote().getShadowDy(), 0.01);
		assertEquals(5, quote().getShadowRadius(), 0.01);

		click(R.id.button_size_text_buond);
		dialog().findViewById(R.id.button_color_bound_text).performClick();
		// The shadow colour comes from a picker opened inside the shadow dialog.
		pickColor(0xFF0000FF);
		assertEquals(0xFF0000FF, quote().getShadowColor());
	}

	@Test
	public void textBoxDialogShapesTheBoxAndClearsItWhenTurnedOff() {
		start("Hello world");
		click(R.id.button_text_theme);
		Dialog box = dialog();
		assertTrue(((CheckBox) box.findViewById(R.id.checkUseTheme)).isChecked());
		box.findViewById(R.id.button_text_right).performClick();
		// The mask drops the vertical gravity bits, leaving only the horizontal alignment.
		assertEquals(Gravity.RIGHT, quote().getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
		slide(box, R.id.seebar_padding, 3000);
		// Padding 3000 gives 30 and radius 5000 gives 50, a hundredth of the slider value.
		assertEquals(30, quote().getPaddingLeft());
		slide(box, R.id.seebar_radius, 5000);
		GradientDrawable shape = (GradientDrawable) quote().getBackground();
		assertEquals(50, shape.getCornerRadius(), 0.01);
		slide(box, R.id.seebar_stocke, 1000);
		// The preview and the quote share one GradientDrawable, so every change shows on both at
		// once.
		assertSame(shape, ((TextView) box.findViewById(R.id.tv_bg_theme_test)).getBackground());
		box.findViewById(R.id.button_color_background).performClick();
		pickColor(0xFF00FF00);
		assertEquals(0xFF00FF00, shape.getColor().getDefaultColor());
		box.findViewById(R.id.btn_yes).performClick();
		assertSame(shape, quote().getBackground());

		click(R.id.button_text_theme);
		box = dialog();
		box.findViewById(R.id.checkUseTheme).performClick();
		box.findViewById(R.id.btn_yes).performClick();
		// Turning the box off leaves a colour whose alpha is 0.
		assertEquals(0x00FFFFFF, ((ColorDrawable) quote().getBackground()).getColor());
	}

	@Test
	public void resizeShowsTheOutlineAndTheBoxMovesWithOneFinger() {
		start("Hello world");
		View box = view(R.id.button_move_status);
		click(R.id.button_resize);
		assertEquals(View.INVISIBLE, quote().getVisibility());
		// Resize hides the text and gives the box a background that is not a plain colour, which
		// acts as the outline.
		assertTrue(box.getBackground() != null && !(box.getBackground() instanceof ColorDrawable));
		drag(box, 30, 40);
		// The listener adds raw-coordinate deltas, and these events have raw coordinates equal to
		// x and y, so the translation equals the drag.
		assertEquals(30, box.getTranslationX(), 0.01);
		assertEquals(40, box.getTranslationY(), 0.01);

		click(R.id.button_resize);
		assertEquals(View.VISIBLE, quote().getVisibility());
		assertEquals(0x00FFFFFF, ((ColorDrawable) box.getBackground()).getColor());
	}

	@Test
	public void pictureMovesAndZoomsWhileTheBoxKeepsItsMinimumSize() {
		start("Hello world");
		View picture = ((ViewGroup) view(R.id.contain_image)).getChildAt(0);
		drag(picture, -20, 10);
		assertEquals(-20, picture.getTranslationX(), 0.01);
		pinch(picture, 100, 300);
		// Moving from 100 apart to 300 apart triples the scale from 1. Moving from 300 to 10
		// multiplies it by 1/30, giving 0.1, because the picture's negative minSize sets no floor.
		assertEquals(3, picture.getScaleX(), 0.01);
		pinch(picture, 300, 10);
		assertEquals(0.1, picture.getScaleY(), 0.01);

		click(R.id.button_resize);
		View box = view(R.id.button_move_status);
		pinch(box, 300, 10);
		// The same pinch would take the box to 0.1, but the floor keeps its longer side at 90
		// pixels, the box's minSize.
		assertEquals(90, box.getScaleX() * Math.max(box.getWidth(), box.getHeight()), 0.5);
	}

	private static void drag(View view, float dx, float dy) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 50 + dx, 50 + dy, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 50 + dx, 50 + dy, 0));
	}

	/** Two fingers moving apart from one distance to another. */
	private static void pinch(View view, float from, float to) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// Pointer index 1 is shifted into the action, so the second finger is the one going down.
		// The listener takes its span, from, as the starting span.
		view.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_DOWN
				| (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), from));
		view.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, to));
		// The pointer going up sets lastX to NaN, so the final UP moves nothing.
		view.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_UP
				| (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), to));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
	}

	private static MotionEvent twoFingers(int action, float span) {
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
		for (int i = 0; i < 2; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			// Both fingers share y = 10 and stand span pixels apart on x, so span() returns
			// exactly span.
			coords[i].x = 10 + i * span;
			coords[i].y = 10;
		}
		return MotionEvent.obtain(0, 0, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}
}

/*
 * Tests the quote's text: editing, colour, size, font and help. The colour button opens the guide
 * until its flag is stored. colourAt treats the last ForegroundColorSpan over a character as that
 * character's colour, so a later colouring wins.
 */
package com.brasavel.make.quotes.pic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Typeface;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.ActionMode;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brasavel.make.quotes.pic.colorpicker.ColorPickerDialog;
import com.libs.horizontallistview.HorizontalListView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class QuoteTextTest extends EditorScreen {
	/**
	 * White is the quote's colour where no colour has been picked.
	 */
	private static final int RED = 0xFFFF0000, WHITE = 0xFFFFFFFF;

	@Test
	public void editedTextIsTakenOnYesAndDroppedOnNo() {
		start("Hello world");
		click(R.id.button_edit_text);
		EditText editor = view(R.id.edt_show_quotes);
		assertEquals(View.VISIBLE, editor.getVisibility());
		editor.setText("Bye");
		click(R.id.button_edit_text);
		// Leaving editing by tapping the edit button asks first, and Cancel keeps the old text.
		clickInDialog(R.id.btn_cancel);
		assertEquals("Hello world", quote().getText().toString());

		click(R.id.button_edit_text);
		editor.setText("Bye");
		// Another menu button asks the same question, and Yes takes the edit and shows the quote
		// again.
		click(R.id.btn_custom_text);
		clickInDialog(R.id.btn_yes);
		assertEquals("Bye", quote().getText().toString());
		assertEquals(View.VISIBLE, quote().getVisibility());
	}

	@Test
	public void colourButtonOpensTheGuideFirstThenThePicker() {
		start("Hello world");
		click(R.id.button_text_color);
		Intent guide = shadowOf(activity).getNextStartedActivity();
		assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
		click(R.id.button_text_color);
		// The flag is still unset, so a second tap opens the guide again.
		assertEquals(GuideActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// Creating GuideActivity stores the flag, so the next tap opens the picker.
		Robolectric.buildActivity(GuideActivity.class, guide).setup();
		click(R.id.button_text_color);
		assertTrue(dialog() instanceof ColorPickerDialog);
		assertEquals(View.VISIBLE, dialog().findViewById(R.id.seebar_alpha).getVisibility());
	}

	@Test
	public void wholeQuoteTakesTheColourUpToItsLastCharacter() {
		start("Hello world");
		Var.setShowGUI(activity, true);
		click(R.id.button_text_color);
		pickColor(RED);
		for (int i = 0; i < quote().length(); i++) {
			assertEquals("character " + i, RED, colourAt(i));
		}
	}

	@Test
	public void selectedCharactersAloneTakeTheColour() {
		start("Hello world");
		Var.setShowGUI(activity, true);
		TextView quote = quote();
		quote.requestFocus();
		// The anchor is 5 and the focus is 2. The selection is reversed, yet characters 2 to 4
		// must take the colour.
		Selection.setSelection((Spannable) quote.getText(), 5, 2);
		ActionMode mode = quote.startActionMode(quote.getCustomSelectionActionModeCallback());
		// Runs an item of the quote's selection menu, which must report it handled. The colouring
		// afterwards still touches only the selection.
		assertTrue(mode.getMenu().performIdentifierAction(R.id.italic, 0));

		click(R.id.button_text_color);
		pickColor(RED);
		for (int i = 0; i < quote().length(); i++) {
			assertEquals("character " + i, i >= 2 && i < 5 ? RED : WHITE, colourAt(i));
		}
	}

	@Test
	public void sizeSliderSetsTheTextSize() {
		start("Hello world");
		click(R.id.button_text_size);
		assertEquals(View.VISIBLE, view(R.id.view_size_text).getVisibility());
		((SeekBar) view(R.id.seebar_text_size)).setProgress(40);
		// Progress 40 is taken as 40 sp, so the expected size in pixels is 40 × scaledDensity on
		// both the quote and the editor.
		float px = 40 * activity.getResources().getDisplayMetrics().scaledDensity;
		assertEquals(px, quote().getTextSize(), 0.01);
		assertEquals(px, ((TextView) view(R.id.edt_show_quotes)).getTextSize(), 0.01);
	}

	@Test
	public void tappedFontIsSetOnTheQuoteAndTheEditor() {
		start("Hello world");
		click(R.id.button_text_font);
		assertEquals(View.VISIBLE, view(R.id.view_text_font).getVisibility());
		HorizontalListView fonts = view(R.id.list_font_text);
		assertEquals(21, fonts.getAdapter().getCount());
		// Row 20 is the last of the 21 fonts. It is built through the adapter so that the click
		// carries a real row.
		View row = fonts.getAdapter().getView(20, null, fonts);
		Typeface before = quote().getTypeface();

		fonts.performItemClick(row, 20, 20);
		assertNotSame(before, quote().getTypeface());
		// The same Typeface object goes to the quote and the editor.
		assertSame(quote().getTypeface(), ((TextView) view(R.id.edt_show_quotes)).getTypeface());
	}

	@Test
	public void helpOpensTheGuide() {
		start("Hello world");
		click(R.id.button_help);
		assertEquals(GuideActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	private int colourAt(int index) {
		ForegroundColorSpan[] spans = ((Spanned) quote().getText()).getSpans(index, index + 1,
				ForegroundColorSpan.class);
		// At least one span must cover the index, or the array is empty and this index fails.
		return spans[spans.length - 1].getForegroundColor();
	}
}

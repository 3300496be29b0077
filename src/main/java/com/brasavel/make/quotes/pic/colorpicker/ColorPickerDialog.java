/*
 * Shows four sliders, one per byte of an ARGB colour, seeded from the initial colour. Each slider
 * move repaints the preview from all four sliders, and Yes packs them into one int and passes it
 * to the listener before closing. setOnColorChangedListener must be called before Yes is pressed.
 */
package com.brasavel.make.quotes.pic.colorpicker;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

import com.brasavel.make.quotes.pic.R;

/** Picks an ARGB colour with one slider a channel and hands it on when Yes is pressed. */
public class ColorPickerDialog extends Dialog implements OnSeekBarChangeListener {
	public interface OnColorChangedListener {
		void onColorChanged(int color);
	}

	// Alpha, red, green and blue: the bytes of the colour from the highest down.
	private final SeekBar[] channels = new SeekBar[4];
	private final View preview;
	private OnColorChangedListener listener;

	public ColorPickerDialog(Context context, int initialColor) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_color_picker);
		preview = findViewById(R.id.color_preview);
		int[] ids = { R.id.seebar_alpha, R.id.seebar_red, R.id.seebar_green,
				R.id.seebar_blue };
		for (int i = 0; i < channels.length; i++) {
			channels[i] = (SeekBar) findViewById(ids[i]);
			// The shift picks channel i's byte, from 24 for alpha down to 0 for blue. For example,
			// 0xFF336699 seeds the sliders with 255, 51, 102 and 153.
			channels[i].setProgress((initialColor >>> (24 - 8 * i)) & 0xFF);
			// Each listener is set only after its slider is seeded, so seeding fires no callbacks
			// and the preview is painted once, below.
			channels[i].setOnSeekBarChangeListener(this);
		}
		preview.setBackgroundColor(getColor());
		findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onColorChanged(getColor());
				dismiss();
			}
		});
	}

	/**
	 * A hidden alpha slider still feeds getColor, so the alpha keeps the initial colour's value.
	 */
	public void setAlphaSliderVisible(boolean visible) {
		channels[0].setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setOnColorChangedListener(OnColorChangedListener listener) {
		this.listener = listener;
	}

	private int getColor() {
		int color = 0;
		for (SeekBar channel : channels) {
			// Shifts in one byte per slider in alpha-first order. 255, 51, 102 and 153 give back
			// 0xFF336699. A progress above 255 would spill into the neighbouring byte.
			color = (color << 8) | channel.getProgress();
		}
		return color;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		preview.setBackgroundColor(getColor());
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}

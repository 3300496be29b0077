package com.brasavel.make.quotes.pic.viewcustom;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the touched view with one finger and zooms it with two. The zoom never makes the view's
 * longer side smaller than minSize pixels, so the quote box stays big enough to take hold of;
 * the pictures give a negative minSize and zoom freely.
 */
public class MultiTouchListener implements View.OnTouchListener {
	private final int minSize;
	private float lastX, lastY, lastSpan;

	public MultiTouchListener(int minSize) {
		this.minSize = minSize;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getRawX();
			lastY = event.getRawY();
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// The finger left may not be the first: the next move only takes hold of it again.
			lastX = Float.NaN;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			lastSpan = span(event);
			break;
		case MotionEvent.ACTION_MOVE:
			if (event.getPointerCount() > 1) {
				float span = span(event);
				float scale = Math.max(view.getScaleX() * span / lastSpan,
						minSize / (float) Math.max(view.getWidth(), view.getHeight()));
				view.setScaleX(scale);
				view.setScaleY(scale);
				lastSpan = span;
			} else {
				if (!Float.isNaN(lastX)) {
					view.setTranslationX(view.getTranslationX() + event.getRawX() - lastX);
					view.setTranslationY(view.getTranslationY() + event.getRawY() - lastY);
				}
				lastX = event.getRawX();
				lastY = event.getRawY();
			}
			break;
		}
		return true;
	}

	private static float span(MotionEvent event) {
		return (float) Math.hypot(event.getX(0) - event.getX(1),
				event.getY(0) - event.getY(1));
	}
}

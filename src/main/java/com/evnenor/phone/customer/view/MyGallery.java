/*
 * Moves the gallery one picture right every four seconds, between startAutoSlide and
 * stopAutoSlide. It does this by faking a right-arrow key press from a runnable that posts itself
 * again on the view's message queue after each step.
 */
package com.evnenor.phone.customer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.Gallery;

/**
 * A Gallery that moves on to the next picture every few seconds while auto-sliding.
 */
@SuppressWarnings("deprecation")
public class MyGallery extends Gallery {
	private static final long SLIDE_INTERVAL = 4000;

	private final Runnable slide = new Runnable() {
		@Override
		public void run() {
			onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
			postDelayed(this, SLIDE_INTERVAL);
		}
	};

	public MyGallery(Context context) {
		super(context);
	}

	public MyGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void startAutoSlide() {
		// Removing any pending step first keeps repeated starts from running two chains at once.
		removeCallbacks(slide);
		postDelayed(slide, SLIDE_INTERVAL);
	}

	public void stopAutoSlide() {
		removeCallbacks(slide);
	}
}

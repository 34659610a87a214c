/*
 * Infers the soft keyboard's state from this layout's bottom edge. The largest bottom seen so far
 * is the baseline. A smaller bottom means the keyboard has taken space, and a bottom back at the
 * baseline means it has gone. Each change is sent once to the listener as -3 or -2.
 */
package com.telrivio.library.mjj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 由布局高度的变化得知软键盘弹出(-3)或收起(-2)
 */
public class KeyboardListenRelativeLayout extends RelativeLayout {

	public static final byte KEYBOARD_STATE_SHOW = -3;
	public static final byte KEYBOARD_STATE_HIDE = -2;

	public interface IOnKeyboardStateChangedListener {
		void onKeyboardStateChanged(int state);
	}

	private IOnKeyboardStateChangedListener listener;
	private boolean hasInit;
	private boolean hasKeyboard;
	private int height;

	public KeyboardListenRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnKeyboardStateChangedListener(IOnKeyboardStateChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (!hasInit) {
			hasInit = true;
			height = b;
		} else {
			// The baseline only ever grows, so it stays the full, keyboard-free height.
			height = height < b ? b : height;
		}
		// For example, with a baseline of 1800 and a bottom of 1000, "show" is reported once;
		// hasKeyboard blocks repeats until the bottom returns to 1800.
		if (height > b && !hasKeyboard) {
			hasKeyboard = true;
			notifyState(KEYBOARD_STATE_SHOW);
		} else if (hasKeyboard && height == b) {
			hasKeyboard = false;
			notifyState(KEYBOARD_STATE_HIDE);
		}
	}

	private void notifyState(int state) {
		if (listener != null) {
			listener.onKeyboardStateChanged(state);
		}
	}
}

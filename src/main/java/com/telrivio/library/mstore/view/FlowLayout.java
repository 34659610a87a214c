/*
 * Measures and places children in rows, starting a new row when the next child would pass the
 * available width. Each visible child takes a slot 10 pixels wider and taller than its measured
 * size, and both passes count slots the same way.
 */
package com.telrivio.library.mstore.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right, starting a new row when the next child does not fit.
 */
public class FlowLayout extends ViewGroup {

	public FlowLayout(Context context) {
		super(context);
	}

	public FlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
		// With an UNSPECIFIED width nothing wraps: all children share one row, and the measured
		// width is the sum of the slots.
		boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
		int x = 0, rowHeight = 0, height = 0, width = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			// Example: with maxWidth 300 and two children each 140 wide, each slot is 150. The
			// second ends at exactly 300, which is not past the limit, so it stays on the row; a
			// third would wrap.
			int w = child.getMeasuredWidth() + 10, h = child.getMeasuredHeight() + 10;
			if (bounded && x + w > maxWidth && x > 0) {
				height += rowHeight;
				x = 0;
				rowHeight = 0;
			}
			x += w;
			width = Math.max(width, x);
			rowHeight = Math.max(rowHeight, h);
		}
		height += rowHeight;
		// A bounded width always reports the full available width; the row total is resolved
		// against the height spec.
		setMeasuredDimension(bounded ? maxWidth : width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int maxWidth = r - l;
		int x = 0, y = 0, rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
			// Uses the same test as onMeasure, so rows break at the same children when the
			// laid-out width equals the measured one.
			if (x + w + 10 > maxWidth && x > 0) {
				y += rowHeight;
				x = 0;
				rowHeight = 0;
			}
			// The 5-pixel offset centres the child in its 10-pixel-larger slot.
			child.layout(x + 5, y + 5, x + 5 + w, y + 5 + h);
			x += w + 10;
			rowHeight = Math.max(rowHeight, h + 10);
		}
	}
}

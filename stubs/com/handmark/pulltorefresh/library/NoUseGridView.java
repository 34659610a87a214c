// Stands in for the forked pull-to-refresh's com.handmark.pulltorefresh.library.NoUseGridView: a GridView
// that reports, through onMeasure(), whether it is measuring (adapters skip binding rows meanwhile).
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class NoUseGridView extends GridView {

	private boolean measuring;

	public NoUseGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean onMeasure() {
		return measuring;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measuring = true;
		try {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} finally {
			measuring = false;
		}
	}
}

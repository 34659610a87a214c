/*
 * Draws the circular image of its parent and then a white ring around it.
 */
package com.telrivio.library.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * 带白色圆边的圆形图片
 */
public class TwoRoundImageView extends RoundedImageView {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public TwoRoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.WHITE);
		// Two dp in pixels: at density 2 the stroke is 4 pixels wide.
		paint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Half the stroke is taken off so the ring stays inside the view: a 100 by 80 view at
		// density 2 gives r = 40 - 2 = 38.
		float r = Math.min(getWidth(), getHeight()) / 2f - paint.getStrokeWidth() / 2;
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, paint);
	}
}

/*
 * An ImageView that takes its height from the width's measure spec and crops its picture from the
 * centre to fill the box.
 */
package com.evnenor.phone.customer.wyx.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 正方形、居中裁剪的图片控件
 */
public class SquareCenterImageView extends ImageView {

	public SquareCenterImageView(Context context) {
		this(context, null);
	}

	public SquareCenterImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.CENTER_CROP);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Passing the width spec for both dimensions makes the height follow the width.
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
	}
}

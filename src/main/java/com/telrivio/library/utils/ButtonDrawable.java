/*
 * Puts a drawable resource to the right of a TextView's text at its intrinsic size, clearing any
 * left, top or bottom drawables.
 */
package com.telrivio.library.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

public class ButtonDrawable {

	/** 把图片设在文字右边 */
	public static void setDrawable(Context context, int resId, TextView textView) {
		Drawable drawable = context.getResources().getDrawable(resId);
		textView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
	}
}

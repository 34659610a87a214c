/*
 * Converts dp to pixels using the screen density, rounding to the nearest pixel: 3 dp at density
 * 1.5 gives 4.5 + 0.5, so 5.
 */
package com.evnenor.phone.work;

import android.content.Context;

/**
 * dp to pixels.
 */
public class DipPx {

	public static int dip2px(Context context, int dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}

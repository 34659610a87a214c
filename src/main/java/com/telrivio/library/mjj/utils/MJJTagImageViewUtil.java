/*
 * Sizes a tagged-photo view as a square whose side is the screen width.
 */
package com.telrivio.library.mjj.utils;

import android.view.View;
import android.view.ViewGroup;

import com.telrivio.library.application.BaseApplication;

public class MJJTagImageViewUtil {

	/** 带标签的图片为正方形，边长为屏幕宽度(标签位置按屏幕宽度换算) */
	public static void setSize(View view) {
		int width = BaseApplication.getInstance().getScreenWidth();
		// The view must already have layout params, for example from being inflated inside a
		// parent.
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		lp.width = width;
		lp.height = width;
		view.setLayoutParams(lp);
	}
}

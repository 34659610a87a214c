/*
 * A horizontal row of two plain TextViews, a title and a value, built in code.
 */
package com.telrivio.library.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 一行"标题：内容"
 */
public class SettingView extends LinearLayout {

	private TextView tv_title;
	private TextView tv_des;

	/**
	 * Only this one-argument constructor exists, so the view is created in code rather than
	 * inflated from XML.
	 */
	public SettingView(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		tv_title = new TextView(context);
		tv_des = new TextView(context);
		addView(tv_title);
		addView(tv_des);
	}

	public void setTitle(String title) {
		tv_title.setText(title);
	}

	public void setDes(String des) {
		tv_des.setText(des);
	}
}

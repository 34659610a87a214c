/*
 * Overlays text labels on this layout. Each label is placed by its left and top margins and is
 * also recorded in a list, so clearTagView removes exactly the labels that were added here.
 */
package com.telrivio.library.mjj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.customer_jxlibrary.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片上叠加的文字标签，位置为相对本控件左上角的像素
 */
public class TagImageView extends RelativeLayout {

	private List<View> tagViewList = new ArrayList<View>();

	public TagImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Returns the backing list itself, so callers see each label as it is added or cleared.
	 */
	public List<View> getTagViewList() {
		return tagViewList;
	}

	public void clearTagView() {
		for (View v : tagViewList) {
			removeView(v);
		}
		// Clearing after removal keeps the list in step with the children, so a second call
		// removes nothing.
		tagViewList.clear();
	}

	/**
	 * @param canMove 编辑时可拖动(此处只显示)
	 * @param hasBackground 为false时无底色文字
	 * @param type 标签类型 1文字 2门店 3设计师
	 */
	public void addTextTag(String text, int x, int y, boolean canMove, OnClickListener listener,
			boolean hasBackground, String type) {
		TextView tag = new TextView(getContext());
		tag.setText(text);
		tag.setTextColor(getResources().getColor(R.color.base_white));
		// A black shadow offset by 1,1 with radius 2 keeps the white text readable on light
		// images.
		tag.setShadowLayer(2, 1, 1, 0xff000000);
		if (hasBackground) {
			tag.setBackgroundColor(getResources().getColor(R.color.image_checked_bg));
		}
		tag.setOnClickListener(listener);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The margins are in pixels: x = 100 and y = 40 put the label's corner 100 px right of and
		// 40 px below this view's top-left corner.
		lp.leftMargin = x;
		lp.topMargin = y;
		addView(tag, lp);
		tagViewList.add(tag);
	}
}

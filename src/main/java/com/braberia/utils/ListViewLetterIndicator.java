/*
 * Draws A to Z plus # as 27 equal text bands. Touching or dragging over a band shows that letter
 * in a popup TextView and scrolls a ListView to the first matching friend; lifting or cancelling
 * hides the popup. setData must run before any touch, because the touch path uses what it stores.
 */
package com.braberia.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telrivio.library.db.MUser2;

import java.util.List;

/**
 * 列表右侧的字母索引，按下字母时列表跳到该字母开头的第一个好友，并在提示框中显示该字母
 */
public class ListViewLetterIndicator extends View {

	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	private ListView listView;
	private List<MUser2> list;
	private TextView alert;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ListViewLetterIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextSize(12 * context.getResources().getDisplayMetrics().density);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setData(ListView listView, List<MUser2> list, TextView alert) {
		this.listView = listView;
		this.list = list;
		this.alert = alert;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Each letter's baseline sits at the bottom of its band: on a 540 px view each band is 20
		// px, so A is drawn at y=20.
		float h = getHeight() / (float) LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++) {
			canvas.drawText(LETTERS[i], getWidth() / 2f, h * (i + 1), paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// At Y=270 of 540 px, 270/540*27=13.5 truncates to 13, the letter N. Touches below the
		// view give 27 or more, which the range check skips.
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			alert.setVisibility(View.GONE);
		} else if (index >= 0 && index < LETTERS.length) {
			alert.setText(LETTERS[index]);
			alert.setVisibility(View.VISIBLE);
			select(LETTERS[index]);
		}
		return true;
	}

	/**
	 * 跳到第一个拼音以该字母开头的好友("#"为非字母开头的)
	 */
	private void select(String letter) {
		for (int i = 0; i < list.size(); i++) {
			// String.valueOf turns a null pinyin into "null", which then matches N.
			String pinyin = String.valueOf(list.get(i).getPinyin()).toUpperCase();
			boolean other = pinyin.isEmpty() || pinyin.charAt(0) < 'A' || pinyin.charAt(0) > 'Z';
			if ("#".equals(letter) ? other : pinyin.startsWith(letter)) {
				// The header count is added because header views come before the data rows in list
				// positions.
				listView.setSelection(i + listView.getHeaderViewsCount());
				return;
			}
		}
	}
}

/*
 * Help screen that shows one of three sections chosen by the "flag" intent extra. initUI reads the
 * extra, sets the title and makes only the matching section visible. For flag 2 it also calls
 * show, which recolours fixed character ranges of the M豆 texts. bindEvent only wires the back
 * button, which closes the screen.
 */
package com.telrivio.library.mclass.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.customer_jxlibrary.R;
import com.telrivio.library.activity.BaseActivity;

public class AboutActivity extends BaseActivity {
	// 公用
	private ImageButton btn_back;
	private TextView tv_title;
	/**
	 * Read once in initUI from the intent with default -1. Any value other than 1, 2 or 3 matches
	 * no branch, so the title and all three sections keep their layout defaults.
	 */
	private int flag; // 1：余额 2：M豆 3：优惠券

	// 余额
	private TextView tv_about_yue;

	// M豆
	private LinearLayout ll_about_md;
	private TextView tv_about_md1, tv_about_md2;
	private TextView tv_about_md3, tv_about_md4;
	private TextView tv_about_md5, tv_about_md6;
	private TextView tv_about_md7;

	// 优惠券
	private LinearLayout ll_about_yhq;

	/**
	 * setContentView must run before initUI because findViewById needs the inflated layout. initUI
	 * must run before bindEvent because bindEvent uses btn_back.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mclass_aboutui);
		initUI();
		bindEvent();
	}

	@Override
	protected void initUI() {
		flag = getIntent().getIntExtra("flag", -1);
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_about_yue = (TextView) findViewById(R.id.tv_about_yue);

		ll_about_md = (LinearLayout) findViewById(R.id.ll_about_md);
		ll_about_yhq = (LinearLayout) findViewById(R.id.ll_about_yhq);

		tv_about_md1 = (TextView) findViewById(R.id.tv_about_md1);
		tv_about_md2 = (TextView) findViewById(R.id.tv_about_md2);
		tv_about_md3 = (TextView) findViewById(R.id.tv_about_md3);
		tv_about_md4 = (TextView) findViewById(R.id.tv_about_md4);
		tv_about_md5 = (TextView) findViewById(R.id.tv_about_md5);
		tv_about_md6 = (TextView) findViewById(R.id.tv_about_md6);
		tv_about_md7 = (TextView) findViewById(R.id.tv_about_md7);
		btn_back.setVisibility(View.VISIBLE);
		// Each branch hides the other two sections explicitly, so the result does not depend on
		// the layout's default visibility.
		if (flag == 1) {
			tv_title.setText("关于余额");
			ll_about_md.setVisibility(View.GONE);
			tv_about_yue.setVisibility(View.VISIBLE);
			ll_about_yhq.setVisibility(View.GONE);
		} else if (flag == 2) {
			tv_title.setText("关于M豆");
			tv_about_yue.setVisibility(View.GONE);
			ll_about_md.setVisibility(View.VISIBLE);
			ll_about_yhq.setVisibility(View.GONE);
			// Runs only for flag 2, the one case where the M豆 texts are visible.
			show();
		} else if (flag == 3) {
			tv_title.setText("关于优惠券");
			tv_about_yue.setVisibility(View.GONE);
			ll_about_md.setVisibility(View.GONE);
			ll_about_yhq.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Reads each text from the layout and colours a hard-coded range. End indices are exclusive,
	 * so 15 to 20 on md1 colours characters 15 through 19. The layout text must be at least as
	 * long as each end index, or setSpan throws IndexOutOfBoundsException. tv_about_md5 keeps its
	 * plain layout text.
	 */
	private void show() {
		String md1 = tv_about_md1.getText().toString();
		String md2 = tv_about_md2.getText().toString();
		String md3 = tv_about_md3.getText().toString();
		String md4 = tv_about_md4.getText().toString();
		String md6 = tv_about_md6.getText().toString();
		String md7 = tv_about_md7.getText().toString();
		SpannableStringBuilder style1 = new SpannableStringBuilder(md1);
		style1.setSpan(new ForegroundColorSpan(Color.parseColor("#fe6158")), 15,
				20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_about_md1.setText(style1);
		SpannableStringBuilder style2 = new SpannableStringBuilder(md2);
		style2.setSpan(new ForegroundColorSpan(Color.parseColor("#fe6158")), 4,
				8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_about_md2.setText(style2);
		SpannableStringBuilder style3 = new SpannableStringBuilder(md3);
		style3.setSpan(new ForegroundColorSpan(Color.parseColor("#fe6158")), 9,
				15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_about_md3.setText(style3);
		SpannableStringBuilder style4 = new SpannableStringBuilder(md4);
		style4.setSpan(new ForegroundColorSpan(Color.parseColor("#fe6158")), 11,
				16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_about_md4.setText(style4);
		SpannableStringBuilder style6 = new SpannableStringBuilder(md6);
		style6.setSpan(new ForegroundColorSpan(Color.parseColor("#fe6158")), 6,
				11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_about_md6.setText(style6);
		SpannableStringBuilder style7 = new SpannableStringBuilder(md7);
		style7.setSpan(new ForegroundColorSpan(Color.parseColor("#fe6158")), 15,
				21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_about_md7.setText(style7);
	}

	@Override
	protected void bindEvent() {
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

}

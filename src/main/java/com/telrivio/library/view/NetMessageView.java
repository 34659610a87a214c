/*
 * A message bar for network errors and empty results, with a refresh text that appears only for
 * errors. showNetError and showEmpty set the text and the refresh visibility but never the bar's
 * own visibility, which the caller must set. Tapping refresh hides the bar and then calls the
 * registered listener.
 */
package com.telrivio.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.customer_jxlibrary.R;

/**
 * 网络出错或没有数据时显示的提示，出错时可点击刷新
 */
public class NetMessageView extends LinearLayout {

	public interface OnRefreshDealListener {
		void onRefreshDeal();
	}

	private TextView tv_message;
	private TextView tv_refresh;
	/**
	 * May be null; a refresh tap then only hides the bar.
	 */
	private OnRefreshDealListener onRefreshDealListener;

	public NetMessageView(Context context) {
		this(context, null);
	}

	public NetMessageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflated into this layout itself with attach true, so the children are found from here.
		LayoutInflater.from(context).inflate(R.layout.lib_core_netmessage, this, true);
		tv_message = (TextView) findViewById(R.id.lib_netmessage_text);
		tv_refresh = (TextView) findViewById(R.id.lib_netmessage_refresh);
		tv_refresh.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 刷新时隐藏提示，由页面显示加载中
				setVisibility(View.GONE);
				if (onRefreshDealListener != null) {
					onRefreshDealListener.onRefreshDeal();
				}
			}
		});
	}

	public void setOnRefreshDealListener(OnRefreshDealListener listener) {
		this.onRefreshDealListener = listener;
	}

	public void showNetError() {
		// Uses the library's network-unavailable string.
		showNetError(getContext().getString(R.string.network_not_avilable));
	}

	public void showNetError(String message) {
		tv_message.setText(message);
		tv_refresh.setVisibility(View.VISIBLE);
	}

	public void showEmpty() {
		showEmpty(getContext().getString(R.string.lib_core_empty));
	}

	public void showEmpty(String message) {
		tv_message.setText(message);
		// Hidden, so empty results offer no refresh.
		tv_refresh.setVisibility(View.GONE);
	}
}

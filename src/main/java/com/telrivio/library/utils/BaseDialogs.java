/*
 * Builds the library's dialogs: a bare progress dialog, and dialogs with a title, a message and
 * one or two buttons on the lib_core_dialog layout that createDialog sets up. The button dialogs
 * are shown before they are returned. They report a tap through DialogClickListener after
 * dismissing themselves.
 */
package com.telrivio.library.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.customer_jxlibrary.R;

/**
 * 公用的对话框
 */
public class BaseDialogs {

	/**
	 * The left button maps to cancel() and the right to confirm(); the single-button dialog only
	 * ever calls confirm().
	 */
	public interface DialogClickListener {
		void confirm();

		void cancel();
	}

	/** 加载中对话框，由调用者show() */
	public static Dialog alertProgress(Context context) {
		Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(new ProgressBar(context));
		// Outside touches do not close it, but back still cancels it, since setCancelable is left
		// unchanged.
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	/** 取消/确定两个按钮的对话框 */
	public static Dialog showTwoBtnDialog(Context context, String title, String message,
			DialogClickListener listener) {
		// Defaults are the texts 取消 and 确定 (cancel, confirm) and a dialog that back can close.
		return showTwoBtnDialog(context, title, message, "取消", "确定", true, listener);
	}

	/** 左按钮调cancel()，右按钮调confirm()；cancelable为false时只能点按钮关闭 */
	public static Dialog showTwoBtnDialog(Context context, String title, String message,
			String left, String right, boolean cancelable, final DialogClickListener listener) {
		final Dialog dialog = createDialog(context, title, message);
		TextView tv_left = (TextView) dialog.findViewById(R.id.lib_dialog_left);
		TextView tv_right = (TextView) dialog.findViewById(R.id.lib_dialog_right);
		tv_left.setText(left);
		tv_right.setText(right);
		tv_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismiss comes before the callback, so the listener may open another dialog; the
				// listener is called with no null check and must be set.
				dialog.dismiss();
				listener.cancel();
			}
		});
		tv_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				listener.confirm();
			}
		});
		// With cancelable false, back cannot close it and one button must be tapped; when back
		// does close it, neither callback runs.
		dialog.setCancelable(cancelable);
		dialog.show();
		return dialog;
	}

	/** 只有确定按钮的对话框 */
	public static Dialog showSingleBtnDialog(Context context, String title, String message,
			final DialogClickListener listener) {
		final Dialog dialog = createDialog(context, title, message);
		// The left button is hidden, so only confirm() can be reported; back still closes the
		// dialog without a callback.
		dialog.findViewById(R.id.lib_dialog_left).setVisibility(View.GONE);
		TextView tv_right = (TextView) dialog.findViewById(R.id.lib_dialog_right);
		tv_right.setText("确定");
		tv_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				listener.confirm();
			}
		});
		dialog.show();
		return dialog;
	}

	private static Dialog createDialog(Context context, String title, String message) {
		Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(LayoutInflater.from(context).inflate(R.layout.lib_core_dialog, null));
		((TextView) dialog.findViewById(R.id.lib_dialog_title)).setText(title);
		TextView tv_message = (TextView) dialog.findViewById(R.id.lib_dialog_message);
		tv_message.setText(message);
		// A null or empty message hides the message row, leaving just the title and buttons.
		tv_message.setVisibility(message == null || message.length() == 0 ? View.GONE : View.VISIBLE);
		return dialog;
	}
}

/*
 * Shows one plain dialog at a time through a shared instance created on first use: either an
 * image, a spinner and a tip, or a form for picking one of three cancel reasons with a free-text
 * box. Each show method first closes any dialog already held. It then builds its layout in code
 * and passes it to show(), which stores the new Dialog in the single field. The cancel form closes
 * itself before it reports the chosen reason index and the typed text to the caller's listener.
 */
package com.telrivio.library.mjj.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

/**
 * 提示对话框: one dialog at a time, either a progress with a tip or the order-cancel reasons.
 */
public class TipsDialog {
	private static TipsDialog instance;
	/**
	 * Holds the dialog that is open now, or null; each show method replaces it, so an older dialog
	 * is closed before it is lost.
	 */
	private Dialog dialog;

	public interface TipsDialogClickListener {
		/** flag: 0 信息填写错误, 1 此商品无货, 2 其他原因 (errorMsg is the text typed for it). */
		void confirm(int flag, String errorMsg);

		void cancel();
	}

	/**
	 * The instance is made on the first call and reused by every later call.
	 */
	public static TipsDialog getInstance() {
		if (instance == null) {
			instance = new TipsDialog();
		}
		return instance;
	}

	public void showProcess(Context context, int drawable, String tip, boolean cancelable) {
		dismiss();
		LinearLayout layout = new LinearLayout(context);
		layout.setPadding(30, 30, 30, 30);
		ImageView image = new ImageView(context);
		image.setImageResource(drawable);
		layout.addView(image);
		layout.addView(new ProgressBar(context));
		TextView text = new TextView(context);
		text.setText(tip);
		layout.addView(text);
		show(context, layout, cancelable);
	}

	public void showCancelDialog(Context context, final TipsDialogClickListener listener) {
		dismiss();
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(30, 30, 30, 30);
		TextView title = new TextView(context);
		title.setText("请选择取消原因");
		layout.addView(title);
		final RadioGroup group = new RadioGroup(context);
		String[] reasons = {"信息填写错误", "此商品无货", "其他原因"};
		for (int i = 0; i < reasons.length; i++) {
			RadioButton button = new RadioButton(context);
			// Ids 1, 2 and 3 follow the reasons' order, and confirm subtracts 1, so choosing 此商品无货
			// (id 2) gives flag 1.
			button.setId(i + 1);
			button.setText(reasons[i]);
			group.addView(button);
		}
		// Checking id 1 in advance makes flag 0 the default when the user taps OK without
		// choosing.
		group.check(1);
		layout.addView(group);
		final EditText other = new EditText(context);
		other.setHint("其他原因");
		layout.addView(other);
		TextView cancel = new TextView(context);
		cancel.setText("取消");
		cancel.setPadding(0, 20, 0, 20);
		layout.addView(cancel);
		TextView ok = new TextView(context);
		ok.setText("确定");
		ok.setPadding(0, 20, 0, 20);
		layout.addView(ok);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				listener.cancel();
			}
		});
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				// The typed text is passed with every flag, not only flag 2, and it may be empty.
				listener.confirm(group.getCheckedRadioButtonId() - 1, other.getText().toString());
			}
		});
		show(context, layout, true);
	}

	public void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		// Clearing the field even when the dialog is not showing makes a second dismiss do
		// nothing.
		dialog = null;
	}

	private void show(Context context, View view, boolean cancelable) {
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		dialog.setCancelable(cancelable);
		dialog.show();
	}
}

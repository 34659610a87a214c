/*
 * Builds two dialogs from layout resources; the methods share no state. sexChange inflates a
 * two-option picker and highlights the current choice. When an option is tapped, it reports that
 * option as 1 or 2 through DialogChange and closes itself. showDialog builds a full-width prompt
 * with a text and two labeled buttons, and hands it back for the caller to show.
 */
package com.evnenor.phone.customer.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.telrivio.library.utils.ButtonDrawable;
import com.evnenor.phone.customer.aewafr.R;

public class OtherDialogs {
	/**
	 * Receives the picked option: 1 when tv_man is tapped and 2 when tv_women is tapped, as the
	 * click handlers below pass it.
	 */
	public interface DialogChange {
		void change(int sex);
	}

	/***
	 * 性别选择
	 * 
	 * @param context
	 * @param sex
	 *            1男 2女
	 * @param callback
	 */
	public static Dialog sexChange(final Context context, int sex,
			final DialogChange callback) {
		final Dialog lDialog = new Dialog(context, R.style.LoadingDialogStyle);
		lDialog.setCanceledOnTouchOutside(false);
		final View view = LayoutInflater.from(context).inflate(
				R.layout.dialogs_sex, null);
		lDialog.setContentView(view);
		final TextView tv_man = (TextView) view.findViewById(R.id.tv_man);
		final TextView tv_women = (TextView) view.findViewById(R.id.tv_women);
		// Only 1 and 2 mark an option as selected; any other value, such as 0, leaves both options
		// as the layout draws them.
		switch (sex) {
		case 1:
			ButtonDrawable.setDrawable(context, R.drawable.btn_choose_selected,
					tv_man);
			break;
		case 2:
			ButtonDrawable.setDrawable(context, R.drawable.btn_choose_selected,
					tv_women);
			break;
		default:
			break;
		}
		// Each handler redraws both options so exactly one appears selected, then notifies the
		// callback before dismissing; a null callback makes the tap throw.
		tv_man.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ButtonDrawable.setDrawable(context,
						R.drawable.btn_choose_selected, tv_man);
				ButtonDrawable.setDrawable(context,
						R.drawable.btn_choose_default, tv_women);
				callback.change(1);
				lDialog.dismiss();
			}
		});
		tv_women.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ButtonDrawable.setDrawable(context,
						R.drawable.btn_choose_default, tv_man);
				ButtonDrawable.setDrawable(context,
						R.drawable.btn_choose_selected, tv_women);
				callback.change(2);
				lDialog.dismiss();
			}
		});

		// The picker is shown here, unlike showDialog, so callers receive an already visible
		// dialog.
		lDialog.show();
		return lDialog;
	}

	/*
	 * 通知
	 */
	public static Dialog showDialog(Activity activity, String content,
			String posString, String navString) {

		final View v = activity.getLayoutInflater().inflate(
				R.layout.dialogs_prompt, null);
		final Dialog dialog = new Dialog(activity, R.style.customDialog);
		dialog.setContentView(v);
		// Touching outside closes this prompt, while the picker above cannot be closed that way.
		dialog.setCanceledOnTouchOutside(true);
		final WindowManager.LayoutParams wp = dialog.getWindow()
				.getAttributes();
		final WindowManager wm = (WindowManager) activity
				.getSystemService(Context.WINDOW_SERVICE);
		final Display display = wm.getDefaultDisplay();
		// Sets the window attribute width to the full width of the default display.
		wp.width = display.getWidth();

		TextView bottom_button1 = (TextView) dialog
				.findViewById(R.id.bottom_button1);
		TextView bottom_button2 = (TextView) dialog
				.findViewById(R.id.bottom_button2);
		TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);

		// Only the second button gets a handler here, and it just closes the dialog.
		bottom_button2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		tv_title.setText(content);
		bottom_button1.setText(posString);
		bottom_button2.setText(navString);
		// Returned without calling show(), so the caller must call it for the prompt to appear.
		return dialog;
	}
}

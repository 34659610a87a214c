/*
 * Base class for fragments: it opens the sp_store preferences on attach and switches a shared set
 * of loading views between four states (loading, error, empty and done). Each state method does
 * nothing when the layout view is null; otherwise it expects the other three views to be non-null.
 */
package com.evnenor.phone.customer.fragment;

import android.app.Activity;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.evnenor.phone.customer.aewafr.R;

/**
 *通过持有sp成员变量访问sp_store
 *
 */
public class BaseFragment extends Fragment{

	/**
	 * Set in onAttach, so it is null until the fragment is attached.
	 */
	protected SharedPreferences sp;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Mode 0 is Context.MODE_PRIVATE.
		sp = activity.getSharedPreferences("sp_store", 0);
	};
	
	/**
	 * 提示错误信息
	 */
	protected void requestError(View app_progressbar_layout, View app_progressbar,
			View app_toast, View app_defeat_toast){
		if (app_progressbar_layout != null) {
			app_progressbar_layout.setBackgroundColor(getResources().getColor(R.color.white));
			app_progressbar_layout.setVisibility(View.VISIBLE);
			app_progressbar.setVisibility(View.INVISIBLE);
			app_defeat_toast.setVisibility(View.VISIBLE);
			app_toast.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * 提示没有内容
	 */
	protected void requestNoContent(View app_progressbar_layout, View app_progressbar,
			TextView app_toast, View app_defeat_toast, String content){
		if (app_progressbar_layout != null) {
			app_progressbar_layout.setBackgroundColor(getResources().getColor(R.color.white));
			app_progressbar_layout.setVisibility(View.VISIBLE);
			app_progressbar.setVisibility(View.INVISIBLE);
			app_defeat_toast.setVisibility(View.INVISIBLE);
			app_toast.setVisibility(View.VISIBLE);
			app_toast.setText(content);
		}
	}
	
	/**
	 * 加载完成
	 */
	protected void requestComplete(View app_progressbar_layout, View app_progressbar,
			TextView app_toast, View app_defeat_toast){
		if (app_progressbar_layout != null) {
			app_progressbar_layout.setVisibility(View.GONE);
			app_progressbar.setVisibility(View.INVISIBLE);
			app_defeat_toast.setVisibility(View.VISIBLE);
			app_toast.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 正在加载
	 */
	protected void requesting(View app_progressbar_layout, View app_progressbar,
			TextView app_toast, View app_defeat_toast){
		if (app_progressbar_layout != null) {
			// The loading state uses a transparent background, whereas the error and empty states
			// paint the layout white.
			app_progressbar_layout.setBackgroundColor(getResources().getColor(R.color.transparent));
			app_progressbar_layout.setVisibility(View.VISIBLE);
			app_progressbar.setVisibility(View.VISIBLE);
			app_defeat_toast.setVisibility(View.INVISIBLE);
			app_toast.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * 在fragment关闭之前切换fragment之前判断是否该取消网络请求
	 */
	protected boolean isRequestBackOnFragmentClose(Fragment f){
		// Returns true when the fragment is null or not attached; callers use this to skip view
		// work after a request returns.
		return f == null || !f.isAdded();
	}
}

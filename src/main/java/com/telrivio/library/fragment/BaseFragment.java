/*
 * Gives library fragments the same spinner show and hide helpers as the activity base, plus a
 * check for answers that arrive after the fragment has left its activity.
 */
package com.telrivio.library.fragment;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/**
 * 库中fragment的基类
 */
public abstract class BaseFragment extends Fragment {

	protected abstract void initUI();

	protected abstract void bindEvent();

	/** 显示加载中并转动图片 */
	protected void showLoading(View view, ImageView imageView) {
		view.setVisibility(View.VISIBLE);
		RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setDuration(1000);
		rotate.setRepeatCount(Animation.INFINITE);
		imageView.startAnimation(rotate);
	}

	/** 隐藏加载中 */
	protected void hideLoading(View view, ImageView imageView) {
		imageView.clearAnimation();
		view.setVisibility(View.GONE);
	}

	/** 请求返回时fragment已不在activity上则为true */
	protected boolean isRequestBackOnFragmentClose(Fragment f) {
		// A null fragment also counts as gone.
		return f == null || !f.isAdded();
	}
}

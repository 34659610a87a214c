/*
 * Gives library screens a pair of spinner helpers and cancels the request held in cancelable when
 * the screen is destroyed. showLoading shows the loading view and spins the image about its centre
 * without end, one turn per second; hideLoading stops the spin and then hides the view.
 */
package com.telrivio.library.activity;

import org.xutils.common.Callback;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/**
 * 库中页面的基类：子类在onCreate中调用initUI()和bindEvent()
 */
public abstract class BaseActivity extends FragmentActivity {

	/** 当前的网络请求，页面销毁时取消 */
	protected Callback.Cancelable cancelable;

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

	@Override
	protected void onDestroy() {
		// Only the request last stored in cancelable is cancelled here.
		if (cancelable != null) {
			cancelable.cancel();
		}
		super.onDestroy();
	}
}

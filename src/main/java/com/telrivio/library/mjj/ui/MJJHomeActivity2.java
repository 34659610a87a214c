/*
 * Uses the same layout and tabs as the preference-based home screen, but with AllPhotoFragment and
 * FriendPhotoFragment, which are restyled synchronously through changeStyle. The picture mode
 * lives in the static IsBigPhoto, which initUI resets to false on each creation and btn_left
 * flips. isFirst, recomputed in each onResume, skips restyling the friends fragment on the tab-1
 * selection that first creates it.
 */
package com.telrivio.library.mjj.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;

import com.example.customer_jxlibrary.R;
import com.telrivio.library.activity.BaseActivity;
import com.telrivio.library.application.BaseApplication;
import com.telrivio.library.mjj.fragment.AllPhotoFragment;
import com.telrivio.library.mjj.fragment.FriendPhotoFragment;
import com.telrivio.library.mjj.utils.JumpUtils;
import com.telrivio.library.utils.SPUtils;

public class MJJHomeActivity2 extends BaseActivity implements View.OnClickListener {
	/**
	 * true为大图false为小图
	 */
	public static boolean IsBigPhoto = false;
	private AllPhotoFragment mJJPhotosAll;
	private FriendPhotoFragment mJJPhotosFriend;

	private ImageView btn_back, btn_left, btn_right, btn_photos_all,
			btn_photos_friends, iv_camera, iv_woyaoxing;

	// 为true时切换到朋友页不刷新显示样式
	private boolean isFirst;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newmjj_fragment_home);
		initUI();
		bindEvent();
	}

	/**
	 * 设置默认fragment
	 */
	private void setdefaultFragment() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();

		btn_photos_friends
				.setImageResource(R.drawable.btn_photos_friend_selecter);
		btn_photos_all.setImageResource(R.drawable.btn_mjj_dongtai_selected);
		// If both fragments were restored, the friends fragment is hidden and the all-photos
		// fragment is shown. If only all-photos was restored, the transaction stays empty.
		mJJPhotosAll = (AllPhotoFragment) fm.findFragmentByTag("photosAll");
		mJJPhotosFriend = (FriendPhotoFragment) fm.findFragmentByTag("photosFriend");
		if (mJJPhotosAll == null) {
			mJJPhotosAll = new AllPhotoFragment();
			transaction.add(R.id.home_body, mJJPhotosAll, "photosAll");
		} else if (mJJPhotosFriend != null) {
			transaction.hide(mJJPhotosFriend).show(mJJPhotosAll);
		}
		transaction.commit();
	}

	@Override
	public void onResume() {
		super.onResume();
		// 照片上传后重新去获取照片并刷新界面
		if (BaseApplication.getInstance().isMJJUplaod()) {
			settabFragment(0);
			if (IsBigPhoto) {
				if (IsBigPhoto) {
					btn_left.setImageResource(R.drawable.btn_mjj_home_datu);
				} else {
					btn_left.setImageResource(R.drawable.btn_mjj_home_xiaotu);
				}
				if (mJJPhotosAll != null && mJJPhotosAll.isVisible()) {
					// IsBigPhoto ? false : true is the same as !IsBigPhoto, so the fragment
					// receives the inverse of the stored mode.
					mJJPhotosAll.changeStyle(IsBigPhoto ? false : true);
				} else if (mJJPhotosFriend != null
						&& mJJPhotosFriend.isVisible()) {
					mJJPhotosFriend.changeStyle(IsBigPhoto ? false : true);
				}
			}
		}
		// For example, on the first resume before the friends tab was opened this is true, so
		// settabFragment(1) adds the fragment without calling changeStyle.
		isFirst = mJJPhotosFriend == null;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_back) {
			this.finish();
		} else if (v.getId() == R.id.btn_photos_all) {
			settabFragment(0);
		} else if (v.getId() == R.id.btn_photos_friends) {
			if (JumpUtils.isLogin(this)) {
				settabFragment(1);
			} else {
				JumpUtils.goLogin(this);
			}
		} else if (v.getId() == R.id.btn_left_bigtorsmall) {
			if (IsBigPhoto) {
				btn_left.setImageResource(R.drawable.btn_mjj_home_xiaotu);
			} else {
				btn_left.setImageResource(R.drawable.btn_mjj_home_datu);
			}
			if (mJJPhotosAll != null && mJJPhotosAll.isVisible()) {
				// The fragment receives the old value, and the flag flips only afterward. Starting
				// from false, changeStyle(false) runs and IsBigPhoto becomes true, so later tab
				// switches pass !true = false again.
				mJJPhotosAll.changeStyle(IsBigPhoto);
			} else if (mJJPhotosFriend != null && mJJPhotosFriend.isVisible()) {
				mJJPhotosFriend.changeStyle(IsBigPhoto);
			}
			IsBigPhoto = IsBigPhoto ? false : true;
		} else if (v.getId() == R.id.btn_right) {
			startActivity(new Intent(this, MJJSearch.class));
		} else if (v.getId() == R.id.iv_camera) {
			if (JumpUtils.isLogin(this)) {
				Intent intent = new Intent(this, ImageGridActivity.class);
				intent.putExtra("formjj", true);
				intent.putExtra("single",
						false);
				startActivity(intent);
			} else {
				JumpUtils.goLogin(this);
			}
		} else if (v.getId() == R.id.iv_home_woyaoxing) {
			Intent intent = new Intent("com.evnenor.phone.customer.aew.wantstyle");
			startActivity(intent);
		}
	}

	/**
	 * 设置fragment
	 */
	private void settabFragment(int position) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		hideFragment(transaction);
		switch (position) {
		case 0:
			btn_photos_friends
					.setImageResource(R.drawable.btn_photos_friend_selecter);
			btn_photos_all.setImageResource(R.drawable.btn_mjj_dongtai_selected);
			if (mJJPhotosAll == null) {
				mJJPhotosAll = new AllPhotoFragment();
				transaction.add(R.id.home_body, mJJPhotosAll, "photosAll");
			} else {
				transaction.show(mJJPhotosAll);
			}
			// Runs synchronously in the same step as the add or show, before commit, unlike the
			// delayed post in the preference-based activity.
			mJJPhotosAll.changeStyle(IsBigPhoto ? false : true);
			break;
		case 1:
			btn_photos_friends
					.setImageResource(R.drawable.btn_mjj_pengyouquan_selected);
			btn_photos_all.setImageResource(R.drawable.btn_photos_all_selecter);
			if (mJJPhotosFriend == null) {
				mJJPhotosFriend = new FriendPhotoFragment();
				transaction.add(R.id.home_body, mJJPhotosFriend, "photosFriend");
			} else {
				transaction.show(mJJPhotosFriend);
			}

			// 第一次启动直接加载不调用刷新
			if (mJJPhotosFriend != null && !isFirst) {
				mJJPhotosFriend.changeStyle(IsBigPhoto ? false : true);
			}
			// Cleared so every later tab-1 selection restyles, until onResume recomputes the flag.
			isFirst = false;
			break;
		}
		transaction.commit();
	}

	private void hideFragment(FragmentTransaction transaction) {
		if (mJJPhotosAll != null)
			transaction.hide(mJJPhotosAll);
		if (mJJPhotosFriend != null)
			transaction.hide(mJJPhotosFriend);
	}

	@Override
	protected void initUI() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		btn_left = (ImageView) findViewById(R.id.btn_left_bigtorsmall);
		// Resets the shared static flag so each new instance starts in small-picture mode,
		// matching the icon set next.
		IsBigPhoto = false;
		btn_left.setImageResource(R.drawable.btn_mjj_home_xiaotu);
		btn_right = (ImageView) findViewById(R.id.btn_right);
		btn_photos_all = (ImageView) findViewById(R.id.btn_photos_all);
		btn_photos_friends = (ImageView) findViewById(R.id.btn_photos_friends);
		iv_camera = (ImageView) findViewById(R.id.iv_camera);
		iv_woyaoxing = (ImageView) findViewById(R.id.iv_home_woyaoxing);
		String userRoler = SPUtils.getSharePreStr(MJJHomeActivity2.this,"userRole");
		// 只有userRole为3时才显示
		if ("3".equals(userRoler)) {
			iv_woyaoxing.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void bindEvent() {
		btn_back.setOnClickListener(this);
		btn_left.setOnClickListener(this);
		btn_right.setOnClickListener(this);
		btn_photos_all.setOnClickListener(this);
		btn_photos_friends.setOnClickListener(this);
		iv_camera.setOnClickListener(this);
		iv_woyaoxing.setOnClickListener(this);
		// Runs after the listeners are bound, once the tab button views have been found.
		setdefaultFragment();
	}
}

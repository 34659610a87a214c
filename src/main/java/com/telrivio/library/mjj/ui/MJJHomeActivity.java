/*
 * Hosts two photo-list fragments, all photos and friends' photos, in R.id.home_body and switches
 * between them by hiding both and then showing or adding one inside a single transaction. The tab
 * buttons swap images to mark the selected tab. A big/small picture mode is kept in shared
 * preferences under "isBigPicMode". btn_left toggles it, the mode is passed to the visible
 * fragment through upsatePicShow, and onDestroy resets it to false. onCreate must run initUI
 * before bindEvent, because bindEvent attaches listeners to the views initUI finds and then builds
 * the default fragment.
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
import com.telrivio.library.mjj.fragment.PhotosOfAllFragment;
import com.telrivio.library.mjj.fragment.PhotosOfFriendFragment;
import com.telrivio.library.mjj.utils.JumpUtils;
import com.telrivio.library.utils.SPUtils;

public class MJJHomeActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Both are null until the tab is first shown or until the fragment is found by its tag
	 * ("photosAll" or "photosFriend") after recreation.
	 */
	private PhotosOfAllFragment mJJPhotosAll;
	private PhotosOfFriendFragment mJJPhotosFriend;
	
	private ImageView btn_back,btn_left,btn_right,btn_photos_all,btn_photos_friends,iv_camera,iv_woyaoxing;
	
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
	private void setdefaultFragment(){
		FragmentManager fm = getSupportFragmentManager();
		// After recreation the fragment manager restores fragments under their tags, so looking
		// them up first avoids adding a second copy into home_body.
		mJJPhotosAll = (PhotosOfAllFragment) fm.findFragmentByTag("photosAll");
		mJJPhotosFriend = (PhotosOfFriendFragment) fm.findFragmentByTag("photosFriend");
		if(mJJPhotosAll != null || mJJPhotosFriend != null){
			// Reselects the friends tab only if that fragment exists and is not hidden. For
			// example, if only photosAll was restored, this selects tab 0.
			settabFragment(mJJPhotosFriend != null && !mJJPhotosFriend.isHidden() ? 1 : 0);
			return;
		}
		FragmentTransaction transaction = fm.beginTransaction();
		
		btn_photos_friends.setImageResource(R.drawable.btn_photos_friend_selecter);
		btn_photos_all.setImageResource(R.drawable.btn_mjj_dongtai_selected);
		mJJPhotosAll = new PhotosOfAllFragment();
		transaction.add(R.id.home_body, mJJPhotosAll, "photosAll");
		transaction.commit();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// 照片上传后重新去获取照片并刷新界面
		if(BaseApplication.getInstance().isMJJUplaod()){
			settabFragment(0);
			boolean isBigPicMode = SPUtils.getSharePreBoolean(this,"isBigPicMode");
			if(isBigPicMode){
				if(isBigPicMode){
					btn_left.setImageResource(R.drawable.btn_mjj_home_datu);
				}else{
					btn_left.setImageResource(R.drawable.btn_mjj_home_xiaotu);
				}
				if(mJJPhotosFriend!=null){
					mJJPhotosFriend.upsatePicShow(!isBigPicMode);
				}
				// settabFragment(0) has just made mJJPhotosAll non-null, so no null check is
				// needed here.
				mJJPhotosAll.upsatePicShow(!isBigPicMode);
				SPUtils.putSharePre(this, "isBigPicMode", isBigPicMode);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Read once per click, but only the btn_left branch uses it.
		boolean isBigPicMode = SPUtils.getSharePreBoolean(this,"isBigPicMode",false);
		if(v.getId() == R.id.btn_back){
			this.finish();
		}else if(v.getId() == R.id.btn_photos_all){
			settabFragment(0);
		}else if(v.getId() == R.id.btn_photos_friends){
			if (JumpUtils.isLogin(this)) {  
				settabFragment(1);
			}else{
				JumpUtils.goLogin(this);
			}
		}else if(v.getId() == R.id.btn_left_bigtorsmall){
			// Worked example: if the stored value is false, the icon becomes datu, the visible
			// fragment receives false, and true is stored. Later tab switches pass !true = false,
			// so the fragment sees the same value.
			if(isBigPicMode){
				btn_left.setImageResource(R.drawable.btn_mjj_home_xiaotu);
			}else{
				btn_left.setImageResource(R.drawable.btn_mjj_home_datu);
			}
			// Only the visible fragment is updated here. A hidden one picks up the mode when its
			// tab is selected, through the delayed call in settabFragment.
			if(mJJPhotosAll!=null&&mJJPhotosAll.isVisible()){
				mJJPhotosAll.upsatePicShow(isBigPicMode);
			}else if(mJJPhotosFriend!=null&&mJJPhotosFriend.isVisible()){
				mJJPhotosFriend.upsatePicShow(isBigPicMode);
			}
			SPUtils.putSharePre(this, "isBigPicMode", !isBigPicMode);
		}else if(v.getId() == R.id.btn_right){
			startActivity(new Intent(this,MJJSearch.class));
		}else if(v.getId() == R.id.iv_camera){
			if (JumpUtils.isLogin(this)) {  
				Intent intent = new Intent(this, ImageGridActivity.class);
				intent.putExtra("formjj", true);
				intent.putExtra("single", false);
				startActivity(intent);
			}else{
				JumpUtils.goLogin(this);
			}
		}else if(v.getId() == R.id.iv_home_woyaoxing) {
			// An implicit action built from the package name. startActivity throws
			// ActivityNotFoundException if no activity declares a matching filter.
			Intent intent = new Intent(getPackageName()+".Style");
			startActivity(intent);
		}
	}
	
	/**
	 * 设置fragment
	 */
	private void settabFragment(int position){
		// Declared final so the posted Runnables can capture it.
		final boolean isBigPicMode = SPUtils.getSharePreBoolean(this,"isBigPicMode",false);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		// Hiding both fragments first ensures only the one shown or added below stays visible.
		hideFragment(transaction);
		switch (position) {
		case 0:
			btn_photos_friends.setImageResource(R.drawable.btn_photos_friend_selecter);
			btn_photos_all.setImageResource(R.drawable.btn_mjj_dongtai_selected);
			if(mJJPhotosAll == null){
				mJJPhotosAll = new PhotosOfAllFragment();
				transaction.add(R.id.home_body, mJJPhotosAll, "photosAll");
			}else{
				transaction.show(mJJPhotosAll);
			}
			// The transaction is applied asynchronously after commit, so the refresh is posted
			// with a delay instead of being called directly.
			btn_photos_friends.postDelayed(new Runnable() { // 延迟200毫秒刷新照片显示
				@Override
				public void run() {
					mJJPhotosAll.upsatePicShow("", !isBigPicMode);
				}
			}, 200);
			break;
		case 1:
			btn_photos_friends.setImageResource(R.drawable.btn_mjj_pengyouquan_selected);
			btn_photos_all.setImageResource(R.drawable.btn_photos_all_selecter);
			if(mJJPhotosFriend == null){
				mJJPhotosFriend = new PhotosOfFriendFragment();
				transaction.add(R.id.home_body, mJJPhotosFriend, "photosFriend");
			}else{
				transaction.show(mJJPhotosFriend);
			}
			btn_photos_friends.postDelayed(new Runnable() { // 延迟200毫秒刷新照片显示
				@Override
				public void run() {
					mJJPhotosFriend.upsatePicShow("", !isBigPicMode);
				}
			}, 200);
			break;
		}
		// A single commit applies the hide and the add or show together.
		transaction.commit();
	}
	
	private void hideFragment(FragmentTransaction transaction){
		if(mJJPhotosAll!=null) 
		transaction.hide(mJJPhotosAll );
		if(mJJPhotosFriend!=null)
			transaction.hide(mJJPhotosFriend);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		SPUtils.putSharePre(this, "isBigPicMode", false);	//activity销毁初始化照片显示模式为小图
	}

	@Override
	protected void initUI() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		btn_left = (ImageView) findViewById(R.id.btn_left_bigtorsmall);
		// The icon always starts as the small-picture icon, which matches the false that onDestroy
		// stores.
		btn_left.setImageResource(R.drawable.btn_mjj_home_xiaotu);
		btn_right = (ImageView) findViewById(R.id.btn_right);
		btn_photos_all = (ImageView) findViewById(R.id.btn_photos_all);
		btn_photos_friends = (ImageView) findViewById(R.id.btn_photos_friends);
		iv_camera = (ImageView) findViewById(R.id.iv_camera);
		iv_woyaoxing = (ImageView) findViewById(R.id.iv_home_woyaoxing);

		String userRoler = SPUtils.getSharePreStr(MJJHomeActivity.this,"userRole");
		// userRole为3且isacdemic为false时才显示
		if ("3".equals(userRoler)&&SPUtils.getSharePreBoolean(MJJHomeActivity.this,"isacdemic") == false) {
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
		// Runs last so the tab buttons exist before their images are set.
		setdefaultFragment();
	}
}

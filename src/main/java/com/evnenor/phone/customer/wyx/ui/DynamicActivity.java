/*
 * Hosts a bottom bar with three entries: a feed tab, a camera entry and a "me" tab. The feed and
 * me tabs are fragments in R.id.id_content that are switched by hiding both and then showing or
 * adding one in a single transaction. The middle entry launches ImageGridActivity after a login
 * check. onCreate stores the instance in a static field, wires the bar, recovers fragments by tag
 * after recreation and selects tab 0.
 */
package com.evnenor.phone.customer.wyx.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.photo.ImageGridActivity;
import com.evnenor.phone.customer.aewafr.R;
import com.evnenor.phone.customer.application.MyApplication;
import com.evnenor.phone.customer.manager.LoginCheck;
import com.evnenor.phone.customer.wyx.fragment.DynamicTabFragment;
import com.evnenor.phone.customer.wyx.fragment.MeTabFragment;

/**
 * 动态
 */
public class DynamicActivity extends FragmentActivity {

	/**
	 * Set in onCreate and returned by getInstance, so it refers to the most recently created
	 * instance.
	 */
	private static DynamicActivity instance;

	// 定义图片切换的LinearLayout
	private LinearLayout mDynamicLinearLayout, mStyleLinearLayout, mMeLinearLayout;

	// 定义文本
	private TextView mDynamicTextView, mMeTextView;

	// 定义图片控件
	private ImageView mDynamicImageView, mStyleImageView, mMeImageView;

	// 定义碎片管理器
	private FragmentManager fragmentManager;

	/**
	 * Null until the tab is first shown; after recreation both are looked up by the tags "dynamic"
	 * and "me".
	 */
	private DynamicTabFragment dynamicTabFragment;
	private MeTabFragment meTabFragment;
	
	/**
	 * Set once the picker has been launched, so repeated taps don't open it again; cleared by
	 * onResume and by choosing tab 0 or 2.
	 */
	public static boolean isClick = false;
	public static boolean isRefresh = false;
	public static Bitmap bimap ;
	public static DynamicActivity getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dt_activity_dynamic);
		instance = this;
		initView();
		fragmentManager = getSupportFragmentManager();
		// The fragment manager restores its fragments on recreation, so reusing them by tag keeps
		// a second copy from being added.
		if (savedInstanceState != null) {
			dynamicTabFragment = (DynamicTabFragment) fragmentManager.findFragmentByTag("dynamic");
			meTabFragment = (MeTabFragment) fragmentManager.findFragmentByTag("me");
		}
		setTabSelection(0);
		
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Returning from the picker resumes this activity, which allows the camera entry to be
		// tapped again.
		isClick = false;
	}
	
	private void setTabSelection(int index) {

		switch (index) {
		case 0:
			isClick = false;
			resetBtn();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			hideFragments(fragmentTransaction);
			mDynamicTextView.setTextColor(Color.parseColor("#00ded4"));
			mDynamicImageView.setImageResource(R.drawable.icon_dynamic_select);
			if (meTabFragment != null) {
				fragmentTransaction.hide(meTabFragment);
			}
			// 数组向左移位操作
			System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
			// 给最后一个数组赋值
			// SystemClock.uptimeMillis为系统开机以来的毫秒数
			mHits[mHits.length - 1] = SystemClock.uptimeMillis();
			// After the shift, mHits[0] holds the previous tap time, e.g. taps at 10000 and 10300
			// ms give 10000 >= 9800, so the feed fragment is removed and replaced by a fresh one.
			// The call from onCreate also counts as a tap.
			if (mHits[0] >= (SystemClock.uptimeMillis() - 500)) {// 判断是否连点两次，500ms内连点两次出发事件
				if (dynamicTabFragment != null) {// 这里先将该界面的碎片清楚掉，然后重新加载
					fragmentTransaction.remove(dynamicTabFragment);
				}
				dynamicTabFragment = new DynamicTabFragment();
				fragmentTransaction.add(R.id.id_content, dynamicTabFragment, "dynamic");
			} else {// 只点击了一次
				if (dynamicTabFragment == null) {// 如果第一次启动，进行正常加载
					dynamicTabFragment = new DynamicTabFragment();
					fragmentTransaction.add(R.id.id_content, dynamicTabFragment, "dynamic");
				} else {
					fragmentTransaction.show(dynamicTabFragment);
				}
			}
			fragmentTransaction.commit();
			break;
		case 1:
			if (!isClick) {
				// When the login check fails nothing else happens here and isClick stays false.
				if (LoginCheck.isLogining(MyApplication.getInstance_2().getSp(), this)) {
					isClick = true;
					Intent intentInfo = new Intent(this, ImageGridActivity.class);
					intentInfo.putExtra("single", true);
					intentInfo.putExtra("forMode", true);
					startActivity(intentInfo);
				}
			}
			break;
		case 2:
			isClick = false;
			// The me tab is shown only for a logged-in user; otherwise the current tab and
			// highlight stay as they were.
			if (LoginCheck.isLogining(MyApplication.getInstance_2().getSp(), this)) {
				resetBtn();
				FragmentTransaction fragmentTransaction2 = fragmentManager.beginTransaction();
				hideFragments(fragmentTransaction2);
				mMeTextView.setTextColor(Color.parseColor("#00ded4"));
				mMeImageView.setImageResource(R.drawable.icon_style_select);
				if (meTabFragment == null) {
					meTabFragment = new MeTabFragment();
					fragmentTransaction2.add(R.id.id_content, meTabFragment, "me");
				} else {
					fragmentTransaction2.show(meTabFragment);
				}
				if (dynamicTabFragment != null) {
					fragmentTransaction2.hide(dynamicTabFragment);
				}
				fragmentTransaction2.commit();
			}
			
			break;

		default:
			break;
		}
	}

	/**
	 * Hides whichever fragments exist so that the one the caller then shows or adds is the only
	 * one visible after commit.
	 */
	private void hideFragments(FragmentTransaction fragmentTransaction) {
		if (dynamicTabFragment != null) {
			fragmentTransaction.hide(dynamicTabFragment);
		}
		if (meTabFragment != null) {
			fragmentTransaction.hide(meTabFragment);
		}
	}

	/**
	 * Puts every bar icon and label into its unselected state before the caller highlights the
	 * chosen tab.
	 */
	private void resetBtn() {
		mDynamicTextView.setTextColor(getResources().getColor(R.color.gray_text));
		mMeTextView.setTextColor(getResources().getColor(R.color.gray_text));
		mDynamicImageView.setImageResource(R.drawable.icon_dynamic_normal);
		mStyleImageView.setImageResource(R.drawable.icon_xiangji);
		mMeImageView.setImageResource(R.drawable.icon_style_normal);
	}

	private void initView() {
		mDynamicTextView = (TextView) findViewById(R.id.tv_dynamic);
		mMeTextView = (TextView) findViewById(R.id.tv_me);
		mDynamicImageView = (ImageView) findViewById(R.id.iv_dynamic);
		mStyleImageView = (ImageView) findViewById(R.id.iv_style);
		mMeImageView = (ImageView) findViewById(R.id.iv_me);
		mDynamicLinearLayout = (LinearLayout) findViewById(R.id.ll_dynamic);
		mStyleLinearLayout = (LinearLayout) findViewById(R.id.ll_style);
		mMeLinearLayout = (LinearLayout) findViewById(R.id.ll_me);
		BottomLayoutListener listener = new BottomLayoutListener();
		mDynamicLinearLayout.setOnClickListener(listener);
		mStyleLinearLayout.setOnClickListener(listener);
		mMeLinearLayout.setOnClickListener(listener);
	}

	/**
	 * Maps bar views to tab indices: ll_dynamic to 0, ll_style to 1 and ll_me to 2.
	 */
	class BottomLayoutListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_dynamic:
				setTabSelection(0);
				break;
			case R.id.ll_me:
				setTabSelection(2);
				break;
			case R.id.ll_style:
				setTabSelection(1);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * The two most recent feed-tab tap times, shifted left on each tap; it is initialized with the
	 * object, so it already exists when onCreate calls setTabSelection.
	 */
	long mHits[] = new long[2];

}

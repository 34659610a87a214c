/*
 * Shows the image items passed in the intent as a full-screen pager and lets the user mark which
 * ones are selected, up to nine, then hands the selection back to the caller. onCreate checks the
 * application state, initUI reads the extras and sets the header and the select controls, and
 * bindEvent attaches the adapter and a page listener that keeps the indicator and the select icon
 * in step with the current page. A tap on any page fragment goes through callBack and slides the
 * top and bottom bars in or out. The back key and the back button return clickComplete false, the
 * complete button returns true, and each of them returns imageItemSelectList with RESULT_OK.
 */
package com.evnenor.phone.work;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telrivio.library.mjj.bean.ImageItem;
import com.evnenor.phone.customer.aewafr.R;
import com.evnenor.phone.customer.application.MyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片列表
 * 
 */
public class PriviewPagerActivity extends FragmentActivity implements View.OnClickListener {
	/**
	 * Bundle key for the current page; a restored value overrides the image_position extra read in
	 * initUI.
	 */
	private static final String STATE_POSITION = "STATE_POSITION";
	private HackyViewPager mPager;
	/**
	 * Starts from the intent extra, is lowered by one if initUI drops the first item, and is
	 * replaced by the saved page after a restore.
	 */
	private int image_position;
	private ImagePagerAdapter mAdapter;
	private TextView mode_header_text, indicator, btn_right;
	private Button btn_back;

	/**
	 * Selection sent back to the caller; contains and remove match items with ImageItem.equals, so
	 * toggling relies on that equality.
	 */
	private ArrayList<ImageItem> imageItemSelectList;
	private ArrayList<ImageItem> imageItemList;
	private RelativeLayout rl_top, ll_bottom;
	/**
	 * toolHeight is 50dp in pixels and is the slide distance for the top bar and for the bottom
	 * bar's entry; hight is the display height minus 40 px and is how far the bottom bar slides
	 * down when hidden.
	 */
	private int toolHeight, hight;

	private ImageView bottom_select_button;

	/**
	 * True while the bars are shown; callBack reads it to choose between hideTools and showTools.
	 */
	private boolean isShow = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without an application state, the app's launch intent is started with CLEAR_TOP and this
		// screen closes without building any UI.
		if (TextUtils.isEmpty(MyApplication.getInstance_2().getMyState())) {
			Intent intent = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		} else {
			requestWindowFeature(Window.FEATURE_NO_TITLE);

			setContentView(R.layout.image_detail_pager_for_priview);

			initUI();
			// initUI finishes the activity when there are no items; returning here skips the
			// adapter setup and the page jump.
			if (isFinishing()) {
				return;
			}

			// 绑定事件
			bindEvent();

			if (savedInstanceState != null) {
				image_position = savedInstanceState.getInt(STATE_POSITION);
			}

			// Runs after bindEvent so the pager already has its adapter when the page is set.
			mPager.setCurrentItem(image_position);
		}

	}

	private void initUI() {
		Display mDisplay = getWindowManager().getDefaultDisplay();
		hight = mDisplay.getHeight() - 40;
		toolHeight = DipPx.dip2px(PriviewPagerActivity.this, 50);
		mPager = (HackyViewPager) findViewById(R.id.pager);
		rl_top = (RelativeLayout) findViewById(com.example.customer_jxlibrary.R.id.rl_top);
		ll_bottom = (RelativeLayout) findViewById(R.id.ll_bottom);
		indicator = (TextView) findViewById(R.id.indicator);
		btn_back = (Button) findViewById(R.id.btn_back);

		bottom_select_button = (ImageView) findViewById(R.id.bottom_select_button);
		btn_right = (TextView) findViewById(R.id.btn_right);
		mode_header_text = (TextView) findViewById(R.id.mode_header_text);

		mode_header_text.setText("我的预览");

		image_position = getIntent().getIntExtra("image_position", 0);
		imageItemList = getIntent().getParcelableArrayListExtra("imageItemList");
		imageItemSelectList = getIntent().getParcelableArrayListExtra("imageItemSelectList");

		// A first item whose id is "-1" is dropped and the position moved back one to match, e.g.
		// position 3 in the caller's list becomes page 2 here.
		String imageId = imageItemList == null || imageItemList.isEmpty() ? null : imageItemList.get(0).getImageId();
		if ("-1".equals(imageId)) {
			image_position = image_position - 1;
			imageItemList.remove(0);
		}

		if (imageItemList == null || imageItemList.size() == 0) {
			finish();
			return;
		}

		// A missing selection becomes an empty list so the later size, contains and add calls have
		// a list to work on.
		if (imageItemSelectList == null || imageItemSelectList.size() == 0) {
			imageItemSelectList = new ArrayList<ImageItem>();
		}

		// The complete button shows the count, e.g. "完成(2)" for two selected items, and stays
		// disabled while nothing is selected.
		btn_right.setText("完成(" + imageItemSelectList.size() + ")");
		if (imageItemSelectList == null || imageItemSelectList.size() == 0) {
			btn_right.setEnabled(false);
		} else {
			btn_right.setEnabled(true);
		}

		// Sets the icon for item 0 only; onPageSelected updates it when another page becomes
		// current.
		if (imageItemSelectList.contains(imageItemList.get(0))) {
			bottom_select_button.setBackgroundResource(R.drawable.btn_choose_selected);
		} else {
			bottom_select_button.setBackgroundResource(R.drawable.btn_choose);
		}
	}

	private void bindEvent() {
		btn_back.setOnClickListener(this);
		bottom_select_button.setOnClickListener(this);
		btn_right.setOnClickListener(this);

		// The adapter gets the same list object, so the item removed in initUI is already gone
		// from it.
		mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), imageItemList);
		mPager.setAdapter(mAdapter);

		// The indicator starts at page 1 of the adapter count; onPageSelected rewrites it on each
		// page change.
		CharSequence text = getString(R.string.viewpager_indicator, 1, mPager.getAdapter().getCount());
		indicator.setText(text);
		// 更新下标
		mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {
				// arg0 is zero-based, so page 0 of 5 is shown as 1 of 5; the same index picks the
				// item whose selection the icon reflects.
				CharSequence text = getString(R.string.viewpager_indicator, arg0 + 1, mPager.getAdapter().getCount());
				indicator.setText(text);
				if (imageItemSelectList.contains(imageItemList.get(arg0))) {
					bottom_select_button.setBackgroundResource(R.drawable.btn_choose_selected);
				} else {
					bottom_select_button.setBackgroundResource(R.drawable.btn_choose);
				}
			}

		});
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Stores only the current page index, which onCreate reads back under STATE_POSITION.
		outState.putInt(STATE_POSITION, mPager.getCurrentItem());
	}

	/**
	 * Builds one detail fragment per item from its image path; each fragment shares callBack so a
	 * tap on any page toggles the bars.
	 */
	private class ImagePagerAdapter extends FragmentStatePagerAdapter {
		public List<ImageItem> imageItemList;

		public ImagePagerAdapter(FragmentManager fm, List<ImageItem> imageItemList) {
			super(fm);
			this.imageItemList = imageItemList;
		}

		@Override
		public int getCount() {
			return imageItemList == null ? 0 : imageItemList.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
		}

		@Override
		public Fragment getItem(int position) {
			String url = imageItemList.get(position).getImagePath();
			return ImageDetailFragmentForPhoto.newInstance(url, callBack, false);
		}

	}

	/**
	 * Single tap handler given to every page; each tap flips the bars between shown and hidden.
	 */
	ImageDetailFragmentForPhoto.ImageTouchCallBack callBack = new ImageDetailFragmentForPhoto.ImageTouchCallBack() {
		@Override
		public void touch() {
			if (isShow) {
				hideTools();
			} else {
				showTools();
			}
		}
	};

	/**
	 * The indicator is hidden while the bars are visible. The bottom bar is made VISIBLE, then
	 * slides up from toolHeight. fillAfter keeps both bars at their end position.
	 */
	private void showTools() {
		indicator.setVisibility(View.INVISIBLE);
		isShow = true;
		// Top bar slides down from toolHeight above its place, e.g. 50dp at density 2 starts 100
		// px up.
		TranslateAnimation animation = new TranslateAnimation(0, 0, -toolHeight, 0);
		animation.setInterpolator(new LinearInterpolator());
		animation.setDuration(200);
		animation.setFillAfter(true);
		rl_top.startAnimation(animation);

		TranslateAnimation animation2 = new TranslateAnimation(0, 0, toolHeight, 0);
		animation2.setInterpolator(new LinearInterpolator());
		animation2.setDuration(200);
		animation2.setFillAfter(true);
		animation2.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				ll_bottom.setVisibility(View.VISIBLE);
			}
		});
		// Made visible before the animation starts so the bar is drawn while it slides up; the end
		// listener sets it visible again.
		ll_bottom.setVisibility(View.VISIBLE);
		ll_bottom.startAnimation(animation2);
	}

	private void hideTools() {
		// The indicator is shown only while the bars are hidden, the reverse of showTools.
		indicator.setVisibility(View.VISIBLE);
		isShow = false;
		TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -toolHeight);
		animation.setInterpolator(new LinearInterpolator());
		animation.setDuration(200);
		animation.setFillAfter(true);
		rl_top.startAnimation(animation);

		// The bottom bar is set GONE at once and is also slid down by hight; the end listener sets
		// GONE again when the slide ends.
		ll_bottom.setVisibility(View.GONE);
		TranslateAnimation animation2 = new TranslateAnimation(0, 0, 0, hight);
		animation2.setInterpolator(new LinearInterpolator());
		animation2.setDuration(200);
		animation2.setFillAfter(true);
		ll_bottom.startAnimation(animation2);

		// Attached right after startAnimation; the animation runs on later frames, so the end
		// callback still arrives.
		animation2.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				ll_bottom.setVisibility(View.GONE);
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The hardware back key returns the same result as the back button: clickComplete false
		// with the current selection.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.putExtra("clickComplete", false);
			intent.putParcelableArrayListExtra("imageItemSelectList", imageItemSelectList);
			setResult(RESULT_OK, intent);
			finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Complete returns the selection with clickComplete true so the caller can tell it apart
		// from going back.
		case R.id.btn_right:// 完成
			Intent intent1 = new Intent();
			intent1.putExtra("clickComplete", true);
			intent1.putParcelableArrayListExtra("imageItemSelectList", imageItemSelectList);
			setResult(RESULT_OK, intent1);
			finish();
			break;

		case R.id.btn_back:// 返回
			Intent intent = new Intent();
			intent.putExtra("clickComplete", false);
			intent.putParcelableArrayListExtra("imageItemSelectList", imageItemSelectList);
			setResult(RESULT_OK, intent);
			finish();
			break;

		case R.id.bottom_select_button:

			// Toggles the item on the current page: removes it if selected, otherwise adds it
			// unless nine are already selected.
			ImageItem imageItem = imageItemList.get(mPager.getCurrentItem());
			if (imageItemSelectList.contains(imageItemList.get(mPager.getCurrentItem()))) {
				bottom_select_button.setBackgroundResource(R.drawable.btn_choose);
				imageItemSelectList.remove(imageItem);
				btn_right.setText("完成(" + imageItemSelectList.size() + ")");

				// Once the last item is removed the complete button is disabled; adding an item
				// below turns it back on.
				if (imageItemSelectList.size() == 0) {
					btn_right.setClickable(false);
					btn_right.setEnabled(false);
				}
			} else {
				// With nine selected, a toast is shown and the return leaves the selection and
				// icon unchanged.
				if (imageItemSelectList.size() == 9) {
					Toast.makeText(PriviewPagerActivity.this, "最多选择9张图片", Toast.LENGTH_SHORT).show();
					return;
				}
				bottom_select_button.setBackgroundResource(R.drawable.btn_choose_selected);
				imageItemSelectList.add(imageItem);
				btn_right.setText("完成(" + imageItemSelectList.size() + ")");
				btn_right.setClickable(true);
				btn_right.setEnabled(true);
			}

			break;
		}
	}
}

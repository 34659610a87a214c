/*
 * Shows the image paths from the imagePathArrs string array as a full-screen pager, titled with
 * the title extra. onCreate checks the application state, then initUI reads the extras and hides
 * the bottom bar, delete and share views, and bindEvent attaches the adapter and a page listener.
 * A tap on a page toggles the top bar through callBack, and any scroll-state change hides it.
 * delete sends a request for the current page's id and, on status 200, removes that page from
 * imageIdList and urlList together and moves to a remaining page.
 */
package com.evnenor.phone.work;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrivio.library.utils.BaseDialogs;
import com.telrivio.library.utils.ToastUtils;
import com.evnenor.phone.customer.aewafr.R;
import com.evnenor.phone.customer.application.MyApplication;
import com.evnenor.phone.customer.domain.RequestVo;
import com.evnenor.phone.customer.manager.NetTask;
import com.evnenor.phone.customer.utils.NetUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片列表
 * 
 */
public class StorePricePagerActivity extends FragmentActivity implements
		View.OnClickListener {
	/**
	 * Bundle key for the current page; a restored value overrides the image_position extra.
	 */
	private static final String STATE_POSITION = "STATE_POSITION";
	private HackyViewPager mPager;
	private int image_position;
	private ImagePagerAdapter mAdapter;
	private TextView mode_header_text, indicator, tv_support, tv_collect,
			tv_share;
	private TextView mode_delete;

	private Button btn_back;

	private RelativeLayout rl_top;
	private LinearLayout ll_bottom;
	/**
	 * 50dp in pixels, the distance the top bar slides when shown or hidden.
	 */
	private int toolHeight;

	/**
	 * True while the top bar is shown; callBack and the scroll listener read it.
	 */
	private boolean isShow = true;
	private View mode_share;

	/**
	 * Indexed in step with urlList; delete reads and removes the entry at the current page in both
	 * lists.
	 */
	private List<String> imageIdList;
	private List<String> urlList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without an application state, the app's launch intent is started with CLEAR_TOP and this
		// screen closes without building any UI.
		if (TextUtils.isEmpty(MyApplication.getInstance_2().getMyState())) {
			Intent intent = getBaseContext().getPackageManager()
					.getLaunchIntentForPackage(getBaseContext().getPackageName());
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		} else {
			requestWindowFeature(Window.FEATURE_NO_TITLE);

			setContentView(R.layout.image_detail_pager);

			initUI();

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
		toolHeight = DipPx.dip2px(StorePricePagerActivity.this, 50);
		image_position = getIntent().getIntExtra("image_position", 0);
		String[] urls = getIntent().getStringArrayExtra("imagePathArrs");
		String title = getIntent().getStringExtra("title");
		imageIdList = new ArrayList<String>();
		urlList = new ArrayList<String>();

		// The imagePathArrs extra must be present, since a null array fails here; the entries are
		// copied into an ArrayList so delete can remove from it.
		urlList.addAll(Arrays.asList(urls));

		mPager = (HackyViewPager) findViewById(R.id.pager);
		rl_top = (RelativeLayout) findViewById(com.example.customer_jxlibrary.R.id.rl_top);
		ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
		// The bottom bar starts hidden, and showTools and hideTools animate only the top bar.
		ll_bottom.setVisibility(View.INVISIBLE);

		indicator = (TextView) findViewById(R.id.indicator);
		btn_back = (Button) findViewById(R.id.btn_back);

		tv_support = (TextView) findViewById(R.id.tv_support);
		tv_collect = (TextView) findViewById(R.id.tv_collect);
		tv_share = (TextView) findViewById(R.id.tv_share);
		mode_delete = (TextView) findViewById(R.id.mode_delete);

		mode_delete.setVisibility(View.GONE);
		mode_header_text = (TextView) findViewById(R.id.mode_header_text);

		mode_header_text.setText(title);

		mode_share = findViewById(R.id.mode_share);
		mode_share.setVisibility(View.GONE);
	}

	/**
	 * onClick handles only btn_back and mode_delete; clicks on the other registered views fall
	 * through the switch and do nothing.
	 */
	private void bindEvent() {
		mode_delete.setOnClickListener(this);
		mode_share.setOnClickListener(this);
		mode_share.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		tv_support.setOnClickListener(this);
		tv_collect.setOnClickListener(this);
		tv_share.setOnClickListener(this);

		// The adapter holds the same urlList object, so removals made in delete change its count
		// after notifyDataSetChanged.
		mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), urlList);
		mPager.setAdapter(mAdapter);

		CharSequence text = getString(R.string.viewpager_indicator, 1, mPager
				.getAdapter().getCount());
		indicator.setText(text);
		// 更新下标
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
				// Any drag or settle hides the top bar if it is shown, so swiping between pages
				// clears the header.
				if (isShow) {
					hideTools();
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {
				// arg0 is zero-based, so page 0 of 4 is shown as 1 of 4.
				CharSequence text = getString(R.string.viewpager_indicator,
						arg0 + 1, mPager.getAdapter().getCount());
				indicator.setText(text);
			}

		});
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Stores only the current page index, which onCreate reads back under STATE_POSITION.
		outState.putInt(STATE_POSITION, mPager.getCurrentItem());
	}

	private class ImagePagerAdapter extends FragmentStatePagerAdapter {
		public List<String> fileList;

		public ImagePagerAdapter(FragmentManager fm, List<String> fileList) {
			super(fm);
			this.fileList = fileList;
		}

		@Override
		public int getCount() {
			return fileList == null ? 0 : fileList.size();
		}

		@Override
		public Fragment getItem(int position) {
			String url = fileList.get(position);
			// Each page fragment gets the shared callBack, so a tap on any image toggles the top
			// bar.
			return ImageDetailFragment.newInstance(url, callBack, false);
		}

	}

	/**
	 * Single tap handler given to every page; each tap flips the top bar between shown and hidden.
	 */
	ImageDetailFragment.ImageTouchCallBack callBack = new ImageDetailFragment.ImageTouchCallBack() {
		@Override
		public void touch() {
			if (isShow) {
				hideTools();
			} else {
				showTools();
			}
		}
	};

	private void showTools() {
		indicator.setVisibility(View.INVISIBLE);
		isShow = true;
		TranslateAnimation animation = new TranslateAnimation(0, 0, -toolHeight,
				0);
		animation.setInterpolator(new LinearInterpolator());
		animation.setDuration(200);
		animation.setFillAfter(true);
		rl_top.startAnimation(animation);

	}

	private void hideTools() {
		indicator.setVisibility(View.VISIBLE);
		isShow = false;
		TranslateAnimation animation = new TranslateAnimation(0, 0, 0,
				-toolHeight);
		animation.setInterpolator(new LinearInterpolator());
		animation.setDuration(200);
		animation.setFillAfter(true);
		rl_top.startAnimation(animation);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:// 返回
			finish();
			break;
		case R.id.mode_delete:// 删除
			delete();
			break;
		}
	}

	/**
	 * 删除
	 */
	private void delete() {
		// Sends the current page's id to the delete endpoint, but only when a network is
		// available; otherwise it shows a toast.
		RequestVo requestVo = new RequestVo();
		HashMap<String, String> requestDataMap = new HashMap<String, String>();
		requestDataMap.put("id", imageIdList.get(mPager.getCurrentItem()));
		requestVo.requestUrl = "/HairstyleDisplay/deleteStyle/";
		requestVo.context = StorePricePagerActivity.this;
		requestVo.requestDataMap = requestDataMap;

		if (NetUtil.hasNetwork(StorePricePagerActivity.this)) {
			NetTask mNetTask = new NetTask<String>(false,
					StorePricePagerActivity.this) {
				private Dialog showProgressDialog;

				@Override
				protected void onPre() {
					// The progress dialog is shown before the request and dismissed first thing in
					// onPost.
					showProgressDialog = BaseDialogs
							.alertProgress(StorePricePagerActivity.this);
					showProgressDialog.show();
				}

				@Override
				protected void onPost(String result) {
					if (showProgressDialog != null) {
						showProgressDialog.dismiss();
					}
					// A null or blank response shows a toast, and the lists are left unchanged.
					if (null != result && !"".equals(result.trim())) {
						try {
							JSONObject jsonObject = new JSONObject(result);
							String status = jsonObject.getString("status");
							// The page is removed only on status "200"; any other status changes
							// nothing. Example: with 3 pages, deleting page 2 leaves 2, and 2 is
							// not below 2, so page 1 becomes current; deleting page 0 keeps index
							// 0.
							if ("200".equals(status)) {// 成功
								int positon = mPager.getCurrentItem();
								imageIdList.remove(positon);
								urlList.remove(positon);
								mAdapter.notifyDataSetChanged();

								if (urlList.size() == 0) {
									finish();
								} else if (positon < urlList.size()) {
									// The current index does not change here, so the indicator is
									// rewritten by hand instead of relying on onPageSelected.
									mPager.setCurrentItem(positon);
									CharSequence text = getString(
											R.string.viewpager_indicator,
											positon + 1, mPager.getAdapter()
													.getCount());
									indicator.setText(text);
								} else {
									mPager.setCurrentItem(positon - 1);
								}
							}
						} catch (JSONException e) {
							// A malformed response is only logged, and the pages stay as they
							// were.
							e.printStackTrace();
						}
					} else {
						ToastUtils.showShort(StorePricePagerActivity.this,
								R.string.back_null_note);
					}
				}
			};
			mNetTask.execute(new RequestVo[] { requestVo });
		} else {
			ToastUtils.showShort(StorePricePagerActivity.this,
					com.example.customer_jxlibrary.R.string.network_not_avilable);
		}
	}

}

/*
 * Shows the detail screen for a collected work. It reads the work and an array of image URLs from
 * the launching intent, then fetches the work's detail from the server. requestDetail drives the
 * flow: on a 200 status it stores the parsed detail and calls showDesignerInterface, which
 * inflates a view stub, fills the counters and designer info, and calls bindEvent to wire clicks
 * and the image pager. Support, cancel-support and collect go through supportOrCollection, which
 * updates the on-screen counts and sets the sup flag that is returned to the caller on back.
 * Sharing posts the visible image's URL and hands the returned share address to ShareUtils.
 */
package com.evnenor.phone.customer.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.StringBody;
import com.telrivio.library.utils.BaseDialogs;
import com.telrivio.library.utils.ToastUtils;
import com.evnenor.phone.customer.aewafr.R;
import com.evnenor.phone.customer.application.MyApplication;
import com.evnenor.phone.customer.domain.CollectionWorkDetailVo;
import com.evnenor.phone.customer.domain.CollectionWorkVo;
import com.evnenor.phone.customer.domain.OrderDesignerVo;
import com.evnenor.phone.customer.domain.RequestVo;
import com.evnenor.phone.customer.manager.NetTask;
import com.evnenor.phone.customer.utils.NetUtil;
import com.evnenor.phone.customer.view.roundview.RoundedImageView;
import com.evnenor.phone.designer.utils.ShareUtils;
import com.evnenor.phone.work.HackyViewPager;
import com.evnenor.phone.work.ImageDetailFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.socialize.UMShareAPI;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收藏作品详情界面
 */
public class CollectionWorkDetailActivity extends BaseActivity {
	
	/**
	 * Bundle key under which onSaveInstanceState stores the pager's current page index.
	 */
	private static final String STATE_POSITION = "STATE_POSITION";
	
	private RoundedImageView designer_user_image;
	private TextView designer_store_name;
	private View designer_detail_back;
	private ViewStub detail_collection_work_stub;
	private TextView desinger_level;
	private TextView desinger_name;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private View app_progressbar_layout;
	private View app_progressbar;
	private TextView app_toast;
	private TextView app_defeat_toast;
	/**
	 * Work passed in the intent under "detailWorkVo"; its work id keys the detail, support and
	 * collect requests.
	 */
	private CollectionWorkVo workVo;
	protected List<OrderDesignerVo> pageItemsDesigner;
	/**
	 * Parsed server detail; null until requestDetail receives a 200 status. The click cases that
	 * read it are wired only after showDesignerInterface has filled it.
	 */
	private CollectionWorkDetailVo detailWorkVo;
	private HackyViewPager mPager;
	private TextView indicator;
	private TextView tv_support;
	private TextView tv_collect;
	private TextView tv_share;
	/**
	 * Image URLs from the intent; the pager shows one page per entry.
	 */
	private String[] urls;
	private TextView wrok_collection_header_tag;
	private View wrok_collection_header;
	/**
	 * Set true after any successful support, cancel or collect call, and sent back as the "sup"
	 * extra when the screen closes.
	 */
	private boolean sup;
	/**
	 * URL of the image on the visible page. It starts as urls[0], is updated on each page change,
	 * and is the address sent when sharing.
	 */
	private String urlStr;
	/**
	 * Progress dialog for the share upload; it is created in initListeners, so it exists before
	 * any share click.
	 */
	private Dialog mDialog;
	private boolean isShow = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Both extras are read before initUI, because initUI seeds urlStr from urls.
		workVo = (CollectionWorkVo) getIntent().getSerializableExtra("detailWorkVo");
		urls=getIntent().getStringArrayExtra("image_urls");
		imageLoader=ImageLoader.getInstance();
		// Display options for the designer avatar: a placeholder while loading, a failure image
		// for empty or failed URLs, memory and disk caching, and RGB_565 to halve per-pixel memory
		// compared with ARGB_8888.
		options=new DisplayImageOptions.Builder()
		        .showImageOnLoading(R.drawable.img_moren_picture_big)
				.showImageForEmptyUri(R.drawable.img_moren_picture_big_shibai)
				.showImageOnFail(R.drawable.img_moren_picture_big_shibai)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		// Order matters: initUI finds the views, initListeners attaches to them, and requestDetail
		// then shows its progress state in those views.
		initUI();
		initListeners();
		requestDetail();
	}
	
	/**
	 * Posts the group code, work id and stored user id to the detail endpoint through NetTask.
	 * Without a network it only shows a toast, and the stub stays uninflated.
	 */
	private void requestDetail() {
		RequestVo vo = new RequestVo();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("groupCode", "AEWAFR");
		map.put("workId", workVo.getWorkId());
		map.put("userId", sp.getString("userId", ""));
		vo.context = this;
		vo.requestDataMap = map;
		vo.requestUrl = "/WorkInfo/findDetail/";
		if (NetUtil.hasNetwork(this)) {
			new NetTask<String>(false, this) {
				@Override
				protected void onPre() {
					// Puts the shared progress layout into its loading state before the request
					// runs.
					requesting(app_progressbar_layout, app_progressbar, app_toast, app_defeat_toast);
				}
				@Override
				protected void onPost(String result) {
					// A null result means no response body. Clicking app_defeat_toast calls
					// requestDetail again.
					if (result == null) {
						app_toast.setText(R.string.back_null_note);
						requestError(app_progressbar_layout, app_progressbar, app_toast, app_defeat_toast);
					} else {
						try {
							JSONObject jsonObject = new JSONObject(result);
							String status = jsonObject.getString("status");
							String data = jsonObject.getString("data");
							// The status arrives as a string, so it is compared with "200" rather
							// than parsed as a number.
							if ("200".equals(status)) {
								app_progressbar_layout.setVisibility(View.GONE);
								detailWorkVo = JSON.parseObject(data, CollectionWorkDetailVo.class);
								showDesignerInterface();
								// Returning here skips the setText that follows the error handling
								// below.
								return;
							} else {
								requestError(app_progressbar_layout, app_progressbar, app_toast, app_defeat_toast);
								// On a non-200 status the error field is itself parsed as JSON,
								// and its errorMsg is shown as a toast.
								String error = jsonObject.getString("error");
								JSONObject j = new JSONObject(error);
								String errorStr = j.getString("errorMsg");
								if (error != null) {
									ToastUtils.showShort(CollectionWorkDetailActivity.this, errorStr);
								}
							}
						} catch (JSONException e) {
							requestError(app_progressbar_layout, app_progressbar, app_toast, app_defeat_toast);
							e.printStackTrace();
						}
						app_toast.setText(R.string.back_null_note);
					}
				}
			}.execute(vo);
		} else {
			ToastUtils.showShort(CollectionWorkDetailActivity.this, "请检查网络");
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// The back key returns RESULT_CANCELED with the sup flag, as the on-screen back button
		// does, and consumes the event. Any other key goes to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.putExtra("sup", sup);
			setResult(RESULT_CANCELED, intent);
			finish();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.designer_detail_back:
			Intent intent = new Intent();
			intent.putExtra("sup", sup);
			setResult(RESULT_CANCELED, intent);
			finish();
			overridePendingTransition(R.anim.activity_right_in,R.anim.activity_right_out);
			break;
		case R.id.app_defeat_toast:
			requestDetail();
			break;
		case R.id.tv_support:
			// Toggles support. A status of "0" or an empty status means not yet supported, so tag
			// 0 adds a support; any other value cancels with tag 1. Example: status "1" leads to
			// supportOrCollection(1) and the cancelSupport endpoint.
			String supporStatus = detailWorkVo.getSupportStatus();
			if(!TextUtils.isEmpty(supporStatus)) {
				if ("0".equals(supporStatus)) {
					supportOrCollection(0);
				}else{
					supportOrCollection(1);
				}
			}else{
				supportOrCollection(0);
			}
			break;
		case R.id.tv_collect:
			// Collect has no toggle here; each tap calls the addCollect endpoint.
			supportOrCollection(2);
			break;
		case R.id.tv_share:
			// urlStr follows the visible page, so the shared image is the one on screen.
			if (urlStr!=null &&!urlStr.equals("")) {
				sendPicToNet(urlStr);
			}else{
				ToastUtils.showShort(this, "暂无图片链接，请重试");
			}
			break;
		case R.id.wrok_collection_header:
			// Opens the designer's detail screen, using the designer user id from the loaded
			// detail.
			Intent intent1 = new Intent(getApplicationContext(), DesignerDetailActivity.class);
			intent1.putExtra("designerUserId",detailWorkVo.getDesignerUserId());
			startActivity(intent1);
			overridePendingTransition(R.anim.activity_left_in,R.anim.activity_left_out);
			break;
		case R.id.desinger_support_image:
			supportOrCollection(0);
			break;
		case R.id.desinger_collection_image:
			supportOrCollection(2);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Sends the user id and the image address as UTF-8 text parts of a multipart POST to the share
	 * endpoint. A 200 reply carries a data object whose shareAddress is passed to
	 * ShareUtils.share.
	 */
	private void sendPicToNet(String path) {
		HttpUtils hUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		MultipartEntity multipartEntity = new MultipartEntity();
		Map<String, String> params1 = new HashMap<String, String>();
		params1.put("userId", MyApplication.getInstance_2().getSp().getString("userId", ""));
		params1.put("originalAddress", path);
		if (params != null) {
			// Each map entry becomes a StringBody part named by its key. A charset failure for one
			// part is logged, and that part is left out.
			for (Map.Entry<String, String> entry : params1.entrySet()) {
				String key = entry.getKey();
				String value = entry.getValue();
				try {
					multipartEntity.addPart(key, new StringBody(value, Charset.forName("UTF-8")));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}
		params.setBodyEntity(multipartEntity);
		String logo_url = "http://api.example/app//ShareInfo/addSharePic";
		hUtils.send(HttpRequest.HttpMethod.POST, logo_url, params, new RequestCallBack<String>() {
			
			@Override
			public void onStart() {
				// mDialog comes from initListeners and is dismissed in both onFailure and
				// onSuccess.
				mDialog.show();
				super.onStart();
			}
			
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				if (mDialog !=null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				ToastUtils.showShort(CollectionWorkDetailActivity.this, R.string.error_link);
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				if (mDialog!=null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				try {
					JSONObject object = new JSONObject(arg0.result);
					// Here the status is read with optInt, so it is compared with the number 200,
					// not the string.
					if (object.optInt("status") == 200) {
						String data = object.optString("data");
						JSONObject object2 = new JSONObject(data);
						String shareAddress = object2.optString("shareAddress");
						// If shareAddress is empty on success, sharing is skipped and no message
						// is shown.
						if (!TextUtils.isEmpty(shareAddress)) {
							ShareUtils.share(CollectionWorkDetailActivity.this,shareAddress);
						}
					} else {
						ToastUtils.showShort(CollectionWorkDetailActivity.this, "获取数据失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtils.showShort(CollectionWorkDetailActivity.this, "获取数据失败");
				}
			}
		});
	}
	
	@Override
	protected void initUI() {
		// Only the views that are always present are looked up here. The rest live inside the view
		// stub and are found after it is inflated.
		setContentView(R.layout.activity_collection_work_detail);
		designer_detail_back = findViewById(R.id.designer_detail_back);
		detail_collection_work_stub = (ViewStub) findViewById(R.id.detail_collection_work_stub);
		app_progressbar_layout = findViewById(R.id.app_progressbar_layout);
		app_progressbar = findViewById(R.id.app_progressbar);
		app_toast = (TextView) findViewById(R.id.app_toast);
		app_defeat_toast = (TextView) findViewById(R.id.app_defeat_toast);
		
		// Seeds the share URL with the first image, so sharing works before any page change.
		urlStr = urls[0];
	}
	
	@Override
	protected void initListeners() {
		// Creates the share progress dialog once per activity; every share request reuses it.
		mDialog = BaseDialogs.alertProgress(CollectionWorkDetailActivity.this);
		designer_detail_back.setOnClickListener(this);
		app_defeat_toast.setOnClickListener(this);
	}
	
	/**
	 * 显示作品界面
	 */
	protected void showDesignerInterface() {
		// A ViewStub can be inflated only once, so this method can run only once per activity.
		// requestDetail calls it only on a 200 status.
		View inflate = detail_collection_work_stub.inflate();
		
		mPager = (HackyViewPager) inflate.findViewById(R.id.pager);
		indicator = (TextView) inflate.findViewById(R.id.indicator);
		tv_support = (TextView) inflate.findViewById(R.id.tv_support);
		tv_collect = (TextView) inflate.findViewById(R.id.tv_collect);
		tv_share = (TextView) inflate.findViewById(R.id.tv_share);
		wrok_collection_header_tag = (TextView) inflate.findViewById(R.id.wrok_collection_header_tag);
		wrok_collection_header = inflate.findViewById(R.id.wrok_collection_header);
		
		// Missing text fields fall back to empty strings. Missing counts fall back to "0", so
		// supportOrCollection can later parse them as integers.
		String tags = detailWorkVo.getTags();
		if (!TextUtils.isEmpty(tags)) {
			wrok_collection_header_tag.setText(tags);
		}else{
			wrok_collection_header_tag.setText("");
		}
		
		String collectNum = detailWorkVo.getCollectNum();
		String supportNum = detailWorkVo.getSupportNum();
		String shareNum = detailWorkVo.getShareNum();

		if(!TextUtils.isEmpty(collectNum)) {
			tv_collect.setText(collectNum);
		}else{
			tv_collect.setText("0");
		}
		
		if(!TextUtils.isEmpty(supportNum)) {
			tv_support.setText(supportNum);
		}else{
			tv_support.setText("0");
		}
		
		if(!TextUtils.isEmpty(shareNum)) {
			tv_share.setText(shareNum);
		}else{
			tv_share.setText("0");
		}
		
		// Only a non-empty status other than "0" switches the support icon to its selected form;
		// otherwise the layout's default icon stays.
		String supporStatus = detailWorkVo.getSupportStatus();
		if(!TextUtils.isEmpty(supporStatus)) {
			if (!"0".equals(supporStatus)) {
				Drawable drawable = getResources().getDrawable(R.drawable.icon__dz_selected);
				// setCompoundDrawables needs explicit bounds, so they are set to the drawable's
				// intrinsic minimum size.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				tv_support.setCompoundDrawables(drawable, null, null, null);
			}
		}
		
		// The collect icon is always shown as selected, whatever the detail data says.
		Drawable drawable = getResources().getDrawable(R.drawable.icon__sc_selected);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		tv_collect.setCompoundDrawables(drawable, null, null, null);
		designer_user_image = (RoundedImageView)inflate.findViewById(R.id.designer_user_image);
		desinger_level = (TextView)inflate.findViewById(R.id.desinger_level);
		desinger_name = (TextView)inflate.findViewById(R.id.desinger_name);
		designer_store_name = (TextView)inflate.findViewById(R.id.designer_store_name);
		
		String branchName = detailWorkVo.getBranchName();
		if(!TextUtils.isEmpty(branchName)) {
			designer_store_name.setText(branchName);
		}else{
			designer_store_name.setText("");
		}
		// Unlike the other fields, an empty name leaves the layout's text as it is.
		String name = detailWorkVo.getName();
		if(!TextUtils.isEmpty(name)) {
			desinger_name.setText(name);
		}
		String level = detailWorkVo.getLevel();
		if(!TextUtils.isEmpty(level)) {
			desinger_level.setText(level);
		}else{
			desinger_level.setText("");
		}
		String imageUrl = detailWorkVo.getPhoto();
		imageLoader.displayImage(imageUrl, designer_user_image, options, new SimpleImageLoadingListener(){
			public void onLoadingComplete(Bitmap loadedImage) {
			}
		});
		// bindEvent runs last, after every view it touches has been found.
		bindEvent();
	}
	
	/**
	 * Touch callback handed to each image page; it does nothing on this screen.
	 */
	ImageDetailFragment.ImageTouchCallBack callBack = new ImageDetailFragment.ImageTouchCallBack() {
		@Override
		public void touch() {
		}
	};
	
	/**
	 * Wires the inflated views to onClick and builds the pager. The indicator is set to page 1 of
	 * the URL count up front, because onPageSelected does not fire for the initial page.
	 */
	private void bindEvent() {
		wrok_collection_header.setOnClickListener(this);
		tv_support.setOnClickListener(this);
		tv_collect.setOnClickListener(this);
		tv_share.setOnClickListener(this);
		ImagePagerAdapter mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), urls);
		mPager.setAdapter(mAdapter);
		CharSequence text = getString(R.string.viewpager_indicator, 1, mPager.getAdapter().getCount());
		indicator.setText(text);
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			
			@Override
			public void onPageSelected(int arg0) {
				CharSequence text = getString(R.string.viewpager_indicator, arg0 + 1,
				mPager.getAdapter().getCount());
				indicator.setText(text);
				// arg0 is zero-based, hence the +1 for the indicator. Example: with 3 URLs on the
				// third page, arg0 is 2, so the indicator gets 3 and 3 and urlStr becomes urls[2].
				urlStr = urls[arg0];
			}
		});
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// the pager only exists once the detail request has succeeded
		if (mPager != null) {
			outState.putInt(STATE_POSITION, mPager.getCurrentItem());
		}
	}
	
	/**
	 * Pager adapter that creates one ImageDetailFragment per URL. As a FragmentStatePagerAdapter
	 * it keeps saved state, rather than live fragments, for pages off screen.
	 */
	private class ImagePagerAdapter extends FragmentStatePagerAdapter {

		public String[] fileList;
		
		public ImagePagerAdapter(FragmentManager fm, String[] fileList) {
			super(fm);
			this.fileList = fileList;
		}
		
		@Override
		public int getCount() {
			// A null URL array gives an empty pager rather than an exception.
			return fileList == null ? 0 : fileList.length;
		}
		
		@Override
		public Fragment getItem(int position) {
			String url = fileList[position];
			return ImageDetailFragment.newInstance(url, callBack, true);
		}
		
	}

	/**
	 * Performs one of three actions chosen by tag: 0 adds a support, 1 cancels it, and 2 adds a
	 * collect with type overridden to "2". Any other tag leaves requestUrl unset. On a 200 status
	 * it moves the matching counter by one and swaps its icon.
	 */
	private void supportOrCollection(final int tag) {
		RequestVo vo = new RequestVo();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userId", sp.getString("userId", ""));
		map.put("type", "1");
		map.put("workId", workVo.getWorkId());
		
		if (tag==0) {
			vo.requestUrl = "/WorkSupport/addSupport/";
		}else if (tag==1) {
			vo.requestUrl = "/WorkSupport/cancelSupport/";
		}
		else if (tag==2) {
			map.put("type", "2");
			vo.requestUrl = "/WorkCollect/addCollect/";
		}
		vo.context = this;
		vo.requestDataMap = map;
		
		
		if (NetUtil.hasNetwork(this)) {
			new NetTask<String>(false, this) {
				private Dialog showProgressDialog;
				
				@Override
				protected void onPre() {
					// Each call builds its own progress dialog, separate from mDialog, and
					// dismisses it when the result arrives.
					showProgressDialog = BaseDialogs.alertProgress(CollectionWorkDetailActivity.this);
					showProgressDialog.show();
				}
				
				@Override
				protected void onPost(String result) {
					if (showProgressDialog != null) {
						showProgressDialog.dismiss();
					}
					// A blank body is treated the same as null.
					if (result == null || "".equals(result.trim())) {
						ToastUtils.showShort(CollectionWorkDetailActivity.this, R.string.back_null_note);
					} else {
						try {
							JSONObject jsonObject = new JSONObject(result);
							String status = jsonObject.getString("status");
							if ("200".equals(status)) {
								// Any successful action sets sup, whatever the tag.
								sup = true;
								if (tag==0) {
									String string = tv_support.getText().toString();
									// The counter is read back from the view text, which
									// showDesignerInterface set to a number or "0". Example: "5"
									// becomes "6" for tag 0 and "4" for tag 1.
									int parseInt = Integer.parseInt(string);
									tv_support.setText((parseInt+1)+"");
									Drawable drawable = getResources().getDrawable(R.drawable.icon__dz_selected);
									drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
									// Recording the new status makes the next tv_support click
									// choose cancel (tag 1) rather than add.
									detailWorkVo.setSupportStatus("1");
									tv_support.setCompoundDrawables(drawable, null, null, null);
								}else if (tag==1) {
									String string = tv_support.getText().toString();
									int parseInt = Integer.parseInt(string);
									tv_support.setText((parseInt-1)+"");
									Drawable drawable = getResources().getDrawable(R.drawable.icon__dianz);
									drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
									tv_support.setCompoundDrawables(drawable, null, null, null);
									// Resetting the status to "0" makes the next tv_support click
									// add a support again.
									detailWorkVo.setSupportStatus("0");
								}else if (tag==2) {
									String string = tv_collect.getText().toString();
									int parseInt = Integer.parseInt(string);
									tv_collect.setText((parseInt+1)+"");
									Drawable drawable = getResources().getDrawable(R.drawable.icon__sc_selected);
									drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
									tv_collect.setCompoundDrawables(drawable, null, null, null);
								}
							}else{
								// As in requestDetail, the error field is parsed as nested JSON
								// and its errorMsg is shown as a toast.
								String error = jsonObject.getString("error");
								JSONObject j = new JSONObject(error);
								String errorStr = j.getString("errorMsg");
								if (error != null) {
									ToastUtils.showShort(CollectionWorkDetailActivity.this, errorStr);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
							ToastUtils.showShort(CollectionWorkDetailActivity.this, R.string.back_null_note);
						}
					}
				}
			}.execute(vo);
		} else {
			ToastUtils.showShort(CollectionWorkDetailActivity.this, "请检查网络");
		}
	}
	
	/**
	 * Serves fragments from a list the caller supplies. As a FragmentPagerAdapter it keeps every
	 * visited fragment in memory.
	 */
	public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
		
		private ArrayList<Fragment> fragmentsList;
		
		public MyFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		
		public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
			super(fm);
			this.fragmentsList = fragments;
		}
		
		@Override
		public int getCount() {
			return this.fragmentsList.size();
		}
		
		@Override
		public Fragment getItem(int arg0) {
			return fragmentsList.get(arg0);
		}
		
		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}
		
	}
	
	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
		// Forwards each activity result to UMShareAPI after the default handling.
		UMShareAPI.get(this).onActivityResult(arg0, arg1, arg2);
	}
	
}

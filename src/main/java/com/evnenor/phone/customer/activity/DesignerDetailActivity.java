/*
 * Shows a designer's profile screen and lets the user like it, favorite it, order from it, chat
 * with it or open its price list. onCreate reads the designer id from the intent, builds the outer
 * layout and starts requestDetail. A 200 response stores the parsed DesignerDetailVo, and
 * showDesignerInterface then fills the header and builds three pager tabs. The handlers for the
 * order, chat, like, favorite and tab views read designerDetailVo and the inflated stub views, and
 * those listeners are only attached after a successful load. supportOrCollection posts like,
 * unlike or favorite requests and adjusts the shown counters locally, so it never reloads the
 * details.
 */
package com.evnenor.phone.customer.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.telrivio.library.store.ui.StorePriceListActivity;
import com.telrivio.library.utils.BaseDialogs;
import com.telrivio.library.utils.ToastUtils;
import com.evnenor.phone.customer.aewafr.R;
import com.evnenor.phone.customer.domain.DesignerDetailVo;
import com.evnenor.phone.customer.domain.OrderDesignerVo;
import com.evnenor.phone.customer.domain.RequestVo;
import com.evnenor.phone.customer.fragment.DetailCommentFragment;
import com.evnenor.phone.customer.fragment.DetailIntroduceFragment;
import com.evnenor.phone.customer.fragment.DetailWorkFragment;
import com.evnenor.phone.customer.manager.LoginCheck;
import com.evnenor.phone.customer.manager.NetTask;
import com.evnenor.phone.customer.utils.NetUtil;
import com.evnenor.phone.customer.view.NoScrollViewPager;
import com.evnenor.phone.customer.view.roundview.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.braberia.utils.ChatInit;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DesignerDetailActivity extends BaseActivity{
	private ImageView designer_user_image;

	private TextView desinger_header_text;
	private TextView desinger_level;
	private TextView desinger_support;
	private TextView desinger_collection;
	private TextView button_detail;
	private TextView button_works;
	private TextView button_comment;
	private TextView button_price;
	private View ll_designer_chat;

	private ViewPager designer_viewpager;

	private ViewStub detail_designer_stub;
	private View designer_bottom_order_button;
	private View designer_detail_back;

	/**
	 * Starts as the intent extra, and showDesignerInterface replaces it with the server's userId;
	 * the price list and the fragments use the replaced value.
	 */
	private String designerUserId;

	private DetailWorkFragment detailWorkFragment;
	private FragmentManager fragmentManager;

	private ImageLoader imageLoader;

	private DisplayImageOptions options;

	private View app_progressbar_layout;
	private View app_progressbar;
	private TextView app_toast;
	private TextView app_defeat_toast;
	private TextView desinger_name;
	private RatingBar ratingBar1;
	/**
	 * Null until the first response whose data parses to an object; every handler that
	 * dereferences it is reachable only after that.
	 */
	public DesignerDetailVo designerDetailVo;

	
	protected  List<OrderDesignerVo> pageItemsDesigner;
	private ImageView desinger_support_image;
	/**
	 * Tracks whether the current user has liked this designer; the like click sends tag 1 when
	 * true and tag 0 when false, and a successful request flips it.
	 */
	private boolean isSupported;
	private ImageView desinger_collection_image;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		imageLoader = ImageLoader.getInstance();
		
		// The pic_tx placeholder covers loading, an empty URI and a failed load; RGB_565 uses 2
		// bytes per pixel instead of the 4 of ARGB_8888.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.pic_tx) // resource or drawable
		.showImageForEmptyUri(R.drawable.pic_tx) // resource or drawable
		.showImageOnFail(R.drawable.pic_tx).cacheInMemory(true)
		.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		fragmentManager = getSupportFragmentManager();

		// If the extra is missing this is null, and the null is put into the first request map as
		// is.
		designerUserId = getIntent().getStringExtra("designerUserId");

		
		// initUI must run first because initListeners and requestDetail use the views it finds.
		initUI();
		
		initListeners();
		
		requestDetail();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.designer_detail_back:
			finish();
			overridePendingTransition(R.anim.activity_right_in, R.anim.activity_right_out);
			break;
		case R.id.designer_bottom_order_button:
			// Ordering needs a login; the city, branch and designer fields of the loaded designer
			// go into the intent with toOrderTag 1.
			if (LoginCheck.isLogining(sp, this)) {
				Intent intent = new Intent(this, OrderActivity.class);
				intent.putExtra("toOrderTag", 1);
				intent.putExtra("toOrderCity", designerDetailVo.getCity());
				intent.putExtra("toOrderStoreId", designerDetailVo.getBranchId());
				intent.putExtra("toOrderStoreName", designerDetailVo.getBranchName());
				intent.putExtra("toOrderDesingerName", designerDetailVo.getName());
				intent.putExtra("toOrderDesingerId", designerDetailVo.getUserId());
				startActivity(intent);
				overridePendingTransition(R.anim.activity_left_in, R.anim.activity_left_out);
			}
			break;
		// The failure text doubles as a retry button that repeats the detail request.
		case R.id.app_defeat_toast:
			requestDetail();
			break;
		case R.id.designer_store_name:
			//跳转到美容院详情页面
			Intent intent = new Intent(this, StoreDetailActivity.class);
			intent.putExtra("branchId", designerDetailVo.getBranchId());
			startActivity(intent);
			overridePendingTransition(R.anim.activity_left_in, R.anim.activity_left_out);
			break;
		case R.id.desinger_support_image:
			//点赞
			if (LoginCheck.isLogining(sp, this)) {
				// Toggle: for example, isSupported false sends tag 0 (add like), and after success
				// the next click sends tag 1 (cancel).
				supportOrCollection(isSupported ? 1 : 0);
			}
			break;
		case R.id.desinger_collection_image:
			//收藏
			if (LoginCheck.isLogining(sp, this)) {
				// Always sends tag 2, which posts to the add-favorite endpoint whatever
				// collectStatus said.
				supportOrCollection(2);
			}
			break;
		case R.id.ll_designer_chat:
			//跳转到即时聊天界面
			if (LoginCheck.isLogining(sp, this)) {
				// Chat needs a login, a network and a non-null designer userId; each failure gives
				// its own toast.
				if (NetUtil.hasNetwork(getApplicationContext())) {
					if (designerDetailVo.getUserId() != null) {
						//单聊
						UserInfo userInfo = new UserInfo(
								designerDetailVo.getUserId(),
								designerDetailVo.getName(),
								Uri.parse((!TextUtils.isEmpty(designerDetailVo.getPhoto()) ? designerDetailVo.getPhoto() : "")));
						// A null or empty photo becomes "" before Uri.parse, and the user info is
						// passed to ChatInit before RongIM opens the private chat.
						ChatInit.refreshUserInfo(userInfo);
						RongIM.getInstance().startPrivateChat(this,
								designerDetailVo.getUserId(),
								designerDetailVo.getName());
					}else {
						ToastUtils.showShort(context, "服务出现故障");
					}
				}else {
					ToastUtils.showShort(context, "网络连接失败,请检查网络");
				}

			}
			break;
		
		case R.id.button_detail:
			// setCompoundDrawables draws with the drawable's own bounds, so each drawable needs
			// setBounds first. The two other tabs get the line_long underline and the unselected
			// colour, and the chosen tab gets line_blue.
			Drawable drawable = getResources().getDrawable(R.drawable.line_long);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			button_works.setCompoundDrawables(null, null, null, drawable);
			button_works.setTextColor(getResources().getColor(R.color.designer_noselect));
			button_comment.setCompoundDrawables(null, null, null, drawable);
			button_comment.setTextColor(getResources().getColor(R.color.designer_noselect));
			
			drawable = getResources().getDrawable(R.drawable.line_blue);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			button_detail.setCompoundDrawables(null, null, null, drawable);
			button_detail.setTextColor(getResources().getColor(R.color.designer_select));
			
			// Pager index 0/1/2 matches the fragment order built in showDesignerInterface; false
			// jumps without a scroll animation.
			designer_viewpager.setCurrentItem(0, false);//详情
			break;

		// Same highlight steps as the detail tab, with works as the selected tab at index 1.
		case R.id.button_works:		
			drawable = getResources().getDrawable(R.drawable.line_long);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			button_comment.setCompoundDrawables(null, null, null, drawable);
			button_comment.setTextColor(getResources().getColor(R.color.designer_noselect));
			button_detail.setCompoundDrawables(null, null, null, drawable);
			button_detail.setTextColor(getResources().getColor(R.color.designer_noselect));
			
			drawable = getResources().getDrawable(R.drawable.line_blue);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			button_works.setCompoundDrawables(null, null, null, drawable);
			button_works.setTextColor(getResources().getColor(R.color.designer_select));
			
			designer_viewpager.setCurrentItem(1, false);//作品
			break;
		// Same highlight steps, with comment as the selected tab at index 2.
		case R.id.button_comment:
			
			drawable = getResources().getDrawable(R.drawable.line_long);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			button_works.setCompoundDrawables(null, null, null, drawable);
			button_works.setTextColor(getResources().getColor(R.color.designer_noselect));
			button_detail.setCompoundDrawables(null, null, null, drawable);
			button_detail.setTextColor(getResources().getColor(R.color.designer_noselect));
			
			drawable = getResources().getDrawable(R.drawable.line_blue);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			button_comment.setCompoundDrawables(null, null, null, drawable);
			button_comment.setTextColor(getResources().getColor(R.color.designer_select));
			
			designer_viewpager.setCurrentItem(2, false);//评论
			break;
		case R.id.button_price:
			//跳转到价格单页面
			Intent priceIntent = new Intent(this, StorePriceListActivity.class);
			// After a load this is the server's userId, not the intent extra.
			priceIntent.putExtra("userId", designerUserId);
			startActivity(priceIntent);
			break;

		default:
			break;
		}
	}

	@Override
	protected void initUI() {
		// Finds only the views outside the stub; the profile views exist only after
		// showDesignerInterface inflates detail_designer_stub.
		setContentView(R.layout.activity_detail_designer);
		designer_detail_back = findViewById(R.id.designer_detail_back);

		desinger_header_text = (TextView) findViewById(R.id.desinger_header_text);

		detail_designer_stub = (ViewStub) findViewById(R.id.detail_designer_stub);

		app_progressbar_layout = findViewById(R.id.app_progressbar_layout);
		app_progressbar = findViewById(R.id.app_progressbar);
		app_toast = (TextView) findViewById(R.id.app_toast);
		app_defeat_toast = (TextView) findViewById(R.id.app_defeat_toast);
		
	}

	@Override
	protected void initListeners() {
		// Only the retry and back views get listeners here, because the other clickable views live
		// in the stub.
		app_defeat_toast.setOnClickListener(this);
		designer_detail_back.setOnClickListener(this);
	}

	//请求造型师详细数据
	private void requestDetail() {
		// groupCode is fixed, and userId is sent only when a non-empty value is stored in
		// preferences, so guests send just the designer id.
		RequestVo vo = new RequestVo();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("groupCode", "AEWAFR");
		map.put("designerUserId", designerUserId);
		String userId = sp.getString("userId", "");
		if (!TextUtils.isEmpty(userId)) {
			map.put("userId", userId);
		}
		vo.context = this;
		vo.requestDataMap = map;
		vo.requestUrl = "/StyleDesigner/findDesignerDetail/";
		// Without a network only a toast is shown and no request is made.
		if (NetUtil.hasNetwork(this)) {
			new NetTask<String>(false, this) {

				@Override
				protected void onPre() {
					requesting(app_progressbar_layout, app_progressbar, app_toast, app_defeat_toast);
				}

				@Override
				protected void onPost(String result) {
					// Once the activity is finishing, the result is dropped, so no views are
					// touched.
					if (DesignerDetailActivity.this != null && 
							!DesignerDetailActivity.this.isFinishing()) {
						// A null result is handled like a failed request.
						if (result == null) {
							requestError(app_progressbar_layout, app_progressbar, app_toast, app_defeat_toast);
						}else {
							try {
								JSONObject jsonObject = new JSONObject(result);
								String status = jsonObject.getString("status");
								String data = jsonObject.getString("data");
								// data is parsed with fastjson; a null result goes to the
								// no-content state with "数据为空" instead of building the UI.
								if ("200".equals(status)) {
									DesignerDetailVo parseArray = JSON.parseObject(data, DesignerDetailVo.class);
									designerDetailVo = parseArray;
									if (designerDetailVo == null) {
										requestNoContent(app_progressbar_layout, app_progressbar, app_toast, app_defeat_toast, "数据为空");
									}else {
										requestComplete(app_progressbar_layout, app_progressbar, app_toast, app_defeat_toast);
										showDesignerInterface();
									}
								}else {
									// The error field holds a nested JSON string carrying
									// errorMsg. A missing key throws JSONException, which is
									// caught below.
									String error = jsonObject.getString("error");
									JSONObject jsonObject2 = new JSONObject(error);
									String errorStr = jsonObject2.getString("errorMsg");
									if (error != null) {
										ToastUtils.showShort(DesignerDetailActivity.this, errorStr);
									}
									requestComplete(app_progressbar_layout, app_progressbar, app_toast, app_defeat_toast);
								}
							} catch (JSONException e) {
								requestError(app_progressbar_layout, app_progressbar, app_toast, app_defeat_toast);
								e.printStackTrace();
							}
						}
					}
				}
			}.execute(vo);
		}else {
			ToastUtils.showShort(this, "当前无网络连接,请检查网络");
		}
	}

	protected void showDesignerInterface() {
		// A null designer_user_image means the stub has not been inflated yet. A ViewStub can be
		// inflated only once, so a later successful load skips this block and reuses the views.
		if (designer_user_image == null) {
			View inflate = detail_designer_stub.inflate();
			designer_user_image = (RoundedImageView) inflate.findViewById(R.id.designer_user_image);
			desinger_level = (TextView) inflate.findViewById(R.id.desinger_level);
			desinger_support = (TextView) inflate.findViewById(R.id.desinger_support);
			desinger_collection = (TextView) inflate.findViewById(R.id.desinger_collection);

			button_detail = (TextView) inflate.findViewById(R.id.button_detail);
			button_works = (TextView) inflate.findViewById(R.id.button_works);
			button_comment = (TextView) inflate.findViewById(R.id.button_comment);
			button_price = (TextView) inflate.findViewById(R.id.button_price);
			ll_designer_chat = inflate.findViewById(R.id.ll_designer_chat);

			designer_viewpager = (NoScrollViewPager) inflate.findViewById(R.id.designer_viewpager);
			designer_bottom_order_button = inflate.findViewById(R.id.designer_bottom_order_button);

			desinger_name = (TextView) inflate.findViewById(R.id.desinger_name);
			ratingBar1 = (RatingBar) inflate.findViewById(R.id.ratingBar1);
			
			// These come from the activity's findViewById, which finds them because the inflated
			// stub is now part of the window's view tree.
			desinger_support_image = (ImageView) findViewById(R.id.desinger_support_image);
			desinger_collection_image = (ImageView) findViewById(R.id.desinger_collection_image);

			// "1" shows the order button and any other non-empty value hides it; null or empty
			// leaves the layout's default visibility.
			String operationStatus = designerDetailVo.getOperationStatus();
			if (!TextUtils.isEmpty(operationStatus)) {
				if ("1".equals(operationStatus)) {
					designer_bottom_order_button.setVisibility(View.VISIBLE);
				}else {
					designer_bottom_order_button.setVisibility(View.GONE);
				}
			}
			
			desinger_support_image.setOnClickListener(this);
			desinger_collection_image.setOnClickListener(this);
			button_works.setOnClickListener(this);
			button_comment.setOnClickListener(this);
			button_price.setOnClickListener(this);
			designer_bottom_order_button.setOnClickListener(this);
			button_detail.setOnClickListener(this);
			ll_designer_chat.setOnClickListener(this);
		}

		// From here on the server's userId is the designer id used by the fragments and by the
		// price list.
		designerUserId = designerDetailVo.getUserId();
		
		// The fragments are rebuilt on every call. A page limit of 3 covers both neighbours of any
		// of the three pages, so all of them stay alive.
		ArrayList<Fragment> fragmentsList = new ArrayList<Fragment>();
		detailWorkFragment = new DetailWorkFragment(designerUserId);
		fragmentsList.add(new DetailIntroduceFragment());
		fragmentsList.add(detailWorkFragment);
		fragmentsList.add(new DetailCommentFragment(designerUserId, designerDetailVo.getBranchId()));
		MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(fragmentManager, fragmentsList);
		designer_viewpager.setAdapter(adapter);
		designer_viewpager.setOffscreenPageLimit(3);
		designer_viewpager.setCurrentItem(0, false);

		
		// An empty name sets the header to "造型师" and leaves desinger_name as the layout has it.
		String name = designerDetailVo.getName();
		if (!TextUtils.isEmpty(name)) {
			desinger_header_text.setText(name);
			desinger_name.setText(name);
		}else {
			desinger_header_text.setText("造型师");
		}
		
		//设置性别
		String gender = designerDetailVo.getGender();
		// Gender "1" gets icon_boy and any other non-empty value gets icon_nv; an empty value adds
		// no icon.
		if (!TextUtils.isEmpty(gender)) {
			if ("1".equals(gender)) {
				Drawable drawable = getResources().getDrawable(R.drawable.icon_boy);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				desinger_name.setCompoundDrawables(null, null, drawable, null);
			}else {
				Drawable drawable = getResources().getDrawable(R.drawable.icon_nv);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				desinger_name.setCompoundDrawables(null, null, drawable, null);
			}
		}

		//等级
		String level = designerDetailVo.getLevel();
		if (!TextUtils.isEmpty(level)) {
			desinger_level.setText(level);
		}else {
			desinger_level.setText("");
		}

		//评分星级
		String avgDesignerRemark = designerDetailVo.getAvgDesignerRemark();
		// For example, "4.5" shows 4.5 stars, while a non-numeric value such as "abc" throws and
		// falls back to 0.
		if (!TextUtils.isEmpty(avgDesignerRemark)) {
			try {
				ratingBar1.setRating(Float.parseFloat(avgDesignerRemark));
			} catch (Exception e) {
				ratingBar1.setRating(0);
			}
		}else {
			ratingBar1.setRating(0);
		}
		

		//点赞数量
		String supportNum = designerDetailVo.getSupportNum();
		// supportOrCollection later parses this text with Integer.parseInt, so it must stay a
		// plain integer; "0" is the default for that reason.
		if (!TextUtils.isEmpty(supportNum)) {
			desinger_support.setText(supportNum);
		}else {
			desinger_support.setText("0");
		}
		
		//点赞状态
		String supportStatus = designerDetailVo.getSupportStatus();
		// True for any non-empty value other than "0", for example "1", the same rule that picks
		// the selected icon below.
		isSupported = !TextUtils.isEmpty(supportStatus) && !"0".equals(supportStatus);
		if (!TextUtils.isEmpty(supportStatus)) {
			if ("0".equals(supportStatus)) {//0是未点赞
				desinger_support_image.setImageResource(R.drawable.icon__dianz);
			}else {
				desinger_support_image.setImageResource(R.drawable.icon__dz_selected);
			}
		}else {
			desinger_support_image.setImageResource(R.drawable.icon__dianz);
		}
		
		//收藏状态
		String collectStatus = designerDetailVo.getCollectStatus();
		// "0" or an empty value shows the unselected favorite icon, and any other value shows the
		// selected one.
		if (!TextUtils.isEmpty(collectStatus)) {
			if ("0".equals(collectStatus)) {//0是未收藏
				desinger_collection_image.setImageResource(R.drawable.icon__shouc);
			}else {
				desinger_collection_image.setImageResource(R.drawable.icon__sc_selected);
			}
		}else {
			desinger_collection_image.setImageResource(R.drawable.icon__shouc);
		}
		
		//收藏数量
		String collectNum = designerDetailVo.getCollectNum();
		// Like the like count, this text is parsed as an integer when a favorite succeeds, so an
		// empty value becomes "0".
		if (!TextUtils.isEmpty(collectNum)) {
			desinger_collection.setText(collectNum);
		}else {
			desinger_collection.setText("0");
		}

		//用户头像
		String imageUrl = designerDetailVo.getPhoto();
		// A null or empty URL shows pic_tx through showImageForEmptyUri in options.
		imageLoader.displayImage(imageUrl, designer_user_image, options);
	}
	
	
	/**
	 * Serves the prebuilt fragment list: getItem returns the stored instance at each position, and
	 * the count is the list size. getItemPosition keeps PagerAdapter's default, which reports each
	 * item as unchanged.
	 */
	public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
		private ArrayList<Fragment> fragmentsList;
		
	    public MyFragmentPagerAdapter(FragmentManager fm){
	        super(fm);
	    }

	    public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments){
	        super(fm);
	        fragmentsList = fragments;
	    }

	    @Override
	    public int getCount(){
	        return fragmentsList.size();
	    }

	    @Override
	    public Fragment getItem(int position){
	        return fragmentsList.get(position);
	    }

	    @Override
	    public int getItemPosition(Object object) {
	       return super.getItemPosition(object);
	    }
	}
	//(0是点赞，1是取消点赞，2是收藏)
	private void supportOrCollection(final int tag){
		RequestVo vo = new RequestVo();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userId", (sp.getString("userId", "")));
		map.put("type", "2");
		map.put("designerUserId", designerDetailVo.getUserId());
		if (tag == 0) {
			vo.requestUrl = "/WorkSupport/addSupport/";
		}else if (tag == 1) {
			vo.requestUrl = "/WorkSupport/cancelSupport/";
		}else if (tag == 2) {
			map.put("type", "1");
			vo.requestUrl = "/WorkCollect/addCollect/";
		}
		vo.context = this;
		vo.requestDataMap = map;

		if (NetUtil.hasNetwork(context)) {
			new NetTask<String>(false, this) {
				private Dialog showProgressDialog;

				@Override
				protected void onPre() {
					// The dialog opened here is dismissed first in onPost, whatever the outcome.
					showProgressDialog = BaseDialogs.alertProgress(DesignerDetailActivity.this);
					showProgressDialog.show();
				}

				@Override
				protected void onPost(String result) {
					if (showProgressDialog != null) {
						showProgressDialog.dismiss();
					}
					// A null or whitespace-only body shows back_null_note and changes no counters.
					if (result == null || "".equals(result.trim())) {
						ToastUtils.showShort(DesignerDetailActivity.this, R.string.back_null_note);
					}else {
						try {
							JSONObject jsonObject = new JSONObject(result);
							String status = jsonObject.getString("status");
							if ("200".equals(status)) {
								// The count is updated locally rather than reloaded, for example
								// "12" becomes "13" here and "11" after a cancel, and the icon and
								// isSupported change to match.
								if (tag == 0) {//点赞成功
									String string = desinger_support.getText().toString();
									int parseInt = Integer.parseInt(string);
									parseInt = parseInt + 1;
									desinger_support.setText(parseInt+"");
									desinger_support_image.setImageResource(R.drawable.icon__dz_selected);
									isSupported = true;
								}else if (tag == 1){//取消点赞成功
									String string = desinger_support.getText().toString();
									int parseInt = Integer.parseInt(string);
									parseInt = parseInt - 1;
									desinger_support.setText(parseInt+"");
									desinger_support_image.setImageResource(R.drawable.icon__dianz);
									isSupported = false;
								}else if (tag == 2) {
									//收藏
									String string = desinger_collection.getText().toString();
									int parseInt = Integer.parseInt(string);
									parseInt = parseInt + 1;
									desinger_collection.setText(parseInt + "");
									desinger_collection_image.setImageResource(R.drawable.icon__sc_selected);
								}
							}else {
								// Same nested error format as in the detail request; errorMsg is
								// shown as a toast.
								String error = jsonObject.getString("error");
								JSONObject jsonObject2 = new JSONObject(error);
								String errorStr = jsonObject2.getString("errorMsg");
								if (error != null) {
									ToastUtils.showShort(DesignerDetailActivity.this, errorStr);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
							ToastUtils.showShort(DesignerDetailActivity.this, R.string.back_null_note);
						}
					}
				}
			}.execute(vo);
		}else {
			ToastUtils.showShort(this, "网络连接失败,请检查网络");
		}

	}
}

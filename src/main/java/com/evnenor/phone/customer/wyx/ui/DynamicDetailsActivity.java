/*
 * Shows one posted styling model: a list header with the poster's photo, name, status, post age,
 * image and message, followed by a list of designer responses. onCreate reads the intent extras,
 * finds the views, attaches the adapter, then POSTs modelId (and messageId, if given) to fetch the
 * details. procressData parses that JSON, fills the header and refills the designer list that the
 * adapter shares. Adapter callbacks open the compare, map, designer and store screens, or accept a
 * proposal through DoAccept. The delete button POSTs a removal, and every exit hands back the
 * entry's position and an Isdelete flag through setResult.
 */
package com.evnenor.phone.customer.wyx.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.telrivio.library.utils.BaseDialogs;
import com.telrivio.library.utils.FastJsonTools;
import com.telrivio.library.utils.ToastUtils;
import com.telrivio.library.view.RoundedImageView;
import com.evnenor.phone.customer.activity.BDMapActivity;
import com.evnenor.phone.customer.activity.DesignerDetailActivity;
import com.evnenor.phone.customer.activity.StoreDetailActivity;
import com.evnenor.phone.customer.aewafr.R;
import com.evnenor.phone.customer.application.MyApplication;
import com.evnenor.phone.customer.utils.TimeUtil;
import com.evnenor.phone.customer.wyx.adapter.DynamicDesignerAdapter;
import com.evnenor.phone.customer.wyx.bean.DynamicDetailsBean;
import com.evnenor.phone.customer.wyx.view.SquareCenterImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DynamicDetailsActivity extends Activity implements
		View.OnClickListener {
	/**
	 * Hides the inherited constant with the same value, so the setResult calls below read this
	 * field.
	 */
	public static int RESULT_OK = Activity.RESULT_OK;
	private ImageButton btn_back, ib_delete;
	private TextView tv_title;

	private ListView lv_dynamic_details;
	private View error_dynamic_details, loaing_dynamic_details;
	private Button btn_refresh;
	private DynamicDesignerAdapter dynamicDesignerAdapter;
	/**
	 * Filled by resetPic for one designer just before the compare screen opens; it keeps only
	 * non-empty photo URLs, so it holds 0 to 3 entries.
	 */
	private ArrayList<String> picList = new ArrayList<String>();
	private String modelId;
	/**
	 * The caller's index for this entry, sent back unchanged in every result Intent so the caller
	 * can update or remove that row.
	 */
	private int position;
	private boolean isLogin;
	private String userID;
	private String messageId;
	private AnimationDrawable animationDrawable;
	/**
	 * Only the most recently started request is held here, so onDestroy cancels that one alone.
	 */
	private HttpHandler<String> httpHandler = null;
	private RoundedImageView iv_dynamic_photo;
	private TextView tv_dynamic_name, tv_dynamic_time, tv_dynamic_isdesi;
	private SquareCenterImageView sciv_dynamic;
	private String message;
	/**
	 * Starts empty and takes detailsData.userPhoto only when it is non-empty, so the compare
	 * screen gets "" when there is no poster image.
	 */
	private String orign = "";
	private TextView tv_dynamic_chat;
	private LinearLayout ll_dynamic_chat;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dt_activity_dynamic_details);
		// Order matters: bindEvent uses the views found in initView, and its fetch sends the
		// modelId read in initData.
		initData();
		initView();
		bindEvent();
	}

	private void initData() {

		modelId = getIntent().getStringExtra("modelId");
		position = getIntent().getIntExtra("position", 0);
		messageId = getIntent().getStringExtra("messageId");
		isLogin = getIntent().getBooleanExtra("isLogin", false);
		userID = getIntent().getStringExtra("userId");
	}

	private void bindEvent() {
		btn_back.setOnClickListener(this);
		btn_refresh.setOnClickListener(this);
		ib_delete.setOnClickListener(this);
		// The list must exist before the adapter is built, because procressData later clears and
		// refills this same instance rather than replacing it.
		if (Dydesigners == null) {
			Dydesigners = new ArrayList<DynamicDetailsBean.DynamicDesigners>();
		}
		dynamicDesignerAdapter = new DynamicDesignerAdapter(this, Dydesigners,
				callBack);
		lv_dynamic_details.setAdapter(dynamicDesignerAdapter);
		// The first load starts here, after the listeners and adapter are in place.
		getDataFromNet();
	}

	private void getDataFromNet() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("modelId", modelId);
		// messageId is optional, so an empty or absent extra leaves the parameter out of the body.
		if (!TextUtils.isEmpty(messageId)) {
			params.addBodyParameter("messageId", messageId);
		}
		String dynamicdetails_url = "http://api.example/app//MyModel/getMyModelDetailsByModelId";
		httpHandler = httpUtils.send(HttpRequest.HttpMethod.POST, dynamicdetails_url,
				params, new RequestCallBack<String>() {
					@Override
					public void onStart() {
						// The list is hidden while loading so the shared spinner view is the only
						// thing shown; onSuccess leaves it hidden and procressData decides whether
						// to show it again.
						loaing_dynamic_details.setVisibility(View.VISIBLE);
						animationDrawable.start();
						lv_dynamic_details.setVisibility(View.GONE);
						super.onStart();
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						System.out.println(arg1);
						// A transport failure swaps the spinner for the error view, whose refresh
						// button calls getDataFromNet again.
						loaing_dynamic_details.setVisibility(View.GONE);
						animationDrawable.stop();
						lv_dynamic_details.setVisibility(View.GONE);
						error_dynamic_details.setVisibility(View.VISIBLE);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						loaing_dynamic_details.setVisibility(View.GONE);
						animationDrawable.stop();
						procressData(arg0.result);
					}
				});
	}

	/**
	 * Photos are added in 1-2-3 order and empty ones are skipped, so with photo2 empty the list is
	 * [photo1, photo3]. A null or empty designerMassage becomes "" so the Intent extra is never
	 * null.
	 */
	protected void resetPic(int index) {
		picList.clear();
		if (!TextUtils.isEmpty(Dydesigners.get(index).designerModelingPhoto1)) {
			picList.add(Dydesigners.get(index).designerModelingPhoto1);
		}
		if (!TextUtils.isEmpty(Dydesigners.get(index).designerModelingPhoto2)) {
			picList.add(Dydesigners.get(index).designerModelingPhoto2);
		}
		if (!TextUtils.isEmpty(Dydesigners.get(index).designerModelingPhoto3)) {
			picList.add(Dydesigners.get(index).designerModelingPhoto3);
		}
		message = Dydesigners.get(index).designerMassage;
		if (TextUtils.isEmpty(message)) {
			message = "";
		}
	}

	/**
	 * The same placeholder icon serves for an empty URI, while loading and on failure. Images are
	 * cached in memory and on disk and decoded as RGB_565.
	 */
	DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.icon_pic)
			.showImageOnLoading(R.drawable.icon_pic)
			.showImageOnFail(R.drawable.icon_pic).cacheInMemory(true)
			.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();

	/**
	 * Posts modelId plus this designer's user id. On status 200 it sets designerRefusal to 1 for
	 * that row and pushes the list back to the adapter; any other status shows a failure toast.
	 */
	protected void DoAccept(final int position) {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("modelId", modelId);
		params.addBodyParameter("designerUserId",
				Dydesigners.get(position).designerUserId);
		String accept_url = "http://api.example/app//MyModel/setModelingRefusalStatus";
		httpHandler = httpUtils.send(HttpRequest.HttpMethod.POST, accept_url, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
						loaing_dynamic_details.setVisibility(View.VISIBLE);
						animationDrawable.start();
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						System.out.println(arg1);
						loaing_dynamic_details.setVisibility(View.GONE);
						animationDrawable.stop();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						loaing_dynamic_details.setVisibility(View.GONE);
						animationDrawable.stop();
						try {
							JSONObject obt = new JSONObject(arg0.result);
							// optInt yields 0 when "status" is missing, so a reply without it
							// takes the failure branch.
							if (obt.optInt("status") == 200) {
								Dydesigners.get(position).designerRefusal = 1;
								dynamicDesignerAdapter.updateDate(Dydesigners);
							} else {
								System.out.println(arg0.result);
								ToastUtils.showShort(DynamicDetailsActivity.this, "采纳失败");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
	}
	/**
	 * Null until the first successful parse; the callbacks below check it before reading
	 * designList.
	 */
	private DynamicDetailsBean.DynamicDetailsData detailsData;
	private List<DynamicDetailsBean.DynamicDesigners> Dydesigners;
	/**
	 * Runs on the request's success path. Status 200 fills the header and list, another status
	 * shows the error view, and malformed JSON also shows the error view.
	 */
	protected void procressData(String result) {
		try {
			JSONObject obt = new JSONObject(result);
			if (obt.optInt("status") == 200) {
				String data = obt.optString("data");
				detailsData = FastJsonTools.getBean(data, DynamicDetailsBean.DynamicDetailsData.class);
				// The delete button appears only when the caller says the user is logged in and
				// the stored "userId" equals the userId extra; a missing stored value compares as
				// "".
				if (isLogin&&MyApplication.getInstance_2()
						.getSp().getString("userId", "").equals(userID)) {
					ib_delete.setVisibility(View.VISIBLE);
				} else {
					ib_delete.setVisibility(View.GONE);
				}
				lv_dynamic_details.setVisibility(View.VISIBLE);
				error_dynamic_details.setVisibility(View.GONE);
				if (!TextUtils.isEmpty(detailsData.photo)) {
					ImageLoader.getInstance().displayImage(detailsData.photo,
							iv_dynamic_photo, mOptions);
				} else {
					iv_dynamic_photo.setImageResource(R.drawable.icon_pic);
				}

				// Names longer than 7 characters (for example 8) get a smaller 12sp text size;
				// shorter names keep the layout's size.
				if (!TextUtils.isEmpty(detailsData.name)
						&& detailsData.name.length() > 7) {
					tv_dynamic_name.setTextSize(12);
				}

				tv_dynamic_name.setText(detailsData.name);
				// Status 1 keeps the age label visible, while status 2 and every other value hide
				// it and differ only in text and color.
				if (detailsData.status == 1) {
					tv_dynamic_isdesi.setText("设计中");
					tv_dynamic_time.setVisibility(View.VISIBLE);
					tv_dynamic_isdesi.setTextColor(Color.parseColor("#00ded4"));
				} else if (detailsData.status == 2) {
					tv_dynamic_isdesi.setText("已完成");
					tv_dynamic_time.setVisibility(View.GONE);
					tv_dynamic_isdesi.setTextColor(Color.parseColor("#00ded4"));
				} else {
					tv_dynamic_isdesi.setText("系统已关闭");
					tv_dynamic_time.setVisibility(View.GONE);
					tv_dynamic_isdesi.setTextColor(Color.parseColor("#696969"));
				}

				SimpleDateFormat sdf = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				String start = detailsData.addTime;
				String end = TimeUtil.getCurrentTime();
				long timeStart = 0;
				long timeEnd = 0;
				// start is parsed before end, so an empty or unparseable addTime throws first and
				// both stamps stay 0.
				try {
					timeStart = sdf.parse(TextUtils.isEmpty(start) ? "" : start)
							.getTime();
					timeEnd = sdf.parse(end).getTime();

				} catch (ParseException e) {
					e.printStackTrace();
				}
				int offMin = TimeUtil.getOffectMinutes(timeEnd, timeStart);
				if (offMin < 60) {
					tv_dynamic_time.setText("刚刚");
				} else {

					int offHour = TimeUtil.getOffectHour(timeEnd, timeStart);
					// Values are those returned by TimeUtil. An offHour of 5 shows "5小时" and 30
					// shows "1天", while 0, negatives and 48 or more all show "2天".
					if (offHour > 0 && offHour <= 24) {
						tv_dynamic_time.setText(offHour + "小时");
					} else if (offHour > 24 && offHour < 48) {
						tv_dynamic_time.setText("1天");
					} else {
						tv_dynamic_time.setText("2天");
					}
				}

				if (!TextUtils.isEmpty(detailsData.userPhoto)) {
					ImageLoader.getInstance().displayImage(detailsData.userPhoto,
							sciv_dynamic, mOptions);
					// Kept for the compare screen, which receives it as the "orig" extra.
					orign = detailsData.userPhoto;
				} else {
					sciv_dynamic.setImageResource(R.drawable.icon_pic);
				}
				
				if(TextUtils.isEmpty(detailsData.message)){
					ll_dynamic_chat.setVisibility(View.GONE);
				}else{
					ll_dynamic_chat.setVisibility(View.VISIBLE);
					tv_dynamic_chat.setText(detailsData.message);
				}
				
				// A null or empty designList leaves the current rows untouched rather than
				// clearing them.
				if (detailsData.designList != null
						&& detailsData.designList.size() > 0) {
					Dydesigners.clear();
					Dydesigners.addAll(detailsData.designList);
					dynamicDesignerAdapter.updateDate(Dydesigners);
				}
			} else {
				// A non-200 status shows the error view, reached through the same refresh path as
				// a network failure.
				loaing_dynamic_details.setVisibility(View.GONE);
				lv_dynamic_details.setVisibility(View.GONE);
				error_dynamic_details.setVisibility(View.VISIBLE);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			lv_dynamic_details.setVisibility(View.GONE);
			error_dynamic_details.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Header views are found inside the inflated headView, not the activity layout, because they
	 * live in the ListView header row.
	 */
	private void initView() {
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		btn_back.setVisibility(View.VISIBLE);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("图片详情页");
		ib_delete = (ImageButton) findViewById(R.id.btn_right2);
		ib_delete.setImageResource(R.drawable.icon_shanchu_gray);

		lv_dynamic_details = (ListView) findViewById(R.id.lv_dynamic_details);
		error_dynamic_details = findViewById(R.id.error_dynamic_details);
		btn_refresh = (Button) findViewById(R.id.btn_refresh);
		loaing_dynamic_details = findViewById(R.id.loaing_dynamic_details);

		// The loading view's progress image must have an AnimationDrawable background, or this
		// cast fails.
		ImageView imageView = (ImageView) loaing_dynamic_details.findViewById(R.id.progress_image);
		animationDrawable = (AnimationDrawable) imageView.getBackground();
		// The header is added before any adapter is set, which ListView requires on older platform
		// versions.
		View headView = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.dt_item_dynamic, null, false);

		lv_dynamic_details.addHeaderView(headView);
		iv_dynamic_photo = (RoundedImageView) headView
				.findViewById(R.id.iv_dynamic_photo);
		tv_dynamic_name = (TextView) headView.findViewById(R.id.tv_dynamic_name);
		tv_dynamic_time = (TextView) headView.findViewById(R.id.tv_dynamic_time);
		tv_dynamic_isdesi = (TextView) headView
				.findViewById(R.id.tv_dynamic_isdesi);
		sciv_dynamic = (SquareCenterImageView) headView
				.findViewById(R.id.sciv_dynamic);
		tv_dynamic_chat = (TextView) headView.findViewById(R.id.tv_dynamic_chat);
		ll_dynamic_chat = (LinearLayout) headView
				.findViewById(R.id.ll_dynamic_chat);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.btn_back:
			// The launching Intent is reused as the result carrier; Isdelete false tells the
			// caller to keep the row.
			Intent intent = getIntent();
			intent.putExtra("position", position);
			intent.putExtra("Isdelete", false);
			setResult(RESULT_OK,intent);
			finish();
			break;
		case R.id.btn_refresh:
			// Only the error view is hidden here, and the fetch's onStart shows the spinner and
			// hides the list.
			error_dynamic_details.setVisibility(View.GONE);
			getDataFromNet();
			break;
		case R.id.btn_right2:
			// A visible spinner means a request is running, so the delete dialog is not offered
			// until it ends.
			if (loaing_dynamic_details != null
					&& loaing_dynamic_details.getVisibility() == View.VISIBLE) {
			    return;
			}
			BaseDialogs.showTwoBtnDialog(this, "温馨提示", "确认删除该造型？", new BaseDialogs.DialogClickListener() {
				
				@Override
				public void confirm() {
					doDelete();
				}
				
				@Override
				public void cancel() {
				}
			});
			break;
			
		}

	}

	/**
	 * On status 200 it sets DynamicActivity.isRefresh, returns the position with Isdelete true and
	 * closes. Any other status, a JSON error or a failure shows a toast and stays on this screen.
	 */
	private void doDelete() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("modelId", modelId);
		String dynamicddelete_url = "http://api.example/app//MyModel/deleteMyModel";
		httpHandler = httpUtils.send(HttpRequest.HttpMethod.POST, dynamicddelete_url,
				params, new RequestCallBack<String>() {
					@Override
					public void onStart() {
						loaing_dynamic_details.setVisibility(View.VISIBLE);
						animationDrawable.start();
						super.onStart();
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						loaing_dynamic_details.setVisibility(View.GONE);
						animationDrawable.stop();
						ToastUtils.showShort(DynamicDetailsActivity.this, "删除失败，请重试");
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						loaing_dynamic_details.setVisibility(View.GONE);
						animationDrawable.stop();
						try {
							JSONObject obt = new JSONObject(arg0.result);
							if (obt.optInt("status") == 200) {
								DynamicActivity.isRefresh = true;// 首页动态通知列表刷新
								Intent intent = getIntent();
								intent.putExtra("position", position);
								intent.putExtra("Isdelete", true);
								setResult(RESULT_OK,intent);
								finish();
							} else {
								ToastUtils.showShort(DynamicDetailsActivity.this, "删除信息失败");
							}
						} catch (JSONException e) {
							e.printStackTrace();
							ToastUtils.showShort(DynamicDetailsActivity.this, "删除信息失败");
						}
					}
				});
	}

	/**
	 * Each position it receives is passed straight to Dydesigners or designList. Since
	 * procressData copies designList into Dydesigners, both are indexed alike.
	 */
	DynamicDesignerAdapter.DynamicDesignerAdapterCallBack callBack = new DynamicDesignerAdapter.DynamicDesignerAdapterCallBack() {
		@Override
		public void talkClick(int position) {

		}

		@Override
		public void image1Click(int position) {
			resetPic(position);
			Intent intent = new Intent(DynamicDetailsActivity.this,
					DyCompareActivity.class);
			intent.putStringArrayListExtra("picUrls", picList);
			intent.putExtra("position", 0);
			intent.putExtra("message", message);
			intent.putExtra("orig", orign);
			startActivity(intent);
		}

		@Override
		public void image2Click(int position) {
			resetPic(position);
			Intent intent = new Intent(DynamicDetailsActivity.this,
					DyCompareActivity.class);
			intent.putStringArrayListExtra("picUrls", picList);
			intent.putExtra("position", 1);
			intent.putExtra("message", message);
			intent.putExtra("orig", orign);
			startActivity(intent);
		}

		@Override
		public void image3Click(int position) {
			resetPic(position);
			Intent intent = new Intent(DynamicDetailsActivity.this,
					DyCompareActivity.class);
			intent.putStringArrayListExtra("picUrls", picList);
			intent.putExtra("position", 2);
			intent.putExtra("message", message);
			intent.putExtra("orig", orign);
			startActivity(intent);
		}

		@Override
		public void goClick(int position) {

			// Sends the branch's latitude, longitude, name and city, plus flag 1, to the map
			// screen.
			if (detailsData != null && detailsData.designList != null
					&& detailsData.designList.get(position) != null) {
				Intent intent = new Intent(DynamicDetailsActivity.this,
						BDMapActivity.class);
				intent.putExtra("latitude",
						detailsData.designList.get(position).latitude);
				intent.putExtra("longitude",
						detailsData.designList.get(position).longitude);

				intent.putExtra("adress",
						detailsData.designList.get(position).branchName);
				intent.putExtra("cityname",
						detailsData.designList.get(position).city);
				intent.putExtra("flag", 1);
				startActivity(intent);
			}
		}

		@Override
		public void bookClick(int position) {

			if (detailsData != null && detailsData.designList != null
					&& detailsData.designList.get(position) != null) {

				Intent intent = new Intent(
						DynamicDetailsActivity.this.getApplicationContext(),
						DesignerDetailActivity.class);
				intent.putExtra("designerUserId",
						detailsData.designList.get(position).designerUserId);
				startActivity(intent);
			}

		}

		@Override
		public void acceptClick(final int position, boolean accept) {
			// Acceptance is allowed only when the poster's name equals the stored "nickName". Then
			// accept true just reports a prior acceptance, and false asks for confirmation before
			// DoAccept.
			if (detailsData!=null && detailsData.name != null && detailsData.name.equals(MyApplication.getInstance_2()
					.getSp().getString("nickName", ""))) {
				if (accept) {
					ToastUtils.showShort(DynamicDetailsActivity.this, "已采纳某造型师方案");
				} else {
					BaseDialogs.showTwoBtnDialog(DynamicDetailsActivity.this, "采纳并保存至我的造型?", "",new BaseDialogs.DialogClickListener() {
						@Override
						public void confirm() {
							DoAccept(position);
						}

						@Override
						public void cancel() {
						}
					});
				}
			} else {
				ToastUtils.showShort(DynamicDetailsActivity.this, "本张造型图片不是您上传的，暂无采纳权限");
			}

		}

		@Override
		public void branchClick(int position) {
			// The store screen opens only when the chosen designer has a non-empty branchId.
			if(detailsData!=null&&detailsData.designList!=null&&!TextUtils.isEmpty(detailsData.designList.get(position).branchId)){
				Intent intent = new Intent(DynamicDetailsActivity.this,
						StoreDetailActivity.class);
				intent.putExtra("branchId",detailsData.designList.get(position).branchId);
				startActivity(intent);
			}
		}

	};

	/**
	 * Cancels the last request so its callbacks do not touch views after the activity is gone.
	 */
	@Override
	protected void onDestroy() {
		if (httpHandler != null) {
			httpHandler.cancel();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Repeated key events from holding Back are ignored, so the result is set and finish is
		// called once.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Intent intent = getIntent();
			intent.putExtra("position", position);
			intent.putExtra("Isdelete", false);
			setResult(RESULT_OK,intent);
			finish();
		}
		// Returns false for every key, including the handled Back press.
		return false;
	}
}

/*
 * Builds and uploads a post made of one photo, an optional message capped at 64 characters and a
 * range choice of 10 km, 20 km or same city. The photo path comes from the intent, and the chosen
 * range lives in flag, which the click handler writes and sendDataToNet reads. Tapping upload
 * checks that the file exists and a range is chosen, shows a progress dialog, and after a
 * five-second delay sends a multipart POST with user id, location, range and message. A JSON
 * status of 200 sets DynamicActivity's refresh flag, finishes any existing instance and opens a
 * new one; other replies and network failures show a toast. Back, from the title button or the
 * hardware key, asks for confirmation while the photo file exists.
 */
package com.evnenor.phone.customer.wyx.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.photo.FileUtils;
import com.example.photo.ImageGridActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.FileBody;
import com.lidroid.xutils.http.client.multipart.content.StringBody;
import com.telrivio.library.utils.BaseDialogs;
import com.telrivio.library.utils.ToastUtils;
import com.evnenor.phone.customer.aewafr.R;
import com.evnenor.phone.customer.application.MyApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DynamicUploadActivity extends Activity implements View.OnClickListener {
	private ImageButton btn_back;
	private TextView tv_title;
	private TextView tv_right;
	private ImageView iv_dyupload;
	private ImageView iv_dyupload_cancel;
	private EditText et_dynamicupload; // 留言信息编辑框
	private TextView tv_count; // 剩余可输入字数
	/**
	 * Set on ACTION_UP; the next ACTION_DOWN measures its distance from this value.
	 */
	private int startY; // 触屏控件时，触屏的坐标点Y的起始值
	private ImageView iv_dyupload_add; // 添加照片
	private LinearLayout ll_dynamic_ten; //  10公里
	private LinearLayout ll_dynamic_two; //  20公里
	private LinearLayout ll_dynamic_local; // 同城
	private ImageView iv_tenkm; // 10公里
	private ImageView iv_twotenkm; // 20公里
	private ImageView iv_localcity; // 同城
	/**
	 * sendDataToNet turns 1 and 2 into distance 10000 and 20000 and 3 into cityStatus=1; 0 blocks
	 * the upload.
	 */
	private int flag = 0; //  0 初始值  1 10公里   2 20公里  3同城
	private String picPath; 
	private String et_message;
	private Dialog mDialog;
	private DisplayImageOptions mOptionsUser;
	
	private HttpHandler<String> httpHandler = null; // 发送http之后的消息句柄
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dt_activity_dynamicupload);
		initView();
		bindEvent();
	}
	
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Only touches not consumed by child views arrive here. A press more than 10 px vertically
		// from the last release hides the keyboard: a release at 300 followed by a press at 305
		// keeps it open, while a press at 320 closes it.
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			int endY = (int) ev.getY();
			int diffY = endY - startY;
			if (Math.abs(diffY) > 10) { // 避免是误操作
				// 关闭键盘
				closeKeybord();
			}
			break;
		case MotionEvent.ACTION_UP:
			startY = (int) ev.getY();
			break;
		}
		return false;
	}
	/**
	 * 隐藏键盘
	 */
	private void closeKeybord() {
		// 隐藏键盘
		InputMethodManager imm = (InputMethodManager)
				getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(et_dynamicupload.getWindowToken(), 0);
	}
	
	private void initView() {
		picPath=getIntent().getStringExtra("picPath");
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_right = (TextView) findViewById(R.id.tv_right);
		//显示对应控件
		btn_back.setVisibility(View.VISIBLE);
		tv_right.setVisibility(View.VISIBLE);
		tv_title.setVisibility(View.VISIBLE);
		tv_title.setText("我要造型");
		tv_right.setText("上传");
		iv_dyupload = (ImageView) findViewById(R.id.iv_dyupload);
		iv_dyupload_cancel = (ImageView) findViewById(R.id.iv_dyupload_cancel);
		//初始化10公里选项
		iv_tenkm = (ImageView) findViewById(R.id.iv_tenkm);
		iv_twotenkm = (ImageView) findViewById(R.id.iv_twotenkm);
		//初始化同城选项
		iv_localcity = (ImageView) findViewById(R.id.iv_localcity);
		et_dynamicupload = (EditText) findViewById(R.id.et_dynamicupload);
		// Keeps the remaining-character counter current and enforces the 64-character cap.
		et_dynamicupload.addTextChangedListener(new EditChangedListener());
		iv_dyupload_add = (ImageView) findViewById(R.id.iv_dyupload_add);
		tv_count = (TextView) findViewById(R.id.tv_count);
		ll_dynamic_ten = (LinearLayout) findViewById(R.id.ll_dynamic_ten);
		ll_dynamic_two = (LinearLayout) findViewById(R.id.ll_dynamic_two);
		ll_dynamic_local = (LinearLayout) findViewById(R.id.ll_dynamic_local);
		
	}

	private void bindEvent() {
		mDialog = BaseDialogs.alertProgress(this);
		// RGB_565 stores 2 bytes per pixel instead of 4 and drops alpha, halving memory for the
		// preview.
		mOptionsUser = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.img_moren_picture_small) // 加载过程中设置的头像
		.showImageForEmptyUri(R.drawable.icon_pic) // 当Uri为空时显示的头像
		.showImageOnFail(R.drawable.icon_pic) // 加载失败时显示的头像
		.cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY).build();
		
		//找到图片路径显示上传图片
		if (!TextUtils.isEmpty(picPath)&&FileUtils.fileIsExists(picPath)) {
			ImageLoader.getInstance().displayImage("file://"+picPath, iv_dyupload, mOptionsUser);
		}else{
			iv_dyupload.setImageResource(R.drawable.img_moren_picture_small);
			//隐藏取消选择按钮
			iv_dyupload_cancel.setVisibility(View.GONE);
		}
		btn_back.setOnClickListener(this);
		tv_right.setOnClickListener(this); // 上传按钮
		ll_dynamic_ten.setOnClickListener(this); // 10公里
		ll_dynamic_two.setOnClickListener(this); // 20公里
		ll_dynamic_local.setOnClickListener(this); // 同城
		iv_dyupload_cancel.setOnClickListener(this);
		iv_dyupload.setOnClickListener(this);
		iv_dyupload_add.setOnClickListener(this);
	}
	
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			//取消选择
			if (FileUtils.fileIsExists(picPath)) {
				BaseDialogs.showTwoBtnDialog(DynamicUploadActivity.this,
						"温馨提示",
						"返回将失去已有操作"
						,new BaseDialogs.DialogClickListener() {
							@Override
							public void confirm() {
								finish();
							}
							
							@Override
							public void cancel() {
							}
						});
			} else {
				// 没有图片时直接返回
				finish();
			}
			break;
		case R.id.tv_right: {
			
			// 初始化(隐藏)键盘
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(et_dynamicupload.getWindowToken(), 0);
			
			// Trimmed so that whitespace-only input counts as empty and is left out of the
			// request.
			et_message = et_dynamicupload.getText().toString().trim(); // 留言信息

			// The file is checked before the range, so a missing photo is reported first.
			if (!FileUtils.fileIsExists(picPath)) {
				ToastUtils.showShort(DynamicUploadActivity.this, "选择的图片不能为空文件");
				return;
			}
			if (flag == 0) {
				ToastUtils.showShort(DynamicUploadActivity.this, "范围筛选不能为空");
				return;
			}
			mDialog.show();
			// 将留言信息和图片发送到服务器
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					//发送图片数据到服务器
					sendDataToNet();
				}
			}, 5000);
			break;
		}
		case R.id.iv_dyupload_add: // 图片添加功能
			//仅在没有图片时才可以添加图片
			 if (iv_dyupload_cancel.getVisibility()==View.GONE) {
				 Intent intent=new Intent(this,ImageGridActivity.class);
				 intent.putExtra("single", true);
				 intent.putExtra("forMode", true);
				startActivityForResult(intent, 0);
				finish();
			}
			break;
			
		case R.id.iv_dyupload_cancel:{
			//取消已经添加的图片,显示图片添加
			FileUtils.deleteFile(picPath);
			iv_dyupload_cancel.setVisibility(View.GONE);
			iv_dyupload_add.setVisibility(View.VISIBLE);
			iv_dyupload.setVisibility(View.GONE);
		}
		break;
		case R.id.ll_dynamic_ten: // 10公里
			flag = 1;
			iv_tenkm.setImageResource(R.drawable.icon_kmxuanzhong);
			iv_twotenkm.setImageResource(R.drawable.icon_kmweixuanzhong);
			iv_localcity.setImageResource(R.drawable.icon_kmweixuanzhong);
			
			break;
		
		case R.id.ll_dynamic_two: // 二十公里
			flag = 2;
			iv_tenkm.setImageResource(R.drawable.icon_kmweixuanzhong);
			iv_twotenkm.setImageResource(R.drawable.icon_kmxuanzhong);
			iv_localcity.setImageResource(R.drawable.icon_kmweixuanzhong);
			break;
		case R.id.ll_dynamic_local:
			flag = 3;
			iv_tenkm.setImageResource(R.drawable.icon_kmweixuanzhong);
			iv_twotenkm.setImageResource(R.drawable.icon_kmweixuanzhong);
			iv_localcity.setImageResource(R.drawable.icon_kmxuanzhong);
			break;
		}
	}

	private void sendDataToNet() {
		// Request timeout of 20 000 ms.
		HttpUtils httpUtils = new HttpUtils(20 * 1000); // 超时时间，ms
		RequestParams params = new RequestParams();
		// Text fields are collected in a HashMap, so their part order in the body is not their
		// insertion order.
		Map<String, String> texts = new HashMap<String, String>();
		MultipartEntity multipartEntity = new MultipartEntity();
		// 添加一些文本键值对
		texts.put("userId", MyApplication.getInstance_2().getSp().getString("userId", ""));
		// 添加文件
		FileBody fileBody=new FileBody(new File(picPath));
		multipartEntity.addPart("userPhoto", fileBody); 
		texts.put("longitude", String.valueOf(MyApplication.getInstance_2().getLongitude()));
		texts.put("latitude", String.valueOf(
				MyApplication.getInstance_2().getLatitude()));
		// Exactly one of distance or cityStatus is sent; onClick has already rejected flag 0.
		if (flag == 1) {//10公里
			texts.put("distance", String.valueOf(10000));
		} else if (flag == 2) {//20公里
			texts.put("distance", String.valueOf(20000));
		} else if (flag == 3) {//同城
			texts.put("cityStatus", String.valueOf(1));
		}
		if (!TextUtils.isEmpty(et_message)) {
			texts.put("message", et_message);
		}
		if (params != null) {
			// 添加文本键值对
			for (Map.Entry<String, String> entry : texts.entrySet()) {
				String key = entry.getKey();
				String value = entry.getValue();
				try {
					//多个参数重复顺序无关,但同名参数只会存在一个
					multipartEntity.addPart(
							key,
							new StringBody(value, Charset.forName("UTF-8")));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}
		params.setBodyEntity(multipartEntity);
	
		String dyupload_url = "http://api.photo-share.example/app//MyModel/addMyModel";
		// The handle is kept so onDestroy can stop an upload still running.
		httpHandler = httpUtils.send(HttpRequest.HttpMethod.POST, dyupload_url, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						if (mDialog != null && mDialog.isShowing()) {
							mDialog.dismiss();
						}
						System.out.println(msg);
					ToastUtils.showShort(DynamicUploadActivity.this, "上传失败，请检查网络重试");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (mDialog != null && mDialog.isShowing()) {
							mDialog.dismiss();
						}
						try {
							JSONObject jsonObject = new JSONObject(responseInfo.result);
							// optInt yields 0 when status is missing, which is treated as a
							// failure.
							int status = jsonObject.optInt("status");
							if (status == 200) {
								// The refresh flag is set before the list is restarted, and any
								// running instance is finished so only one remains.
								DynamicActivity.isRefresh = true;
								if (DynamicActivity.getInstance() != null) {
									DynamicActivity.getInstance().finish();
								}
								Intent intent = new Intent(DynamicUploadActivity.this, DynamicActivity.class);
								startActivity(intent);
								finish();
							} else {
								ToastUtils.showShort(DynamicUploadActivity.this, "上传失败，请重试");
							}
						} catch (JSONException e) {
							e.printStackTrace();
							ToastUtils.showShort(DynamicUploadActivity.this, "上传失败，请重试");
						} 
					}
				});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels only while the upload is neither finished, failed nor cancelled.
		if (httpHandler != null && httpHandler.getState() != HttpHandler.State.FAILURE &&
				httpHandler.getState() != HttpHandler.State.SUCCESS && httpHandler.getState() != HttpHandler.State.CANCELLED) {
			httpHandler.cancel();// 停止上传
		}
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		//返回键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Routes the hardware key through the same confirmation as the title button; returning
			// true stops the default finish.
			btn_back.performClick();
			 return true;
	        }
		return super.onKeyDown(keyCode, event);
	}

	class EditChangedListener implements TextWatcher {
		
		private CharSequence temp;// 监听前的文本  
		private int editStart;  
		private int editEnd;  
		private final int charMaxNum = 64;  
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			temp = s;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Can show a negative count for a moment, such as -6 after pasting 70 characters; the
			// trim in afterTextChanged reruns this with 64 characters and shows 0.
			tv_count.setText("还能输入"+(charMaxNum-s.length())+"个字");
		}

		@Override
		public void afterTextChanged(Editable s) {
			/** 得到光标开始和结束位置 ,超过最大数后记录刚超出的数字索引进行控制 */  
			editStart = et_dynamicupload.getSelectionStart();  
			editEnd = et_dynamicupload.getSelectionEnd();  
			// Removes the over characters ending at the cursor, which are the ones just entered.
			// With 64 characters and the cursor at 10, typing one more deletes range 10 to 11.
			int over = s.length() - charMaxNum;
			if (over > 0) {  
				if (editStart < over) editStart = editEnd = s.length();// 光标前不够删时从末尾截断
				s.delete(editStart-over,  editEnd);  
				int tempSelection = editStart;  
				// setText re-enters this watcher, but with the length now at most 64 that pass
				// deletes nothing.
				et_dynamicupload.setText(s);
				et_dynamicupload.setSelection(tempSelection);//恢复光标位置  
			}  
		}
	}
}

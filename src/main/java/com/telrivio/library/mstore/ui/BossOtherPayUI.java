/*
 * Settles an appointment's remaining balance by one of four methods chosen by tapping rows. Each
 * tap sets flag, and resetView plus one image mark the choice. The confirm image shows a progress
 * dialog and calls doPay. doPay sends the appointment id, the stored user id, target status 3, the
 * remaining price and a payment type code mapped from flag; onFinished dismisses the dialog. For
 * flag 0 a successful reply carries a code_url, which is drawn as a QR image in an overlay. For
 * flags 2 and 3 success sends the com.evnenor.phone.boss.shouyin broadcast and closes the screen.
 * A receiver for the paySuccess action hides the overlay and sends that same broadcast.
 */
package com.telrivio.library.mstore.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.customer_jxlibrary.R;
import com.telrivio.library.activity.BaseActivity;
import com.telrivio.library.utils.BaseDialogs;
import com.telrivio.library.utils.CodeUtils;
import com.telrivio.library.utils.NetUtils;
import com.telrivio.library.utils.SPUtils;
import com.telrivio.library.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 
 * boss经营界面进来有四个支付方式（微信、支付宝、收款码、现金）
 * 
 */
public class BossOtherPayUI extends BaseActivity implements View.OnClickListener {
	// 头部
	private ImageButton btn_back;
	private TextView tv_title;

	private LinearLayout ll_bossother_wx;
	private LinearLayout ll_bossother_zfb;
	private LinearLayout ll_bossother_sk;
	private LinearLayout ll_bossother_xj;

	private ImageView iv_bossother_wx;
	private ImageView iv_bossother_zfb;
	private ImageView iv_bossother_sk;
	private ImageView iv_bossother_xj;
	private ImageView iv_bossother_ok;

	private TextView tv_bossother_price;

	private RelativeLayout rl_otherpay_code;
	private ImageView iv_otherpay_delete;
	private TextView tv_otherpay_title;
	private ImageView iv_otherpay_code;

	private Dialog mDialog;
	/**
	 * Read from the launching Intent in initData and sent unchanged by doPay; it is null if the
	 * extra is absent.
	 */
	private String appointmentId;
	private String remainingMoney;

	// 0 微信 1支付宝 2收款码 3现金
	private int flag = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.boss_otherpayui);
		// initUI runs before bindEvent so every view exists when the listeners are attached.
		initUI();
		initData();
		bindEvent();
	}

	private void initData() {
		mDialog = BaseDialogs.alertProgress(BossOtherPayUI.this);
		appointmentId = getIntent().getStringExtra("appointmentId");
		remainingMoney = getIntent().getStringExtra("remainingMoney");
	}

	@Override
	protected void initUI() {
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_back.setVisibility(View.VISIBLE);
		tv_title.setText("订单支付");

		tv_bossother_price = (TextView) findViewById(R.id.tv_bossother_price);

		ll_bossother_wx = (LinearLayout) findViewById(R.id.ll_bossother_wx);
		iv_bossother_wx = (ImageView) findViewById(R.id.iv_bossother_wx);
		ll_bossother_zfb = (LinearLayout) findViewById(R.id.ll_bossother_zfb);
		iv_bossother_zfb = (ImageView) findViewById(R.id.iv_bossother_zfb);
		ll_bossother_sk = (LinearLayout) findViewById(R.id.ll_bossother_sk);
		iv_bossother_sk = (ImageView) findViewById(R.id.iv_bossother_sk);
		ll_bossother_xj = (LinearLayout) findViewById(R.id.ll_bossother_xj);
		iv_bossother_xj = (ImageView) findViewById(R.id.iv_bossother_xj);
		iv_bossother_ok = (ImageView) findViewById(R.id.iv_bossother_ok);

		rl_otherpay_code = (RelativeLayout) findViewById(R.id.rl_otherpay_code);
		tv_otherpay_title = (TextView) findViewById(R.id.tv_otherpay_title);
		iv_otherpay_code = (ImageView) findViewById(R.id.iv_otherpay_code);
		iv_otherpay_delete = (ImageView) findViewById(R.id.iv_otherpay_delete);
		// Returning true consumes every touch on the overlay, so taps on the open QR panel do not
		// pass to the views behind it.
		rl_otherpay_code.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
	}

	@Override
	protected void bindEvent() {
		btn_back.setOnClickListener(this);
		ll_bossother_wx.setOnClickListener(this);
		ll_bossother_zfb.setOnClickListener(this);
		ll_bossother_sk.setOnClickListener(this);
		ll_bossother_xj.setOnClickListener(this);
		iv_bossother_ok.setOnClickListener(this);
		iv_otherpay_delete.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_back) {
			finish();
		} else if (v.getId() == R.id.ll_bossother_wx) {
			flag = 0;
			// resetView clears all four marks before one is set, so exactly one row shows as
			// selected.
			resetView();
			iv_bossother_wx.setImageResource(R.drawable.btn_choose_selected);
		} else if (v.getId() == R.id.ll_bossother_zfb) {
			flag = 1;
			resetView();
			iv_bossother_zfb.setImageResource(R.drawable.btn_choose_selected);
		} else if (v.getId() == R.id.ll_bossother_sk) {
			flag = 2;
			resetView();
			iv_bossother_sk.setImageResource(R.drawable.btn_choose_selected);
		} else if (v.getId() == R.id.ll_bossother_xj) {
			flag = 3;
			resetView();
			iv_bossother_xj.setImageResource(R.drawable.btn_choose_selected);
		} else if (v.getId() == R.id.iv_bossother_ok) {
			// The dialog is shown before doPay. It is dismissed either in the no-network branch or
			// in onFinished after the reply.
			mDialog.show();
			doPay();
		} else if (v.getId() == R.id.iv_otherpay_delete) {
			rl_otherpay_code.setVisibility(View.GONE);
		}
	}

	private void doPay() {
		if (NetUtils.hasNetwork(BossOtherPayUI.this)) {
			String url = "https://api.shop.example/api//checkout/changeAppointmentStatus";
			RequestParams params = new RequestParams(url);
			params.addBodyParameter("appointmentId", appointmentId);
			params.addBodyParameter("userId",
					SPUtils.getSharePreStr(BossOtherPayUI.this, "userUsreid"));
			params.addBodyParameter("targetStatus", "3");
			params.addBodyParameter("remainingPrice", remainingMoney);
			// flag maps to the sent type as 0 to 0, 1 to 1, 2 to 3 and 3 to 6. The codes are not
			// consecutive, so a new method needs both a flag value and its own code here.
			if (flag == 0) {
				params.addBodyParameter("paymentsType", "0");
			} else if (flag == 1) {
				params.addBodyParameter("paymentsType", "1");
			} else if (flag == 2) {
				params.addBodyParameter("paymentsType", "3");
			} else if (flag == 3) {
				params.addBodyParameter("paymentsType", "6");
			}
			// onSuccess reads flag when the reply arrives, not when the request was sent. A row
			// tapped while the request is pending therefore changes which branch handles the
			// reply.
			x.http().get(params, new CommonCallback<JSONObject>() {

				@Override
				public void onCancelled(CancelledException cex) {

				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					ToastUtils.showShort(BossOtherPayUI.this, "获取数据失败");
				}

				@Override
				public void onFinished() {
					if (mDialog != null && mDialog.isShowing()) {
						mDialog.dismiss();
					}
				}

				@Override
				public void onSuccess(JSONObject result) {
					// Success in this branch only shows the QR overlay and leaves the screen open.
					// The overlay closes through its delete button or when the paySuccess
					// broadcast reaches the receiver.
					if (flag == 0) {
						if (result.optInt("status") == 200) {
							JSONObject data = result.optJSONObject("data");
							int resultCode = data.optInt("resultCode");
							// A resultCode of 0 shows the code. A negative value means the order
							// status does not allow checkout. A positive value shows the server's
							// resultMessage, or a fallback if that is empty.
							if (resultCode == 0) {
								// 显示二维码
								String payServiceCode = data
										.optString("payServiceCode");
								try {
									// payServiceCode is a JSON string nested inside data, so it is
									// parsed a second time to reach code_url. A parse failure is
									// only logged and no overlay appears.
									JSONObject jsonObject = new JSONObject(
											payServiceCode);
									String code_url = jsonObject
											.optString("code_url");
									Bitmap bitmap = CodeUtils
											.createImage(code_url);
									rl_otherpay_code.setVisibility(View.VISIBLE);
									tv_otherpay_title.setText("请使用微信扫一扫进行支付");
									iv_otherpay_code.setImageBitmap(bitmap);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							} else {
								if (resultCode < 0) {
									// 状态错误
									ToastUtils.showShort(BossOtherPayUI.this,
											"订单状态不能进行结账");
								} else {
									// 其他错误
									String resultMessage = data
											.optString("resultMessage");
									if (TextUtils.isEmpty(resultMessage)) {
										resultMessage = "由于未知原因结账失败！";
									}
									ToastUtils.showShort(BossOtherPayUI.this,
											resultMessage);
								}
							}
						} else {
							// 请求失败，返回错误信息
							String errorMsg = null;
							// The message comes from error.errorMsg when both keys are present.
							// Otherwise the generic retry text is shown.
							if (result.has("error")) {
								JSONObject error = result.optJSONObject("error");
								if (null != error && error.has("errorMsg")) {
									errorMsg = error.optString("errorMsg");
								}
							}
							if (TextUtils.isEmpty(errorMsg)) {
								errorMsg = "支付失败，请重试";
							}
							ToastUtils.showShort(BossOtherPayUI.this, errorMsg);
						}
					} else if (flag == 1) {

					} else {
						// For the payment-code and cash methods, a 200 reply is treated as
						// settled, so the screen sends the broadcast and closes without showing
						// anything more.
						if (result.optInt("status") == 200) {
							// 通知收银界面
							Intent intent = new Intent(
									"com.evnenor.phone.boss.shouyin");
							sendBroadcast(intent);
							// 结账成功，回去
							finish();
						} else {
							// 支付失败，重试
							JSONObject optJSONObject = result
									.optJSONObject("error");
							// A missing error object and an empty errorMsg both fall through to
							// the generic message suggesting another method.
							String errorMsg = optJSONObject != null ? optJSONObject
									.optString("errorMsg") : null;
							if (!TextUtils.isEmpty(errorMsg)) {
								ToastUtils.showShort(BossOtherPayUI.this,
										errorMsg);
							} else {
								ToastUtils.showShort(BossOtherPayUI.this,
										"支付失败,请换种方式继续支付");
							}
						}
					}
				}
			});
		} else {
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			ToastUtils.showShort(BossOtherPayUI.this, "当前无网络连接，请检查网络");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 注册接收者
		IntentFilter mFilter = new IntentFilter();
		// The receiver reacts to any intent with this action and ignores its extras.
		mFilter.addAction("com.evnenor.mirror.designer.paySuccess");
		registerReceiver(receiver, mFilter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 注销接收者
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
	}

	/**
	 * All four marks are set to the normal image; the caller then marks the chosen row.
	 */
	private void resetView() {
		iv_bossother_wx.setImageResource(R.drawable.btn_choose_normal);
		iv_bossother_zfb.setImageResource(R.drawable.btn_choose_normal);
		iv_bossother_sk.setImageResource(R.drawable.btn_choose_normal);
		iv_bossother_xj.setImageResource(R.drawable.btn_choose_normal);
	}

	/**
	 * 支付广播接收器
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// 关闭二维码的布局
			rl_otherpay_code.setVisibility(View.GONE);
			Intent mIntent = new Intent("com.evnenor.phone.boss.shouyin");
			// The screen stays open after the broadcast; only the overlay is closed.
			sendBroadcast(mIntent);
		}
	};
}

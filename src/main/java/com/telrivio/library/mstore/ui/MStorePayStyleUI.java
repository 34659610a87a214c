/*
 * Lets the user pick a payment method, then either pays for an existing order, settles a checkout
 * for the GM flow, or creates a new order and pays for it. onCreate reads the launch extras, and
 * tapping a row stores the chosen method in flag. The confirm button then picks doPay, doGMPay or
 * UploadBill based on isFromList and isFromGM. Their network callbacks either run an Alipay
 * PayTask on a worker thread and send its result to mHandler, pass WeChat parameters to NewRes, or
 * draw a WeChat QR code in an overlay. flag is read again inside the callbacks. orderId, filled by
 * UploadBill, decides whether mHandler and onResume open the bill details screen.
 */
package com.telrivio.library.mstore.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.example.customer_jxlibrary.R;
import com.telrivio.library.activity.BaseActivity;
import com.telrivio.library.mclass.bean.PayResult;
import com.telrivio.library.mstore.bean.ConfirmBean;
import com.telrivio.library.mstore.bean.NewMstoreAttare;
import com.telrivio.library.utils.BaseDialogs;
import com.telrivio.library.utils.CodeUtils;
import com.telrivio.library.utils.SPUtils;
import com.telrivio.library.utils.ToastUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 选择在线支付方式
 * 
 */
public class MStorePayStyleUI extends BaseActivity implements
		OnClickListener {

	private ImageButton btn_back;
	private TextView tv_title, tv_right;
	private LinearLayout ll_ps_zfb, ll_ps_wx, ll_ps_hyk, ll_ps_getmoney,
			ll_ps_xj, ll_ps_yhk;
	private ImageView iv_ps_zfb, iv_ps_wx, iv_ps_hyk, iv_ps_xj, iv_ps_yhk;
	// 判断是哪种支付方式,1:支付宝，2：微信,3:会员卡,4:现金,5:银行卡
	private int flag = 1;
	/**
	 * WeChat API handle created in initData; onClick uses it to check that the client is
	 * installed, and NewRes uses it to send the payment request.
	 */
	private IWXAPI msgApi;
	/**
	 * Filled only from UploadBill's response, so it stays null in the list and GM flows;
	 * TextUtils.isEmpty then skips every jump to MStoreBillDetailsUI.
	 */
	private String orderId;
	private Dialog mDialog;
	/**
	 * Set in onCreate and cleared in onDestroy only while it still points at the dying instance,
	 * so destroying an older instance does not clear a newer one.
	 */
	private static MStorePayStyleUI myActivity;
	private String userId;
	/**
	 * Item list used by UploadBill only when isShow is true.
	 */
	private List<NewMstoreAttare> newmList;
	private String productId;
	private String productCost;
	private String totalClearingPrrice;
	/**
	 * Item list used by UploadBill when isShow is false; it is also forwarded to the member card
	 * screen.
	 */
	private List<ConfirmBean> conList;
	/**
	 * When true, the member card row is hidden and UploadBill uses the other order endpoint and
	 * takes its items from newmList.
	 */
	private boolean isShow = false;
	private boolean isFromList;
	private boolean isFromGM;
	private View view1;
	/**
	 * Sent to the server only when isShow is false; the value 2 also sets the "billfromcar"
	 * preference before an order is uploaded.
	 */
	private int type;
	private String allPrice, message, pickupBranchId, userTel, invoice,
			invoiceTitle, invoiceContent, isCoupon, couponId;

	/**
	 * Message code posted by both Alipay worker threads and matched by mHandler.
	 */
	private static final int SDK_PAY_FLAG = 1;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				// msg.obj is the raw string returned by PayTask.pay; PayResult turns it into a
				// status code.
				PayResult payResult = new PayResult((String) msg.obj);
				String resultStatus = payResult.getResultStatus();
				if (TextUtils.equals(resultStatus, "9000")) {
					ToastUtils.showShort(getApplicationContext(), "支付成功");
					// 跳转到交易后的界面
					if (isFromList) {
						// 返回到原来的界面
						Intent intent = new Intent();
						// The list flow returns the row position and a refresh flag to the
						// launching screen instead of opening a new screen.
						intent.putExtra("position", position);
						intent.putExtra("IsRefresh", true);
						setResult(RESULT_OK, intent);
					} else {
						// Outside the list flow, orderId exists only if UploadBill created an
						// order here; the GM flow leaves it empty and simply finishes.
						if (!TextUtils.isEmpty(orderId)) {
							Intent intent = new Intent(
									MStorePayStyleUI.this,
									MStoreBillDetailsUI.class);
							intent.putExtra("orderId", orderId);
							startActivity(intent);
						}
					}
					// Every "9000" result closes this screen, whichever flow started it.
					finish();
				} else {
					// 判断resultStatus 为非"9000"则代表可能支付失败
					// "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
					if (TextUtils.equals(resultStatus, "8000")) {
						// The "8000" case neither finishes nor navigates, so the user stays on
						// this screen.
						ToastUtils.showShort(getApplicationContext(),
								"支付结果确认中");

					} else {
						// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
						ToastUtils.showShort(getApplicationContext(), "支付失败");
						// 跳转到交易后的界面
						if (isFromList || isFromGM) {
						} else {
							// On failure the order created by UploadBill still has an id, so the
							// order flow opens its details; the list and GM flows only finish.
							if (!TextUtils.isEmpty(orderId)) {
								Intent intent = new Intent(
										MStorePayStyleUI.this,
										MStoreBillDetailsUI.class);
								intent.putExtra("orderId", orderId);
								startActivity(intent);
							}
						}
						finish();
					}
				}
				break;
			}
			default:
				break;
			}
		};
	};
	/**
	 * Registered in onResume for the "paySuccess" action. It hides the QR overlay that doGMPay
	 * shows and re-broadcasts the bill list action that a cash or bank settlement also sends.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			rl_pay_code.setVisibility(View.GONE);
			Intent mIntent = new Intent("com.evnenor.phone.bossbilllist");
			sendBroadcast(mIntent);
		}
	};

	/**
	 * Returns null before the first onCreate and after the current instance is destroyed.
	 */
	public static MStorePayStyleUI getInstance() {
		return myActivity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mstore_patstyleui);
		// Assigned before initData, which reads preferences through myActivity.
		myActivity = this;
		// initUI must run first because initData changes the visibility of views it finds;
		// bindEvent then attaches listeners to the same views.
		initUI();
		initData();
		bindEvent();
	}

	private void initData() {
		mDialog = BaseDialogs.alertProgress(this);
		// The API is created without an app id and registered right after; NewRes sends requests
		// through it.
		msgApi = WXAPIFactory.createWXAPI(this, null);
		msgApi.registerApp("WX_APP_ID_PLACEHOLDER");
		// A key missing from the extras yields false, 0 or null, so a caller that omits
		// "isFromList" and "isFromGM" gets the new-order flow.
		isFromList = getIntent().getExtras().getBoolean("isFromList");
		position = getIntent().getExtras().getInt("position");
		orderIdFromList = getIntent().getExtras().getString("orderId");
		isShow = getIntent().getExtras().getBoolean("isShow");
		isFromGM = getIntent().getExtras().getBoolean("isFromGM");
		type = getIntent().getExtras().getInt("type");
		userId = getIntent().getExtras().getString("userId");
		productId = getIntent().getExtras().getString("productId");
		// The lists are unchecked casts of the serialized extras; each keeps whatever element type
		// the sender put in.
		newmList = (List<NewMstoreAttare>) getIntent().getExtras()
				.getSerializable("newmList");
		conList = (List<ConfirmBean>) getIntent().getExtras().getSerializable(
				"conList");
		productCost = getIntent().getExtras().getString("productCost");
		totalClearingPrrice = getIntent().getExtras().getString(
				"totalClearingPrrice");
		allPrice = getIntent().getExtras().getString("allPrice");
		message = getIntent().getExtras().getString("message");
		pickupBranchId = getIntent().getExtras().getString("pickupBranchId");
		userTel = getIntent().getExtras().getString("userTel");
		invoice = getIntent().getExtras().getString("invoice");
		invoiceTitle = getIntent().getExtras().getString("invoiceTitle");
		invoiceContent = getIntent().getExtras().getString("invoiceContent");
		isCoupon = getIntent().getExtras().getString("isCoupon");
		couponId = getIntent().getExtras().getString("couponId");
		// Member card row rules: hidden when isShow; otherwise userRole "1" shows it only if
		// userId is non-empty, "2" hides it, and any other value shows it; view1 follows the row
		// except when isShow.
		if (isShow) {
			ll_ps_hyk.setVisibility(View.GONE);
		} else {
			if (SPUtils.getSharePreStr(myActivity, "userRole").equals("1")) {
				if (TextUtils.isEmpty(userId)) {
					ll_ps_hyk.setVisibility(View.GONE);
					view1.setVisibility(View.GONE);
				} else {
					ll_ps_hyk.setVisibility(View.VISIBLE);
					view1.setVisibility(View.VISIBLE);
				}
				
			} else if (SPUtils.getSharePreStr(myActivity, "userRole").equals(
					"2")) {
				ll_ps_hyk.setVisibility(View.GONE);
				view1.setVisibility(View.GONE);
			} else {
				ll_ps_hyk.setVisibility(View.VISIBLE);
				view1.setVisibility(View.VISIBLE);
			}
		}

		// 如果是来自于镜主支付的就显示结账方式
		if (isFromGM) {
			// The checkout row is shown only in the GM flow; cash (flag 4) and bank card (flag 5)
			// are always settled through doGMPay.
			ll_ps_getmoney.setVisibility(View.VISIBLE);
		} else {
			ll_ps_getmoney.setVisibility(View.GONE);
		}
	}

	@Override
	protected void initUI() {
		// Several views found here are fields declared lower down, next to orderIdFromList.
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_right = (TextView) findViewById(R.id.tv_right);
		ll_ps_zfb = (LinearLayout) findViewById(R.id.ll_ps_zfb);
		iv_ps_zfb = (ImageView) findViewById(R.id.iv_ps_zfb);
		ll_ps_wx = (LinearLayout) findViewById(R.id.ll_ps_wx);
		iv_ps_wx = (ImageView) findViewById(R.id.iv_ps_wx);
		ll_ps_hyk = (LinearLayout) findViewById(R.id.ll_ps_hyk);
		iv_ps_hyk = (ImageView) findViewById(R.id.iv_ps_hyk);
		ll_ps_getmoney = (LinearLayout) findViewById(R.id.ll_ps_getmoney);
		ll_ps_xj = (LinearLayout) findViewById(R.id.ll_ps_xj);
		iv_ps_xj = (ImageView) findViewById(R.id.iv_ps_xj);
		ll_ps_yhk = (LinearLayout) findViewById(R.id.ll_ps_yhk);
		iv_ps_yhk = (ImageView) findViewById(R.id.iv_ps_yhk);
		rl_pay_code = (RelativeLayout) findViewById(R.id.rl_pay_code);
		tv_pay_title = (TextView) findViewById(R.id.tv_pay_title);
		iv_pay_code = (ImageView) findViewById(R.id.iv_pay_code);
		iv_pay_delete = (ImageView) findViewById(R.id.iv_pay_delete);
		view1 = findViewById(R.id.view1);
		btn_back.setVisibility(View.VISIBLE);
		tv_title.setText("在线支付");
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setText("确定");
		// 二维码弹层拦截触摸事件
		rl_pay_code.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true consumes every touch that reaches the overlay while it is
				// visible.
				return true;
			}
		});
	}

	@Override
	protected void bindEvent() {
		btn_back.setOnClickListener(this);
		tv_right.setOnClickListener(this);
		ll_ps_zfb.setOnClickListener(this);
		ll_ps_wx.setOnClickListener(this);
		ll_ps_hyk.setOnClickListener(this);
		ll_ps_xj.setOnClickListener(this);
		ll_ps_yhk.setOnClickListener(this);
		// Tapping iv_pay_delete hides the QR overlay without calling the server.
		iv_pay_delete.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_back) {
			finish();
		} else if (v.getId() == R.id.tv_right) {
			// 点击确定可以调取对应的接口
			// 先判断是哪一种支付类型
			if (flag == 1) {
				// The progress dialog is shown before each request; that request's onFinished
				// dismisses it on success, error and cancel alike.
				mDialog.show();
				if (isFromList) {
					doPay();
				} else if (isFromGM) {
					doGMPay();
				} else {
					if (type == 2) {
						SPUtils.putSharePre(this, "billfromcar", true);
					}
					// The confirm-bill screen, if it still exists, is closed before the new order
					// is uploaded.
					if (MStoreConfirmBillUI.getInstance() != null) {
						MStoreConfirmBillUI.getInstance().finish();
					}
					UploadBill();
				}

			} else if (flag == 2) {
				// 判断用户手机是否支持微信支付
				if (isFromList) {
					// The WeChat install check applies only to the new-order flow; the list flow
					// goes straight to doPay and the GM flow to doGMPay, which draws a QR code.
					mDialog.show();
					doPay();
				} else if (isFromGM) {
					mDialog.show();
					doGMPay();
				} else {
					if (msgApi.isWXAppInstalled()
							&& msgApi.isWXAppSupportAPI()) {
						mDialog.show();
						if (type == 2) {
							SPUtils.putSharePre(this, "billfromcar", true);
						}
						if (MStoreConfirmBillUI.getInstance() != null) {
							MStoreConfirmBillUI.getInstance().finish();
						}
						UploadBill();
					} else {
						ToastUtils.showShort(this, "请安装最新版的微信客户端");
					}
				}
			} else if (flag == 3) {
				// 会员卡支付
				Intent intent = new Intent(this, MStoreMemberCardUI.class);
				// Member card payment is delegated to MStoreMemberCardUI with the order data
				// gathered here; no request is sent from this screen.
				Bundle bundle = new Bundle();
				bundle.putBoolean("isFromGM", isFromGM);
				bundle.putString("userId", userId);
				bundle.putBoolean("isShow", isShow);
				bundle.putString("allPrice", allPrice);
				bundle.putBoolean("isFromList", isFromList);
				bundle.putString("orderId", orderIdFromList);
				bundle.putInt("position", position);
				bundle.putString("allPrice", productCost);
				bundle.putString("productCost", productCost);
				bundle.putString("totalClearingPrrice", totalClearingPrrice);
				bundle.putInt("type", type);
				bundle.putSerializable("conList",
						(Serializable) conList);
				bundle.putString("message", message);
				bundle.putString("pickupBranchId", pickupBranchId);
				bundle.putString("userTel", userTel);
				// Invoice and coupon flags are normalised to "0" unless they are exactly "1"; the
				// title, content and coupon id are forwarded only with "1".
				if (!TextUtils.isEmpty(invoice) && invoice.equals("1")) {
					bundle.putString("invoice", "1");
					bundle.putString("invoiceTitle", invoiceTitle);
					bundle.putString("invoiceContent", invoiceContent);
				} else {
					bundle.putString("invoice", "0");
				}
				if (!TextUtils.isEmpty(isCoupon) && isCoupon.equals("1")) {
					bundle.putString("isCoupon", "1");
					bundle.putString("couponId", couponId);
				} else {
					bundle.putString("isCoupon", "0");
				}
				intent.putExtras(bundle);
				startActivity(intent);
				// Only the list flow closes this screen; otherwise it stays below the member card
				// screen.
				if (isFromList) {
					finish();
				}
			} else if (flag == 4) {
				mDialog.show();
				doGMPay();
			} else if (flag == 5) {
				mDialog.show();
				doGMPay();
			}
		} else if (v.getId() == R.id.ll_ps_zfb) {
			// Each row sets flag, resets all five check icons through setDefaultColor, then marks
			// its own icon, so only one icon looks selected.
			flag = 1;
			setDefaultColor();
			iv_ps_zfb.setImageResource(R.drawable.btn_choose_selected);
		} else if (v.getId() == R.id.ll_ps_wx) {
			flag = 2;
			setDefaultColor();
			iv_ps_wx.setImageResource(R.drawable.btn_choose_selected);
		} else if (v.getId() == R.id.ll_ps_hyk) {
			flag = 3;
			setDefaultColor();
			iv_ps_hyk.setImageResource(R.drawable.btn_choose_selected);
		} else if (v.getId() == R.id.ll_ps_xj) {
			flag = 4;
			setDefaultColor();
			iv_ps_xj.setImageResource(R.drawable.btn_choose_selected);
		} else if (v.getId() == R.id.ll_ps_yhk) {
			flag = 5;
			setDefaultColor();
			iv_ps_yhk.setImageResource(R.drawable.btn_choose_selected);
		} else if (v.getId() == R.id.iv_pay_delete) {
			rl_pay_code.setVisibility(View.GONE);
		}

	}

	/*
	 * 支付款
	 */
	private void doPay() {
		// Pays an order that already exists (orderIdFromList) by asking the server to move it to
		// target status "1"; the server's reply holds the payment parameters.
		String url = "http://api.store.example/shop//mall/changeOrderInfoStatus";
		RequestParams params = new RequestParams(url);
		params.addBodyParameter("userId",
				SPUtils.getSharePreStr(this, "userUsreid"));
		params.addBodyParameter("orderId", orderIdFromList);
		params.addBodyParameter("targetStatus", "1");
		// flag 1 sends payMethod "1" and flag 2 sends "0"; this path is reached only with flag 1
		// or 2.
		if (flag == 1) {
			params.addBodyParameter("payMethod", "1");
		} else if (flag == 2) {
			params.addBodyParameter("payMethod", "0");
		}
		params.addBodyParameter("totalPrice", productCost);
		params.addBodyParameter("remainingPrice", totalClearingPrrice);
		params.addBodyParameter("discount", "0.00");
		x.http().get(params, new CommonCallback<JSONObject>() {

			@Override
			public void onSuccess(JSONObject obt) {
				// Any status other than 200 falls through to the error toast below.
				if (obt.optInt("status") == 200) {
					// 成功
					if (flag == 1) {// 支付宝支付
						// data is a JSON string; a parse failure is only printed, so the user sees
						// no toast in that case.
						String data = obt.optString("data");
						JSONObject object;
						try {
							object = new JSONObject(data);
							final String payServiceMessage = object
									.optString("payServiceString");
							if (!TextUtils.isEmpty(payServiceMessage)) {
								// PayTask.pay blocks until the Alipay screen returns, so it runs
								// on a new thread and its result goes to mHandler.
								Runnable payRunnable = new Runnable() {
									@Override
									public void run() {
										PayTask alipay = new PayTask(
												MStorePayStyleUI.this);
										String result = alipay.pay(payServiceMessage);
										Message msg = new Message();
										msg.what = SDK_PAY_FLAG;
										msg.obj = result;
										mHandler.sendMessage(msg);
									}
								};
								Thread payThread = new Thread(payRunnable);
								payThread.start();
							} else {
								ToastUtils.showShort(MStorePayStyleUI.this,
										"支付失败，请重试");
							}
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
					} else if (flag == 2) {// 微信支付
						String data = obt.optString("data");
						JSONObject object;
						try {
							object = new JSONObject(data);
							String payServiceMessage = object
									.optString("payServiceString");
							JSONObject object2 = new JSONObject(
									payServiceMessage);
							// WeChat parameters reach NewRes only when the payload contains
							// "retcode"; otherwise the dialog is dismissed and nothing else
							// happens.
							if (object2 != null && object2.has("retcode")) {
								NewRes(object2);
							}
						} catch (JSONException e1) {
							e1.printStackTrace();
							ToastUtils.showShort(MStorePayStyleUI.this,
									"支付失败，请重试");
						}
					}
				} else {
					// The server message is shown when the "error" object has a non-empty
					// "errorMsg"; otherwise a generic failure toast appears.
					JSONObject error = obt.optJSONObject("error");
					String errorMsg = error == null ? null : error.optString(
							"errorMsg");
					if (!TextUtils.isEmpty(errorMsg)) {
						ToastUtils.showShort(MStorePayStyleUI.this, errorMsg);
					} else {
						ToastUtils.showShort(MStorePayStyleUI.this, "支付失败");
					}
				}
			}

			@Override
			public void onFinished() {
				// xUtils calls onFinished after onSuccess, onError or onCancelled, so the dialog
				// closes on every outcome.
				if ((mDialog != null) && mDialog.isShowing()) {
					mDialog.dismiss();
				}
			}

			@Override
			public void onError(Throwable throwable, boolean b) {
				ToastUtils.showShort(MStorePayStyleUI.this, "支付失败");
			}

			@Override
			public void onCancelled(CancelledException e) {

			}
		});
	}

	/*
	 * 恢复默认选择颜色
	 */
	public void setDefaultColor() {
		// Resets all five check icons, including ones whose rows may be hidden.
		iv_ps_zfb.setImageResource(R.drawable.btn_choose_normal);
		iv_ps_wx.setImageResource(R.drawable.btn_choose_normal);
		iv_ps_hyk.setImageResource(R.drawable.btn_choose_normal);
		iv_ps_xj.setImageResource(R.drawable.btn_choose_normal);
		iv_ps_yhk.setImageResource(R.drawable.btn_choose_normal);
	}

	/**
	 * Set from the extras or in initUI, then read by onClick, the network callbacks and onResume.
	 */
	private String orderIdFromList;
	private int position;
	private TextView tv_pay_title;
	private RelativeLayout rl_pay_code;
	private ImageView iv_pay_code;
	private ImageView iv_pay_delete;

	/*
	 * 来自于镜主
	 */
	private void doGMPay() {
		// Settles orderIdFromList for the GM flow; the user id is sent as "mirrorUserId" instead
		// of "userId".
		String url = "http://api.store.example/shop//checkout/checkoutForMirror";
		RequestParams params = new RequestParams(url);
		params.addBodyParameter("mirrorUserId",
				SPUtils.getSharePreStr(myActivity, "userUsreid"));
		params.addBodyParameter("orderId", orderIdFromList);
		// 结账方式（0:微信、1:支付宝、2:MPos 刷卡、3:POS刷卡、4:现金、5:网上银行、6:银行转账
		if (flag == 1) {
			params.addBodyParameter("payMethod", "1");
		} else if (flag == 2) {
			params.addBodyParameter("payMethod", "0");
		} else if (flag == 4) {
			params.addBodyParameter("payMethod", "6");
		} else if (flag == 5) {
			params.addBodyParameter("payMethod", "3");
		}
		params.addBodyParameter("totalPrice", productCost);
		params.addBodyParameter("remainingPrice", totalClearingPrrice);
		x.http().get(params, new CommonCallback<JSONObject>() {

			@Override
			public void onSuccess(JSONObject obt) {
				// flag is read again when the reply arrives, so the branch taken depends on the
				// method selected when the response comes back.
				if (flag == 2) {
					if (obt.optInt("status") == 200) {
						JSONObject data = obt.optJSONObject("data");
						int resultCode = data.optInt("resultCode");
						// resultCode 0 shows the QR code, a negative code shows a fixed status
						// message, and a positive code shows the server's resultMessage or a
						// fallback text.
						if (resultCode == 0) {
							// 表示成功
							String payServiceCode = data
									.optString("payServiceCode");
							try {
								JSONObject object = new JSONObject(
										payServiceCode);
								// The code_url from payServiceCode is drawn by
								// CodeUtils.createImage into the overlay; the overlay is hidden
								// again by the receiver or the delete icon.
								String code_url = object.optString("code_url");
								Bitmap bitmap = CodeUtils.createImage(code_url);
								rl_pay_code.setVisibility(View.VISIBLE);
								tv_pay_title.setText("请使用微信扫一扫进行支付");
								iv_pay_code.setImageBitmap(bitmap);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else if (resultCode < 0) {
							ToastUtils.showShort(MStorePayStyleUI.this, "订单状态不能进行结账");
						} else {
							String resultMessage = data
									.optString("resultMessage");
							if (TextUtils.isEmpty(resultMessage)) {
								resultMessage = "由于未知原因结账失败！";
							}
							ToastUtils.showShort(MStorePayStyleUI.this,
									resultMessage);
						}
					} else {
						// errorMsg stays null unless both "error" and its "errorMsg" exist, so an
						// empty or missing message falls back to the retry text.
						String errorMsg = null;
						if (obt.has("error")) {
							JSONObject error = obt.optJSONObject("error");
							if (error != null && error.has("errorMsg")) {
								errorMsg = error.optString("errorMsg");
							}
						}
						if (TextUtils.isEmpty(errorMsg)) {
							errorMsg = "支付失败，请重试";
						}
						ToastUtils.showShort(MStorePayStyleUI.this, errorMsg);
					}
				} else if (flag == 1) {
					// 支付宝结账暂未开放
					ToastUtils.showShort(MStorePayStyleUI.this, "功能建设中...");
				} else {
					// Cash and bank card: on status 200 the bill list broadcast is sent and the
					// screen closes, and on any other status it stays open for another method.
					if (obt.optInt("status") == 200) {
						// 成功
						Intent intent = new Intent(
								"com.evnenor.phone.bossbilllist");
						sendBroadcast(intent);
						finish();
					} else {
						JSONObject error = obt.optJSONObject("error");
						String errorMsg = error == null ? null : error.optString(
								"errorMsg");
						if (!TextUtils.isEmpty(errorMsg)) {
							ToastUtils.showShort(MStorePayStyleUI.this,
									errorMsg);
						} else {
							ToastUtils.showShort(MStorePayStyleUI.this,
									"支付失败,请换种方式继续支付");
						}
					}
				}
			}

			@Override
			public void onFinished() {
				if ((mDialog != null) && mDialog.isShowing()) {
					mDialog.dismiss();
				}
			}

			@Override
			public void onError(Throwable throwable, boolean b) {
				ToastUtils.showShort(MStorePayStyleUI.this, "支付失败");
			}

			@Override
			public void onCancelled(CancelledException e) {

			}
		});
	}

	/*
	 * 下单
	 */
	private void UploadBill() {
		String url;
		// isShow picks the endpoint and also decides whether "type" is sent and where the items
		// come from.
		if (isShow) {
			url = "http://api.store.example/shop//mall/addPurchaseOrderInfoForBoss";
		} else {
			url = "http://api.store.example/shop//mall/addProductInfoOrderForUser";
		}
		RequestParams params = new RequestParams(url);
		if (!isShow) {
			// 当这个不是我的商铺的进入时才有这个参数
			params.addBodyParameter("type", String.valueOf(type));
		}
		params.addBodyParameter("userId",
				SPUtils.getSharePreStr(this, "userUsreid"));
		if (isShow) {
			params.addBodyParameter("productId", productId);
			// Each key is added once per item, so the body carries parallel lists: with two items,
			// the second "productAmount" and the second "productPrice" both belong to
			// newmList.get(1). In this branch one productId covers all items.
			for (int i = 0; i < newmList.size(); i++) {
				params.addBodyParameter("attributeValueId",
						newmList.get(i).attributeValueId);// 颜色ID,我的店铺进入时有值
				params.addBodyParameter("productAmount",
						String.valueOf(newmList.get(i).count));
				params.addBodyParameter("productPrice",
						newmList.get(i).price);// 我的店铺进入时的商品价格
			}
		} else {
			// A null conList sends no product parameters at all; the request still goes out.
			if (conList != null) {
				for (int i = 0; i < conList.size(); i++) {
					params.addBodyParameter("productId",
							conList.get(i).getProductId());
					params.addBodyParameter("attributeValueId",
							String.valueOf(conList.get(i).getColorId()));// 颜色ID
					params.addBodyParameter("productAmount",
							String.valueOf(conList.get(i).getCount()));
					params.addBodyParameter("productPrice",
							conList.get(i).getPrice());// 商品价格
					params.addBodyParameter("productType",
							conList.get(i).productType);// 商品类型（1：实购；2：返利）
				}
			}
		}
		// 订单留言
		if (!TextUtils.isEmpty(message)) {
			params.addBodyParameter("message", message);
		}
		// pickupBranchId and userTel are added even when null or empty.
		params.addBodyParameter("pickupBranchId", pickupBranchId);// 自提门店ID
		// 支付方式(0:微信,1:支付宝,2:会员卡,3:现金,4:内部员工,5:隐形合作)
		if (flag == 1) {
			params.addBodyParameter("payMethod", "1");
		} else if (flag == 2) {
			params.addBodyParameter("payMethod", "0");
		}
		params.addBodyParameter("userTel", userTel);
		// An empty or null invoice sends no invoice fields; the coupon block below follows the
		// same rule.
		if (!TextUtils.isEmpty(invoice)) {
			if (invoice.equals("1")) {
				params.addBodyParameter("invoice", "1");// 发票(0:无，1：有)
				params.addBodyParameter("invoiceTitle", invoiceTitle);// 发票抬头
				params.addBodyParameter("invoiceContent", invoiceContent);// 发票内容
			} else {
				params.addBodyParameter("invoice", "0");// 发票(0:无，1：有)
			}
		}
		if (!TextUtils.isEmpty(isCoupon)) {
			if (isCoupon.equals("1")) {
				params.addBodyParameter("isCoupon", "1");// 优惠券(0:无，1：有)
				params.addBodyParameter("couponId", couponId);// 优惠券ID
			} else {
				params.addBodyParameter("isCoupon", "0");// 优惠券(0:无，1：有)
			}
		}
		x.http().get(params, new CommonCallback<JSONObject>() {

			@Override
			public void onSuccess(JSONObject obt) {
				if (obt.optInt("status") == 200) {
					// 成功
					if (flag == 1) {// 支付宝支付
						String data = obt.optString("data");
						JSONObject object;
						try {
							object = new JSONObject(data);
							// This endpoint returns the signed string under "payServiceMessage",
							// while doPay reads "payServiceString".
							final String payServiceMessage = object
									.optString("payServiceMessage");// 支付宝签名字符串
							// Stored before payment starts, so mHandler (Alipay) and onResume
							// (WeChat) can open the bill details for the new order.
							orderId = object.optString("orderId");// 订单ID
							if (!TextUtils.isEmpty(payServiceMessage)) {
								Runnable payRunnable = new Runnable() {
									@Override
									public void run() {
										PayTask alipay = new PayTask(
												MStorePayStyleUI.this);
										String result = alipay.pay(payServiceMessage);
										Message msg = new Message();
										msg.what = SDK_PAY_FLAG;
										msg.obj = result;
										mHandler.sendMessage(msg);
									}
								};
								Thread payThread = new Thread(payRunnable);
								payThread.start();
							} else {
								ToastUtils.showShort(MStorePayStyleUI.this,
										"支付失败，请重试");
							}
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
					} else if (flag == 2) {// 微信支付
						String data = obt.optString("data");
						JSONObject object;
						try {
							object = new JSONObject(data);
							String payServiceMessage = object
									.optString("payServiceMessage");
							orderId = object.optString("orderId");// 订单ID
							// If payServiceMessage is not valid JSON, the exception is only
							// printed and no toast is shown.
							JSONObject object2 = new JSONObject(
									payServiceMessage);
							if (object2 != null && object2.has("retcode")) {
								NewRes(object2);
							}
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
					}
				} else {
					// Same error extraction as doPay, with an order-submission fallback text.
					JSONObject error = obt.optJSONObject("error");
					String errorMsg = error == null ? null : error.optString(
							"errorMsg");
					if (!TextUtils.isEmpty(errorMsg)) {
						ToastUtils.showShort(MStorePayStyleUI.this, errorMsg);
					} else {
						ToastUtils.showShort(MStorePayStyleUI.this, "订单提交失败");
					}
				}

			}

			@Override
			public void onFinished() {
				if ((mDialog != null) && mDialog.isShowing()) {
					mDialog.dismiss();
				}
			}

			@Override
			public void onError(Throwable throwable, boolean b) {
				ToastUtils.showShort(MStorePayStyleUI.this, "订单提交失败");
			}

			@Override
			public void onCancelled(CancelledException e) {

			}
		});
	}

	protected void NewRes(JSONObject obj) {
		// Copies the server's lowercase keys into the PayReq fields one to one and hands the
		// request to the WeChat client. No result is returned here; onResume checks the
		// "IsPaySuccess" preference when this screen comes back.
		PayReq req = new PayReq();
		req.appId = obj.optString("appid");
		req.partnerId = obj.optString("partnerid");
		req.prepayId = obj.optString("prepayid");
		req.packageValue = obj.optString("package");
		req.nonceStr = obj.optString("noncestr");
		req.timeStamp = obj.optString("timestamp");
		req.sign = obj.optString("sign");
		msgApi.sendReq(req);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The receiver is registered again on every resume while the activity is alive.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.evnenor.mirror.designer.paySuccess");
		registerReceiver(receiver, filter);
		// The "IsPaySuccess" preference is read on every resume and reset to false in onDestroy.
		if (SPUtils.getSharePreBoolean(this, "IsPaySuccess", false)) {
			// 支付成功
			if (isFromList) {
				ToastUtils.showShort(this, "支付成功");
				// 返回到原来的界面
				Intent intent = new Intent();
				intent.putExtra("position", position);
				intent.putExtra("IsRefresh", true);
				setResult(RESULT_OK, intent);
				finish();
			} else {
				// On success outside the list flow, the app opens the bill list rather than the
				// details of orderId.
				Intent intent = new Intent(this, MStoreBillUI.class);
				startActivity(intent);
				finish();
			}
		} else {
			if (isFromList || isFromGM) {
			} else {
				// Coming back from the WeChat client with orderId set and no success flag, the
				// order flow opens the bill details and closes; the list and GM flows stay on this
				// screen.
				if (!TextUtils.isEmpty(orderId) && flag == 2) {
					Intent intent = new Intent(MStorePayStyleUI.this,
							MStoreBillDetailsUI.class);
					intent.putExtra("orderId", orderId);
					startActivity(intent);
					finish();
				}
			}
		}

	}

	@Override
	protected void onDestroy() {
		// Clears the success flag so the next instance of this screen does not act on an old
		// payment.
		SPUtils.putSharePre(this, "IsPaySuccess", false);
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		// Clears the static reference only if no newer instance has replaced it.
		if (myActivity == this) {
			myActivity = null;
		}
		super.onDestroy();

	}

}

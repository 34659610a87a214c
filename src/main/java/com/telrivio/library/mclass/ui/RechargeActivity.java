/*
 * Takes a recharge amount and a chosen payment channel, asks the server to create a recharge
 * order, then hands the returned order data to the WeChat or Alipay SDK. A tap on the next button
 * checks the amount, shows mDialog and calls Pay. The network callback in Pay sends the reply to
 * procressDataOfWC or procressDataOfZFB, depending on the channel. The Alipay path runs PayTask on
 * a worker thread and posts its raw result back to mHandler on the main thread. The field flag
 * holds the selected channel (1 WeChat, 2 Alipay) and is shared by the click handler and the
 * request parameters.
 */
package com.telrivio.library.mclass.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.example.customer_jxlibrary.R;
import com.telrivio.library.activity.BaseActivity;
import com.telrivio.library.mclass.bean.PayResult;
import com.telrivio.library.mclass.utils.EditInputFilter;
import com.telrivio.library.utils.BaseDialogs;
import com.telrivio.library.utils.NetUtils;
import com.telrivio.library.utils.SPUtils;
import com.telrivio.library.utils.ToastUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 充值页面
 */
public class RechargeActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * WeChat API handle, created and registered in onCreate; onClick uses it to check for an
	 * installed client and NewRes sends payment requests through it.
	 */
	private IWXAPI msgApi;
	// 顶部返回
	private ImageButton btn_back;
	private TextView tv_title;
	private EditText et_recharge_jine; // 金额

	private LinearLayout ll_recharge_weixin; // 微信支付部分
	private ImageView iv_recharge_weixin;
	private LinearLayout ll_recharge_zhifubao; // 支付宝支付部分
	private ImageView iv_recharge_zhifubao;
	private ImageView iv_recharge_next; // 下一步

	private static final int SDK_PAY_FLAG = 1;
	/**
	 * Starts at 1, so the WeChat branch is taken until the Alipay row is tapped; the two channel
	 * rows switch it between 1 and 2 and repaint the check images.
	 */
	private int flag = 1; // 标识选中的支付方式
	private Dialog mDialog;

	/**
	 * Receives the Alipay result string posted from the pay thread, so the toast and finish run on
	 * the main thread; only messages whose what equals SDK_PAY_FLAG are handled.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG:
				PayResult payResult = new PayResult((String) msg.obj);
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					ToastUtils.showShort(getApplicationContext(), "支付成功");
					finish();
				} else {
					// Any status other than "9000" and "8000" is reported as a failure, and only
					// the "9000" case closes the screen.
					if (TextUtils.equals(resultStatus, "8000")) {
						ToastUtils.showShort(getApplicationContext(), "支付结果确认中");
					} else {
						ToastUtils.showShort(getApplicationContext(), "支付失败");
					}
				}
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mclass_rechargeui);
		// Must run before any click can reach Pay or NewRes, since both depend on msgApi.
		msgApi = WXAPIFactory.createWXAPI(this, null);
		msgApi.registerApp("YOUR_WECHAT_APP_ID");
		initUI();
		bindEvent();
	}

	@Override
	protected void initUI() {
		mDialog = BaseDialogs.alertProgress(this);
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_back.setVisibility(View.VISIBLE);
		tv_title.setText("充值");
		et_recharge_jine = (EditText) findViewById(R.id.et_recharge_jine);
		// Every character typed into the amount field passes through EditInputFilter.
		InputFilter[] filters = { new EditInputFilter() };
		et_recharge_jine.setFilters(filters);
		ll_recharge_weixin = (LinearLayout) findViewById(R.id.ll_recharge_weixin);
		iv_recharge_weixin = (ImageView) findViewById(R.id.iv_recharge_weixin);
		ll_recharge_zhifubao = (LinearLayout) findViewById(R.id.ll_recharge_zhifubao);
		iv_recharge_zhifubao = (ImageView) findViewById(R.id.iv_recharge_zhifubao);
		iv_recharge_next = (ImageView) findViewById(R.id.iv_recharge_next);
	}

	@Override
	protected void bindEvent() {
		btn_back.setOnClickListener(this);
		ll_recharge_weixin.setOnClickListener(this);
		ll_recharge_zhifubao.setOnClickListener(this);
		iv_recharge_next.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_back) { // 顶部返回
			finish();
		} else if (v.getId() == R.id.ll_recharge_weixin) { // 选择微信
			// Acts only when switching from the other channel, so tapping the already selected row
			// again changes nothing.
			if (flag == 2) {
				flag = 1;
				iv_recharge_weixin.setImageResource(R.drawable.btn_choose_selected);
				iv_recharge_zhifubao.setImageResource(R.drawable.btn_choose_normal);
			}
		} else if (v.getId() == R.id.ll_recharge_zhifubao) { // 选择支付宝
			if (flag == 1) {
				flag = 2;
				iv_recharge_weixin.setImageResource(R.drawable.btn_choose_normal);
				iv_recharge_zhifubao.setImageResource(R.drawable.btn_choose_selected);
			}
		} else if (v.getId() == R.id.iv_recharge_next) { // 充值
			// Trimmed so an amount of only spaces counts as empty; no other numeric check is done
			// here.
			String content = et_recharge_jine.getText().toString().trim();
			if (TextUtils.isEmpty(content)) {
				ToastUtils.showShort(this, "请输入充值金额");
			} else {
				if (flag == 1) {
					// WeChat needs a client that is both installed and supports the API; otherwise
					// no request is sent and the dialog is never shown.
					if (msgApi.isWXAppInstalled() && msgApi.isWXAppSupportAPI()) {
						mDialog.show();
						Pay(1, content);
					} else {
						ToastUtils.showShort(this, "请安装最新版的微信客户端");
					}
				} else if (flag == 2) {
					mDialog.show();
					Pay(2, content);
				} else {
					ToastUtils.showShort(this, "请选择支付方式");
				}
			}
		}
	}

	/**
	 * The flag parameter shadows the field, so the callback below dispatches on the channel
	 * captured when the request was made, not on any later selection. Example: Pay(2, "50") sends
	 * money=50 and rechargeType=2, and the reply later goes to procressDataOfZFB.
	 */
	private void Pay(int flag, String contentId) {
		if (NetUtils.hasNetwork(getApplicationContext())) {
			String url = "https://api.shop.example/evnenor//wallet/addRechagreInfo";

			RequestParams params = new RequestParams(url);
			params.addBodyParameter("userId",
					SPUtils.getSharePreStr(this, "userUsreid"));
			params.addBodyParameter("money", contentId);
			params.addBodyParameter("rechargeType", String.valueOf(flag));
			x.http().get(params, new Callback.CommonCallback<String>() {
				@Override
				public void onCancelled(Callback.CancelledException arg0) {

				}

				@Override
				public void onError(Throwable arg0, boolean arg1) {
					ToastUtils.showShort(RechargeActivity.this, "购买失败");
				}

				@Override
				public void onFinished() {
					// onFinished runs after both success and error, so the progress dialog is
					// closed either way.
					if (mDialog != null && mDialog.isShowing()) {
						mDialog.dismiss();
					}
				}

				@Override
				public void onSuccess(String arg0) {
					LogUtil.i(arg0);
					if (flag == 2) {
						procressDataOfZFB(arg0);
					} else if (flag == 1) {
						procressDataOfWC(arg0);
					}
				}
			});
		} else if (mDialog != null && mDialog.isShowing()) {
			// 无网络时不会发起请求，关闭进度框
			mDialog.dismiss();
		}
	}

	/**
	 * Expects data to be a JSON string that itself encodes the WeChat order fields; a status-200
	 * reply whose inner object lacks retcode is ignored without any message.
	 */
	protected void procressDataOfWC(String result) {
		try {
			JSONObject object = new JSONObject(result);
			if (object.optInt("status") == 200) {
				String data = object.optString("data");
				JSONObject obj = new JSONObject(data);
				if (obj != null && obj.has("retcode")) {
					NewRes(obj);
				}
			} else {
				ToastUtils.showShort(this, "获取订单数据失败");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	private void NewRes(JSONObject obj) {
		// Copies the server's fields one to one into the SDK request; a missing field becomes an
		// empty string through optString.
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

	protected void procressDataOfZFB(String result) {
		try {
			JSONObject object = new JSONObject(result);
			// A status other than 200 is ignored with no toast, unlike in procressDataOfWC.
			if (object.optInt("status") == 200) {
				final String data = object.optString("data");
				if (!TextUtils.isEmpty(data)) {
					Runnable payRunnable = new Runnable() {
						@Override
						public void run() {
							// 构造PayTask 对象
							PayTask alipay = new PayTask(RechargeActivity.this);
							// 调用支付接口
							String result = alipay.pay(data);
							Message msg = new Message();
							msg.what = SDK_PAY_FLAG;
							msg.obj = result;
							mHandler.sendMessage(msg);
						}
					};
					// 必须异步调用
					Thread payThread = new Thread(payRunnable);
					// The pay call runs on this new thread, as the comment above requires; its
					// result reaches the user only through mHandler.
					payThread.start();
				} else {
					ToastUtils.showShort(this, "支付失败，请重试");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Closes the screen on return if IsPaySuccess was stored as true; onDestroy resets it to
		// false, so the next opening starts from false.
		boolean isSuccess = SPUtils.getSharePreBoolean(this, "IsPaySuccess", false);
		if (isSuccess) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		SPUtils.putSharePre(this, "IsPaySuccess", false);
		super.onDestroy();
	}

}

/*
 * Shows one order passed in as a BossBillBean and confirms its collection once the user enters a
 * six-character pickup code. onCreate registers the instance for getInstance, then runs initUI,
 * initData and bindEvent in that order, since bindEvent fills the order fields from the bean that
 * initData reads. Confirming checks the code locally and sends it with the order id to the server;
 * a successful reply sets RESULT_OK and closes the screen.
 */
package com.telrivio.library.mstore.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.customer_jxlibrary.R;
import com.telrivio.library.activity.BaseActivity;
import com.telrivio.library.mstore.bean.BossBillBean;
import com.telrivio.library.utils.BaseDialogs;
import com.telrivio.library.utils.ToastUtils;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 在线支付
 * 
 */
public class MStoreGetMoneyUI extends BaseActivity implements View.OnClickListener {

	/**
	 * Holds the most recently created instance for getInstance; onDestroy clears it only if it
	 * still points at this one, so destroying an older screen does not unset a newer one.
	 */
	private static MStoreGetMoneyUI myActivity;

	private ImageButton btn_back;
	private TextView tv_title;
	private TextView tv_getmoney_state, tv_getmoney_buyer, tv_getmoney_ordernum, tv_getmoney_ordertime;

	private EditText et_getmoney;
	private ImageView iv_getmoney_ok;

	private BossBillBean bean;
	/**
	 * String.matches needs the whole input to match, so this accepts exactly six ASCII letters or
	 * digits: "ab12CD" passes, while "ab12C", "ab12CD7" and "ab-12C" fail.
	 */
	private String pickCodeMatch = "^[A-Za-z0-9]{6}";

	public static MStoreGetMoneyUI getInstance() {
		return myActivity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mstore_getmoneyui);
		myActivity = this;
		initUI();
		initData();
		bindEvent();
	}

	@Override
	protected void onDestroy() {
		if (myActivity == this) {
			myActivity = null;
		}
		super.onDestroy();
	}

	private void initData() {
		// Reads the "bean" extra, so the activity must be started with an extras bundle that
		// carries it.
		bean = (BossBillBean) getIntent().getExtras().getSerializable("bean");
	}

	@Override
	protected void initUI() {
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		tv_title = (TextView) findViewById(R.id.tv_title);

		btn_back.setVisibility(View.VISIBLE);
		tv_title.setText("在线支付收银");

		tv_getmoney_state = (TextView) findViewById(R.id.tv_getmoney_state);
		tv_getmoney_buyer = (TextView) findViewById(R.id.tv_getmoney_buyer);
		tv_getmoney_ordernum = (TextView) findViewById(R.id.tv_getmoney_ordernum);
		tv_getmoney_ordertime = (TextView) findViewById(R.id.tv_getmoney_ordertime);
		et_getmoney = (EditText) findViewById(R.id.et_getmoney);
		iv_getmoney_ok = (ImageView) findViewById(R.id.iv_getmoney_ok);
	}

	@Override
	protected void bindEvent() {
		btn_back.setOnClickListener(this);
		iv_getmoney_ok.setOnClickListener(this);

		if (bean != null) {
			int status = bean.getStatus();
			// Maps order status codes 0 to 6 to their labels; any other code shows the
			// invalid-status text.
			switch (status) {
			case 0:
				tv_getmoney_state.setText("待付款");
				break;
			case 1:
				tv_getmoney_state.setText("已付款");
				break;
			case 2:
				tv_getmoney_state.setText("待处理");
				break;
			case 3:
				tv_getmoney_state.setText("已取消");
				break;
			case 4:
				tv_getmoney_state.setText("退款中");
				break;
			case 5:
				tv_getmoney_state.setText("已退款");
				break;
			case 6:
				tv_getmoney_state.setText("已完成");
				break;
			default:
				tv_getmoney_state.setText("状态无效");
				break;
			}
			tv_getmoney_buyer.setText(bean.getUserIdName());
			tv_getmoney_ordernum.setText(bean.getOrderId());
			tv_getmoney_ordertime.setText(bean.getOrderDate());
		}

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_back) {
			finish();
		} else if (v.getId() == R.id.iv_getmoney_ok) {
			// The code is trimmed before checking, so surrounding spaces are ignored; an empty
			// code and a malformed code get different messages.
			String pickupId = et_getmoney.getText().toString().trim();
			if (TextUtils.isEmpty(pickupId)) {
				ToastUtils.showShort(MStoreGetMoneyUI.this, "请输入取货码");
			} else if (!pickupId.matches(pickCodeMatch)) {
				ToastUtils.showShort(MStoreGetMoneyUI.this, "您输入的取货码不符合规范");
			} else {
				doCommit(bean.getOrderId(), pickupId);
			}
		}

	}

	private void doCommit(String orderid, String pickupId) {
		// The progress dialog is dismissed in onFinished, which runs after success and error
		// alike.
		final Dialog dialog = BaseDialogs.alertProgress(this);
		dialog.show();

		String url = "https://api.shop.example/evnenor//mall/getOrderDetailForUser";
		RequestParams params = new RequestParams(url);
		params.addBodyParameter("orderId", orderid);
		params.addBodyParameter("pickupCode", pickupId);
		params.addBodyParameter("type", "1");

		x.http().get(params, new Callback.CommonCallback<JSONObject>() {

			@Override
			public void onCancelled(Callback.CancelledException arg0) {

			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				ToastUtils.showShort(MStoreGetMoneyUI.this, "获取数据失败");
			}

			@Override
			public void onFinished() {
				dialog.dismiss();
			}

			@Override
			public void onSuccess(JSONObject obt) {
				int status = obt.optInt("status");
				if (status == 200) {
					ToastUtils.showShort(MStoreGetMoneyUI.this, "收银成功");
					setResult(RESULT_OK);
					finish();
				} else {
					// Shows error.errorMsg from the reply when it is present and non-empty,
					// otherwise the generic failure message.
					String errorMsg = obt.optJSONObject("error") != null ? obt.optJSONObject("error").optString("errorMsg") : "";
					if (!TextUtils.isEmpty(errorMsg)) {
						ToastUtils.showShort(MStoreGetMoneyUI.this, errorMsg);
					} else {
						ToastUtils.showShort(MStoreGetMoneyUI.this, "获取数据失败");
					}
				}
			}
		});
	}
}

/*
 * Shows one service appointment as an order that can be checked out, loads it from the server by
 * the appointmentId extra, and lets the user pay it, cancel it or record a colour number for it.
 * onCreate binds the views, reads the extras and calls bindEvent, which starts getData.
 * procressData then fills the views and works out the amount due. Tapping a payment row sets flag,
 * and the confirm button branches on flag to either doPay or the member-card screen. serviceList,
 * userId and the coupon and balance amounts are kept in fields so that the payment request can
 * reuse them. A receiver registered in onResume hides the QR layer and reloads the order when its
 * action arrives.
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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.customer_jxlibrary.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.StringBody;
import com.telrivio.library.activity.BaseActivity;
import com.telrivio.library.member.bean.ServiceListItem;
import com.telrivio.library.mstore.adapter.BossShouYinItemAdapter;
import com.telrivio.library.mstore.bean.BossPayListItem;
import com.telrivio.library.mstore.bean.BossShouYinBean;
import com.telrivio.library.utils.Arith;
import com.telrivio.library.utils.BaseDialogs;
import com.telrivio.library.utils.CodeUtils;
import com.telrivio.library.utils.FastJsonTools;
import com.telrivio.library.utils.NetUtils;
import com.telrivio.library.utils.SPUtils;
import com.telrivio.library.utils.ToastUtils;
import com.telrivio.library.view.MyListView;
import com.telrivio.library.view.NetMessageView;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class BossFuWuDetailsUI extends BaseActivity implements View.OnClickListener {

	/**
	 * Holds the most recently created instance, set in onCreate and returned by getInstance;
	 * doPay's response handler also shows some toasts on it.
	 */
	private static BossFuWuDetailsUI myActivity;
	private ImageButton btn_back;
	private TextView tv_title;
	private ImageView iv_boss_item_gm;
	private TextView tv_pay_wx;
	private TextView tv_pay_zfb;
	private TextView tv_pay_xj;
	private TextView tv_pay_sk;
	private TextView tv_pay_hyk;
	private LinearLayout ll_boss_fwdetails_wx;
	private LinearLayout ll_boss_fwdetails_zfb;
	private LinearLayout ll_boss_fwdetails_xj;
	private LinearLayout ll_boss_fwdetails_hyk;
	private LinearLayout ll_boss_fwdetails_sk;
	private TextView tv_boss_item_gm_name;
	private TextView tv_boss_item_gm_dingdanhao;
	private MyListView mlv_boss_item_gm;
	private TextView tv_boss_item_price;
	private TextView tv_boss_fwdetails_totalprice;
	private RelativeLayout rl_fuwudetails_code;
	private TextView tv_fuwudetails_title;
	private ImageView iv_fuwudetails_code;
	private ImageView iv_fuwudetails_delete;
	private ImageView iv_boss_fwdetails_okpay;
	private ScrollView scrollview_boss_fuwudetails;
	private View boss_progress;
	private ImageView progress_image;
	private LinearLayout ll_boss_fwdetails_pay;
	private TextView tv_boss_fuwudetails_paystyle;
	private LinearLayout ll_boss_fuwudetails_paystyle;

	private Dialog mDialog;
	/**
	 * True when opened with the isFromScan extra; procressData then locks payment to the member
	 * card (flag 4) and onClick passes scan data on to BossMemberCardUI.
	 */
	private boolean isFromScan;
	private String appointmentId;
	private NetMessageView view_boss_netmessage;
	private TextView tv_pay_title;

	private List<ServiceListItem> serviceList;
	private String userId;
	/**
	 * When true, procressData hides the colour-number row whatever the server sent.
	 */
	private boolean isDaiShouYin;
	private String mirrorUserId;
	private LinearLayout ll_boss_fuwudetails_sehao;
	private TextView tv_boss_fuwudetails_sehao;
	private EditText et_boss_fuwudetails_sehao;
	private LinearLayout ll_boss_fuwudetails_edit_sehao;
	private ImageView iv_boss_fuwudetails_sehao;
	private TextView tv_boss_fwdetails_ps;

	/**
	 * List position received from the caller; it is handed back in the result when the order is
	 * cancelled, so the caller knows which row changed.
	 */
	private int position;
	private int flag = 4;// 支付类型标识 0：微信 2：现金 3：刷卡 4：会员卡
	private String totalPrice = "";
	/**
	 * Balance amount, filled only when the loaded order has isBalance == 1; it is subtracted in
	 * the amount-due calculation.
	 */
	private String yuePrice = "";
	/**
	 * Coupon amount, filled only when the loaded order has isCoupon == 1; like yuePrice, it
	 * reduces the amount due.
	 */
	private String youhuiquanPrice = "";
	/**
	 * Guards registerReceiver so that repeated onResume calls register the receiver only once.
	 */
	private boolean isReceiverRegistered = false;

	/**
	 * On its action, closes the QR-code layer, sends the refresh broadcast that a successful
	 * non-QR payment also sends, and reloads the order so the screen shows its new status.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			rl_fuwudetails_code.setVisibility(View.GONE);
			Intent mIntent = new Intent("com.evnenor.phone.boss.shouyin");
			sendBroadcast(mIntent);
			showLoading(boss_progress, progress_image);
			getData();
		}
	};

	public static BossFuWuDetailsUI getInstance() {
		return myActivity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.boss_fuwudetailsui);
		// Set before initUI, so getInstance returns this activity as soon as creation starts.
		myActivity = this;
		// Order matters: initData colours views that initUI must already have found, and bindEvent
		// calls getData, which needs the appointmentId read in initData.
		initUI();
		initData();
		bindEvent();
	}

	private void initData() {
		// A single progress dialog, shown before the pay and colour-number requests and dismissed
		// in their callbacks.
		mDialog = BaseDialogs.alertProgress(this);
		isFromScan = getIntent().getBooleanExtra("isFromScan", false);
		appointmentId = getIntent().getStringExtra("appointmentId");
		isDaiShouYin = getIntent().getBooleanExtra("isDaiShouYin", false);
		mirrorUserId = getIntent().getStringExtra("mirrorUserId");
		position = getIntent().getIntExtra("position", 0);

		tv_boss_item_gm_name
				.setTextColor(getResources().getColor(R.color.confirm_mormal));
		tv_boss_item_price.setTextColor(getResources().getColor(
				R.color.title_text));

	}

	@Override
	protected void initUI() {
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_back.setVisibility(View.VISIBLE);
		tv_title.setText("订单详情");

		tv_boss_item_gm_name = (TextView) findViewById(R.id.tv_boss_item_gm_name);
		tv_boss_item_gm_dingdanhao = (TextView) findViewById(R.id.tv_boss_item_gm_dingdanhao);
		mlv_boss_item_gm = (MyListView) findViewById(R.id.mlv_boss_item_gm);
		tv_boss_item_price = (TextView) findViewById(R.id.tv_boss_item_price);
		iv_boss_item_gm = (ImageView) findViewById(R.id.iv_boss_item_gm);
		tv_pay_title = (TextView) findViewById(R.id.tv_pay_title);
		iv_boss_item_gm.setImageResource(R.drawable.btn_billdetails_bill_cancel);

		ll_boss_fwdetails_wx = (LinearLayout) findViewById(R.id.ll_boss_fwdetails_wx);
		ll_boss_fwdetails_zfb = (LinearLayout) findViewById(R.id.ll_boss_fwdetails_zfb);
		ll_boss_fwdetails_xj = (LinearLayout) findViewById(R.id.ll_boss_fwdetails_xj);
		ll_boss_fwdetails_hyk = (LinearLayout) findViewById(R.id.ll_boss_fwdetails_hyk);
		ll_boss_fwdetails_sk = (LinearLayout) findViewById(R.id.ll_boss_fwdetails_sk);
		rl_fuwudetails_code = (RelativeLayout) findViewById(R.id.rl_fuwudetails_code);
		tv_fuwudetails_title = (TextView) findViewById(R.id.tv_fuwudetails_title);
		iv_fuwudetails_code = (ImageView) findViewById(R.id.iv_fuwudetails_code);
		iv_fuwudetails_delete = (ImageView) findViewById(R.id.iv_fuwudetails_delete);
		tv_pay_wx = (TextView) findViewById(R.id.tv_pay_wx);
		tv_pay_zfb = (TextView) findViewById(R.id.tv_pay_zfb);
		tv_pay_xj = (TextView) findViewById(R.id.tv_pay_xj);
		tv_pay_sk = (TextView) findViewById(R.id.tv_pay_sk);
		tv_pay_hyk = (TextView) findViewById(R.id.tv_pay_hyk);
		scrollview_boss_fuwudetails = (ScrollView) findViewById(R.id.scrollview_boss_fuwudetails);
		ll_boss_fwdetails_pay = (LinearLayout) findViewById(R.id.ll_boss_fwdetails_pay);
		boss_progress = this.findViewById(R.id.boss_progress);
		progress_image = (ImageView) this.findViewById(R.id.progress_image);
		view_boss_netmessage = (NetMessageView) findViewById(R.id.view_boss_netmessage);
		tv_boss_fuwudetails_paystyle = (TextView) findViewById(R.id.tv_boss_fuwudetails_paystyle);
		ll_boss_fuwudetails_paystyle = (LinearLayout) findViewById(R.id.ll_boss_fuwudetails_paystyle);
		tv_boss_fwdetails_totalprice = (TextView) findViewById(R.id.tv_boss_fwdetails_totalprice);
		iv_boss_fwdetails_okpay = (ImageView) findViewById(R.id.iv_boss_fwdetails_okpay);
		ll_boss_fuwudetails_sehao = (LinearLayout) findViewById(R.id.ll_boss_fuwudetails_sehao);
		tv_boss_fuwudetails_sehao = (TextView) findViewById(R.id.tv_boss_fuwudetails_sehao);
		et_boss_fuwudetails_sehao = (EditText) findViewById(R.id.et_boss_fuwudetails_sehao);
		ll_boss_fuwudetails_edit_sehao = (LinearLayout) findViewById(R.id.ll_boss_fuwudetails_edit_sehao);
		iv_boss_fuwudetails_sehao = (ImageView) findViewById(R.id.iv_boss_fuwudetails_sehao);
		tv_boss_fwdetails_ps = (TextView) findViewById(R.id.tv_boss_fwdetails_ps);

		// The retry action on the error view runs the same load as the first open.
		view_boss_netmessage
				.setOnRefreshDealListener(new NetMessageView.OnRefreshDealListener() {

					@Override
					public void onRefreshDeal() {
						showLoading(boss_progress, progress_image);
						getData();
					}
				});

		// 二维码层拦截触摸，避免点击穿透到下层
		rl_fuwudetails_code.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

	}

	@Override
	protected void bindEvent() {
		btn_back.setOnClickListener(this);
		ll_boss_fwdetails_wx.setOnClickListener(this);
		ll_boss_fwdetails_zfb.setOnClickListener(this);
		ll_boss_fwdetails_xj.setOnClickListener(this);
		ll_boss_fwdetails_hyk.setOnClickListener(this);
		ll_boss_fwdetails_sk.setOnClickListener(this);
		iv_boss_item_gm.setOnClickListener(this);
		iv_boss_fuwudetails_sehao.setOnClickListener(this);
		iv_boss_fwdetails_okpay.setOnClickListener(this);
		iv_fuwudetails_delete.setOnClickListener(this);
		// The first data load starts here, once every listener is bound, so the views are ready
		// when the response arrives.
		showLoading(boss_progress, progress_image);
		getData();
	}

	/**
	 * Fetches the appointment and passes the parsed bean to procressData; a non-200 status, a
	 * request error or no network replaces the content and pay bar with the error view, whose
	 * retry calls this method again.
	 */
	private void getData() {
		if (NetUtils.hasNetwork(this)) {
			String url = "https://api.shop.example/api//checkout/getAppointmentInfo";
			RequestParams params = new RequestParams(url);
			params.addBodyParameter("appointmentId", appointmentId);
			x.http().get(params, new CommonCallback<JSONObject>() {

				@Override
				public void onCancelled(CancelledException arg0) {

				}

				@Override
				public void onError(Throwable arg0, boolean arg1) {
					// On error, the content and pay bar are hidden so that only the error view
					// remains.
					scrollview_boss_fuwudetails.setVisibility(View.GONE);
					ll_boss_fwdetails_pay.setVisibility(View.GONE);
					view_boss_netmessage.setVisibility(View.VISIBLE);
					view_boss_netmessage.showNetError("获取数据失败");
				}

				@Override
				public void onFinished() {
					// Hides the loading indicator once the request ends, after success or error.
					hideLoading(boss_progress, progress_image);
				}

				@Override
				public void onSuccess(JSONObject obt) {
					if (obt.optInt("status") == 200) {
						BossFuWuDetailsUI.this.scrollview_boss_fuwudetails
								.setVisibility(View.VISIBLE);
						String data = obt.optString("data");
						BossShouYinBean bean = FastJsonTools.getBean(data,
								BossShouYinBean.class);
						// A data field that does not parse to a bean leaves the screen as it is,
						// with the content shown but not filled.
						if (bean != null) {
							procressData(bean);
						}
					} else {
						BossFuWuDetailsUI.this.scrollview_boss_fuwudetails
								.setVisibility(View.GONE);
						ll_boss_fwdetails_pay.setVisibility(View.GONE);
						view_boss_netmessage.setVisibility(View.VISIBLE);
						view_boss_netmessage.showNetError("获取数据失败");
					}
				}
			});
		} else {
			// No request is made here, so no callback will hide the loader; it is hidden directly.
			hideLoading(boss_progress, progress_image);
			scrollview_boss_fuwudetails.setVisibility(View.GONE);
			ll_boss_fwdetails_pay.setVisibility(View.GONE);
			view_boss_netmessage.setVisibility(View.VISIBLE);
			view_boss_netmessage.showNetError();
		}
	}

	/**
	 * Fills every view from the loaded order; status 3 shows the paid layout and any other status
	 * shows the payment options and the cancel button.
	 */
	protected void procressData(BossShouYinBean bean) {
		userId = bean.getUserId();
		String userName = bean.getUserName();
		int status = bean.getStatus();
		// Status 3 shows the amount actually paid and hides the pay-style chooser, the confirm
		// button and the cancel button; the colour-number block further down may still change the
		// row shown here.
		if (status == 3) {
			ll_boss_fwdetails_pay.setVisibility(View.VISIBLE);
			iv_boss_item_gm.setVisibility(View.GONE);
			ll_boss_fuwudetails_paystyle.setVisibility(View.GONE);
			iv_boss_fwdetails_okpay.setVisibility(View.GONE);
			tv_boss_fuwudetails_paystyle.setVisibility(View.GONE);
			tv_boss_fwdetails_ps.setVisibility(View.VISIBLE);
			ll_boss_fuwudetails_sehao.setVisibility(View.VISIBLE);
			tv_pay_title.setText("实付：");

		} else {
			tv_boss_fuwudetails_paystyle.setVisibility(View.VISIBLE);
			ll_boss_fwdetails_pay.setVisibility(View.VISIBLE);
			iv_boss_item_gm.setVisibility(View.VISIBLE);
			ll_boss_fuwudetails_paystyle.setVisibility(View.VISIBLE);
			ll_boss_fuwudetails_sehao.setVisibility(View.GONE);
			tv_boss_fwdetails_ps.setVisibility(View.INVISIBLE);
			tv_pay_title.setText("需付款：");
		}
		// The name shown falls back from the member name to the member userId, and then to the
		// designer name.
		if (!TextUtils.isEmpty(userName)) {
			tv_boss_item_gm_name.setText("会员：" + userName);
		} else if (!TextUtils.isEmpty(bean.getUserId())) {
			tv_boss_item_gm_name.setText("会员：" + bean.getUserId());
		} else {
			tv_boss_item_gm_name.setText("造型师：" + bean.getDesignerName());
		}
		tv_boss_item_gm_dingdanhao.setText("订单编号：" + bean.getAppointmentId());

		int isCoupon = bean.getIsCoupon();
		// The coupon and balance amounts are only overwritten when their flag is 1, so a reload
		// where the flag is not 1 keeps the earlier value.
		if (isCoupon == 1) {
			youhuiquanPrice = bean.getBanknote();
		}
		int isBalance = bean.getIsBalance();
		if (isBalance == 1) {
			yuePrice = bean.getBalanceNumber();
		}
		serviceList = bean.getServiceList();
		if (serviceList != null && serviceList.size() > 0) {
			mlv_boss_item_gm.setAdapter(new BossShouYinItemAdapter(this,
					serviceList, true));
			// Both totals add up every service line, for example project prices 60 and 40 give
			// projectPrice 100.
			double projectPrice = 0.0;
			double realIncome = 0.0;

			for (int i = 0; i < serviceList.size(); i++) {
				projectPrice += Arith.stringToDouble(serviceList.get(i)
						.getProjectPrice());
				realIncome += Arith.stringToDouble(serviceList.get(i)
						.getRealIncome());
			}
			if (status == 3) {
				tv_boss_fwdetails_totalprice.setText("￥" + realIncome);
			} else {
				// Amount due equals project price minus coupon, balance and income already
				// received. Example: 100 - 20 - 30 - 10 = 40, which is rounded to 2 places. When
				// the coupon alone is 120 the result is negative and the view shows "￥0.00".
				double leftPrice = projectPrice
						- Arith.stringToDouble(youhuiquanPrice)
						- Arith.stringToDouble(yuePrice) - realIncome;
				if (leftPrice < 0) {
					tv_boss_fwdetails_totalprice.setText("￥0.00");
				} else {
					tv_boss_fwdetails_totalprice.setText("￥"
							+ Arith.round(leftPrice, 2));
				}
			}

			// The balance label is set after the coupon label, so it wins when both exceed the
			// project price; the payList switch below overrides both of them.
			if (Arith.stringToDouble(youhuiquanPrice) > projectPrice) {
				tv_boss_fwdetails_ps.setText("(使用优惠券支付)");
			}
			if (Arith.stringToDouble(yuePrice) > projectPrice) {
				tv_boss_fwdetails_ps.setText("(使用余额支付)");
			}

		}
		// The member-card option is shown only when neither a coupon nor a balance applies.
		if (isShowHYK(bean)) {
			ll_boss_fwdetails_hyk.setVisibility(View.VISIBLE);
		} else {
			ll_boss_fwdetails_hyk.setVisibility(View.GONE);
		}

		List<BossPayListItem> payList = bean.getPayList();
		// Only the first payment record decides the label; an unknown type, or no records at all,
		// hides the label while keeping its space.
		if (payList != null && payList.size() > 0) {
			int paymentsType = payList.get(0).getPaymentsType();
			switch (paymentsType) {
			case 0:
				tv_boss_fwdetails_ps.setText("(使用微信支付)");
				break;
			case 1:
				tv_boss_fwdetails_ps.setText("(使用支付宝支付)");
				break;
			case 2:
				tv_boss_fwdetails_ps.setText("(货到付款)");
				break;
			case 3:
				tv_boss_fwdetails_ps.setText("(刷卡支付)");
				break;
			case 4:
				tv_boss_fwdetails_ps.setText("(使用会员卡支付)");
				break;
			case 5:
				tv_boss_fwdetails_ps.setText("(使用余额支付)");
				break;
			case 6:
				tv_boss_fwdetails_ps.setText("(使用现金支付)");
				break;
			default:
				tv_boss_fwdetails_ps.setVisibility(View.INVISIBLE);
				break;
			}
		} else {
			tv_boss_fwdetails_ps.setVisibility(View.INVISIBLE);
		}
		tv_boss_item_price.setText("下单时间：" + bean.getAddTime());
		// This overrides the row visibility set by the status branch above. Outside the
		// isDaiShouYin case, an empty colour number shows the input field and an existing one
		// shows it as text.
		if (TextUtils.isEmpty(bean.getChromaticNumber())) {
			if (isDaiShouYin) {
				ll_boss_fuwudetails_sehao.setVisibility(View.GONE);
			} else {
				ll_boss_fuwudetails_sehao.setVisibility(View.VISIBLE);
				tv_boss_fuwudetails_sehao.setVisibility(View.GONE);
				ll_boss_fuwudetails_edit_sehao.setVisibility(View.VISIBLE);
			}

		} else {
			if (isDaiShouYin) {
				ll_boss_fuwudetails_sehao.setVisibility(View.GONE);
			} else {
				ll_boss_fuwudetails_sehao.setVisibility(View.VISIBLE);
				tv_boss_fuwudetails_sehao.setText("色号：" + bean.getChromaticNumber());
				ll_boss_fuwudetails_edit_sehao.setVisibility(View.GONE);
			}
		}

		// Scan mode forces member-card payment. It hides the cancel button and makes the other
		// options INVISIBLE, so they keep their space but cannot be tapped.
		if (isFromScan) {
			iv_boss_item_gm.setVisibility(View.GONE);
			flag = 4;
			tv_pay_hyk.setTextColor(getResources().getColor(
					R.color.confirm_mormal));
			ll_boss_fwdetails_wx.setVisibility(View.INVISIBLE);
			ll_boss_fwdetails_zfb.setVisibility(View.INVISIBLE);
			ll_boss_fwdetails_sk.setVisibility(View.INVISIBLE);
			ll_boss_fwdetails_xj.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * Returns false as soon as either the coupon flag or the balance flag is 1.
	 */
	private boolean isShowHYK(BossShouYinBean bean) {
		boolean isShowyhq = true;
		int isCoupon = bean.getIsCoupon();
		if (isCoupon == 1) {
			isShowyhq = false;
		}
		int isBalance = bean.getIsBalance();
		if (isBalance == 1) {
			isShowyhq = false;
		}
		return isShowyhq;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_back) {
			finish();
		} else if (v.getId() == R.id.iv_boss_item_gm) {
			// Cancelling goes through a confirm dialog; only confirm calls docancelbill.
			BaseDialogs.showTwoBtnDialog(this, "温馨提示", "确认取消该服务订单？",
					new BaseDialogs.DialogClickListener() {

						@Override
						public void confirm() {
							docancelbill();
						}

						@Override
						public void cancel() {

						}
					});
		} else if (v.getId() == R.id.ll_boss_fwdetails_wx) {
			// Each payment row sets flag, clears all five highlights and then highlights its own
			// label, so only one option appears selected.
			flag = 0;
			resetTextColor();
			tv_pay_wx.setTextColor(getResources()
					.getColor(R.color.confirm_mormal));
		} else if (v.getId() == R.id.ll_boss_fwdetails_zfb) {
			flag = 1;
			resetTextColor();
			tv_pay_zfb.setTextColor(getResources()
					.getColor(R.color.confirm_mormal));
		} else if (v.getId() == R.id.ll_boss_fwdetails_xj) {// 现金
			flag = 2;
			resetTextColor();
			tv_pay_xj.setTextColor(getResources()
					.getColor(R.color.confirm_mormal));
		} else if (v.getId() == R.id.ll_boss_fwdetails_hyk) {
			flag = 4;
			resetTextColor();
			tv_pay_hyk.setTextColor(getResources().getColor(
					R.color.confirm_mormal));
		} else if (v.getId() == R.id.ll_boss_fwdetails_sk) {
			flag = 3;
			resetTextColor();
			tv_pay_sk
					.setTextColor(getResources().getColor(R.color.confirm_mormal));
		} else if (v.getId() == R.id.iv_boss_fwdetails_okpay) {
			// Flags 0, 2 and 3 are posted directly through doPay, flag 1 only shows a toast, and
			// flag 4 hands the order to BossMemberCardUI.
			switch (flag) {
			case 0:
				mDialog.show();
				doPay(0);// 微信支付
				break;

			case 1:
				ToastUtils.showShort(this, "正在建设中...");
				break;
			case 2:
				mDialog.show();
				doPay(2);// 现金
				break;
			case 3:
				mDialog.show();
				doPay(3);// 刷卡
				break;
			case 4:
				Intent intent = new Intent(this, BossMemberCardUI.class);
				Bundle bundle = new Bundle();
				// The cast requires the list from the bean to be Serializable at runtime.
				bundle.putSerializable("serviceList",
						(Serializable) serviceList);
				if (isFromScan) {
					bundle.putBoolean("isFromScan", true);
					bundle.putString("mirrorUserId", mirrorUserId);
				}
				bundle.putString("userId", userId);
				bundle.putString("appointmentId", appointmentId);
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			default:
				break;
			}
		} else if (v.getId() == R.id.iv_fuwudetails_delete) {
			rl_fuwudetails_code.setVisibility(View.GONE);
		} else if (v.getId() == R.id.iv_boss_fuwudetails_sehao) {
			// The input is trimmed, so input made only of spaces counts as empty and is rejected
			// before any request.
			String sehao = et_boss_fuwudetails_sehao.getText().toString()
					.trim();
			if (TextUtils.isEmpty(sehao)) {
				ToastUtils.showShort(this, "请输入数据");
			} else {
				mDialog.show();
				sendSeHao2net(sehao);
			}
		}
	}

	/**
	 * Stores the colour number on the server; on success it switches the row from input mode to
	 * display mode, and on failure it shows the server errorMsg or a default message.
	 */
	private void sendSeHao2net(final String sehao) {
		String url = "https://api.shop.example/api//checkout/updateAppointmentInfoChromaticNumber";
		RequestParams params = new RequestParams(url);
		params.addBodyParameter("appointmentId", appointmentId);
		params.addBodyParameter("chromaticNumber", sehao);
		x.http().get(params, new CommonCallback<JSONObject>() {

			@Override
			public void onCancelled(CancelledException arg0) {

			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				ToastUtils.showShort(BossFuWuDetailsUI.this, "提交色号失败");
			}

			@Override
			public void onFinished() {
				// The progress dialog shown in onClick is dismissed after success or error alike.
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
			}

			@Override
			public void onSuccess(JSONObject obt) {
				if (obt.optInt("status") == 200) {
					ll_boss_fuwudetails_sehao.setVisibility(View.VISIBLE);
					ll_boss_fuwudetails_edit_sehao.setVisibility(View.GONE);
					tv_boss_fuwudetails_sehao.setVisibility(View.VISIBLE);
					tv_boss_fuwudetails_sehao.setText(sehao);

				} else {
					JSONObject error = obt.optJSONObject("error");
					String errorMsg = error == null ? "" : error.optString(
							"errorMsg");
					if (TextUtils.isEmpty(errorMsg)) {
						ToastUtils.showShort(BossFuWuDetailsUI.this, "提交色号失败");
					} else {
						ToastUtils.showShort(BossFuWuDetailsUI.this, errorMsg);
					}
				}
			}
		});
	}

	/**
	 * Posts the checkout as a multipart form with each value as a UTF-8 text part. It needs
	 * serviceList loaded by procressData, because getParams iterates over it.
	 */
	private void doPay(final int index) {
		HttpUtils httpUtils = new HttpUtils();
		com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
		MultipartEntity multipartEntity = new MultipartEntity();
		Map<String, String> map = new HashMap<String, String>();
		// Both user-id fields come from the same stored preference value.
		map.put("mirrorUserId", SPUtils.getSharePreStr(this, "userUsreid"));// 我方用户Id
		map.put("designerUserId", SPUtils.getSharePreStr(this, "userUsreid"));// 我方用户Id
		map.put("customerUserId", userId);// 用户id，从预约详情获取字段userId
		map.put("appointmentId", appointmentId);
		// The amount sent is the displayed total with the currency sign removed, for example
		// "￥40.0" becomes "40.0"; remainingPrice sends the same value.
		map.put("monetary", tv_boss_fwdetails_totalprice.getText().toString()
				.trim().replace("￥", ""));
		map.put("remainingPrice", tv_boss_fwdetails_totalprice.getText()
				.toString().trim().replace("￥", ""));
		// The button index maps to a server code: 0 stays 0, 2 becomes 6 and 3 stays 3; any other
		// index sends no paymentsType.
		if (index == 0) {
			map.put("paymentsType", "0");// 支付类型（支付宝-1，微信-0，现金-6，刷卡-3）
		} else if (index == 2) {
			map.put("paymentsType", "6");
		} else if (index == 3) {
			map.put("paymentsType", "3");
		}

		// Each per-service field is a comma-joined list with one entry per service line, in
		// serviceList order.
		map.put("serialNumber", getParams(1));
		map.put("originalPrice", getParams(2));
		map.put("memberPrice", getParams(3));
		map.put("quantity", getParams(4));
		map.put("projectPrice", getParams(5));
		map.put("realIncome", getParams(6));
		map.put("discount", getParams(7));

		if (params != null) {
			for (Map.Entry<String, String> entry : map.entrySet()) {
				String key = entry.getKey();
				String value = entry.getValue();
				try {
					// A value that cannot be encoded is skipped after its stack trace is printed,
					// so that field is left out of the request.
					multipartEntity.addPart(key, new StringBody(value, Charset
							.forName("UTF-8")));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}
		params.setBodyEntity(multipartEntity);
		String url = "https://api.shop.example/api//checkout/checkoutServiceForMirror";
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						if (mDialog != null && mDialog.isShowing()) {
							mDialog.dismiss();
						}
						ToastUtils.showShort(BossFuWuDetailsUI.this, "支付失败,请换种方式继续支付");
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						if (mDialog != null && mDialog.isShowing()) {
							mDialog.dismiss();
						}
						// The response branches on the current flag: type 0 expects a QR payment
						// code back, while the other types finish the screen on success.
						if (flag == 0) {// 微信
							try {
								JSONObject obt = new JSONObject(response.result);
								if (obt.optInt("status") == 200) {
									JSONObject data = obt
											.optJSONObject("data");
									int resultCode = data
											.optInt("resultCode");
									// resultCode 0 means the payment is still pending.
									// payServiceCode holds a JSON string whose code_url is
									// rendered as a QR bitmap on the overlay. A negative code
									// means the order cannot be checked out in its current state,
									// and a positive code shows the server message or a fallback.
									if (resultCode == 0) {// 结算中
										String payServiceCode = data
												.optString("payServiceCode");
										try {
											JSONObject payObt = new JSONObject(
													payServiceCode);
											String code_url = payObt
													.optString("code_url");
											Bitmap bitMap = CodeUtils
													.createImage(code_url);
											rl_fuwudetails_code
													.setVisibility(View.VISIBLE);
											BossFuWuDetailsUI.this.tv_fuwudetails_title
													.setText("请使用微信扫一扫进行支付");
											BossFuWuDetailsUI.this.iv_fuwudetails_code
													.setImageBitmap(bitMap);
										} catch (JSONException e) {
											e.printStackTrace();
										}

									} else if (resultCode < 0) {
										ToastUtils
												.showShort(BossFuWuDetailsUI.this,
														"订单状态不能进行结账");
									} else {
										String resultMessage = data
												.optString("resultMessage");
										if (TextUtils.isEmpty(resultMessage)) {
											resultMessage = "由于未知原因结账失败！";
										}
										ToastUtils.showShort(myActivity,
												resultMessage);
									}

								} else {
									// The error message is read only when both the error object
									// and its errorMsg key are present; otherwise the generic
									// failure text is shown.
									String errorMsg = null;
									if (obt.has("error")) {
										JSONObject error = obt
												.optJSONObject("error");
										if (error != null
												&& error.has("errorMsg")) {
											errorMsg = error
													.optString("errorMsg");
										}
									}
									if (TextUtils.isEmpty(errorMsg)) {
										errorMsg = "结账失败";
									}
									ToastUtils.showShort(myActivity, errorMsg);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						} else {
							try {
								JSONObject obt = new JSONObject(response.result);
								if (obt.optInt("status") == 200) {
									// Sends the same refresh broadcast that the receiver sends,
									// then closes the screen.
									Intent intent = new Intent(
											"com.evnenor.phone.boss.shouyin");
									BossFuWuDetailsUI.this
											.sendBroadcast(intent);
									BossFuWuDetailsUI.this.finish();
								} else {
									JSONObject error = obt.optJSONObject("error");
									String errorMsg = error == null ? "" : error
											.optString("errorMsg");
									if (!TextUtils.isEmpty(errorMsg)) {
										ToastUtils.showShort(
												BossFuWuDetailsUI.this,
												errorMsg);
									} else {
										ToastUtils.showShort(
												BossFuWuDetailsUI.this,
												"支付失败,请换种方式继续支付");
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});

	}

	/**
	 * Builds one comma-joined field across all service lines, each entry followed by a comma, for
	 * example serial numbers A and B give "A,B,". Index 7 computes quantity times original price
	 * minus project price per line: quantity 2, original 50 and project 80 give "20.0,". An
	 * unknown index returns an empty string.
	 */
	private String getParams(int index) {
		String message = "";
		for (ServiceListItem itemData : serviceList) {
			switch (index) {
			case 1:
				message += itemData.getSerialNumber() + ",";// 订单中服务序列号，字段serialNumber
				break;
			case 2:
				message += itemData.getOriginalPrice() + ",";// 服务原价：字段originalPrice
				break;
			case 3:
				message += itemData.getMemberPrice() + ",";// 服务会员价，字段memberPrice
				break;
			case 4:
				message += itemData.getQuantity() + ",";// 结算数量，字段quantity
				break;
			case 5:
				message += itemData.getProjectPrice() + ",";// 项目价格，字段projectPrice
				break;
			case 6:
				message += itemData.getRealIncome() + ",";// 据实收入：字段realIncome
				break;
			case 7:
				double ProjectPrice = Arith.stringToDouble(itemData
						.getProjectPrice());
				double OriginalPrice = Arith.stringToDouble(itemData
						.getOriginalPrice());
				double discount = itemData.getQuantity() * OriginalPrice
						- ProjectPrice;
				message += discount + ",";// 折扣：字段discount
				break;
			default:
				break;
			}
		}
		return message;
	}

	/**
	 * Sets all five payment labels back to the unselected colour before one is highlighted again.
	 */
	private void resetTextColor() {
		tv_pay_wx.setTextColor(getResources().getColor(
				R.color.mstore_billdetails_color));
		tv_pay_zfb.setTextColor(getResources().getColor(
				R.color.mstore_billdetails_color));
		tv_pay_xj.setTextColor(getResources().getColor(
				R.color.mstore_billdetails_color));
		tv_pay_sk.setTextColor(getResources().getColor(
				R.color.mstore_billdetails_color));
		tv_pay_hyk.setTextColor(getResources().getColor(
				R.color.mstore_billdetails_color));
	}

	/**
	 * Asks the server to move the appointment to target status 5 on behalf of the stored user. On
	 * success it returns the list position with RESULT_OK and closes; on failure it shows the
	 * server errorMsg or a default message.
	 */
	private void docancelbill() {
		if (NetUtils.hasNetwork(this)) {
			String url = "https://api.shop.example/api//checkout/changeAppointmentStatus";
			RequestParams params = new RequestParams(url);
			params.addBodyParameter("appointmentId", appointmentId);
			params.addBodyParameter("userId",
					SPUtils.getSharePreStr(this, "userUsreid"));
			params.addBodyParameter("targetStatus", "5");
			x.http().get(params, new CommonCallback<JSONObject>() {

				@Override
				public void onCancelled(CancelledException arg0) {

				}

				@Override
				public void onError(Throwable arg0, boolean arg1) {
					ToastUtils.showShort(BossFuWuDetailsUI.this, "取消订单失败");

				}

				@Override
				public void onFinished() {

				}

				@Override
				public void onSuccess(JSONObject obt) {
					if (obt.optInt("status") == 200) {
						Intent intent = new Intent();
						intent.putExtra("position", position);
						setResult(RESULT_OK, intent);
						finish();
					} else {
						JSONObject error = obt.optJSONObject("error");
						String errorMssg = error == null ? "" : error
								.optString("errorMsg");
						if (!TextUtils.isEmpty(errorMssg)) {
							ToastUtils.showShort(BossFuWuDetailsUI.this,
									errorMssg);
						} else {
							ToastUtils
									.showShort(BossFuWuDetailsUI.this, "取消订单失败");
						}
					}
				}
			});
		} else {
			ToastUtils
					.showShort(this, "当前无网络连接，请检查网络再试");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The receiver listens for one action only, and the flag keeps it from being registered a
		// second time when the activity resumes again.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.evnenor.mirror.designer.paySuccess");
		if (!isReceiverRegistered) {
			registerReceiver(receiver, filter);
			isReceiverRegistered = true;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// receiver is assigned when the object is created and never reset, so this check always
		// passes.
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
	}

}

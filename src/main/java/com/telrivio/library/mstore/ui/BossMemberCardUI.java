/*
 * Pays for a service order with member cards. The service list arrives in the intent, and the
 * adapter calls back when a card under a service is tapped. Confirming the dialog records that
 * card's id for the service and marks the service finished. The right title button checks that
 * every service is finished, joins serial numbers and card ids into two strings in the same order,
 * and sends them with the appointment and user ids. On success it broadcasts an action and closes.
 */
package com.telrivio.library.mstore.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.example.customer_jxlibrary.R;
import com.telrivio.library.activity.BaseActivity;
import com.telrivio.library.member.bean.ServiceListItem;
import com.telrivio.library.mstore.adapter.BossMemberAdapter;
import com.telrivio.library.utils.BaseDialogs;
import com.telrivio.library.utils.SPUtils;
import com.telrivio.library.utils.ToastUtils;

import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 服务订单会员卡结账：为每个服务项目选一张会员卡，确定后用这些卡结账
 */
public class BossMemberCardUI extends BaseActivity implements View.OnClickListener {

	private ImageButton btn_back;
	private TextView tv_title, tv_right;
	private ListView lv_boss_membercard;
	private List<ServiceListItem> serviceList;
	/**
	 * Holds the chosen card id per service, indexed like serviceList; a slot stays null until its
	 * dialog is confirmed.
	 */
	private String[] chosen;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.boss_membercardui);
		serviceList = (List<ServiceListItem>) getIntent().getExtras().getSerializable("serviceList");
		// Must be sized before bindEvent, because the dialog callbacks write into it by service
		// position.
		chosen = new String[serviceList.size()];
		initUI();
		bindEvent();
	}

	@Override
	protected void initUI() {
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_right = (TextView) findViewById(R.id.tv_right);
		btn_back.setVisibility(View.VISIBLE);
		tv_title.setText("会员卡结账");
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setText("确定");
		lv_boss_membercard = (ListView) findViewById(R.id.lv_boss_membercard);
	}

	@Override
	protected void bindEvent() {
		btn_back.setOnClickListener(this);
		tv_right.setOnClickListener(this);
		lv_boss_membercard.setAdapter(new BossMemberAdapter(this, serviceList, new BossMemberAdapter.BossMemberCallBack() {
			@Override
			public void showDialogCallBack(final int position, final int childPosition) {
				BaseDialogs.showTwoBtnDialog(BossMemberCardUI.this, "温馨提示", "使用"
						+ serviceList.get(position).getCards().get(childPosition).getCardName() + "支付该项目？",
						new BaseDialogs.DialogClickListener() {
							@Override
							public void confirm() {
								// Confirming another card for the same service overwrites the
								// earlier id; onClick checks only the finished mark on the item.
								chosen[position] = serviceList.get(position).getCards().get(childPosition).getCardId();
								serviceList.get(position).setChooseFinish(true);
							}

							@Override
							public void cancel() {
							}
						});
			}
		}));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_back) {
			finish();
		} else if (v.getId() == R.id.tv_right) {
			// Example: two services with serials S1 and S2 and cards C1 and C2 give "S1,S2," and
			// "C1,C2,". Each string ends with a comma, and the entries line up pair by pair.
			String serials = "", cardIds = "";
			for (int i = 0; i < serviceList.size(); i++) {
				// A single service without a chosen card stops the checkout before pay is called,
				// so no partial request is sent.
				if (!serviceList.get(i).isChooseFinish()) {
					ToastUtils.showShort(this, "请为每个项目选择会员卡");
					return;
				}
				serials += serviceList.get(i).getSerialNumber() + ",";
				cardIds += chosen[i] + ",";
			}
			pay(serials, cardIds);
		}
	}

	private void pay(String serials, String cardIds) {
		RequestParams params = new RequestParams("https://api.shop.example/api//checkout/checkoutServiceByCard");
		params.addBodyParameter("appointmentId", getIntent().getStringExtra("appointmentId"));
		params.addBodyParameter("customerUserId", getIntent().getStringExtra("userId"));
		// The operator's user id comes from shared preferences; the customer and appointment ids
		// come from the intent that started this screen.
		params.addBodyParameter("designerUserId", SPUtils.getSharePreStr(this, "userUsreid"));
		params.addBodyParameter("serialNumber", serials);
		params.addBodyParameter("cardId", cardIds);
		x.http().get(params, new Callback.CommonCallback<JSONObject>() {
			@Override
			public void onSuccess(JSONObject obt) {
				if (obt.optInt("status") == 200) {
					ToastUtils.showShort(BossMemberCardUI.this, "结账成功");
					// Broadcasts this action so any registered receiver learns of the successful
					// checkout before this screen closes.
					sendBroadcast(new Intent("com.evnenor.phone.boss.shouyin"));
					finish();
				} else {
					// The message comes from the reply's error object; the screen stays open, so
					// the user can try again.
					ToastUtils.showShort(BossMemberCardUI.this, obt.optJSONObject("error").optString("errorMsg"));
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				ToastUtils.showShort(BossMemberCardUI.this, "结账失败");
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
			}

			@Override
			public void onFinished() {
			}
		});
	}
}

/*
 * Lets the user choose a stored-value card and pay with it. On start it loads the user's cards.
 * Tapping a card records its index, redraws the card list so that card's name is highlighted, and
 * shows its usage rules in a second list. The confirm button passes the chosen cardId to pay. With
 * isFromList set, pay updates an existing order; otherwise it places a new order built from the
 * intent extras. On a 200 response it opens MStoreBillDetailsUI for the order and closes.
 */
package com.telrivio.library.mstore.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.example.customer_jxlibrary.R;
import com.telrivio.library.activity.BaseActivity;
import com.telrivio.library.mstore.adapter.CardMxAdapter;
import com.telrivio.library.mstore.bean.CardMXBean;
import com.telrivio.library.mstore.bean.ConfirmBean;
import com.telrivio.library.utils.FastJsonTools;
import com.telrivio.library.utils.SPUtils;
import com.telrivio.library.utils.ToastUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 会员卡支付：选一张储值卡（下方列出它的使用说明），确定后用它支付已有订单（isFromList）
 * 或下新订单（PayStyle 传来的 conList 等）
 */
public class MStoreMemberCardUI extends BaseActivity implements View.OnClickListener {

	private ImageButton btn_back;
	private TextView tv_title, tv_right, tv_membercard_price;
	private ListView lv_membercard, lv_membercard_mx;
	/**
	 * Replaced by the response's "data" array. selected, the adapter and pay all index into it.
	 */
	private JSONArray cards = new JSONArray();
	/**
	 * -1 means no card chosen yet, and onClick refuses to pay while it stays negative.
	 */
	private int selected = -1;
	/**
	 * Holds the intent extras, read by initUI for allPrice and by pay for every order field.
	 */
	private Bundle bundle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mstore_membercardui);
		bundle = getIntent().getExtras();
		initUI();
		bindEvent();
	}

	@Override
	protected void initUI() {
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_right = (TextView) findViewById(R.id.tv_right);
		btn_back.setVisibility(View.VISIBLE);
		tv_title.setText("会员卡支付");
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setText("确定");
		tv_membercard_price = (TextView) findViewById(R.id.tv_membercard_price);
		lv_membercard = (ListView) findViewById(R.id.lv_membercard);
		lv_membercard_mx = (ListView) findViewById(R.id.lv_membercard_mx);
		// allPrice is shown exactly as passed in, without formatting.
		tv_membercard_price.setText("需付款：￥" + bundle.getString("allPrice"));
		lv_membercard.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selected = position;
				((BaseAdapter) lv_membercard.getAdapter()).notifyDataSetChanged();
				// Each card's "rules" field is a JSON string, parsed into CardMXBean items for the
				// rules list.
				List<CardMXBean> mx = FastJsonTools.getBeans(cards.optJSONObject(position).optString("rules"), CardMXBean.class);
				lv_membercard_mx.setAdapter(new CardMxAdapter(MStoreMemberCardUI.this, mx));
			}
		});
	}

	@Override
	protected void bindEvent() {
		btn_back.setOnClickListener(this);
		tv_right.setOnClickListener(this);
		RequestParams params = new RequestParams("http://api.store.example/shop//mall/getMemberCardListForPay");
		params.addBodyParameter("userId", SPUtils.getSharePreStr(this, "userUsreid"));
		x.http().get(params, new Callback.CommonCallback<JSONObject>() {
			@Override
			public void onSuccess(JSONObject obt) {
				if (obt.optInt("status") == 200) {
					// Only a 200 response replaces the cards. Any other status leaves the empty
					// array in place, so no card can be chosen.
					cards = obt.optJSONArray("data");
					lv_membercard.setAdapter(new CardAdapter());
					if (cards.length() == 0) {
						ToastUtils.showShort(MStoreMemberCardUI.this, "您还没有可用的会员卡");
					}
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				ToastUtils.showShort(MStoreMemberCardUI.this, "获取数据失败");
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
			}

			@Override
			public void onFinished() {
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_back) {
			finish();
		} else if (v.getId() == R.id.tv_right) {
			if (selected < 0) {
				ToastUtils.showShort(this, "请选择会员卡");
			} else {
				// selected indexes the same cards array the rows were drawn from, which is not
				// reloaded after the first response.
				pay(cards.optJSONObject(selected).optString("cardId"));
			}
		}
	}

	private void pay(String cardId) {
		RequestParams params;
		// isFromList picks between the two request shapes. Both shapes then get userId, payMethod
		// and cardId added after the branch.
		if (bundle.getBoolean("isFromList")) {
			params = new RequestParams("http://api.store.example/shop//mall/changeOrderInfoStatus");
			params.addBodyParameter("orderId", bundle.getString("orderId"));
			params.addBodyParameter("targetStatus", "1");
			params.addBodyParameter("totalPrice", bundle.getString("productCost"));
			params.addBodyParameter("remainingPrice", bundle.getString("totalClearingPrrice"));
		} else {
			params = new RequestParams("http://api.store.example/shop//mall/addProductInfoOrderForUser");
			params.addBodyParameter("type", String.valueOf(bundle.getInt("type")));
			List<ConfirmBean> conList = (List<ConfirmBean>) bundle.getSerializable("conList");
			// Each item adds one value to each of the five keys, so for three items every key
			// carries three values in cart order.
			for (ConfirmBean c : conList) {
				params.addBodyParameter("productId", c.getProductId());
				params.addBodyParameter("attributeValueId", c.getColorId());
				params.addBodyParameter("productAmount", String.valueOf(c.getCount()));
				params.addBodyParameter("productPrice", c.getPrice());
				params.addBodyParameter("productType", c.productType);
			}
			// The message is sent only when it is non-empty; blank text omits the key entirely.
			if (!TextUtils.isEmpty(bundle.getString("message"))) {
				params.addBodyParameter("message", bundle.getString("message"));
			}
			params.addBodyParameter("pickupBranchId", bundle.getString("pickupBranchId"));
			params.addBodyParameter("userTel", bundle.getString("userTel"));
			params.addBodyParameter("invoice", bundle.getString("invoice"));
			params.addBodyParameter("invoiceTitle", bundle.getString("invoiceTitle"));
			params.addBodyParameter("invoiceContent", bundle.getString("invoiceContent"));
			params.addBodyParameter("isCoupon", bundle.getString("isCoupon"));
			params.addBodyParameter("couponId", bundle.getString("couponId"));
		}
		params.addBodyParameter("userId", SPUtils.getSharePreStr(this, "userUsreid"));
		params.addBodyParameter("payMethod", "4");
		params.addBodyParameter("cardId", cardId);
		// Disabled so that repeated taps cannot send a second payment while this request runs.
		// onFinished re-enables it after either success or error.
		tv_right.setEnabled(false);
		x.http().get(params, new Callback.CommonCallback<JSONObject>() {
			@Override
			public void onSuccess(JSONObject obt) {
				if (obt.optInt("status") == 200) {
					ToastUtils.showShort(MStoreMemberCardUI.this, "支付成功");
					// An existing order already has its id in the extras. A new order has none, so
					// the id is read from "data", which is itself a JSON string. If parsing fails,
					// the error is printed and the details screen still opens with the unresolved
					// id.
					String orderId = bundle.getString("orderId");
					try {
						if (TextUtils.isEmpty(orderId)) {
							orderId = new JSONObject(obt.optString("data")).optString("orderId");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					Intent intent = new Intent(MStoreMemberCardUI.this, MStoreBillDetailsUI.class);
					intent.putExtra("orderId", orderId);
					startActivity(intent);
					finish();
				} else {
					// For a non-200 status, the toast shows error.errorMsg from the response.
					ToastUtils.showShort(MStoreMemberCardUI.this, obt.optJSONObject("error").optString("errorMsg"));
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				ToastUtils.showShort(MStoreMemberCardUI.this, "支付失败");
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
			}

			@Override
			public void onFinished() {
				tv_right.setEnabled(true);
			}
		});
	}

	private class CardAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return cards.length();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = View.inflate(MStoreMemberCardUI.this, R.layout.mstore_item_member_card_mx, null);
			TextView name = (TextView) view.findViewById(R.id.tv_item_card_mx_num);
			TextView balance = (TextView) view.findViewById(R.id.tv_item_card_mx_content);
			name.setText(cards.optJSONObject(position).optString("cardName"));
			balance.setText("余额：￥" + cards.optJSONObject(position).optString("balance"));
			// The chosen card's name uses the highlight colour and all others use the normal text
			// colour, which is why a tap must redraw the whole list.
			name.setTextColor(getResources().getColor(position == selected ? R.color.confirm_mormal : R.color.black_333333));
			return view;
		}
	}
}

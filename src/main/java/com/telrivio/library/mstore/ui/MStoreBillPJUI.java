/*
 * Collects one review per ordered product and submits all of them in one request. onCreate reads
 * the order id and product list from the intent and clears Bimp.BMap. bindEvent adds one row per
 * product with a text box, a photo button, and an empty picture list in BMap under that product's
 * index. onActivityResult rereads BMap to refresh every photo counter. send checks that every text
 * box is filled, then adds each product's id, text and three photo slots in product order.
 */
package com.telrivio.library.mstore.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.customer_jxlibrary.R;
import com.telrivio.library.activity.BaseActivity;
import com.telrivio.library.mjj.ui.ImageGridActivity;
import com.telrivio.library.mstore.bean.ShopCarBean;
import com.telrivio.library.utils.SPUtils;
import com.telrivio.library.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 评价订单：每件商品一段评价和至多3张图片（图片地址存在 Bimp.BMap 中，按商品序号）；
 * 提交后返回 ISOK 与 IsRefresh
 */
public class MStoreBillPJUI extends BaseActivity implements View.OnClickListener {

	private ImageButton btn_back;
	private TextView tv_title, tv_right;
	private LinearLayout ll_billpj;
	private String orderId;
	private List<ShopCarBean> list;
	/**
	 * etList and photoList share their indexes with list and with the keys of BMap, because all of
	 * them are filled in the same loop.
	 */
	private List<EditText> etList = new ArrayList<EditText>();
	private List<TextView> photoList = new ArrayList<TextView>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mstore_billpjui);
		orderId = getIntent().getExtras().getString("orderId");
		list = (List<ShopCarBean>) getIntent().getExtras().getSerializable("List");
		// BMap is static and outlives this screen, so clearing it first drops pictures left over
		// from an earlier review.
		Bimp.BMap.clear();
		initUI();
		bindEvent();
	}

	@Override
	protected void initUI() {
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_right = (TextView) findViewById(R.id.tv_right);
		btn_back.setVisibility(View.VISIBLE);
		tv_title.setText("评价");
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setText("提交");
		ll_billpj = (LinearLayout) findViewById(R.id.ll_billpj);
	}

	@Override
	protected void bindEvent() {
		btn_back.setOnClickListener(this);
		tv_right.setOnClickListener(this);
		for (int i = 0; i < list.size(); i++) {
			// Every index gets an empty list here, so the later BMap.get calls in the click
			// handler, onActivityResult and send find a list rather than null.
			Bimp.BMap.put(i, new ArrayList<String>());
			View view = View.inflate(this, R.layout.mstore_item_billpj, null);
			((TextView) view.findViewById(R.id.tv_item_pj_name)).setText(list.get(i).getProductName());
			etList.add((EditText) view.findViewById(R.id.et_item_pj));
			TextView tv_item_pj_photo = (TextView) view.findViewById(R.id.tv_item_pj_photo);
			photoList.add(tv_item_pj_photo);
			final int position = i;
			tv_item_pj_photo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// At three pictures the picker is not opened; with fewer, the current count
					// and the product index go to the picker as extras.
					if (Bimp.BMap.get(position).size() >= 3) {
						ToastUtils.showShort(MStoreBillPJUI.this, "最多上传3张图片");
						return;
					}
					Intent intent = new Intent(MStoreBillPJUI.this, ImageGridActivity.class);
					intent.putExtra("forCommend", true);
					intent.putExtra("count", Bimp.BMap.get(position).size());
					intent.putExtra("position", position);
					startActivityForResult(intent, 0);
				}
			});
			ll_billpj.addView(view);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every counter is rewritten whatever the request or result code; a product with two
		// pictures shows 2/3 in its label.
		for (int i = 0; i < photoList.size(); i++) {
			photoList.get(i).setText("添加图片(" + Bimp.BMap.get(i).size() + "/3)");
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_back) {
			finish();
		} else if (v.getId() == R.id.tv_right) {
			send();
		}
	}

	private void send() {
		RequestParams params = new RequestParams("http://api.shop.example/evnenor//mall/addProductRemark");
		params.addBodyParameter("userId", SPUtils.getSharePreStr(this, "userUsreid"));
		params.addBodyParameter("orderId", orderId);
		for (int i = 0; i < list.size(); i++) {
			String text = etList.get(i).getText().toString().trim();
			// One empty review stops the whole send before any request is made.
			if (TextUtils.isEmpty(text)) {
				ToastUtils.showShort(this, "请填写每件商品的评价");
				return;
			}
			List<String> photos = Bimp.BMap.get(i);
			// Each parameter name is added once per product, so the values follow the order of
			// list.
			params.addBodyParameter("productId", list.get(i).getProductId());
			// Each ASCII comma in the text is replaced with a full-width comma before sending; for
			// example, a,b becomes a，b.
			params.addBodyParameter("assessment", text.replace(",", "，"));
			// Every product always gets three photo parameters, padded with empty strings: with
			// one picture, showPhoto1 holds it and showPhoto2 and showPhoto3 are empty.
			for (int j = 1; j <= 3; j++) {
				params.addBodyParameter("showPhoto" + j, photos.size() >= j ? photos.get(j - 1) : "");
			}
		}
		x.http().get(params, new Callback.CommonCallback<JSONObject>() {
			@Override
			public void onSuccess(JSONObject obt) {
				if (obt.optInt("status") == 200) {
					ToastUtils.showShort(MStoreBillPJUI.this, "评价成功");
					Intent intent = new Intent();
					// The caller receives ISOK and IsRefresh, both true, with RESULT_OK; on
					// failure no result is set and the screen stays open.
					intent.putExtra("ISOK", true);
					intent.putExtra("IsRefresh", true);
					setResult(RESULT_OK, intent);
					finish();
				} else {
					ToastUtils.showShort(MStoreBillPJUI.this, obt.optJSONObject("error").optString("errorMsg"));
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				ToastUtils.showShort(MStoreBillPJUI.this, "评价失败");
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

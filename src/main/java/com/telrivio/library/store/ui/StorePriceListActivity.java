/*
 * Shows a price list: on start it asks the server for the services and tariffs of one branch, or,
 * when no branchId extra is given, for those tied to a userId extra, and fills a plain text list
 * with one row per service. Control runs onCreate → initUI → bindEvent → getData, and getData runs
 * again whenever the user taps refresh on the NetMessageView. That view covers the list for no
 * network, a failed reply or an empty result, and is hidden once rows arrive.
 */
package com.telrivio.library.store.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.example.customer_jxlibrary.R;
import com.telrivio.library.activity.BaseActivity;
import com.telrivio.library.store.bean.StorePriceInfo;
import com.telrivio.library.store.bean.StorePriceService;
import com.telrivio.library.utils.FastJsonTools;
import com.telrivio.library.utils.NetUtils;
import com.telrivio.library.view.NetMessageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 价目表：门店的（extra branchId）或造型师所在门店的（extra userId）各类服务及价格
 */
public class StorePriceListActivity extends BaseActivity implements View.OnClickListener {

	private ImageButton btn_back;
	private TextView tv_title;
	private ListView lv_price;
	/**
	 * Shown for no network, errors or empty data; its refresh tap hides it and calls getData
	 * again.
	 */
	private NetMessageView view_price_netmessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.store_price_list);
		// initUI must run first, since bindEvent sets text and listeners on the views it finds.
		initUI();
		bindEvent();
	}

	@Override
	protected void initUI() {
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		lv_price = (ListView) findViewById(R.id.lv_price);
		view_price_netmessage = (NetMessageView) findViewById(R.id.view_price_netmessage);
	}

	@Override
	protected void bindEvent() {
		tv_title.setText("价目表");
		btn_back.setOnClickListener(this);
		// By the time this runs the NetMessageView has already hidden itself; getData shows it
		// again only on failure or empty data.
		view_price_netmessage.setOnRefreshDealListener(new NetMessageView.OnRefreshDealListener() {
			@Override
			public void onRefreshDeal() {
				getData();
			}
		});
		getData();
	}

	private void getData() {
		// Without a connection no request is made; showNetError() uses the library's string and
		// shows the refresh button.
		if (!NetUtils.hasNetwork(this)) {
			view_price_netmessage.setVisibility(View.VISIBLE);
			view_price_netmessage.showNetError();
			return;
		}
		RequestParams params = new RequestParams("http://api.store.example/evnenor/PartyBranchInfo/getServicesAndTariff");
		// branchId takes precedence; userId is sent only when branchId is absent, and is itself
		// null if neither extra was set.
		String branchId = getIntent().getStringExtra("branchId");
		if (branchId != null) {
			params.addBodyParameter("branchId", branchId);
		} else {
			params.addBodyParameter("userId", getIntent().getStringExtra("userId"));
		}
		// The request handle is kept in the cancelable field inherited from BaseActivity.
		cancelable = x.http().get(params, new CommonCallback<JSONObject>() {

			@Override
			public void onSuccess(JSONObject result) {
				// A reply counts as good only when its status field is 200; a missing status reads
				// as 0 and takes this branch.
				if (result.optInt("status") != 200) {
					view_price_netmessage.setVisibility(View.VISIBLE);
					view_price_netmessage.showNetError("获取数据失败");
					return;
				}
				// Each info's service list is flattened into rows, so an attribute with three
				// services gives three rows, each as attrName, content and a yuan sign before the
				// price, joined by two spaces.
				List<StorePriceInfo> infos = FastJsonTools.getBeans(result.optString("data"), StorePriceInfo.class);
				List<String> rows = new ArrayList<String>();
				for (StorePriceInfo info : infos) {
					for (StorePriceService service : info.getServiceList()) {
						rows.add(info.getAttrName() + "  " + service.getServiceContent() + "  ￥" + service.getPrice());
					}
				}
				// No infos, or infos with no services, show the empty text, which has no refresh
				// button.
				if (rows.isEmpty()) {
					view_price_netmessage.setVisibility(View.VISIBLE);
					view_price_netmessage.showEmpty("暂时还没有价目表");
				} else {
					view_price_netmessage.setVisibility(View.GONE);
				}
				// The adapter is set in both cases, so an empty reply also clears rows left from
				// an earlier load.
				lv_price.setAdapter(new ArrayAdapter<String>(StorePriceListActivity.this,
						android.R.layout.simple_list_item_1, rows));
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Errors show the failure text with refresh and leave any earlier rows in the
				// list.
				view_price_netmessage.setVisibility(View.VISIBLE);
				view_price_netmessage.showNetError("获取数据失败");
			}

			@Override
			public void onCancelled(CancelledException cex) {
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
		}
	}
}

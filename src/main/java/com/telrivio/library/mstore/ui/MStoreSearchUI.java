/*
 * Searches products by name and shows the results in a grid; tapping a result opens
 * MStoreGoodDetailsUI with its productId and productType. The search button trims the input and
 * shows a toast for empty text or no network. Otherwise it shows the spinner and calls search,
 * which requests every match in one page and refills gList. The grid adapter is created once over
 * gList, and each result is written into that same list before updateList is called.
 */
package com.telrivio.library.mstore.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.customer_jxlibrary.R;
import com.telrivio.library.activity.BaseActivity;
import com.telrivio.library.mstore.adapter.GoodsListAdapter;
import com.telrivio.library.mstore.bean.GoodsBean;
import com.telrivio.library.utils.FastJsonTools;
import com.telrivio.library.utils.NetUtils;
import com.telrivio.library.utils.SPUtils;
import com.telrivio.library.utils.ToastUtils;
import com.telrivio.library.view.NetMessageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 商品搜索：按商品名查找，点击商品进入详情
 */
public class MStoreSearchUI extends BaseActivity implements View.OnClickListener {

	private ImageButton btn_back;
	private EditText et_search;
	private TextView tv_search;
	private GridView gv_search;
	private View base_progress;
	private ImageView progress_image;
	private NetMessageView view_base_netmessage;
	/**
	 * Shared by the adapter and the click handler and refilled in place, so a tapped position
	 * always names the product drawn there.
	 */
	private List<GoodsBean> gList = new ArrayList<GoodsBean>();
	private GoodsListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mstore_searchui);
		initUI();
		bindEvent();
	}

	@Override
	protected void initUI() {
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		et_search = (EditText) findViewById(R.id.et_search);
		tv_search = (TextView) findViewById(R.id.tv_search);
		gv_search = (GridView) findViewById(R.id.gv_search);
		base_progress = findViewById(R.id.base_progress);
		progress_image = (ImageView) findViewById(R.id.progress_image);
		view_base_netmessage = (NetMessageView) findViewById(R.id.view_base_netmessage);
		gv_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(MStoreSearchUI.this, MStoreGoodDetailsUI.class);
				intent.putExtra("productId", gList.get(position).getProductId());
				intent.putExtra("productType", gList.get(position).productType);
				intent.putExtra("flag", false);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void bindEvent() {
		btn_back.setOnClickListener(this);
		tv_search.setOnClickListener(this);
		adapter = new GoodsListAdapter(this, gList);
		gv_search.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_back) {
			finish();
		} else if (v.getId() == R.id.tv_search) {
			// Trimming means input of only spaces counts as empty and gets the "enter a name"
			// toast.
			String key = et_search.getText().toString().trim();
			if (TextUtils.isEmpty(key)) {
				ToastUtils.showShort(this, "请输入商品名称");
			} else if (!NetUtils.hasNetwork(this)) {
				ToastUtils.showShort(this, "当前无网络连接，请检查网络");
			} else {
				// The spinner shown here is hidden in search's onFinished, after either success or
				// error.
				showLoading(base_progress, progress_image);
				search(key);
			}
		}
	}

	private void search(String key) {
		RequestParams params = new RequestParams("http://api.shop.example/evnenor//mall/getProductInfoListForMobile");
		params.addBodyParameter("groupBCode", SPUtils.getSharePreStr(this, "userGroupCode"));
		params.addBodyParameter("productName", key);
		// A page size of 9999 asks for all matches at once, so this screen does no paging.
		params.addBodyParameter("pageSize", "9999");
		params.addBodyParameter("pageNo", "0");
		x.http().get(params, new Callback.CommonCallback<JSONObject>() {
			@Override
			public void onSuccess(JSONObject obt) {
				if (obt.optInt("status") == 200) {
					// Clearing before adding makes each new search replace the earlier results
					// instead of appending to them.
					gList.clear();
					gList.addAll(FastJsonTools.getBeans(obt.optJSONObject("data").optString("pageItems"), GoodsBean.class));
					adapter.updateList(gList);
					// A non-empty result hides the message view, clearing an empty or error state
					// left by an earlier search.
					if (gList.size() > 0) {
						view_base_netmessage.setVisibility(View.GONE);
					} else {
						view_base_netmessage.setVisibility(View.VISIBLE);
						view_base_netmessage.showEmpty("没有找到相关商品");
					}
				} else {
					// A non-200 status leaves the earlier results in gList and the grid, and shows
					// the error view.
					view_base_netmessage.setVisibility(View.VISIBLE);
					view_base_netmessage.showNetError("获取数据失败");
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				view_base_netmessage.setVisibility(View.VISIBLE);
				view_base_netmessage.showNetError("获取数据失败");
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
			}

			@Override
			public void onFinished() {
				hideLoading(base_progress, progress_image);
			}
		});
	}
}

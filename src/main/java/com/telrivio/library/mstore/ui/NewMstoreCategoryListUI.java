/*
 * Shows the second-level categories of one first-level category, the "keyattr" extra, as toggles
 * above a product grid. bindEvent attaches both adapters to their lists, loads the subcategories
 * and loads every product of keyattr through getGoods(""). Tapping a subcategory selects only it
 * and reloads products filtered by its secondSortId; tapping the selected one again clears the
 * choice and reloads without a filter. goodsRequestSeq tags each product request, so only the
 * newest response changes the grid, the message view and the spinner.
 */
package com.telrivio.library.mstore.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.customer_jxlibrary.R;
import com.telrivio.library.activity.BaseActivity;
import com.telrivio.library.mstore.adapter.GoodsListAdapter;
import com.telrivio.library.mstore.adapter.TextAdapter;
import com.telrivio.library.mstore.bean.GoodsBean;
import com.telrivio.library.mstore.bean.TextBean;
import com.telrivio.library.utils.FastJsonTools;
import com.telrivio.library.utils.SPUtils;
import com.telrivio.library.view.NetMessageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 分类商品列表：一级分类 keyattr 下的二级分类（点选筛选，再点取消）和商品
 */
public class NewMstoreCategoryListUI extends BaseActivity implements View.OnClickListener {

	private ImageButton btn_back;
	private TextView tv_title;
	private GridView gv_category_sort, gv_category_goods;
	private View base_progress;
	private ImageView progress_image;
	private NetMessageView view_base_netmessage;

	/**
	 * Sent as oneSortId both when loading subcategories and when loading products.
	 */
	private String keyattr;
	private List<TextBean> tList = new ArrayList<TextBean>();
	private List<GoodsBean> gList = new ArrayList<GoodsBean>();
	private TextAdapter textAdapter;
	private GoodsListAdapter goodsAdapter;
	/**
	 * Incremented by each getGoods call. Callbacks compare it with their captured value to tell
	 * whether a newer request has started since.
	 */
	private int goodsRequestSeq;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_mstore_categorylistui);
		keyattr = getIntent().getStringExtra("keyattr");
		initUI();
		bindEvent();
	}

	@Override
	protected void initUI() {
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_back.setVisibility(View.VISIBLE);
		tv_title.setText(getIntent().getStringExtra("keyattrName"));
		gv_category_sort = (GridView) findViewById(R.id.gv_category_sort);
		gv_category_goods = (GridView) findViewById(R.id.gv_category_goods);
		base_progress = findViewById(R.id.base_progress);
		progress_image = (ImageView) findViewById(R.id.progress_image);
		view_base_netmessage = (NetMessageView) findViewById(R.id.view_base_netmessage);
		gv_category_sort.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The old flag is saved first because the loop resets every flag to 0. For
				// example, tapping an unselected item sets only it to 1 and filters by its id;
				// tapping it again finds flag 1, leaves it at 0 and reloads with "".
				int flag = tList.get(position).flag;
				for (TextBean t : tList) {
					t.flag = 0;
				}
				tList.get(position).flag = flag == 1 ? 0 : 1;
				textAdapter.notifyDataSetChanged();
				getGoods(flag == 1 ? "" : tList.get(position).secondSortId);
			}
		});
		gv_category_goods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(NewMstoreCategoryListUI.this, MStoreGoodDetailsUI.class);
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
		textAdapter = new TextAdapter(0, this, tList, null);
		gv_category_sort.setAdapter(textAdapter);
		goodsAdapter = new GoodsListAdapter(this, gList);
		gv_category_goods.setAdapter(goodsAdapter);
		RequestParams params = new RequestParams("http://api.shop.example/evnenor//mall/getSecondSortList");
		params.addBodyParameter("oneSortId", keyattr);
		x.http().get(params, new Callback.CommonCallback<JSONObject>() {
			@Override
			public void onSuccess(JSONObject obt) {
				if (obt.optInt("status") == 200) {
					// Items are appended without clearing, which works because this request runs
					// only once, from bindEvent.
					tList.addAll(FastJsonTools.getBeans(obt.optString("data"), TextBean.class));
					textAdapter.notifyDataSetChanged();
				}
			}

			// A failure leaves the subcategory grid empty, while the product request runs on its
			// own.
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
			}

			@Override
			public void onFinished() {
			}
		});
		// Sent right after the subcategory request without waiting for it, so both load at the
		// same time.
		getGoods("");
	}

	private void getGoods(String secondSortId) {
		// Example: tapping A starts seq 2 and tapping B starts seq 3. If A's response arrives
		// last, 2 differs from 3 and it is dropped, so the grid keeps B's products.
		final int seq = ++goodsRequestSeq;
		// Every request shows the spinner, but only the newest one's onFinished hides it, so it
		// stays until the latest request ends.
		showLoading(base_progress, progress_image);
		RequestParams params = new RequestParams("http://api.shop.example/evnenor//mall/getProductInfoListForMobile");
		params.addBodyParameter("groupBCode", SPUtils.getSharePreStr(this, "userGroupCode"));
		params.addBodyParameter("oneSortId", keyattr);
		// An empty value means no subcategory filter. The initial load and a deselect both use it.
		params.addBodyParameter("secondSortId", secondSortId);
		params.addBodyParameter("pageSize", "9999");
		params.addBodyParameter("pageNo", "0");
		x.http().get(params, new Callback.CommonCallback<JSONObject>() {
			@Override
			public void onSuccess(JSONObject obt) {
				if (seq != goodsRequestSeq) {
					return;
				}
				if (obt.optInt("status") == 200) {
					gList.clear();
					gList.addAll(FastJsonTools.getBeans(obt.optJSONObject("data").optString("pageItems"), GoodsBean.class));
					goodsAdapter.updateList(gList);
					if (gList.size() > 0) {
						view_base_netmessage.setVisibility(View.GONE);
					} else {
						view_base_netmessage.setVisibility(View.VISIBLE);
						view_base_netmessage.showEmpty("暂无商品");
					}
				} else {
					view_base_netmessage.setVisibility(View.VISIBLE);
					view_base_netmessage.showNetError("获取数据失败");
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				if (seq != goodsRequestSeq) {
					return;
				}
				view_base_netmessage.setVisibility(View.VISIBLE);
				view_base_netmessage.showNetError("获取数据失败");
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
			}

			@Override
			public void onFinished() {
				if (seq != goodsRequestSeq) {
					return;
				}
				hideLoading(base_progress, progress_image);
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

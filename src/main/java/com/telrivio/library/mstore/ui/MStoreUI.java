/*
 * Shows store goods in a pull-to-refresh grid, loaded from a remote endpoint 16 items per page,
 * and opens a detail screen for a tapped item or a search screen from the title bar. The listener
 * callbacks and the network callback share gList, PageNo and totalPage. Pull down resets PageNo to
 * 0 and reloads. Pull up asks for the next page only while pages remain. The error/empty view's
 * retry also reloads from page 0. onCreate must run initUI before bindEvent, because bindEvent
 * uses the views found there and starts the first load.
 */
package com.telrivio.library.mstore.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.customer_jxlibrary.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.telrivio.library.activity.BaseActivity;
import com.telrivio.library.mstore.adapter.GoodsListAdapter;
import com.telrivio.library.mstore.bean.GoodsBean;
import com.telrivio.library.utils.FastJsonTools;
import com.telrivio.library.utils.NetUtils;
import com.telrivio.library.utils.PageUtil;
import com.telrivio.library.utils.SPUtils;
import com.telrivio.library.utils.ToastUtils;
import com.telrivio.library.view.NetMessageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MStoreUI extends BaseActivity implements View.OnClickListener{
	private ImageButton btn_back;
	private TextView tv_title;
	private ImageButton btn_right1;
	private PullToRefreshGridView ptrgv_myhairshop;
	private NetMessageView view_myhairshop_no;
	private List<GoodsBean> gList;
	/**
	 * Zero-based page index sent as pageNo. A value of 0 makes the response replace the list
	 * instead of appending to it.
	 */
	private int PageNo=0;
	/**
	 * Page count reported by the server. It starts at 1, so before any response the last allowed
	 * index is 0.
	 */
	private int totalPage = 1;
	private GoodsListAdapter adapter;
	private View textloading;
	private ImageView progress_image;
	/**
	 * Message 0 means no page is left to fetch. It also ends the pull gesture, since no request
	 * will run to do so.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				ToastUtils.showShort(MStoreUI.this, "暂无更多数据");
				ptrgv_myhairshop.onRefreshComplete();
			}
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mstore_hairshopui);
		initUI();
		bindEvent();
	}
	@Override
	protected void initUI() {
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_right1 = (ImageButton) findViewById(R.id.btn_right1);
		btn_back.setVisibility(View.VISIBLE);
		tv_title.setText("买买买");
		btn_right1.setVisibility(View.VISIBLE);
		btn_right1.setImageResource(R.drawable.new_icon_search);
		ptrgv_myhairshop = (PullToRefreshGridView) findViewById(R.id.ptrgv_myhairshop);
		view_myhairshop_no = (NetMessageView) findViewById(R.id.view_myhairshop_no);
		textloading = findViewById(R.id.textloading);
		progress_image = (ImageView) findViewById(R.id.progress_image);
		ptrgv_myhairshop.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				PageNo = 0;
				getData();
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				// PageUtil derives the next index from the items already loaded and the page size
				// of 16. For example, with totalPage 3 the last index is 2, so a computed index of
				// 3 takes the handler path and sends no request.
				PageNo = PageUtil.getPage(gList.size(), 16);
				if (PageNo > totalPage - 1) {
					mHandler.sendEmptyMessage(0);
				} else {
					getData();
				}
			}
		});
		view_myhairshop_no.setOnRefreshDealListener(new NetMessageView.OnRefreshDealListener() {
			@Override
			public void onRefreshDeal() {
				// Hides the error view and resets to page 0 before reloading, so the retry
				// rebuilds the list from scratch.
				view_myhairshop_no.setVisibility(View.GONE);
				PageNo = 0;
				showLoading(textloading, progress_image);
				getData();
			}
		});
		ptrgv_myhairshop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				// The position indexes gList directly. This relies on the adapter being bound to
				// this same list, in this same order.
				String productId = gList.get(position).getProductId();
				Intent intent = new Intent(MStoreUI.this, MStoreGoodDetailsUI.class);
				intent.putExtra("productId", productId);
				intent.putExtra("flag", false);
				startActivity(intent);
			}
		});
	}
	@Override
	protected void bindEvent() {
		PageNo = 0;
		btn_back.setOnClickListener(this);
		btn_right1.setOnClickListener(this);
		// The list is created before the adapter because the adapter is given it and getData later
		// fills it in place.
		if(gList==null)
			gList = new ArrayList<GoodsBean>();
		adapter = new GoodsListAdapter(MStoreUI.this, gList);
		ptrgv_myhairshop.setAdapter(adapter);
		showLoading(textloading, progress_image);
		getData();
	}
	private void getData() {
		// The request only runs when a network is present. Otherwise the else branch below handles
		// the loading indicator, refresh state and error view itself.
		if (NetUtils.hasNetwork(MStoreUI.this)) {
			String url = "http://api.shop.example/evnenor//mall/getProductInfoListForMobile";
			RequestParams params = new RequestParams(url);
			params.addBodyParameter("groupBCode", SPUtils.getSharePreStr(this, "userGroupCode"));
			params.addBodyParameter("pageSize", "16");
			params.addBodyParameter("pageNo", String.valueOf(PageNo));
			x.http().get(params, new Callback.CommonCallback<JSONObject>() {
				@Override
				public void onSuccess(JSONObject obt) {
					if (obt.optInt("status") == 200) {
						ptrgv_myhairshop.setVisibility(View.VISIBLE);
						JSONObject object = obt.optJSONObject("data");
						totalPage = object.optInt("totalPage");
						String pageItems = object.optString("pageItems");
						List<GoodsBean> gl = FastJsonTools.getBeans(pageItems, GoodsBean.class);
						List<GoodsBean> gl1 = new ArrayList<GoodsBean>();
						List<GoodsBean> gl2 = new ArrayList<GoodsBean>();
						// Page 0 clears the old items, so a pull-down or retry does not duplicate
						// goods. Later pages append.
						if (PageNo == 0) {
							gList.clear();
						} else {
							if (gl.size() == 0) {
								ToastUtils.showShort(MStoreUI.this, "暂无更多数据");
							}
						}
						// pinned goods (isTop == 1) go ahead of the rest of the page
						for (int i = 0; i < gl.size(); i++) {
							if (gl.get(i).getIsTop() == 1) {
								gl1.add(gl.get(i));
							} else {
								gl2.add(gl.get(i));
							}
						}
						// Pinned items come first only within this page's batch. Pinned items on
						// later pages still land after all earlier items.
						gList.addAll(gl1);
						gList.addAll(gl2);
						adapter.updateList(gList);
						// An empty list after the merge switches to the empty view, for example
						// when page 0 returns no items.
						noData();
					} else {
						// A non-200 status hides the grid and shows the failure view, whose retry
						// listener restarts from page 0.
						ptrgv_myhairshop.setVisibility(View.GONE);
						view_myhairshop_no.setVisibility(View.VISIBLE);
						view_myhairshop_no.showNetError("获取数据失败");
					}
				}
				@Override
				public void onError(Throwable throwable, boolean isOnCallback) {
					ptrgv_myhairshop.setVisibility(View.GONE);
					view_myhairshop_no.setVisibility(View.VISIBLE);
					view_myhairshop_no.showNetError("获取数据失败");
				}
				@Override
				public void onCancelled(Callback.CancelledException cex) {
				}
				@Override
				public void onFinished() {
					// Runs after success and after error alike, so the loading indicator and the
					// pull gesture are ended once on either path.
					hideLoading(textloading, progress_image);
					ptrgv_myhairshop.onRefreshComplete();
				}

			});
		} else {
			hideLoading(textloading, progress_image);
			ptrgv_myhairshop.onRefreshComplete();
			ptrgv_myhairshop.setVisibility(View.GONE);
			view_myhairshop_no.setVisibility(View.VISIBLE);
			view_myhairshop_no.showNetError();
		}
	}
	/**
	 * Shows the grid when gList holds any item, and shows the empty state only when it holds none.
	 */
	private void noData(){
		if (gList.size() > 0) {
			ptrgv_myhairshop.setVisibility(View.VISIBLE);
			view_myhairshop_no.setVisibility(View.GONE);
		} else {
			ptrgv_myhairshop.setVisibility(View.GONE);
			view_myhairshop_no.setVisibility(View.VISIBLE);
			view_myhairshop_no.showEmpty();
		}
	}
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_back) {
			finish();
		} else if (v.getId() == R.id.btn_right1) {
			startActivity(new Intent(MStoreUI.this, MStoreSearchUI.class));
		}
	}

}

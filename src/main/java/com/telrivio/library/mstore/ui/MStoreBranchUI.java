/*
 * Shows a paged grid of goods for the brand passed in the launching intent, fetched from a remote
 * product list endpoint. onCreate runs initUI, which reads the brand and wires the pull listeners,
 * retry view and item clicks, then bindEvent, which creates the shared gList and its adapter and
 * loads page 0. Every load goes through getData, which reads the PageNo field. Pull-down and retry
 * reset it to 0 so the response replaces gList, while pull-up moves it forward so the response is
 * appended. The grid and the NetMessageView swap visibility depending on whether there is data, an
 * error or no network.
 */
package com.telrivio.library.mstore.ui;

import android.app.Activity;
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

/**
 * 品牌
 * 
 */
public class MStoreBranchUI extends BaseActivity implements View.OnClickListener {

	private ImageButton btn_back, btn_right1;
	private TextView tv_title;

	private PullToRefreshGridView ptrgv_myhairshop;
	private GoodsListAdapter adapter;
	private List<GoodsBean> gList;

	/**
	 * Static and shared by all instances; each initUI replaces it with a new list holding only the
	 * current activity, and onDestroy removes the activity from it.
	 */
	public static List<Activity> activitys;
	
	private NetMessageView view_myhairshop_no;
	private View textloading;
	private ImageView progress_image;

	/**
	 * Zero-based page index sent as pageNo; getData reads it when the request is built, so callers
	 * must set it first.
	 */
	private int PageNo = 0;
	/**
	 * Replaced by totalPage from each successful response; it starts at 1, so only page 0 counts
	 * as loadable before the first reply.
	 */
	private int totalPage = 1;
	private int pageSize = 16;
	
	private String brand;

	/**
	 * Message 0 is sent when a pull-up finds no further page; getData is not called then, so its
	 * onFinished never runs and the pull indicator has to be completed here.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				ToastUtils.showShort(MStoreBranchUI.this, "暂无更多数据");
				ptrgv_myhairshop.onRefreshComplete();
				break;
			default:
				break;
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
	protected void onDestroy() {
		if (activitys != null) {
			activitys.remove(this);
		}
		super.onDestroy();
	}

	@Override
	protected void initUI() {
		Intent intent = getIntent();
		brand = intent.getStringExtra("brand");
		
		activitys = new ArrayList<Activity>();
		activitys.add(this);
		
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_right1 = (ImageButton) findViewById(R.id.btn_right1);

		btn_back.setVisibility(View.VISIBLE);
		tv_title.setText("品牌店商品");
		btn_right1.setVisibility(View.VISIBLE);
		btn_right1.setImageResource(R.drawable.new_icon_search);

		ptrgv_myhairshop = (PullToRefreshGridView) findViewById(R.id.ptrgv_myhairshop);

		view_myhairshop_no = (NetMessageView) findViewById(R.id.view_myhairshop_no);

		textloading = findViewById(R.id.textloading);
		progress_image = (ImageView) findViewById(R.id.progress_image);
		
		ptrgv_myhairshop
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						PageNo = 0;
						getData();

					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						// PageUtil turns the loaded item count and page size into the index of the
						// page to fetch next. Pages run from 0 to totalPage - 1, so with totalPage
						// 3 an index of 3 or more means nothing is left to load.
						PageNo = PageUtil.getPage(gList.size(), pageSize);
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
				// Hides the message view before reloading from page 0; a new failure shows it
				// again.
				view_myhairshop_no.setVisibility(View.GONE);
				PageNo = 0;
				showLoading(textloading, progress_image);
				getData();

			}
		});

		ptrgv_myhairshop.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// position indexes gList directly, the same list in the same order that
						// the adapter displays.
						String productId = gList.get(position).getProductId();
						int isTop = gList.get(position).getIsTop();
						Intent intent = new Intent(MStoreBranchUI.this,
								MStoreGoodDetailsUI.class);
						intent.putExtra("productId", productId);
						intent.putExtra("isTop", isTop);
						intent.putExtra("flag", true);
						startActivity(intent);

					}
				});

	}

	@Override
	protected void bindEvent() {
		PageNo = 0;
		btn_back.setOnClickListener(this);
		btn_right1.setOnClickListener(this);
		
		// gList is created before the adapter so the adapter and getData share one list; the
		// listeners set in initUI read it but can only fire after this point.
		if (gList == null) {
			gList = new ArrayList<GoodsBean>();
		}
		adapter = new GoodsListAdapter(this, gList);
		ptrgv_myhairshop.setAdapter(adapter);
		
		showLoading(textloading, progress_image);
		getData();
	}

	private void getData() {
		// 判断网络
		if (NetUtils.hasNetwork(this)) {

			String url = "http://api.shop.example/evnenor//mall/getProductInfoListForMobile";
			RequestParams params = new RequestParams(url);
			params.addBodyParameter("groupBCode",
					SPUtils.getSharePreStr(this, "userGroupCode"));
			params.addBodyParameter("brand", brand);
			params.addBodyParameter("pageSize", String.valueOf(pageSize));
			params.addBodyParameter("pageNo", String.valueOf(PageNo));
			// onFinished follows both success and error, so the loading overlay and pull indicator
			// are cleared on either path.
			x.http().get(params, new Callback.CommonCallback<JSONObject>() {

				@Override
				public void onCancelled(Callback.CancelledException arg0) {

				}

				@Override
				public void onError(Throwable arg0, boolean arg1) {
					ptrgv_myhairshop.setVisibility(View.GONE);
					view_myhairshop_no.setVisibility(View.VISIBLE);
					view_myhairshop_no.showNetError("获取数据失败");
				}

				@Override
				public void onFinished() {
					hideLoading(textloading, progress_image);
					ptrgv_myhairshop.onRefreshComplete();
				}

				@Override
				public void onSuccess(JSONObject obt) {
					int status = obt.optInt("status");
					if (status == 200) {
						ptrgv_myhairshop.setVisibility(View.VISIBLE);
						// 获取分页信息
						JSONObject object = obt.optJSONObject("data");
						totalPage = object.optInt("totalPage");
						String pageItems = object.optString("pageItems");
						List<GoodsBean> gl = FastJsonTools.getBeans(pageItems,
								GoodsBean.class);
						List<GoodsBean> gl1 = new ArrayList<GoodsBean>();
						List<GoodsBean> gl2 = new ArrayList<GoodsBean>();

						// Page 0 means a first load, pull-down or retry, so earlier items are
						// dropped and the response replaces the list; an empty later page only
						// shows a toast and leaves the list unchanged.
						if (PageNo == 0) {
							gList.clear();
						} else {
							if (gl.size() == 0) {
								ToastUtils.showShort(MStoreBranchUI.this,
										"暂无更多数据");
							}
						}
						// 对商品进行分类，置顶的放前面
						for (int i = 0; i < gl.size(); i++) {
							if (gl.get(i).getIsTop() == 1) {
								gl1.add(gl.get(i));
							} else {
								gl2.add(gl.get(i));
							}
						}
						gList.addAll(gl1);
						gList.addAll(gl2);
						adapter.updateList(gList);
						noData();
					} else {
						ptrgv_myhairshop.setVisibility(View.GONE);
						view_myhairshop_no.setVisibility(View.VISIBLE);
						view_myhairshop_no.showNetError("获取数据失败");
					}
				}
			});
		} else {
			// Without network no request starts and no callback runs, so the overlay and pull
			// indicator are cleared here before the offline message is shown.
			hideLoading(textloading, progress_image);
			ptrgv_myhairshop.onRefreshComplete();
			ptrgv_myhairshop.setVisibility(View.GONE);
			view_myhairshop_no.setVisibility(View.VISIBLE);
			view_myhairshop_no.showNetError();
		}
	}

	/**
	 * Called only after a successful response; an empty gList shows the empty state instead of the
	 * grid, otherwise the grid is shown and the message view hidden.
	 */
	private void noData() {
		if (gList.size() <= 0) {
			ptrgv_myhairshop.setVisibility(View.GONE);
			view_myhairshop_no.setVisibility(View.VISIBLE);
			view_myhairshop_no.showEmpty();
		} else {
			ptrgv_myhairshop.setVisibility(View.VISIBLE);
			view_myhairshop_no.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// Back finishes this screen; the right button opens the search screen without passing the
		// brand on.
		if (v.getId() == R.id.btn_back) {
			finish();
		} else if (v.getId() == R.id.btn_right1) {
			startActivity(new Intent(this, MStoreSearchUI.class));
		}
	}
}

/*
 * Shows a paged, pull-to-refresh list of the user's orders of one fixed type, loaded with xUtils
 * from a JSON endpoint, and opens a detail screen for a tapped order. bindEvent creates the shared
 * bList and its adapter, then loads page 0. Pull-down, the error view's retry and the first load
 * all reset pageNo to 0, while pull-up works out the next page from how many items bList already
 * holds. Each successful response either replaces bList (page 0) or appends to it, and nodata()
 * then chooses between the list and the empty or error view. The host activity must be a
 * NewBillActivity.
 */
package com.evnenor.phone.customer.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telrivio.library.member.ui.SPXFDetailsActivity;
import com.telrivio.library.mstore.bean.BillItemBean;
import com.telrivio.library.utils.FastJsonTools;
import com.telrivio.library.utils.NetUtils;
import com.telrivio.library.utils.PageUtil;
import com.telrivio.library.utils.ToastUtils;
import com.telrivio.library.view.NetMessageView;
import com.evnenor.phone.customer.activity.NewBillActivity;
import com.evnenor.phone.customer.adapter.SPXFAdapter;
import com.evnenor.phone.customer.aewafr.R;
import com.evnenor.phone.customer.application.MyApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SPXFFragment extends com.telrivio.library.fragment.BaseFragment {
	private NewBillActivity activity;
	private View mView;
	private PullToRefreshListView ptrg_base;
	/**
	 * Zero-based page index sent with each request; 0 marks a fresh load whose result replaces the
	 * list instead of being appended.
	 */
	private int pageNo = 0;
	/**
	 * Items per request; pull-up also uses it with bList.size() to work out the next page index.
	 */
	private int pageSize = 12;
	private SPXFAdapter adapter;
	private List<BillItemBean> bList;
	private View base_progress;
	private ImageView progress_image;
	private NetMessageView view_base_netmessage;
	/**
	 * Page count from the last successful response; starting at 1 means only page 0 counts as
	 * available until the server answers.
	 */
	private int totalPage = 1;
	/** Shows the "no more data" toast and ends the refresh animation */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				ToastUtils.showShort(activity, "暂无更多数据");
				// Pull-up has already started the refresh animation, and no request is made in
				// this case, so it has to be ended here.
				ptrg_base.onRefreshComplete();
			}
		}
	};

	@Override
	public void onAttach(Activity activity) {
		// Throws ClassCastException if the fragment is attached to any other activity type.
		this.activity = (NewBillActivity) activity;
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.base_listview_other, null);
		// initUI must run first because bindEvent sets the adapter on ptrg_base, which initUI
		// looks up.
		initUI();
		bindEvent();
		return mView;
	}

	@Override
	protected void initUI() {
		ptrg_base = (PullToRefreshListView) mView.findViewById(R.id.ptrg_base);
		ptrg_base.setMode(PullToRefreshBase.Mode.BOTH);
		base_progress = mView.findViewById(R.id.base_progress);
		progress_image = (ImageView) mView.findViewById(R.id.progress_image);
		view_base_netmessage = (NetMessageView) mView.findViewById(R.id.view_base_netmessage);
		ptrg_base.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				pageNo = 0;
				getData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The index comes from the number of items already loaded rather than from a
				// counter. Example: with totalPage 3, any computed index of 3 or more takes the
				// branch below and no request is sent.
				pageNo = PageUtil.getPage(bList.size(), pageSize);
				if (pageNo > totalPage - 1) {
					mHandler.sendEmptyMessage(0);
				} else {
					getData();
				}
			}
		});
		view_base_netmessage.setOnRefreshDealListener(new NetMessageView.OnRefreshDealListener() {
			
			@Override
			public void onRefreshDeal() {
				// Retry from the error or empty view starts over from page 0 and shows the spinner
				// again, because onFinished hides it.
				pageNo = 0;
				view_base_netmessage.setVisibility(View.GONE);
				showLoading(base_progress, progress_image);
				getData();
			}
		});
		ptrg_base.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// Minus one because the refresh header view takes list position 0, so item
				// positions start at 1.
				String orderId = bList.get(position - 1).getOrderId();
				Intent intent = new Intent(activity, SPXFDetailsActivity.class);
				intent.putExtra("orderId", orderId);
				startActivityForResult(intent, 0);
			}
		});
	}

	/**
	 * 获取订单数据
	 */
	protected void getData() {
		// With no network no request is sent; the spinner is hidden here because onFinished will
		// not run.
		if (NetUtils.hasNetwork(activity)){
			String url = "http://api.example/evnenor//mall/getMyOrderListForUser";
			RequestParams params = new RequestParams(url);
			params.addBodyParameter("userId", MyApplication.getInstance_2().getSp().getString("userId", ""));
			params.addBodyParameter("pageSize", String.valueOf(pageSize));
			params.addBodyParameter("pageNo", String.valueOf(pageNo));
			params.addBodyParameter("type", "6");
			x.http().get(params, new org.xutils.common.Callback.CommonCallback<JSONObject>() {

				@Override
				public void onCancelled(org.xutils.common.Callback.CancelledException arg0) {
				}

				@Override
				public void onError(Throwable arg0, boolean arg1) {
					ptrg_base.setVisibility(View.GONE);
					view_base_netmessage.setVisibility(View.VISIBLE);
					view_base_netmessage.showNetError("获取数据失败");
				}

				@Override
				public void onFinished() {
					// onFinished runs after both success and error, so the spinner and the refresh
					// animation stop either way.
					hideLoading(base_progress, progress_image);
					ptrg_base.onRefreshComplete();
				}

				@Override
				public void onSuccess(JSONObject obt) {
					if (obt.optInt("status") == 200) {
						JSONObject object = obt.optJSONObject("data");
						// optInt gives 0 when the field is missing, so a later pull-up then counts
						// every page index as past the end.
						totalPage = object.optInt("totalPage");
						String pageItems = object.optString("pageItems");
						List<BillItemBean> bl = FastJsonTools.getBeans(pageItems, BillItemBean.class);
						// Page 0 replaces the list and later pages append to it; an empty later
						// page only shows the toast and leaves the list as it is.
						if (pageNo == 0) {
							bList.clear();
						} else if (bl.size() < 1) {
							ToastUtils.showShort(activity, "暂无更多数据");
						}
						bList.addAll(bl);
						// The adapter holds the same list instance, so it always reflects bList
						// after this call.
						adapter.updateList(bList);
						nodata();
					} else {
						ptrg_base.setVisibility(View.GONE);
						view_base_netmessage.setVisibility(View.VISIBLE);
						view_base_netmessage.showNetError("获取数据失败");
					}
				}
			});
		} else {
			hideLoading(base_progress, progress_image);
			ptrg_base.setVisibility(View.GONE);
			view_base_netmessage.setVisibility(View.VISIBLE);
			view_base_netmessage.showNetError();
		}
	}

	/**
	 * 为空操作
	 */
	protected void nodata() {
		// An empty list after a load, including one that found no orders at all, shows the empty
		// view in place of the list.
		if (bList.size() < 1) {
			ptrg_base.setVisibility(View.GONE);
			view_base_netmessage.setVisibility(View.VISIBLE);
			view_base_netmessage.showEmpty();
		} else {
			ptrg_base.setVisibility(View.VISIBLE);
			view_base_netmessage.setVisibility(View.GONE);
		}
	}

	@Override
	protected void bindEvent() {
		pageNo = 0;
		// The list is created only once, so if the view is recreated the new adapter wraps the
		// same instance that the callbacks change.
		if (bList == null) {
			bList = new ArrayList<BillItemBean>();
		}
		adapter = new SPXFAdapter(activity, bList);
		ptrg_base.setAdapter(adapter);
		showLoading(base_progress, progress_image);
		getData();
	}
}

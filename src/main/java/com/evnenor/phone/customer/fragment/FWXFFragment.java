/*
 * Loads the current user's appointment services page by page over an xUtils GET request and shows
 * them in a pull-to-refresh list. bList is the one list that the adapter is built on and updated
 * with. A response for page 0 replaces its contents, and a response for any later page is
 * appended. Pulling down, or retrying from NetMessageView, resets pageNo to 0. Pulling up works
 * out the next page from the number of items loaded and stops once the server's totalPage is
 * reached. Tapping a row opens FuWuDetailsActivity with that row's bean.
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
import com.telrivio.library.member.adapter.FuWuAdapter;
import com.telrivio.library.member.bean.ItemFuWuBean;
import com.telrivio.library.member.ui.FuWuDetailsActivity;
import com.telrivio.library.utils.FastJsonTools;
import com.telrivio.library.utils.NetUtils;
import com.telrivio.library.utils.PageUtil;
import com.telrivio.library.utils.ToastUtils;
import com.telrivio.library.view.NetMessageView;
import com.evnenor.phone.customer.activity.NewBillActivity;
import com.evnenor.phone.customer.aewafr.R;
import com.evnenor.phone.customer.application.MyApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 服务列表
 *
 */
public class FWXFFragment extends com.telrivio.library.fragment.BaseFragment {

	/**
	 * Cast in onAttach, so this fragment works only inside NewBillActivity.
	 */
	private NewBillActivity activity;
	private View mView;

	private PullToRefreshListView ptrg_base;
	private View base_progress;
	private ImageView progress_image;// 加载动画
	private FuWuAdapter adapter;
	private List<ItemFuWuBean> bList;
	private NetMessageView view_base_netmessage;
	/**
	 * Zero-based page index sent as pageNo; totalPage is replaced by the value from each
	 * successful response.
	 */
	private int pageNo = 0;
	/**
	 * Sent to the server and also used to turn the loaded item count into the next page index.
	 */
	private int pageSize = 12;
	private int totalPage = 1;

	@Override
	public void onAttach(Activity activity) {
		this.activity = (NewBillActivity) activity;
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.base_listview_other, null);
		initUI();
		bindEvent();
		return mView;
	}

	@Override
	protected void initUI() {
		ptrg_base = (PullToRefreshListView) mView.findViewById(R.id.ptrg_base);
		ptrg_base.setMode(PullToRefreshBase.Mode.BOTH);// 设置上拉下拉刷新的模式为两者皆可
		base_progress = mView.findViewById(R.id.base_progress);
		progress_image = (ImageView) mView.findViewById(R.id.progress_image);
		view_base_netmessage = (NetMessageView) mView.findViewById(R.id.view_base_netmessage);

		ptrg_base.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
				// 下拉刷新
				pageNo = 0;
				getData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 下接更多数据
				pageNo = PageUtil.getPage(bList.size(), pageSize);
				// With totalPage 3, a computed pageNo of 3 is past the last index 2, so no request
				// is made and the "no more data" message is posted instead.
				if (pageNo > (totalPage - 1)) {
					mHandler.sendEmptyMessage(0);
				} else {
					getData();
				}
			}
		});
		view_base_netmessage.setOnRefreshDealListener(new NetMessageView.OnRefreshDealListener() {
			@Override
			public void onRefreshDeal() {
				pageNo = 0;
				view_base_netmessage.setVisibility(View.GONE);
				showLoading(base_progress, progress_image);
				getData();
			}
		});
		ptrg_base.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Subtracts one because the refreshable list puts a header view before the items.
				ItemFuWuBean bean = bList.get(position - 1);
				Intent intent = new Intent(activity, FuWuDetailsActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("bean", bean);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	/**
	 * Message 0 shows "no more data" and ends the refresh spinner; this Handler runs on the looper
	 * of the thread that constructs the fragment.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				ToastUtils.showShort(activity, "暂无更多数据");
				ptrg_base.onRefreshComplete();
			}
		}
	};

	/** 获取数据 **/
	protected void getData() {
		if (NetUtils.hasNetwork(activity)) {
			String postUrl = "http://api.backend.example/app/" + "/member/getAppointmentServiceList";
			RequestParams params = new RequestParams(postUrl);
			// An empty string is sent when no user id is stored.
			params.addBodyParameter("userId", MyApplication.getInstance_2().getSp().getString("userId", ""));
			params.addBodyParameter("groupBCode", "AEWAFR");
			params.addBodyParameter("pageSize", String.valueOf(pageSize));
			params.addBodyParameter("pageNo", String.valueOf(pageNo));
			// xUtils calls onFinished after success, error or cancel, so loading and the refresh
			// state are always cleared there.
			x.http().get(params, new Callback.CommonCallback<JSONObject>() {

				@Override
				public void onCancelled(Callback.CancelledException arg0) {
				}

				@Override
				public void onError(Throwable arg0, boolean arg1) {
					ptrg_base.setVisibility(View.GONE);
					view_base_netmessage.setVisibility(View.VISIBLE);
					view_base_netmessage.showNetError("获取数据失败");
				}

				@Override
				public void onFinished() {
					hideLoading(base_progress, progress_image);
					ptrg_base.onRefreshComplete();
				}

				@Override
				public void onSuccess(JSONObject obt) {
					// Success is judged by the status field in the JSON body; any other value
					// shows the same error view as a failed request.
					if (obt.optInt("status") == 200) {
						JSONObject object = obt.optJSONObject("data");
						// optInt yields 0 when totalPage is absent, which makes every pull-up
						// stop.
						totalPage = object.optInt("totalPage");
						String pageItems = object.optString("pageItems");
						List<ItemFuWuBean> bl = FastJsonTools.getBeans(pageItems, ItemFuWuBean.class);

						// An empty page after the first only triggers a toast; the list is left as
						// it is.
						if (pageNo == 0) {
							bList.clear();
						} else {
							if (bl.size() < 1) {
								ToastUtils.showShort(activity, "暂无更多数据");
							}
						}
						bList.addAll(bl);
						adapter.updateList(bList);
						// Decides whether the list or the empty view is shown, based on the merged
						// list.
						nodata();
					} else {
						ptrg_base.setVisibility(View.GONE);
						view_base_netmessage.setVisibility(View.VISIBLE);
						view_base_netmessage.showNetError("获取数据失败");
					}
				}
			});
		} else {
			// Without a network no request is sent, so loading is hidden here, since onFinished
			// will not run.
			hideLoading(base_progress, progress_image);
			ptrg_base.setVisibility(View.GONE);
			view_base_netmessage.setVisibility(View.VISIBLE);
			view_base_netmessage.showNetError();
		}
	}

	/** 数据是否为空 **/
	protected void nodata() {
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
		// bList is created only if it is null, so items survive a rebuild of the view, while the
		// adapter is recreated over them and page 0 is loaded again.
		pageNo = 0;
		if (bList == null)
			bList = new ArrayList<ItemFuWuBean>();
		adapter = new FuWuAdapter(activity, bList);
		ptrg_base.setAdapter(adapter);
		showLoading(base_progress, progress_image);
		getData();
	}
}

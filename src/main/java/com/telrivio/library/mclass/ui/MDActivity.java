/*
 * Shows two paged histories of M豆, the 领取 list (flag 1) and the 消费 list (flag 2), in one shared
 * pull-to-refresh list. Each tab has its own page number, total page count, backing list and
 * adapter. Clicking a tab switches flag and attaches that tab's adapter, and pull gestures, retry
 * and responses all check flag. getDataOfGet and getDataOfPaste fetch a page, replace the list on
 * page 0 and append otherwise. noData and noData1 then show an empty message and restrict pulling
 * when a list is empty. The summary numbers come from intent extras in initData.
 */
package com.telrivio.library.mclass.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.customer_jxlibrary.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telrivio.library.activity.BaseActivity;
import com.telrivio.library.mclass.adapter.MdGetAdapter;
import com.telrivio.library.mclass.bean.MdBean;
import com.telrivio.library.utils.FastJsonTools;
import com.telrivio.library.utils.NetUtils;
import com.telrivio.library.utils.PageUtil;
import com.telrivio.library.utils.SPUtils;
import com.telrivio.library.utils.ToastUtils;
import com.telrivio.library.view.NetMessageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

// M豆
public class MDActivity extends BaseActivity implements OnClickListener {
	// 公用
	private ImageButton btn_back;
	private TextView tv_title;
	private ImageButton btn_right1;

	// 主体
	private PullToRefreshListView ptrg_mingxi;
	private View mingxi_progress;
	private ImageView progress_image;
	private NetMessageView view_mingxi_netmessage;

	/**
	 * Pages are 0-based, so the last valid page is totalPage - 1. Each totalPage starts at 1, so
	 * page 0 counts as in range before any response arrives.
	 */
	private int PageNo1 = 0;
	private int PageNo2 = 0;
	private int pageSize = 12;
	private int totalPage1 = 1;
	private int totalPage2 = 1;
	/**
	 * Decides which list, adapter and request the shared ListView, pull handlers, retry and
	 * response callbacks act on.
	 */
	private int flag = 1; // 1：领取M豆 2:消费M豆

	private TextView tv_md_available;
	private TextView tv_md_used;
	private TextView tv_md_total;
	private TextView tv_md_get;
	private View view_md_get;
	private TextView tv_md_paste;
	private View view_md_paste;
	private List<MdBean> mList;
	private List<MdBean> mList2;
	private MdGetAdapter getAdapter;
	private MdGetAdapter getAdapter2;

	/**
	 * Any message ends the pull state, and what 0 also says there is no more data. It is used when
	 * no request runs, because otherwise only onFinished ends the pull.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			ptrg_mingxi.onRefreshComplete();
			if (msg.what == 0) {
				ToastUtils.showShort(MDActivity.this, "暂无更多数据");
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newfragment_yuemingxi);
		initUI();
		initData();
		bindEvent();
	}

	/**
	 * The last character of fee is dropped and the rest parsed as a number. For example, "30" plus
	 * one trailing character with integralTotal "100" gives sub "30", and used shows "70.0"
	 * because a float is formatted. A one-character fee gives an empty sub and is skipped. Text
	 * that is not numeric makes Float.valueOf throw NumberFormatException.
	 */
	private void initData() {
		String fee = getIntent().getStringExtra("fee");
		String integralTotal = getIntent().getStringExtra("integralTotal");
		if (!TextUtils.isEmpty(fee)) {
			String sub = fee.substring(0, fee.length() - 1);
			if (!TextUtils.isEmpty(sub) && !TextUtils.isEmpty(integralTotal)
					&& !sub.equals("null") && !integralTotal.equals("null")) {
				float md = Float.valueOf(integralTotal) - Float.valueOf(sub);
				tv_md_available.setText(fee);
				tv_md_used.setText(String.valueOf(md));
				tv_md_total.setText(integralTotal);
			}
		}

	}

	@Override
	protected void initUI() {
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_right1 = (ImageButton) findViewById(R.id.btn_right1);

		btn_back.setVisibility(View.VISIBLE);
		tv_title.setText("我的M豆");
		btn_right1.setImageResource(R.drawable.icon_guanyu);
		btn_right1.setVisibility(View.VISIBLE);

		ptrg_mingxi = (PullToRefreshListView) findViewById(R.id.ptrg_mingxi);
		// Starts with both directions enabled; noData and noData1 later switch to PULL_FROM_START
		// while a list is empty.
		ptrg_mingxi.setMode(Mode.BOTH);
		mingxi_progress = findViewById(R.id.mingxi_progress);
		progress_image = (ImageView) findViewById(R.id.progress_image);

		ptrg_mingxi
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {
					// 下拉刷新
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						if (flag == 1) {
							PageNo1 = 0;
							getDataOfGet();
						} else if (flag == 2) {
							PageNo2 = 0;
							getDataOfPaste();
						}

					}

					// 上拉加载更多
					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						if (flag == 1) {
							// The next page number comes from how many rows are already loaded.
							// When it passes the last page, no request is made and message 0 ends
							// the pull with a "no more data" toast.
							PageNo1 = PageUtil
									.getPage(mList.size(), pageSize);
							// 当前页号大于最大页号
							if (PageNo1 > totalPage1 - 1) {
								mHandler.sendEmptyMessage(0);
							} else {
								getDataOfGet();
							}
						} else if (flag == 2) {
							PageNo2 = PageUtil
									.getPage(mList2.size(), pageSize);
							// 当前页号大于最大页号
							if (PageNo2 > totalPage2 - 1) {
								mHandler.sendEmptyMessage(0);
							} else {
								getDataOfPaste();
							}
						}

					}
				});
		// The header holds the summary values and the two tab controls, so they scroll with the
		// list. The footer holds the NetMessageView used for errors and empty states.
		View headView = View.inflate(getApplicationContext(),
				R.layout.mclass_mdui, null);
		View footView = View.inflate(getApplicationContext(),
				R.layout.mclass_md_footview, null);
		ptrg_mingxi.getRefreshableView().addHeaderView(headView);
		ptrg_mingxi.getRefreshableView().addFooterView(footView);
		footView.setEnabled(false);

		view_mingxi_netmessage = (NetMessageView) footView
				.findViewById(R.id.view_mingxi_netmessage);

		tv_md_available = (TextView) headView
				.findViewById(R.id.tv_md_available);
		tv_md_used = (TextView) headView.findViewById(R.id.tv_md_used);
		tv_md_total = (TextView) headView.findViewById(R.id.tv_md_total);
		tv_md_get = (TextView) headView.findViewById(R.id.tv_md_get);
		view_md_get = headView.findViewById(R.id.view_md_get);
		tv_md_paste = (TextView) headView.findViewById(R.id.tv_md_paste);
		view_md_paste = headView.findViewById(R.id.view_md_paste);

		// Retry hides the message, shows the loading view and reloads the current tab from page 0.
		view_mingxi_netmessage
				.setOnRefreshDealListener(new NetMessageView.OnRefreshDealListener() {

					@Override
					public void onRefreshDeal() {
						view_mingxi_netmessage.setVisibility(View.GONE);
						showLoading(mingxi_progress, progress_image);
						if (flag == 1) {
							PageNo1 = 0;
							getDataOfGet();
						} else if (flag == 2) {
							PageNo2 = 0;
							getDataOfPaste();
						}
					}
				});
	}

	@Override
	protected void bindEvent() {
		// Both lists must exist before any request, because the response callbacks clear and
		// append to them.
		PageNo1 = 0;
		if (mList == null) {
			mList = new ArrayList<MdBean>();
		}
		if (mList2 == null) {
			mList2 = new ArrayList<MdBean>();
		}
		btn_back.setOnClickListener(this);
		btn_right1.setOnClickListener(this);
		tv_md_get.setOnClickListener(this);
		tv_md_paste.setOnClickListener(this);

		if (getAdapter == null) {
			getAdapter = new MdGetAdapter(this, mList, 1);
			ptrg_mingxi.setAdapter(getAdapter);
		}
		// This second setAdapter replaces the first, so getAdapter2 stays attached until the first
		// successful 领取 response re-attaches getAdapter.
		if (getAdapter2 == null) {
			getAdapter2 = new MdGetAdapter(this, mList2, 2);
			ptrg_mingxi.setAdapter(getAdapter2);
		}
		showLoading(mingxi_progress, progress_image);
		getDataOfGet();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_back) {
			finish();
		} else if (v.getId() == R.id.btn_right1) {// 关于M豆
			Intent intent = new Intent(this, AboutActivity.class);
			intent.putExtra("flag", 2);
			startActivity(intent);
		} else if (v.getId() == R.id.tv_md_get) {
			tv_md_get.setTextColor(getResources().getColor(
					R.color.wallet_md_select));
			view_md_get.setVisibility(View.VISIBLE);
			tv_md_paste.setTextColor(getResources().getColor(
					R.color.yuyue_title));
			view_md_paste.setVisibility(View.INVISIBLE);

			flag = 1;
			// A tab is fetched only while its list is empty; otherwise its cached adapter is
			// reattached. noData runs at once, so during a first fetch the empty message shows
			// until onSuccess calls noData again.
			if (mList.size() < 1) {
				getDataOfGet();
			} else {
				ptrg_mingxi.setAdapter(getAdapter);
			}
			noData();

		} else if (v.getId() == R.id.tv_md_paste) {
			tv_md_get.setTextColor(getResources()
					.getColor(R.color.yuyue_title));
			view_md_get.setVisibility(View.INVISIBLE);
			tv_md_paste.setTextColor(getResources().getColor(
					R.color.wallet_md_select));
			view_md_paste.setVisibility(View.VISIBLE);

			flag = 2;
			if (mList2.size() < 1) {
				getDataOfPaste();
			} else {
				ptrg_mingxi.setAdapter(getAdapter2);
			}
			noData1();
		}

	}

	/**
	 * 领取M豆
	 */
	private void getDataOfGet() {
		if (NetUtils.hasNetwork(this)) {
			String url = "https://api.wallet.example/api//member/getIntegralObtainList";
			RequestParams params = new RequestParams(url);
			// The user id is read from shared preferences under the key "userUsreid".
			params.addBodyParameter("userId",
					SPUtils.getSharePreStr(MDActivity.this, "userUsreid"));
			params.addBodyParameter("pageNo", String.valueOf(PageNo1));
			params.addBodyParameter("pageSize", String.valueOf(pageSize));
			x.http().get(params, new CommonCallback<JSONObject>() {

				@Override
				public void onCancelled(CancelledException arg0) {

				}

				@Override
				public void onError(Throwable arg0, boolean arg1) {
					view_mingxi_netmessage.setVisibility(View.VISIBLE);
					view_mingxi_netmessage.showNetError("获取数据失败");
				}

				@Override
				public void onFinished() {
					// Runs after either success or error, so the loading view and the pull state
					// always end once a request completes.
					hideLoading(mingxi_progress, progress_image);
					ptrg_mingxi.onRefreshComplete();

				}

				@Override
				public void onSuccess(JSONObject obt) {
					// Success is judged by the status field in the body. Any other value shows the
					// error message in the footer and leaves the list unchanged.
					if (obt.optInt("status") == 200) {
						JSONObject object = obt.optJSONObject("data");
						totalPage1 = object.optInt("totalPage");
						String pageItems = object.optString("pageItems");
						List<MdBean> mlist = FastJsonTools.getBeans(pageItems,
								MdBean.class);
						// Page 0 means a refresh, so old rows are replaced. A later page appends,
						// and an empty later page only shows the toast.
						if (PageNo1 == 0) {
							mList.clear();
						} else {
							if (mlist.size() == 0) {
								ToastUtils.showShort(MDActivity.this, "暂无更多数据");
							}
						}
						mList.addAll(mlist);
						getAdapter.updateList(mList);
						// A response that arrives after the user switches tabs still updates its
						// list data, but the visible adapter and empty state change only if this
						// tab is still selected.
						if (flag == 1) {
							ptrg_mingxi.setAdapter(getAdapter);
							noData();
						}
					} else {
						view_mingxi_netmessage.setVisibility(View.VISIBLE);
						view_mingxi_netmessage.showNetError("获取数据失败");
					}
				}
			});
		} else {
			// No request is made here, so no onFinished follows. The loading view is hidden
			// and the pull state ended directly instead.
			hideLoading(mingxi_progress, progress_image);
			mHandler.sendEmptyMessage(1);
			view_mingxi_netmessage.setVisibility(View.VISIBLE);
			view_mingxi_netmessage.showNetError();
		}
	}

	/**
	 * 消费M豆
	 */
	private void getDataOfPaste() {
		// Same flow as getDataOfGet but for the 消费 list, using PageNo2, totalPage2, mList2,
		// getAdapter2 and flag 2.
		if (NetUtils.hasNetwork(this)) {
			String url = "https://api.wallet.example/api//member/getIntegralConsumptionList";
			RequestParams params = new RequestParams(url);
			params.addBodyParameter("userId",
					SPUtils.getSharePreStr(MDActivity.this, "userUsreid"));
			params.addBodyParameter("pageNo", String.valueOf(PageNo2));
			params.addBodyParameter("pageSize", String.valueOf(pageSize));
			x.http().get(params, new CommonCallback<JSONObject>() {

				@Override
				public void onCancelled(CancelledException arg0) {

				}

				@Override
				public void onError(Throwable arg0, boolean arg1) {
					view_mingxi_netmessage.setVisibility(View.VISIBLE);
					view_mingxi_netmessage.showNetError("获取数据失败");
				}

				@Override
				public void onFinished() {
					hideLoading(mingxi_progress, progress_image);
					ptrg_mingxi.onRefreshComplete();
				}

				@Override
				public void onSuccess(JSONObject obt) {
					if (obt.optInt("status") == 200) {

						JSONObject object = obt.optJSONObject("data");
						totalPage2 = object.optInt("totalPage");
						String pageItems = object.optString("pageItems");
						List<MdBean> mlist = FastJsonTools.getBeans(pageItems,
								MdBean.class);
						if (PageNo2 == 0) {
							mList2.clear();
						} else {
							if (mlist.size() == 0) {
								ToastUtils.showShort(MDActivity.this, "暂无更多数据");
							}
						}
						mList2.addAll(mlist);
						getAdapter2.updateList(mList2);
						if (flag == 2) {
							ptrg_mingxi.setAdapter(getAdapter2);
							noData1();
						}
					} else {
						view_mingxi_netmessage.setVisibility(View.VISIBLE);
						view_mingxi_netmessage.showNetError("获取数据失败");
					}
				}
			});
		} else {
			// Without a request no onFinished follows, so loading and the pull state are ended
			// here directly.
			hideLoading(mingxi_progress, progress_image);
			mHandler.sendEmptyMessage(1);
			view_mingxi_netmessage.setVisibility(View.VISIBLE);
			view_mingxi_netmessage.showNetError();
		}
	}

	/**
	 * An empty list shows the empty message and allows only pull-down, so pull-up cannot ask for a
	 * next page of nothing. A non-empty list hides the message and enables both directions.
	 */
	private void noData() {
		if (mList.size() < 1) {
			view_mingxi_netmessage.showEmpty("暂无领取M豆");
			view_mingxi_netmessage.setVisibility(View.VISIBLE);
			ptrg_mingxi.setMode(Mode.PULL_FROM_START);
		} else {
			view_mingxi_netmessage.setVisibility(View.GONE);
			ptrg_mingxi.setMode(Mode.BOTH);
		}
	}

	/**
	 * Same rule as noData, applied to mList2 with the 消费 empty text.
	 */
	private void noData1() {
		if (mList2.size() < 1) {
			view_mingxi_netmessage.showEmpty("暂无消费M豆");
			view_mingxi_netmessage.setVisibility(View.VISIBLE);
			ptrg_mingxi.setMode(Mode.PULL_FROM_START);
		} else {
			view_mingxi_netmessage.setVisibility(View.GONE);
			ptrg_mingxi.setMode(Mode.BOTH);
		}
	}

}

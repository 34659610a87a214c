/*
 * Shows the user's coupons in a pull-to-refresh list, with a header of status tabs and counters
 * and a footer message view for errors and empty results. initUI builds the views and attaches the
 * header and footer. bindEvent wires the clicks, sets the adapter and makes the first load. Each
 * tab tap recolors the tab labels, stores the tab in flag and calls getData, which sends flag as a
 * coupon status filter and copies the counts and list from the reply into the header and mList.
 * Replies that arrive after the tab has changed are dropped by comparing the captured flag with
 * the current one.
 */
package com.telrivio.library.mclass.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.customer_jxlibrary.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telrivio.library.activity.BaseActivity;
import com.telrivio.library.mclass.adapter.YHQAdapter;
import com.telrivio.library.mclass.bean.YHQItem;
import com.telrivio.library.utils.FastJsonTools;
import com.telrivio.library.utils.NetUtils;
import com.telrivio.library.utils.SPUtils;
import com.telrivio.library.view.NetMessageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 *	优惠券
 */
public class YHqActivity extends BaseActivity implements View.OnClickListener {
	
	// 顶部UI
	private ImageButton btn_back;
	private TextView tv_title;
	/**
	 * Right-hand title button, shown with an icon; it opens AboutActivity.
	 */
	private ImageButton btn_right1;
	
	private LinearLayout ll_yhq_total; // 全部
	private LinearLayout ll_yhq_canuse; // 待使用
	private LinearLayout ll_yhq_used; // 已使用
	private LinearLayout ll_yhq_outdate; // 已过期
	
	private TextView tv_yhq_available; // 优惠券总数
	private TextView tv_yhq_used; // 已使用数量
	private TextView tv_yhq_outdate; // 已过期数量
	
	private TextView tv_yhq_total; // 优惠券数量
	private TextView tv_yhq_canuse; // 待使用数量
	private TextView tv_yhq_used1; // 已使用数量
	private TextView tv_yhq_outdate1; // 已过期数量
	
	/**
	 * Second labels of the total and usable tabs; this code only recolors them and never sets
	 * their text.
	 */
	private TextView tv_yhq_total1;
	private TextView tv_yhq_canuse1; 
	
	// 加载
	private View mingxi_progress;
	private ImageView progress_image;	
	private NetMessageView view_mingxi_netmessage; //默认孟版
	
	// 中间部分
	private PullToRefreshListView ptrg_mingxi;
	/**
	 * Single list instance shared with yhqAdapter; getData refills it in place instead of
	 * replacing it.
	 */
	private List<YHQItem> mList;
	private YHQAdapter yhqAdapter;
	// 请求数据的标识
	private int flag = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newfragment_yuemingxi);
		initUI();
		bindEvent();
	}

	@Override
	protected void initUI() {
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_right1 = (ImageButton) findViewById(R.id.btn_right1);
		btn_back.setVisibility(View.VISIBLE);
		btn_right1.setVisibility(View.VISIBLE);
		btn_right1.setImageResource(R.drawable.icon_guanyu);
		tv_title.setText("优惠券");
		
		ptrg_mingxi = (PullToRefreshListView) findViewById(R.id.ptrg_mingxi);
		// Only pulling down from the top triggers a refresh, which reloads the current tab through
		// getData.
		ptrg_mingxi.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		ptrg_mingxi.setBackgroundColor(getResources().getColor(R.color.bg_color));
		mingxi_progress = findViewById(R.id.mingxi_progress);
		progress_image = (ImageView) findViewById(R.id.progress_image);

		ptrg_mingxi.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				getData();
			}
		});
		
		// Header and footer are added here, before bindEvent calls setAdapter, because ListView on
		// older Android versions accepts header views only before an adapter is set.
		View headView = View.inflate(getApplicationContext(), R.layout.mclass_yhqui, null);
		View footView = View.inflate(getApplicationContext(), R.layout.mclass_md_footview, null);
		ptrg_mingxi.getRefreshableView().addHeaderView(headView);
		ptrg_mingxi.getRefreshableView().addFooterView(footView);
		
		// The tabs and counters live in the header layout, so they are looked up through headView
		// rather than the activity.
		ll_yhq_total = (LinearLayout) headView.findViewById(R.id.ll_yhq_total);
		ll_yhq_canuse = (LinearLayout) headView.findViewById(R.id.ll_yhq_canuse);
		ll_yhq_used = (LinearLayout) headView.findViewById(R.id.ll_yhq_used);
		ll_yhq_outdate = (LinearLayout) headView.findViewById(R.id.ll_yhq_outdate);
		
		tv_yhq_available = (TextView) headView.findViewById(R.id.tv_yhq_available);
		tv_yhq_used = (TextView) headView.findViewById(R.id.tv_yhq_used);
		tv_yhq_outdate = (TextView) headView.findViewById(R.id.tv_yhq_outdate);
		
		tv_yhq_total = (TextView) headView.findViewById(R.id.tv_yhq_total);
		tv_yhq_canuse = (TextView) headView.findViewById(R.id.tv_yhq_canuse);
		tv_yhq_used1 = (TextView) headView.findViewById(R.id.tv_yhq_used1);
		tv_yhq_outdate1 = (TextView) headView.findViewById(R.id.tv_yhq_outdate1);
		
		tv_yhq_total1 = (TextView) headView.findViewById(R.id.tv_yhq_total1);
		tv_yhq_canuse1 = (TextView) headView.findViewById(R.id.tv_yhq_canuse1);
		
		view_mingxi_netmessage = (NetMessageView) footView.findViewById(R.id.view_mingxi_netmessage);
		// Retry from the footer message hides the footer, shows the loading view and repeats the
		// request for the current tab.
		view_mingxi_netmessage.setOnRefreshDealListener(new NetMessageView.OnRefreshDealListener() {
			@Override
			public void onRefreshDeal() {
				view_mingxi_netmessage.setVisibility(View.GONE);
			    showLoading(mingxi_progress, progress_image);
				getData();
			}
		});
	}

	@Override
	protected void bindEvent() {
		
		btn_back.setOnClickListener(this);
		btn_right1.setOnClickListener(this);
		ll_yhq_total.setOnClickListener(this);
		ll_yhq_canuse.setOnClickListener(this);
		ll_yhq_used.setOnClickListener(this);
		ll_yhq_outdate.setOnClickListener(this);
		
		// The null check keeps an existing list if bindEvent runs again; the adapter is always
		// built over mList.
		if (mList == null) {
			mList = new ArrayList<YHQItem>();
		}
		yhqAdapter = new YHQAdapter(this, mList);
		ptrg_mingxi.setAdapter(yhqAdapter);
		
		// Initial load with flag 0, which sends no couponStatus and so asks for all coupons.
		showLoading(mingxi_progress, progress_image);
		getData();
	}
	
	/**
	 * Resets all eight tab labels to white; onClick then colors the chosen pair with the highlight
	 * color, so only one tab looks selected.
	 */
	public void updateText() {
		tv_yhq_canuse.setTextColor(getResources().getColor(R.color.base_white));
		tv_yhq_canuse1.setTextColor(getResources().getColor(R.color.base_white));
		tv_yhq_total.setTextColor(getResources().getColor(R.color.base_white));
		tv_yhq_total1.setTextColor(getResources().getColor(R.color.base_white));
		tv_yhq_used.setTextColor(getResources().getColor(R.color.base_white));
		tv_yhq_used1.setTextColor(getResources().getColor(R.color.base_white));
		tv_yhq_outdate.setTextColor(getResources().getColor(R.color.base_white));
		tv_yhq_outdate1.setTextColor(getResources().getColor(R.color.base_white));
	}

	/**
	 *	获取优惠券列表
	 */
	private void getData() {
		if (NetUtils.hasNetwork(this)) {
			String url = "https://api.shop.example/evnenor//member/getMemberCouponList";

			RequestParams params = new RequestParams(url);
			params.addBodyParameter("userId", SPUtils.getSharePreStr(this, "userUsreid"));
			// The whole list is requested as one page of 9999 items; there is no paging.
			params.addBodyParameter("pageSize", String.valueOf(9999));
			// Tab to filter mapping: 1 sends couponStatus 0, 2 sends 1, 3 sends 2, and 0 sends
			// none. Example: tapping the used tab sets flag 2, so the request carries
			// couponStatus=1.
			if (flag == 1) {
				params.addBodyParameter("couponStatus", "0");
			}else if (flag == 2) {
				params.addBodyParameter("couponStatus", "1");
			}else if (flag == 3) {
				params.addBodyParameter("couponStatus", "2");
			}
			// Captured so the callbacks can tell whether the user has switched tabs since this
			// request started.
			final int requestFlag = flag;
			x.http().get(params, new Callback.CommonCallback<JSONObject>() {

				@Override
				public void onCancelled(Callback.CancelledException cancelledException) {

				}

				@Override
				public void onError(Throwable arg0,boolean arg1) {
					// A stale failure is dropped so it cannot put an error over the newer tab's
					// results.
					if (requestFlag != flag) {
						return;
					}
					view_mingxi_netmessage.setVisibility(View.VISIBLE);
					view_mingxi_netmessage.showNetError("获取数据失败");
				}

				@Override
				public void onFinished() {
					// Runs for every request, stale or not, and ends both the loading view and any
					// pull-to-refresh in progress.
					hideLoading(mingxi_progress, progress_image);
					ptrg_mingxi.onRefreshComplete();
				}

				@Override
				public void onSuccess(JSONObject result) {
					if (requestFlag != flag) {
						return;
					}
					if (result.optInt("status") == 200) {
						JSONObject obj = result.optJSONObject("data");
						// couponCount fills both the available counter and the total tab, while
						// availableCount fills the usable tab.
						tv_yhq_available.setText(String.valueOf(obj.optInt("couponCount")));
						tv_yhq_used.setText(String.valueOf(obj.optInt("usedCount")));
						tv_yhq_canuse.setText(String.valueOf(obj.optInt("availableCount")));
						tv_yhq_outdate.setText(String.valueOf(obj.optInt("expiredCount")));
						tv_yhq_total.setText(String.valueOf(obj.optInt("couponCount")));
						String couponList = obj.optString("couponList");
						List<YHQItem> ml = FastJsonTools.getBeans(couponList, YHQItem.class);
						// Cleared before adding so the list holds only this reply; a null or empty
						// couponList leaves it empty, which nodata then reports.
						mList.clear();
						if (ml!=null && ml.size()>0) {
							mList.addAll(ml);
						}
						yhqAdapter.updateList(mList);
						nodata();
					}else {
						// A non-200 status reuses the footer error view with the same message as a
						// request failure.
						view_mingxi_netmessage.setVisibility(View.VISIBLE);
						view_mingxi_netmessage.showNetError("获取数据失败");
					}
				}
			});
		}else {
			// With no network nothing is sent, so the loading view and refresh are ended here and
			// the footer shows its default network error.
			hideLoading(mingxi_progress, progress_image);
			ptrg_mingxi.onRefreshComplete();
			view_mingxi_netmessage.setVisibility(View.VISIBLE);
			view_mingxi_netmessage.showNetError();
		}
	}
	
	/**
	 * Shows the footer's empty message when mList has no items and hides the footer otherwise,
	 * which also clears any earlier error.
	 */
	protected void nodata() {
		if (mList.size()<1) {
			view_mingxi_netmessage.showEmpty("暂无优惠券");
			view_mingxi_netmessage.setVisibility(View.VISIBLE);
		}else {
			view_mingxi_netmessage.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.btn_back){
			finish();
		}else if (v.getId() == R.id.btn_right1) { //关于
			Intent intent = new Intent(this,AboutActivity.class);
			// Passes the extra flag=3 to AboutActivity.
			intent.putExtra("flag", 3);
			startActivity(intent);
		}else if (v.getId() == R.id.ll_yhq_total) { // 全部
			updateText();
			tv_yhq_total.setTextColor(Color.parseColor("#f4d81a"));
			tv_yhq_total1.setTextColor(Color.parseColor("#f4d81a"));
			// The field is set before getData so that both the request filter and the stale-reply
			// check use the new tab.
			flag = 0;
			showLoading(mingxi_progress, progress_image);
			getData();
		}else if (v.getId() == R.id.ll_yhq_canuse) { // 可使用
			updateText();
			tv_yhq_canuse.setTextColor(Color.parseColor("#f4d81a"));
			tv_yhq_canuse1.setTextColor(Color.parseColor("#f4d81a"));
			flag = 1;
			showLoading(mingxi_progress, progress_image);
			getData();
		}else if (v.getId() == R.id.ll_yhq_used) { // 已使用
			updateText();
			tv_yhq_used.setTextColor(Color.parseColor("#f4d81a"));
			tv_yhq_used1.setTextColor(Color.parseColor("#f4d81a"));
			flag = 2;
			showLoading(mingxi_progress, progress_image);
			getData();
		}else if (v.getId() == R.id.ll_yhq_outdate) { // 已过期
			updateText();
			tv_yhq_outdate.setTextColor(Color.parseColor("#f4d81a"));
			tv_yhq_outdate1.setTextColor(Color.parseColor("#f4d81a"));
			flag = 3;
			showLoading(mingxi_progress, progress_image);
			getData();
		}
	}
}

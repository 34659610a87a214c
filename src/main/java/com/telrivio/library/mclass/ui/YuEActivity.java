/*
 * Shows a balance screen: a list header with the balance and two tab buttons, above a
 * pull-to-refresh list of either recharge records or spending records. The field flag picks the
 * tab, and each tab keeps its own page counter, total page count, list and adapter, filled by
 * getDataOfCZ or getDataOfXF. Both methods call the same endpoint and differ only in their filter
 * parameters. A pull down reloads page 0 of the current tab, and a pull up loads the next page or
 * ends through mHandler. A footer NetMessageView shows error and empty states and retries the
 * current tab. initUI must run before bindEvent, which uses its views and fee.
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
import com.telrivio.library.mclass.adapter.MingXiAdapter;
import com.telrivio.library.mclass.bean.XiaoFeiBean;
import com.telrivio.library.utils.Arith;
import com.telrivio.library.utils.FastJsonTools;
import com.telrivio.library.utils.NetUtils;
import com.telrivio.library.utils.PageUtil;
import com.telrivio.library.utils.SPUtils;
import com.telrivio.library.utils.ToastUtils;
import com.telrivio.library.view.NetMessageView;
import com.telrivio.library.view.NetMessageView.OnRefreshDealListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.Callback.CancelledException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class YuEActivity extends BaseActivity implements OnClickListener {

	private ImageButton btn_back;
	private ImageButton btn_right1;
	private TextView tv_title;
	/**
	 * Selects the tab: 1 means recharge records, 2 means spending records; the shown code only
	 * ever sets 1 or 2, and it starts on 1.
	 */
	private int flag = 1;

	private PullToRefreshListView ptrg_mingxi;

	private View mingxi_progress;
	private ImageView progress_image;

	private NetMessageView view_mingxi_netmessage;
	
	private ImageView iv_yue_chongzhi,iv_yue_czmx,iv_yue_xfmx;
	private TextView tv_yue_num;
	/**
	 * Page numbers are zero-based; totalPage1 and totalPage2 start at 1 and are overwritten by
	 * each successful response.
	 */
	private int PageNo1 = 0;
	private int pageSize = 12;
	private int totalPage1 = 1;
	private int PageNo2 = 0;
	private int totalPage2 = 1;
	private List<XiaoFeiBean> mList1;//充值明细
	private List<XiaoFeiBean> mList2;//消费明细
	private MingXiAdapter czAdapter;
	private MingXiAdapter xfAdapter;
	
	private String fee;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newfragment_yuemingxi);
		initUI();
		bindEvent();
	}

	
	protected void initUI() {
		fee = this.getIntent().getStringExtra("fee");
		
		
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_right1 = (ImageButton) findViewById(R.id.btn_right1);
		btn_back.setVisibility(View.VISIBLE);
		tv_title.setText("余额");
		btn_right1.setImageResource(R.drawable.icon_guanyu);
		btn_right1.setVisibility(View.VISIBLE);
	
		ptrg_mingxi = (PullToRefreshListView) findViewById(R.id.ptrg_mingxi);
		// BOTH enables pull down and pull up; noData and noData1 drop to PULL_FROM_START while a
		// tab has no rows, so an empty list cannot ask for a next page.
		ptrg_mingxi.setMode(Mode.BOTH);
		

		mingxi_progress = findViewById(R.id.mingxi_progress);
		progress_image = (ImageView) findViewById(R.id.progress_image);
		
		 ptrg_mingxi.setOnRefreshListener(new OnRefreshListener2<ListView>() {

				@Override
				public void onPullDownToRefresh(
						PullToRefreshBase<ListView> refreshView) {
					if(flag == 1){
						PageNo1 = 0;
						getDataOfCZ();
					}else if(flag == 2){
						PageNo2 = 0;
						getDataOfXF();		
					}
				}

				@Override
				public void onPullUpToRefresh(
						PullToRefreshBase<ListView> refreshView) {
					if(flag == 1){//充值明细
						// The next page index comes from how many rows are already loaded. With
						// totalPage1 = 3 the valid indexes are 0 to 2, so a result of 3 ends the
						// refresh with a toast instead of a request.
						PageNo1 = PageUtil.getPage(mList1.size(), pageSize);
						if(PageNo1 > totalPage1 -1){//不够分页加载的数据
							// Ends the pull-up through mHandler, which also shows the no-more-data
							// toast, since no request will run onFinished.
							mHandler.sendEmptyMessage(0);
						}else{							
							getDataOfCZ();
						}
					}else if(flag == 2){//消费明细
						PageNo2 = PageUtil.getPage(mList2.size(), pageSize);
						if(PageNo2 > totalPage2 -1){//不够分页加载的数据
							mHandler.sendEmptyMessage(0);
						}else{							
							getDataOfXF();
						}
					}
				}
			});

			
		// Header and footer go on the inner ListView before bindEvent sets any adapter, so they
		// scroll with the rows and stay in place when the two adapters are swapped.
		View headView = View.inflate(getApplicationContext(),
				R.layout.mclass_yueui, null);
		View footView = View.inflate(getApplicationContext(),
				R.layout.mclass_md_footview, null);
		ptrg_mingxi.getRefreshableView().addHeaderView(headView);
		ptrg_mingxi.getRefreshableView().addFooterView(footView);
		
		iv_yue_chongzhi = (ImageView) headView.findViewById(R.id.iv_yue_chongzhi);
		tv_yue_num = (TextView) headView.findViewById(R.id.tv_yue_num);
		iv_yue_czmx = (ImageView) headView.findViewById(R.id.iv_yue_czmx);
		iv_yue_xfmx = (ImageView) headView.findViewById(R.id.iv_yue_xfmx);
		
		view_mingxi_netmessage = (NetMessageView) footView
				.findViewById(R.id.view_mingxi_netmessage);

		view_mingxi_netmessage
				.setOnRefreshDealListener(new OnRefreshDealListener() {

					@Override
					public void onRefreshDeal() {
						// Retry hides the footer, shows the spinner and restarts the current tab
						// from page 0, which replaces its list on success.
						view_mingxi_netmessage.setVisibility(View.GONE);
						showLoading(mingxi_progress, progress_image);
						if(flag == 1){
							PageNo1 = 0;
							getDataOfCZ();
						}else if(flag == 2){
							PageNo2 = 0;
							getDataOfXF();		
						}
					}
				});
	}

	
	protected void bindEvent() {
		if(!TextUtils.isEmpty(fee)){
			// Drops the last character of fee, parses the rest as a double and rounds it to 2
			// places before adding the unit. For example, a 6-character fee keeps its first 5
			// characters. An empty or missing fee leaves the label unchanged.
			tv_yue_num.setText(Arith.round(Arith.stringToDouble(fee.subSequence(0, fee.length() - 1).toString()), 2)+"元");
		}
		PageNo1 = 0;
		// Each list is passed to its adapter and later to updateList, and the fetch callbacks
		// clear and extend the same instance.
		if(mList1 == null){
			mList1 = new ArrayList<XiaoFeiBean>();
		}
		if(mList2 == null){
			mList2 = new ArrayList<XiaoFeiBean>();
		}
		 btn_back.setOnClickListener(this);
		 btn_right1.setOnClickListener(this);
		 iv_yue_czmx.setOnClickListener(this);
		 iv_yue_xfmx.setOnClickListener(this);
		 iv_yue_chongzhi.setOnClickListener(this);
		 
		if(czAdapter == null){
			czAdapter = new MingXiAdapter(YuEActivity.this, mList1);
		}
	
		if(xfAdapter == null){
			xfAdapter = new MingXiAdapter(YuEActivity.this, mList2);
		}
		// The recharge adapter is attached first to match flag = 1, then the first recharge page
		// is fetched with the spinner showing.
		ptrg_mingxi.setAdapter(czAdapter);
		showLoading(mingxi_progress, progress_image);
		getDataOfCZ();
	}
	@Override
	public void onClick(View v) {
	   if(v.getId()==R.id.btn_back){
		   finish();
	   }else if(v.getId()==R.id.btn_right1){
		   Intent intent=new Intent(YuEActivity.this, AboutActivity.class);
		   intent.putExtra("flag", 1);
		    startActivity(intent);
	   }else if(v.getId() == R.id.iv_yue_czmx){
		   flag = 1;
		   iv_yue_czmx.setBackgroundResource(R.drawable.btn_czmx_selected);
		   iv_yue_xfmx.setBackgroundResource(R.drawable.btn_xfmx_normal);
		   // A tab is fetched only when its list is empty; otherwise its cached rows are
		   // reattached with no request. noData runs at once, so an empty tab shows its empty
		   // message until the response runs noData again.
		   if(mList1.size() < 1){
			   getDataOfCZ();
		   }else{
			   czAdapter.updateList(mList1);
			   ptrg_mingxi.setAdapter(czAdapter);
		   }
		   noData();
	   }else if(v.getId() == R.id.iv_yue_xfmx){
		   iv_yue_czmx.setBackgroundResource(R.drawable.btn_czmx_normal);
		   iv_yue_xfmx.setBackgroundResource(R.drawable.btn_xfmx_selected);
		   flag = 2;
		  if(mList2.size() < 1){
			   getDataOfXF();
		   }else{
			   xfAdapter.updateList(mList2);
			   ptrg_mingxi.setAdapter(xfAdapter);
		   }
		   noData1();
	   }else if(v.getId() == R.id.iv_yue_chongzhi){
		   startActivity(new Intent(YuEActivity.this, RechargeActivity.class));
	   }
	}
	
	/**
	 * 从网络获取用户充值明细
	 */
	private void getDataOfCZ() {
		if (NetUtils.hasNetwork(YuEActivity.this)) {
			// The same endpoint serves both tabs; type and operationType pick recharge records
			// here, and pageNo and pageSize select the slice.
			String url = "https://api.vendor.example/app//member/getMemberBalanceTransactionList";
			RequestParams params = new RequestParams(url);
			params.addBodyParameter("userId", SPUtils.getSharePreStr(YuEActivity.this, "userUsreid"));
			params.addBodyParameter("pageNo", String.valueOf(PageNo1));
			params.addBodyParameter("type", "2,3");
			params.addBodyParameter("operationType", "3,4,5,6");
			params.addBodyParameter("pageSize",String.valueOf(pageSize));
			
		    x.http().get(params, new Callback.CommonCallback< JSONObject>(){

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
					// Runs after both success and error, so the spinner and the pull state are
					// cleared either way.
					hideLoading(mingxi_progress, progress_image);
					ptrg_mingxi.onRefreshComplete();
				}

				@Override
				public void onSuccess(JSONObject obt) {
					 // Success is judged by the status field in the JSON body, not only by the
					 // HTTP result.
					 if(obt.optInt("status") == 200){
						JSONObject object  = obt.optJSONObject("data");
						totalPage1 = object.optInt("totalPage");
						String pageItems = object.optString("pageItems");
						List<XiaoFeiBean> mlist = FastJsonTools.getBeans(pageItems, XiaoFeiBean.class);
						// Page 0 replaces the list, which covers the first load, pull down and
						// retry. A later page appends, and an empty later page also shows the
						// no-more-data toast.
						if(PageNo1 == 0){
							mList1.clear();
						}else{
							if(mlist.size() == 0){
								ToastUtils.showShort(YuEActivity.this, "暂无更多数据");
							}
						}
						mList1.addAll(mlist);
						
						czAdapter.updateList(mList1);
						// While the recharge tab is selected, re-setting the adapter also switches
						// the list view back to the recharge rows if the other tab's adapter was attached.
						if(flag == 1){
							ptrg_mingxi.setAdapter(czAdapter);
							noData();
						}
					}else {
						// A non-200 status leaves the list as it was and shows the error with a
						// retry in the footer.
						view_mingxi_netmessage.setVisibility(View.VISIBLE);
						view_mingxi_netmessage.showNetError("获取数据失败");	
					}
				}
			});
			

		} else {
			// With no network no request is sent and onFinished never runs, so the spinner and
			// pull state are cleared here.
			hideLoading(mingxi_progress, progress_image);
			ptrg_mingxi.onRefreshComplete();
			view_mingxi_netmessage.setVisibility(View.VISIBLE);
			view_mingxi_netmessage.showNetError();
		}
	}
	/**
	 * With no recharge rows the footer shows the empty message and pull up is disabled; otherwise
	 * the footer is hidden and both directions are enabled again.
	 */
	private void noData() {
		if(mList1.size()<1){
			view_mingxi_netmessage.showEmpty("暂无充值记录");
			view_mingxi_netmessage.setVisibility(View.VISIBLE);
			ptrg_mingxi.setMode(Mode.PULL_FROM_START);
		}else{
			view_mingxi_netmessage.setVisibility(View.GONE);
			ptrg_mingxi.setMode(Mode.BOTH);
		}
		
	}

	/**
	 * Every message ends the pull refresh; only what == 0, the one value sent here, also shows the
	 * no-more-data toast.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			ptrg_mingxi.onRefreshComplete();
			if (msg.what == 0) {
				ToastUtils.showShort(YuEActivity.this, "暂无更多数据");
			}
		}
	};
	/**
     * 从网络获取用户消费列表
     */
    private void getDataOfXF(){
    	if (NetUtils.hasNetwork(YuEActivity.this)) {
    	 	// Same endpoint as getDataOfCZ; type and operationType here select the spending
    	 	// records.
    	 	String url = "https://api.vendor.example/app//member/getMemberBalanceTransactionList";
			RequestParams params = new RequestParams(url);
			params.addBodyParameter("userId", SPUtils.getSharePreStr(YuEActivity.this, "userUsreid"));
			params.addBodyParameter("pageNo", String.valueOf(PageNo2));
			params.addBodyParameter("pageSize",String.valueOf(pageSize));
			params.addBodyParameter("type", "1");
			params.addBodyParameter("operationType","1,2");
			
		    x.http().get(params, new Callback.CommonCallback< JSONObject>(){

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
					if(obt.optInt("status") == 200){				
						JSONObject object = obt.optJSONObject("data");
						// totalPage2 bounds the pull-up check for this tab, as totalPage1 does for
						// the recharge tab.
						totalPage2 = object.optInt("totalPage");
						String pageItems = object.optString("pageItems");
						List<XiaoFeiBean> mlist = FastJsonTools.getBeans(pageItems, XiaoFeiBean.class);
						// Same rule as the recharge tab: page 0 replaces the list, and an empty
						// later page toasts that there is no more data.
						if(PageNo2 == 0){
							mList2.clear();
						}else{
							if(mlist.size() == 0){
								ToastUtils.showShort(YuEActivity.this, "暂无更多数据");
							}
						}
						mList2.addAll(mlist);
							xfAdapter.updateList(mList2);
							// If the user moved to the recharge tab while this request ran, the
							// rows are stored and the adapter is updated, but the list view keeps
							// showing the recharge adapter.
							if(flag == 2){
								ptrg_mingxi.setAdapter(xfAdapter);
								noData1();
							}
					}else{
						view_mingxi_netmessage.setVisibility(View.VISIBLE);
						view_mingxi_netmessage.showNetError("获取数据失败");	
					}
					
				}
		    });
		} else {
			// The no-network branch clears loading and pull state itself, since no callback will
			// follow.
			hideLoading(mingxi_progress, progress_image);
			ptrg_mingxi.onRefreshComplete();
			view_mingxi_netmessage.setVisibility(View.VISIBLE);
			view_mingxi_netmessage.showNetError();
		}
    }
    
    
	/**
	 * Same rule as noData, applied to the spending list with its own empty message.
	 */
	private void noData1() {
		if(mList2.size()<1){
			view_mingxi_netmessage.showEmpty("暂无消费记录");
			view_mingxi_netmessage.setVisibility(View.VISIBLE);
			ptrg_mingxi.setMode(Mode.PULL_FROM_START);
		}else{
			view_mingxi_netmessage.setVisibility(View.GONE);
			ptrg_mingxi.setMode(Mode.BOTH);
		}
		
	}
}

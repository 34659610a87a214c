/*
 * Shows the card purchase records for the user id passed in the launching intent. bindEvent
 * creates the shared gkList and its adapter, shows the loading view and calls getData; pulling the
 * list down or the message view's refresh callback calls getData again. getData fetches all
 * records in one request, replaces gkList's contents and lets nodata choose between the list and
 * an empty message, while failures swap the list for an error message. Tapping a row opens
 * GouKaDetailsActivity with that record.
 */
package com.telrivio.library.member.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.customer_jxlibrary.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telrivio.library.activity.BaseActivity;
import com.telrivio.library.mclass.bean.MingXiBean;
import com.telrivio.library.member.adapter.GoKaAdapter;
import com.telrivio.library.utils.FastJsonTools;
import com.telrivio.library.utils.NetUtils;
import com.telrivio.library.view.NetMessageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 购卡记录
 *
 */
public class GouKaActivity extends BaseActivity implements View.OnClickListener{

	private ImageButton btn_back;
	private TextView tv_title;
	private NetMessageView view_bill_netmessage;
	private View bill_progress, base_top;
	private ImageView progress_image;
	private PullToRefreshListView ptrg_bill;
	private GoKaAdapter goKaAdapter;
	/**
	 * Created once in bindEvent and afterwards only cleared and refilled, so the adapter and the
	 * item-click handler keep reading the same instance.
	 */
	private List<MingXiBean> gkList;
	//用户主键id
	private String userId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_listview);
		initUI();
		bindEvent();
	}

	@Override
	protected void initUI() {
		// userId must be read here, before bindEvent triggers the first getData, because every
		// request sends it.
		userId=getIntent().getStringExtra("userId");
		base_top = findViewById(R.id.base_top);
		base_top.setVisibility(View.VISIBLE);
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		tv_title=(TextView) findViewById(R.id.tv_title);
		btn_back.setVisibility(View.VISIBLE);
		tv_title.setText("购卡记录");
		ptrg_bill = (PullToRefreshListView) findViewById(R.id.ptrg_base);
		// PULL_FROM_START allows only pull-down refresh; no paging is needed because getData loads
		// every record at once.
		ptrg_bill.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		bill_progress = findViewById(R.id.base_progress);
		progress_image = (ImageView) findViewById(R.id.progress_image);
		view_bill_netmessage = (NetMessageView) findViewById(R.id.view_base_netmessage);
		ptrg_bill.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				getData();
			}
		});
		view_bill_netmessage.setOnRefreshDealListener(new NetMessageView.OnRefreshDealListener() {
			@Override
			public void onRefreshDeal() {
				// Hides the message view and shows the loading indicator before requesting, as the
				// first load in bindEvent does.
				view_bill_netmessage.setVisibility(View.GONE);
				showLoading(bill_progress, progress_image);
				getData();
			}
		});
		ptrg_bill.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The pull-to-refresh list puts its header row at position 0, so position 1 maps
				// to gkList index 0.
				MingXiBean bean = gkList.get(position - 1);
				Intent intent=new Intent(GouKaActivity.this,GouKaDetailsActivity.class);
				// GouKaDetailsActivity reads this back with getSerializableExtra("bean").
				intent.putExtra("bean", bean);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void bindEvent() {
		btn_back.setOnClickListener(this);
		// The null checks keep a single list and adapter; the adapter must exist before getData,
		// whose success callback updates it.
		if (gkList == null) {
			gkList = new ArrayList<MingXiBean>();
		}
		if(goKaAdapter==null){
			goKaAdapter=new GoKaAdapter(GouKaActivity.this, gkList);
		}
		ptrg_bill.setAdapter(goKaAdapter);
		showLoading(bill_progress, progress_image);
		getData();
	}
	
	
	private void getData(){
		// Without a network no request is made: the loading view is hidden and the message view
		// shows its default network error.
		if(NetUtils.hasNetwork(this)){
			String url="http://api.service.example/evnenor//member/getUserRefillInfoList";
			RequestParams params=new RequestParams(url);
			params.addBodyParameter("userId", userId);
			params.addBodyParameter("type", "1");
			// A page size of 9999 fetches the whole history as one page.
			params.addBodyParameter("pageSize", String.valueOf(9999));
			x.http().get(params, new Callback.CommonCallback<JSONObject>() {

				@Override
				public void onCancelled(Callback.CancelledException cex) {
					
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					// A request failure hides the list and shows the error on the message view,
					// whose refresh callback runs getData again.
					ptrg_bill.setVisibility(View.GONE);
					view_bill_netmessage.setVisibility(View.VISIBLE);
					view_bill_netmessage.showNetError("获取数据失败");
				}

				@Override
				public void onFinished() {
					// xUtils calls onFinished after onSuccess or onError, so the loading indicator
					// and the pull-to-refresh state are reset on both paths.
					hideLoading(bill_progress, progress_image);
					ptrg_bill.onRefreshComplete();
				}

				@Override
				public void onSuccess(JSONObject json) {
					// Only status 200 counts as success; the records come from data.pageItems,
					// parsed by FastJsonTools into MingXiBean objects.
					if(json.optInt("status")==200){
						String pageItems=json.optJSONObject("data").optString("pageItems");
						List<MingXiBean>mlist=FastJsonTools.getBeans(pageItems, MingXiBean.class);
						// clear followed by addAll replaces rather than appends, so a refresh
						// never duplicates rows.
						gkList.clear();
						gkList.addAll(mlist);
						//更新数据
						goKaAdapter.updateList(gkList);
						nodata();
					}else{
						ptrg_bill.setVisibility(View.GONE);
						view_bill_netmessage.setVisibility(View.VISIBLE);
						view_bill_netmessage.showNetError("获取数据失败");
					}
				}
			});
		}else{
			ptrg_bill.setVisibility(View.GONE);
			hideLoading(bill_progress, progress_image);
			view_bill_netmessage.setVisibility(View.VISIBLE);
			view_bill_netmessage.showNetError();
		}
	}
	
	/**
	 *  数据为空时，显示空界面
	 *  
	 */
	protected void nodata() {
		// A result of size 0 swaps the list for the empty-state message; otherwise the list is
		// shown again, which also undoes an earlier error state.
		if (gkList.size() < 1) {
			ptrg_bill.setVisibility(View.GONE);
			view_bill_netmessage.setVisibility(View.VISIBLE);
			view_bill_netmessage.showEmpty("暂无购卡记录");
		} else {
			ptrg_bill.setVisibility(View.VISIBLE);
			view_bill_netmessage.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_back) {
			this.finish();
		}
	}
	
}

/*
 * Loads and pages comments for one designer at one branch in a pull-to-refresh list on the
 * designer detail screen. The two ids come in through the arguments Bundle and are sent, with the
 * page number from a RequestDataByPull helper, in each background request. The helper calls onpre,
 * doInBackground and onPost, and the last of these either binds a new adapter, refreshes it, or
 * shows the empty or error state.
 */
package com.evnenor.phone.customer.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evnenor.phone.customer.activity.DesignerDetailActivity;
import com.evnenor.phone.customer.adapter.DetailCommentAdapter;
import com.evnenor.phone.customer.aewafr.R;
import com.evnenor.phone.customer.domain.DetailCommentVo;
import com.evnenor.phone.customer.domain.OrderStoreVo;
import com.evnenor.phone.customer.domain.RequestVo;
import com.evnenor.phone.customer.manager.RequestDataByPull;
import com.evnenor.phone.customer.parser.DetailCommentParser;
import com.evnenor.phone.customer.utils.NetUtil;

import java.util.HashMap;
import java.util.List;

public class DetailCommentFragment extends BaseFragment implements View.OnClickListener,RequestDataByPull.RequestDataCallBack<OrderStoreVo>{

	
	private String designerUserId;
	private String branchId;
	private DetailCommentAdapter adapter;
	
	private PullToRefreshListView list_detial_work;
	private TextView detail_work_prompt;
	
	private View app_progressbar_layout,app_progressbar,app_defeat_toast;
	private TextView app_toast;

	Handler handler=new Handler();

	private RequestDataByPull pull;

	private DesignerDetailActivity activity;

	public DetailCommentFragment() {
	}
	
	/**
	 * Puts the ids into the arguments Bundle as well as into fields. When Android recreates the
	 * fragment with the no-argument constructor, only the Bundle survives.
	 */
	public DetailCommentFragment(String designerUserId, String branchId) {
		this.designerUserId = designerUserId;
		this.branchId = branchId;
		setArguments(new Bundle());
		getArguments().putString("designerUserId", designerUserId);
		getArguments().putString("branchId", branchId);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (DesignerDetailActivity) activity;
		// Re-reads the ids from the arguments on each attach, so the fields are filled whichever
		// constructor was used, provided arguments were set.
		designerUserId = getArguments().getString("designerUserId");
		branchId = getArguments().getString("branchId");
	}
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_detail_work, container, false);
		findViewById(view);
		setListener();
		return view;
	}


	private void setListener() {
		//下拉上拉监听
		list_detial_work.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// true marks a user refresh; the retry tap below passes false.
				pull.requestDataByPullDown(list_detial_work, true);
			}
		});
		list_detial_work.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				pull.requestDataByPullUp();
			}
		});

		//条目点击监听
		list_detial_work.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});		
	}

	private void findViewById(View view) {
		list_detial_work = (PullToRefreshListView) view.findViewById(R.id.list_detial_work);
		detail_work_prompt = (TextView) view.findViewById(R.id.detail_work_prompt);
		// Pull gestures are disabled, so data loads through the initial request, the last-item
		// listener and the retry tap.
		list_detial_work.setMode(PullToRefreshBase.Mode.DISABLED);
		app_progressbar_layout = view.findViewById(R.id.app_progressbar_layout);
		app_progressbar = view.findViewById(R.id.app_progressbar);
		app_toast = (TextView) view.findViewById(R.id.app_toast);
		app_defeat_toast = view.findViewById(R.id.app_defeat_toast);

		app_defeat_toast.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the error or empty view reloads from the first page.
				pull.requestDataByPullDown(list_detial_work, false);
			}
		});
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		pull = new RequestDataByPull(activity, this);
		// Triggers the first page load; pull must be created here before any list listener calls
		// it.
		pull.RequestData();
	}

	@Override
	public void onpre() {
		requesting(app_progressbar_layout,app_progressbar,app_toast,app_defeat_toast);

	}

	@Override
	public Object doInBackground() {
		RequestVo requestVo=new RequestVo();
		HashMap<String, String> map=new HashMap<String,String>();
		// Fixed group code sent with every comment request, along with the designer and branch ids
		// from the arguments.
		map.put("groupCode", "AEWAFR");
		map.put("designerUserId", designerUserId);
		map.put("branchId", branchId);
		map.put("pageNo", pull.getPageNo()+"");
		requestVo.context=activity;
		requestVo.requestDataMap=map;
		requestVo.requestUrl="/RemarkInfo/findList/";
		requestVo.jsonParser=new DetailCommentParser(activity, handler);
		try {
			// 15-second timeout; on any exception the catch below yields null for the helper to
			// handle as a failure.
			return NetUtil.post(requestVo, 15*1000);
		} catch (Exception e) {
		}
		return null;
	}

	@Override
	public void onPost(int tag) {
		
		// Skips all view updates when the result comes back after the fragment is gone.
		if(isRequestBackOnFragmentClose(this)){
			return ;
		}
		app_progressbar_layout.setVisibility(View.INVISIBLE);
		list_detial_work.onRefreshComplete();
		list_detial_work.setVisibility(View.VISIBLE);
		// 0 sets a fresh adapter over the helper's items, 1 refreshes that adapter after a further
		// page, 2 shows "no records" and 3 shows the error view with retry.
		switch (tag) {
		case 0:
			app_progressbar_layout.setVisibility(View.INVISIBLE);
			List<DetailCommentVo> toAdapterPageItems = pull.getToAdapterPageItems();
			adapter= new DetailCommentAdapter(activity, toAdapterPageItems);
			list_detial_work.setAdapter(adapter);
			break;
		case 1:
			 app_progressbar_layout.setVisibility(View.INVISIBLE);
			 // Needs the adapter created by a prior tag 0 result.
			 adapter.notifyDataSetChanged();
			break;
		case 2:
			requestNoContent(app_progressbar_layout,app_progressbar,app_toast,app_defeat_toast,"暂无记录");
			break;
		case 3:
			requestError(app_progressbar_layout, app_progressbar, app_toast, app_defeat_toast);
			break;
		default:
			break;
		}

	}

	@Override
	public void onLastByPull() {
		// Switches the status views to their finished state once the helper reports no further
		// pages.
		requestComplete(app_progressbar_layout, app_progressbar, app_toast, app_defeat_toast);
	}

	@Override
	public void onClick(View v) {
	}
}

/*
 * Shows the current user's feedback entries as a paged list driven by RequestDataByPull. That
 * object calls onpre, then doInBackground to post the request, then onPost with a tag that picks
 * first load, more items, empty or error. onLastByPull shows the end-of-list state. The back view
 * pops the host's back stack and removes this fragment. Row taps do nothing.
 */
package com.evnenor.phone.customer.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evnenor.phone.customer.activity.FeedbackActivity;
import com.evnenor.phone.customer.adapter.FeedbackAdapter;
import com.evnenor.phone.customer.aewafr.R;
import com.evnenor.phone.customer.domain.FeedbackVo;
import com.evnenor.phone.customer.domain.OrderStoreVo;
import com.evnenor.phone.customer.domain.RequestVo;
import com.evnenor.phone.customer.manager.RequestDataByPull;
import com.evnenor.phone.customer.parser.FeedbackAllParser;
import com.evnenor.phone.customer.utils.NetUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 反馈列表
 */
public class FeedbackFragment extends BaseFragment implements View.OnClickListener,RequestDataByPull.RequestDataCallBack<OrderStoreVo>{
	
	//头布局
	private View feedback_back;
	/**
	 * Looked up through another library's R class; its clicks reach onClick, which acts only on
	 * the back view.
	 */
	private View order_header;
	private PullToRefreshListView list_detial_work;
	private View app_progressbar_layout;
	private View app_progressbar;
	private TextView app_toast;
	private View app_defeat_toast;
	
	/**
	 * Used for the adapter, the parser, the request context and the fragment manager used for
	 * going back.
	 */
	private FragmentActivity activity;
	
	Handler handler=new Handler(); 	
	
	private RequestDataByPull pull;
	private FeedbackAdapter adapter;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host is FeedbackActivity or CommentActivity: both are FragmentActivity.
		this.activity=(FragmentActivity) activity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		
		View view = inflater.inflate(R.layout.fragment_feedback_list, container, false);
		findViewById(view);
		setListener();
		return view;
	}

	private void setListener() {
		feedback_back.setOnClickListener(this);
		order_header.setOnClickListener(this);
		
		list_detial_work.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				pull.requestDataByPullDown(list_detial_work, true);
			}
		});
		list_detial_work.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			
			@Override
			public void onLastItemVisible() {
				pull.requestDataByPullUp();
			}
		});
		
		// Row clicks are consumed without any action.
		list_detial_work.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
			}
		});
	}

	private void findViewById(View view) {
		
		list_detial_work = (PullToRefreshListView) view.findViewById(R.id.list_detial_work);
		// With pull gestures disabled, only the last-item listener loads further pages.
		list_detial_work.setMode(PullToRefreshBase.Mode.DISABLED);
		
		feedback_back = view.findViewById(R.id.feedback_back);
		order_header = view.findViewById(com.example.customer_jxlibrary.R.id.order_header);
		
		app_progressbar_layout = view.findViewById(R.id.app_progressbar_layout);
		app_progressbar = view.findViewById(R.id.app_progressbar);
		app_toast = (TextView) view.findViewById(R.id.app_toast);
		app_defeat_toast = view.findViewById(R.id.app_defeat_toast);
		app_defeat_toast.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Retry from the failure view; it passes false where the pull-down refresh passes
				// true.
				pull.requestDataByPullDown(list_detial_work, false);
			}
		});
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Must run before any listener fires, because each one dereferences pull.
		pull = new RequestDataByPull(activity,this);
		pull.RequestData();
	}
	

	@Override
	public void onpre() {
		requesting(app_progressbar_layout, app_progressbar, app_toast, app_defeat_toast);
	}

	@Override
	public Object doInBackground() {
		RequestVo req = new RequestVo();
		HashMap<String, String> map = new HashMap<String, String>();
		// Feedback is listed by the stored system id, and an empty string is sent if none is
		// stored.
		map.put("userSystemId",sp.getString("systemId", ""));
		map.put("pageNo",pull.getPageNo()+"");
		req.context = activity;
		req.requestDataMap = map;//请求后台的参数
		req.requestUrl = "/Feedback/findFeedbacks/";//请求后台的访问地址
		req.jsonParser = new FeedbackAllParser(activity,handler);
		
		Object json = null;
		try {
			// Any exception thrown by the post leaves json as null, and that null is returned.
			json = NetUtil.post(req,15000);
		} catch (Exception e) {
			
		}
		return json;
	}

	@Override
	public void onPost(int tag) {
		// Tag 0 builds the adapter over pull's list, tag 1 only notifies it, tag 2 shows "暂无记录",
		// and tag 3 shows the retry view; nothing is touched if the fragment has closed.
		if(!isRequestBackOnFragmentClose(this)){
			app_progressbar_layout.setVisibility(View.INVISIBLE);
			list_detial_work.onRefreshComplete();
			list_detial_work.setVisibility(View.VISIBLE);
			switch (tag) {
			case 0://初次
				app_progressbar_layout.setVisibility(View.INVISIBLE);
				List<FeedbackVo> toAdapterPageItems = pull.getToAdapterPageItems();
				adapter = new FeedbackAdapter(activity, toAdapterPageItems);
				list_detial_work.setAdapter(adapter);
				break;
			case 1://上拉或下拉
				app_progressbar_layout.setVisibility(View.INVISIBLE);
				adapter.notifyDataSetChanged();
				break;

			case 2:// 获取的数据为空或空集合 什么时候停止上拉
				requestNoContent(app_progressbar_layout, app_progressbar, app_toast, app_defeat_toast, "暂无记录");
				break;
		
			case 3:// 请求失败
				requestError(app_progressbar_layout, app_progressbar, app_toast, app_defeat_toast);
				break;
			}
		}
	}

	@Override
	public void onLastByPull() {
		
		// Called once pull reports that the last page has been loaded.
		requestComplete(app_progressbar_layout, app_progressbar, app_toast, app_defeat_toast);//最后一页
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.feedback_back:
				if (activity!= null) {
					// Pops the top back-stack entry, then commits a separate transaction that
					// removes this fragment with the slide animations for enter, exit and pop.
					activity.getSupportFragmentManager().popBackStack();
					activity.getSupportFragmentManager().beginTransaction().setCustomAnimations(
					R.anim.push_left_in, R.anim.push_right_out,
					R.anim.push_left_in, R.anim.push_right_out)
					.remove(this).commit();
				}
				break;
		}
	}

}

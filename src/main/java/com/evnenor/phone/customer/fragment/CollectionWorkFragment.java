/*
 * Shows the signed-in user's collected works in a pull-to-refresh list and opens a detail screen
 * for a tapped entry. The fragment passes itself as the callback to a RequestDataByPull helper,
 * which calls onpre, doInBackground and onPost to fetch pages and report the outcome. The helper
 * holds the accumulated page items, which both the adapter and the click handler read. The entry
 * last opened is kept in detailWorkVo so that onActivityResult can update its like state when the
 * detail screen returns.
 */
package com.evnenor.phone.customer.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telrivio.library.utils.ToastUtils;
import com.evnenor.phone.customer.activity.CollectionActivity;
import com.evnenor.phone.customer.activity.CollectionWorkDetailActivity;
import com.evnenor.phone.customer.adapter.CollectionWorkAdapter;
import com.evnenor.phone.customer.aewafr.R;
import com.evnenor.phone.customer.domain.CollectionWorkVo;
import com.evnenor.phone.customer.domain.OrderStoreVo;
import com.evnenor.phone.customer.domain.RequestVo;
import com.evnenor.phone.customer.manager.RequestDataByPull;
import com.evnenor.phone.customer.parser.CollectionWorkParser;
import com.evnenor.phone.customer.utils.NetUtil;

import java.util.HashMap;
import java.util.List;

public class CollectionWorkFragment extends BaseFragment implements RequestDataByPull.RequestDataCallBack<OrderStoreVo>{

	private PullToRefreshListView list_detial_work;
	/**
	 * Entry opened most recently from the list; onActivityResult updates this same object, so it
	 * must stay set between the click and the result.
	 */
	private CollectionWorkVo detailWorkVo;
	
	private View app_progressbar_layout,app_progressbar,app_defeat_toast;
	private TextView app_toast;

	/**
	 * Created on the thread that builds the fragment and handed to each parser instance in
	 * doInBackground.
	 */
	Handler handler=new Handler();

	/**
	 * Created in onActivityCreated; the listeners set in onCreateView call it only once the user
	 * interacts, after it exists.
	 */
	private RequestDataByPull pull;

	private CollectionActivity activity;

	private CollectionWorkAdapter adapter;

	public CollectionWorkFragment() {
	}

	/**
	 * The stored activity is replaced in onAttach anyway, so both constructors end up with the
	 * same reference.
	 */
	public CollectionWorkFragment(Activity activity) {
		this.activity = (CollectionActivity) activity;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast means this fragment can only be hosted by CollectionActivity; any other host
		// throws ClassCastException.
		this.activity = (CollectionActivity) activity;
	}
	
	
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_collection, container, false);
		findViewById(view);
		setListener();
		return view;
	}


	private void setListener() {
		//下拉上拉监听
		list_detial_work.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// true marks a user-driven refresh, unlike the retry tap in findViewById, which
				// passes false.
				pull.requestDataByPullDown(list_detial_work, true);
			}
		});
		list_detial_work.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				// Loading the next page is triggered by scrolling to the end, not by a pull
				// gesture.
				pull.requestDataByPullUp();
			}
		});

		/**
		 * 条目点击监听
		 */
		list_detial_work.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				List<CollectionWorkVo> toAdapterPageItems = pull.getToAdapterPageItems();
				// List positions are shifted by one (the pull-to-refresh list puts a header
				// first), so a tap at position 1 reads item 0.
				detailWorkVo = toAdapterPageItems.get(position -1);
				//1为失效
				String deleteStatus = detailWorkVo.getDeleteStatus();
				// A null or empty deleteStatus is treated like "1": both show the same
				// expired-entry toast.
				if(!TextUtils.isEmpty(deleteStatus)){
					if("1".equals(deleteStatus)){
						ToastUtils.showShort(activity, "该信息已失效");
					}else{
						String workImages = detailWorkVo.getWorkImages();
						// Entries with no image string are ignored; otherwise "a,b" becomes a
						// two-element URL array for the detail screen.
						if(workImages != null){
							String[] image_urls = workImages.split(",");
							Intent intent = new Intent(activity, CollectionWorkDetailActivity.class);
							intent.putExtra("image_urls",image_urls );
							intent.putExtra("detailWorkVo", detailWorkVo);
							// Request code 100 is the case handled in onActivityResult.
							CollectionWorkFragment.this.startActivityForResult(intent, 100);
						}
					}
				}else{
					ToastUtils.showShort(activity, "该信息已失效");
				}
			}
		});		
	}

	private void findViewById(View view) {
		list_detial_work = (PullToRefreshListView) view.findViewById(R.id.list_detial_work);
		// Pull gestures are switched off, so onRefresh does not fire from a pull here; paging
		// still works through the last-item listener.
		list_detial_work.setMode(PullToRefreshBase.Mode.DISABLED);
		app_progressbar_layout = view.findViewById(R.id.app_progressbar_layout);
		app_progressbar = view.findViewById(R.id.app_progressbar);
		app_toast = (TextView) view.findViewById(R.id.app_toast);
		app_defeat_toast = view.findViewById(R.id.app_defeat_toast);

		app_defeat_toast.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retry after an error or empty result reloads from the first page, with false as
				// the flag.
				pull.requestDataByPullDown(list_detial_work, false);
			}
		});
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		pull = new RequestDataByPull(activity, this);
		// Starts the first load once the activity and views exist, which the callbacks below
		// depend on.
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
		map.put("pageNo", pull.getPageNo()+"");
		map.put("userId", sp.getString("userId", ""));
		map.put("type", "2");
		requestVo.context=activity;
		requestVo.requestDataMap=map;
		requestVo.requestUrl="/WorkCollect/findCollects/";
		requestVo.jsonParser=new CollectionWorkParser(activity, handler);
		try {
			// Posts with a 15-second timeout and returns whatever the parser produced.
			return NetUtil.post(requestVo, 15*1000);
		} catch (Exception e) {
		}
		return null;
	}

	@Override
	public void onPost(int tag) {
		
		// Results that arrive after the fragment has closed are discarded before any view is
		// touched.
		if(isRequestBackOnFragmentClose(this)){
			return ;
		}
		app_progressbar_layout.setVisibility(View.INVISIBLE);
		list_detial_work.onRefreshComplete();
		list_detial_work.setVisibility(View.VISIBLE);
		// Tag 0 binds a new adapter to the first page, 1 refreshes after more items are appended,
		// 2 shows the empty message and 3 shows the retry error view.
		switch (tag) {
		case 0:
			app_progressbar_layout.setVisibility(View.INVISIBLE);
			List<CollectionWorkVo> toAdapterPageItems = pull.getToAdapterPageItems();
			adapter= new CollectionWorkAdapter(activity, toAdapterPageItems);
			list_detial_work.setAdapter(adapter);
			break;
		case 1:
			 app_progressbar_layout.setVisibility(View.INVISIBLE);
			 // Depends on the adapter built by an earlier tag 0 result.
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
		requestComplete(app_progressbar_layout, app_progressbar, app_toast, app_defeat_toast);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 0 is Activity.RESULT_CANCELED, so this expects the detail screen to finish without
		// setting RESULT_OK.
		if(resultCode == 0){
			switch (requestCode) {
			//客户的作品详情，是否点赞
			case 100:
				if(data != null){
					boolean sup = data.getBooleanExtra("sup", false);
					if(sup){
						String supportNum = detailWorkVo.getSupportNum();
						// The count is stored as a string: "12" is parsed, incremented and saved
						// as "13". A non-numeric value makes parseInt throw.
						int sNum = Integer.parseInt(supportNum);
						sNum++;
						detailWorkVo.setSupportStatus("1");
						detailWorkVo.setSupportNum(sNum+"");
					}
					// Runs even when no like was reported, so the row redraws from detailWorkVo
					// either way.
					adapter.notifyDataSetChanged();
				}
				break;
			}
		}
	}
}

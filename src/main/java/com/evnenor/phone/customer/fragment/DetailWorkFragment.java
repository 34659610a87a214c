/*
 * Shows one designer's works as a paged list, with the paging run by RequestDataByPull. That
 * object calls back onpre, then doInBackground, then onPost with a status tag, and onLastByPull at
 * the last page. The designer id is stored in the arguments Bundle so onAttach can read it back,
 * including after the system rebuilds the fragment through the no-arg constructor. Tapping a work
 * keeps that item in detailWorkVo and opens an image pager for it. A successful result from that
 * pager raises the item's support or collect count in place, and the list is then refreshed.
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
import com.evnenor.phone.customer.activity.DesignerDetailActivity;
import com.evnenor.phone.customer.adapter.DetailWorkAdapter;
import com.evnenor.phone.customer.aewafr.R;
import com.evnenor.phone.customer.domain.DetailWorkVo;
import com.evnenor.phone.customer.domain.OrderStoreVo;
import com.evnenor.phone.customer.domain.RequestVo;
import com.evnenor.phone.customer.manager.RequestDataByPull;
import com.evnenor.phone.customer.parser.DetailWorkParser;
import com.evnenor.phone.customer.utils.NetUtil;
import com.evnenor.phone.work.ImagePagerActivity;

import java.util.HashMap;
import java.util.List;

/**
 * 详细作品fragment
 */
public class DetailWorkFragment extends BaseFragment implements View.OnClickListener,RequestDataByPull.RequestDataCallBack<OrderStoreVo>{
	
	/**
	 * No pull gesture is active on this list because findViewById sets its mode to DISABLED, so
	 * further pages are requested when the last item becomes visible.
	 */
	private PullToRefreshListView list_detial_work;
	private View app_progressbar_layout;
	private View app_progressbar;
	private TextView app_toast;
	private View app_defeat_toast;
	
	/**
	 * Set in onAttach by a cast, so any host other than DesignerDetailActivity throws
	 * ClassCastException there.
	 */
	private DesignerDetailActivity activity;
	
	/**
	 * Bound to the looper of the thread that constructs the fragment and handed to each
	 * DetailWorkParser.
	 */
	Handler handler=new Handler(); 	
	
	private RequestDataByPull pull;
	private DetailWorkAdapter adapter;
	private String designerUserId;
	/**
	 * The work last tapped; it is taken from pull's item list, and onActivityResult edits this
	 * same object before notifying the adapter.
	 */
	private DetailWorkVo detailWorkVo;
	public DetailWorkFragment(String designerUserId) {
		super();
		this.designerUserId = designerUserId;
		setArguments(new Bundle());
		getArguments().putString("designerUserId", designerUserId);
	}
	
	private String branchId;
	
	public DetailWorkFragment() {
		super();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity=(DesignerDetailActivity) activity;
		// The arguments must exist and hold this key, which only the one-arg constructor sets up.
		designerUserId = getArguments().getString("designerUserId");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		
		View view = inflater.inflate(R.layout.fragment_detail_work, container, false);
		findViewById(view);
		setListener();
		
		return view;
	}

	private void setListener() {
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
		
		// The listeners below use pull, which is created only in onActivityCreated, after this
		// registration.
		list_detial_work.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				List<DetailWorkVo> toAdapterPageItems = pull.getToAdapterPageItems();
				// The pull-to-refresh list puts a header view before the items, so list position 1
				// maps to item index 0.
				detailWorkVo = toAdapterPageItems.get(position-1);
				String workImages = detailWorkVo.getWorkImages();
				// A work with no image string opens nothing; otherwise a value such as "a,b"
				// becomes two URLs for the pager.
				if (workImages != null) {
					String[] split = workImages.split(",");
					Intent intent = new Intent(activity, ImagePagerActivity.class);
					intent.putExtra("image_urls", split);
					intent.putExtra("detailWorkVo", detailWorkVo);
					// Request code 100 is the only code that onActivityResult handles.
					startActivityForResult(intent,100);
				}
			}
		});
	}

	private void findViewById(View view) {
		
		list_detial_work = (PullToRefreshListView) view.findViewById(R.id.list_detial_work);
		list_detial_work.setMode(PullToRefreshBase.Mode.DISABLED);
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
		
		// Created here rather than in onCreateView because it needs the attached activity.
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
		map.put("groupCode","AEWAFR");
		map.put("designerUserId",designerUserId);
		// The user id is sent only when one is stored, so anonymous requests carry just the group,
		// designer and page.
		String userId = sp.getString("userId", "");
		if (!TextUtils.isEmpty(userId)) {
			map.put("userId",userId);
		}
		map.put("pageNo",pull.getPageNo()+"");
		req.context = activity;
		req.requestDataMap = map;//请求后台的参数
		
		req.requestUrl = "/WorkInfo/findList/";//请求后台的访问地址
		req.jsonParser = new DetailWorkParser(activity,handler);
		
		Object json = null;
		try {
			// Any exception thrown by the post is swallowed, and this method then returns null.
			json = NetUtil.post(req,15000);
		} catch (Exception e) {
			
		}
		return json;
	}

	
	@Override
	public void onPost(int tag) {
		// Skips all view work once the fragment has closed, because the views may no longer be
		// usable.
		if(!isRequestBackOnFragmentClose(this)){
			app_progressbar_layout.setVisibility(View.INVISIBLE);
			list_detial_work.onRefreshComplete();
			list_detial_work.setVisibility(View.VISIBLE);
			switch (tag) {
			// Only the first load builds the adapter, over the list pull keeps; later pages change
			// that list, so only a notify is needed.
			case 0://初次
				app_progressbar_layout.setVisibility(View.INVISIBLE);
				List<DetailWorkVo> toAdapterPageItems = pull.getToAdapterPageItems();
				adapter = new DetailWorkAdapter(activity, toAdapterPageItems);
				list_detial_work.setAdapter(adapter);
				break;
			case 1://上拉或下拉
				app_progressbar_layout.setVisibility(View.INVISIBLE);
				// Relies on tag 0 having already created the adapter.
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
		requestComplete(app_progressbar_layout, app_progressbar, app_toast, app_defeat_toast);//最后一页
	}


	@Override
	public void onClick(View v) {
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result is handled, and only then is the result passed on to super.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case 100:
					boolean sup = data.getBooleanExtra("sup",false);
					boolean collection = data.getBooleanExtra("collection", false);
					System.out.println("sup="+sup+"   collection="+collection);
					if (sup) {
						String supportNum = detailWorkVo.getSupportNum();
						// The counts are numeric strings: a support count of "12" becomes "13" and
						// the status becomes "1". A non-numeric count throws
						// NumberFormatException.
						int sNum = Integer.parseInt(supportNum);
						sNum +=1;
						detailWorkVo.setSupporStatus("1");
						detailWorkVo.setSupportNum(sNum+"");
					}
					if (collection) {
						String collectNum = detailWorkVo.getCollectNum();
						int collNum = Integer.parseInt(collectNum);
						collNum +=1;
						detailWorkVo.setCollectNum(collNum+"");
						detailWorkVo.setCollectStatus("1");
					}
					adapter.notifyDataSetChanged();
					break;
	
				default:
					break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

}

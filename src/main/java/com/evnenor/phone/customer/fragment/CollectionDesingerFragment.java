/*
 * Loads the user's collected designers page by page and shows them in a pull-to-refresh list. A
 * RequestDataByPull object created in onActivityCreated drives each request and calls back into
 * this fragment. onpre shows the loading state, doInBackground builds and posts the request, and
 * onPost updates the list or the loading views according to a result tag. A row tap opens the
 * designer detail screen only when the entry's delete status is "0".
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
import com.evnenor.phone.customer.activity.DesignerDetailActivity;
import com.evnenor.phone.customer.adapter.CollectionDesignerAdapter;
import com.evnenor.phone.customer.aewafr.R;
import com.evnenor.phone.customer.domain.CollectionDesingerVo;
import com.evnenor.phone.customer.domain.OrderStoreVo;
import com.evnenor.phone.customer.domain.RequestVo;
import com.evnenor.phone.customer.manager.RequestDataByPull;
import com.evnenor.phone.customer.parser.CollectionDesigerParser;
import com.evnenor.phone.customer.utils.NetUtil;

import java.util.HashMap;
import java.util.List;

public class CollectionDesingerFragment extends BaseFragment implements View.OnClickListener,RequestDataByPull.RequestDataCallBack<OrderStoreVo>{

	private PullToRefreshListView list_detial_work;//列表
	private View app_progressbar_layout;//加载进度
	private View app_progressbar;//加载图标
	private TextView app_toast;//加载失败提示
	private View app_defeat_toast;//加载失败刷新图片
	
	//私有成员变量
	private CollectionActivity activity;
	private CollectionDesignerAdapter adapter;
	private RequestDataByPull pull;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a CollectionActivity; any other activity makes this cast throw
		// ClassCastException.
		this.activity = (CollectionActivity)activity;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View inflate = inflater.inflate(R.layout.fragment_collection, container, false);
		findViewById(inflate);
		setListener();
		return inflate;
	}

	private void setListener() {
		list_detial_work.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				pull.requestDataByPullDown(list_detial_work,true);
			}
		});
		list_detial_work.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {//正在加载更多数据
				// The next page is requested when the last item comes into view.
				pull.requestDataByPullUp();
			}
		});
		list_detial_work.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				List<CollectionDesingerVo> toAdapterPageItems = pull.getToAdapterPageItems();
				// One is subtracted from the list position to index the data, so list position 1
				// reads item 0.
				String designerDeleteStatus = toAdapterPageItems.get(position-1).getDesignerDeleteStatus();
				if (!TextUtils.isEmpty(designerDeleteStatus)) {
					// Only status "0" opens the detail screen; any other status, or an empty one,
					// shows the same expired notice.
					if ("0".equals(designerDeleteStatus)) {
						String userId = toAdapterPageItems.get(position-1).getDesignerUserId();
						Intent intent = new Intent(activity,DesignerDetailActivity.class);
						intent.putExtra("designerUserId", userId);
						startActivity(intent);
						activity.overridePendingTransition(R.anim.activity_left_in, R.anim.activity_left_out);
					} else { 
						ToastUtils.showShort(activity, "该造型师信息已失效");
					}
				} else {
					ToastUtils.showShort(activity, "该造型师信息已失效");
				}
				
			}
		});
	}

	private void findViewById(View inflate) {
		list_detial_work = (PullToRefreshListView) inflate.findViewById(R.id.list_detial_work);
		// Pulling is disabled, so new pages come from the last-item listener and reloads come from
		// the retry view.
		list_detial_work.setMode(PullToRefreshBase.Mode.DISABLED);
		app_progressbar_layout = inflate.findViewById(R.id.app_progressbar_layout);
		app_progressbar = inflate.findViewById(R.id.app_progressbar);
		app_toast = (TextView) inflate.findViewById(R.id.app_toast);
		app_defeat_toast = inflate.findViewById(R.id.app_defeat_toast);
		app_defeat_toast.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pull.requestDataByPullDown(list_detial_work,false);
			}
		});
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// pull exists only from this point on, and the listeners set up in onCreateView use it, so
		// they depend on this having run first.
		pull = new RequestDataByPull<OrderStoreVo>(activity,this);
		pull.RequestData();
	}
	@Override
	public void onClick(View view) {}
	
	@Override
	public void onpre() {
		requesting(app_progressbar_layout,app_progressbar,app_toast,app_defeat_toast);
	}
	
	@Override
	public Object doInBackground() {
		RequestVo vo = new RequestVo();
		HashMap<String, String> map = new HashMap<String, String>();
		// pageNo is read from pull, so each call asks for the page pull is currently on; userId
		// falls back to an empty string when none is stored.
		map.put("pageNo", pull.getPageNo()+"");
		map.put("userId", sp.getString("userId", ""));
		map.put("type", "1");
		map.put("pageSize", "20");
		vo.context = activity;
		vo.requestDataMap = map;
		vo.requestUrl = "/WorkCollect/findCollects/";
		vo.jsonParser = new CollectionDesigerParser(activity, handler);
		// Any exception from the post is swallowed, and null is returned in place of a result.
		Object object = null;
		try {
			object = NetUtil.post(vo, 15000);
		} catch (Exception e) {
		}
		return object;
	}

	@Override
	public void onPost(int tag) {
		// All view work is skipped once the fragment is detached, since the response can arrive
		// after the fragment has closed.
		if (!isRequestBackOnFragmentClose(this)) {//请求返回时候fragment是否依附于activity
			app_progressbar_layout.setVisibility(View.INVISIBLE);
			list_detial_work.onRefreshComplete();
			//通知页面可以显示内容
			list_detial_work.setVisibility(View.VISIBLE);
			switch (tag) {//0加载数据/// 1 加载更多数据/2无数据/3请求失败
			case 0:
				//刷新加载数据
				app_progressbar_layout.setVisibility(View.INVISIBLE);
				List<CollectionDesingerVo> toAdapterPageItems = pull.getToAdapterPageItems();
				//设置adapter
				adapter = new CollectionDesignerAdapter(activity, toAdapterPageItems);
				list_detial_work.setAdapter(adapter);
				break;
			case 1:
				//加载更多
				app_progressbar_layout.setVisibility(View.INVISIBLE);
				// This relies on a tag-0 result having created the adapter first; later pages land
				// in the same list, so a refresh is enough.
				adapter.notifyDataSetChanged();
				break;
			case 2:
				requestNoContent(app_progressbar_layout, app_progressbar, app_toast, app_defeat_toast, "暂无记录");
				break;
			case 3:
				requestError(app_progressbar_layout, app_progressbar, app_toast, app_defeat_toast);
				break;
			default:
				break;
			}
		}
	}
	@Override
	public void onLastByPull() { //正在加载更多，已加载完全
		// Called when no more pages remain; the loading layout is removed from view.
		requestComplete(app_progressbar_layout, app_progressbar, app_toast, app_defeat_toast);
	}
	
	/**
	 * Created when the fragment is constructed, so it is bound to that thread's looper; the parser
	 * receives it in doInBackground.
	 */
	Handler handler = new Handler();
}

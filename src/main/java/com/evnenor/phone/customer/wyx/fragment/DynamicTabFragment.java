/*
 * Shows a paged, pull-to-refresh list of modeling posts fetched from the server, and opens a
 * details screen for a tapped entry. onCreateView finds the views in initView and then calls
 * bindEvent, which wires the adapter to the shared DynamicLists list and requests page 0.
 * getDataFromNet posts the request and hands a successful body to procressData. procressData
 * replaces the list for page 0 or appends to it otherwise, and then noData chooses between the
 * list and the empty text. PageNo, totalPage and DynamicActivity.isRefresh carry state between
 * pull gestures, resumes and the details screen's result.
 */
package com.evnenor.phone.customer.wyx.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.telrivio.library.utils.FastJsonTools;
import com.telrivio.library.utils.PageUtil;
import com.telrivio.library.utils.ToastUtils;
import com.evnenor.phone.customer.aewafr.R;
import com.evnenor.phone.customer.application.MyApplication;
import com.evnenor.phone.customer.manager.LoginCheck;
import com.evnenor.phone.customer.wyx.adapter.DynamicAdapter;
import com.evnenor.phone.customer.wyx.bean.DynamicBean;
import com.evnenor.phone.customer.wyx.ui.DynamicActivity;
import com.evnenor.phone.customer.wyx.ui.DynamicDetailsActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DynamicTabFragment extends Fragment implements View.OnClickListener {
	private View error_dynamic;
	/**
	 * Request code for the details screen; onActivityResult only acts on results that carry this
	 * code.
	 */
	private static int DYNAMIC_REQUEST = 0x00;
	private List<DynamicBean.DynamicPageItems> DynamicLists;
	private PullToRefreshListView ptrg_dynamic;
	private DynamicAdapter dynamicAdapter;
	private Button btn_refresh;
	private TextView tv_title, tv_no_dynamic;
	private View loaing_dynamic;
	private AnimationDrawable animationDrawable;
	/**
	 * Zero-based page sent to the server; 0 means the response replaces DynamicLists instead of
	 * being appended to it.
	 */
	private int PageNo = 0;
	private int pageSize = 8;
	/**
	 * Page count reported by the last successful response; pull-up loading stops once the next
	 * page would exceed totalPage - 1.
	 */
	private int totalPage = 1;
	private DynamicActivity activity;
	private ImageButton btn_back;

	@Override
	public void onAttach(Activity activity) {
		// The host must be a DynamicActivity, or this cast throws ClassCastException.
		this.activity = (DynamicActivity) activity;
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dt_fragment_dynamictab,
				container, false);
		// initView must run first, since bindEvent uses the views and the animation it looks up.
		initView(view);
		bindEvent();
		return view;
	}

	private void bindEvent() {
		// A freshly created view always starts again from the first page.
		PageNo = 0;
		btn_back.setOnClickListener(this);
		btn_refresh.setOnClickListener(this);
		// The list is created once and kept across view recreation; the adapter is built over this
		// same list object.
		if (DynamicLists == null) {
			DynamicLists = new ArrayList<DynamicBean.DynamicPageItems>();
		}
		dynamicAdapter = new DynamicAdapter(getActivity(), DynamicLists,
				callBack);
		ptrg_dynamic.setAdapter(dynamicAdapter);

		loaing_dynamic.setVisibility(View.VISIBLE);
		animationDrawable.start();
		getDataFromNet();
		
	}

	/**
	 * 网络请求数据
	 */
	private void getDataFromNet() {
		// Clearing the flag here means onResume reloads only once for each time DynamicActivity
		// sets isRefresh.
		DynamicActivity.isRefresh = false;
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", MyApplication.getInstance_2().getSp()
				.getString("userId", ""));
		params.addBodyParameter("type", "1");
		params.addBodyParameter("pageNo", PageNo + "");// 页数
		params.addBodyParameter("pageSize", pageSize + "");
		params.addBodyParameter("listType", "1");

		String stylelist_url = "http://api.service.example/app//MyModel/getMyModelingList";
		httpUtils.send(HttpRequest.HttpMethod.POST, stylelist_url, params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						
						super.onStart();
					}

					@Override
					public void onFailure(HttpException error, String message) {
						
						// On network failure the loader and the list are hidden and the error view
						// with its retry button is shown; onRefreshComplete stops any pull
						// indicator that is still spinning.
						loaing_dynamic.setVisibility(View.GONE);
						animationDrawable.stop();
						error_dynamic.setVisibility(View.VISIBLE);
						ptrg_dynamic.setVisibility(View.GONE);
						
						ptrg_dynamic.onRefreshComplete();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						
						// The list is shown before parsing; noData, the non-200 branch or a
						// JSONException may hide it again.
						ptrg_dynamic.onRefreshComplete();
						loaing_dynamic.setVisibility(View.GONE);
						animationDrawable.stop();
						error_dynamic.setVisibility(View.GONE);
						ptrg_dynamic.setVisibility(View.VISIBLE);
						procressData(responseInfo.result);
					}
				});
	}

	/**
	 * 网络请求成功回调解析数据
	 */
	protected void procressData(String result) {
		try {
			JSONObject obt = new JSONObject(result);
			if (obt.optInt("status") == 200) {
				JSONObject object = obt.optJSONObject("data");

				// totalPage is updated on each successful response, so the pull-up check uses the
				// latest count.
				this.totalPage = object.optInt("totalPage");
				String pageItems = object.optString("pageItems");
				List<DynamicBean.DynamicPageItems> Dlist = FastJsonTools
						.getBeans(pageItems,
								DynamicBean.DynamicPageItems.class);

				// 下拉刷新
				if (PageNo == 0) {
					// Pull-down, the refresh button and onResume all set PageNo to 0, so their
					// results discard the earlier pages.
					DynamicLists.clear();
				} else {
					// An empty later page only triggers a toast; addAll and the adapter update
					// still run.
					if (Dlist.size() == 0) {
						ToastUtils.showShort(activity, "暂无更多数据");
					}

				}
				DynamicLists.addAll(Dlist);
				dynamicAdapter.updateDate(DynamicLists);
				// noData runs after the append, so an empty first page shows the empty text rather
				// than the list.
				noData();

			} else {
				// A status other than 200 is treated as an error: the list and the empty text are
				// hidden behind the error view.
				error_dynamic.setVisibility(View.VISIBLE);
				ptrg_dynamic.setVisibility(View.GONE);
				tv_no_dynamic.setVisibility(View.GONE);

			}

		} catch (JSONException e) {
			e.printStackTrace();
			error_dynamic.setVisibility(View.VISIBLE);
			ptrg_dynamic.setVisibility(View.GONE);
		}
	}

	/**
	 * 加载finish后判断是否有数据
	 */
	private void noData() {
		// Decides visibility from the size of the accumulated list, not from the size of the last
		// page.
		if (DynamicLists.size() < 1) {
			ptrg_dynamic.setVisibility(View.GONE);
			error_dynamic.setVisibility(View.GONE);
			tv_no_dynamic.setVisibility(View.VISIBLE);
		} else {
			ptrg_dynamic.setVisibility(View.VISIBLE);
			error_dynamic.setVisibility(View.GONE);
			tv_no_dynamic.setVisibility(View.GONE);
		}
	}

	private void initView(View view) {
		btn_back = (ImageButton) view.findViewById(R.id.btn_back);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		btn_back.setVisibility(View.VISIBLE);
		tv_title.setText("我要造型");
		ptrg_dynamic = (PullToRefreshListView) view
				.findViewById(R.id.ptrg_dynamic);
		tv_no_dynamic = (TextView) view.findViewById(R.id.tv_no_dynamic);
		error_dynamic =  view.findViewById(R.id.error_dynamic);
		btn_refresh = (Button) view.findViewById(R.id.btn_refresh);
		loaing_dynamic = view.findViewById(R.id.loaing_dynamic);
		ImageView iv = (ImageView) loaing_dynamic
				.findViewById(R.id.progress_image);
		animationDrawable = (AnimationDrawable) iv.getBackground();
		// OnRefreshListener2 gives separate callbacks for pulling down, which reloads, and pulling
		// up, which loads the next page.
		ptrg_dynamic.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				PageNo = 0;
				getDataFromNet();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// The next page comes from how many items are already loaded. For example, if
				// PageUtil.getPage returns 1 while totalPage is 1, then 1 > 0 and no request is
				// sent.
				PageNo = PageUtil.getPage(DynamicLists.size(), pageSize);
				if (PageNo > totalPage - 1) {
					// The handler posts the no-more-data toast and onRefreshComplete as a message
					// instead of running them inside this callback.
					mHandler.sendEmptyMessage(0);
				} else {
					getDataFromNet();
				}
			}
		});

		ptrg_dynamic.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				 // The list position is one more than the DynamicLists index, so position - 1
				 // selects the tapped item; the raw position is passed on and reduced by one again
				 // in onActivityResult.
				 String modelId = String.valueOf(DynamicLists.get(position - 1).getModelId());
				boolean islogin = LoginCheck.isLogining(MyApplication
						.getInstance_2().getSp());
				String userId = DynamicLists.get(position - 1).getUserId();
				// The details screen opens only when both the model id and the owner's user id are
				// non-empty; otherwise a toast is shown.
				if (!TextUtils.isEmpty(modelId) && !TextUtils.isEmpty(userId)
						) {
					Intent intent = new Intent(activity,
							DynamicDetailsActivity.class);
					intent.putExtra("modelId",modelId);
					intent.putExtra("position", position);
					intent.putExtra("isLogin", islogin);
					intent.putExtra("userId", userId);
					startActivityForResult(intent, DYNAMIC_REQUEST);
				}else{
					ToastUtils.showShort(activity, "造型详情ID为空，请稍后再试!");
					}
			}
		});
	}

	@Override
	public void onResume() {
		// Reloads from page 0 with the loading animation when DynamicActivity has flagged a
		// refresh.
		if (DynamicActivity.class != null && DynamicActivity.isRefresh) {
			PageNo = 0;
			loaing_dynamic.setVisibility(View.VISIBLE);
			animationDrawable.start();
			getDataFromNet();
		}
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			activity.finish();
			break;
		case R.id.btn_right1:
			boolean islogin = LoginCheck.isLogining(MyApplication
					.getInstance_2().getSp(), activity);
			if (islogin) {

				// The under-construction toast appears only for a logged-in user, and only while
				// the loading view is absent or not visible.
				if (loaing_dynamic == null
						|| loaing_dynamic.getVisibility() != View.VISIBLE) {

					ToastUtils.showShort(activity, "正在建设中...");
				}
			}
			break;

		case R.id.btn_refresh:
			// Retry from the error view: show the loader and fetch page 0 again.
			loaing_dynamic.setVisibility(View.VISIBLE);
			error_dynamic.setVisibility(View.GONE);
			animationDrawable.start();
			PageNo = 0;
			getDataFromNet();
			break;

		default:
			break;
		}

	}

	private DynamicAdapter.DynamicAdapterCallBack callBack = new DynamicAdapter.DynamicAdapterCallBack() {
		public void acceptClick(int position) {

		};
	};
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Message 0 is sent from onPullUpToRefresh when no further page exists.
			if (msg.what == 0) {
				Toast.makeText(activity, "暂无更多数据", Toast.LENGTH_SHORT).show();
				ptrg_dynamic.onRefreshComplete();
			}
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == DYNAMIC_REQUEST && resultCode == Activity.RESULT_OK
				&& data != null) {
			int position = data.getIntExtra("position", 0);
			boolean b = data.getBooleanExtra("Isdelete", false);
			// When the details screen reports a deletion, the item at position - 1 is removed
			// locally without a new request; if the list becomes empty, the empty text replaces
			// it.
			if (b) {
				DynamicLists.remove(position - 1);
				if (DynamicLists.size() <= 0) {
					ptrg_dynamic.setVisibility(View.GONE);
					tv_no_dynamic.setVisibility(View.VISIBLE);
				} else {
					dynamicAdapter.updateDate(DynamicLists);
				}
			}
		}
	}
}

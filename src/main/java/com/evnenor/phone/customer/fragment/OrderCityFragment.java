/*
 * Picker screen inside OrderActivity that shows one of four lists, chosen by mode: cities (0),
 * stores (1), designers (2) or service items (3). It writes the picked value back into the
 * activity and then removes itself. Cities come from the array cached in MyApplication, or from a
 * one-off NetTask request when that cache is empty. The other modes are driven by
 * RequestDataByPull, which calls back onpre, doInBackground, onPost and onLastByPull on this
 * fragment. onActivityCreated posts a delayed message whose handler creates pull, so pull stays
 * null until that message runs, and stays null for the whole life of a mode 0 screen.
 */
package com.evnenor.phone.customer.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telrivio.library.utils.ToastUtils;
import com.evnenor.phone.customer.activity.OrderActivity;
import com.evnenor.phone.customer.adapter.OrderCityAdapter;
import com.evnenor.phone.customer.adapter.OrderDesignerAdapter;
import com.evnenor.phone.customer.adapter.OrderServiceAdapter;
import com.evnenor.phone.customer.adapter.OrderStoreAdapter;
import com.evnenor.phone.customer.aewafr.R;
import com.evnenor.phone.customer.application.MyApplication;
import com.evnenor.phone.customer.domain.OrderConfigInfoVo;
import com.evnenor.phone.customer.domain.OrderDesignerVo;
import com.evnenor.phone.customer.domain.OrderStoreVo;
import com.evnenor.phone.customer.domain.RequestVo;
import com.evnenor.phone.customer.manager.NetTask;
import com.evnenor.phone.customer.manager.RequestDataByPull;
import com.evnenor.phone.customer.parser.OrderDesigerParser;
import com.evnenor.phone.customer.parser.OrderServiceParser;
import com.evnenor.phone.customer.parser.OrderStoreParser;
import com.evnenor.phone.customer.utils.NetUtil;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderCityFragment extends BaseFragment implements View.OnClickListener, RequestDataByPull.RequestDataCallBack {
	private OrderActivity activity;
	private PullToRefreshListView list_order;
	private View app_progressbar_layout;
	private TextView app_toast;
	private View app_progressbar;
	private TextView app_defeat_toast;
	private TextView order_header_text;
	private View order_back;
	private RequestDataByPull pull;
	/**
	 * City names for mode 0, filled from the cache or the response; a list row at position p maps
	 * to strArray[p - 1].
	 */
	String[] strArray;
	private OrderDesignerAdapter orderDesignerAdapter;
	private OrderServiceAdapter orderServiceAdapter;
	private View edit_service_commit;
	/**
	 * Selects the list: 0 city, 1 store, 2 designer, 3 service. It is restored from the arguments
	 * in onAttach, so it survives recreation through the empty constructor.
	 */
	private int mode;
	private TextView order_header_prompt;
	/**
	 * The value currently chosen in the activity. The adapters get it to mark that row, and in
	 * mode 2 it also decides whether a tap selects or clears a designer.
	 */
	private String tagCurrnet = "";
	private String pageSize = "50";
	private OrderStoreAdapter adapterStoreAdapter;
	private OrderStoreAdapter orderStoreAdapter;

	public OrderCityFragment() {
	}

	/**
	 * Both values are copied into the arguments bundle because onAttach reads them from there. A
	 * fragment built with the empty constructor has no bundle, so getArguments() in onAttach would
	 * return null.
	 */
	public OrderCityFragment(int mode, String tagCurrnet) {
		super();
		this.tagCurrnet = tagCurrnet;
		this.mode = mode;
		setArguments(new Bundle());
		getArguments().putInt("mode", mode);
		getArguments().putString("tagCurrnet", tagCurrnet);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.edit_service_commit:
			// orderServiceAdapter exists only after onPost has handled a first page in mode 3, and
			// that is also the only place the commit button is made visible.
			activity.setServiceList(orderServiceAdapter.getSelectList());
			// Closes in two steps: pop the back stack, then explicitly remove this fragment with
			// the slide animations.
			activity.getSupportFragmentManager().popBackStack();
			activity.getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.push_left_in,
					R.anim.push_left_out, R.anim.push_left_in, R.anim.push_left_out).remove(this).commit();
			break;
		case R.id.order_back:
			activity.getSupportFragmentManager().popBackStack();
			activity.getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.push_left_in,
					R.anim.push_left_out, R.anim.push_left_in, R.anim.push_left_out).remove(this).commit();
			break;
		// Retry from the failure view: mode 0 reruns city loading, and modes 1 to 3 ask pull for
		// the data again.
		case R.id.app_defeat_toast:
			switch (mode) {
			case 0:
				order_header_text.setText("城市");
				showCityInterface();
				break;
			case 1:
				pull.RequestData();
				break;
			case 2:
				pull.RequestData();
				break;
			case 3:
				pull.RequestData();
				break;

			default:
				break;
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast requires the host to be OrderActivity; any other host throws ClassCastException
		// here.
		this.activity = (OrderActivity) activity;
		mode = getArguments().getInt("mode");
		tagCurrnet = getArguments().getString("tagCurrnet");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View inflate = inflater.inflate(R.layout.fragment_order_city, container, false);
		findViewById(inflate);
		// Giving the root a listener makes it clickable, so taps on empty areas end here and fall
		// to the default case instead of reaching views underneath.
		inflate.setOnClickListener(this);
		setListener();
		return inflate;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		switch (mode) {
		case 0:
			order_header_text.setText("城市");
			showCityInterface();
			break;
		case 1:
			order_header_text.setText("门店");
			// Modes 1 to 3 start loading 200 ms later through handler, which builds pull and sends
			// the first request.
			handler.sendEmptyMessageDelayed(1, 200);
			break;
		case 2:
			order_header_text.setText("造型师");
			handler.sendEmptyMessageDelayed(1, 200);
			break;
		case 3:
			order_header_text.setText("服务项目");
			handler.sendEmptyMessageDelayed(1, 200);
			break;

		default:
			break;
		}
	}

	private void setListener() {
		order_back.setOnClickListener(this);
		edit_service_commit.setOnClickListener(this);
		app_defeat_toast.setOnClickListener(this);
		app_progressbar_layout.setOnClickListener(this);
		// pull is null in mode 0 and before the delayed message runs, so both paging callbacks
		// check it first.
		list_order.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if (pull != null)
					pull.requestDataByPullDown(list_order, true);
			}
		});
		// Reaching the last visible row asks pull for the next page; it passes its page number
		// into the request methods below.
		list_order.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				if (pull != null)
					pull.requestDataByPullUp();
			}
		});
		list_order.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions are shifted by one, so every branch reads index position - 1.
				switch (mode) {
				case 0:
					activity.setCityStr(strArray[position - 1]);
					break;
				case 1:
					List<OrderStoreVo> pageItemsStore = (List<OrderStoreVo>) pull.getToAdapterPageItems();
					activity.setOrderStoreVo(pageItemsStore.get(position - 1));
					break;
				case 2:
					List<OrderDesignerVo> pageItemsDesigner = (List<OrderDesignerVo>) pull.getToAdapterPageItems();
					OrderDesignerVo orderDesignerVo = pageItemsDesigner.get(position - 1);
					String userId = orderDesignerVo.getUserId();
					// Tapping the current designer clears the choice. For example, if tagCurrnet
					// is "u7" and the tapped row's userId is "u7", the activity gets an all-empty
					// OrderDesignerVo and the adapter tag becomes "". Any other row becomes the
					// new selection. tagCurrnet itself is left unchanged.
					if (tagCurrnet.equals(userId)) {
						activity.setOrderDesignerVo(new OrderDesignerVo("", "", "", "", "", "", "", "", "", "", "", ""));
						orderDesignerAdapter.setTag("");
					} else {
						activity.setOrderDesignerVo(orderDesignerVo);
						orderDesignerAdapter.setTag(userId);
					}
					orderDesignerAdapter.notifyDataSetChanged();
					break;
				case 3:
					List<OrderConfigInfoVo> pageItemsService = (List<OrderConfigInfoVo>) pull.getToAdapterPageItems();
					OrderConfigInfoVo orderConfigInfoVo = pageItemsService.get(position - 1);
					// Service items accumulate in the adapter's selection. The method returns here
					// so the screen stays open for more picks, and the commit button closes it.
					orderServiceAdapter.add(orderConfigInfoVo);
					orderServiceAdapter.notifyDataSetChanged();
					return;
				default:
					break;
				}
				// Modes 0 to 2 close the screen right after a single pick.
				activity.getSupportFragmentManager().popBackStack();
				activity.getSupportFragmentManager().beginTransaction()
						.setCustomAnimations(R.anim.push_left_in, R.anim.push_right_out, R.anim.push_left_in,
								R.anim.push_right_out)
						.remove(OrderCityFragment.this).commit();
			}
		});
	}

	private void findViewById(View inflate) {
		list_order = (PullToRefreshListView) inflate.findViewById(R.id.list_order);
		// Pull gestures are switched off; paging relies only on the last-item-visible listener.
		list_order.setMode(PullToRefreshBase.Mode.DISABLED);
		order_header_text = (TextView) inflate.findViewById(R.id.order_header_text);
		app_progressbar_layout = inflate.findViewById(R.id.app_progressbar_layout);
		app_toast = (TextView) inflate.findViewById(R.id.app_toast);
		app_progressbar = inflate.findViewById(R.id.app_progressbar);
		app_defeat_toast = (TextView) inflate.findViewById(R.id.app_defeat_toast);
		order_back = inflate.findViewById(R.id.order_back);
		order_header_prompt = (TextView) inflate.findViewById(R.id.order_header_prompt);
		edit_service_commit = inflate.findViewById(R.id.edit_service_commit);
	}

	private void showCityInterface() {
		strArray = MyApplication.getInstance_2().getCityArrays();
		// A null or empty cache triggers a network request; otherwise the cached array is shown at
		// once with no request.
		if (strArray == null || strArray.length == 0) {
			RequestVo vo = new RequestVo();
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("groupCode", "AEWAFR");
			vo.context = activity;
			vo.requestDataMap = map;
			vo.requestUrl = "/PartyBranchInfo/findCityByGroupCode/";
			// Without a network connection only a toast is shown, and the list and progress layout
			// are left as they are.
			if (NetUtil.hasNetwork(activity)) {
				new NetTask<String>(false, activity) {
					@Override
					protected void onPre() {
						requesting(app_progressbar_layout, app_progressbar, app_toast, app_defeat_toast);
					}

					@Override
					protected void onPost(String result) {
						// Drops the result if the fragment was closed while the request ran, so no
						// views are touched afterwards.
						if (isRequestBackOnFragmentClose(OrderCityFragment.this))
							return;
						list_order.onRefreshComplete();
						if (result == null || "".equals(result.trim())) {
							requestError(app_progressbar_layout, app_progressbar, app_toast, app_defeat_toast);
							return;
						}
						try {
							JSONObject jsonObject = new JSONObject(result);
							String data = jsonObject.getString("data");
							String status = jsonObject.getString("status");
							// Success is signalled by the string "200" in the body's status field.
							// Any other status toasts errorMsg and shows the failure view.
							if ("200".equals(status)) {
								// The data field is parsed as a JSON array of strings. An empty
								// array shows the no-content message instead of an empty list.
								List<String> parseArray = JSON.parseArray(data, String.class);
								if (parseArray == null || parseArray.size() == 0) {
									requestNoContent(app_progressbar_layout, app_progressbar, app_toast, app_defeat_toast, "没有城市列表");
									return;
								}
								int size = parseArray.size();
								strArray = new String[size];
								for (int i = 0; i < size; i++) {
									strArray[i] = parseArray.get(i);
								}
								// Caching the array lets later visits to this screen skip the
								// request.
								MyApplication.getInstance_2().setCityArrays(strArray);
								OrderCityAdapter adapter = new OrderCityAdapter(activity, strArray, tagCurrnet);
								list_order.setAdapter(adapter);
								order_header_prompt.setText(R.string.order_city_header_prompt);
								order_header_prompt.setVisibility(View.VISIBLE);
								app_progressbar_layout.setVisibility(View.INVISIBLE);
							} else {
								String error = jsonObject.getString("error");
								String errorStr = jsonObject.getString("errorMsg");
								if (error != null) {
									ToastUtils.showShort(activity, errorStr);
								}
								requestError(app_progressbar_layout, app_progressbar, app_toast, app_defeat_toast);
							}
						} catch (JSONException e) {
							requestError(app_progressbar_layout, app_progressbar, app_toast, app_defeat_toast);
							e.printStackTrace();
						}
					}
				}.execute(vo);
			} else {
				ToastUtils.showShort(activity, com.example.customer_jxlibrary.R.string.network_not_avilable);
			}
		} else {
			OrderCityAdapter adapter = new OrderCityAdapter(activity, strArray, tagCurrnet);
			list_order.setAdapter(adapter);
			order_header_prompt.setText(R.string.order_city_header_prompt);
			order_header_prompt.setVisibility(View.VISIBLE);
			app_progressbar_layout.setVisibility(View.GONE);
		}
	}

	/**
	 * Each message replaces pull with a new RequestDataByPull and requests again. This handler is
	 * also passed to every parser, so any message they send, whatever its what, lands here and
	 * restarts the load.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			pull = new RequestDataByPull(activity, OrderCityFragment.this);
			pull.RequestData();
		};
	};

	@Override
	public void onpre() {
		requesting(app_progressbar_layout, app_progressbar, app_toast, app_defeat_toast);
	}

	@Override
	public Object doInBackground() {
		Object feedback = null;
		switch (mode) {
		case 0:
			showCityInterface();
			break;
		case 1:
			feedback = requestStoreData();
			break;
		case 2:
			feedback = requestDesignerData();
			break;
		case 3:
			feedback = requestServiceData();
			break;

		default:
			break;
		}
		return feedback;
	}

	/**
	 * Store query for the activity's city and the coordinates held in MyApplication, one page of
	 * 50 at pull's current page number. Coordinates and page number become strings through + "".
	 */
	private Object requestStoreData() {
		RequestVo vo = new RequestVo();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("groupCode", "AEWAFR");
		map.put("type", "1");
		map.put("longitude", MyApplication.getInstance_2().getLongitude() + "");
		map.put("latitude", MyApplication.getInstance_2().getLatitude() + "");
		map.put("city", activity.getCityStr());
		map.put("pageSize", pageSize);
		map.put("pageNo", pull.getPageNo() + "");
		vo.context = activity;
		vo.requestDataMap = map;
		vo.requestUrl = "/PartyBranchInfo/findBranch/";
		vo.jsonParser = new OrderStoreParser(activity, handler);
		Object feedback = null;
		try {
			// 15 * 1000 gives the post a timeout of 15000 ms. Any exception is swallowed and null
			// is returned.
			feedback = NetUtil.post(vo, 15 * 1000);
		} catch (Exception e) {
		}
		return feedback;
	}

	private Object requestDesignerData() {
		RequestVo vo = new RequestVo();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("pageSize", pageSize);
		map.put("pageNo", pull.getPageNo() + "");
		map.put("groupCode", "AEWAFR");
		// Requires the activity to already hold an OrderStoreVo; a null store throws here on the
		// background path.
		map.put("branchId", activity.getOrderStoreVo().getBranchId());
		map.put("city", activity.getCityStr());
		map.put("type", "1");
		map.put("longitude", MyApplication.getInstance_2().getLongitude() + "");
		map.put("latitude", MyApplication.getInstance_2().getLatitude() + "");
		vo.context = activity;
		vo.requestDataMap = map;
		vo.requestUrl = "/StyleDesigner/findDesignerList/";
		vo.jsonParser = new OrderDesigerParser(activity, handler);
		Object feedback = null;
		try {
			feedback = NetUtil.post(vo, 15 * 1000);
		} catch (Exception e) {
		}
		return feedback;
	}

	/**
	 * Service items for the activity's store, with type "3" in place of the "1" used by the store
	 * and designer queries.
	 */
	private Object requestServiceData() {
		RequestVo vo = new RequestVo();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("pageSize", pageSize);
		map.put("pageNo", pull.getPageNo() + "");
		map.put("groupCode", "AEWAFR");
		map.put("branchId", activity.getOrderStoreVo().getBranchId());
		map.put("type", "3");
		vo.context = activity;
		vo.requestDataMap = map;
		vo.requestUrl = "/ConfigInfo/findByBranch/";
		vo.jsonParser = new OrderServiceParser(activity, handler);
		Object feedback = null;
		try {
			feedback = NetUtil.post(vo, 15 * 1000);
		} catch (Exception e) {
		}
		return feedback;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onPost(int tag) {
		// Same closed-fragment guard as the city request, so late results are ignored.
		if (isRequestBackOnFragmentClose(this))
			return;
		app_progressbar_layout.setVisibility(View.INVISIBLE);
		list_order.onRefreshComplete();
		switch (tag) {
		case 0:
			app_progressbar_layout.setVisibility(View.INVISIBLE);
			switch (mode) {
			case 1:
				List<OrderStoreVo> toAdapterPageItems = (List<OrderStoreVo>) pull.getToAdapterPageItems();
				orderStoreAdapter = new OrderStoreAdapter(activity, toAdapterPageItems, true);
				list_order.setAdapter(orderStoreAdapter);
				break;
			case 2:
				List<OrderDesignerVo> pageItemsDesigner = (List<OrderDesignerVo>) pull.getToAdapterPageItems();
				// Moves the current designer to the top of the list. For example, with items [A,
				// B, C] and tagCurrnet equal to C's userId, the list becomes [C, A, B].
				int size = pageItemsDesigner.size();
				for (int i = 0; i < size; i++) {
					OrderDesignerVo orderDesignerVo = pageItemsDesigner.get(i);
					String userId = pageItemsDesigner.get(i).getUserId();
					if (tagCurrnet != null && tagCurrnet.equals(userId)) {
						pageItemsDesigner.remove(orderDesignerVo);
						pageItemsDesigner.add(0, orderDesignerVo);
					}
				}
				orderDesignerAdapter = new OrderDesignerAdapter(activity, pageItemsDesigner, tagCurrnet, true);
				list_order.setAdapter(orderDesignerAdapter);
				break;
			case 3:
				List<OrderConfigInfoVo> pageItemsService = (List<OrderConfigInfoVo>) pull.getToAdapterPageItems();
				// The adapter gets the activity's current service list so items picked earlier
				// start out selected.
				orderServiceAdapter = new OrderServiceAdapter(activity, pageItemsService, activity.getServiceList());
				list_order.setAdapter(orderServiceAdapter);
				order_header_prompt.setText(R.string.order_service_header_prompt);
				order_header_prompt.setVisibility(View.VISIBLE);
				edit_service_commit.setVisibility(View.VISIBLE);
				break;

			default:
				break;
			}
			break;
		case 1:
			app_progressbar_layout.setVisibility(View.INVISIBLE);
			switch (mode) {
			case 1:
				// These refreshes use the adapter built by an earlier tag 0 call for the same
				// mode.
				orderStoreAdapter.notifyDataSetChanged();
				break;
			case 2:
				orderDesignerAdapter.notifyDataSetChanged();
				break;
			case 3:
				orderServiceAdapter.notifyDataSetChanged();
				break;

			default:
				break;
			}
			break;
		case 2:
			requestNoContent(app_progressbar_layout, app_progressbar, app_toast, app_defeat_toast, "暂无记录");
			break;
		case 3:
			requestError(app_progressbar_layout, app_progressbar, app_toast, app_defeat_toast);
			break;
		default:
			app_progressbar_layout.setVisibility(View.INVISIBLE);
			break;
		}
	}

	@Override
	public void onLastByPull() {
		requestComplete(app_progressbar_layout, app_progressbar, app_toast, app_defeat_toast);
	}
}

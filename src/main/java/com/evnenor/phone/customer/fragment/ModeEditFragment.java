/*
 * Shows one selectable list at a time (cities, stores, designers or service items, chosen by mode
 * 0 to 3) inside UploadPicActivity, and records store and designer picks on that activity. The
 * constructor puts mode and the current selection tag into the arguments, onAttach reads them
 * back, and onActivityCreated starts loading. Mode 0 reads city names from an application-wide
 * cache or fetches them once through NetTask. Modes 1 to 3 post a delayed message whose handler
 * builds a RequestDataByPull pager, which drives this fragment's callbacks. In those callbacks,
 * doInBackground builds the paged request for the mode, and onPost turns the tag it receives into
 * a new adapter, a refresh, or an empty or error state.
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
import com.evnenor.phone.customer.activity.UploadPicActivity;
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

/**
 * Implements the pager callback interface so RequestDataByPull can run this fragment's
 * mode-specific request and hand the outcome back as a tag.
 */
public class ModeEditFragment extends BaseFragment implements View.OnClickListener,
		RequestDataByPull.RequestDataCallBack {

	private PullToRefreshListView list_order;

	private TextView order_header_text;// 标题

	private View app_progressbar_layout;
	private TextView app_toast;
	private View app_progressbar;
	private TextView app_defeat_toast;

	/**
	 * Host activity, cast in onAttach; attaching to any other activity type throws
	 * ClassCastException.
	 */
	private UploadPicActivity activity;
	/**
	 * City names shown in mode 0, taken from the application cache or filled from a fresh
	 * response.
	 */
	String[] strArray;
	/**
	 * Created only when the handler runs, so it stays null until then; the pull listeners check
	 * for that.
	 */
	private RequestDataByPull pull;

	private View order_back;
	private View edit_service_commit;
	/**
	 * Value identifying the currently chosen item; it marks that row in the city and designer
	 * lists and detects a second tap on the same designer.
	 */
	private String tagCurrnet = "";

	/**
	 * Any message, whatever its what value, replaces pull with a new pager and starts its request.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 获取当前页的数据
			pull = new RequestDataByPull(activity, ModeEditFragment.this);
			pull.RequestData();
		}
	};
	/**
	 * Rows per page for modes 1 to 3, kept as a string because request parameters are a string
	 * map.
	 */
	private String pageSize = "50";
	private int mode;
	private OrderStoreAdapter orderStoreAdapter;
	private OrderDesignerAdapter orderDesignerAdapter;
	private OrderServiceAdapter orderServiceAdapter;
	private TextView order_header_prompt;

	/**
	 * 
	 * @param mode
	 *            0=城市，1=门店，2=造型师，3=服务项目
	 */
	public ModeEditFragment(int mode, String orderDesignerVo) {
		// Both values also go into the arguments bundle because onAttach reads them from there;
		// when the framework re-creates the fragment through the no-arg constructor, only the
		// bundle survives.
		tagCurrnet = orderDesignerVo;
		this.mode = mode;
		setArguments(new Bundle());
		getArguments().putInt("mode", mode);
		getArguments().putString("tagCurrnet", tagCurrnet);
	}

	/**
	 * Used on re-creation; mode and tag then come from the restored arguments in onAttach.
	 */
	public ModeEditFragment() {
	}

	// 点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order_back:
			// The back stack is popped and the fragment is also removed explicitly with a slide
			// animation, so it closes either way.
			activity.getSupportFragmentManager().popBackStack();
			activity.getSupportFragmentManager()
					.beginTransaction()
					.setCustomAnimations(R.anim.push_left_in,
							R.anim.push_left_out, R.anim.push_left_in,
							R.anim.push_left_out).remove(this).commit();

			break;
		// Retry after a failed load: mode 0 reruns the city lookup, and other modes ask the
		// existing pager to request again.
		case R.id.app_defeat_toast:// 网络连接不成功是的刷新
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
		this.activity = (UploadPicActivity) activity;
		// Reading from the arguments restores mode and tag even after re-creation, when the fields
		// start at their defaults.
		mode = getArguments().getInt("mode");
		tagCurrnet = getArguments().getString("tagCurrnet");

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// One layout serves all four modes; only the title, prompt and adapter differ.
		View inflate = inflater.inflate(R.layout.fragment_order_city, container,
				false);
		findViewById(inflate);
		// A click listener makes the root clickable, so taps on empty areas land here and fall to
		// the default branch instead of reaching views behind it.
		inflate.setOnClickListener(this);
		// This must follow findViewById, because the listeners are set on the views found there.
		setListener();

		return inflate;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Each mode sets its own title. Modes 1 to 3 wait 200 ms before the handler creates the
		// pager, while mode 0 loads at once.
		switch (mode) {
		case 0:
			order_header_text.setText("城市");
			showCityInterface();
			break;
		case 1:
			order_header_text.setText("门店");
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
		// Taps on the progress overlay reach onClick and hit the default branch, so they are
		// consumed and do nothing.
		app_progressbar_layout.setOnClickListener(this);
		list_order
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						if (pull != null)
							pull.requestDataByPullDown(list_order, true);
					}
				});
		list_order
				.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
					@Override
					public void onLastItemVisible() {
						if (pull != null)
							pull.requestDataByPullUp();
					}
				});
		list_order.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions are one ahead of the page item indexes, so a tap at position 1 reads
				// item 0.
				List<?> pageItems = null;
				switch (mode) {
				// A store pick is saved on the activity and the list closes below.
				case 1:
					pageItems = pull.getToAdapterPageItems();
					OrderStoreVo orderStoreVo = (OrderStoreVo) pageItems
							.get(position - 1);
					activity.setOrderStoreVo(orderStoreVo);
					break;
				case 2:
					pageItems = pull.getToAdapterPageItems();
					OrderDesignerVo orderDesignerVo = (OrderDesignerVo) pageItems
							.get(position - 1);

					// Tapping the designer that is already chosen clears the choice, storing a
					// designer with all-empty fields and an empty highlight tag; any other
					// designer becomes the choice. The tagCurrnet field itself is not changed
					// here.
					String cityName = orderDesignerVo.getUserId();
					if (tagCurrnet.equals(cityName)) {
						activity.setOrderDesignerVo(new OrderDesignerVo("", "",
								"", "", "", "", "", "", "", "", "", ""));
						orderDesignerAdapter.setTag("");
					} else {
						activity.setOrderDesignerVo(orderDesignerVo);
						orderDesignerAdapter.setTag(cityName);
					}
					orderDesignerAdapter.notifyDataSetChanged();

					break;
				case 3:
					// Service items are added to the adapter, and the early return keeps the list
					// open for further picks.
					pageItems = pull.getToAdapterPageItems();
					OrderConfigInfoVo orderConfigInfoVo = (OrderConfigInfoVo) pageItems
							.get(position - 1);
					orderServiceAdapter.add(orderConfigInfoVo);

					orderServiceAdapter.notifyDataSetChanged();
					return;
				default:
					break;
				}
				// Every mode except 3 reaches here and closes the list; mode 0 sets nothing on the
				// activity in this handler.
				activity.getSupportFragmentManager().popBackStack();
				activity.getSupportFragmentManager()
						.beginTransaction()
						.setCustomAnimations(R.anim.push_left_in,
								R.anim.push_right_out, R.anim.push_left_in,
								R.anim.push_right_out).remove(ModeEditFragment.this).commit();
			}
		});
	}

	/**
	 * view find id
	 * 
	 * @param view
	 */
	private void findViewById(View view) {
		list_order = (PullToRefreshListView) view
				.findViewById(R.id.list_order);
		// DISABLED turns off the list's pull gestures; further rows come through the
		// last-item-visible listener.
		list_order.setMode(PullToRefreshBase.Mode.DISABLED);
		order_header_text = (TextView) view.findViewById(R.id.order_header_text);
		app_progressbar_layout = view
				.findViewById(R.id.app_progressbar_layout);
		app_toast = (TextView) view.findViewById(R.id.app_toast);
		app_progressbar = view.findViewById(R.id.app_progressbar);
		app_defeat_toast = (TextView) view.findViewById(R.id.app_defeat_toast);
		order_back = view.findViewById(R.id.order_back);
		order_header_prompt = (TextView) view
				.findViewById(R.id.order_header_prompt);
		edit_service_commit = view.findViewById(R.id.edit_service_commit);
	}

	/**
	 * 显示拉取城市数据界面
	 */
	private void showCityInterface() {
		// City names are cached on the application object, so once a fetch succeeds, later
		// openings and retries skip the network.
		strArray = MyApplication.getInstance_2().getCityArrays();
		if (strArray != null && strArray.length != 0) {
			OrderCityAdapter adapter = new OrderCityAdapter(activity, strArray,
					tagCurrnet);
			list_order.setAdapter(adapter);

			// 隐藏加载条
			order_header_prompt.setText(R.string.order_city_header_prompt);
			order_header_prompt.setVisibility(View.VISIBLE);
			app_progressbar_layout.setVisibility(View.GONE);
		} else {
			RequestVo vo = new RequestVo();
			HashMap<String, String> map = new HashMap<>();
			// The city request carries only the group code and no paging values; the whole list
			// arrives in one response.
			map.put("groupCode", "AEWAFR");
			vo.context = activity;
			vo.requestDataMap = map;
			vo.requestUrl = "/PartyBranchInfo/findCityByGroupCode/";
			if (NetUtil.hasNetwork(activity)) {
				// onPre shows the loading state, and onPost handles the raw response text.
				new NetTask<String>(false, activity) {
					@Override
					protected void onPre() {
						requesting(app_progressbar_layout, app_progressbar,
								app_toast, app_defeat_toast);
					}

					@Override
					protected void onPost(String result) {
						if (!isRequestBackOnFragmentClose(ModeEditFragment.this)) {
							list_order.onRefreshComplete();

							// A null or blank body is handled the same as a failed request.
							if (result == null || "".equals(result.trim())) {
								requestError(app_progressbar_layout,
										app_progressbar, app_toast,
										app_defeat_toast);
								return;
							}

							JSONObject jsonObject;
							try {
								jsonObject = new JSONObject(result);
								String data = jsonObject.getString("data");
								String status = jsonObject.getString("status");
								// Only status "200" counts as success; data must then be a JSON
								// array of strings, and an empty array shows the no-cities message
								// instead of an empty list.
								if ("200".equals(status)) {
									List<String> array = JSON.parseArray(data,
											String.class);
									if (array == null || array.size() == 0) {
										requestNoContent(
												app_progressbar_layout,
												app_progressbar, app_toast,
												app_defeat_toast, "没有城市列表");
										return;
									}
									int size = array.size();
									// The list is copied into a plain array because the adapter
									// and the application cache both take a String[].
									strArray = new String[size];
									for (int i = 0; i < size; i++) {
										strArray[i] = array.get(i);
									}

									MyApplication.getInstance_2()
											.setCityArrays(strArray);

									OrderCityAdapter adapter = new OrderCityAdapter(
											activity, strArray, tagCurrnet);
									list_order.setAdapter(adapter);

									// 隐藏加载条
									order_header_prompt
											.setText(R.string.order_city_header_prompt);
									order_header_prompt
											.setVisibility(View.VISIBLE);
									app_progressbar_layout
											.setVisibility(View.INVISIBLE);
								} else {
									// 返回错误
									String error = jsonObject.getString("error");
									String errorStr = jsonObject
											.getString("errorMsg");
									if (error != null) {
										ToastUtils.showShort(activity, errorStr);
									}
									requestError(app_progressbar_layout,
											app_progressbar, app_toast,
											app_defeat_toast);
								}
							} catch (JSONException e) {
								requestError(app_progressbar_layout,
										app_progressbar, app_toast,
										app_defeat_toast);
								e.printStackTrace();
							}
						}
					}
				}.execute(vo);
			} else {
				// Without a network, no request is made; only a toast appears, and the progress
				// view is left as it was.
				ToastUtils.showShort(activity,
						com.example.customer_jxlibrary.R.string.network_not_avilable);
			}
		}

	}

	/**
	 * 拉取门店列表数据
	 * 
	 * @return
	 */
	private Object requestStoreData() {
		// Requests page pull.getPageNo() of stores, pageSize rows each, sorted relative to the
		// stored location; longitude and latitude are sent in their string form.
		RequestVo vo = new RequestVo();
		HashMap<String, String> map = new HashMap<>();
		map.put("groupCode", "AEWAFR");
		map.put("type", "1");// 门店
		// 经纬度
		map.put("longitude", MyApplication.getInstance_2().getLongitude() + "");
		map.put("latitude", MyApplication.getInstance_2().getLatitude() + "");
		map.put("pageSize", pageSize);
		map.put("pageNo", pull.getPageNo() + "");
		vo.context = activity;
		vo.requestDataMap = map;
		vo.requestUrl = "/PartyBranchInfo/findBranch/";
		vo.jsonParser = new OrderStoreParser(activity, handler);
		Object result = null;
		// Any exception from the post is swallowed, and the method then returns null.
		try {
			result = NetUtil.post(vo, 15000);
		} catch (Exception e) {
		}

		return result;
	}

	/**
	 * 拉取造型师列表数据
	 * 
	 * @return
	 */
	private Object requestDesignerData() {
		RequestVo vo = new RequestVo();
		HashMap<String, String> map = new HashMap<>();
		map.put("pageSize", pageSize);
		map.put("pageNo", pull.getPageNo() + "");

		map.put("groupCode", "AEWAFR");
		// Precondition: a store must already be set on the activity, since its branch id scopes
		// the designer list.
		map.put("branchId", activity.getOrderStoreVo().getBranchId());
		map.put("type", "1");
		// 经纬度
		map.put("longitude", MyApplication.getInstance_2().getLongitude() + "");
		map.put("latitude", MyApplication.getInstance_2().getLatitude() + "");
		vo.context = activity;
		vo.requestDataMap = map;
		vo.requestUrl = "/StyleDesigner/findDesignerList/";
		vo.jsonParser = new OrderDesigerParser(activity, handler);
		Object result = null;
		try {
			result = NetUtil.post(vo, 15000);
		} catch (Exception e) {
		}

		return result;
	}

	/**
	 * 拉取服务项目列表数据
	 * 
	 * @return
	 */
	private Object requestServiceData() {
		RequestVo vo = new RequestVo();
		HashMap<String, String> map = new HashMap<>();
		map.put("pageSize", pageSize);
		map.put("pageNo", pull.getPageNo() + "");

		map.put("groupCode", "AEWAFR");
		// Also depends on the store chosen earlier; type "3" selects service items for that
		// branch.
		map.put("branchId", activity.getOrderStoreVo().getBranchId());
		map.put("type", "3");
		vo.context = activity;
		vo.requestDataMap = map;
		vo.requestUrl = "/ConfigInfo/findByBranch/";
		vo.jsonParser = new OrderServiceParser(activity, handler);
		Object result = null;
		try {
			result = NetUtil.post(vo, 15000);
		} catch (Exception e) {
		}
		return result;
	}

	@Override
	public void onpre() {
		// Pre-request hook from the pager; it switches the overlay to the loading state.
		requesting(app_progressbar_layout, app_progressbar, app_toast,
				app_defeat_toast);
	}

	@Override
	public Object doInBackground() {
		Object result = null;
		switch (mode) {
		case 0:
			showCityInterface();
			break;
		case 1:
			result = requestStoreData();
			break;
		case 2:
			result = requestDesignerData();
			break;
		case 3:
			result = requestServiceData();
			break;

		default:
			break;
		}
		return result;
	}

	@Override
	public void onPost(int tag) {
		// Tag meanings as handled here: 0 builds a new adapter over the pager's items, 1 refreshes
		// the existing adapter, 2 shows the empty message and 3 shows the error state.
		if (!isRequestBackOnFragmentClose(ModeEditFragment.this)) {
			app_progressbar_layout.setVisibility(View.INVISIBLE);
			list_order.onRefreshComplete();
			switch (tag) {
			case 0:
				app_progressbar_layout.setVisibility(View.INVISIBLE);
				switch (mode) {
				case 1:

					// 一次性获取数据
					List<OrderStoreVo> pageItems = pull.getToAdapterPageItems();
					orderStoreAdapter = new OrderStoreAdapter(
							activity, pageItems, true);
					list_order.setAdapter(orderStoreAdapter);
					break;
				case 2:
					// Moves the currently chosen designer to the top. For example, with [A, B, C]
					// and tagCurrnet equal to C's id, i = 2 removes C and inserts it at 0, giving
					// [C, A, B]; the size never changes, so the loop bound stays valid.
					List<OrderDesignerVo> designModel = pull
							.getToAdapterPageItems();
					int size = designModel.size();
					for (int i = 0; i < size; i++) {
						OrderDesignerVo remove = designModel.get(i);
						String id = designModel.get(i).getUserId();
						if (tagCurrnet != null && tagCurrnet.equals(id)) {
							designModel.remove(remove);
							designModel.add(0, remove);
						}
					}
					orderDesignerAdapter = new OrderDesignerAdapter(activity,
							designModel, tagCurrnet, true);
					list_order.setAdapter(orderDesignerAdapter);
					break;
				case 3:
					orderServiceAdapter = new OrderServiceAdapter(activity,
							pull.getToAdapterPageItems(), null);
					list_order.setAdapter(orderServiceAdapter);
					break;
				default:
					break;
				}
				break;
			case 1:// 上拉加载更多
				app_progressbar_layout.setVisibility(View.INVISIBLE);
				// 上拉加载
				switch (mode) {
				case 1:
					// Tag 1 relies on tag 0 having already built this mode's adapter.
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
			case 2:// 没有内容
				requestNoContent(app_progressbar_layout, app_progressbar,
						app_toast, app_defeat_toast, "暂无记录");
				break;
			case 3:
				requestError(app_progressbar_layout, app_progressbar,
						app_toast, app_defeat_toast);
				break;
			default:
				app_progressbar_layout.setVisibility(View.INVISIBLE);
				break;
			}
		}

	}

	@Override
	public void onLastByPull() {
		requestComplete(app_progressbar_layout, app_progressbar, app_toast,
				app_defeat_toast);
	}
}

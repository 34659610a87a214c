/*
 * Shows a paged, pull-to-refresh list of designers loaded from the server, filtered by a city and
 * by one of two type values that the two tab buttons switch between. onCreate builds the views and
 * wires the listeners, then hands a RequestDataByPull helper this activity as its callback. The
 * helper calls onpre, doInBackground and onPost, passing onPost a tag that says what happened.
 * doInBackground builds each request from the shared city, type and page number. City names come
 * from an array cached on the application object, and requestCityData fills it when it is empty;
 * picking a city from the popup stores it in preferences and reloads the list.
 */
package com.evnenor.phone.customer.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telrivio.library.db.FriendsDao;
import com.telrivio.library.db.MUser2;
import com.telrivio.library.utils.ToastUtils;
import com.evnenor.phone.customer.adapter.OrderCityAdapter;
import com.evnenor.phone.customer.adapter.OrderDesignerAdapter;
import com.evnenor.phone.customer.aewafr.R;
import com.evnenor.phone.customer.application.MyApplication;
import com.evnenor.phone.customer.domain.OrderDesignerVo;
import com.evnenor.phone.customer.domain.OrderStoreVo;
import com.evnenor.phone.customer.domain.RequestVo;
import com.evnenor.phone.customer.manager.NetTask;
import com.evnenor.phone.customer.manager.RequestDataByPull;
import com.evnenor.phone.customer.parser.OrderDesigerParser;
import com.evnenor.phone.customer.utils.NetUtil;
import com.evnenor.phone.customer.utils.SpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：设计师列表
 */
public class DesignerActivity extends BaseActivity implements View.OnClickListener,
		RequestDataByPull.RequestDataCallBack<OrderStoreVo> {
	private PullToRefreshListView list_store;
	private RequestDataByPull pull;
	private DesignerActivity activity;
	private View more_header_setting;
	/**
	 * Sent as the "pageSize" parameter, so each page asks for 10 designers.
	 */
	private static final String pageSize = "10";
	private View app_progressbar_layout;
	private View app_progressbar;
	private TextView app_toast;
	private View app_defeat_toast;
	private TextView store_city_select;
	private PopupWindow pop;
	private String[] cityArrays;
	private TextView store_good_button;
	private TextView store_length_button;
	/**
	 * While this is empty, doInBackground sends no "city" parameter at all.
	 */
	private String city = "";
	/**
	 * Created when the activity is constructed and handed to the list parser in doInBackground.
	 */
	Handler handler = new Handler();
	private OrderDesignerAdapter orderDesignerAdapter;
	/**
	 * Sent as the "type" parameter; store_length_button sets it to "2" and store_good_button sets
	 * it to "1", and it starts as "2".
	 */
	private String type = "2";
	private View desinger_back;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case com.example.customer_jxlibrary.R.id.more_header_setting:
			// The search screen receives the current city and type as extras.
			Intent intent = new Intent(activity, SearchDesingerActivity.class);
			intent.putExtra("city", city);
			intent.putExtra("type", type);
			startActivity(intent);
			activity.overridePendingTransition(
					R.anim.activity_left_in, R.anim.activity_left_out);
			break;
		case R.id.desinger_back:
			finish();
			overridePendingTransition(R.anim.activity_right_in,
					R.anim.activity_right_out);
			break;
		case R.id.store_city_select:
			onShowCityPopw();
			break;
		case R.id.store_length_button:
			// Acts only when the type actually changes, so tapping the selected tab does not
			// reload. setBounds is needed because setCompoundDrawables draws each drawable at its
			// own bounds.
			if (!"2".equals(type)) {
				Drawable drawable = getResources().getDrawable(
						R.drawable.line_long);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				store_good_button.setCompoundDrawables(null, null, null,
						drawable);
				store_good_button.setTextColor(getResources().getColor(
						R.color.designer_noselect));
				drawable = getResources().getDrawable(R.drawable.line_blue);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				store_length_button.setCompoundDrawables(null, null, null,
						drawable);
				store_length_button.setTextColor(getResources().getColor(
						R.color.designer_select));
				type = "2";
				// Reloads through the pull-down path with false; the pull gesture passes true
				// instead.
				pull.requestDataByPullDown(list_store, false);
			}

			break;
		case R.id.store_good_button:
			if (!"1".equals(type)) {
				Drawable drawable = getResources().getDrawable(
						R.drawable.line_long);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				store_length_button.setCompoundDrawables(null, null, null,
						drawable);
				// The blue underline is fetched before the length tab's colour is greyed; the two
				// steps are independent, and the drawable is used for the good tab.
				drawable = getResources().getDrawable(R.drawable.line_blue);
				store_length_button.setTextColor(getResources().getColor(
						R.color.designer_noselect));
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				store_good_button.setCompoundDrawables(null, null, null,
						drawable);
				store_good_button.setTextColor(getResources().getColor(
						R.color.designer_select));
				type = "1";
				pull.requestDataByPullDown(list_store, false);
			}
			break;
		// The failure view doubles as a retry button.
		case R.id.app_defeat_toast:
			pull.requestDataByPullDown(list_store, false);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, which initUI calls.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		activity = this;
		initUI();
		initListeners();
		// The helper is created after the listeners are set; this works because they only reach
		// pull inside callbacks. RequestData starts the first load.
		pull = new RequestDataByPull(activity, this);
		pull.RequestData();
	}

	private void setListener() {
		more_header_setting.setOnClickListener(this);
		desinger_back.setOnClickListener(this);
		store_city_select.setOnClickListener(this);
		app_defeat_toast.setOnClickListener(this);
		store_length_button.setOnClickListener(this);
		store_good_button.setOnClickListener(this);
		app_progressbar_layout.setOnClickListener(this);

		list_store
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						pull.requestDataByPullDown(list_store, true);
					}
				});
		list_store
				.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
					@Override
					public void onLastItemVisible() {
						// Reaching the last visible row requests the next page.
						pull.requestDataByPullUp();
					}
				});
		list_store.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				List<OrderDesignerVo> toAdapterPageItems = pull
						.getToAdapterPageItems();
				// The pull-to-refresh list counts its header as row 0, so tapped position 1 maps
				// to item 0 of the helper's list.
				OrderDesignerVo designer = toAdapterPageItems.get(position - 1);
				String userId = designer.getUserId();
				Intent intent = new Intent(getApplicationContext(),
						DesignerDetailActivity.class);
				intent.putExtra("designerUserId", userId);
				startActivity(intent);
				activity.overridePendingTransition(R.anim.activity_left_in,
						R.anim.activity_left_out);
			}
		});
	}

	@Override
	protected void initUI() {
		setContentView(R.layout.activity_designer);
		list_store = (PullToRefreshListView) findViewById(R.id.list_store);
		// Only pull-from-start is enabled; the next page is loaded by the last-item listener
		// instead.
		list_store.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		more_header_setting = findViewById(com.example.customer_jxlibrary.R.id.more_header_setting);
		store_length_button = (TextView) findViewById(R.id.store_length_button);
		store_good_button = (TextView) findViewById(R.id.store_good_button);
		store_city_select = (TextView) findViewById(R.id.store_city_select);
		app_progressbar_layout = findViewById(R.id.app_progressbar_layout);
		app_progressbar = findViewById(R.id.app_progressbar);
		app_toast = (TextView) findViewById(R.id.app_toast);
		app_defeat_toast = findViewById(R.id.app_defeat_toast);
		desinger_back = findViewById(R.id.desinger_back);
	}

	private void requestCityData() {
		RequestVo vo = new RequestVo();
		HashMap<String, String> map = new HashMap<String, String>();
		// The same group code is sent with the designer list request.
		map.put("groupCode", "AEWAFR");
		vo.context = activity;
		vo.requestDataMap = map;
		vo.requestUrl = "/PartyBranchInfo/findCityByGroupCode/";
		// Without a network the request is skipped and only a toast is shown.
		if (NetUtil.hasNetwork(activity)) {
			new NetTask<String>(false, this) {

				@Override
				protected void onPre() {
					requesting(app_progressbar_layout, app_progressbar,
							app_toast, app_defeat_toast);
				}

				@Override
				protected void onPost(String result) {
					app_progressbar_layout.setVisibility(View.INVISIBLE);
					// A null or blank body is handled like a failure.
					if (result != null && !"".equals(result.trim())) {
						try {
							JSONObject jsonObject = new JSONObject(result);
							String data = jsonObject.getString("data");
							String status = jsonObject.getString("status");
							// A "200" status means data is a JSON array of city-name strings. They
							// are copied into an array and cached on the application.
							if ("200".equals(status)) {
								List<String> cityList = JSON.parseArray(data,
										String.class);
								if (cityList != null && cityList.size() != 0) {
									int size = cityList.size();
									String[] cityNames = new String[size];
									for (int i = 0; i < size; i++) {
										cityNames[i] = cityList.get(i);
									}
									MyApplication.getInstance_2().setCityArrays(
											cityNames);
									// On this second call the cache is no longer empty, so the
									// popup opens instead of requesting again. An empty list
									// leaves nothing shown.
									onShowCityPopw();
								}
							} else {
								// getString throws JSONException when a key is absent, so a failed
								// status without both keys ends in the catch and shows the failure
								// view.
								String error = jsonObject.getString("error");
								String errorStr = jsonObject
										.getString("errorMsg");
								if (error != null) {
									ToastUtils.showShort(DesignerActivity.this,
											errorStr);
								}
							}
						} catch (JSONException e) {
							requestError(app_progressbar_layout,
									app_progressbar, app_toast,
									app_defeat_toast);
							e.printStackTrace();
						}
					} else {
						requestError(app_progressbar_layout, app_progressbar,
								app_toast, app_defeat_toast);
					}
				}
			}.execute(vo);
		} else {
			ToastUtils.showShort(this, "网络连接失败，请检查网络");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reads the stored city each time the activity resumes; an empty stored value keeps the
		// current city and label.
		String cityTemp = SpUtil.getCity(sp);
		if (!TextUtils.isEmpty(cityTemp)) {
			city = cityTemp;
			store_city_select.setText(city);
		}
	}

	/**
	 * 切换城市的popwindw
	 */
	public void onShowCityPopw() {
		cityArrays = MyApplication.getInstance_2().getCityArrays();
		// An empty cache triggers a fetch, whose success calls back into this method.
		if (cityArrays == null || cityArrays.length == 0) {
			requestCityData();
		} else {
			// A popup that is already showing returns early, so no second popup is stacked. A
			// hidden popup is updated, then replaced by the new one built below.
			if (pop != null && !pop.isShowing()) {
				pop.update();
			} else if (pop != null) {
				return;
			}
			View popupView = getLayoutInflater().inflate(
					R.layout.view_city_popw, null, false);
			ListView cityListView = (ListView) popupView
					.findViewById(R.id.citylist);
			cityListView.setCacheColorHint(0);
			cityListView.setSelector(new ColorDrawable(0));
			// Passing true makes the popup focusable; the background drawable set next lets it be
			// dismissed by touches outside it.
			pop = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, true);
			pop.setBackgroundDrawable(new ColorDrawable(0xefefefef));
			// Drops down under the city label, shifted up by one pixel.
			pop.showAsDropDown(store_city_select, 0, -1);
			OrderCityAdapter cityAdapter = new OrderCityAdapter(activity,
					cityArrays, store_city_select.getText().toString());
			cityListView.setAdapter(cityAdapter);
			cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The selection updates the field, the label and preferences, then reloads the
					// list from the start and closes the popup.
					city = cityArrays[position];
					store_city_select.setText(city);
					SpUtil.storeCity(sp, city);
					ToastUtils.showShort(DesignerActivity.this, "当前搜索城市已定位到"
							+ city);
					pull.requestDataByPullDown(list_store, true);
					pop.dismiss();
				}
			});
		}
	}

	@Override
	public void onpre() {
		requesting(app_progressbar_layout, app_progressbar, app_toast,
				app_defeat_toast);
	}

	@Override
	public Object doInBackground() {
		RequestVo vo = new RequestVo();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("pageSize", pageSize);
		// The page number comes from the helper, which advances it on pull-up and resets it on
		// pull-down.
		map.put("pageNo", pull.getPageNo() + "");
		map.put("groupCode", "AEWAFR");
		if (!TextUtils.isEmpty(city)) {
			map.put("city", city);
		}
		map.put("type", type);
		// The application's last known coordinates are sent as strings with every page request.
		map.put("longitude", MyApplication.getInstance_2().getLongitude() + "");
		map.put("latitude", MyApplication.getInstance_2().getLatitude() + "");
		vo.context = activity;
		vo.requestDataMap = map;
		vo.requestUrl = "/StyleDesigner/findDesignerList/";
		vo.jsonParser = new OrderDesigerParser(activity, handler);
		Object response = null;
		try {
			// Any exception becomes a null response, which the helper reports back through onPost.
			response = NetUtil.post(vo, 15000);
		} catch (Exception e) {
			response = null;
		}
		return response;
	}

	@Override
	public void onPost(int tag) {
		// Every outcome hides the progress layout, ends the refresh animation and restores
		// pull-from-start mode.
		app_progressbar_layout.setVisibility(View.INVISIBLE);
		list_store.onRefreshComplete();
		list_store.setVisibility(View.VISIBLE);
		list_store.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		switch (tag) {
		// Tag 0 is a first page. Designers with a userId are saved as MUser2 rows, with an empty
		// string for a missing photo. A new adapter is then bound over the helper's list, which
		// later pages reuse.
		case 0:// 表示第一次刷新的界面
			app_progressbar_layout.setVisibility(View.INVISIBLE);
			List<OrderDesignerVo> toAdapterPageItems = pull
					.getToAdapterPageItems();

			ArrayList<MUser2> userList = new ArrayList<MUser2>();
			for (OrderDesignerVo designer : toAdapterPageItems) {
				if (designer.getUserId() != null) {
					userList.add(new MUser2(designer.getUserId(), designer
							.getName(), !TextUtils.isEmpty(designer.getPhoto()) ? designer.getPhoto() : ""));
				}
			}

			if (userList != null && userList.size() > 0) {
				FriendsDao friendDao = new FriendsDao(getApplicationContext());
				friendDao.insertListData(userList, 0);
			}

			orderDesignerAdapter = new OrderDesignerAdapter(activity,
					toAdapterPageItems, "", false);
			list_store.setAdapter(orderDesignerAdapter);
			break;
		// Tag 1 is a further page added to the same list, so only a refresh is needed; this relies
		// on tag 0 having created the adapter.
		case 1:
			app_progressbar_layout.setVisibility(View.INVISIBLE);
			orderDesignerAdapter.notifyDataSetChanged();
			break;
		// Tag 2 means no records; the adapter is refreshed if one exists so that stale rows are
		// cleared.
		case 2:
			if (orderDesignerAdapter != null) {
				orderDesignerAdapter.notifyDataSetChanged();
			}
			requestNoContent(app_progressbar_layout, app_progressbar,
					app_toast, app_defeat_toast, "暂无记录");
			break;
		// Tag 3 is a failure; the failure view is shown, and tapping it retries.
		case 3:
			if (orderDesignerAdapter != null) {
				orderDesignerAdapter.notifyDataSetChanged();
			}
			requestError(app_progressbar_layout, app_progressbar, app_toast,
					app_defeat_toast);
			break;
		default:
			break;
		}
	}

	@Override
	public void onLastByPull() {
		requestComplete(app_progressbar_layout, app_progressbar, app_toast,
				app_defeat_toast);
	}

	@Override
	protected void initListeners() {
		// Runs from onCreate after initUI, so every view it wires already exists.
		setListener();
	}
}

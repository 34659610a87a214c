/*
 * Shows the user's order history as a paged pull-to-refresh list, split into two tabs whose value
 * travels to the server as "type". The RequestDataByPull helper is given this activity as its
 * callback, so it calls onpre, doInBackground and onPost around each page load, and onLastByPull
 * when there is nothing more to load. The helper also holds the page number and the accumulated
 * OrderVo items that the adapter shows. Tapping an order opens its detail screen for a result. On
 * return, the list is either reloaded or the tapped item is patched in place, depending on that
 * item's status.
 */
package com.evnenor.phone.customer.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evnenor.phone.customer.adapter.NewOrderLastHistoryAdapter;
import com.evnenor.phone.customer.aewafr.R;
import com.evnenor.phone.customer.domain.OrderStoreVo;
import com.evnenor.phone.customer.domain.OrderVo;
import com.evnenor.phone.customer.domain.RequestVo;
import com.evnenor.phone.customer.manager.RequestDataByPull;
import com.evnenor.phone.customer.parser.OrderHistoryParser;
import com.evnenor.phone.customer.utils.NetUtil;

import java.util.HashMap;
import java.util.List;

public class OrderHistoryActivity extends BaseActivity implements View.OnClickListener,
		RequestDataByPull.RequestDataCallBack<OrderStoreVo> {

	/**
	 * Sent as a string with every page request, so each page asks the server for 10 orders.
	 */
	private static final String pageSize = "10";

	private PullToRefreshListView list_store;

	private NewOrderLastHistoryAdapter adapter;

	private String userId;

	private PopupWindow pop;

	private RequestDataByPull pull;

	private TextView store_city_select, store_length_button, store_good_button;

	private OrderHistoryActivity activity;

	private View app_progressbar_layout;

	private View app_progressbar;

	private View app_defeat_toast;

	private TextView app_toast;

	private View desinger_back;

	/**
	 * Created together with the activity on the main thread and handed to each OrderHistoryParser.
	 */
	Handler handler = new Handler();

	/**
	 * Tab filter sent as "type": "1" for the store_length_button tab and "2" for the
	 * store_good_button tab. It starts on "1".
	 */
	private String type = "1";
	/**
	 * The order last tapped in the list; onActivityResult reads its status when the detail screen
	 * returns.
	 */
	private OrderVo orderVo;

	public OrderVo getOrderVo() {
		return orderVo;
	}

	public void setOrderVo(OrderVo orderVo) {
		this.orderVo = orderVo;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.desinger_back:
			finish();
			overridePendingTransition(R.anim.activity_right_in, R.anim.activity_right_out);
			break;

		case R.id.store_length_button:

			// Only a change of tab swaps the underline and colours and reloads from the first
			// page, so tapping the active tab does nothing.
			if (!"1".equals(type)) {
				Drawable drawable = getResources().getDrawable(R.drawable.line_long);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				store_good_button.setCompoundDrawables(null, null, null, drawable);
				store_good_button.setTextColor(getResources().getColor(R.color.black_333333));
				drawable = getResources().getDrawable(R.drawable.line_blue);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				store_length_button.setCompoundDrawables(null, null, null, drawable);
				store_length_button.setTextColor(getResources().getColor(R.color.blue_3f51b5));
				type = "1";

				pull.requestDataByPullDown(list_store, false);
			}

			break;

		case R.id.store_good_button:

			if (!"2".equals(type)) {
				Drawable drawable = getResources().getDrawable(R.drawable.line_long);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				store_length_button.setCompoundDrawables(null, null, null, drawable);
				drawable = getResources().getDrawable(R.drawable.line_blue);
				store_length_button.setTextColor(getResources().getColor(R.color.black_333333));

				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				store_good_button.setCompoundDrawables(null, null, null, drawable);
				store_good_button.setTextColor(getResources().getColor(R.color.blue_3f51b5));

				type = "2";

				pull.requestDataByPullDown(list_store, false);
			}

			break;

		/** 提示错误，重试点击 */

		case R.id.app_defeat_toast:

			// Retry after an error or empty result reloads from the top with the current tab's
			// type.
			pull.requestDataByPullDown(list_store, false);

			break;

		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Must run after super.onCreate but before initUI calls setContentView, because Android
		// rejects window features requested once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		activity = this;

		// The value read under key "userId", defaulting to an empty string, is sent with every
		// page request.
		userId = sp.getString("userId", "");

		initUI();

		initListeners();

		/** 启动拉动请求 */

		pull = new RequestDataByPull<OrderStoreVo>(activity, this);

		// Starts the first load; initUI must already have run, because the callbacks touch the
		// progress views and list_store.
		pull.RequestData();

	}

	/*==============================================*
	 * UI
	 *==============================================*/

	private void setListener() {
		desinger_back.setOnClickListener(this);
		store_city_select.setOnClickListener(this);
		app_defeat_toast.setOnClickListener(this);
		store_length_button.setOnClickListener(this);
		store_good_button.setOnClickListener(this);
		app_progressbar_layout.setOnClickListener(this);

		list_store.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull-down reloads from the start, passing true where tab switches and retry
				// pass false.
				pull.requestDataByPullDown(list_store, true);
			}

		});
		list_store.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				// Paging happens here, not through a pull-up gesture, since the list mode only
				// allows pulling from the start.
				pull.requestDataByPullUp();
			}
		});
		list_store.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				List<OrderVo> toAdapterPageItems = pull.getToAdapterPageItems();
				// The list positions count one row ahead of the data, so tapping position 1 opens
				// item 0 of the helper's page items.
				orderVo = toAdapterPageItems.get(position - 1);
				String appointmentId = orderVo.getAppointmentId();
				Intent intent = new Intent(getApplicationContext(), OrderDetailActivity.class);
				intent.putExtra("appointmentId", appointmentId);
				// Request code 100 is matched in onActivityResult.
				startActivityForResult(intent, 100);
				activity.overridePendingTransition(R.anim.activity_left_in, R.anim.activity_left_out);

			}
		});
	}

	@Override
	protected void initUI() {

		setContentView(R.layout.activity_order_history);

		list_store = (PullToRefreshListView) findViewById(R.id.list_store);

		// Restricts the gesture to pull-down. Loading more pages relies on the last-item-visible
		// listener.
		list_store.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

		store_length_button = (TextView) findViewById(R.id.store_length_button);

		store_good_button = (TextView) findViewById(R.id.store_good_button);

		store_city_select = (TextView) findViewById(R.id.store_city_select);

		app_progressbar_layout = findViewById(R.id.app_progressbar_layout);

		app_progressbar = findViewById(R.id.app_progressbar);

		app_toast = (TextView) findViewById(R.id.app_toast);

		app_defeat_toast = findViewById(R.id.app_defeat_toast);

		desinger_back = findViewById(R.id.desinger_back);

	}

	@Override
	public void onpre() {

		requesting(app_progressbar_layout, app_progressbar, app_toast, app_defeat_toast); // 加载中

	}

	@Override
	public Object doInBackground() {

		/** 设置数据 */
		RequestVo vo = new RequestVo();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("pageSize", pageSize);
		// The page number comes from the helper, so the same request builds the first page or any
		// later one.
		map.put("pageNo", pull.getPageNo() + "");
		map.put("groupCode", "AEWAFR");
		map.put("userId", userId);
		map.put("type", type);
		vo.context = this;
		vo.requestDataMap = map;
		vo.requestUrl = "/Appointment/queryList/";
		vo.jsonParser = new OrderHistoryParser(getApplicationContext(), handler);

		/** 请求数据 */

		Object result = null;

		try {
			// Any exception leaves result as null, and that null is what the helper receives for
			// this page.
			result = NetUtil.post(vo, 1000 * 15);
		} catch (Exception e) {

		}

		return result;
	}

	@Override
	public void onPost(int tag) {

		// Runs for every tag: the spinner is hidden, the refresh animation stopped and the list
		// shown before the tag picks what to do next.
		app_progressbar_layout.setVisibility(View.INVISIBLE);

		list_store.onRefreshComplete();

		list_store.setVisibility(View.VISIBLE);

		switch (tag) {

		// Tag 0 builds a new adapter over the helper's item list. Tag 1 only notifies the existing
		// adapter, so tag 1 relies on an earlier tag 0 having set adapter.
		case 0:

			app_progressbar_layout.setVisibility(View.INVISIBLE);

			List<OrderVo> toAdapterPageItems = pull.getToAdapterPageItems();
			adapter = new NewOrderLastHistoryAdapter(this, toAdapterPageItems, false, null);
			list_store.setAdapter(adapter);

			break;

		case 1:

			app_progressbar_layout.setVisibility(View.INVISIBLE);

			adapter.notifyDataSetChanged();

			break;

		case 2:

			// Tag 2 shows the empty-state message and tag 3 shows the error view, whose
			// app_defeat_toast click retries.
			requestNoContent(app_progressbar_layout, app_progressbar, app_toast, app_defeat_toast, "暂无记录");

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
	protected void initListeners() {
		setListener();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			if (resultCode == Activity.RESULT_OK) {
				switch (requestCode) {
				case 100:
					// Without a tapped order there is no status to check, so the whole list is
					// reloaded.
					if(orderVo==null){
						pull.requestDataByPullDown(list_store, true);
						return;
					}
					String status = orderVo.getStatus();
					if(TextUtils.isEmpty(status)){
						pull.requestDataByPullDown(list_store, true);
						break;
					}
					// Status 1 reloads the list. Status 3 marks the cached item as remarked ("1")
					// and only redraws, with no request. Any other status leaves the list
					// unchanged.
					switch (Integer.parseInt(status)) {
					case 1:
						//刷新列表
					pull.requestDataByPullDown(list_store, true);
						break;
					case 3:
						//修改列表项的评价状态
						orderVo.setRemarkStatus("1");
					adapter.notifyDataSetChanged();	
						break;

					default:
						break;
					}
					break;
				default:
					break;
				}
				super.onActivityResult(requestCode, resultCode, data);
			}
	}

}

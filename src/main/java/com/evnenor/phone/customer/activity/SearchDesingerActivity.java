/*
 * Screen for searching designers by keyword: a text box, a history panel of past keywords, and a
 * pull-to-refresh result list whose rows open a designer detail page. Every search path (search
 * icon, keyboard send key, history row, pull down, reaching the last row, tapping the failure
 * view) reads the box and goes through the pull helper, which drives the onpre, doInBackground and
 * onPost callbacks. onpre saves the keyword into a '~'-joined history string in shared
 * preferences. doInBackground posts the paged query, and onPost shows the list, a no-content state
 * or an error state. processLogic must run before any search, because it creates the preferences
 * editor that recordHistory writes through.
 */
package com.evnenor.phone.customer.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telrivio.library.utils.ToastUtils;
import com.evnenor.phone.customer.adapter.OrderDesignerAdapter;
import com.evnenor.phone.customer.adapter.SearchKeywordAdapter;
import com.evnenor.phone.customer.aewafr.R;
import com.evnenor.phone.customer.application.MyApplication;
import com.evnenor.phone.customer.domain.OrderDesignerVo;
import com.evnenor.phone.customer.domain.RequestVo;
import com.evnenor.phone.customer.manager.RequestDataByPull;
import com.evnenor.phone.customer.parser.OrderDesigerParser;
import com.evnenor.phone.customer.utils.NetUtil;
import com.evnenor.phone.customer.utils.SpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 搜索页面 - 搜索发型师
 */
public class SearchDesingerActivity extends BaseActivity
		implements RequestDataByPull.RequestDataCallBack {

	private SharedPreferences.Editor edit;
	private List<String> historyList;
	private View clear_button;
	private LinearLayout search_history_listview_lin;
	private ListView search_history_listview;
	private EditText search_search_edit;
	private ImageView searck_back;
	private View search_searchPic_search;
	public boolean isLoadDate;
	private ImageView search_searchPic_delete;
	private PullToRefreshListView search_body_list;
	private RelativeLayout search_searchPic;
	/**
	 * Becomes true on the first tap on the search box or on the first request; until then, a tap
	 * also decides whether the history panel is shown.
	 */
	public boolean hasCursor;
	private String keyword;
	/**
	 * Taken from the launching intent's "type" extra in initUI; it may be null, which
	 * doInBackground treats like any value other than "2".
	 */
	private String type = "";
	private String city = "";
	/**
	 * Page size, sent as text in every request.
	 */
	private String pageSize = "15";
	private View app_progressbar_layout, app_progressbar, app_defeat_toast;
	private TextView app_toast;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Must come before initUI, because requesting a window feature after its setContentView
		// call throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		city = SpUtil.getCity(sp);

		initUI();
		initListeners();

		pull = new RequestDataByPull<OrderDesignerVo>(this, this);

		processLogic();
	}

	@Override
	public void onClick(View paramView) {
		switch (paramView.getId()) {
		case R.id.searck_back:
			// The keyboard is hidden first and the finish is posted 250 ms later through mHandler,
			// so the activity closes after the keyboard has started to hide.
			if (getCurrentFocus() != null) {
				InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				m.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
			mHandler.sendEmptyMessageDelayed(-1, 250L);
			break;
		case R.id.search_searchPic_search:
			// Blank or whitespace-only text only shows a toast; otherwise the untrimmed text
			// becomes the keyword.
			if ("".equals(search_search_edit.getText().toString().trim())) {
				ToastUtils.showShort(this, "请输入您要查询的内容");
			} else {
				keyword = search_search_edit.getText().toString();
				pull.RequestData();
			}
			break;
		case R.id.search_searchPic:
			// Only the first tap shows or hides the history panel; 4 and 0 are View.INVISIBLE and
			// View.VISIBLE.
			if (!hasCursor) {
				if (historyList == null || historyList.isEmpty()) {
					search_history_listview_lin.setVisibility(4);
				} else {
					search_history_listview_lin.setVisibility(0);
				}
			}
			hasCursor = true;
			search_search_edit.setCursorVisible(true);
			break;
		case R.id.search_searchPic_delete:
			search_search_edit.setText("");
			break;
		case R.id.search_search_edit:
			if (!hasCursor) {
				if (historyList == null || historyList.isEmpty()) {
					search_history_listview_lin.setVisibility(4);
				} else {
					search_history_listview_lin.setVisibility(0);
				}
			}
			hasCursor = true;
			search_search_edit.setCursorVisible(true);
			break;
		// The panel is hidden even when there is nothing to clear. With history present, the list
		// is emptied in memory, the stored string is set to empty, and a fresh adapter over the
		// empty list is bound.
		case R.id.clear_button:
			search_history_listview_lin.setVisibility(4);

			if (historyList != null && !historyList.isEmpty()) {
				historyList.clear();
				// 把sp里面的内容清空
				edit = sp.edit();
				edit.putString("search_designer_history", "");
				edit.commit();
				SearchKeywordAdapter adapter_history = new SearchKeywordAdapter(
						context, historyList);
				search_history_listview.setAdapter(adapter_history);

				// 隐藏listview
				search_history_listview_lin.setVisibility(4);
			}
			break;
		case R.id.app_defeat_toast:
			// Tapping the failure view retries through the pull-down path.
			pull.requestDataByPullDown(search_body_list, false);
			break;
		}
	}

	/**
	 * Wires every click target to onClick and adds the text, list, refresh and keyboard listeners;
	 * it is called once, through initListeners.
	 */
	protected void setListener() {
		app_progressbar_layout.setOnClickListener(this);
		searck_back.setOnClickListener(this);
		app_defeat_toast.setOnClickListener(this);
		search_searchPic.setOnClickListener(this);
		search_search_edit.setOnClickListener(this);
		search_searchPic_search.setOnClickListener(this);
		search_searchPic_delete.setOnClickListener(this);
		search_search_edit.setOnClickListener(this);
		clear_button.setOnClickListener(this);

		// 根据输入内容显示删除按钮
		search_search_edit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The delete icon shows only while the trimmed text is non-empty, so "  " hides
				// it.
				if (search_search_edit.getText().toString() != null
						&& !"".equals(search_search_edit.getText().toString()
								.trim())) {
					search_searchPic_delete.setVisibility(View.VISIBLE);
				} else {
					search_searchPic_delete.setVisibility(View.INVISIBLE);
				}
			}
		});

		// 搜索历史item的监听事件
		search_history_listview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						// Position 0 takes the last list element, which recordHistory appends as
						// the newest keyword; with 4 entries, position 2 takes index 1.
						search_search_edit.setText(historyList
								.get(historyList.size() - 1 - position));

						keyword = search_search_edit.getText().toString();
						pull.RequestData();
					}
				});

		// 点击进入造型师详情
		search_body_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				List<OrderDesignerVo> toAdapterPageItems = pull
						.getToAdapterPageItems();

				// The pull-to-refresh list counts its header row, so the tapped position is one
				// more than the item index; position 1 maps to item 0.
				OrderDesignerVo orderDesignerVo = toAdapterPageItems
						.get(arg2 - 1);

				String userId = orderDesignerVo.getUserId();

				Intent intent = new Intent(getApplicationContext(),
						DesignerDetailActivity.class);
				intent.putExtra("designerUserId", userId);
				startActivity(intent);
				overridePendingTransition(R.anim.activity_left_in,
						R.anim.activity_left_out);
			}
		});

		// 下拉刷新
		search_body_list
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {

						// 关键字不能为空
						if ("".equals(search_search_edit.getText().toString()
								.trim())) {
							ToastUtils.showShort(SearchDesingerActivity.this,
									"请输入您要查询的内容");
							search_body_list.onRefreshComplete();
						} else {
							keyword = search_search_edit.getText().toString();
							pull.RequestData();
						}
					}
				});

		// 上拉加载
		search_body_list
				.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
					@Override
					public void onLastItemVisible() {

						// 关键字不能为空
						if ("".equals(search_search_edit.getText().toString()
								.trim())) {
							ToastUtils.showShort(SearchDesingerActivity.this,
									"请输入您要查询的内容");
							search_body_list.onRefreshComplete();
						} else {
							keyword = search_search_edit.getText().toString();
							pull.requestDataByPullUp();
						}
					}
				});

		// 搜索,软键盘发送按键
		search_search_edit
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {

						// Only the send action starts a search, yet returning true consumes every
						// editor action.
						if (actionId == EditorInfo.IME_ACTION_SEND) {

							// 关键字不能为空
							if (search_search_edit.getText().toString() == null
									|| "".equals(search_search_edit.getText()
											.toString().trim())) {
								ToastUtils.showShort(
										SearchDesingerActivity.this, "请输入您要查询的内容");
							} else {
								keyword = search_search_edit.getText()
										.toString();
								pull.RequestData();
							}
						}
						return true;
					}
				});
	}

	protected boolean isPull;

	protected void findViewById() {

		searck_back = (ImageView) findViewById(R.id.searck_back);
		search_body_list = (PullToRefreshListView) findViewById(R.id.search_body_list);
		search_search_edit = (EditText) findViewById(R.id.search_search_edit);
		search_searchPic_search = findViewById(R.id.search_searchPic_search);
		search_searchPic_delete = (ImageView) findViewById(R.id.search_searchPic_delete);
		clear_button = findViewById(R.id.clear_button);
		search_searchPic = (RelativeLayout) findViewById(R.id.search_searchPic);
		search_history_listview_lin = (LinearLayout) findViewById(R.id.search_history_listview_lin);
		search_history_listview = (ListView) findViewById(R.id.search_history_listview);

		app_progressbar_layout = findViewById(R.id.app_progressbar_layout);
		app_progressbar = findViewById(R.id.app_progressbar);
		app_toast = (TextView) findViewById(R.id.app_toast);
		app_defeat_toast = findViewById(R.id.app_defeat_toast);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// finish and the right-slide transition run first, and the key event still reaches super
		// afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.activity_right_in,
					R.anim.activity_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}

	Handler handler = new Handler();

	@Override
	protected void initUI() {
		setContentView(R.layout.activity_search);
		// Read after setContentView and before findViewById; a missing extra leaves type null.
		type = getIntent().getStringExtra("type");
		findViewById();
	}

	/**
	 * Rebuilds the history from the stored '~'-joined string and writes it back with the current
	 * box text placed last. For example, stored "a~b" with box "a" gives the list [a, b]; "a" is
	 * moved to the end, and "b~a" is saved. An empty stored string splits into one empty element,
	 * which is why that case clears the list before adding. This method relies on edit having been
	 * created in processLogic.
	 */
	private void recordHistory() {
		StringBuilder sb = new StringBuilder();
		List<String> historyList = new ArrayList<String>();
		String history = sp.getString("search_designer_history", "");
		String[] historys = history.split("~");

		for (String s : historys) {
			historyList.add(s);
		}

		// An empty box records nothing, but the field is still replaced with the parsed list
		// below.
		if (!("".equals(search_search_edit.getText().toString()))) {

			if (historyList.size() != 0
					&& historyList.contains(search_search_edit.getText()
							.toString())) {

				historyList.remove(search_search_edit.getText().toString());

				historyList.add(search_search_edit.getText().toString());

				// 拼接字符串，写入sp
				for (int i = 0; i < historyList.size(); i++) {
					sb.append(historyList.get(i));
					if (i != historyList.size() - 1) {
						sb.append("~");
					}
				}
				edit.putString("search_designer_history", sb.toString());
				edit.commit();
				return;
			}

			// At ten or more entries, the first and oldest entry is dropped, so adding the new
			// keyword keeps the count the same.
			if (historyList.size() >= 10) {

				historyList.remove(0);

				historyList.add(search_search_edit.getText().toString());

				// 拼接字符串，写入sp
				for (int i = 0; i < historyList.size(); i++) {
					sb.append(historyList.get(i));
					if (i != historyList.size() - 1) {
						sb.append("~");
					}
				}
				edit.putString("search_designer_history", sb.toString());
				edit.commit();
			} else {
				// Below ten entries, the new keyword is appended to the stored string as it is,
				// without rebuilding the string from the list.
				if ("".equals(history)) {
					historyList.clear();
					sb.append(search_search_edit.getText().toString());
				} else {
					sb.append(history).append("~");
					sb.append(search_search_edit.getText().toString());
				}
				historyList.add(search_search_edit.getText().toString());
				edit.putString("search_designer_history", sb.toString());
				edit.commit();
			}
		}

		// The field now holds the rebuilt list, so later history-row clicks index into these
		// entries.
		this.historyList = historyList;
	}

	/**
	 * Loads the stored history and skips empty segments, so an empty string yields an empty list;
	 * it then binds that list to the history panel. It also creates edit, which recordHistory and
	 * cleanHistory need.
	 */
	protected void processLogic() {

		search_search_edit.setHint("请输入造型师名称");
		// 默认不显示光标
		search_search_edit.setCursorVisible(false);

		edit = sp.edit();

		String history = sp.getString("search_designer_history", "");
		String[] historys = history.split("~");
		List<String> historyList = new ArrayList<String>();

		for (int i = 0; i < historys.length; i++) {
			String string = historys[i];
			if (!TextUtils.isEmpty(string)) {
				historyList.add(historys[i]);
			}
		}

		this.historyList = historyList;

		// The clear button is made visible only when there is history.
		if (historyList.size() == 0) {
			search_history_listview_lin.setVisibility(4);
		} else {
			clear_button.setVisibility(View.VISIBLE);
			search_history_listview_lin.setVisibility(View.VISIBLE);
		}
		SearchKeywordAdapter adapter_history = new SearchKeywordAdapter(context,
				historyList);
		search_history_listview.setAdapter(adapter_history);
	}

	/**
	 * Clears only the stored history string; the in-memory list and the panel are left as they
	 * are.
	 */
	public void cleanHistory() {
		edit.putString("search_designer_history", "");
		edit.commit();
	}

	private RequestDataByPull pull;
	private OrderDesignerAdapter adapter;

	/**
	 * Message -1, sent from the back icon, finishes the activity with the right-slide transition.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -1:
				SearchDesingerActivity.this.finish();
				SearchDesingerActivity.this.overridePendingTransition(
						R.anim.activity_right_in, R.anim.activity_right_out);
				break;
			}
		}

	};

	@Override
	public void onLastByPull() {
		// Passes the shared progress and toast views to requestComplete for the end-of-data state.
		requestComplete(app_progressbar_layout, app_progressbar, app_toast,
				app_defeat_toast);
	}

	@Override
	public void onpre() {
		// Records the keyword before the request, hides the keyboard and the history panel, and
		// switches the progress views to the requesting state.
		recordHistory();
		if (getCurrentFocus() != null) {
			InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			m.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
		search_history_listview_lin.setVisibility(View.INVISIBLE);
		if (!hasCursor) {
			search_search_edit.setCursorVisible(true);
		}
		hasCursor = true;
		requesting(app_progressbar_layout, app_progressbar, app_toast,
				app_defeat_toast);
	}

	@Override
	public Object doInBackground() {
		RequestVo requestVo = new RequestVo();
		HashMap<String, String> requestDataMap = new HashMap<String, String>();
		// Each request sends the page size, the helper's current page number, the group code and
		// the keyword; the city is added only when one is stored.
		requestDataMap.put("pageSize", pageSize);
		requestDataMap.put("pageNo", pull.getPageNo() + "");
		requestDataMap.put("groupCode", "AEWAFR");

		if (!TextUtils.isEmpty(city)) {
			requestDataMap.put("city", city);
		}
		requestDataMap.put("keyword", keyword);

		// Type "2" sends the app's current longitude and latitude with the query; any other value,
		// null included, sends type "1".
		if (!TextUtils.isEmpty(type) && "2".equals(type)) {
			requestDataMap.put("type", "2");
			requestDataMap.put("longitude", MyApplication
					.getInstance_2().getLongitude() + "");// 经度
			requestDataMap.put("latitude", MyApplication
					.getInstance_2().getLatitude() + "");// 纬度
		} else {
			requestDataMap.put("type", "1");
		}

		requestVo.context = this;
		requestVo.requestDataMap = requestDataMap;
		requestVo.requestUrl = "/StyleDesigner/findDesignerList/";
		requestVo.jsonParser = new OrderDesigerParser(this, handler);
		Object result = null;
		// Any exception from the post leaves result null, and null is what the helper receives.
		try {
			result = NetUtil.post(requestVo, 15000);
		} catch (Exception e) {
		}
		return result;
	}

	@Override
	public void onPost(int tag) {
		// Whatever the tag, the progress layout is hidden, the refresh animation is stopped and
		// the list is shown before the branch runs.
		app_progressbar_layout.setVisibility(View.INVISIBLE);
		search_body_list.onRefreshComplete();
		search_body_list.setVisibility(View.VISIBLE);
		switch (tag) {
		// Tag 0 binds a new adapter over the helper's page items; tag 1 only refreshes the
		// existing adapter, so it needs a tag 0 result first.
		case 0:
			app_progressbar_layout.setVisibility(View.INVISIBLE);
			List<OrderDesignerVo> toAdapterPageItems = pull
					.getToAdapterPageItems();
			adapter = new OrderDesignerAdapter(this, toAdapterPageItems, "",
					false);
			search_body_list.setAdapter(adapter);
			break;
		case 1:
			app_progressbar_layout.setVisibility(View.INVISIBLE);
			adapter.notifyDataSetChanged();
			break;
		// Tag 2 shows the no-record message; tag 3 shows the error state, whose failure view
		// retries when tapped.
		case 2:
			requestNoContent(app_progressbar_layout, app_progressbar,
					app_toast, app_defeat_toast, "暂无记录");
			break;
		case 3:
			requestError(app_progressbar_layout, app_progressbar, app_toast,
					app_defeat_toast);
			break;
		}
	}

	@Override
	protected void initListeners() {
		setListener();
	}
}

/*
 * Searches stores by keyword and keeps a short local history of recent keywords. Every search
 * trigger (the search button, the keyboard send action, a history row, pull-to-refresh, scrolling
 * to the last item) copies the edit text into keyword and goes through a RequestDataByPull helper
 * that holds this activity as its callback. onpre records the keyword and shows progress,
 * doInBackground builds and posts the request, and onPost shows the list, an empty state or an
 * error according to the result tag. History is one "~"-joined preferences string under
 * "search_history", newest last, mirrored in historyList, and recordHistory drops the oldest once
 * ten are stored.
 */
package com.evnenor.phone.customer.activity;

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
import com.evnenor.phone.customer.adapter.OrderStoreAdapter;
import com.evnenor.phone.customer.adapter.SearchKeywordAdapter;
import com.evnenor.phone.customer.aewafr.R;
import com.evnenor.phone.customer.application.MyApplication;
import com.evnenor.phone.customer.domain.OrderStoreVo;
import com.evnenor.phone.customer.domain.RequestVo;
import com.evnenor.phone.customer.manager.RequestDataByPull;
import com.evnenor.phone.customer.parser.OrderStoreParser;
import com.evnenor.phone.customer.utils.NetUtil;
import com.evnenor.phone.customer.utils.SpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Passes itself to RequestDataByPull in onCreate, so onpre, doInBackground, onPost and
 * onLastByPull below are that helper's callbacks.
 */
public class SearchActivity extends BaseActivity implements RequestDataByPull.RequestDataCallBack {
    private ImageView searck_back;//返回
    private PullToRefreshListView search_body_list;//搜索结果列表
    private EditText search_search_edit;//搜索输入框
    private View search_searchPic_search;//搜索-确定按钮
    private ImageView search_searchPic_delete;//搜索内容-删除按钮
    private View clear_button;//清空历史
    private RelativeLayout search_searchPic;  //搜索条
    private LinearLayout search_history_listview_lin;
    private ListView search_history_listview;//搜索历史列表
    /**
     * Stays false until the search bar, the edit box or a search first sets it; only while it is
     * false does a tap on the bar or box decide whether the history panel is shown.
     */
    public boolean hasCursor;//是否被点击
    private View app_progressbar_layout;
    private View app_progressbar;
    private TextView app_toast;
    private View app_defeat_toast;
    private SharedPreferences.Editor edit;
    private OrderStoreAdapter adapter;
    protected boolean isPull;
    public boolean isLoadDate;
    /**
     * Only message -1 is handled: it finishes the screen with the right-slide animation.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -1:
                    finish();
                    overridePendingTransition(R.anim.activity_right_in, R.anim.activity_right_out);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Keywords in stored order, oldest first; history row taps index it from the end.
     */
    private List<String> historyList;
    private String keyword;
    private RequestDataByPull pull;
    Handler handler = new Handler();
    /**
     * Sent as the type request parameter; pageSize is likewise sent as a string.
     */
    private String type="1";
    /**
     * Filled from preferences in onCreate and sent as a parameter only when non-empty.
     */
    private String city="";
    private String pageSize="15";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 隐藏标题栏
        // Read before the layout is built so doInBackground can send it with the first request.
        city =SpUtil.getCity(sp);
        // initUI sets the layout and finds the views, so it must run before initListeners attaches
        // listeners to those views.
        initUI();
        // 初始化事件
        initListeners();
        // Listeners reach pull only from user events, so creating it after they are attached still
        // works; processLogic then obtains the preferences editor used later by recordHistory and
        // cleanHistory.
        pull = new RequestDataByPull(this,
                this);
        // 处理业务逻辑
        processLogic();
    }


    @Override
    public void onClick(View paramView) {
        switch (paramView.getId()) {

            // On the first tap the history panel is shown only if historyList has entries; later
            // taps just keep the cursor visible.
            case R.id.search_searchPic:
                if (!(hasCursor)) {
                    if (historyList != null && !historyList.isEmpty()) {
                        search_history_listview_lin.setVisibility(View.VISIBLE);
                    } else {
                        search_history_listview_lin.setVisibility(View.INVISIBLE);
                    }
                }
                hasCursor = true;
                search_search_edit.setCursorVisible(true);
                break;
            case R.id.searck_back: // 返回
                if (getCurrentFocus() != null) {
                    InputMethodManager inputFromWindow = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    inputFromWindow.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
                // Finishes 250 ms later through mHandler, after the keyboard hide request has been
                // issued.
                mHandler.sendEmptyMessageDelayed(-1, 250);
                break;
            case R.id.search_searchPic_search:
                // The trimmed text is checked, so input of only spaces is refused, but keyword
                // keeps the untrimmed text.
                if ("".equals(search_search_edit.getText().toString().trim())) {
                    ToastUtils.showShort(this, "请输入您要查询的内容");
                } else {
                    keyword = search_search_edit.getText().toString();
                    pull.RequestData();
                }
                break;
            case R.id.search_searchPic_delete://删除文字
                search_search_edit.setText("");
                break;
            case R.id.search_search_edit:
                if (!(hasCursor)) {
                    if (historyList != null && !historyList.isEmpty()) {
                        search_history_listview_lin.setVisibility(View.VISIBLE);
                    } else {
                        search_history_listview_lin.setVisibility(View.INVISIBLE);
                    }
                }
                hasCursor = true;
                search_search_edit.setCursorVisible(true);
                break;
            case R.id.clear_button: // 清空历史
                // Hidden even when there is nothing to clear; the stored string, historyList and
                // the adapter are reset only when entries exist.
                search_history_listview_lin.setVisibility(View.INVISIBLE);
                if (historyList != null && !historyList.isEmpty()) {
                    historyList.clear();
                    edit = sp.edit();
                    edit.putString("search_history", "");
                    edit.commit();
                    // A fresh adapter over the now empty historyList replaces the old one so the
                    // list shows no rows.
                    SearchKeywordAdapter adapter_history = new SearchKeywordAdapter(context,
                            historyList);
                    search_history_listview.setAdapter(adapter_history);
                    search_history_listview_lin.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.app_defeat_toast:
                pull.requestDataByPullDown(search_body_list, false);
                break;
        }
    }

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
        //搜索框文字变化监听
        search_search_edit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The delete icon is visible only while the trimmed text is non-empty.
                if (search_search_edit.getText().toString() == null
                        || "".equals(search_search_edit.getText().toString().trim())) {
                    search_searchPic_delete.setVisibility(View.INVISIBLE);
                } else {
                    search_searchPic_delete.setVisibility(View.VISIBLE);
                }
            }
        });
        // 历史列表点击事件
        search_history_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows map from the end of historyList: with five entries, row 0 selects index 4,
                // the newest keyword.
                search_search_edit.setText(historyList.get(historyList.size() - 1 - position));
                keyword = search_search_edit.getText().toString();
                pull.RequestData();
            }
        });

        search_body_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 列表带下拉头，位置需减一
                List<OrderStoreVo> toAdapterPageItems = pull.getToAdapterPageItems();
                OrderStoreVo storeVo = toAdapterPageItems.get(position - 1);
                String branchId = storeVo.getBranchId();
                Intent intent = new Intent(SearchActivity.this, StoreDetailActivity.class);
                intent.putExtra("branchId", branchId);
                startActivity(intent);
                overridePendingTransition(R.anim.activity_left_in, R.anim.activity_left_out);
            }
        });
        search_body_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // With empty input the refresh spinner is stopped at once, since no request will
                // finish it.
                if ("".equals(search_search_edit.getText().toString().trim())) {
                    ToastUtils.showShort(SearchActivity.this, "请输入您要查询的内容");
                    search_body_list.onRefreshComplete();
                } else {
                    keyword = search_search_edit.getText().toString();
                    pull.RequestData();
                }
            }
        });
        search_body_list.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                if ("".equals(search_search_edit.getText().toString().trim())) {
                    ToastUtils.showShort(SearchActivity.this, "请输入您要查询的内容");
                    search_body_list.onRefreshComplete();
                } else {
                    keyword = search_search_edit.getText().toString();
                    // Reaching the last row asks for more through requestDataByPullUp, while
                    // pull-to-refresh and the other triggers call RequestData.
                    pull.requestDataByPullUp();
                }
            }
        });
        search_search_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the send action starts a search; the method returns true for every action,
                // so all of them are consumed.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    if (search_search_edit.getText().toString() == null
                            || "".equals(search_search_edit.getText().toString().trim())) {
                        ToastUtils.showShort(SearchActivity.this, "请输入您要查询的内容");
                    } else {
                        keyword = search_search_edit.getText().toString();
                        pull.RequestData();
                    }

                }
                return true;
            }

        });

    }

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

    // 返回按钮
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The screen is finished with the right-slide animation before the key is also passed to
        // the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.activity_right_in, R.anim.activity_right_out);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_search);
        findViewById();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    // 记录历史
    private void recordHistory() {
        // Rebuilds the list from the stored string and writes back a new string with the current
        // text as the newest entry; edit must already be set by processLogic.
        StringBuilder sb = new StringBuilder();
        ArrayList<String> arrayList = new ArrayList<String>();
        String history = sp.getString("search_history", "");
        // An empty stored string splits into one empty token, so arrayList then holds [""] rather
        // than nothing.
        String[] split = history.split("~");
        for (String string : split) {
            arrayList.add(string);
        }
        if (!"".equals(search_search_edit.getText().toString())) {
            // A repeated keyword moves to the end: stored "a~b" and text "a" give [b, a] and
            // "b~a".
            if (arrayList.size() != 0 && arrayList.contains(search_search_edit.getText().toString())) {
                arrayList.remove(search_search_edit.getText().toString());
                arrayList.add(search_search_edit.getText().toString());
                for (int i = 0; i < arrayList.size(); i++) {
                    sb.append(arrayList.get(i));
                    if (i != arrayList.size() - 1) {
                        sb.append("~");
                    }
                }
                edit.putString("search_history", sb.toString());
                edit.commit();
                // This early return skips the historyList assignment at the end, leaving the
                // previous in-memory list.
                return;
            }
            // With ten stored, the oldest is dropped before appending: "k1~…~k10" plus "k11" gives
            // "k2~…~k11".
            if (arrayList.size() >= 10) {
                arrayList.remove(0);
                arrayList.add(search_search_edit.getText().toString());
                for (int i = 0; i < arrayList.size(); i++) {
                    sb.append(arrayList.get(i));
                    if (i != arrayList.size() - 1) {
                        sb.append("~");
                    }
                }
                edit.putString("search_history", sb.toString());
                edit.commit();
            } else {
                // Clearing removes the single empty token, so the first keyword is stored alone,
                // as "x" instead of "~x".
                if ("".equals(history)) {
                    arrayList.clear();
                    sb.append(search_search_edit.getText().toString());
                } else {
                    // Below the cap, the text is appended to the stored string as is, with no
                    // rejoining of the list.
                    sb.append(history).append("~").append(search_search_edit.getText().toString());
                }
                arrayList.add(search_search_edit.getText().toString());
                edit.putString("search_history", sb.toString());
                edit.commit();
            }
        }
        // Reached only when nothing was written or the keyword was new; empty input leaves the
        // parsed list, possibly [""].
        this.historyList = arrayList;
    }

    protected void processLogic() {
        search_search_edit.setHint("请输入门店名称");
        search_search_edit.setCursorVisible(false);
        // This editor is kept in a field and reused by recordHistory and cleanHistory, so
        // processLogic must run before either.
        edit = sp.edit();
        String history = sp.getString("search_history", "");
        String[] historys = history.split("~");
        ArrayList<String> arrayList = new ArrayList<String>();
        for (int i = 0; i < historys.length; i++) {
            String position = historys[i];
            // Empty tokens are skipped, so an empty stored string gives an empty list and hides
            // the history panel.
            if (!TextUtils.isEmpty(position)) {
                arrayList.add(historys[i]);
            }
        }
        this.historyList = arrayList;
        if (arrayList.size() == 0) {
            search_history_listview_lin.setVisibility(View.INVISIBLE);
        } else {
            clear_button.setVisibility(View.VISIBLE);
            search_history_listview_lin.setVisibility(View.VISIBLE);
        }
        // The adapter wraps the same arrayList that historyList refers to.
        SearchKeywordAdapter adapter_history = new SearchKeywordAdapter(context, arrayList);
        search_history_listview.setAdapter(adapter_history);
    }

    public void cleanHistory() {
        // Only the stored string is reset; historyList and the history adapter keep their current
        // entries.
        edit.putString("search_history", "");
        edit.commit();
    }


    @Override
    public void onLastByPull() {
        // Hands the progress, toast and retry views to the shared requestComplete helper.
        requestComplete(app_progressbar_layout, app_progressbar, app_toast, app_defeat_toast);

    }

    @Override
    public void onpre() {
        // Runs before each request: records the keyword, hides the keyboard and the history panel,
        // and shows the progress views.
        recordHistory();
        if (getCurrentFocus() != null) {
            InputMethodManager inputFromWindow = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputFromWindow.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
        search_history_listview_lin.setVisibility(View.INVISIBLE);
        if (!(hasCursor)) {
            search_search_edit.setCursorVisible(true);
        }
        // Set here so that tapping the box after a search no longer reopens the history panel.
        hasCursor = true;
        requesting(app_progressbar_layout, app_progressbar, app_toast, app_defeat_toast);

    }

    @Override
    public Object doInBackground() {
        RequestVo vo = new RequestVo();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("groupCode", "AEWAFR");
        map.put("type", type);
        // Appending to a StringBuilder turns the coordinates into their decimal text for the
        // string map.
        map.put("longitude", new StringBuilder().append(MyApplication.getInstance_2().getLongitude()).toString());
        map.put("latitude", new StringBuilder().append(MyApplication.getInstance_2().getLatitude()).toString());
        if(!TextUtils.isEmpty(city)){
            map.put("city", city);
        }
        map.put("pageSize", new StringBuilder().append(pageSize).toString());
        // The page number comes from pull, so which page is fetched depends on how the request was
        // started.
        map.put("pageNo", new StringBuilder().append(pull.getPageNo()).toString());
        // keyword was set by the trigger that started this request, right before it called pull.
        map.put("keyword", keyword);
        vo.context = this;
        vo.requestDataMap = map;
        vo.requestUrl = "/PartyBranchInfo/findBranch/";
        vo.jsonParser = new OrderStoreParser(this, handler);
        Object obj = null;
        try {
            // 15000 is passed to NetUtil.post with the request; any exception leaves obj null, and
            // null is returned.
            obj = NetUtil.post(vo, 15000);
        } catch (Exception e) {
        }

        return obj;
    }

    @Override
    public void onPost(int tag) {
        // The refresh state and progress views are reset for every tag before the tag picks the
        // result view.
        app_progressbar_layout.setVisibility(View.INVISIBLE);
        search_body_list.onRefreshComplete();
        search_body_list.setVisibility(View.VISIBLE);
        search_body_list.onRefreshComplete();
        switch (tag) {
            // A new adapter is built over pull's current page items and replaces the list's
            // adapter.
            case 0:
                app_progressbar_layout.setVisibility(View.INVISIBLE);

                List<OrderStoreVo> toAdapterPageItems = pull.getToAdapterPageItems();
                adapter = new OrderStoreAdapter(this, toAdapterPageItems,false);
                search_body_list.setAdapter(adapter);
                break;
            case 1:
                app_progressbar_layout.setVisibility(View.INVISIBLE);
                // Expects adapter from an earlier tag-0 result and only tells it that pull's items
                // changed.
                adapter.notifyDataSetChanged();
                break;
            case 2:
                // Shows the shared empty-state views with the no-records text.
                requestNoContent(app_progressbar_layout, app_progressbar, app_toast, app_defeat_toast, "暂无记录");
                break;
            case 3:
                // Shows the shared error views; tapping app_defeat_toast then retries through
                // requestDataByPullDown.
                requestError(app_progressbar_layout, app_progressbar, app_toast, app_defeat_toast);
                break;
        }
    }

    @Override
    protected void initListeners() {
        setListener();

    }

}

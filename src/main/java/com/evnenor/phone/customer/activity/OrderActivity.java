/*
 * Runs the appointment booking screen. On start it either fetches the user's recent appointments
 * and shows them in a list inflated from one ViewStub, or opens an edit form inflated from another
 * stub; the integer toOrderTag in the launching Intent decides which. The form's city, store,
 * designer, time and service rows each open an OrderCityFragment or OrderEditTimeFragment in
 * R.id.order_body. The public setters here refresh the matching labels and clear the choices that
 * depend on them. Several checks treat a label still showing its default string as "nothing
 * chosen", so label text is part of the state. Submitting posts the choices through NetTask, saves
 * city, store and designer to SharedPreferences for the next visit, then either returns to a
 * refreshed history or finishes.
 */
package com.evnenor.phone.customer.activity;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.Html;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telrivio.library.utils.BaseDialogs;
import com.telrivio.library.utils.KeyBordUtils;
import com.telrivio.library.utils.ToastUtils;
import com.evnenor.phone.customer.adapter.NewOrderLastHistoryAdapter;
import com.evnenor.phone.customer.aewafr.R;
import com.evnenor.phone.customer.domain.MyTimeVo;
import com.evnenor.phone.customer.domain.OrderConfigInfoVo;
import com.evnenor.phone.customer.domain.OrderDesignerVo;
import com.evnenor.phone.customer.domain.OrderStoreVo;
import com.evnenor.phone.customer.domain.OrderVo;
import com.evnenor.phone.customer.domain.PageVo;
import com.evnenor.phone.customer.domain.RequestVo;
import com.evnenor.phone.customer.fragment.OrderCityFragment;
import com.evnenor.phone.customer.fragment.OrderEditTimeFragment;
import com.evnenor.phone.customer.manager.NetTask;
import com.evnenor.phone.customer.parser.OrderHistoryParser;
import com.evnenor.phone.customer.utils.NetUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The sp and context fields, initUI, initListeners and onClick come from BaseActivity; views here
 * pass this as their click listener, so every click lands in onClick.
 */
public class OrderActivity extends BaseActivity {
    // 待请求回来的最新一次预约数据
    private List<OrderVo> pageItems;
    // 放入页面时候使用的集合数据
    private List<OrderConfigInfoVo> serviceList;
    /**
     * Read once in onCreate from the userId preference and sent with the history query;
     * commitUserOrder reads the preference again instead of using this field.
     */
    private String userId;

    /**
     * Non-empty only when a re-booking was requested through showStore with tag 3; it switches
     * commitUserOrder to the reAppoint endpoint and is cleared after a successful submit.
     */
    private String appointmentId;
    /**
     * Comma-joined attrName values of the chosen services, null when none; commitUserOrder uses it
     * both for its service check and as the serviceItem parameter.
     */
    private StringBuffer sb;
    /**
     * True from the start of a submit request until its result arrives; onClick ignores every
     * click while it is set, so a second submit cannot be started meanwhile.
     */
    private boolean isCommiting = false;

    /**
     * Null until the history stub is inflated, so it serves as the first-time flag in
     * initStubHistoryInterface and as the inflated check in showStore.
     */
    private PullToRefreshListView list_order_history;

    /**
     * Made visible while the history request runs and set to GONE once either the history list or
     * the form is shown.
     */
    private View app_progressbar_layout;

    private View app_progressbar;

    /**
     * A ViewStub can be inflated only once, which is why both inflate calls are guarded by null
     * checks on views found inside them.
     */
    private ViewStub edit_stub;
    private ViewStub order_history_stub;
    /**
     * Recreated on every time-row click, with mode 0 when no designer is shown and 1 otherwise.
     */
    private OrderEditTimeFragment orderEditTimeFragment;

    /**
     * Holds whichever OrderCityFragment was opened last; its int argument is 0 for city, 1 for
     * store, 2 for designer and 3 for services, per the onClick cases.
     */
    private Fragment cityFragment;

    // 编辑预约界面
    private View edit_pic_view;
    // 从历史预约跳转时候拥有的界面
    private View pic_view_history;

    /**
     * Taken in onCreate after initUI and used by onClick to push picker fragments.
     */
    private FragmentManager fragmentManager;
    // 编辑界面全部控件，先初始化
    private View order_city_button;
    private View order_store_button;
    private View order_moder_button;
    private View order_time_button;
    private View order_service_button;
    private TextView order_edit_commit_button;
    // 历史最后一次预约界面的编辑按钮
    private TextView history_edit_button;

    /**
     * These five labels show either a picked value in black or a default resource string in gray;
     * onClick and commitUserOrder compare them with the default strings to decide whether a step
     * is done.
     */
    private TextView order_city_text_edit;
    private TextView order_store_text_edit;
    private TextView order_moder_text_edit;
    private TextView order_time_text_edit;
    private TextView order_service_text_edit;

    /**
     * Optional note limited to 32 characters by the watcher in initStubEditInterface; sent as
     * reservationMessage only when non-empty.
     */
    private EditText order_messag_edit;
    private View order_back;
    /**
     * Current city; set from the Intent, from saved preferences or through setCityStr, and saved
     * as orderLastCity after a successful submit.
     */
    private String cityStr = "";
    /**
     * Both start as empty objects so their getters return non-null before anything is picked; the
     * setters and the restore code replace them whole.
     */
    private OrderStoreVo orderStoreVo = new OrderStoreVo();
    private OrderDesignerVo orderDesignerVo = new OrderDesignerVo();
    // 历史预约界面头部信息
    private TextView order_history_name_text;
    private TextView order_history_num_text;


    /**
     * Built once in initUI and shown for the length of a submit request.
     */
    private Dialog showProgressDialog;


    /**
     * Set only through setCurrentMyTimeVo, which also writes its display time into the time label;
     * commitUserOrder sends its getTime() as arriveTime.
     */
    private MyTimeVo currentMyTimeVo;
    // 跳转来源标记
    private int toOrderTag;

    /**
     * Shown when the history request fails or there is no network; clicking it retries the
     * request.
     */
    private TextView app_defeat_toast;


    public String getCityStr() {
        return cityStr;
    }

    /**
     * Choosing a different, non-empty city resets store, designer and time to their gray defaults
     * and blanks the branch id and designer user id; the service label is left as it is. The
     * comparison reads the label before it is overwritten at the end. For example, a label showing
     * A with a new city B triggers the reset, while picking A again keeps every other choice.
     */
    public void setCityStr(String cityStr) {
        this.cityStr = cityStr;
        if (!TextUtils.isEmpty(cityStr)&&!cityStr.equals(order_city_text_edit.getText().toString())) {
            order_store_text_edit.setText(R.string.order_edit_default_store);
            order_store_text_edit.setTextColor(Color.GRAY);
            orderStoreVo.setBranchId("");
            order_moder_text_edit.setText(R.string.order_edit_default_designer);
            order_moder_text_edit.setTextColor(Color.GRAY);
            orderDesignerVo.setUserId("");
            order_time_text_edit.setTextColor(Color.GRAY);
            order_time_text_edit.setText(R.string.order_edit_default_time);
        }
        // Applied on every call, including when the city is unchanged.
        order_city_text_edit.setTextColor(Color.BLACK);
        order_city_text_edit.setText(cityStr);
    }

    public OrderStoreVo getOrderStoreVo() {
        return orderStoreVo;
    }

    /**
     * A store with a new, non-empty name clears the designer, time and services chosen for the
     * previous store. setServiceList(null) also nulls sb, so commitUserOrder will ask for services
     * again. The name is compared with the label before the label is replaced.
     */
    public void setOrderStoreVo(OrderStoreVo orderStoreVo) {
        this.orderStoreVo = orderStoreVo;
        if (!TextUtils.isEmpty(orderStoreVo.getName()) && !orderStoreVo.getName().equals(order_store_text_edit.getText().toString())) {
            order_moder_text_edit.setTextColor(Color.GRAY);
            order_moder_text_edit.setText(R.string.order_edit_default_designer);
            orderDesignerVo.setUserId("");
            order_time_text_edit.setTextColor(Color.GRAY);
            order_time_text_edit.setText(R.string.order_edit_default_time);
            setServiceList(null);
        }
        order_store_text_edit.setTextColor(Color.BLACK);
        order_store_text_edit.setText(orderStoreVo.getName());
    }

    public OrderDesignerVo getOrderDesignerVo() {
        return orderDesignerVo;
    }

    /**
     * The time label always ends at its gray default, so a time must be picked again after any
     * designer change. An empty name puts the designer label back to its default. A name equal to
     * the shown one is first reset by the first branch and then written back by the second, so
     * picking the same designer keeps it shown.
     */
    public void setOrderDesignerVo(OrderDesignerVo orderDesignerVo) {
        this.orderDesignerVo = orderDesignerVo;
        if (TextUtils.isEmpty(orderDesignerVo.getName()) || orderDesignerVo.getName().equals(order_moder_text_edit.getText().toString())) {
            order_moder_text_edit.setTextColor(Color.GRAY);
            order_moder_text_edit.setText(R.string.order_edit_default_designer);
            order_time_text_edit.setText(R.string.order_edit_default_time);
            order_time_text_edit.setTextColor(Color.GRAY);
        }

        if (!TextUtils.isEmpty(orderDesignerVo.getName())) {
            order_moder_text_edit.setTextColor(Color.BLACK);
            order_moder_text_edit.setText(orderDesignerVo.getName());
        }
        order_time_text_edit.setTextColor(Color.GRAY);
        order_time_text_edit.setText(R.string.order_edit_default_time);

    }


    public MyTimeVo getCurrentMyTimeVo() {
        return currentMyTimeVo;
    }

    /**
     * The label shows getUserSelectTime() while getTime() is what gets submitted; the argument is
     * dereferenced, so it must be non-null.
     */
    public void setCurrentMyTimeVo(MyTimeVo currentMyTimeVo) {
        this.currentMyTimeVo = currentMyTimeVo;
        order_time_text_edit.setText(currentMyTimeVo.getUserSelectTime());
        order_time_text_edit.setTextColor(Color.BLACK);
    }

    public List<OrderConfigInfoVo> getServiceList() {
        return serviceList;
    }

    /**
     * A null or empty list clears both serviceList and sb and restores the gray default. Otherwise
     * the names are joined with commas into sb and shown in parentheses, e.g. attrNames Cut and
     * Wash give sb "Cut,Wash" and label "(Cut,Wash)". The list reference is stored as given.
     */
    public void setServiceList(List<OrderConfigInfoVo> serviceList) {
        if(serviceList == null || serviceList.size() == 0){
            this.sb = null;
            this.serviceList = null;
            order_service_text_edit.setTextColor(Color.GRAY);
            order_service_text_edit.setText(R.string.order_edit_default_service);
            return;
        }
        this.serviceList = serviceList;
        int size = serviceList.size();
        sb = new StringBuffer();
        for (int i = 0; i < size; i++) {
            String attrName = serviceList.get(i).getAttrName();
            if (i == 0) {
                sb.append(attrName);
            } else {
                sb.append("," + attrName);
            }
        }
        String str = "(" + sb.toString() + ")";
        if (size == 0) {
            order_service_text_edit.setTextColor(Color.GRAY);
            order_service_text_edit.setText(R.string.order_edit_default_service);
        } else {
            order_service_text_edit.setTextColor(Color.BLACK);
            order_service_text_edit.setText(str);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, which initUI calls; the platform rejects window feature
        // requests once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        isCommiting=false;
        userId = sp.getString("userId", "");
        // initUI must precede initListeners, which attaches this to the views initUI looks up.
        initUI();
        initListeners();
        fragmentManager = getSupportFragmentManager();
        // 判定是否跳转过来的
        Intent intent = getIntent();
        // 0, also used when the extra is absent, loads history first; 1 presets store and
        // designer; 2 presets the store; 3 presets the store and re-books an appointment.
        // initStubEditInterface and the success handler also accept 4.
        toOrderTag = intent.getIntExtra("toOrderTag", 0);
        if (toOrderTag == 0) {
            requestOrderData();
        } else if (toOrderTag == 1) {// 指定门店和设计师
            // No history request is made for this tag, so the loading overlay is hidden directly.
            app_progressbar_layout.setVisibility(View.GONE);
            cityStr = intent.getStringExtra("toOrderCity");
            String toOrderStoreId = intent.getStringExtra("toOrderStoreId");
            String toOrderStoreName = intent.getStringExtra("toOrderStoreName");
            String toOrderDesingerName = intent.getStringExtra("toOrderDesingerName");
            String toOrderDesingerId = intent.getStringExtra("toOrderDesingerId");
            // Each preset object is built only when its name came with the Intent; otherwise the
            // empty default object stays.
            if (!TextUtils.isEmpty(toOrderDesingerName)) {
                orderDesignerVo = new OrderDesignerVo(toOrderDesingerId, "", toOrderDesingerName, "", "", "", "", "", toOrderDesingerId, toOrderDesingerId, toOrderDesingerId, toOrderDesingerId);
            }
            if (!TextUtils.isEmpty(toOrderStoreName)) {
                orderStoreVo = new OrderStoreVo(toOrderStoreId, toOrderStoreName,
                        "", "", toOrderDesingerId, toOrderDesingerId,
                        toOrderDesingerId, toOrderDesingerId);
            }
            // Shows the form; its tag-1 branch copies cityStr, the store name and the designer
            // name into the labels.
            initStubEditInterface();
        } else if (toOrderTag == 2) {// 指定门店
            cityStr = intent.getStringExtra("toOrderCity");
            String toOrderStoreId = intent.getStringExtra("toOrderStoreId");
            String toOrderStoreName = intent.getStringExtra("toOrderStoreName");
            // Passes null as the appointment id, so submission uses the plain appoint endpoint.
            showStore(cityStr, toOrderStoreId, toOrderStoreName, null, toOrderTag);
        } else if (toOrderTag == 3) {// 指定门店，重新预约
            cityStr = intent.getStringExtra("toOrderCity");
            String toOrderStoreId = intent.getStringExtra("toOrderStoreId");
            String toOrderStoreName = intent.getStringExtra("toOrderStoreName");
            String toAppointmentId = intent.getStringExtra("toAppointmentId");// 跳转需要的appointmentID
            // The appointment id makes commitUserOrder call reAppoint instead of appoint.
            showStore(cityStr, toOrderStoreId, toOrderStoreName, toAppointmentId, toOrderTag);

        }
    }


    /**
     * Prefills city and store and opens the form, recording the tag so initStubEditInterface picks
     * the matching prefill branch. When the history view is already inflated it is hidden so the
     * form takes its place. The current designer object is left untouched.
     */
    public void showStore(String city, String toOrderStoreId, String toOrderStoreName, String appointmentId, int tag) {
        this.appointmentId = appointmentId;
        this.toOrderTag = tag;
        cityStr = city;
        this.app_progressbar_layout.setVisibility(View.GONE);
        // Built from the store id and name alone, with the id repeated in the remaining slots.
        orderStoreVo = new OrderStoreVo(toOrderStoreId, toOrderStoreName,
                "", "", toOrderStoreId, toOrderStoreId,
                toOrderStoreId, toOrderStoreId);
        initStubEditInterface();
        if (list_order_history != null) {
            pic_view_history.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Hides the soft keyboard on any click once the form exists, then dispatches by view id unless
     * a submit is running. Picker rows push a fragment into R.id.order_body on the back stack, so
     * Back returns to the form. Each picker after the city checks its prerequisite by comparing a
     * label with its default string.
     */
    @Override
    public void onClick(View v) {
        if (order_messag_edit != null) {
            KeyBordUtils.closeKeybord(order_messag_edit, this);
        }
        // 提交中不响应点击
        if (!isCommiting) {
            switch (v.getId()) {
                case R.id.order_back:// 返回
                    finish();
                    overridePendingTransition(R.anim.activity_right_in, R.anim.activity_right_out);
                    break;

                case R.id.order_city_button:// 选择城市
                    FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
                    // Mode 0 with the current city string; the store, designer and service pickers
                    // get a branch id or designer user id instead.
                    cityFragment = new OrderCityFragment(0, cityStr);
                    beginTransaction.setCustomAnimations(R.anim.push_left_in, R.anim.push_right_out, R.anim.push_left_in, R.anim.push_right_out);
                    beginTransaction.replace(R.id.order_body, cityFragment);
                    beginTransaction.addToBackStack(null);
                    beginTransaction.commit();
                    break;
                case R.id.order_store_button:// 选择门店
                    // A city label still equal to the default means no city was chosen yet, so the
                    // store picker is refused with a toast.
                    if (getResources().getString(R.string.order_edit_default_city).equals(order_city_text_edit.getText().toString())) {
                        ToastUtils.showShort(this, R.string.order_no_edit_city_toast);
                        break;
                    }
                    FragmentTransaction beginTransaction1 = fragmentManager.beginTransaction();
                    cityFragment = new OrderCityFragment(1, orderStoreVo.getBranchId());
                    beginTransaction1.setCustomAnimations(R.anim.push_left_in, R.anim.push_right_out, R.anim.push_left_in, R.anim.push_right_out).replace(R.id.order_body, cityFragment).addToBackStack(null).commit();
                    break;
                case R.id.order_moder_button:// 选择设计师
                    if (getResources().getString(R.string.order_edit_default_store).equals(order_store_text_edit.getText().toString())) {
                        ToastUtils.showShort(this, R.string.order_no_edit_store_toast);
                        break;
                    }
                    FragmentTransaction beginTransaction2 = fragmentManager.beginTransaction();
                    cityFragment = new OrderCityFragment(2, orderDesignerVo.getUserId());
                    beginTransaction2.setCustomAnimations(R.anim.push_left_in, R.anim.push_right_out, R.anim.push_left_in, R.anim.push_right_out).replace(R.id.order_body, cityFragment).addToBackStack(null).commit();
                    break;
                case R.id.order_time_button:// 选择时间
                    // The time picker requires a store but not a designer.
                    if (getResources().getString(R.string.order_edit_default_store).equals(order_store_text_edit.getText().toString())) {
                        ToastUtils.showShort(this, R.string.order_no_edit_store_toast);
                        break;
                    }
                    FragmentTransaction beginTransaction3 = fragmentManager.beginTransaction();
                    // The default designer label selects mode 0; any shown designer selects mode
                    // 1.
                    if (getResources().getString(R.string.order_edit_default_designer).equals(order_moder_text_edit.getText().toString())) {
                        orderEditTimeFragment = new OrderEditTimeFragment(0);
                    } else {
                        orderEditTimeFragment = new OrderEditTimeFragment(1);
                    }
                    beginTransaction3.setCustomAnimations(R.anim.push_left_in, R.anim.push_right_out, R.anim.push_left_in, R.anim.push_right_out).replace(R.id.order_body, orderEditTimeFragment).addToBackStack(null).commit();
                    break;
                case R.id.order_service_button:
                    if (getResources().getString(R.string.order_edit_default_store).equals(order_store_text_edit.getText().toString())) {
                        ToastUtils.showShort(this, R.string.order_no_edit_store_toast);
                        break;
                    }
                    FragmentTransaction beginTransaction4 = fragmentManager.beginTransaction();
                    // Gets the designer user id, which is blank when no designer was chosen.
                    cityFragment = new OrderCityFragment(3, orderDesignerVo.getUserId());
                    beginTransaction4.setCustomAnimations(R.anim.push_left_in, R.anim.push_right_out, R.anim.push_left_in, R.anim.push_right_out).replace(R.id.order_body, cityFragment).addToBackStack(null).commit();
                    break;
                case R.id.app_defeat_toast:// 在首次请求失败点击后，再次请求历史预约，显示所需界面
                    // Checked first so an offline retry keeps the retry text visible instead of
                    // hiding it.
                    if (!NetUtil.hasNetwork(this)) {
                        ToastUtils.showShort(this, com.example.customer_jxlibrary.R.string.network_not_avilable);
                        break;
                    }
                    app_defeat_toast.setVisibility(View.INVISIBLE);
                    requestOrderData();
                    break;
                case R.id.order_edit_commit_button:
                    commitUserOrder();
                    break;
                case R.id.history_edit_button:// 点击编辑预约，先初始化一波UI和一些监听
                    // Hidden rather than removed, so the success handler can bring history back by
                    // requesting it again.
                    pic_view_history.setVisibility(View.INVISIBLE);
                    initStubEditInterface();
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    protected void initUI() {
        // Looks up only views outside the two stubs; stub contents are found after inflation.
        setContentView(R.layout.activity_order);
        app_progressbar_layout = findViewById(R.id.app_progressbar_layout);
        app_progressbar = findViewById(R.id.app_progressbar);
        app_defeat_toast = (TextView) findViewById(R.id.app_defeat_toast);
        edit_stub = (ViewStub) findViewById(R.id.edit_stub);
        order_history_stub = (ViewStub) findViewById(R.id.order_history_stub);
        order_back = findViewById(R.id.order_back);
        showProgressDialog = BaseDialogs.alertProgress(this);
    }

    @Override
    protected void initListeners() {
        order_back.setOnClickListener(this);
        app_defeat_toast.setOnClickListener(this);
        // onClick has no case for the overlay, so its click does nothing, but having a listener
        // makes it take touches instead of the views behind it.
        app_progressbar_layout.setOnClickListener(this);
    }

    /**
     * 请求历史预约数据
     */
    private void requestOrderData() {
        // Sends groupCode, userId, type, pageSize 20 and totalPage 0 to the queryList endpoint;
        // OrderHistoryParser turns the reply into a PageVo of OrderVo. Called from onCreate for
        // tag 0, from the retry text and after a successful booking.
        RequestVo vo = new RequestVo();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("groupCode", "AEWAFR");
        map.put("userId", userId);
        map.put("type", "1");
        map.put("pageSize", "20");
        map.put("totalPage", "0");
        vo.context = this;
        vo.requestDataMap = map;
        vo.requestUrl = "/Appointment/queryList/";
        // new Handler() binds to the calling thread's looper; every caller here runs on the main
        // thread.
        vo.jsonParser = new OrderHistoryParser(getApplicationContext(), new Handler());
        // Offline goes straight to the retry state without starting a task.
        if (NetUtil.hasNetwork(context)) {
            new NetTask<PageVo<OrderVo>>(true, this) {
                @Override
                protected void onPre() {
                    app_progressbar_layout.setVisibility(View.VISIBLE);
                    app_progressbar.setVisibility(View.VISIBLE);
                }

                @Override
                protected void onPost(PageVo<OrderVo> result) {
                    // A null result stands for a failed request: the spinner hides and the retry
                    // text shows, while the overlay stays up.
                    if (result == null) {
                        app_defeat_toast.setVisibility(View.VISIBLE);
                        app_progressbar.setVisibility(View.INVISIBLE);
                    } else {
                        app_progressbar_layout.setVisibility(View.GONE);
                        List<OrderVo> pageItems2 = result.getPageItems();
                        // 有数据进入历史预约初始化流程，并初始化列表；如果没数据进入初始化编辑界面流程
                        pageItems = new ArrayList<OrderVo>();
                        if (pageItems2 != null && pageItems2.size() != 0) {
                            int size = pageItems2.size();
                            // Copied in reverse, so the last item of the response comes first,
                            // e.g. A, B, C becomes C, B, A.
                            for (int i = size - 1; i >= 0; i--) {
                                pageItems.add(pageItems2.get(i));
                            }
                            // 初始化界面
                            initStubHistoryInterface();
                        } else {// 显示编辑界面
                            // With no appointments the user goes straight to the form.
                            initStubEditInterface();
                        }
                    }
                }
            }.execute(vo);
        } else {
            app_progressbar.setVisibility(View.INVISIBLE);
            app_defeat_toast.setVisibility(View.VISIBLE);
        }
    }

    /*** 初始化历史预约界面的头部个人信息版块 与 列表的标题 ***/
    private void initStubHistoryInterface() {
        // Inflates and wires the history view on the first call only, then on every call binds a
        // new adapter over pageItems and fills the header. pageItems must be non-empty because the
        // header reads element 0; requestOrderData calls this only in that case.
        if (list_order_history == null) {// 首次初始化
            pic_view_history = order_history_stub.inflate();
            list_order_history = (PullToRefreshListView) pic_view_history.findViewById(R.id.list_order_history);
            history_edit_button = (TextView) pic_view_history.findViewById(R.id.history_edit_button);
            order_history_name_text = (TextView) pic_view_history.findViewById(R.id.order_history_name_text);
            order_history_num_text = (TextView) pic_view_history.findViewById(R.id.order_history_num_text);
            history_edit_button.setOnClickListener(this);
            list_order_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // 跳转到预约详情
                    OrderVo orderVo = pageItems.get(position - 1);
                    // The index above uses position - 1, so list position 1 maps to pageItems
                    // element 0.
                    String appointmentId = orderVo.getAppointmentId();
                    Intent intent = new Intent(getApplicationContext(), OrderDetailActivity.class);
                    intent.putExtra("appointmentId", appointmentId);
                    startActivity(intent);
                }
            });
        }
        // A new adapter is made on each call and is also handed the count label.
        NewOrderLastHistoryAdapter adapter = new NewOrderLastHistoryAdapter(this, pageItems, false, order_history_num_text);
        list_order_history.setAdapter(adapter);
        // Pulling is disabled, so the list never asks for more pages.
        list_order_history.setMode(PullToRefreshBase.Mode.DISABLED);// 不可拉动


        // The check reads pageItems, the same list handed to the adapter, so it fires only if that
        // list is emptied and a change is notified; the form then replaces the history view.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                if (pageItems != null && pageItems.size() == 0) {// 没有预约记录时显示编辑界面
                    pic_view_history.setVisibility(View.INVISIBLE);
                    initStubEditInterface();
                }
                super.onChanged();
            }
        });
        // 设置头部个人信息

        OrderVo orderVo = pageItems.get(0);
        String userName = orderVo.getUserName();
        int size = pageItems.size();
        order_history_name_text.setText("尊敬的   " + userName);
        // The greeting text is filled in but kept invisible.
        order_history_name_text.setVisibility(View.INVISIBLE);
        // The count is wrapped in a colored font tag, e.g. three items render the number 3 in
        // color inside the sentence.
        order_history_num_text.setText(Html.fromHtml("您有<font color=#ff679a size=20sp>" + size + "</font>条预约纪录"));
        pic_view_history.setVisibility(View.VISIBLE);
    }

    /**
     * Inflates and wires the form on the first call only, then shows it and prefills labels
     * according to toOrderTag. Later calls, such as from the history edit button, reuse the same
     * views.
     */
    public void initStubEditInterface() {
        if (order_city_button == null) {
            edit_pic_view = edit_stub.inflate();

            order_city_button = edit_pic_view.findViewById(R.id.order_city_button);
            order_store_button = edit_pic_view.findViewById(R.id.order_store_button);
            order_moder_button = edit_pic_view.findViewById(R.id.order_moder_button);
            order_time_button = edit_pic_view.findViewById(R.id.order_time_button);
            order_service_button = edit_pic_view.findViewById(R.id.order_service_button);

            order_edit_commit_button = (TextView) edit_pic_view.findViewById(R.id.order_edit_commit_button);
            order_city_text_edit = (TextView) edit_pic_view.findViewById(R.id.order_city_text_edit);
            order_store_text_edit = (TextView) edit_pic_view.findViewById(R.id.order_store_text_edit);
            order_moder_text_edit = (TextView) edit_pic_view.findViewById(R.id.order_moder_text_edit);
            order_time_text_edit = (TextView) edit_pic_view.findViewById(R.id.order_time_text_edit);
            order_service_text_edit = (TextView) edit_pic_view.findViewById(R.id.order_service_text_edit);

            order_messag_edit = (EditText) edit_pic_view.findViewById(R.id.order_messag_edit);
            // Caps the note at 32 characters: longer text is cut to its first 32 and the cursor
            // returns to where it was, clamped to the new end. For example, typing a 33rd
            // character at the end leaves 32 characters with the cursor at 32. The setText inside
            // re-enters this callback, but the text is then within the limit, so it stops.
            order_messag_edit.addTextChangedListener(new TextWatcher() {
                private int maxLen = 32;

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    Editable editable = order_messag_edit.getText();
                    int len = editable.length();
                    if (len > maxLen) {
                        ToastUtils.showShort(OrderActivity.this, "最多能输入32个字");
                        // Read before setText, which resets the selection.
                        int selEndIndex = Selection.getSelectionEnd(editable);
                        String str = editable.toString();
                        // 截取新字符串
                        String newStr = str.substring(0, maxLen);
                        order_messag_edit.setText(newStr);
                        editable = order_messag_edit.getText();

                        // 新字符串的长度
                        int newLen = editable.length();
                        // 旧光标位置超过字符串长度
                        if (selEndIndex > newLen) {
                            selEndIndex = editable.length();
                        }
                        // 设置新光标所在的位置
                        Selection.setSelection(editable, selEndIndex);

                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });


            order_city_button.setOnClickListener(this);
            order_store_button.setOnClickListener(this);
            order_moder_button.setOnClickListener(this);
            order_time_button.setOnClickListener(this);
            order_service_button.setOnClickListener(this);
            order_edit_commit_button.setOnClickListener(this);
        }
        // Shown on every call, since the success handler hides it.
        edit_pic_view.setVisibility(View.VISIBLE);
        // 根据跳转来源回显城市、门店和设计师
        switch (toOrderTag) {
            // Tag 0 restores the last booking from preferences.
            case 0:
                initStubEditState();
                break;
            // Presets from the Intent go into the city and store labels, and into the designer
            // label only for tag 1.
            case 1:
            case 2:
                if (!TextUtils.isEmpty(cityStr)) {
                    order_city_text_edit.setText(cityStr);
                    order_city_text_edit.setTextColor(Color.BLACK);
                }
                String name = orderStoreVo.getName();
                if (!TextUtils.isEmpty(name)) {
                    order_store_text_edit.setText(name);
                    order_store_text_edit.setTextColor(Color.BLACK);
                }
                if (toOrderTag == 1) {
                    String name1 = orderDesignerVo.getName();
                    if (!TextUtils.isEmpty(name1)) {
                        order_moder_text_edit.setText(name1);
                        order_moder_text_edit.setTextColor(Color.BLACK);
                    }
                }
                break;
            // Tags 3 and 4 show the city and store only.
            case 3:
            case 4:
                if (!TextUtils.isEmpty(cityStr)) {
                    order_city_text_edit.setText(cityStr);
                    order_city_text_edit.setTextColor(Color.BLACK);
                }
                String name2 = orderStoreVo.getName();
                if (!TextUtils.isEmpty(name2)) {
                    order_store_text_edit.setText(name2);
                    order_store_text_edit.setTextColor(Color.BLACK);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Restores the choices saved after the last successful booking, but only when a city was
     * saved. The store label is then set from the saved name, and the designer shows only when
     * both its name and id were saved. Time and services are not restored.
     */
    private void initStubEditState() {
        // 回显上一次预约的城市、门店和设计师
        String orderLastCity = sp.getString("orderLastCity", "");
        String orderLastStore = sp.getString("orderLastStore", "");
        String orderLastStoreId = sp.getString("orderLastStoreId", "");
        String orderLastDesinger = sp.getString("orderLastModer", "");
        String orderLastDesingerId = sp.getString("orderLastModerId", "");
        if (!"".equals(orderLastCity)) {
            order_city_text_edit.setText(orderLastCity);
            order_city_text_edit.setTextColor(Color.BLACK);
            // Rebuilt from the saved store id and name, with the saved designer id in the
            // remaining slots.
            orderStoreVo = new OrderStoreVo(orderLastStoreId, orderLastStore, "", "", orderLastDesingerId, orderLastDesingerId, orderLastDesingerId, orderLastDesingerId);
            order_store_text_edit.setText(orderStoreVo.getName());
            order_store_text_edit.setTextColor(Color.BLACK);
            if ("".equals(orderLastDesinger) || "".equals(orderLastDesingerId)) {
                order_moder_text_edit.setTextColor(Color.GRAY);
                order_moder_text_edit.setText(R.string.order_edit_default_designer);
            } else {
                orderDesignerVo = new OrderDesignerVo(orderLastDesingerId, "", orderLastDesinger, "", "", "", "", "", orderLastDesingerId, orderLastDesingerId, orderLastDesingerId, orderLastDesingerId);
                order_moder_text_edit.setText(orderDesignerVo.getName());
                order_moder_text_edit.setTextColor(Color.BLACK);
            }
            // Kept in step with the label so setCityStr's comparison and the later save use the
            // restored city.
            cityStr = orderLastCity;
        }
    }

    /*** 提交用户填写信息 **/
    public void commitUserOrder() {

        // Checks city, store, time and services in that order and shows the first missing one as a
        // toast; the designer is optional. Only when all pass is the request built and sent.
        if (getResources().getString(R.string.order_edit_default_city).equals(order_city_text_edit.getText().toString())) {
            ToastUtils.showShort(this, R.string.order_no_edit_city_toast);
        } else if (getResources().getString(R.string.order_edit_default_store).equals(order_store_text_edit.getText().toString())) {
            ToastUtils.showShort(this, R.string.order_no_edit_store_toast);
        } else if (getResources().getString(R.string.order_edit_default_time).equals(order_time_text_edit.getText().toString())) {
            ToastUtils.showShort(this, R.string.order_no_edit_time_toast);
        } else if (sb == null || TextUtils.isEmpty(sb.toString())) {
            ToastUtils.showShort(this, R.string.order_no_edit_service_toast);
        } else {// 提交网络请求
            RequestVo vo = new RequestVo();
            HashMap<String, String> map = new HashMap<String, String>();
            // 有预约ID时为重新预约
            if(!TextUtils.isEmpty(appointmentId)){
                map.put("appointmentId", appointmentId);
                vo.requestUrl = "/Appointment/reAppoint/";
            }else{
                vo.requestUrl = "/Appointment/appoint/";
            }
            map.put("groupCode", "AEWAFR");
            // The branch id and the time come from the objects set by the pickers, not from label
            // text.
            map.put("branchId", getOrderStoreVo().getBranchId());
            map.put("arriveTime", currentMyTimeVo.getTime());
            // A designer is sent only when one was picked, identified by a non-empty user id.
            if (orderDesignerVo != null && !"".equals(orderDesignerVo.getUserId())) {
                map.put("designerUserId", orderDesignerVo.getUserId());
            }
            if (sb != null && !TextUtils.isEmpty(sb.toString())) {
                map.put("serviceItem", sb.toString());
            }
            // The user id is read fresh from preferences here.
            map.put("userId", sp.getString("userId", ""));
            if (!TextUtils.isEmpty(order_messag_edit.getText().toString())) {
                map.put("reservationMessage", order_messag_edit.getText().toString());
            }


            vo.context = this;
            vo.requestDataMap = map;

            // Validation runs even offline; only the send is skipped.
            if (NetUtil.hasNetwork(this)) {
                new NetTask<String>(false, this) {

                    @Override
                    protected void onPre() {
                        // Set in onPre, so the click guard is active before the request leaves.
                        isCommiting = true;
                        showProgressDialog.show();
                    }

                    @Override
                    protected void onPost(String result) {
                        if (showProgressDialog != null) {
                            showProgressDialog.dismiss();
                        }
                        // Cleared before parsing, so clicks work again whatever the outcome.
                        isCommiting = false;
                        // Null means the request failed or timed out; the form keeps its values
                        // for another try.
                        if (result == null) {
                            ToastUtils.showShort(OrderActivity.this, "请求超时,请重试");
                        } else {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                String status = jsonObject.getString("status");
                                if ("200".equals(status)) { // 预约成功，保存本次预约的城市、门店和设计师
                                    // Cleared so a later submit from this screen books anew
                                    // instead of re-booking.
                                    appointmentId = "";
                                    // These keys are read by initStubEditState the next time the
                                    // form opens with tag 0.
                                    SharedPreferences.Editor edit = sp.edit();
                                    edit.putString("orderLastCity", cityStr);
                                    edit.putString("orderLastStore", orderStoreVo.getName());
                                    edit.putString("orderLastStoreId", orderStoreVo.getBranchId());

                                    // Designer keys are written only when both id and name are
                                    // non-empty. Otherwise they are removed, so initStubEditState
                                    // shows the default designer label.
                                    if (orderDesignerVo != null && !"".equals(orderDesignerVo.getUserId()) && !"".equals(orderDesignerVo.getName())) {
                                        edit.putString("orderLastModer", orderDesignerVo.getName());
                                        edit.putString("orderLastModerId", orderDesignerVo.getUserId());
                                    } else {
                                        edit.remove("orderLastModer");
                                        edit.remove("orderLastModerId");
                                    }

                                    // commit writes synchronously, so the values are stored before
                                    // the dialog or finish below.
                                    edit.commit();
                                    // Skips the dialog or toast when the activity is already
                                    // finishing.
                                    if (OrderActivity.this != null && !OrderActivity.this.isFinishing()) {
                                        // Tags 0 and 4 stay on this screen and show a dialog;
                                        // other tags show a toast and close.
                                        if (toOrderTag == 0 || toOrderTag == 4) {// 直接预约；弹出框
                                            // Both buttons do nothing themselves; the follow-up
                                            // work is in the dismiss listener below.
                                            Dialog showDialog = BaseDialogs.showTwoBtnDialog(OrderActivity.this, "恭喜您预约成功", "", new BaseDialogs.DialogClickListener() {
                                                @Override
                                                public void confirm() {

                                                }

                                                @Override
                                                public void cancel() {
                                                }
                                            });
                                            // 关闭弹框后回到历史预约界面并刷新数据
                                            showDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                                                @Override
                                                public void onDismiss(DialogInterface dialog) {
                                                    // Caught because history_edit_button is still null
                                                    // when the history view was never inflated, e.g.
                                                    // when the user had no appointments and went
                                                    // straight to the form.
                                                    try {
                                                        edit_pic_view.setVisibility(View.INVISIBLE);
                                                        history_edit_button.setText("再次预约");
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    // Reloads history; a non-empty result shows the
                                                    // history view again with the new count.
                                                    requestOrderData();

                                                }
                                            });
                                        } else {
                                            // 提示成功后关闭界面
                                            ToastUtils.showShort(OrderActivity.this, "预约成功");
                                            finish();
                                        }
                                    }

                                } else if ("400".equals(status)) {// 预约失败
                                    // The error field holds a JSON string that is parsed again for
                                    // errorMsg; statuses other than 200 and 400 get no feedback.
                                    String error = jsonObject.getString("error");
                                    String errorStr = new JSONObject(error).getString("errorMsg");
                                    if (error != null) {
                                        ToastUtils.showShort(OrderActivity.this, errorStr);
                                    }
                                }
                            } catch (JSONException e) {
                                // Malformed JSON or missing keys are only logged; the user sees
                                // nothing and the form stays as it was.
                                e.printStackTrace();
                            }
                        }
                    }
                }.execute(vo);
            } else {// 无网络时提示
                ToastUtils.showShort(this, com.example.customer_jxlibrary.R.string.network_not_avilable);
            }
        }
    }

    @Override
    protected void onResume() {
        // Cancels every notification this app has posted each time the screen comes to the front.
        NotificationManager n = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        n.cancelAll();
        super.onResume();
    }
}

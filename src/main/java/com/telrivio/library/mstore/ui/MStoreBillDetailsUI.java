/*
 * Shows the details of one store order and the actions allowed on it. bindEvent reads the order id
 * and the caller's list context from the launching intent, then calls getData. getData fetches the
 * order and passes the parsed BillDetailsBean to procressData. procressData fills a header (state
 * and pickup code), the product rows and a footer (store, prices, invoice, order info), and
 * chooses which action buttons appear. The buttons start the payment or rating screen for a
 * result, or post a cancel or confirm-receipt status change whose reply is rendered again through
 * procressData. On back, the last status seen is compared with the one passed in, and the caller
 * gets a result only when they differ.
 */
package com.telrivio.library.mstore.ui;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.customer_jxlibrary.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telrivio.library.activity.BaseActivity;
import com.telrivio.library.db.FriendsDao;
import com.telrivio.library.mjj.utils.TipsDialog;
import com.telrivio.library.mstore.adapter.BillDetailsAdapter;
import com.telrivio.library.mstore.adapter.BossSelfGoodsAdapter;
import com.telrivio.library.mstore.bean.BillDetailsBean;
import com.telrivio.library.mstore.bean.BossSelfBean;
import com.telrivio.library.mstore.bean.ConfirmBean;
import com.telrivio.library.mstore.bean.ShopCarBean;
import com.telrivio.library.utils.Arith;
import com.telrivio.library.utils.BaseDialogs;
import com.telrivio.library.utils.FastJsonTools;
import com.telrivio.library.utils.NetUtils;
import com.telrivio.library.utils.SPUtils;
import com.telrivio.library.utils.ToastUtils;
import com.telrivio.library.view.MyListView;
import com.telrivio.library.view.NetMessageView;

import io.rong.imkit.RongIM;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 我的订单 订单详情
 */
public class MStoreBillDetailsUI extends BaseActivity implements View.OnClickListener {
    /**
     * List view whose own rows are the ordered products. Pull-to-refresh is turned off, and the
     * header and footer views carry every other order field.
     */
    private PullToRefreshListView ptrg_base;
    private View base_top;
    private View base_progress;
    private ImageButton btn_back;
    private TextView tv_title;
    private ImageView progress_image;
    private NetMessageView view_base_netmessage;
    private RelativeLayout rl_billdetails_deal;
    private ImageView iv_billdetails_bill_pay;
    private ImageView iv_billdetails_bill_recommend;
    private ImageView iv_billdetails_bill_cancel;
    private ImageView iv_billdetails_bill_qrsh;
    private TextView tv_billdetails_state;
    private TextView tv_billdetails_get_code;
    private TextView tv_billdetails_tosay;
    private TextView tv_billdetails_get_mendian;
    private TextView tv_billdetails_get_address;
    private TextView tv_billdetails_phone;
    private TextView tv_billdetails_cancelreason;
    private TextView tv_billdetails_ask;
    private MyListView mlv_boss_details;
    private TextView tv_billdetails_pay;
    private TextView tv_billdetails_fapiao;
    private TextView tv_billdetails_total_price;
    private TextView tv_billdetails_sale_price;
    private TextView tv_billdetails_fact_price;
    private TextView tv_billdetails_fact_dingdanhao;
    private TextView tv_billdetails_fact_dingdantime;
    private TextView tv_billdetails_fact_phone;
    private View view_billdetails_cancelreason;
    private LinearLayout ll_billdetails_cancelreason;
    /**
     * Products of the current order, set by procressData. onItemClick and the pay and rate
     * handlers read it, so it stays null until the first successful load.
     */
    private List<ShopCarBean> list;
    /**
     * Goods shown in the footer's nested list. They are passed to the rating screen only when
     * non-empty.
     */
    private List<BossSelfBean> selfl;
    /**
     * Order returned by getData. The pay button refuses to proceed while it is null.
     */
    private BillDetailsBean bean;
    private String orderId;
    /**
     * Row index of this order in the caller's list, sent back on exit so the caller can update
     * that row. A payment result can replace it with the index the pay screen returns.
     */
    private int position;
    /**
     * Status the caller passed in, or -1 when the extra is absent. It is compared against
     * backstatus on exit.
     */
    private int status;
    /**
     * Rating flag taken from the intent, not from the server. For a completed order (status 6), a
     * value of 0 shows the rate button.
     */
    private int isRemark;
    /**
     * Latest status known to this screen, -1 until an order is rendered. Example: the screen opens
     * with status 0, then a cancel makes the server return 3. On back, 0 differs from 3, so the
     * caller receives status 3 with IsRefresh true.
     */
    private int backstatus = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mstore_billdetailsui);
        // initUI must run before bindEvent, because bindEvent attaches listeners to views that
        // initUI looks up.
        initUI();
        bindEvent();
    }

    @Override
    protected void initUI() {
        base_top = findViewById(R.id.base_top);
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        base_top.setVisibility(View.VISIBLE);
        btn_back.setVisibility(View.VISIBLE);
        tv_title.setText("订单详情");
        ptrg_base = (PullToRefreshListView) findViewById(R.id.ptrg_base);
        // Disabled so the list cannot be pulled. Reloading goes through the retry action of the
        // network message view instead.
        ptrg_base.setMode(PullToRefreshBase.Mode.DISABLED);

        base_progress = findViewById(R.id.base_progress);
        progress_image = (ImageView) findViewById(R.id.progress_image);
        view_base_netmessage = (NetMessageView) findViewById(R.id.view_base_netmessage);

        rl_billdetails_deal = (RelativeLayout) findViewById(R.id.rl_billdetails_deal);
        iv_billdetails_bill_pay = (ImageView) findViewById(R.id.iv_billdetails_bill_pay);
        iv_billdetails_bill_recommend = (ImageView) findViewById(R.id.iv_billdetails_bill_recommend);
        iv_billdetails_bill_cancel = (ImageView) findViewById(R.id.iv_billdetails_bill_cancel);
        iv_billdetails_bill_qrsh = (ImageView) findViewById(R.id.iv_billdetails_bill_qrsh);

        // Both layouts are inflated unattached. Their views are looked up here, kept in fields,
        // and then attached as the list's header and footer.
        View headView = View.inflate(getApplicationContext(), R.layout.mstore_billdetails_headview, null);
        View footView = View.inflate(getApplicationContext(), R.layout.mstore_billdetails_footview, null);

        tv_billdetails_state = (TextView) headView.findViewById(R.id.tv_billdetails_state);
        tv_billdetails_get_code = (TextView) headView.findViewById(R.id.tv_billdetails_get_code);

        tv_billdetails_tosay = (TextView) footView.findViewById(R.id.tv_billdetails_tosay);
        tv_billdetails_get_mendian = (TextView) footView.findViewById(R.id.tv_billdetails_get_mendian);
        tv_billdetails_get_address = (TextView) footView.findViewById(R.id.tv_billdetails_get_address);
        tv_billdetails_phone = (TextView) footView.findViewById(R.id.tv_billdetails_phone);
        tv_billdetails_cancelreason = (TextView) footView.findViewById(R.id.tv_billdetails_cancelreason);
        tv_billdetails_ask = (TextView) footView.findViewById(R.id.tv_billdetails_ask);
        mlv_boss_details = (MyListView) footView.findViewById(R.id.mlv_boss_details);

        tv_billdetails_pay = (TextView) footView.findViewById(R.id.tv_billdetails_pay);
        tv_billdetails_fapiao = (TextView) footView.findViewById(R.id.tv_billdetails_fapiao);
        tv_billdetails_total_price = (TextView) footView.findViewById(R.id.tv_billdetails_total_price);
        tv_billdetails_sale_price = (TextView) footView.findViewById(R.id.tv_billdetails_sale_price);
        tv_billdetails_fact_price = (TextView) footView.findViewById(R.id.tv_billdetails_fact_price);
        tv_billdetails_fact_dingdanhao = (TextView) footView.findViewById(R.id.tv_billdetails_fact_dingdanhao);
        tv_billdetails_fact_dingdantime = (TextView) footView.findViewById(R.id.tv_billdetails_fact_dingdantime);
        tv_billdetails_fact_phone = (TextView) footView.findViewById(R.id.tv_billdetails_fact_phone);
        ll_billdetails_cancelreason =  (LinearLayout) footView.findViewById(R.id.ll_billdetails_cancelreason);
        view_billdetails_cancelreason = footView.findViewById(R.id.view_billdetails_cancelreason);

        // Header and footer are added now, before procressData sets the adapter on the list.
        ptrg_base.getRefreshableView().addHeaderView(headView);
        ptrg_base.getRefreshableView().addFooterView(footView);
        // Retry after a failure: hides the message, shows the spinner again and repeats the whole
        // load.
        view_base_netmessage.setOnRefreshDealListener(new NetMessageView.OnRefreshDealListener() {
            @Override
            public void onRefreshDeal() {
                view_base_netmessage.setVisibility(View.GONE);
                showLoading(base_progress, progress_image);
                getData();
            }
        });
        ptrg_base.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows 0 and 1 come before the products and row list.size() + 2 is the footer, so
                // product i sits at row i + 2. Example: with three products, rows 2, 3 and 4 open
                // products 0, 1 and 2, and row 5 does nothing.
                if (position != 0 && position != 1 && position != list.size() + 2) {
                    String productId = list.get(position - 2).getProductId();
                    Intent intent = new Intent(MStoreBillDetailsUI.this, MStoreGoodDetailsUI.class);
                    intent.putExtra("productId", productId);
                    intent.putExtra("flag", false);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void bindEvent() {
        // Extras from the launching screen. orderId drives the detail load and the cancel request.
        // position and status are only echoed back on exit.
        orderId = getIntent().getStringExtra("orderId");
        position = getIntent().getIntExtra("position", 0);
        status = getIntent().getIntExtra("status", -1);
        isRemark = getIntent().getIntExtra("isRemark", 0);
        btn_back.setOnClickListener(this);
        tv_billdetails_ask.setOnClickListener(this);
        tv_billdetails_phone.setOnClickListener(this);
        iv_billdetails_bill_cancel.setOnClickListener(this);
        iv_billdetails_bill_pay.setOnClickListener(this);
        iv_billdetails_bill_recommend.setOnClickListener(this);
        iv_billdetails_bill_qrsh.setOnClickListener(this);

        // The spinner goes up first. getData's onFinished, or its no-network branch, takes it
        // down.
        showLoading(base_progress, progress_image);
        getData();
    }

    /*
     * 根据订单id，获取订单详情
     */
    private void getData() {
        // Without a connection no request is made, and the offline message replaces the list.
        if (NetUtils.hasNetwork(this)) {
            String url = "http://api.store.example/app//mall/getOrderDetailForUser";

            RequestParams params = new RequestParams(url);
            params.addBodyParameter("orderId", orderId);

            x.http().get(params, new Callback.CommonCallback<JSONObject>() {
                @Override
                public void onCancelled(Callback.CancelledException arg0) {
                }

                @Override
                public void onError(Throwable arg0, boolean arg1) {
                    // A transport failure hides the list and shows the failure text with a retry
                    // action.
                    ptrg_base.setVisibility(View.GONE);
                    view_base_netmessage.setVisibility(View.VISIBLE);
                    view_base_netmessage.showNetError("获取数据失败");
                }

                @Override
                public void onFinished() {
                    // Runs after both success and error, so the spinner is removed whatever the
                    // outcome.
                    hideLoading(base_progress, progress_image);
                }

                @Override
                public void onSuccess(JSONObject obt) {
                    // Only a status field of 200 counts as success. Any other value shows the same
                    // failure view as a transport error.
                    int stu = obt.optInt("status");
                    if (stu == 200) {
                        String data = obt.optString("data");
                        // The data field holds the order as JSON text. A null parse result leaves
                        // the screen unchanged, with no message.
                        bean = FastJsonTools.getBean(data, BillDetailsBean.class);
                        if (bean != null) {
                            procressData(bean);
                        }
                    } else {
                        ptrg_base.setVisibility(View.GONE);
                        view_base_netmessage.setVisibility(View.VISIBLE);
                        view_base_netmessage.showNetError("获取数据失败");
                    }
                }
            });
        } else {
            hideLoading(base_progress, progress_image);
            ptrg_base.setVisibility(View.GONE);
            view_base_netmessage.setVisibility(View.VISIBLE);
            view_base_netmessage.showNetError();
        }
    }

    /*
     * 对得到的一个实例进行填充显示
     */
    protected void procressData(BillDetailsBean bean) {
        // 订单状态
        int status = bean.getStatus();
        //支付方式
        int payMethod = bean.getPayMethod();
        // Recorded before the switch, so every rendered reply updates what is reported on back,
        // including the replies to cancel and confirm-receipt.
        backstatus = status;
        // Each case sets the state label and which of the four action-bar buttons show. A status
        // outside 0 to 6 changes neither.
        switch (status) {
            case 0://待付款
                tv_billdetails_state.setText("待付款");
                rl_billdetails_deal.setVisibility(View.VISIBLE);
                iv_billdetails_bill_cancel.setVisibility(View.VISIBLE);
                iv_billdetails_bill_pay.setVisibility(View.VISIBLE);
                iv_billdetails_bill_recommend.setVisibility(View.GONE);
                iv_billdetails_bill_qrsh.setVisibility(View.GONE);
                break;
            case 1://已付款
                // For a paid order, a delivery status of 1 means it has been sent. Receipt state 0
                // then shows only the confirm-receipt button, and any other receipt value marks it
                // received with the bar hidden. Any other delivery status shows plain paid with no
                // buttons.
                int userReceivingState = bean.getUserReceivingState();
                int firstApplyBranchIdDeliveryStatus = bean.getFirstApplyBranchIdDeliveryStatus();
                if(firstApplyBranchIdDeliveryStatus == 1){
                    if(userReceivingState == 0){
                        tv_billdetails_state.setText("待收货");
                        rl_billdetails_deal.setVisibility(View.VISIBLE);
                        iv_billdetails_bill_cancel.setVisibility(View.GONE);
                        iv_billdetails_bill_pay.setVisibility(View.GONE);
                        iv_billdetails_bill_recommend.setVisibility(View.GONE);
                        iv_billdetails_bill_qrsh.setVisibility(View.VISIBLE);
                    }else{
                        tv_billdetails_state.setText("已收货");
                        rl_billdetails_deal.setVisibility(View.GONE);
                    }
                }else{
                    tv_billdetails_state.setText("已付款");
                    rl_billdetails_deal.setVisibility(View.GONE);
                }
                break;
            case 2://待处理
                tv_billdetails_state.setText("待处理");
                rl_billdetails_deal.setVisibility(View.VISIBLE);
                iv_billdetails_bill_cancel.setVisibility(View.VISIBLE);
                // For a pending order, pay stays available only with payment methods 0 and 1.
                // Every other method hides the pay button while cancel remains.
                if(payMethod == 0 || payMethod == 1){
                    iv_billdetails_bill_pay.setVisibility(View.VISIBLE);
                }else{
                    iv_billdetails_bill_pay.setVisibility(View.GONE);
                }
                iv_billdetails_bill_recommend.setVisibility(View.GONE);
                iv_billdetails_bill_qrsh.setVisibility(View.GONE);
                break;
            case 3://已取消
                tv_billdetails_state.setText("已取消");
                rl_billdetails_deal.setVisibility(View.GONE);
                // The cancel-reason row and its divider are made visible only in this case. Their
                // text is filled further down for every status.
                ll_billdetails_cancelreason.setVisibility(View.VISIBLE);
                view_billdetails_cancelreason.setVisibility(View.VISIBLE);
                break;
            case 4://退款中
                tv_billdetails_state.setText("退款中");
                rl_billdetails_deal.setVisibility(View.GONE);
                break;
            case 5://已退款
                tv_billdetails_state.setText("已退款");
                rl_billdetails_deal.setVisibility(View.GONE);
                break;
            case 6://已完成
                tv_billdetails_state.setText("已完成");
                // Completed orders offer rating only while the intent's flag is 0. The other three
                // buttons are hidden either way.
                if(isRemark == 0){
                    rl_billdetails_deal.setVisibility(View.VISIBLE);
                    iv_billdetails_bill_recommend.setVisibility(View.VISIBLE);
                }else{
                    rl_billdetails_deal.setVisibility(View.GONE);
                    iv_billdetails_bill_recommend.setVisibility(View.GONE);
                }
                iv_billdetails_bill_pay.setVisibility(View.GONE);
                iv_billdetails_bill_cancel.setVisibility(View.GONE);
                iv_billdetails_bill_qrsh.setVisibility(View.GONE);
                break;
        }
        // The pickup code in the header is set for every status.
        tv_billdetails_get_code.setText(bean.getPickupCode());

        // Each render builds a fresh adapter over the returned products, so after a cancel or
        // receipt the rows follow the newest reply.
        list = bean.getProductList();
        BillDetailsAdapter adapter = new BillDetailsAdapter(MStoreBillDetailsUI.this, list);
        ptrg_base.setAdapter(adapter);
        selfl = bean.getSelfProductList();
        // The nested list is hidden when the reply has no such goods, whether the list is null or
        // empty.
        if (selfl != null && selfl.size() > 0) {
            mlv_boss_details.setVisibility(View.VISIBLE);
            BossSelfGoodsAdapter bossAdapter = new BossSelfGoodsAdapter(getApplicationContext(), selfl);
            mlv_boss_details.setAdapter(bossAdapter);
        } else {
            mlv_boss_details.setVisibility(View.GONE);
        }
        tv_billdetails_tosay.setText(bean.getMessage());
        tv_billdetails_get_mendian.setText(bean.getBranchName());
        tv_billdetails_get_address.setText(bean.getAddress());
        tv_billdetails_phone.setText(bean.getTelephone());

        // The cancel reason text is set for every status, though its row is shown only for
        // cancelled orders.
        tv_billdetails_cancelreason.setText(bean.getCancelReason());

        // Method codes outside 0 to 6 leave the payment label as it was.
        switch (payMethod) {
            case 0://微信支付
                tv_billdetails_pay.setText("微信支付");
                break;
            case 1://支付宝支付
                tv_billdetails_pay.setText("支付宝支付");
                break;
            case 2://到店付款
                tv_billdetails_pay.setText("到店付款");
                break;
            case 3://刷卡支付
                tv_billdetails_pay.setText("刷卡支付");
                break;
            case 4://储值卡支付
                tv_billdetails_pay.setText("储值卡支付");
                break;
            case 5://余额支付
                tv_billdetails_pay.setText("余额支付");
                break;
            case 6://现金支付
                tv_billdetails_pay.setText("现金支付");
                break;
        }

        int invoice = bean.getInvoice();
        // Invoice flag 1 shows the title and content joined by a dash. Any other value shows the
        // no-invoice text.
        if (invoice == 1) {
            tv_billdetails_fapiao.setText(bean.getInvoiceTitle() + "-" + bean.getInvoiceContent());
        } else {
            tv_billdetails_fapiao.setText("不开具发票");
        }

        tv_billdetails_total_price.setText("￥" + bean.getProductCost());
        // With a discount amount, the paid price is cost minus discount, rounded by subPrice.
        // Example: cost 100.5 and banknote "20" show "￥20" as the discount, and "20" becomes
        // "20.0" before subtraction, giving "￥80.50". Without a discount, zero is shown and the
        // cost is shown unchanged as the paid price.
        if(!TextUtils.isEmpty(bean.getBanknote())){
            tv_billdetails_sale_price.setText("￥" +bean.getBanknote());
            tv_billdetails_fact_price.setText("￥" + subPrice(String.valueOf(bean.getProductCost()), String.valueOf(Arith.stringToFloat(bean.getBanknote()))));
        }else{
            tv_billdetails_sale_price.setText("￥0.0");
            tv_billdetails_fact_price.setText("￥" +bean.getProductCost());
        }

        tv_billdetails_fact_dingdanhao.setText(bean.getOrderId());
        tv_billdetails_fact_dingdantime.setText(bean.getOrderDate());
        // The concatenation turns the phone into text, so a null phone renders as the word null.
        tv_billdetails_fact_phone.setText(bean.getUserTel()+"");

    }

    @Override
    public void onClick(View v) {
        // Back with an unchanged status just closes. A changed status first sets RESULT_OK with
        // the new status, the row position and a refresh flag.
        if (v.getId() == R.id.btn_back) {
            if(status == backstatus){
                finish();
            }else{
                Intent intent = new Intent();
                intent.putExtra("status",backstatus);
                intent.putExtra("position",position);
                intent.putExtra("IsRefresh", true);
                setResult(RESULT_OK, intent);
                finish();
            }
        } else if (v.getId() == R.id.tv_billdetails_ask) {//询问
            // The spinner shown here is hidden by AskFrounter on both its network and offline
            // paths.
            showLoading(base_progress, progress_image);
            AskFrounter();
        } else if (v.getId() == R.id.tv_billdetails_phone) {//电话
            // The number is read from the footer text that procressData fills. An empty value
            // gives a toast instead of the confirm dialog.
            final String phone = tv_billdetails_phone.getText().toString().trim();
            if (!TextUtils.isEmpty(phone)) {
                BaseDialogs.showTwoBtnDialog(this, "温馨提示", "是否确认呼叫" + phone + "?", new BaseDialogs.DialogClickListener() {
                    @Override
                    public void confirm() {
                        // ACTION_CALL places the call directly once the user confirms, rather than
                        // opening the dialer with the number filled in.
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                        startActivity(intent);
                    }

                    @Override
                    public void cancel() {
                    }
                });
            } else {
                ToastUtils.showShort(this,"暂无联系人电话");
            }
        } else if (v.getId() == R.id.iv_billdetails_bill_cancel) {
            // The dialog reports the chosen reason as a flag, plus the typed message for a
            // free-text reason. Docandel maps these onto the request.
            TipsDialog.getInstance().showCancelDialog(MStoreBillDetailsUI.this, new TipsDialog.TipsDialogClickListener() {
                @Override
                public void confirm(int flag, String errorMsg) {
                    Docandel(flag, errorMsg);
                }

                @Override
                public void cancel() {
                }
            });
        } else if (v.getId() == R.id.iv_billdetails_bill_pay) {//付款

            // The bundle carries the order's amounts, items, contact, invoice and coupon data to
            // the pay screen. flag, type, isShow and isFromList are fixed values here.
            if(bean != null){
                Intent intent = new Intent(MStoreBillDetailsUI.this, MStorePayStyleUI.class);
                Bundle bundle = new Bundle();
                bundle.putInt("flag", 0);
                bundle.putBoolean("isShow", false);
                bundle.putBoolean("isFromList", true);
                bundle.putInt("position", position);

                bundle.putString("productCost", bean.getProductCost() + "");
                bundle.putString("allPrice", bean.getProductCost() + "");
                // Uses the same discount arithmetic as the footer's paid price, so the pay screen
                // receives the amount the user saw.
                if (!TextUtils.isEmpty(bean.getBanknote()))
                    bundle.putString("totalClearingPrrice", subPrice(String.valueOf(bean.getProductCost()), String.valueOf(Arith.stringToFloat(bean.getBanknote()))));
                else
                    bundle.putString("totalClearingPrrice", bean.getProductCost() + "");
                bundle.putString("orderId", bean.getOrderId());
                bundle.putInt("type", 0);
                // Products are converted to ConfirmBean, the item type handed to the pay screen. A
                // null list is passed on as null.
                bundle.putSerializable("conList", (Serializable) getList(list));
                bundle.putString("message", bean.getMessage());
                bundle.putString("pickupBranchId", bean.getPickupBranchId());
                bundle.putString("userAddress", bean.getUserAddress());
                bundle.putString("userTel", bean.getUserTel());
                bundle.putString("invoice", bean.getInvoice() + "");
                if (bean.getInvoice() == 1) {
                    bundle.putString("invoiceTitle", bean.getInvoiceTitle() + "");
                    bundle.putString("invoiceContent", bean.getInvoiceContent() + "");
                }

                // isCoupon is "1" together with the coupon id when the order has one; otherwise it
                // is "0" and no id is sent.
                if(!TextUtils.isEmpty(bean.getCouponId())){
                    bundle.putString("isCoupon", "1");
                    bundle.putString("couponId", bean.getCouponId());
                }else{
                    bundle.putString("isCoupon", "0");
                }
                intent.putExtras(bundle);
                // Request code 2 is matched in onActivityResult to show the paid state.
                startActivityForResult(intent, 2);
            }else{
                ToastUtils.showShort(this,"订单数据错误");
            }
        } else if (v.getId() == R.id.iv_billdetails_bill_recommend) {//评价
            // The rating screen gets the order id from the intent and both product lists. Request
            // code 1 brings back its outcome.
            Intent intent = new Intent(MStoreBillDetailsUI.this, MStoreBillPJUI.class);
            Bundle bundle = new Bundle();
            bundle.putInt("flag", 1);
            bundle.putString("orderId", orderId);
            if (selfl != null && selfl.size() > 0) {
                bundle.putSerializable("selfl", (Serializable) selfl);
            }
            bundle.putSerializable("List", (Serializable) list);
            intent.putExtras(bundle);
            startActivityForResult(intent, 1);
        } else if (v.getId() == R.id.iv_billdetails_bill_qrsh) {//确认收货
            BaseDialogs.showTwoBtnDialog(this, "温馨提示", "是否确定收货？", new BaseDialogs.DialogClickListener() {
                @Override
                public void confirm() {
                    // Uses the loaded order's id, while cancel uses the id from the intent.
                    doShouHuo(bean.getOrderId());
                }

                @Override
                public void cancel() {
                }
            });
        }
    }

    /*
     * 确认收货
     * */
    private void doShouHuo(String orderId) {
        // A blocking progress dialog covers the request and is dismissed in onFinished whatever
        // the outcome.
        final Dialog dialog = BaseDialogs.alertProgress(MStoreBillDetailsUI.this);
        dialog.show();
        String url = "http://api.store.example/app//mall/changeOrderInfoStatus";

        RequestParams params = new RequestParams(url);
        // The user id comes from shared preferences, under the key spelled as here.
        params.addBodyParameter("userId", SPUtils.getSharePreStr(MStoreBillDetailsUI.this, "userUsreid"));
        params.addBodyParameter("orderId", orderId);
        // Status 6 is requested. A 200 reply carries the updated order, which is rendered again so
        // the label and buttons follow the server.
        params.addBodyParameter("targetStatus", "6");
        x.http().get(params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onCancelled(Callback.CancelledException arg0) {
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                ToastUtils.showShort(MStoreBillDetailsUI.this,"收货失败，请重试");
            }

            @Override
            public void onFinished() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onSuccess(JSONObject obt) {
                int stu = obt.optInt("status");
                if (stu == 200) {
                    String data = obt.optString("data");
                    // The parsed order is held in a local, so the bean field keeps the order from
                    // getData while the views and backstatus take the new one.
                    BillDetailsBean bean = FastJsonTools.getBean(data, BillDetailsBean.class);
                    if (bean != null) {
                        procressData(bean);
                    }
                } else {
                    ToastUtils.showShort(MStoreBillDetailsUI.this,"收货失败，请重试");
                }
            }
        });
    }

    /*
     * 咨询，获取店长用户id
     */
    private void AskFrounter() {
        // Looks up the manager of the branch stored in shared preferences, not the order's pickup
        // branch, and opens a private chat with that user.
        if (NetUtils.hasNetwork(MStoreBillDetailsUI.this)) {
            String url = "http://api.store.example/app//UserDetailInfo/getManager";

            RequestParams params = new RequestParams(url);
            String branchId = SPUtils.getSharePreStr(MStoreBillDetailsUI.this, "userBranchid");
            params.addBodyParameter("branchId", branchId);

            x.http().get(params, new Callback.CommonCallback<JSONObject>() {
                @Override
                public void onCancelled(Callback.CancelledException arg0) {
                }

                @Override
                public void onError(Throwable arg0, boolean arg1) {
                    // The failure toast points the user to the store phone shown in the footer.
                    ToastUtils.showShort(MStoreBillDetailsUI.this,"客服不在线，请拨打电话" + tv_billdetails_phone.getText().toString().trim() + "咨询");
                }

                @Override
                public void onFinished() {
                    hideLoading(base_progress, progress_image);
                }

                @Override
                public void onSuccess(JSONObject obt) {
                    int stu = obt.optInt("status");
                    if (stu == 200) {
                        JSONObject object = obt.optJSONObject("data");

                        String name = object.optString("name");
                        String userid = object.optString("userId");
                        String photo = object.optString("photo");
                        // An empty manager id, or no chat client instance, ends the flow silently
                        // with only the spinner hidden.
                        if (!TextUtils.isEmpty(userid)) {
                            if (RongIM.getInstance() != null) {
                                // The manager is saved to the local friends table before the chat
                                // opens, together with the current user's role from preferences.
                                FriendsDao dao = new FriendsDao(MStoreBillDetailsUI.this);
                                dao.insertData(userid, name, "", photo, "", SPUtils.getSharePreStr(MStoreBillDetailsUI.this, "userRole"), 0);
                                RongIM.getInstance().startPrivateChat(MStoreBillDetailsUI.this, userid, name);
                            }
                        }
                    } else {
                        ToastUtils.showShort(MStoreBillDetailsUI.this,"客服不在线，请拨打电话" + tv_billdetails_phone.getText().toString().trim() + "咨询");
                    }
                }
            });
        } else {
            hideLoading(base_progress, progress_image);
            ToastUtils.showShort(MStoreBillDetailsUI.this,"当前无网络连接，请检查网络后再试");
        }
    }

    //金额相减，保留两位小数
    private static String subPrice(String cost, String discount) {
        // BigDecimal built from the decimal strings avoids binary rounding during the subtraction,
        // and HALF_UP keeps two places. Example: "100.5" minus "20.0" is 80.5, giving "80.50";
        // "10" minus "3.335" is 6.665, giving "6.67".
        return new BigDecimal(cost).subtract(new BigDecimal(discount)).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    //把集合转为自己的数据集合
    public List<ConfirmBean> getList(List<ShopCarBean> list) {
        // Copies each ShopCarBean field by field, turning the attribute id and price into strings.
        // Null in gives null out, and an empty list gives an empty list.
        List<ConfirmBean> conList;
        if (list == null) {
            conList = null;
        } else {
            conList = new ArrayList<ConfirmBean>();
            for (int i = 0; i < list.size(); i++) {
                ConfirmBean bean = new ConfirmBean(list.get(i).getProductId(), list.get(i).getListPicture(), list.get(i).getProductName(),
                        list.get(i).getProductAttrName(), String.valueOf(list.get(i).getProductAttrId() + ""), list.get(i).getProductPrice() + "",
                        list.get(i).getProductAmount());
                conList.add(bean);
            }
        }
        return conList;
    }

    /*
     * 取消订单
     * */
    private void Docandel(int flag, String errorMsg) {
        // A blocking progress dialog covers the request and is dismissed in onFinished.
        final Dialog dialog = BaseDialogs.alertProgress(MStoreBillDetailsUI.this);
        dialog.show();

        String url = "http://api.store.example/app//mall/changeOrderInfoStatus";

        RequestParams params = new RequestParams(url);
        params.addBodyParameter("userId", SPUtils.getSharePreStr(MStoreBillDetailsUI.this, "userUsreid"));
        params.addBodyParameter("orderId", orderId);
        // Status 3 is requested together with a reason. Flags 0 and 1 send fixed texts. Flag 2
        // sends the typed text, or a default when it is empty. Any other flag sends no reason.
        params.addBodyParameter("targetStatus", "3");
        if (flag == 0) {
            params.addBodyParameter("cancelReason", "信息填写错误");
        } else if (flag == 1) {
            params.addBodyParameter("cancelReason", "此商品无货");
        } else if (flag == 2) {
            if (!TextUtils.isEmpty(errorMsg)) {
                params.addBodyParameter("cancelReason", errorMsg);
            } else {
                params.addBodyParameter("cancelReason", "其他原因");
            }
        }

        x.http().get(params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onCancelled(Callback.CancelledException arg0) {
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                ToastUtils.showShort(MStoreBillDetailsUI.this,"取消订单失败");
            }

            @Override
            public void onFinished() {
                dialog.dismiss();
            }

            @Override
            public void onSuccess(JSONObject obt) {
                int status = obt.optInt("status");
                // On 200 the reply's order is rendered, which also sets backstatus to the
                // cancelled status.
                if (status == 200) {
                    ToastUtils.showShort(MStoreBillDetailsUI.this,"取消订单成功");

                    String data = obt.optString("data");
                    BillDetailsBean bean = FastJsonTools.getBean(data, BillDetailsBean.class);
                    if (bean != null) {
                        procressData(bean);
                    }
                } else {
                    // A failure shows the server's error.errorMsg when the reply has one, and the
                    // generic failure text otherwise.
                    JSONObject error = obt.optJSONObject("error");
                    String errorMsg = error != null ? error.optString("errorMsg") : null;
                    if (!TextUtils.isEmpty(errorMsg)) {
                        ToastUtils.showShort(MStoreBillDetailsUI.this,errorMsg);
                    } else {
                        ToastUtils.showShort(MStoreBillDetailsUI.this,"取消订单失败");
                    }
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key goes through the title back button, so the status result is
        // returned either way.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            btn_back.performClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK replies are handled. Code 1 comes from rating and code 2 from payment.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1 && data != null) {//评价完成后更新页面状态
                boolean ISOK = data.getBooleanExtra("ISOK", false);
                // A successful rating hides the whole action bar and leaves backstatus unchanged.
                if (ISOK) {
                    tv_billdetails_state.setText("已完成");
                    rl_billdetails_deal.setVisibility(View.GONE);
                }
            }

            if (requestCode == 2 && data != null) {//付款完成后更新页面状态
                int position = data.getIntExtra("position", 0);
                // Payment updates the views locally without reloading: the paid label, with only
                // the cancel button left visible.
                tv_billdetails_state.setText("已付款");
                rl_billdetails_deal.setVisibility(View.VISIBLE);
                iv_billdetails_bill_cancel.setVisibility(View.VISIBLE);
                iv_billdetails_bill_pay.setVisibility(View.GONE);
                iv_billdetails_bill_qrsh.setVisibility(View.GONE);

                // Marks the order as paid so back reports a change. It is sent with the row index
                // the pay screen returned, or 0 when that extra is absent.
                backstatus  = 1;//已付款
                this.position = position;
            }
        }
        // Runs after the local handling for every request and result code.
        super.onActivityResult(requestCode, resultCode, data);
    }
}

/*
 * Shows an order confirmation screen for the items passed in through intent extras, with a list
 * footer where the user sets the store, contact phone, coupon, payment method, invoice and
 * message. Totals come from conList into tempprice, or from newmList through JiSuan when isShow
 * adds editable attribute rows seeded from bean's attributeList. Most chosen options live only as
 * text on footer views, and the buy handler, JudgeisFP, JudgeisYHQ and isOnLine read that text
 * back, so label strings act as state. On buy, the screen validates and then either forwards a
 * bundle to MStorePayStyleUI or submits the order itself through UploadBill. Store, invoice and
 * address sub-screens report back through onActivityResult using request codes 0, 1 and 2.
 */
package com.telrivio.library.mstore.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.customer_jxlibrary.R;
import com.telrivio.library.activity.BaseActivity;
import com.telrivio.library.mclass.bean.YHQItem;
import com.telrivio.library.mstore.adapter.ConfirmBillAdapter;
import com.telrivio.library.mstore.adapter.ConfirmYhqAdapter;
import com.telrivio.library.mstore.bean.BossKunCunBean;
import com.telrivio.library.mstore.bean.ConfirmBean;
import com.telrivio.library.mstore.bean.NewMstoreAttare;
import com.telrivio.library.utils.Arith;
import com.telrivio.library.utils.BaseDialogs;
import com.telrivio.library.utils.FastJsonTools;
import com.telrivio.library.utils.NetUtils;
import com.telrivio.library.utils.SPUtils;
import com.telrivio.library.utils.ToastUtils;
import com.telrivio.library.view.NetMessageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * @ClassName: MStoreConfirmBillUI
 * @Description: 订单确定界面
 */
public class MStoreConfirmBillUI extends BaseActivity implements OnClickListener {

    private ImageButton btn_back;
    private TextView tv_title;

    private ListView lv_confirm_bill;
    private ImageView iv_confirm_buy;

    private RelativeLayout rl_confirm_bill_mendian;
    private RelativeLayout rl_confirm_bill_lianxi;
    private RelativeLayout rl_confirm_bill_youhuiquan;
    private RelativeLayout rl_confirm_bill_pay;
    private RelativeLayout rl_confirm_bill_fapiao;

    private TextView tv_confirm_bill_mdname, tv_confirm_bill_mdaddress;
    /**
     * tv is the footer caption whose text initData switches between the receiving-store and
     * pick-up-store prompts depending on userRole.
     */
    private TextView tv,tv_confirm_bill_lxphone;
    private TextView tv_confirm_bill_youhuiquan, tv_confirm_bill_pay;
    private TextView tv_confirm_bill_fptt, tv_confirm_bill_fplx;
    private TextView tv_confirm_bill_change;

    private EditText et_confirm_liuyan;
    private RelativeLayout rl_confirm_liuyan;

    private ConfirmBillAdapter adapter;
    /**
     * Replaced in initData by the list taken from the "conlist" extra; the empty list set here is
     * only seen before initData runs.
     */
    private List<ConfirmBean> conList = new ArrayList<ConfirmBean>();
    /**
     * Holds the coupons from the most recent coupon fetch, in the same order as the rows of the
     * coupon dialog, so a clicked row position indexes straight into this list.
     */
    private List<YHQItem>  yList = new ArrayList<>();
    /**
     * Filled from preferences for userRole "1", otherwise it stays null until a store is picked
     * and returned under request code 0. It is sent with the order and with the coupon query.
     */
    private String branchId;
    private View view_view1, view_view2;
    private TextView tv_confirm_num, tv_confirm_price;

    /**
     * Progress dialog shown by the buy handler just before UploadBill; the request's onFinished
     * callback dismisses it.
     */
    private Dialog mDialog;
    /**
     * Set only when a coupon row is clicked. Choosing "不使用" leaves the old id in place, but
     * JudgeisYHQ then returns false, so the id is not sent.
     */
    private String couponId;
    /**
     * Read from the extras. Type 0 with userRole "1" shows the change-address button, type 2 sets
     * the "billfromcar" preference after a successful upload, and the value is sent as "type" only
     * on the non-isShow endpoint.
     */
    private int type;
    /**
     * Selects the mode. When true, the footer shows editable attribute rows kept in newmList and
     * the order goes to the first endpoint with one productId. When false, conList is sent item by
     * item.
     */
    private boolean isShow;
    private boolean isCoupon;

    private LinearLayout ll_confirm_attrbutelist;
    private TextView tv_confirm_list;
    private LinearLayout ll_confirm_list;
    /**
     * Static handle to the live instance, exposed through getInstance. It is set in onCreate and
     * cleared in onDestroy.
     */
    private static MStoreConfirmBillUI myActivity;
    private ListView lv_cards;
    /**
     * Built on the first call to showAttributeDialog and reused afterwards; lv_cards and
     * tv_no_data point into its content view.
     */
    private Dialog attriDialog;
    private TextView tv_no_data;

    private BossKunCunBean bean;
    /**
     * Every attribute value that can be picked for the product. checkList subtracts the values
     * already in newmList from it.
     */
    private List<NewMstoreAttare> allList;

    /**
     * String.matches needs the whole string to fit, so this accepts exactly 11 digits: a 1, then
     * 3, 5 or 8, then nine more. "13812345678" passes; "12812345678" and "1381234567" fail.
     */
    private String phoneMatch = "[1][358]\\d{9}";
    /**
     * Sum of price times count over conList, built once in initData. Both coupon handlers subtract
     * from it or restore it, and it is sent to the server as minimumConsumption.
     */
    float tempprice = 0;

    private boolean isYHQ = false; //优惠金额超过总价时为true，此时只能到店支付
    private int payStyle = 0; // 0是到店支付，1是在线支付
    /**
     * Returns null once the instance has been destroyed, or if no instance has been created yet.
     */
    public static MStoreConfirmBillUI getInstance() {
        return myActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters here: initUI must find the views before initData writes to them, and
        // bindEvent builds the adapter from the conList and isShow values that initData just read.
        setContentView(R.layout.mstore_confirmbillui);
        myActivity = this;
        initUI();
        initData();
        bindEvent();
    }

    @Override
    protected void onDestroy() {
        // Clears the static reference only if it still points at this instance, so a newer
        // instance created before this one is destroyed keeps its reference.
        if (myActivity == this) {
            myActivity = null;
        }
        super.onDestroy();
    }

    /**
     * Reads the extras, fills in the store and phone labels, optionally seeds the attribute rows,
     * and writes the starting count and total. The extras must carry a Bundle, because bundle is
     * used without a null check.
     */
    private void initData() {
        mDialog = BaseDialogs.alertProgress(this);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        isShow = bundle.getBoolean("isShow");
        isCoupon = bundle.getBoolean("isCoupon");

        // The cast is unchecked. The list arrives through Serializable extras and is later handed
        // on to the adapter, the payment screen and the upload.
        conList = (List<ConfirmBean>) bundle.getSerializable("conlist");
        type = bundle.getInt("type");
        bean = (BossKunCunBean) bundle.getSerializable("bean");

        // For userRole "1", the store comes from saved preferences, so the store labels no longer
        // show a placeholder and the buy and coupon checks pass without a store being picked. Any
        // other role starts with the "请选择取货门店" placeholder that those checks look for.
        if (SPUtils.getSharePreStr(myActivity, "userRole").equals("1")) {
            tv.setText("选择收货门店");
            branchId = SPUtils.getSharePreStr(myActivity, "userBranchid");
            tv_confirm_bill_mdname.setText(SPUtils.getSharePreStr(myActivity, "bossstoreName"));
            tv_confirm_bill_mdaddress.setText(SPUtils.getSharePreStr(myActivity, "bossstoreAddress"));
            // The change-address button is shown only when the role branch applies and type is 0;
            // it opens the address screen under request code 2.
            if (type == 0) {
                tv_confirm_bill_change.setVisibility(View.VISIBLE);
            }
        } else {
            tv.setText("选择取货门店");
            tv_confirm_bill_mdname.setText("请选择取货门店");
            tv_confirm_bill_mdaddress.setText("取货门店");
        }

        // In isShow mode the attribute section replaces the spacer, and addItem adds the first
        // unselected attribute value as a starting row.
        if (isShow) {
            view_view1.setVisibility(View.GONE);
            ll_confirm_attrbutelist.setVisibility(View.VISIBLE);
            if (bean != null) {
                allList = bean.attributeList;
            }
            addItem();
        } else {
            view_view1.setVisibility(View.VISIBLE);
            ll_confirm_attrbutelist.setVisibility(View.GONE);
        }

        int count = 0;
        // Accumulates in float. Example: prices "12.5" with count 2 and "3" with count 1 give 25 +
        // 3 = 28, count 3, and the label reads "￥ 28.0" after Arith.round to two places.
        for (int i = 0; i < conList.size(); i++) {
            float temp = tempprice + Float.valueOf(conList.get(i).getPrice())
                        * conList.get(i).getCount();
            tempprice = temp;
            count = count + conList.get(i).getCount();
        }
        tv_confirm_num.setText("共" + count + "件");
        // This total comes only from conList. In isShow mode, the addItem call above has already
        // written a newmList total through JiSuan, and this line overwrites it.
        tv_confirm_price.setText("￥ " + Arith.round(tempprice, 2));

        String mobile = SPUtils.getSharePreStr(this, "userPhone");
        // The saved phone prefills the contact label; if none is saved, the label keeps its layout
        // text, which the buy handler treats as missing when it is "添加".
        if (!TextUtils.isEmpty(mobile)){
            tv_confirm_bill_lxphone.setText(mobile);
        }
    }

    /**
     * Rebuilds every attribute row from newmList on each call. Each row stores its list position
     * in the tags of its clickable views, and tvList keeps the count views in the same order, so
     * tvList.get(i) matches newmList.get(i) until the next rebuild.
     */
    private void updateView() {
        ll_confirm_list.removeAllViews();
        if (newmList.size() > 0) {
            ll_confirm_list.setVisibility(View.VISIBLE);
            // A fresh tvList is created on each rebuild so its indexes line up with the rows just
            // inflated.
            tvList = new ArrayList<>();
            for (int i = 0; i < newmList.size(); i++) {
                View view = View.inflate(myActivity, R.layout.new_mstore_item_confirmbill, null);
                TextView tv_parent_attribute = (TextView) view.findViewById(R.id.tv_parent_attribute);
                LinearLayout ll_item_kc_color = (LinearLayout) view.findViewById(R.id.ll_item_kc_color);
                TextView tv_item_kc_color = (TextView) view.findViewById(R.id.tv_item_kc_color);
                TextView tv_jinhuojia = (TextView) view.findViewById(R.id.tv_jinhuojia);
                TextView tv_reduce = (TextView) view.findViewById(R.id.tv_reduce);
                TextView et_numcolor = (TextView) view.findViewById(R.id.et_numcolor);
                TextView tv_add = (TextView) view.findViewById(R.id.tv_add);
                ImageView iv_delete = (ImageView) view.findViewById(R.id.iv_delete);

                tv_parent_attribute.setText(newmList.get(i).attributeName);
                tv_item_kc_color.setText(newmList.get(i).attributeValue);
                tv_jinhuojia.setText("￥" + newmList.get(i).price);
                et_numcolor.setText(newmList.get(i).count + "");
                // With a single row the delete icon is made invisible, so the list cannot be
                // emptied from here. With two or more rows every row can be deleted.
                if (newmList.size() == 1 && i == 0) {
                    iv_delete.setVisibility(View.INVISIBLE);
                } else {
                    iv_delete.setVisibility(View.VISIBLE);
                }
                tvList.add(et_numcolor);
                // The position is read back from the tag when clicked, because the listener
                // objects are created inside the loop.
                ll_item_kc_color.setTag(i);
                tv_add.setTag(i);
                tv_reduce.setTag(i);
                iv_delete.setTag(i);
                ll_item_kc_color.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Opens the picker for this row so its value can be swapped for one not
                        // yet chosen.
                        int index = (Integer) v.getTag();
                        showAttributeDialog(newmList.get(index).attributeName, index);
                    }
                });
                tv_reduce.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        int index = (Integer) v.getTag();
                        int numCount = newmList.get(index).count;
                        // The count never drops below 1: at count 1 a toast is shown and the count
                        // stays 1, but the label is still rewritten and the totals recomputed.
                        if (numCount - 1 <= 0) {
                            ToastUtils.showShort(myActivity, "商品数量不能小于1件");
                        } else {
                            newmList.get(index).count = numCount - 1;
                        }
                        tvList.get(index).setText(newmList.get(index).count + "");
                        JiSuan();
                    }
                });
                tv_add.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        int index = (Integer) v.getTag();
                        int numCount = newmList.get(index).count;
                        // No upper bound is applied here; the count simply grows by one per tap.
                        newmList.get(index).count = numCount + 1;
                        tvList.get(index).setText(newmList.get(index).count + "");
                        JiSuan();
                    }
                });
                iv_delete.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The index is final because the dialog callback runs later. After removal
                        // the positions of the rows below shift down, which is why updateView is
                        // called to retag everything.
                        final int index = (Integer) v.getTag();
                        BaseDialogs.showTwoBtnDialog(myActivity, "温馨提示", "确认删除该商品？",
                                new BaseDialogs.DialogClickListener() {

                                    @Override
                                    public void confirm() {
                                        newmList.remove(index);
                                        JiSuan();
                                        updateView();
                                    }

                                    @Override
                                    public void cancel() {

                                    }
                                });

                    }
                });

                ll_confirm_list.addView(view);
            }
        } else {
            ll_confirm_list.setVisibility(View.GONE);
        }
    }

    /**
     * Recomputes the count and total from newmList in double. Example: rows priced "10" with count
     * 2 and "4.5" with count 1 give "共3件" and "￥24.5". The total is not rounded here, unlike the
     * conList totals.
     */
    private void JiSuan() {
        double tempPrice = 0;
        int tempCount = 0;
        for (int i = 0; i < newmList.size(); i++) {
            tempPrice += newmList.get(i).count
                    * Arith.stringToDouble(newmList.get(i).price);
            tempCount += newmList.get(i).count;
        }
        tv_confirm_num.setText("共" + tempCount + "件");
        tv_confirm_price.setText("￥" + tempPrice);
    }

    /**
     * Returns a new list holding allList minus any entry whose attributeValueId equals one in
     * newmList. Example: allList A, B, C with A already chosen gives B, C. Neither source list is
     * changed.
     */
    private List<NewMstoreAttare> checkList() {
        List<NewMstoreAttare> tempLsit = new ArrayList<NewMstoreAttare>();
        tempLsit.addAll(allList);
        for (int i = 0; i < allList.size(); i++) {
            for (int j = 0; j < newmList.size(); j++) {
                if (allList.get(i).attributeValueId
                        .equals(newmList.get(j).attributeValueId)) {
                    // Removes by object, and the object is the same reference taken from allList,
                    // so the matching entry is dropped from the copy even if it matched several
                    // rows.
                    tempLsit.remove(allList.get(i));
                }
            }
        }
        return tempLsit;
    }

    private List<TextView> tvList;
    /**
     * The attribute rows currently chosen in isShow mode, in display order. Entries are the same
     * objects held in allList, so setting count here also changes them there.
     */
    private List<NewMstoreAttare> newmList = new ArrayList<NewMstoreAttare>();

    /**
     * Appends the first attribute value not yet chosen, with count 1, then refreshes the total and
     * rows. With nothing left, it only shows a toast.
     */
    private void addItem() {
        List<NewMstoreAttare> tempLsit = checkList();
        if (tempLsit.size() > 0) {
            tempLsit.get(0).count = 1;
            newmList.add(tempLsit.get(0));
            JiSuan();
            updateView();
        } else {
            ToastUtils.showShort(this, "暂无可选择数据");
        }
    }

    /**
     * Lists the values not yet chosen. Picking one replaces the row at index in place, so the
     * row's position is kept, and its count resets to 1.
     */
    protected void showAttributeDialog(String attributeName, final int index) {
        if (attriDialog == null) {
            attriDialog = new Dialog(this, R.style.customDialog);
            // The header text is set only while the dialog is being built, so it holds the
            // attributeName from the first call.
            attriDialog.setCanceledOnTouchOutside(true);    //可以被外联取消
            View view = LayoutInflater.from(this).inflate(R.layout.dialogs_choose_cards, null);
            TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
            tv_content.setText("请选择" + attributeName);
            lv_cards = (ListView) view.findViewById(R.id.lv_cards);
            tv_no_data = (TextView) view.findViewById(R.id.tv_no_data);
            attriDialog.setContentView(view);
        }
        // The list is recomputed on every call, and the click listener is rebound, so the latest
        // index and candidates are used even though the dialog is reused.
        final List<NewMstoreAttare> naList = checkList();
        lv_cards.setAdapter(new confirmAdapter(naList));
        lv_cards.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Removing and then inserting at the same index keeps the list size and order; the
                // row that was replaced becomes available again in later checkList results.
                newmList.remove(index);
                naList.get(position).count = 1;
                newmList.add(index, naList.get(position));
                JiSuan();
                updateView();
                attriDialog.dismiss();
            }
        });
        // When every value is already chosen, the empty-state text names the attribute instead of
        // showing rows.
        if (naList.size() > 0) {
            tv_no_data.setVisibility(View.GONE);
        } else {
            tv_no_data.setVisibility(View.VISIBLE);
            tv_no_data.setText("暂无可选择" + attributeName);
        }
        attriDialog.show();
    }

    /**
     * Plain adapter over the candidate list passed in. Only the text of each value is displayed;
     * clicks are handled by the caller through the list position.
     */
    class confirmAdapter extends BaseAdapter {
        private List<NewMstoreAttare> tempLsit;

        public confirmAdapter(List<NewMstoreAttare> tempLsit) {
            super();
            this.tempLsit = tempLsit;
        }

        @Override
        public int getCount() {
            return tempLsit.size();
        }

        @Override
        public Object getItem(int position) {
            // Always returns null and id 0; the picker's click listener works from the position
            // into its own list, so these are never needed.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a new row on every call without reusing convertView; the lists shown are
            // short picker lists.
            View view = View.inflate(myActivity,
                    R.layout.new_mstore_item_tv, null);

            TextView tv_newmstore_tv = (TextView) view
                    .findViewById(R.id.tv_newmstore_tv);
            tv_newmstore_tv.setText(tempLsit.get(position).attributeValue);
            return view;
        }

    }

    @Override
    protected void initUI() {
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        btn_back.setVisibility(View.VISIBLE);
        tv_title.setText("订单确认");

        lv_confirm_bill = (ListView) findViewById(R.id.lv_confirm_bill);
        iv_confirm_buy = (ImageView) findViewById(R.id.iv_confirm_buy);
        tv_confirm_price = (TextView) findViewById(R.id.tv_confirm_price);
        tv_confirm_num = (TextView) findViewById(R.id.tv_confirm_num);

        View footView = View.inflate(this, R.layout.mstore_confirmbill_footview, null);
        // The footer is added before the adapter is set in bindEvent, and it occupies list
        // position conList.size(), which the item click guard relies on.
        lv_confirm_bill.addFooterView(footView);
        view_view2 = footView.findViewById(R.id.view_view2);
        view_view1 = footView.findViewById(R.id.view_view1);
        ll_confirm_attrbutelist = (LinearLayout) footView.findViewById(R.id.ll_confirm_attrbutelist);
        tv_confirm_list = (TextView) footView.findViewById(R.id.tv_confirm_list);
        ll_confirm_list = (LinearLayout) footView.findViewById(R.id.ll_confirm_list);


        rl_confirm_bill_mendian = (RelativeLayout) footView.findViewById(R.id.rl_confirm_bill_mendian);
        tv_confirm_bill_mdname = (TextView) footView.findViewById(R.id.tv_confirm_bill_mdname);
        tv_confirm_bill_mdaddress = (TextView) footView.findViewById(R.id.tv_confirm_bill_mdaddress);
        rl_confirm_bill_lianxi = (RelativeLayout) footView
                .findViewById(R.id.rl_confirm_bill_lianxi);
        tv = (TextView) footView.findViewById(R.id.tv);
        tv_confirm_bill_lxphone = (TextView) footView.findViewById(R.id.tv_confirm_bill_lxphone);
        et_confirm_liuyan  = (EditText) footView.findViewById(R.id.et_confirm_liuyan);
        tv_confirm_bill_youhuiquan = (TextView) footView
                .findViewById(R.id.tv_confirm_bill_youhuiquan);
        tv_confirm_bill_pay = (TextView) footView
                .findViewById(R.id.tv_confirm_bill_pay);

        rl_confirm_bill_youhuiquan = (RelativeLayout) footView
                .findViewById(R.id.rl_confirm_bill_youhuiquan);
        rl_confirm_bill_pay = (RelativeLayout) footView
                .findViewById(R.id.rl_confirm_bill_pay);
        rl_confirm_bill_fapiao = (RelativeLayout) footView
                .findViewById(R.id.rl_confirm_bill_fapiao);

        tv_confirm_bill_fptt = (TextView) footView
                .findViewById(R.id.tv_confirm_bill_fptt);
        tv_confirm_bill_fplx = (TextView) footView
                .findViewById(R.id.tv_confirm_bill_fplx);

        rl_confirm_liuyan = (RelativeLayout) footView
                .findViewById(R.id.rl_confirm_liuyan);

        tv_confirm_bill_change = (TextView) footView
                .findViewById(R.id.tv_confirm_bill_change);

        //添加限制留言最大长度
        et_confirm_liuyan.addTextChangedListener(new TextWatcher() {

            // Limit on the message length that afterTextChanged checks against.
            private final int charMaxNum = 50;
            private CharSequence temp;
            private int editStart;
            private int editEnd;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Keeps the sequence as it was before the edit, for the length check in
                // afterTextChanged.
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString())) {
                    editStart = et_confirm_liuyan.getSelectionStart();
                    editEnd = et_confirm_liuyan.getSelectionEnd();
                    // When the length is over 50, one character before the cursor (together with
                    // any selection) is deleted. The text is then set again and the cursor put
                    // back at its old start position.
                    if (temp.length() > charMaxNum) {
                        ToastUtils.showShort(MStoreConfirmBillUI.this, "你输入的字数已经超过了限制！");
                        s.delete(editStart - 1, editEnd);
                        int tempSelection = editStart;
                        et_confirm_liuyan.setText(s);
                        et_confirm_liuyan.setSelection(tempSelection);
                    }
                }
            }
        });

        lv_confirm_bill.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, final long id) {
                // 底部视图不是商品
                if (position < conList.size()){
                    String productId = conList.get(position).getProductId();
                    Intent intent = new Intent(MStoreConfirmBillUI.this, MStoreGoodDetailsUI.class);
                    intent.putExtra("productId", productId);
                    intent.putExtra("isTop",0);
                    intent.putExtra("flag", false);
                    startActivity(intent);
                }
            }
        });


    }

    @Override
    protected void bindEvent() {
        btn_back.setOnClickListener(this);
        rl_confirm_bill_mendian.setOnClickListener(this);
        rl_confirm_bill_lianxi.setOnClickListener(this);
        rl_confirm_bill_youhuiquan.setOnClickListener(this);
        rl_confirm_bill_pay.setOnClickListener(this);
        rl_confirm_bill_fapiao.setOnClickListener(this);
        iv_confirm_buy.setOnClickListener(this);
        tv_confirm_bill_change.setOnClickListener(this);
        tv_confirm_list.setOnClickListener(this);

        if (isShow) {
            adapter = new ConfirmBillAdapter(this, conList, true, isCoupon);
            lv_confirm_bill.setAdapter(adapter);
        } else {
            adapter = new ConfirmBillAdapter(this, conList, false, isCoupon);
            lv_confirm_bill.setAdapter(adapter);
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            this.finish();
        } else if (v.getId() == R.id.rl_confirm_bill_mendian) {
            Intent intent = new Intent(this, MStoreMDUI.class);
            startActivityForResult(intent, 0);
        } else if (v.getId() == R.id.rl_confirm_bill_lianxi) {
            showPhoneEdit();
        } else if (v.getId() == R.id.rl_confirm_bill_youhuiquan) {
            // A store counts as chosen only when the name label no longer shows either placeholder
            // text; a coupon list is fetched only after that, and only with a network connection.
            if (tv_confirm_bill_mdname.getText().toString().trim()
                    .equals("请选择取货门店")
                    || tv_confirm_bill_mdname.getText().toString().trim()
                    .equals("请选择收货门店")) {
                ToastUtils.showShort(this, "请先选择取货门店");
            } else {
                if (NetUtils.hasNetwork(this)) {
                    showYouHuiQuan();
                } else {
                    ToastUtils.showShort(this, "当前无网络连接，请检查网络");
                }
            }

        } else if (v.getId() == R.id.rl_confirm_bill_pay) {
            showPayStyle();
        } else if (v.getId() == R.id.rl_confirm_bill_fapiao) {
            Intent intent = new Intent(this, MStoreFaPiaoUI.class);
            String s = tv_confirm_bill_fptt.getText().toString().trim();
            // Tells the invoice screen its current state: flag 1 when no invoice is set, flag 2
            // with the current title and detail otherwise. An empty label sends no flag.
            if (!TextUtils.isEmpty(s)) {
                if (s.equals("不开具发票")) {
                    intent.putExtra("flag", 1);
                } else {
                    intent.putExtra("flag", 2);
                    intent.putExtra("fptt", s);
                    String tempfplx = tv_confirm_bill_fplx.getText().toString().trim();
                    intent.putExtra("fpmx", tempfplx);
                }
            }
            startActivityForResult(intent, 1);
        } else if (v.getId() == R.id.tv_confirm_bill_change) {
            // Opens the screen through an implicit action made of the package name plus ".Change";
            // its result comes back as the address parts under request code 2.
            Intent intent = new Intent(getPackageName() + ".Change");
            intent.putExtra("flag", 1);
            startActivityForResult(intent, 2);
        } else if (v.getId() == R.id.iv_confirm_buy) {
            // Checks run in order: a store must be chosen, the phone label must not be the "添加"
            // placeholder, and in isShow mode at least one attribute row must exist. Only the
            // first failure is reported.
            if (tv_confirm_bill_mdname.getText().toString().trim().equals("请选择取货门店") || tv_confirm_bill_mdname.getText().toString().trim().equals("请选择收货门店")) {
                ToastUtils.showShort(this, "请先选择门店");
            } else if (tv_confirm_bill_lxphone.getText().toString().trim().equals("添加")) {
                ToastUtils.showShort(this, "您的联系方式不能为空");
            } else if (isShow && newmList.size() <= 0) {
                ToastUtils.showShort(myActivity, "商品不能为空");
            } else {
                // When the label reads online payment, the screen hands every order field to
                // MStorePayStyleUI and leaves submission to it. Otherwise it submits the order
                // here with a progress dialog.
                if (isOnLine()){
                    Intent intent = new Intent(this, MStorePayStyleUI.class);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isShow", isShow);
                    bundle.putInt("type", type);
                    // In isShow mode the first conList product id and the chosen attribute rows
                    // are added, so the next screen can build the purchase order.
                    if (isShow && conList.size() > 0) {
                        //保存商品id
                        bundle.putString("productId", conList.get(0).getProductId());
                        bundle.putSerializable("newmList",
                                               (Serializable) newmList);
                        bundle.putBoolean("isFromJinHuo", true);
                    }

                    // The total is taken from the displayed price text with the currency sign
                    // removed, so it reflects whatever the last recalculation or coupon choice
                    // wrote.
                    bundle.putString("allPrice", tv_confirm_price.getText().toString().replace("￥", ""));
                    bundle.putSerializable("conList", (Serializable) conList);
                    bundle.putString("message", et_confirm_liuyan.getText().toString().trim());
                    bundle.putString("pickupBranchId", branchId);
                    bundle.putString("userAddress", tv_confirm_bill_mdaddress.getText().toString().trim());
                    bundle.putString("userTel", tv_confirm_bill_lxphone.getText().toString().trim());
                    if (JudgeisFP()) {
                        bundle.putString("invoice", "1");
                        bundle.putString("invoiceTitle", tv_confirm_bill_fptt.getText().toString().trim());
                        bundle.putString("invoiceContent", tv_confirm_bill_fplx.getText().toString().trim());
                    } else {
                        bundle.putString("invoice", "0");
                    }
                    if (JudgeisYHQ()) {
                        bundle.putString("isCoupon", "1");
                        bundle.putString("couponId", couponId);
                    } else {
                        bundle.putString("isCoupon", "0");
                    }
                    intent.putExtras(bundle);
                    startActivity(intent);
                }else {
                    mDialog.show();
                    UploadBill();
                }
            }
        } else if (v.getId() == R.id.tv_confirm_list) {
            // The add-row text appends the next unselected attribute value, the same step initData
            // uses to seed the first row.
            addItem();
        }
    }

    /**
     * Decides by the payment label's text: it returns true only for "在线支付", and false for "到店支付",
     * for any other text, or when the view is missing.
     */
    public boolean isOnLine(){
        boolean isOnline = false;
        if(tv_confirm_bill_pay !=null){
            if(tv_confirm_bill_pay.getText().toString().trim().equals("到店支付")){
                isOnline =false;
            }else if(tv_confirm_bill_pay.getText().toString().trim().equals("在线支付")){
                isOnline = true;
            }
        }
        return isOnline;
    }
    /**
     * Recomputes the count and total from conList using Arith.add in double, and leaves tempprice
     * unchanged.
     */
    protected void updateTextView() {
        int count = 0;
        double price = 0;
        for (int i = 0; i < conList.size(); i++) {
            count += conList.get(i).getCount();
            price = Arith.add(price, Arith.stringToDouble(conList.get(i).getPrice()) * conList.get(i).getCount());
        }
        tv_confirm_num.setText("共" + count + "件");
        tv_confirm_price.setText("￥ " + Arith.round(price, 2));
    }

    /**
     * 提交数据到服务器
     */
    private void UploadBill() {
        // The endpoint depends on isShow; the rest of the request is built from the fields and
        // footer labels.
        String url = null;
        if (isShow) {
            url = "http://api.mall.example/app//mall/addPurchaseOrderInfoForBoss";
        } else {
            url = "http://api.mall.example/app//mall/addProductInfoOrderForUser";
        }

        RequestParams params = new RequestParams(url);
        // type is sent only in the non-isShow case.
        if (!isShow) {
            params.addBodyParameter("type", String.valueOf(type));
        }

        params.addBodyParameter("userId",
                SPUtils.getSharePreStr(this, "userUsreid"));

        // Line items are sent as repeated body parameters with the same names, one group per row,
        // in list order. Two rows give two attributeValueId, two productAmount and two
        // productPrice values.
        if (isShow) {
            params.addBodyParameter("productId", bean.productId);
            for (int i = 0; i < newmList.size(); i++) {
                params.addBodyParameter("attributeValueId",
                        newmList.get(i).attributeValueId);
                params.addBodyParameter("productAmount", newmList.get(i).count
                                + "");
                params.addBodyParameter("productPrice", newmList.get(i).price);
            }
        } else {
            if (conList != null) {
                for (int i = 0; i < conList.size(); i++) {
                    params.addBodyParameter("productId",
                            conList.get(i).getProductId());
                    params.addBodyParameter("attributeValueId", conList.get(i)
                            .getColorId() + "");
                    params.addBodyParameter("productAmount", conList.get(i)
                            .getCount() + "");
                    params.addBodyParameter("productPrice", conList.get(i)
                            .getPrice());
                    // An empty productType, or the literal text "null", is replaced by a fixed
                    // filler value, so every item still sends a productType.
                    if (TextUtils.isEmpty(conList.get(i).productType)
                            || conList.get(i).productType.equals("null")) {
                        params.addBodyParameter("productType", "``````");
                    } else {
                        params.addBodyParameter("productType",
                                conList.get(i).productType);
                    }
                }
            }
        }

        // The message parameter is left out when the trimmed text is empty.
        if (!TextUtils.isEmpty(et_confirm_liuyan.getText().toString().trim())) {
            params.addBodyParameter("message", et_confirm_liuyan.getText().toString().trim());
        }
        params.addBodyParameter("pickupBranchId",branchId) ;
        params.addBodyParameter("payMethod", "2");
        params.addBodyParameter("userAddress", tv_confirm_bill_mdaddress.getText().toString().trim());
        params.addBodyParameter("userTel", tv_confirm_bill_lxphone.getText().toString().trim());
        if (JudgeisFP()) {
            params.addBodyParameter("invoice", "1");
            params.addBodyParameter("invoiceTitle", tv_confirm_bill_fptt
                    .getText().toString().trim());
            params.addBodyParameter("invoiceContent", tv_confirm_bill_fplx
                    .getText().toString().trim());
        } else {
            params.addBodyParameter("invoice", "0");
        }
        if (JudgeisYHQ()) {
            params.addBodyParameter("isCoupon", "1");
            params.addBodyParameter("couponId", couponId);
        } else {
            params.addBodyParameter("isCoupon", "0");
        }

        // Sent with a GET request. The callbacks run after the request completes, by which time
        // the progress dialog is already on screen.
        x.http().get(params, new CommonCallback<JSONObject>() {

            @Override
            public void onSuccess(JSONObject obt) {
                // Success requires status 200 and a non-empty data.orderId. Then the details
                // screen opens, type 2 records "billfromcar" as true, and this screen finishes. A
                // 200 response without an orderId changes nothing on screen.
                if (obt.optInt("status") == 200) {
                    JSONObject object = obt.optJSONObject("data");
                    String orderId = object.optString("orderId");
                    if (!TextUtils.isEmpty(orderId)) {
                        Intent intent = new Intent(MStoreConfirmBillUI.this, MStoreBillDetailsUI.class);
                        intent.putExtra("orderId", orderId);
                        startActivity(intent);
                        if (type == 2) {
                            SPUtils.putSharePre(MStoreConfirmBillUI.this, "billfromcar", true);
                        }
                        finish();
                    }
                } else {
                    // Shows the server's errorMsg when one is present, otherwise a generic failure
                    // toast.
                    JSONObject object = obt.optJSONObject("error");
                    String errorMsg = object.optString("errorMsg");
                    if (!TextUtils.isEmpty(errorMsg)) {
                        ToastUtils.showShort(MStoreConfirmBillUI.this, errorMsg);
                    } else {
                        ToastUtils.showShort(MStoreConfirmBillUI.this, "订单提交失败");
                    }
                }
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                ToastUtils.showShort(MStoreConfirmBillUI.this, "订单提交失败");

            }

            @Override
            public void onCancelled(CancelledException arg0) {

            }

            @Override
            public void onFinished() {
                // Runs after success or failure, so the progress dialog is closed either way.
                if (mDialog != null) {
                    if (mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                }

            }
        });
    }

    /**
     * 判断是否使用优惠券
     */
    private boolean JudgeisYHQ() {
        // The local isYHQ is separate from the field of the same name, and the field is not
        // touched. A coupon counts as used unless the label shows the placeholder or "不使用".
        boolean isYHQ = false;
        if (tv_confirm_bill_youhuiquan != null) {
            if (tv_confirm_bill_youhuiquan.getText().toString().trim()
                    .equals("请选择优惠券"))
                isYHQ = false;
            else if (tv_confirm_bill_youhuiquan.getText().toString().trim()
                    .equals("不使用"))
                isYHQ = false;
            else
                isYHQ = true;
        }
        return isYHQ;

    }

    /**
     * 判断是否开发票
     */
    private boolean JudgeisFP() {
        // Any label other than "不开具发票", including an empty one, counts as wanting an invoice; a
        // missing view gives false.
        boolean isFP = false;
        if (tv_confirm_bill_fptt != null) {
            if (tv_confirm_bill_fptt.getText().toString().trim()
                    .equals("不开具发票")) {
                isFP = false;
            } else {
                isFP = true;
            }
        }
        return isFP;
    }

    /**
     * 下单界面，设置手机号码
     */
    private void showPhoneEdit(){
        // A new dialog is built on each call. The field is prefilled from the label unless the
        // label is empty or the "添加" placeholder, and the label is updated only when the input
        // matches phoneMatch.
        final Dialog dialog = new Dialog(this, R.style.customDialog);
        dialog.setCanceledOnTouchOutside(true);    //可以被外联取消
        View view = View.inflate(this, R.layout.mstore_confirmbill_phone, null);
        dialog.setContentView(view);

        final EditText et_cb_phonenum = (EditText) view.findViewById(R.id.et_cb_phonenum);
        if (!TextUtils.isEmpty(tv_confirm_bill_lxphone.getText().toString().trim()) && !tv_confirm_bill_lxphone.getText().toString().trim().equals("添加")) {
            et_cb_phonenum.setText(tv_confirm_bill_lxphone.getText().toString().trim());
        }
        ImageView iv_cb_phonenum = (ImageView) view.findViewById(R.id.iv_cb_phonenum);

        iv_cb_phonenum.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                String phone = et_cb_phonenum.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showShort(MStoreConfirmBillUI.this, "请输入您的手机号码");
                } else if (!phone.matches(phoneMatch)) {
                    ToastUtils.showShort(MStoreConfirmBillUI.this, "您输入的手机号码不符合规则");
                } else {
                    tv_confirm_bill_lxphone.setText(phone);
                    dialog.dismiss();
                }
            }
        });

        dialog.show();
    }

    /**
     * 支付交易和在线交易
     */
    private void showPayStyle(){
        // The online option is hidden while isYHQ is set, because the coupon covers the whole
        // total. The current payStyle decides which option gets the highlight color.
        final Dialog dialog = new Dialog(this, R.style.customDialog);
        dialog.setCanceledOnTouchOutside(true);    //可以被外联取消
        View view = View.inflate(this, R.layout.mstore_confirmbill_paystyle, null);
        dialog.setContentView(view);
        LinearLayout ll_pay_store = (LinearLayout) view.findViewById(R.id.ll_pay_store);
        LinearLayout ll_pay_online = (LinearLayout) view.findViewById(R.id.ll_pay_online);
        TextView tv_pay_store = (TextView) view.findViewById(R.id.tv_pay_store);
        TextView tv_pay_online = (TextView) view.findViewById(R.id.tv_pay_online);

        if(isYHQ){
            ll_pay_online.setVisibility(View.GONE);
        }else{
            ll_pay_online.setVisibility(View.VISIBLE);
        }

        if(payStyle == 0){
            tv_pay_store.setTextColor(getResources().getColor(R.color.black_333333));
            tv_pay_online.setTextColor(getResources().getColor(R.color.mstore_billdetails_color));
        }else{
            tv_pay_store.setTextColor(getResources().getColor(R.color.mstore_billdetails_color));
            tv_pay_online.setTextColor(getResources().getColor(R.color.black_333333));
        }

        ll_pay_store.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both choices update payStyle and the label together, and isOnLine later reads
                // the label.
                payStyle = 0;
                tv_confirm_bill_pay.setText("到店付款");
                dialog.dismiss();
            }
        });
        ll_pay_online.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                payStyle = 1;
                tv_confirm_bill_pay.setText("在线支付");
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Builds a new dialog each time, pinned to the bottom at full width with its own animation;
     * showDataView fills it and starts the coupon request before it is shown.
     */
    private void showYouHuiQuan() {
        final Dialog dialog = new Dialog(this, R.style.customDialog);
        dialog.setCanceledOnTouchOutside(true);    //可以被外联取消
        View view = View.inflate(this, R.layout.mstore_confirmbill_youhuiquan, null);
        dialog.setContentView(view);
        WindowManager.LayoutParams localLayoutParams = dialog.getWindow().getAttributes();
        localLayoutParams.gravity = Gravity.BOTTOM;
        localLayoutParams.windowAnimations = R.style.dialogAnimation;
        localLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        showDataView(dialog, view);
        dialog.show();

    }

    /**
     * Wires the two ways to close the dialog, then fetches the coupons valid for this user, store
     * and total, and shows a loading indicator until the request ends.
     */
    private void showDataView(final Dialog dialog, View view){
        final ListView lv_confirmbill_youhuiquan = (ListView) view.findViewById(R.id.lv_confirmbill_youhuiquan);
        TextView tv_confirmbill_youhuiquan_use = (TextView) view.findViewById(R.id.tv_confirmbill_youhuiquan_use);

        final View confirmbill_yhq_progress = view.findViewById(R.id.confirmbill_yhq_progress);
        final ImageView progress_image = (ImageView) view.findViewById(R.id.progress_image);
        final NetMessageView view_confirmbill_yhq_netmessage = (NetMessageView) view.findViewById(R.id.view_confirmbill_yhq_netmessage);

        tv_confirmbill_youhuiquan_use.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Declining a coupon clears isYHQ and restores the undiscounted total: JiSuan over
                // newmList in isShow mode, otherwise the rounded tempprice without the currency
                // sign.
                isYHQ = false;
                if (isShow) {
                    JiSuan();
                } else {
                    tv_confirm_price.setText(Arith.round(tempprice, 2) + "");
                }
                tv_confirm_bill_youhuiquan.setText("不使用");
                dialog.dismiss();
            }
        });

        lv_confirmbill_youhuiquan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                couponId = yList.get(position).getCouponId();
                tv_confirm_bill_youhuiquan.setText("优惠金额："+ yList.get(position).getBanknote());
                // The discount is subtracted from tempprice. Example: a total of 28 with banknote
                // "10" gives 18. Banknote "30" gives -2, so the price shows 0.0, isYHQ turns on
                // and payment is forced to in-store.
                float s =  tempprice - Float.valueOf(yList.get(position).getBanknote());
                if (s < 0) {
                    isYHQ = true;
                    payStyle = 0;
                    tv_confirm_bill_pay.setText("到店付款");
                    tv_confirm_price.setText("0.0");
                }else{
                    isYHQ = false;
                    tv_confirm_price.setText(Arith.round(s, 2) + "");
                }
                dialog.dismiss();
            }
        });

        showLoading(confirmbill_yhq_progress, progress_image);
        String url = "http://api.mall.example/app//member/getMemberCouponList";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("userId",SPUtils.getSharePreStr(this, "userUsreid"));
        params.addBodyParameter("couponStatus", "0");
        params.addBodyParameter("branchId",branchId);
        // 传入总价格
        params.addBodyParameter("minimumConsumption",tempprice + "");
        // 抵价券使用范围
        params.addBodyParameter("limitation","1,2");

        x.http().get(params, new CommonCallback<JSONObject>() {

            @Override
            public void onSuccess(JSONObject obt) {
                if (obt.optInt("status") == 200) {
                    JSONObject dataObject = obt.optJSONObject("data");
                    String couponList = dataObject.optString("couponList");
                    List<YHQItem> yhqList = FastJsonTools.getBeans(couponList, YHQItem.class);
                    // yList is cleared and refilled rather than replaced, keeping the list that
                    // the item click handler reads in step with the new adapter.
                    yList.clear();
                    yList.addAll(yhqList);
                    ConfirmYhqAdapter adapter = new ConfirmYhqAdapter(MStoreConfirmBillUI.this, yList, tempprice, branchId);
                    lv_confirmbill_youhuiquan.setAdapter(adapter);
                    // An empty result hides the list and shows the empty message; a non-200 status
                    // or a request error shows the load-failure message instead.
                    if (yList.size() < 1) {
                        lv_confirmbill_youhuiquan.setVisibility(View.GONE);
                        view_confirmbill_yhq_netmessage.setVisibility(View.VISIBLE);
                        view_confirmbill_yhq_netmessage.showEmpty("暂无优惠券");
                    }else{
                        lv_confirmbill_youhuiquan.setVisibility(View.VISIBLE);
                        view_confirmbill_yhq_netmessage.setVisibility(View.GONE);
                    }
                } else {
                    lv_confirmbill_youhuiquan.setVisibility(View.GONE);
                    view_confirmbill_yhq_netmessage.setVisibility(View.VISIBLE);
                    view_confirmbill_yhq_netmessage.showNetError("获取数据失败");
                }


            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                lv_confirmbill_youhuiquan.setVisibility(View.GONE);
                view_confirmbill_yhq_netmessage.setVisibility(View.VISIBLE);
                view_confirmbill_yhq_netmessage.showNetError("获取数据失败");
            }

            @Override
            public void onCancelled(CancelledException arg0) {

            }

            @Override
            public void onFinished() {
                // The loading indicator is hidden however the request ended.
                hideLoading(confirmbill_yhq_progress, progress_image);

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are applied; a cancelled sub-screen leaves every label as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    if (data != null) {
                        String name = data.getStringExtra("name");
                        String address = data.getStringExtra("address");
                        // branchId is replaced by whatever came back, even when the name or
                        // address is empty and those labels keep their old text.
                        branchId = data.getStringExtra("branchId");
                        if (!TextUtils.isEmpty(name)) {
                            tv_confirm_bill_mdname.setText(name);
                        }
                        if (!TextUtils.isEmpty(address)) {
                            tv_confirm_bill_mdaddress.setText(address);
                        }
                    }
                    break;

                case 1:
                    // The invoice screen sends isFp; when it is false the detail line is hidden
                    // and the title is set to the no-invoice text that JudgeisFP checks.
                    boolean isFp = data.getBooleanExtra("isFp", false);
                    if (isFp) {
                        String fapiaott = data.getStringExtra("fapiaott");
                        String fapiaomx = data.getStringExtra("fapiaomx");
                        tv_confirm_bill_fplx.setVisibility(View.VISIBLE);
                        tv_confirm_bill_fptt.setText(fapiaott);
                        tv_confirm_bill_fplx.setText(fapiaomx);
                    } else {
                        tv_confirm_bill_fplx.setVisibility(View.GONE);
                        tv_confirm_bill_fptt.setText("不开具发票");
                    }
                    break;
                case 2:

                    String proviceAreaName = data
                            .getStringExtra("proviceAreaName");
                    String cityAreaName = data.getStringExtra("cityAreaName");
                    String districtAreaName = data
                            .getStringExtra("districtAreaName");
                    String addressDetailed = data
                            .getStringExtra("addressDetailed");
                    // The address label is the four parts joined with no separator, province first
                    // and detail last.
                    tv_confirm_bill_mdaddress.setText(proviceAreaName
                            + cityAreaName + districtAreaName + addressDetailed);
                    break;
            }
        }
        // The superclass is called for every result, including those not handled above.
        super.onActivityResult(requestCode, resultCode, data);

    }
}

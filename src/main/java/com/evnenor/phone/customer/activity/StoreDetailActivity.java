/*
 * Shows one store's details and its list of designers, loaded by the branchId passed in the
 * starting Intent. onCreate finds the views, attaches click listeners and starts the detail
 * request. A successful response is stored in storeDetailVo, copied into the header views, and its
 * designers are listed below the header and saved to the local friends table. Header taps then
 * open the order page, a call dialog, a map, the price list or a chat with the store's online
 * service, and tapping a designer row opens that designer. Most click handlers read storeDetailVo,
 * which is null until the first successful load.
 */
package com.evnenor.phone.customer.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.example.customer_jxlibrary.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telrivio.library.db.FriendsDao;
import com.telrivio.library.db.MUser2;
import com.telrivio.library.store.ui.StorePriceListActivity;
import com.telrivio.library.utils.BaseDialogs;
import com.telrivio.library.utils.ToastUtils;
import com.evnenor.phone.customer.adapter.OrderDesignerAdapter;
import com.evnenor.phone.customer.adapter.StroeGalleryAdapter;
import com.evnenor.phone.customer.domain.OrderDesignerVo;
import com.evnenor.phone.customer.domain.RequestVo;
import com.evnenor.phone.customer.domain.StoreDetailVo;
import com.evnenor.phone.customer.manager.LoginCheck;
import com.evnenor.phone.customer.manager.NetTask;
import com.evnenor.phone.customer.parser.OrderHistoryParser;
import com.evnenor.phone.customer.parser.StoreDetailParser;
import com.evnenor.phone.customer.utils.NetUtil;
import com.evnenor.phone.customer.view.MyGallery;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.braberia.utils.ChatInit;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreDetailActivity extends BaseActivity {

    /**
     * Static, so it outlives this activity: each successful load overwrites it with the city of
     * the store just shown.
     */
    public static String city;

    /**
     * Null until requestData succeeds. Every header control that reads it only becomes reachable
     * once header_view is added to the list, and the order button stays invisible until
     * showDetailInterface runs.
     */
    private StoreDetailVo storeDetailVo;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    /**
     * Passed to StoreDetailParser so the parser can post back to the main thread.
     */
    private Handler handler = new Handler();
    private View designer_bottom_order_button;
    /**
     * Inflated without a parent in initUI, and only added to the list after a successful load.
     */
    private View header_view;

    // 通用元素
    private View app_progressbar_layout;
    private View app_progressbar;

    private TextView app_toast;
    private TextView app_defeat_toast;

    private TextView stroe_detail_name_text;
    private ImageView stroe_detail_sort_image;
    private RatingBar stroe_detail_ratingBar1;
    private TextView stroe_detail_env_text;
    private TextView stroe_detail_service_text;
    private TextView stroe_detail_phone_text;
    private TextView store_detail_consult_text;
    private TextView store_detail_address_text;
    private String branchId;
    private MyGallery store_gallery;
    private PullToRefreshListView list_store;
    private ImageView store_header_image;
    private TextView store_header_text;
    private View designer_back;
    private View pricelist_rel;
    private TextView designerlist_text;
    private View designerlist_rel;
    protected List<OrderDesignerVo> pageItemsDesigner;
    private List<OrderDesignerVo> pageItems;
    /**
     * Set from the store's operation status in showDetailInterface and forwarded to
     * DesignerDetailActivity. It stays true when the status is empty.
     */
    private boolean isShow = true;



    /**
     * 初始化数据
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, which initUI calls; Android throws if a window feature
        // is requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        imageLoader = ImageLoader.getInstance();
        // Every load state (loading, empty URI, failure) shows the same store placeholder. RGB_565
        // drops the alpha channel and uses half the memory of ARGB_8888 per pixel.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.pic_store_moren)
                .showImageForEmptyUri(R.drawable.pic_store_moren)
                .showImageOnFail(R.drawable.pic_store_moren)
                .cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        // May be null if the caller omitted the extra; it is sent to the server as is.
        branchId = getIntent().getStringExtra("branchId");
        // The order matters: initListeners attaches to views that initUI looks up, and
        // requestData's callback fills those same views.
        initUI();
        initListeners();
        requestData();
    }

    @Override
    protected void onResume() {
        // Runs on every resume, including before any adapter has been set on the gallery.
        store_gallery.startAutoSlide();
        super.onResume();
    }

    @Override
    protected void onStop() {
        // Stops the slide while the activity is hidden; onResume restarts it.
        store_gallery.stopAutoSlide();
        super.onStop();
    }

    /**
     * 按钮点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.evnenor.phone.customer.aewafr.R.id.designer_back:
                finish();
                overridePendingTransition(com.evnenor.phone.customer.aewafr.R.anim.activity_right_in, com.evnenor.phone.customer.aewafr.R.anim.activity_right_out);
                break;
            case com.evnenor.phone.customer.aewafr.R.id.designer_bottom_order_button:
                // The button stays invisible until showDetailInterface runs, so storeDetailVo is
                // already set here.
                if(LoginCheck.isLogining(sp, StoreDetailActivity.this)){
                    Intent intent = new Intent(StoreDetailActivity.this, OrderActivity.class);
                    // Tag 2 marks an order that starts from a store.
                    intent.putExtra("toOrderTag", 2);// 门店
                    intent.putExtra("toOrderCity", storeDetailVo.getCity());
                    intent.putExtra("toOrderStoreId", storeDetailVo.getBranchId());
                    intent.putExtra("toOrderStoreName", storeDetailVo.getName());
                    String storeName = storeDetailVo.getName();

                    startActivity(intent);
                    overridePendingTransition(com.evnenor.phone.customer.aewafr.R.anim.activity_left_in, com.evnenor.phone.customer.aewafr.R.anim.activity_left_out);
                }
                break;
            // The retry label re-runs the whole detail request.
            case com.evnenor.phone.customer.aewafr.R.id.app_defeat_toast:
                requestData();
                break;
            case com.evnenor.phone.customer.aewafr.R.id.stroe_detail_phone_text:
                final String telephone = storeDetailVo.getTelephone();
                // An empty number shows no dialog at all.
                if (!TextUtils.isEmpty(telephone)) {
                    BaseDialogs.showTwoBtnDialog(this, "拨打电话", telephone, new BaseDialogs.DialogClickListener() {
                        @Override
                        public void confirm() {
                            // ACTION_CALL dials straight away instead of opening the dialer, which
                            // needs the CALL_PHONE permission.
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + telephone));
                            startActivity(intent);
                        }

                        @Override
                        public void cancel() {

                        }
                    });
                }
                break;
            case com.evnenor.phone.customer.aewafr.R.id.store_detail_consult_text:
                if (LoginCheck.isLogining(sp, StoreDetailActivity.this)) {
                    if (NetUtil.hasNetwork(getApplicationContext())) {
                        // The network is checked here and again inside cancelOrderData; both
                        // checks show the same toast.
                        cancelOrderData();
                    } else {
                        ToastUtils.showShort(this, R.string.network_not_avilable);
                    }
                }
                break;
            case com.evnenor.phone.customer.aewafr.R.id.store_detail_address_text:

                Intent intent2 = new Intent(this, BDMapActivity.class);
                intent2.putExtra("longitude", storeDetailVo.getLongitude());
                intent2.putExtra("latitude", storeDetailVo.getLatitude());
                intent2.putExtra("adress", storeDetailVo.getAddress());
                intent2.putExtra("flag", 2);
                startActivity(intent2);
                break;
            case com.evnenor.phone.customer.aewafr.R.id.pricelist_rel:
                Intent intent = new Intent(this, StorePriceListActivity.class);
                intent.putExtra("branchId", storeDetailVo.getBranchId());
                startActivity(intent);
                break;
        }
    }

    /**
     * 获取门店在线客服并发起会话
     */
    private void cancelOrderData() {
        // Asks the server for the store's online service account. On success it opens an RongIM
        // private chat with that account; otherwise it tells the user to phone the store.
        RequestVo vo = new RequestVo();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("branchId", storeDetailVo.getBranchId());
        vo.context = this.context;
        vo.requestDataMap = map;
        vo.requestUrl = "/UserDetailInfo/getManager/";
        vo.jsonParser = new OrderHistoryParser(context, new Handler());
        if (NetUtil.hasNetwork(context)) {
            new NetTask<String>(false, this) {
                // Created in onPre and dismissed in onPost, so the spinner covers the whole
                // request.
                private Dialog showProgressDialog;

                @Override
                protected void onPre() {
                    showProgressDialog = BaseDialogs.alertProgress(StoreDetailActivity.this);
                    showProgressDialog.show();
                }

                @Override
                protected void onPost(String result) {
                    if (null != showProgressDialog) {
                        showProgressDialog.dismiss();
                    }
                    // The same fallback message is used for a null result, a non-200 status and
                    // malformed JSON. Only a fully parsed 200 response opens a chat.
                    String note = "客服不在线，请拨打" + storeDetailVo.getTelephone() + "咨询";
                    if (result == null) {
                        ToastUtils.showShort(StoreDetailActivity.this, note);
                    } else {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String status = jsonObject.getString("status");
                            // data is read before status is checked, so a response without data
                            // goes to the JSONException branch even when status is 200.
                            String data = jsonObject.getString("data");
                            if ("200".equals(status)) {
                                // getString returns a nested object as its JSON text, so data is
                                // parsed a second time here. For example
                                // {"status":"200","data":{"userId":"u1",...}} yields userId "u1".
                                JSONObject jsonObject2 = new JSONObject(data);
                                String userId = jsonObject2.getString("userId");
                                String name = jsonObject2.getString("name");
                                String photo = jsonObject2.getString("photo");
                                // An empty default is used when no token was saved; ChatInit gets
                                // it either way.
                                String rongToken = sp.getString("rongToken", "");
                                ChatInit.init(getApplicationContext(), rongToken);

                                // Registers the service account's name and photo before the chat
                                // opens, so the conversation can show them.
                                ChatInit.refreshUserInfo(new UserInfo(userId, name, Uri.parse(photo)));
                                RongIM.getInstance().startPrivateChat(StoreDetailActivity.this, userId, name);
                            } else {
                                ToastUtils.showShort(StoreDetailActivity.this, note);
                            }
                        } catch (JSONException e) {
                            ToastUtils.showShort(StoreDetailActivity.this, note);
                            e.printStackTrace();
                        }
                    }
                }

            }.execute(vo);
        } else {
            ToastUtils.showShort(this, R.string.network_not_avilable);
        }

    }

    /**
     * 初始化
     */
    @Override
    protected void initUI() {
        setContentView(com.evnenor.phone.customer.aewafr.R.layout.activity_detail_store);

        // 点击预约提交
        designer_bottom_order_button = findViewById(com.evnenor.phone.customer.aewafr.R.id.designer_bottom_order_button);
        store_header_text = (TextView) findViewById(com.evnenor.phone.customer.aewafr.R.id.store_header_text);
        // INVISIBLE keeps the button's layout space while hiding it until a store has loaded.
        designer_bottom_order_button.setVisibility(View.INVISIBLE);

        // 进度条
        app_progressbar_layout = findViewById(com.evnenor.phone.customer.aewafr.R.id.app_progressbar_layout);
        app_progressbar = findViewById(com.evnenor.phone.customer.aewafr.R.id.app_progressbar);
        app_toast = (TextView) findViewById(com.evnenor.phone.customer.aewafr.R.id.app_toast);
        app_defeat_toast = (TextView) findViewById(com.evnenor.phone.customer.aewafr.R.id.app_defeat_toast);

        // 门店详情及设计师列表
        list_store = (PullToRefreshListView) findViewById(com.evnenor.phone.customer.aewafr.R.id.list_store);
        // Only pull-to-refresh is disabled; the list still shows the header and the designer rows.
        list_store.setMode(PullToRefreshBase.Mode.DISABLED);// 禁用下拉刷新
        designer_back = findViewById(com.evnenor.phone.customer.aewafr.R.id.designer_back);

        // Inflated with a null parent and attachToRoot false, so its children must be found
        // through header_view, not the activity. store_header_text above is the exception, because
        // it lives in the activity layout.
        header_view = LayoutInflater.from(context).inflate(com.evnenor.phone.customer.aewafr.R.layout.view_store_detail, null, false);
        store_gallery = (MyGallery) header_view.findViewById(com.evnenor.phone.customer.aewafr.R.id.store_gallery);
        stroe_detail_name_text = (TextView) header_view.findViewById(com.evnenor.phone.customer.aewafr.R.id.stroe_detail_name_text);
        stroe_detail_sort_image = (ImageView) header_view.findViewById(com.evnenor.phone.customer.aewafr.R.id.stroe_detail_sort_image);
        stroe_detail_ratingBar1 = (RatingBar) header_view.findViewById(com.evnenor.phone.customer.aewafr.R.id.stroe_detail_ratingBar1);
        stroe_detail_env_text = (TextView) header_view.findViewById(com.evnenor.phone.customer.aewafr.R.id.stroe_detail_env_text);
        stroe_detail_service_text = (TextView) header_view.findViewById(com.evnenor.phone.customer.aewafr.R.id.stroe_detail_service_text);
        stroe_detail_phone_text = (TextView) header_view.findViewById(com.evnenor.phone.customer.aewafr.R.id.stroe_detail_phone_text);
        store_detail_consult_text = (TextView) header_view.findViewById(com.evnenor.phone.customer.aewafr.R.id.store_detail_consult_text);
        store_detail_address_text = (TextView) header_view.findViewById(com.evnenor.phone.customer.aewafr.R.id.store_detail_address_text);
        pricelist_rel = header_view.findViewById(com.evnenor.phone.customer.aewafr.R.id.pricelist_rel);
        designerlist_text = (TextView) header_view.findViewById(com.evnenor.phone.customer.aewafr.R.id.designerlist_text);
        designerlist_rel = header_view.findViewById(com.evnenor.phone.customer.aewafr.R.id.designerlist_rel);
        store_header_image = (ImageView) header_view.findViewById(com.evnenor.phone.customer.aewafr.R.id.store_header_image);

    }

    /**
     * 请求门店详情
     */
    private void requestData() {
        RequestVo vo = new RequestVo();
        HashMap<String, String> map = new HashMap<String, String>();
        // groupCode is fixed; only branchId varies per store.
        map.put("branchId", branchId);
        map.put("groupCode", "AEWAFR");
        vo.context = this;
        vo.requestDataMap = map;
        vo.requestUrl = "/PartyBranchInfo/findBranchDetail/";
        vo.jsonParser = new StoreDetailParser(this, handler);
        if (NetUtil.hasNetwork(this)) {
            new NetTask<StoreDetailVo>(true, this) {

                @Override
                protected void onPre() {
                    // requesting receives the progress layout, the spinner and both toasts, which
                    // requestError later reuses for the failure state.
                    requesting(app_progressbar_layout, app_progressbar, app_toast, app_defeat_toast);
                }

                @Override
                protected void onPost(StoreDetailVo result) {
                    // The progress layout is hidden before the result is checked, so both the
                    // success path and requestError start from a hidden layout.
                    app_progressbar_layout.setVisibility(View.INVISIBLE);
                    if (result != null) {
                        storeDetailVo = result;

                        // Must run after storeDetailVo is assigned, because showDetailInterface
                        // reads every field from it.
                        showDetailInterface();
                        pageItems = result.getDesignerList();
                        ArrayList<MUser2> userList = new ArrayList<>();
                        // Designers with a null userId are still listed but not saved locally. An
                        // empty photo is stored as "".
                        for (OrderDesignerVo orderDesignerVo : pageItems) {
                            if (orderDesignerVo.getUserId() != null) {
                                userList.add(new MUser2(orderDesignerVo.getUserId(), orderDesignerVo.getName(), TextUtils.isEmpty(orderDesignerVo.getPhoto()) ? "" : orderDesignerVo.getPhoto()));
                            }
                        }
                        // The insert is skipped when no designer has a userId.
                        if (userList != null && userList.size() > 0) {
                            new FriendsDao(getApplicationContext()).insertListData(userList, 0);
                        }


                        // Adding the header only here keeps every storeDetailVo-dependent control
                        // hidden until the data exists.
                        list_store.getRefreshableView().addHeaderView(header_view);
                        // 设计师列表适配器
                        OrderDesignerAdapter orderDesignerAdapter = new OrderDesignerAdapter(StoreDetailActivity.this, pageItems, "", true);
                        // Wraps the designer adapter with null header and footer lists;
                        // header_view is attached through the ListView itself.
                        HeaderViewListAdapter headerAdapter = new HeaderViewListAdapter(null, null, orderDesignerAdapter);
                        app_progressbar_layout.setVisibility(View.INVISIBLE);
                        list_store.setAdapter(headerAdapter);

                    } else {
                        requestError(app_progressbar_layout, app_progressbar, app_toast, app_defeat_toast);
                    }
                }
            }.execute(vo);
        } else {
            ToastUtils.showShort(this, R.string.network_not_avilable);
        }
    }

    protected void showDetailInterface() {
        // Shown by default; the operation-status check below may hide it again.
        designer_bottom_order_button.setVisibility(View.VISIBLE);

        // 门店图片
        String mainPhoto = storeDetailVo.getMainPhoto();
        String photos = storeDetailVo.getPhotos();
        // photos is a comma-separated list. "a.jpg" gives one entry and shows the single image;
        // "a.jpg,b.jpg" gives two and shows the sliding gallery instead.
        if (!TextUtils.isEmpty(photos)) {
            String[] split = photos.split(",");
            if (split.length == 1) {
                store_header_image.setVisibility(View.VISIBLE);
                store_gallery.setVisibility(View.GONE);
                imageLoader.displayImage(split[0], store_header_image, options);
            } else {
                store_header_image.setVisibility(View.GONE);
                store_gallery.setVisibility(View.VISIBLE);
                StroeGalleryAdapter gAdapter = new StroeGalleryAdapter(this, split);
                store_gallery.setAdapter(gAdapter);
                store_gallery.startAutoSlide();
            }
        } else {
            store_header_image.setVisibility(View.VISIBLE);
            store_gallery.setVisibility(View.GONE);
            // With no photos list the main photo is used. A null or empty mainPhoto falls back to
            // the placeholder through showImageForEmptyUri.
            imageLoader.displayImage(mainPhoto, store_header_image, options);
        }
        // 门店名称
        String name = storeDetailVo.getName();
        if (!TextUtils.isEmpty(name)) {
            stroe_detail_name_text.setText(name);
            // The title bar text is only set for a non-empty name; otherwise it keeps its layout
            // default.
            store_header_text.setText(name);
        } else {
            stroe_detail_name_text.setText("");
        }
        String OperationStatus = storeDetailVo.getOperationStatus();
        // Status "1" shows the order button and lets the designer page show its own actions. Any
        // other non-empty value hides both. An empty status leaves the button visible and isShow
        // unchanged.
        if (!TextUtils.isEmpty(OperationStatus)) {
            if("1".equals(OperationStatus)){
                isShow = true;
                designer_bottom_order_button.setVisibility(View.VISIBLE);
            }else{
                isShow = false;
                designer_bottom_order_button.setVisibility(View.GONE);
            }
        }
        // 门店类型 (1直营, 其他加盟)
        String type = storeDetailVo.getType();
        // An empty type falls back to the same icon as type "1".
        if (!TextUtils.isEmpty(type)) {
            if ("1".equals(type)) {
                stroe_detail_sort_image.setBackgroundResource(com.evnenor.phone.customer.aewafr.R.drawable.icon_zhiying);
            } else {
                stroe_detail_sort_image.setBackgroundResource(com.evnenor.phone.customer.aewafr.R.drawable.icon_jiameng);
            }
        } else {
            stroe_detail_sort_image.setBackgroundResource(com.evnenor.phone.customer.aewafr.R.drawable.icon_zhiying);
        }
        // 星级
        String avgComRemark = storeDetailVo.getAvgComRemark();
        if (!TextUtils.isEmpty(avgComRemark)) {
            // "4.5" sets 4.5 stars. An unparsable value leaves the previous rating, because the
            // exception is ignored.
            try {
                stroe_detail_ratingBar1.setRating(Float.parseFloat(avgComRemark));
            } catch (Exception e) {
            }
        } else {
            stroe_detail_ratingBar1.setRating(0f);
        }
        // 环境
        String avgEnvRemark = storeDetailVo.getAvgEnvRemark();
        if (!TextUtils.isEmpty(avgEnvRemark)) {
            // A missing score is shown as 0, not hidden, so the label always has a value.
            stroe_detail_env_text.setText("环境：" + avgEnvRemark);
        } else {
            stroe_detail_env_text.setText("环境：0");
        }
        // 服务
        String avgSerRemark = storeDetailVo.getAvgSerRemark();
        if (!TextUtils.isEmpty(avgSerRemark)) {
            stroe_detail_service_text.setText("服务：" + avgSerRemark);
        } else {
            stroe_detail_service_text.setText("服务：0");
        }
        // 门店电话
        String telephone = storeDetailVo.getTelephone();
        if (!TextUtils.isEmpty(telephone)) {
            stroe_detail_phone_text.setText(telephone);
        } else {
            stroe_detail_phone_text.setText("");
        }
        // 门店地址
        String address = storeDetailVo.getAddress();
        if (!TextUtils.isEmpty(address)) {
            store_detail_address_text.setText(address);
        } else {
            store_detail_address_text.setText("");
        }
        // 造型师数量
        String designerCount = storeDetailVo.getDesignerCount();
        // For example "3" shows "造型师(共3个)". An empty count hides the whole designer heading row.
        if (!TextUtils.isEmpty(designerCount)) {
            designerlist_text.setText("造型师(共" + designerCount + "个)");
        } else {
            designerlist_rel.setVisibility(View.GONE);
        }

        // Updates the shared static city with this store's city.
        city = storeDetailVo.getCity();

    }

    /**
     * 事件监听
     */
    @Override
    protected void initListeners() {
        designer_back.setOnClickListener(this);
        app_defeat_toast.setOnClickListener(this);
        designer_bottom_order_button.setOnClickListener(this);
        // This and the next four controls live in header_view, so they can only be tapped after a
        // successful load.
        stroe_detail_phone_text.setOnClickListener(this);
        store_detail_consult_text.setOnClickListener(this);
        pricelist_rel.setOnClickListener(this);
        store_detail_address_text.setOnClickListener(this);
        // 设计师列表--Item点击事件
        list_store.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {

                    // The offset of 2 treats the first two list rows as headers, so position 2
                    // maps to index 0. Tapping a header gives a negative index, and the resulting
                    // exception is caught and printed below. A tap before pageItems is set throws
                    // too and is handled the same way.
                    OrderDesignerVo orderDesignerVo = pageItems.get(position - 2);
                    String userId = orderDesignerVo.getUserId();
                    Intent intent = new Intent(getApplicationContext(), DesignerDetailActivity.class);
                    intent.putExtra("designerUserId", userId);
                    // Forwards the store's operation status to the designer page; it is true when
                    // the status was "1" or empty.
                    intent.putExtra("isShow", isShow);

                    startActivity(intent);
                    overridePendingTransition(com.evnenor.phone.customer.aewafr.R.anim.activity_left_in, com.evnenor.phone.customer.aewafr.R.anim.activity_left_out);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }
}

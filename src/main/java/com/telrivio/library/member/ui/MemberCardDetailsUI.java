/*
 * Shows the transaction records of one card, chosen by the cardNumber that MemberCardActivity
 * passes along with userId and groupBCode. onCreate reads the extras and finds the views, then
 * bindEvent shows the spinner and calls getData once. Pull gestures are disabled, so the
 * NetMessageView retry is the only way to reload. Each successful load with records builds a fresh
 * CardDetailsAdapter from the parsed list.
 */
package com.telrivio.library.member.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.customer_jxlibrary.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telrivio.library.activity.BaseActivity;
import com.telrivio.library.member.adapter.CardDetailsAdapter;
import com.telrivio.library.member.bean.CardDealBean;
import com.telrivio.library.utils.FastJsonTools;
import com.telrivio.library.utils.NetUtils;
import com.telrivio.library.view.NetMessageView;

import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MemberCardDetailsUI extends BaseActivity implements View.OnClickListener {
    private ImageButton btn_back;// 返回
    private TextView tv_title;// 标题
    private String userId;
    private String groupBCode;
    /**
     * Selects which card's records the server returns.
     */
    private String cardNumber;

    private PullToRefreshListView ptrg_base;
    // 加载
    private View base_progress;
    private ImageView progress_image;
    // 网络信息
    private NetMessageView view_base_netmessage;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_listview);
        initUI();
        bindEvent();
    }
    @Override
    protected void initUI() {
        userId = getIntent().getStringExtra("userId");
        groupBCode = getIntent().getStringExtra("groupBCode");
        cardNumber = getIntent().getStringExtra("cardNumber");

        // The layout's top bar is made visible so the back button and title can be used.
        View top=findViewById(R.id.base_top);
        top.setVisibility(View.VISIBLE);

        btn_back = (ImageButton) findViewById(R.id.btn_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        btn_back.setVisibility(View.VISIBLE);
        tv_title.setText("操作记录");

        ptrg_base = (PullToRefreshListView) findViewById(R.id.ptrg_base);
        // With pulling disabled there is no refresh header to close, so onFinished only hides the
        // spinner.
        ptrg_base.setMode(PullToRefreshBase.Mode.DISABLED);
        base_progress = findViewById(R.id.base_progress);
        progress_image=(ImageView)findViewById(R.id.progress_image);
        view_base_netmessage = (NetMessageView) findViewById(R.id.view_base_netmessage);
        // Retry shows the spinner and sends the same request again with the same extras.
        view_base_netmessage.setOnRefreshDealListener(new NetMessageView.OnRefreshDealListener() {
            @Override
            public void onRefreshDeal() {
                showLoading(base_progress, progress_image);
                getData();
            }
        });
    }

    @Override
    protected void bindEvent() {
        btn_back.setOnClickListener(this);
        //显示加载
        showLoading(base_progress, progress_image);
        getData();
    }

    /**
     * 获取数据
     */
    private void getData() {
        // 判断有没有网络
        if (NetUtils.hasNetwork(this)) {
            String url = "http://api.service.example/evnenor/"
                    + "/member/getMemberCardTransactionList";
            RequestParams params = new RequestParams(url);
            params.addBodyParameter("userId", userId);
            params.addBodyParameter("groupBCode", groupBCode);
            params.addBodyParameter("cardNumber", cardNumber);
            // Asks for up to 9999 records in one page, which is the only page requested.
            params.addBodyParameter("pageSize", "9999");
            x.http().get(params,new Callback.CommonCallback<JSONObject>() {

                @Override
                public void onCancelled(Callback.CancelledException arg0) {
                }

                @Override
                public void onError(Throwable arg0, boolean arg1) {
                    ptrg_base.setVisibility(View.GONE);
                    view_base_netmessage.setVisibility(View.VISIBLE);
                    view_base_netmessage.showNetError("获取数据失败");
                }

                @Override
                public void onFinished() {
                    // Runs after success, error or cancel, so the spinner is always cleared once a
                    // request ends.
                    hideLoading(base_progress, progress_image);
                }

                @Override
                public void onSuccess(JSONObject obt) {
                    // Only a status of 200 in the JSON body is treated as success.
                    if(obt.optInt("status")==200) {
                        // The records are read as the raw pageItems string under data and parsed
                        // into CardDealBean objects.
                        String pageItems = obt.optJSONObject("data").optString("pageItems");
                        List<CardDealBean> s = FastJsonTools.getBeans(pageItems, CardDealBean.class);
                        if (s != null && s.size() > 0) {
                            ptrg_base.setVisibility(View.VISIBLE);
                            // A new adapter with the application context replaces any previous one
                            // on each successful load.
                            ptrg_base.setAdapter(new CardDetailsAdapter(getApplicationContext(), s));
                        } else {
                            ptrg_base.setVisibility(View.GONE);
                            view_base_netmessage.setVisibility(View.VISIBLE);
                            // Both a null parse result and an empty array lead to the default
                            // empty message.
                            view_base_netmessage.showEmpty();
                        }
                    }else{
                        ptrg_base.setVisibility(View.GONE);
                        view_base_netmessage.setVisibility(View.VISIBLE);
                        view_base_netmessage.showNetError("获取数据失败");
                    }
                }
            });
        }else{
            // No request is sent, so the spinner is hidden here instead of in onFinished.
            hideLoading(base_progress, progress_image);
            ptrg_base.setVisibility(View.GONE);
            view_base_netmessage.setVisibility(View.VISIBLE);
            view_base_netmessage.showNetError();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.btn_back){
            finish();
        }
    }
}

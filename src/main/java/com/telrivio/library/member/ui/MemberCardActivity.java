/*
 * Shows one member's cards in a pull-down-to-refresh list loaded from the server. userId and
 * groupBCode come from the starting intent. initUI wires the views and listeners, and bindEvent
 * creates the shared list and adapter and then starts the first load. getData sends one GET
 * request and merges the balanceList and serviceList arrays into mcList, and nodata then chooses
 * between the list and an empty message. A pull-down and the NetMessageView retry both call
 * getData again, and tapping a row opens MemberCardDetailsUI for that card number.
 */
package com.telrivio.library.member.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.customer_jxlibrary.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telrivio.library.activity.BaseActivity;
import com.telrivio.library.member.adapter.MemberCardAdapter;
import com.telrivio.library.member.bean.ChuZhiBean;
import com.telrivio.library.utils.FastJsonTools;
import com.telrivio.library.utils.NetUtils;
import com.telrivio.library.view.NetMessageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MemberCardActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton btn_back;// 返回
    private TextView tv_title;// 标题
    /**
     * Read from the intent in initUI and null if the extra is absent; sent with each request and
     * forwarded to the details screen.
     */
    private String userId;
    private String groupBCode;

    private MemberCardAdapter cardAdapter;
    /**
     * The one list instance handed to the adapter's constructor and to updateList; it is cleared
     * and refilled on every successful load.
     */
    private List<ChuZhiBean> mcList;
    private PullToRefreshListView ptrg_base;
    // 加载
    private View base_progress;
    private ImageView progress_image;
    // 网络信息
    private NetMessageView view_base_netmessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_membercard);
        initUI();
        bindEvent();
    }

    @Override
    protected void initUI() {
        userId = getIntent().getStringExtra("userId");
        groupBCode = getIntent().getStringExtra("groupBCode");

        btn_back = (ImageButton) findViewById(R.id.btn_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        ptrg_base = (PullToRefreshListView) findViewById(R.id.ptrg_base);
        // Only pull-down refresh is enabled and there is no load-more, since a single request asks
        // for up to 9999 items.
        ptrg_base.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        base_progress = findViewById(R.id.base_progress);
        view_base_netmessage = (NetMessageView) findViewById(R.id.view_base_netmessage);
        progress_image = (ImageView) findViewById(R.id.progress_image);

        btn_back.setVisibility(View.VISIBLE);
        tv_title.setText("会员卡");

        // Each pull reloads the whole list; the header is closed by onRefreshComplete in the
        // request's onFinished.
        ptrg_base.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                getData();
            }
        });

        // Retry hides the message view and shows the spinner before reloading; the list stays
        // hidden until nodata makes it visible again.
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
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Example: tapping the first card gives position 1, which maps to mcList index 0.
                Intent intent = new Intent(MemberCardActivity.this, MemberCardDetailsUI.class);
                intent.putExtra("userId", userId);
                intent.putExtra("groupBCode", groupBCode);
                // the pull-to-refresh header takes list position 0
                intent.putExtra("cardNumber", mcList.get(position - 1).getCardNumber());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void bindEvent() {
        btn_back.setOnClickListener(this);
        // The null checks let a repeated bindEvent call reuse the existing list and adapter
        // instead of replacing them.
        if (mcList == null) {
            mcList = new ArrayList<ChuZhiBean>();
        }
        if (null == cardAdapter) {
            cardAdapter = new MemberCardAdapter(MemberCardActivity.this, mcList);
        }
        // The adapter is attached before the first load, so rows appear as soon as updateList
        // runs.
        ptrg_base.setAdapter(cardAdapter);
        // 显示加载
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
                    + "/member/getMembershipCardList";
            RequestParams params = new RequestParams(url);
            params.addBodyParameter("groupBCode", groupBCode);
            params.addBodyParameter("userId", userId);
            // A page size of 9999 fetches everything in one page.
            params.addBodyParameter("pageSize", "9999");
            x.http().get(params, new Callback.CommonCallback<JSONObject>() {

                @Override
                public void onCancelled(Callback.CancelledException arg0) {
                }

                @Override
                public void onError(Throwable arg0, boolean arg1) {
                    // The list is hidden and an error is shown; onFinished still runs afterwards
                    // to clear the spinner and refresh header.
                    ptrg_base.setVisibility(View.GONE);
                    view_base_netmessage.setVisibility(View.VISIBLE);
                    view_base_netmessage.showNetError("获取数据失败");
                }

                @Override
                public void onFinished() {
                    // Runs after success, error or cancel, so the loading view and pull header are
                    // reset whatever the outcome.
                    hideLoading(base_progress, progress_image);
                    ptrg_base.onRefreshComplete();
                }

                @Override
                public void onSuccess(JSONObject obt) {
                    // Only a status of 200 inside the JSON body counts as success; any other value
                    // takes the error branch below.
                    if (obt.optInt("status") == 200) {
                        JSONObject object=obt.optJSONObject("data");
                        String balanceList=object.optString("balanceList");
                        String serviceList=object.optString("serviceList");
                        // Each array string is turned into ChuZhiBean objects; a null or empty
                        // result for either group is skipped.
                        List<ChuZhiBean> bl=FastJsonTools.getBeans(balanceList, ChuZhiBean.class);
                        List<ChuZhiBean> sl=FastJsonTools.getBeans(serviceList, ChuZhiBean.class);
                        // Clearing first makes a refresh replace the old cards rather than append
                        // to them.
                        mcList.clear();
                        // In each group only the first card gets setSwitchtogen(true), and every
                        // card gets setNum with its own group's size. Example: 2 balance and 3
                        // service cards give [b0 true/2, b1 false/2, s0 true/3, s1 false/3, s2
                        // false/3].
                        if(bl!=null&&bl.size()>0){
                            for (int i=0;i<bl.size();i++){
                                if (i==0){
                                    bl.get(i).setSwitchtogen(true);
                                }else{
                                    bl.get(i).setSwitchtogen(false);
                                }
                                bl.get(i).setNum(bl.size());
                            }
                            mcList.addAll(bl);
                        }
                        if(sl!=null&&sl.size()>0){
                            for (int i=0;i<sl.size();i++){
                                if (i==0){
                                    sl.get(i).setSwitchtogen(true);
                                }else{
                                    sl.get(i).setSwitchtogen(false);
                                }
                                sl.get(i).setNum(sl.size());
                            }
                            // Service cards always follow the balance cards in mcList.
                            mcList.addAll(sl);
                        }
                        cardAdapter.updateList(mcList);
                        nodata();
                    } else {
                        ptrg_base.setVisibility(View.GONE);
                        view_base_netmessage.setVisibility(View.VISIBLE);
                        view_base_netmessage.showNetError("获取数据失败");
                    }
                }
            });
        } else {
            // No request is sent here, so onFinished never runs and the spinner must be hidden
            // directly.
            hideLoading(base_progress, progress_image);
            ptrg_base.setVisibility(View.GONE);
            view_base_netmessage.setVisibility(View.VISIBLE);
            view_base_netmessage.showNetError();
        }
    }

    /**
     * 无数据
     */
    protected void nodata() {
        // True when both groups came back empty or missing.
        if (mcList.size() < 1) {
            ptrg_base.setVisibility(View.GONE);
            view_base_netmessage.setVisibility(View.VISIBLE);
            view_base_netmessage.showEmpty("该会员还没有办理会员卡");
        } else {
            // Shows the list again, because an earlier error or empty result may have hidden it.
            ptrg_base.setVisibility(View.VISIBLE);
            view_base_netmessage.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            finish();
        }

    }
}

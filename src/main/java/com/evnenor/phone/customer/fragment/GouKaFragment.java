/*
 * Shows a pull-to-refresh list of card purchase records for the stored user, fetched over HTTP
 * with xUtils. onCreateView inflates the layout, initUI finds the views and wires the listeners,
 * and bindEvent attaches an adapter backed by gkList and starts the first load. getData refills
 * gkList in place, so the adapter and the item click handler keep reading the same list, and
 * nodata then chooses between the list and the message view. Errors, a non-200 status and having
 * no network hide the list and show the message view, whose retry action reloads.
 */
package com.evnenor.phone.customer.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telrivio.library.mclass.bean.MingXiBean;
import com.telrivio.library.member.ui.GouKaDetailsActivity;
import com.telrivio.library.utils.FastJsonTools;
import com.telrivio.library.utils.NetUtils;
import com.telrivio.library.view.NetMessageView;
import com.evnenor.phone.customer.activity.NewBillActivity;
import com.evnenor.phone.customer.adapter.GoKaAdapter;
import com.evnenor.phone.customer.aewafr.R;
import com.evnenor.phone.customer.application.MyApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class GouKaFragment extends com.telrivio.library.fragment.BaseFragment {

    private View bill_progress;
    private ImageView progress_image;
    /**
     * Set in onAttach by a cast, so hosting this fragment in any activity other than
     * NewBillActivity throws ClassCastException.
     */
    private NewBillActivity activity;
    private PullToRefreshListView ptrg_bill;
    private GoKaAdapter goKaAdapter;
    private NetMessageView view_bill_netmessage;
    private View mView;
    /**
     * Created once in bindEvent and never reassigned; getData only clears and refills it, so the
     * adapter and the click handler share this one instance.
     */
    private List<MingXiBean> gkList;

    /**
     * 功能描述：与宿主Activity链接 <br>
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast ties this fragment to NewBillActivity; the adapter, the detail intent and the
        // network check all use it as their context.
        this.activity = (NewBillActivity) activity;


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // With a null root, the root element's layout_* attributes are not resolved against the
        // container.
        mView = inflater.inflate(R.layout.base_listview_other,
                null);

        // initUI must run before bindEvent, because bindEvent sets the adapter on the list view
        // that initUI looks up.
        initUI();
        bindEvent();
        return mView;

    }


    @Override
    protected void initUI() {

        ptrg_bill = (PullToRefreshListView) mView.findViewById(R.id.ptrg_base);
        // Only pulling down from the top triggers a refresh; there is no load-more at the bottom,
        // which fits the single large page getData requests.
        ptrg_bill.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        bill_progress = mView.findViewById(R.id.base_progress);

        progress_image = (ImageView) mView.findViewById(R.id.progress_image);

        view_bill_netmessage = (NetMessageView) mView.findViewById(R.id.view_base_netmessage);

        ptrg_bill.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {

                // A pull reloads the whole list; the pull spinner is stopped by onRefreshComplete
                // in the request's onFinished.
                getData();

            }
        });

        view_bill_netmessage.setOnRefreshDealListener(new NetMessageView.OnRefreshDealListener() {

            @Override
            public void onRefreshDeal() {
                // The retry hides the message and shows the progress view first; nodata or an
                // error path decides what becomes visible afterwards.
                view_bill_netmessage.setVisibility(View.GONE);

                showLoading(bill_progress, progress_image);
                getData();
            }
        });

        ptrg_bill.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent,
                                    View view, int position, long id) {

                // 列表带有下拉刷新头部，位置需减一
                MingXiBean bean = gkList.get(position-1);
                Intent intent = new Intent(activity, GouKaDetailsActivity.class);
                // This putExtra overload needs MingXiBean to be Serializable or Parcelable.
                intent.putExtra("bean", bean);
                startActivity(intent);

            }
        });
    }

    @Override
    protected void bindEvent() {


        // The null checks let bindEvent run again after the view is recreated, keeping the
        // existing list and adapter instead of building new ones.
        if (gkList == null) {
            gkList = new ArrayList<>();
        }

        if (goKaAdapter == null) {
            goKaAdapter = new GoKaAdapter(activity, gkList);
        }

        ptrg_bill.setAdapter(goKaAdapter);

        // The progress view is hidden again in onFinished, or directly in getData's offline
        // branch.
        showLoading(bill_progress, progress_image);

        getData();

    }

    private void getData() {

        // With no network, no request is sent and no callback runs, so this branch has to hide the
        // progress view itself.
        if (NetUtils.hasNetwork(activity)) {
            String url = "http://api.host.example/evnenor//member/getUserRefillInfoList";

            RequestParams params = new RequestParams(url);
            params.addBodyParameter("userId", MyApplication.getInstance_2().getSp().getString("userId", ""));

            params.addBodyParameter("groupBCode", "AEWAFR");
            params.addBodyParameter("type", "2");
            // A page size of 9999 fetches up to 9999 records in one page; this screen does no
            // paging.
            params.addBodyParameter("pageSize", String.valueOf(9999));

            x.http().get(params, new Callback.CommonCallback<JSONObject>() {

                @Override
                public void onCancelled(CancelledException arg0) {

                }

                @Override
                public void onError(Throwable arg0, boolean arg1) {
                    ptrg_bill.setVisibility(View.GONE);
                    view_bill_netmessage.setVisibility(View.VISIBLE);
                    view_bill_netmessage.showNetError("获取数据失败");
                }

                @Override
                public void onFinished() {
                    // xUtils calls onFinished after success or error, so both the progress view
                    // and the pull spinner are reset on either outcome.
                    hideLoading(bill_progress, progress_image);

                    ptrg_bill.onRefreshComplete();
                }

                @Override
                public void onSuccess(JSONObject result) {
                    // This checks the status field in the JSON body, not the HTTP status code.
                    if (result.optInt("status") == 200) {

                        String data = result.optJSONObject("data")
                                .optString("pageItems");
                        List<MingXiBean> mlist = FastJsonTools
                                .getBeans(data, MingXiBean.class);

                        // Clearing and refilling, rather than assigning a new list, keeps the
                        // instance the adapter and click handler hold.
                        gkList.clear();
                        gkList.addAll(mlist);

                        goKaAdapter.updateList(gkList);
                        nodata();
                    } else {
                        ptrg_bill.setVisibility(View.GONE);
                        view_bill_netmessage.setVisibility(View.VISIBLE);
                        view_bill_netmessage.showNetError("获取数据失败");
                    }
                }
            });
        } else {
            ptrg_bill.setVisibility(View.GONE);
            hideLoading(bill_progress, progress_image);

            view_bill_netmessage.setVisibility(View.VISIBLE);
            view_bill_netmessage.showNetError();

        }


    }

    protected void nodata() {
        // For example, zero records hide the list and show the empty message, while three records
        // show the list and hide the message, which also undoes an earlier error screen.
        if (gkList.size() < 1) {
            ptrg_bill.setVisibility(View.GONE);
            view_bill_netmessage.setVisibility(View.VISIBLE);
            view_bill_netmessage.showEmpty("暂无购卡记录");
        } else {
            ptrg_bill.setVisibility(View.VISIBLE);
            view_bill_netmessage.setVisibility(View.GONE);
        }

    }
}

/*
 * Shows a paged, pull-to-refresh member list filtered by the sortId argument, opens a member's
 * details on tap and starts a private chat from the adapter callback. After onCreateView runs
 * initUI and then bindEvent, every load goes through getData: the first load, pull-down, pull-up,
 * the retry view and the refresh broadcast. These paths share pageNo, totalPage and mList: a reset
 * to page 0 makes the next reply replace the list, while pull-up derives the next page from the
 * list size and appends. A receiver registered once in onResume and removed in onDestroy lets
 * other code trigger a reload.
 */
package com.telrivio.library.member.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.example.customer_jxlibrary.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telrivio.library.db.FriendsDao;
import com.telrivio.library.fragment.BaseFragment;
import com.telrivio.library.member.adapter.MemberAdapter;
import com.telrivio.library.member.bean.MemberBean;
import com.telrivio.library.member.ui.MemberDetailsActivity;
import com.telrivio.library.utils.FastJsonTools;
import com.telrivio.library.utils.NetUtils;
import com.telrivio.library.utils.PageUtil;
import com.telrivio.library.utils.SPUtils;
import com.telrivio.library.utils.ToastUtils;
import com.telrivio.library.view.NetMessageView;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 排序的会员
 * 端口：/member/getMemberList
 */
public class MembertFragment extends BaseFragment {
    private Activity mActivity;
    private PullToRefreshListView ptrg_member;
    private NetMessageView view_member_netmessage;
    /**
     * Selects the server-side filter in getData: "1" and "2" add day windows, "3" and "4" send
     * type 0 or 1, and any other value, including "", sends no filter.
     */
    private String sortId;
    private MemberAdapter memberAdapter;
    private List<MemberBean> mList;
    /**
     * Zero-based page for the next request; 0 also tells onSuccess to replace mList instead of
     * appending.
     */
    private int pageNo = 0;
    private int pageSize = 12;
    /**
     * Starts at 1, then each successful response overwrites it; pull-up stops once the next page
     * exceeds totalPage - 1.
     */
    private int totalPage = 1;
    private MemberRefreshReceive updateReceive;
    public   class MemberRefreshReceive extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // These views are assigned in initUI, so a broadcast arriving before onCreateView is
            // ignored instead of touching null views.
            if (progress_image == null || member_progress == null) {
                return;
            } else {
                pageNo = 0;
                showLoading(member_progress, progress_image);
                getData();
            }
        }

    }

    private ImageView progress_image;
    private View member_progress, mView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.member_fragment_showui, container, false);
        initUI();
        bindEvent();
        return mView;
    }

    @Override
    public void onResume() {
        // 接受广播，只注册一次
        if (updateReceive == null) {
            // The action is the class name plus ".refresh", so senders must use
            // MembertFragment.class.getName() + ".refresh" exactly.
            IntentFilter intentFilter = new IntentFilter(MembertFragment.class.getName() + ".refresh");
            updateReceive = new MemberRefreshReceive();
            mActivity.registerReceiver(updateReceive, intentFilter);
        }
        super.onResume();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (updateReceive != null) {
            mActivity.unregisterReceiver(updateReceive);
        }
    }


    @Override
    protected void initUI() {
        // newInstance stores this under "sortId"; with no arguments the fragment loads unfiltered.
        sortId = getArguments() != null ? getArguments().getString("sortId") : "";
        ptrg_member = (PullToRefreshListView) mView.findViewById(R.id.ptrg_member);
        ptrg_member.setMode(PullToRefreshBase.Mode.BOTH);
        member_progress = mView.findViewById(R.id.member_progress);
        view_member_netmessage = (NetMessageView) mView.findViewById(R.id.view_member_netmessage);
        progress_image = (ImageView) mView.findViewById(R.id.progress_image);


        ptrg_member.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageNo = 0;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The next page comes from the loaded row count and pageSize; if it passes the
                // last index totalPage - 1, no request is made. For example, totalPage 3 gives
                // last index 2, so a computed page of 3 only shows the no-more toast.
                pageNo = PageUtil.getPage(mList.size(), pageSize);
                if (pageNo > totalPage - 1) {
                    // Message 0 is the only one mHandler acts on: it shows the toast and ends the
                    // pull animation.
                    mHandler.sendEmptyMessage(0);
                } else {
                    getData();
                }
            }
        });

        view_member_netmessage.setOnRefreshDealListener(new NetMessageView.OnRefreshDealListener() {

            @Override
            public void onRefreshDeal() {
                pageNo = 0;
                view_member_netmessage.setVisibility(View.GONE);
                showLoading(member_progress, progress_image);
                getData();
            }
        });
        ptrg_member.setOnItemClickListener(new AdapterView.OnItemClickListener() {//跳转到会员的详情


			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Click positions run one ahead of mList, so position 1 maps to index 0.
				MemberBean bean=mList.get(position-1);
				Intent intent=new Intent(mActivity,MemberDetailsActivity.class);
				intent.putExtra("bean", bean);
				startActivity(intent);
			}
        	
		});

    }

    @Override
    protected void bindEvent() {
        pageNo = 0;
        if (mList == null) {
            mList = new ArrayList<>();
        }
        memberAdapter = new MemberAdapter(mActivity, mList, new MemberAdapter.MemberCallBack() {

            @Override
            public void ChatCalllBack(int position) {//点击聊天
                // Chat needs a RongIM instance and a non-empty userId; otherwise a toast is shown
                // and nothing starts.
                if (RongIM.getInstance() == null || TextUtils.isEmpty(mList.get(position).getUserId())) {
                    ToastUtils.showShort(mActivity, "暂时无法聊天");
                    return;
                } else {
                    // Before opening the chat, the member's userId, nickName and photo are passed
                    // with the stored userRole to FriendsDao.insertData.
                    FriendsDao dao = new FriendsDao(mActivity);
                    //插入数据
                    dao.insertData(mList.get(position).getUserId(), mList.get(position).getNickName(), "", mList.get(position).getPhoto(), "", SPUtils.getSharePreStr(mActivity, "userRole"), 0);
                    RongIM.getInstance().startPrivateChat(mActivity, mList.get(position).getUserId(), mList.get(position).getNickName());
                }
            }
        }, 0);
        ptrg_member.setAdapter(memberAdapter);
        showLoading(member_progress, progress_image);
        getData();
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                ToastUtils.showShort(mActivity, "暂无更多数据");
                ptrg_member.onRefreshComplete();
                return;
            }

        }
    };

    public static MembertFragment newInstance(String shortId) {
        MembertFragment f = new MembertFragment();
        Bundle bundle = new Bundle();
        bundle.putString("sortId", shortId);
        f.setArguments(bundle);
        return f;
    }


    private void getData() {
        if (NetUtils.hasNetwork(mActivity)) {
        	//	端口：/member/getMemberList
            String url = "https://api.salon.example/app//member/getMemberList";
            RequestParams params = new RequestParams(url);
            params.addBodyParameter("managerUserId", SPUtils.getSharePreStr(mActivity, "userUsreid"));
            params.addBodyParameter("pageNo", String.valueOf(pageNo));
            params.addBodyParameter("pageSize", String.valueOf(pageSize));
            if ("1".equals(sortId)) {
                params.addBodyParameter("birthDays", "7");//生日为近7天
            } else if ("2".equals(sortId)) {
                params.addBodyParameter("serviceDays", "90");//服务提醒近90天
            } else if ("3".equals(sortId)) {
                params.addBodyParameter("type", "0");
            } else if ("4".equals(sortId)) {
                params.addBodyParameter("type", "1");
            }
            // Captures the page this request is for. Example: pull-up sends page 2, then a
            // pull-down sets pageNo to 0 before the reply arrives; the page 2 reply sees 2 != 0
            // and is dropped, so it cannot append to the refreshed list.
            final int requestPage = pageNo;
            x.http().get(params, new Callback.CommonCallback<JSONObject>() {

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onError(Throwable throwable, boolean arg1) {
                    ptrg_member.setVisibility(View.GONE);
                    view_member_netmessage.setVisibility(View.VISIBLE);
                    view_member_netmessage
                            .showNetError("获取数据失败");
                }

                @Override
                public void onFinished() {
                    // Runs after the request ends, whether onSuccess or onError ran, so the
                    // indicator and pull animation are cleared in both cases.
                    hideLoading(member_progress, progress_image);
                    ptrg_member.onRefreshComplete();
                }

                @Override
                public void onSuccess(JSONObject obt) {
                    // A reply for a page that is no longer the current one is ignored.
                    if (requestPage != pageNo) {
                        return;
                    }
                    // The body's status field decides success; any value other than 200 shows the
                    // error view.
                    if (obt.optInt("status") == 200) {
                        ptrg_member.setVisibility(View.VISIBLE);
                        JSONObject object = obt.optJSONObject("data");
                        totalPage = object.optInt("totalPage");
                        String pageItems = object.optString("pageItems");
                        List<MemberBean> ml = FastJsonTools.getBeans(pageItems, MemberBean.class);
                        // Page 0 clears mList first so a reload replaces the rows; a later page
                        // with no rows shows the no-more toast and appends nothing.
                        if (pageNo == 0) {
                            mList.clear();
                        } else {
                            if (ml.size() == 0) {
                                ToastUtils.showShort(mActivity, "暂无更多数据");
                            }
                        }

                        mList.addAll(ml);
                        memberAdapter.updateList(mList);
                        nodata();
                    } else {
                        ptrg_member.setVisibility(View.GONE);
                        view_member_netmessage.setVisibility(View.VISIBLE);
                        view_member_netmessage.showNetError();
                    }
                }
            });
        } else {
            // Offline, no request is made and onFinished never runs, so this branch must hide the
            // loading indicator itself.
            hideLoading(member_progress, progress_image);
            ptrg_member.setVisibility(View.GONE);
            view_member_netmessage.setVisibility(View.VISIBLE);
            view_member_netmessage.showNetError();
        }
    }


    /**
     * 判断是否有数据
     */
    protected void nodata() {
        // An empty list shows the empty state in the message view; otherwise the list is shown and
        // the message view hidden.
        if (mList.size() < 1) {
            ptrg_member.setVisibility(View.GONE);
            view_member_netmessage.setVisibility(View.VISIBLE);
            view_member_netmessage.showEmpty();
        } else {
            ptrg_member.setVisibility(View.VISIBLE);
            view_member_netmessage.setVisibility(View.GONE);
        }
    }

}

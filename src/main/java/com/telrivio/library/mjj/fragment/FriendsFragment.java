/*
 * Pages through recommended photo entries from a remote endpoint and shows them in a
 * pull-to-refresh grid. From the grid the user can like an entry or open its detail screen, whose
 * result patches or reloads the list. The lifecycle runs in order: onAttach stores the activity,
 * then onCreateView runs initUI to find views and wire listeners, then bindEvent to create the
 * list and adapter and start the first load. The request and response handlers share photosTags
 * with PageNo, pageSize and totalPage. These fields decide whether a response replaces the list or
 * is appended, and whether a pull-up sends another request at all.
 */
package com.telrivio.library.mjj.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.example.customer_jxlibrary.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.telrivio.library.fragment.BaseFragment;
import com.telrivio.library.mjj.adapter.MJJPhotosAdapter;
import com.telrivio.library.mjj.bean.MJJPhotosTag;
import com.telrivio.library.mjj.ui.MJJPhotosDetail;
import com.telrivio.library.utils.FastJsonTools;
import com.telrivio.library.utils.NetUtils;
import com.telrivio.library.utils.PageUtil;
import com.telrivio.library.utils.SPUtils;
import com.telrivio.library.utils.ToastUtils;
import com.telrivio.library.view.NetMessageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class FriendsFragment extends BaseFragment {
    public static boolean isUpdate;
    private Activity activity;
    /**
     * Request codes that onActivityResult tells apart; UPDATE is the code used when an item's
     * detail screen is opened.
     */
    private final int UPLOADING = 1001;
    private final int UPDATE = 1002;
    private View view;
    private List<MJJPhotosTag> photosTags;
    private PullToRefreshGridView gv_store;
    private MJJPhotosAdapter mAdapter;
    private View store_progress;
    private ImageView progress_image;

    /**
     * Grid position of the last tapped item, or -1 before any tap; onActivityResult writes the
     * detail screen's like data back into this entry.
     */
    private int clickIndex = -1;

    /**
     * 当前页
     */
    private int PageNo = 0;
    /**
     * totalPage and pageSize are overwritten by every successful response and decide in
     * onPullUpToRefresh whether another page exists.
     */
    private int totalPage = 1;
    private int pageSize = 0;
    /**
     * Recommendation category, 1 to 4, chosen anew by each getData call.
     */
    private int type = 0;

    /**
     * 数据失败重刷
     */
    private NetMessageView view_store_netmessage;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.newfragment_store, container, false);
        initUI();
        bindEvent();
        return view;
    }

    /**
     * 获取数据
     */
    private void getData() {
        // With no network nothing is requested: the grid is hidden and the error view is shown,
        // whose retry calls getData again.
        if (NetUtils.hasNetwork(activity)) {
            String url = "http://api.service.example/evnenor//PhotoInfo/recommendUserFromSystem";
            RequestParams params = new RequestParams(url);
            params.addBodyParameter("userId", SPUtils.getSharePreStr(activity, "userUsreid"));
            Random rd = new Random();
            // nextInt(4) yields 0..3, so type is 1..4; for example 1 gives type 2, which also
            // sends coordinates. Each page request draws its own type.
            int i = rd.nextInt(4);
            type = i + 1;
            params.addBodyParameter("type", String.valueOf(i + 1));

            // Only types 1 and 2 send the stored longitude and latitude.
            if (type == 1 || type == 2) {
                params.addBodyParameter("longitude", String.valueOf(SPUtils.getSharePreStr(activity, "userLongitude")));
                params.addBodyParameter("latitude", String.valueOf(SPUtils.getSharePreStr(activity, "userLatitude")));
            }
            // PageNo is zero-based, and the request always asks for 20 items whatever pageSize the
            // server last returned.
            params.addBodyParameter("pageNo", String.valueOf(PageNo));
            params.addBodyParameter("pageSize", "20");
            x.http().get(params, new Callback.CommonCallback<String>() {
                @Override
                public void onCancelled(Callback.CancelledException cex) {
                    if (activity != null) {

                    }
                }

                @Override
                public void onError(Throwable throwable, boolean isOnCallback) {
                    if (activity != null) {
                        // Ends the pull animation, then shows the error view; its retry repeats
                        // the request with the current PageNo.
                        gv_store.onRefreshComplete();
                        view_store_netmessage.setVisibility(View.VISIBLE);
                        view_store_netmessage.showNetError("获取数据失败");
                    }
                }

                @Override
                public void onFinished() {
                    // onFinished follows both success and error, so the loading spinner is hidden
                    // on either path.
                    if (activity != null) {
                        hideLoading(store_progress, progress_image);
                    }
                }

                @Override
                public void onSuccess(String result) {
                    if (activity != null) {
                        gv_store.onRefreshComplete();
                        try {
                            JSONObject object = new JSONObject(result);
                            if (object.optInt("status") == 200) {
                                JSONObject data = object.optJSONObject("data");
                                // The response's paging values replace the local ones before the
                                // items are merged.
                                pageSize = data.optInt("pageSize");
                                totalPage = data.optInt("totalPage");
                                String pageItems = data.optString("pageItems");
                                List<MJJPhotosTag> pts = FastJsonTools.getBeans(pageItems, MJJPhotosTag.class);
                                // Page 0 (a first load or a pull-down) replaces the list; later
                                // pages are appended, and an empty later page only triggers the
                                // no-more-data toast.
                                if (PageNo == 0) {
                                    photosTags.clear();
                                } else {
                                    if (pts.size() == 0) {
                                        ToastUtils.showShort(activity, "暂无更多数据");
                                    }
                                }
                                photosTags.addAll(pts);
                                // The adapter always receives the whole accumulated list, not just
                                // the new page.
                                mAdapter.updateToList(photosTags);
                                noData();
                            } else {
                                view_store_netmessage.setVisibility(View.VISIBLE);
                                view_store_netmessage.showNetError("获取数据失败");
                                gv_store.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            view_store_netmessage.setVisibility(View.VISIBLE);
                            view_store_netmessage.showNetError("获取数据失败");
                            gv_store.setVisibility(View.GONE);
                        }
                    }
                }
            });
        } else {
            gv_store.setVisibility(View.GONE);
            hideLoading(store_progress, progress_image);
            view_store_netmessage.setVisibility(View.VISIBLE);
            view_store_netmessage.showNetError();
        }
    }


    /**
     * 展示空图片
     */
    protected void noData() {
        // The grid stays visible in both branches; an empty list adds the empty message from the
        // message view.
        if (photosTags.size() < 1) {
            gv_store.setVisibility(View.VISIBLE);
            view_store_netmessage.setVisibility(View.VISIBLE);
            view_store_netmessage.showEmpty("暂无推荐朋友");
        } else {
            gv_store.setVisibility(View.VISIBLE);
            view_store_netmessage.setVisibility(View.GONE);
        }
    }

    /**
     * 获得主Fragment
     */
    private Fragment getRootFragment() {
        // Walks up getParentFragment until the topmost ancestor. A parent fragment is required:
        // with none, fragment is null and the loop condition throws.
        Fragment fragment = this.getParentFragment();
        while (fragment.getParentFragment() != null) {
            fragment = fragment.getParentFragment();
        }
        return fragment;
    }

    /**
     * 添加收藏设计点赞（支持）
     */
    MJJPhotosAdapter.MJJWorksAdapterCallBack adapterCallBack = new MJJPhotosAdapter.MJJWorksAdapterCallBack() {
        @Override
        public void clickDz(int position, ImageView v) {
            if (!"1".equals(photosTags.get(position).getSupportStatus())) {
                //弹出progress框
                showLoading(store_progress, progress_image);

                addRemark(position);
            }
        }

        @Override
        public void clickFocus(MJJPhotosTag position, ImageView v) {

        }
    };

    /**
     * 添加收藏时的备注
     *
     * @param position 位置
     */
    protected void addRemark(final int position) {
        // Posts a multipart like request with type "1" for the entry at position. On status 200 it
        // marks the entry liked and adds one to its count, for example "41" becomes "42". A count
        // that does not parse as a long is left unchanged. position is an index into photosTags as
        // it is when the response arrives.
        String url = "http://api.service.example/evnenor//PhotoInfo/savePhotoRemark";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("userId", SPUtils.getSharePreStr(activity, "userUsreid"));
        params.addBodyParameter("infoId", photosTags.get(position).getInfoId());
        params.addBodyParameter("type", "1");
        params.setMultipart(true);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(Callback.CancelledException cex) {
                if (activity != null) {

                }
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                if (activity != null) {
                    ToastUtils.showShort(activity, "点赞失败");
                }
            }

            @Override
            public void onFinished() {
                if (activity != null) {
                    hideLoading(store_progress, progress_image);
                }
            }

            @Override
            public void onSuccess(String result) {
                if (activity != null) {
                    //取消progress
                    hideLoading(store_progress, progress_image);
                    try {
                        JSONObject object = new JSONObject(result);
                        if (object.optInt("status") == 200) {
                            ToastUtils.showShort(activity, "点赞成功");
                            photosTags.get(position).setSupportStatus("1");
                            String totalLike = photosTags.get(position).getTotalLike();
                            try {
                                long like = Long.parseLong(totalLike);
                                like++;
                                photosTags.get(position).setTotalLike(String.valueOf(like));
                            } catch (Exception ep) {

                            }
                            mAdapter.updateToList(photosTags);
                        } else {
                            ToastUtils.showShort(activity, "点赞失败");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == UPLOADING) {
                gv_store.setRefreshing();
            } else if (requestCode == UPDATE) {
                // When the detail screen reports a deletion, the whole list is refreshed.
                // Otherwise the like count is copied into the tapped entry, but only when the
                // returned supportStatus is "1".
                boolean isDel = data.getBooleanExtra("isDel", false);
                if (!isDel) {
                    if (clickIndex != -1) {
                        String supportNum = data.getStringExtra("supportNum");
                        String supportStatus = data.getStringExtra("supportStatus");
                        if ("1".equals(supportStatus)) {
                            photosTags.get(clickIndex).setSupportStatus("1");
                            photosTags.get(clickIndex).setTotalLike(supportNum);
                        }
                        mAdapter.updateToList(photosTags);
                    }
                } else {
                    gv_store.setRefreshing();
                }
            }
        }
    }

    @Override
    protected void initUI() {
        gv_store = (PullToRefreshGridView) view.findViewById(R.id.gv_store);
        // BOTH enables pull-down, which restarts at page 0, and pull-up, which loads the next
        // page.
        gv_store.setMode(PullToRefreshBase.Mode.BOTH);
        view_store_netmessage = (NetMessageView) view.findViewById(R.id.view_store_netmessage);
        store_progress = view.findViewById(R.id.store_progress);
        progress_image = (ImageView) view.findViewById(R.id.progress_image);

        gv_store.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                PageNo = 0;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                // The next page number is derived from how many items are held and the server's
                // pageSize. Pages run from 0 to totalPage - 1, so with totalPage 3 a computed
                // PageNo of 3 sends no request.
                PageNo = PageUtil.getPage(photosTags.size(), pageSize);
                if (PageNo > totalPage - 1) {
                    // Message 0 makes mHandler show the no-more-data toast and end the pull
                    // animation.
                    mHandler.sendEmptyMessage(0);
                } else {
                    getData();
                }
            }
        });

        gv_store.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                clickIndex = position;
                Intent mIntent = new Intent(activity, MJJPhotosDetail.class);
                mIntent.putExtra("photoId", photosTags.get(position).getInfoId());
                // Started from the root fragment with request code UPDATE, which is the code
                // onActivityResult here checks.
                getRootFragment().startActivityForResult(mIntent, UPDATE);
            }
        });

        view_store_netmessage.setOnRefreshDealListener(new NetMessageView.OnRefreshDealListener() {
            @Override
            public void onRefreshDeal() {
                // Retry hides the error view and shows the spinner before reloading the current
                // page.
                view_store_netmessage.setVisibility(View.GONE);
                showLoading(store_progress, progress_image);
                getData();
            }
        });
    }

    @Override
    protected void bindEvent() {
        // The list is created only once, so it outlives view recreation. The adapter is rebuilt
        // and page 0 reloaded on every onCreateView.
        if (photosTags == null) {
            photosTags = new ArrayList<MJJPhotosTag>();
        }

        mAdapter = new MJJPhotosAdapter(activity, adapterCallBack, false);
        gv_store.setAdapter(mAdapter);

        PageNo = 0;
        showLoading(store_progress, progress_image);
        getData();
    }

    /**
     * Ends a pull-up that found no further page; only what 0 is handled.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                ToastUtils.showShort(activity, "暂无更多数据");
                gv_store.onRefreshComplete();
            }
        }
    };
}

/*
 * Shows a paged set of photo entries from a remote service, either in a pull-to-refresh grid or in
 * a pull-to-refresh full-page pager, with both views backed by the single photosTags list.
 * bindEvent creates that list and both adapters, then starts the first getData. Refresh gestures
 * reset or advance page and call getData again, and procressData parses each response into
 * photosTags and pushes it to both adapters. currentPosition is shared by grid scrolling, pager
 * selection, item clicks and onActivityResult, so changeStyle can keep the same entry in view when
 * the layout switches. Like and follow taps from the grid adapter post requests and update the
 * tapped entry and its icon when the server answers 200.
 */
package com.telrivio.library.mjj.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.example.customer_jxlibrary.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.telrivio.library.fragment.BaseFragment;
import com.telrivio.library.mjj.adapter.MJJPhotosAdapter;
import com.telrivio.library.mjj.bean.MJJPhotosTag;
import com.telrivio.library.mjj.ui.MJJHomeActivity2;
import com.telrivio.library.mjj.ui.MJJPhotosDetail;
import com.telrivio.library.mjj.utils.JumpUtils;
import com.telrivio.library.mjj.view.DepthPageTransformer;
import com.telrivio.library.mjj.view.PullToRefreshViewPager;
import com.telrivio.library.utils.FastJsonTools;
import com.telrivio.library.utils.NetUtils;
import com.telrivio.library.utils.PageUtil;
import com.telrivio.library.utils.SPUtils;
import com.telrivio.library.utils.ToastUtils;
import com.telrivio.library.view.NetMessageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 好友
 *
 */
public class FriendPhotoFragment extends BaseFragment {

    /**
     * Set in onAttach and used as the adapter context in bindEvent, so onAttach must run before
     * onCreateView.
     */
    private Activity mActivity;
    private View mView;

    /**
     * Full-page pager view, hidden at start and shown instead of the grid only when the home
     * activity's IsBigPhoto flag is set after a load, or through changeStyle.
     */
    private PullToRefreshViewPager lv_viewpager;
    private PullToRefreshGridView gv_photos;

    private View photos_progress;

    private ImageView progress_image;

    private MJJPhotosAdapter mjjPhotosAdapter;

    /**
     * One list shared by the grid adapter and the pager adapter. It is created in bindEvent, so no
     * refresh, click or network callback may touch it before bindEvent has run.
     */
    private List<MJJPhotosTag> photosTags;

    private ImagePagerAdapter imagePagerAdapter;
    private ViewPager viewPager;

    /**
     * Zero-based page index sent as pageNo. A value of 0 makes procressData replace the list
     * instead of appending to it.
     */
    private int page = 0;

    /**
     * Starts at 1 so that page 0 passes the pull-up check before any response arrives; each
     * successful response overwrites it.
     */
    private int totalPage = 1;
    /**
     * Initial request size, replaced by the server's pageSize in procressData and also used with
     * the loaded count to work out the next page.
     */
    private int pageSize = 16;

    private NetMessageView view_photos_message;

    /**
     * Index of the entry the user is on. It is written by grid scrolling, pager selection and item
     * clicks, and read by changeStyle and onActivityResult.
     */
    private int currentPosition = 0;

    // 广播动作
    public static final String RECEIVE_ACTION = "com.evnenor.phone.customer.friend.fragment.updatehome.action";
    // 广播传值标签
    public static final String RECEIVE_STATE = "update_state";

    //用于网络请求超过最大页数 收不到数据的情况 使用这个handler 提示用户 在handler里面显示toast
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg)
        {
            // Message 0 is sent by the pull-up handlers when every page is already loaded. No
            // request is made in that case, so onFinished never runs, and the refresh indicators
            // must be stopped here or they keep spinning.
            if (msg.what == 0)
            {
                ToastUtils.showShort(getActivity(), "暂无更多数据");
                gv_photos.onRefreshComplete();
                lv_viewpager.onRefreshComplete();
            }
        }
    };


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.newmjj_activity_photos, null);

        // initUI must run first because bindEvent reads the views it looks up.
        initUI();
        bindEvent();

        return mView;
    }

    @Override
    protected void initUI() {
        lv_viewpager = (PullToRefreshViewPager) mView.findViewById(R.id.lv_viewpager);

        gv_photos = (PullToRefreshGridView) mView.findViewById(R.id.lv_photos);

        // BOTH enables pull-down, which reloads from page 0, and pull-up, which loads the next
        // page.
        lv_viewpager.setMode(PullToRefreshBase.Mode.BOTH);
        gv_photos.setMode(PullToRefreshBase.Mode.BOTH);

        // The grid is the default view; onFinished chooses the visible view again after every
        // load.
        lv_viewpager.setVisibility(View.GONE);

        photos_progress = mView.findViewById(R.id.photos_progress);
        progress_image = (ImageView) mView.findViewById(R.id.progress_image);

        view_photos_message = (NetMessageView) mView.findViewById(R.id.view_photos_message);
        view_photos_message.setOnRefreshDealListener(new NetMessageView.OnRefreshDealListener()
        {
            @Override
            public void onRefreshDeal()
            {

            }
        });

        gv_photos.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Resetting to 0 makes procressData clear the list, so a pull-down replaces the
                // content rather than duplicating it.
                page = 0;

                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {

                // The next page index comes from the number of entries already loaded. Pages run
                // from 0 to totalPage - 1, so with totalPage 3 a computed page of 3 gives 3 > 2
                // and only the handler message is sent.
                page = PageUtil.getPage(photosTags.size(), pageSize);

                if (page > totalPage - 1) {
                    mHandler.sendEmptyMessage(0);
                } else {
                    getData();
                }

            }
        });

        gv_photos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Entries still flagged as uploading ignore taps. Otherwise the position is stored
                // first so that onActivityResult, matched by request code 0, updates the same
                // entry.
                if(!photosTags.get(position).isUploading()) {
                    currentPosition = position;

                    Intent intent = new Intent(getActivity(),MJJPhotosDetail.class);
                    intent.putExtra("photoId",photosTags.get(currentPosition).getInfoId());
                    startActivityForResult(intent, 0);
                }
            }
        });

        lv_viewpager.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2()
        {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView)
            {
                page = 0;

                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView)
            {
                // Same next-page rule as the grid, so either view can page the shared list.
                page = PageUtil.getPage(photosTags.size(), pageSize);

                if (page > totalPage - 1)
                {
                    mHandler.sendEmptyMessage(0);
                } else
                {
                    getData();
                }
            }
        });

        GridView gridview = gv_photos.getRefreshableView();
        gridview.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Tracks the first visible grid cell so that switching to the pager opens at the
                // photo shown at the top of the grid.
                currentPosition = firstVisibleItem;
            }
        });

    }

    /**
     * Loads page number page of pageSize entries for the stored user id. With no network it skips
     * the request and shows the offline message at once.
     */
    protected void getData() {

        if (NetUtils.hasNetwork(getActivity())) {
            String url = "http://api.example/app//PhotoInfo/findPhotoInfos/";
            RequestParams params = new RequestParams(url);
            params.addBodyParameter("userId", SPUtils.getSharePreStr(getActivity(),"userUsreid"));
            params.addBodyParameter("type", "2");
            params.addBodyParameter("pageNo", String.valueOf(page));
            params.addBodyParameter("pageSize", String.valueOf(pageSize));
            // xUtils calls onSuccess or onError and then onFinished, so the loading and refresh
            // cleanup lives in onFinished.
            x.http().get(params, new Callback.CommonCallback<String>() {
                @Override
                public void onCancelled(Callback.CancelledException arg0) {

                }

                @Override
                public void onError(Throwable arg0, boolean arg1) {

                    // On a transport failure both lists are hidden and the message view shows the
                    // error; onFinished then sees the message view visible and leaves the lists
                    // hidden.
                    gv_photos.setVisibility(View.GONE);
                    lv_viewpager.setVisibility(View.GONE);
                    view_photos_message.setVisibility(View.VISIBLE);
                    view_photos_message.showNetError("获取数据失败");
                }

                @Override
                public void onFinished() {
                    // Runs after either outcome. It stops the spinner and both refresh indicators,
                    // then shows exactly one list unless an error or empty message is already
                    // visible.
                    hideLoading(photos_progress, progress_image);
                    gv_photos.onRefreshComplete();
                    lv_viewpager.onRefreshComplete();

                    if (view_photos_message.getVisibility() == View.VISIBLE) {
                        // 显示错误或空数据提示时不显示列表
                    } else if (MJJHomeActivity2.IsBigPhoto) {
                        gv_photos.setVisibility(View.GONE);
                        lv_viewpager.setVisibility(View.VISIBLE);
                    } else {
                        gv_photos.setVisibility(View.VISIBLE);
                        lv_viewpager.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onSuccess(String arg0) {

                    procressData(arg0);

                }
            });
        } else {
            // No request is made here, so onFinished will not run; the spinner is hidden directly
            // and the offline message replaces both lists.
            hideLoading(photos_progress, progress_image);
            view_photos_message.setVisibility(View.VISIBLE);
            view_photos_message.showNetError();
            gv_photos.setVisibility(View.GONE);
            lv_viewpager.setVisibility(View.GONE);
        }
    }

    /**
     * Parses a page response and merges it into photosTags. A status other than 200, or unparsable
     * JSON, shows the error message and hides both lists.
     */
    protected void procressData(String arg0) {
        try {
            JSONObject json = new JSONObject(arg0);
            // optInt returns 0 when status is missing, so a response without a status takes the
            // failure branch.
            int staust = json.optInt("status");
            if (staust == 200) {
                JSONObject data = json
                        .optJSONObject("data");

                // Server paging values replace the local ones, and later pull-up checks use them.
                pageSize = data.optInt("pageSize");
                totalPage = data.optInt("totalPage");
                String pageItems = data.optString("pageItems");
                List<MJJPhotosTag> pts = FastJsonTools.getBeans(pageItems,
                        MJJPhotosTag.class);
                // Page 0 clears the list before the new items are added. A later page that returns
                // no items adds nothing and shows a no-more-data toast.
                if (page == 0) {
                    photosTags.clear();
                } else {

                    if (pts.size() == 0) {
                        ToastUtils.showShort(getActivity(), "暂无更多数据");
                    }

                }

                photosTags.addAll(pts);
                // Both views are refreshed from the same list. The pager rebuilds every page
                // because its adapter returns POSITION_NONE.
                mjjPhotosAdapter.updateToList(photosTags);
                imagePagerAdapter.notifyDataSetChanged();
                // Decides between the empty message and the lists from the merged list size.
                noData();

            } else {
                view_photos_message.setVisibility(View.VISIBLE);
                view_photos_message.showNetError("获取数据失败");
                gv_photos.setVisibility(View.GONE);
                lv_viewpager.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            // Malformed JSON is treated like a non-200 status, so the user sees the same error
            // message.
            e.printStackTrace();
            view_photos_message.setVisibility(View.VISIBLE);
            view_photos_message.showNetError("获取数据失败");
            gv_photos.setVisibility(View.GONE);
            lv_viewpager.setVisibility(View.GONE);
        }

    }

    /**
     * An empty list shows the empty message and hides both lists. Otherwise the message is hidden,
     * and onFinished then shows the list that matches the current mode.
     */
    private void noData() {
        if (photosTags.size()<1) {
            view_photos_message.setVisibility(View.VISIBLE);
            view_photos_message.showEmpty();
            gv_photos.setVisibility(View.GONE);
            lv_viewpager.setVisibility(View.GONE);
        } else {
            view_photos_message.setVisibility(View.GONE);
        }
    }

    @Override
    protected void bindEvent() {

        // Each time the view is created, loading starts over from the first page.
        page = 0;

        // 创建数据
        if (photosTags == null) {
            // The list is created only once per fragment instance; when the view is recreated the
            // old list is kept, and page 0 clears it on the first response.
            photosTags = new ArrayList<MJJPhotosTag>();
        }

        mjjPhotosAdapter = new MJJPhotosAdapter(mActivity, adapterCallBack, false);

        gv_photos.setAdapter(mjjPhotosAdapter);

        // The pager holds nested fragments, so it needs the child fragment manager rather than the
        // activity's.
        imagePagerAdapter = new ImagePagerAdapter(getChildFragmentManager());

        viewPager = lv_viewpager.getRefreshableView();
        viewPager.setAdapter(imagePagerAdapter);
        viewPager.setPageTransformer(true,new DepthPageTransformer());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position,
                                       float positionOffset, int positionOffsetPixels)
            {
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {

            }

            @Override
            public void onPageSelected(int position)
            {
                // Keeps currentPosition on the visible page so that switching back to the grid
                // scrolls to the same entry.
                currentPosition = position;

            }
        });

        // The spinner shown here is hidden by onFinished, or by the offline branch of getData.
        showLoading(photos_progress, progress_image);
        getData();

    }


    /**
     * Receives follow and like taps from grid cells, along with the entry or its position and the
     * icon view to update.
     */
    MJJPhotosAdapter.MJJWorksAdapterCallBack adapterCallBack = new MJJPhotosAdapter.MJJWorksAdapterCallBack() {

        @Override
        public void clickFocus(MJJPhotosTag photosTag, final ImageView v) {
            // Only logged-in users can follow; anyone else is sent to login and no request is
            // made.
            if (JumpUtils.isLogin(getActivity())) {
                photos_progress.setVisibility(View.VISIBLE);
                addFocus(photosTag, v);
            } else {
                JumpUtils.goLogin(getActivity());
            }

        }

        @Override
        public void clickDz(final int position, final ImageView v) {
            // A support status of "1" marks the entry as already liked, so a repeat tap does
            // nothing.
            if (!"1".equals(photosTags.get(position).getSupportStatus())) {
                if (JumpUtils.isLogin(getActivity())) {
                    photos_progress.setVisibility(View.VISIBLE);
                    addRemark(position, v);
                } else {
                    JumpUtils.goLogin(getActivity());
                }
            }
        }

    };

    /**
     * 点赞
     *
     * @param position
     * @param v
     */
    private void addRemark(final int position, final ImageView v) {
        // Posts a like for the entry at position. On status 200 it marks the entry liked, adds one
        // to its count, refreshes both adapters and switches the tapped icon.
        String url = "http://api.example/app//PhotoInfo/savePhotoRemark";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("userId", SPUtils.getSharePreStr(getActivity(),"userUsreid"));
        params.addBodyParameter("infoId", photosTags.get(position).getInfoId());
        params.addBodyParameter("type", "1");
        params.setMultipart(true);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(Callback.CancelledException cex) {
                hideLoading(photos_progress, progress_image);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                hideLoading(photos_progress, progress_image);
                ToastUtils.showShort(getActivity(), "点赞失败");
            }

            @Override
            public void onFinished() {
                hideLoading(photos_progress, progress_image);
            }

            @Override
            public void onSuccess(String result) {
                hideLoading(photos_progress, progress_image);

                //当前fragment已经关闭就不走了
                if (isRequestBackOnFragmentClose(FriendPhotoFragment.this)) return;

                try {
                    JSONObject json = new JSONObject(result);
                    int staust = json.optInt("status");
                    if (staust == 200) {
                        photosTags.get(position).setSupportStatus("1");
                        String totalLike = photosTags.get(position)
                                .getTotalLike();
                        // The count is stored as a string. For example "12" becomes "13", while a
                        // non-numeric count is left as it is and the entry is still marked liked.
                        try {
                            long lo = Long.parseLong(totalLike);
                            lo += 1;
                            photosTags.get(position).setTotalLike(
                                    String.valueOf(lo));
                        } catch (Exception e) {
                        }
                        mjjPhotosAdapter
                                .updateToList(photosTags);
                        imagePagerAdapter.notifyDataSetChanged();

                        // The icon is set on the tapped view as well, so the change shows even
                        // before the adapter rebinds the cell.
                        v.setImageResource(R.drawable.btn_mjj_icon_dz_selected);

                    } else {
                        ToastUtils.showShort(getActivity(), "点赞失败");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 添加或取消关注
     */
    private void addFocus(final MJJPhotosTag photosTag, final ImageView v) {
        // The stored follow status chooses the call: empty adds a follow, "1" or "2" cancels it,
        // and any other value adds. focus records whether the call was a cancel.
        String status = photosTag.getFollowStatus();
        String url;
        final boolean focus;

        if (TextUtils.isEmpty(status)) {
            url = "http://api.example/app//ConcernedInfo/addConcernedInfo/";
            focus = false;
        } else if ("2".equals(status) || "1".equals(status)) {
            focus = true;
            url = "http://api.example/app//ConcernedInfo/cancellationConcernedInfo/";
        } else {
            focus = false;
            url = "http://api.example/app//ConcernedInfo/addConcernedInfo/";
        }

        RequestParams params = new RequestParams(url);
        params.addBodyParameter("fansId", SPUtils.getSharePreStr(getActivity(),"userUsreid"));
        // The follow target is the entry's creator, and the follower is the stored user id.
        params.addBodyParameter("beConcernedId", photosTag.getCreateOperator());
        params.setMultipart(true);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(Callback.CancelledException cex) {
                hideLoading(photos_progress, progress_image);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                hideLoading(photos_progress, progress_image);
            }

            @Override
            public void onFinished() {
                hideLoading(photos_progress, progress_image);
            }

            @Override
            public void onSuccess(String result) {
                hideLoading(photos_progress, progress_image);

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int escapeStr = jsonObject.optInt("status");
                    if (escapeStr == 200) {
                        // After a cancel the status is cleared to empty, and after an add it is
                        // set to "1", so the next tap takes the opposite branch.
                        if (focus) {
                            photosTag.setFollowStatus("");
                            ToastUtils.showShort(getActivity(), "已取消");
                            v.setImageResource(R.drawable.btn_focus_selecter);
                        } else {
                            photosTag.setFollowStatus("1");
                            ToastUtils.showShort(getActivity(), "关注成功");
                            v.setImageResource(R.drawable.btn_focus_big_yiguanzhu);
                        }
                    } else {
                        // On a non-200 status, the server's error.errorMsg is shown when present;
                        // otherwise nothing is shown.
                        if (jsonObject.has("error")) {
                            JSONObject error = jsonObject.optJSONObject("error");
                            if (error != null && error.has("errorMsg")) {
                                String str = error.optString("errorMsg");
                                if (str != null)
                                    ToastUtils.showShort(getActivity(), str);
                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Passing true shows the grid and false shows the pager. The view that becomes visible is
     * moved to currentPosition so the same entry stays in view.
     */
    public void changeStyle(boolean isBigPhoto) {
        if (isBigPhoto) {
            gv_photos.setVisibility(View.VISIBLE);
            lv_viewpager.setVisibility(View.GONE);

            GridView refreshableView = gv_photos.getRefreshableView();
            refreshableView.setSelection(currentPosition);
        } else {
            gv_photos.setVisibility(View.GONE);
            lv_viewpager.setVisibility(View.VISIBLE);

            ViewPager refreshableView = lv_viewpager.getRefreshableView();
            refreshableView.setCurrentItem(currentPosition);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 0 comes from a grid item click. The result carries the new like count for
        // the entry at currentPosition, which is also marked liked. Only the grid adapter is
        // refreshed here.
        if (requestCode == 0) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    String supportNum = data.getStringExtra("supportNum");
                    photosTags.get(currentPosition).setTotalLike(supportNum);
                    photosTags.get(currentPosition).setSupportStatus("1");
                    mjjPhotosAdapter.updateToList(photosTags);
                }
            }
        }
    }

    /**
     * Supplies one MJJPhotosBigFragment per entry in photosTags for the full-page pager.
     */
    private class ImagePagerAdapter extends FragmentStatePagerAdapter {

        public ImagePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Returns 0 while the list has not been created yet, so the pager can be attached
            // before bindEvent builds the list.
            return photosTags == null ? 0 : photosTags.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The base class returns either a saved fragment or a new one from getItem. Arguments
            // are set each time, so every page gets the entry at its position, the index, and a
            // flag value of 2.
            MJJPhotosBigFragment f = (MJJPhotosBigFragment) super.instantiateItem(container, position);

            MJJPhotosTag mjjPhotosTag = photosTags.get(position);

            Bundle args = new Bundle();
            args.putSerializable("photoMode", mjjPhotosTag);
            args.putInt("photoId", position);
            args.putInt("flag",2);
            f.setArguments(args);

            return f;
        }

        @Override
        public Fragment getItem(int position) {
            return new MJJPhotosBigFragment();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and recreate every page on notifyDataSetChanged,
            // so reloaded, appended or liked entries are redrawn.
            return POSITION_NONE;
        }
    }

}

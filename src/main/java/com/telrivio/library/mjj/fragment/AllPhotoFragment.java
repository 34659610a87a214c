/*
 * Loads photo records page by page from a remote endpoint and shows them either in a
 * pull-to-refresh grid or in a pull-to-refresh pager of per-photo child fragments. Both views read
 * one shared list, photosTags: getData clears it for page 0 or appends to it, and then refreshes
 * both adapters. The lifecycle order matters: onAttach stores the host, onCreateView runs initUI
 * to find views and wire listeners, then bindEvent to build adapters and start the first load.
 * onResume merges pending uploads and registers a broadcast receiver that starts a grid refresh.
 * Like and follow taps from the grid adapter send requests and update the tapped record in place.
 */
package com.telrivio.library.mjj.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;

import com.example.customer_jxlibrary.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.telrivio.library.application.BaseApplication;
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
import com.telrivio.library.view.NetMessageView.OnRefreshDealListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

@SuppressLint("HandlerLeak")
public class AllPhotoFragment extends BaseFragment {

    /**
     * Any broadcast with this action reaches UpdateReceive, which puts the grid into its
     * refreshing state.
     */
    public static final String RECEIVE_ACTION = "com.evnenor.phone.customer.fragment.updatehome.action";
    public static final String RECEIVE_STATE="update_state";
    /**
     * Static flag that onResume checks; when it is set, one grid refresh is started and the flag
     * is cleared, so the refresh happens once per set.
     */
    public static boolean isUpdate=false;
    /**
     * Created and registered lazily in onResume and unregistered and nulled in onDestroy; the null
     * check stops a second registration on later resumes.
     */
    private UpdateReceive updateReceive;

    public class UpdateReceive extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            // gv_photos is assigned in initUI during onCreateView, and the receiver is registered
            // only in onResume, so the view exists before any broadcast can arrive here.
            gv_photos.setRefreshing();
        }
    }

    private PullToRefreshGridView gv_photos;
    private PullToRefreshViewPager lv_viewpager;
    private View mView;
    private List<MJJPhotosTag> photosTags;
    private MJJPhotosAdapter mjjPhotosAdapter;
    private ImagePagerAdapter imagePagerAdapter;
    private GridView gridview;
    private ViewPager viewPager;

    private View photos_progress;
    private ImageView progress_image;
    private NetMessageView view_photos_message;
    private MJJHomeActivity2 mActivity;
    /**
     * Zero-based page index sent as pageNo; pull-down resets it to 0, which makes onSuccess
     * replace the list instead of appending.
     */
    private int page = 0;
    /**
     * Replaced by the server's totalPage on each successful load; starting at 1 means page 0 is
     * the only page that pull-up may request before the first response.
     */
    private int totalPage = 1;
    private int pageSize = 16;
    /**
     * Index of the first visible grid item or of the selected pager page; changeStyle uses it to
     * keep the place when switching views.
     */
    private int currentPosition = 1;
    /**
     * Index of the record opened in the detail screen, or -1 when none; onActivityResult writes
     * the returned like count into this record.
     */
    private int clickIndex = -1;

    /**
     * Message 0 is sent by the pull-up listeners when no page is left; it shows a short toast and
     * ends the refresh animation on both views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                ToastUtils.showShort(getActivity(), "暂无更多数据");
                gv_photos.onRefreshComplete();
                lv_viewpager.onRefreshComplete();
            }
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be MJJHomeActivity2 or this cast throws ClassCastException; mActivity
        // later serves as context for the grid adapter and a toast.
        mActivity = (MJJHomeActivity2) activity;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isUpdate){
            gv_photos.setRefreshing();
            lv_viewpager.onRefreshComplete();
            isUpdate=false;
        }

        // Each pending upload is inserted at index 0, so uploads [A, B] end up as [B, A, ...] at
        // the head of the list. The app-level flag and tag are then cleared so the same uploads
        // are not merged again. photosTags exists here because bindEvent runs in onCreateView,
        // which precedes onResume.
        if (BaseApplication.getInstance().isMJJUplaod()) {
            List<MJJPhotosTag> mjjUplaodList = BaseApplication.getInstance().getMjjUplaodList();
            for (int i = 0; i < mjjUplaodList.size(); i++) {
                MJJPhotosTag mjjPhotosTag = mjjUplaodList.get(i);
                photosTags.add(0, mjjPhotosTag);
            }
            mjjPhotosAdapter.updateToList(photosTags);
            imagePagerAdapter.notifyDataSetChanged();
            BaseApplication.getInstance().setMJJUplaod(false);
            BaseApplication.getInstance().setMjjUplaodPhotosTag(null);
        }

        if (updateReceive == null) {
            updateReceive = new UpdateReceive();
            getActivity().registerReceiver(updateReceive, new IntentFilter(RECEIVE_ACTION));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (updateReceive != null) {
            getActivity().unregisterReceiver(updateReceive);
            updateReceive = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initUI must run before bindEvent, because bindEvent sets adapters on the views that
        // initUI finds.
        mView = inflater.inflate(R.layout.newmjj_activity_photos, null);
        initUI();
        bindEvent();
        return mView;
    }

    @Override
    protected void initUI() {
        lv_viewpager = (PullToRefreshViewPager) mView.findViewById(R.id.lv_viewpager);
        gv_photos = (PullToRefreshGridView) mView.findViewById(R.id.lv_photos);
        // Mode.BOTH enables pull-down, which reloads from page 0, and pull-up, which loads the
        // next page. The pager starts hidden, and noData later decides which view is visible.
        lv_viewpager.setMode(Mode.BOTH);
        gv_photos.setMode(Mode.BOTH);
        lv_viewpager.setVisibility(View.GONE);

        photos_progress = mView.findViewById(R.id.photos_progress);
        progress_image = (ImageView) mView.findViewById(R.id.progress_image);
        view_photos_message = (NetMessageView) mView.findViewById(R.id.view_photos_message);
        // The retry action from the error view hides the message, shows the progress indicator and
        // reloads with the current page value.
        view_photos_message.setOnRefreshDealListener(new OnRefreshDealListener() {

            @Override
            public void onRefreshDeal() {
                view_photos_message.setVisibility(View.GONE);
                showLoading(photos_progress, progress_image);
                getData();
            }
        });

        gv_photos.setOnRefreshListener(new OnRefreshListener2<GridView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                page = 0;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                // PageUtil turns the loaded item count and pageSize into the next page index.
                // Valid indexes run from 0 to totalPage - 1, so with totalPage 3 a result of 3
                // sends no request and posts message 0 instead.
                page = PageUtil.getPage(photosTags.size(), pageSize);
                if (page > totalPage - 1) {
                    mHandler.sendEmptyMessage(0);
                } else {
                    getData();
                }
            }
        });

        gv_photos.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Records still uploading ignore taps. Request code 0 matches the check in
                // onActivityResult, which uses clickIndex to find the record again.
                if (photosTags.get(position).isUploading())
                    return;
                clickIndex = position;
                Intent intent=new Intent(getActivity(),MJJPhotosDetail.class);
                intent.putExtra("photoId", photosTags.get(clickIndex).getInfoId());
                startActivityForResult(intent,0);
            }
        });
        // Same paging rules as the grid listener, so both views page through the same shared list
        // and page counter.
        lv_viewpager.setOnRefreshListener(new OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                page = 0;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                page = PageUtil.getPage(photosTags.size(), pageSize);
                if (page > totalPage - 1) {
                    mHandler.sendEmptyMessage(0);
                } else {
                    getData();
                }
            }
        });

        gridview = gv_photos.getRefreshableView();
        gridview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Only the first visible item is kept; changeStyle uses it as the pager page and
                // as the grid selection.
                currentPosition = firstVisibleItem;
            }
        });
    }

    /**
     * Sends a GET request for page `page` with `pageSize` items; userId is added only when logged
     * in and a stored id exists. The xUtils callbacks run on the main thread, and onFinished hides
     * the progress indicator and ends both refresh animations, whichever of onSuccess or onError
     * ran.
     */
    protected void getData() {

        if (NetUtils.hasNetwork(getActivity())) {
            String url = "http://api.example/app//PhotoInfo/findPhotoInfos/";
            RequestParams params = new RequestParams(url);
            if (JumpUtils.isLogin(getActivity()) && !TextUtils.isEmpty(SPUtils.getSharePreStr(getActivity(), "userUsreid"))) {
                params.addBodyParameter("userId", SPUtils.getSharePreStr(getActivity(), "userUsreid"));
            }

            params.addBodyParameter("pageNo", String.valueOf(page));
            params.addBodyParameter("pageSize", String.valueOf(pageSize));
            x.http().get(params, new CommonCallback<JSONObject>() {
                @Override
                public void onCancelled(CancelledException cancelledException) {
                }

                @Override
                public void onError(Throwable throwable, boolean isOnCallback) {
                    // On a request error both views are hidden and the error message view takes
                    // their place.
                    gv_photos.setVisibility(View.GONE);
                    lv_viewpager.setVisibility(View.GONE);
                    view_photos_message.setVisibility(View.VISIBLE);
                    view_photos_message.showNetError("获取数据失败");
                }

                @Override
                public void onFinished() {
                    hideLoading(photos_progress, progress_image);
                    gv_photos.onRefreshComplete();
                    lv_viewpager.onRefreshComplete();
                }

                @Override
                public void onSuccess(JSONObject result) {
                    // Only status 200 counts as success, and totalPage is updated from the
                    // response before paging checks next use it. A page-0 response replaces the
                    // whole list, which also drops uploads merged in onResume. A later page is
                    // appended, and an empty later page shows the no-more-data toast. Both
                    // adapters are then refreshed and noData picks the visible view.
                    if (result.optInt("status") == 200) {
                        JSONObject object = result.optJSONObject("data");
                        totalPage = object.optInt("totalPage");
                        String pageItems = object.optString("pageItems");
                        List<MJJPhotosTag> ml = FastJsonTools.getBeans(pageItems, MJJPhotosTag.class);
                        if (page == 0) {
                            photosTags.clear();
                        } else if (ml.size() == 0)
                            ToastUtils.showShort(mActivity, "暂无更多数据");
                        photosTags.addAll(ml);
                        imagePagerAdapter.notifyDataSetChanged();
                        mjjPhotosAdapter.updateToList(photosTags);
                        noData();
                    } else {
                        view_photos_message.setVisibility(View.VISIBLE);
                        view_photos_message.showNetError("获取数据失败");
                        gv_photos.setVisibility(View.GONE);
                        lv_viewpager.setVisibility(View.GONE);
                    }

                }

            });
        } else {
            // Without a network no request is made; the progress indicator is hidden here because
            // no onFinished callback will run.
            hideLoading(photos_progress, progress_image);
            view_photos_message.setVisibility(View.VISIBLE);
            view_photos_message.showNetError();
            gv_photos.setVisibility(View.GONE);
            lv_viewpager.setVisibility(View.GONE);
        }
    }

    /**
     * An empty list shows the empty state. Otherwise the host's static IsBigPhoto selects the
     * pager (true) or the grid (false).
     */
    private void noData() {
        if (photosTags.size() < 1) {
            view_photos_message.setVisibility(View.VISIBLE);
            view_photos_message.showEmpty();
            gv_photos.setVisibility(View.GONE);
            lv_viewpager.setVisibility(View.GONE);
        } else {
            view_photos_message.setVisibility(View.GONE);
            gv_photos.setVisibility(MJJHomeActivity2.IsBigPhoto ? View.GONE : View.VISIBLE);
            lv_viewpager.setVisibility(MJJHomeActivity2.IsBigPhoto ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void bindEvent() {
        // An existing list is reused when the view is re-created, so both new adapters bind to the
        // same instance. The pager uses the child fragment manager because its pages are fragments
        // nested inside this one.
        page = 0;
        if (photosTags == null)
            photosTags = new ArrayList<MJJPhotosTag>();
        mjjPhotosAdapter = new MJJPhotosAdapter(mActivity, adapterCallBack, false);
        gv_photos.setAdapter(mjjPhotosAdapter);
        imagePagerAdapter = new ImagePagerAdapter(getChildFragmentManager());
        viewPager = lv_viewpager.getRefreshableView();
        viewPager.setAdapter(imagePagerAdapter);
        viewPager.setPageTransformer(true, new DepthPageTransformer());

        viewPager.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Selecting a pager page updates both indexes, so a later detail result or a view
                // switch refers to that page.
                clickIndex = position;
                currentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // First load after the adapters exist; the loading indicator is hidden again in onFinished
        // or in the no-network branch.
        showLoading(photos_progress, progress_image);
        getData();
    }

    /**
     * Callbacks from the grid adapter. A like is sent only when supportStatus is not "1", so an
     * already liked record ignores further taps. Both actions require login and otherwise open the
     * login screen.
     */
    MJJPhotosAdapter.MJJWorksAdapterCallBack adapterCallBack = new MJJPhotosAdapter.MJJWorksAdapterCallBack() {

        @Override
        public void clickDz(int position, ImageView v) {
            if (!"1".equals(photosTags.get(position).getSupportStatus())) {
                if (JumpUtils.isLogin(getActivity())) {
                    photos_progress.setVisibility(View.VISIBLE);
                    addRemark(position, v);
                } else {
                    JumpUtils.goLogin(getActivity());
                }
            }
        }

        @Override
        public void clickFocus(MJJPhotosTag photo, ImageView v) {
            if (JumpUtils.isLogin(getActivity())) {
                photos_progress.setVisibility(View.VISIBLE);
                addFocus(photo,v);
            } else {
                JumpUtils.goLogin(getActivity());
            }
        }
    };

    /**
     * Sends a multipart POST with the current user id, the record's infoId and type "1". The
     * position is captured when the tap happens and is used to update that list slot on success.
     */
    private void addRemark(final int position, final ImageView v) {
        String url = "http://api.example/app//PhotoInfo/savePhotoRemark";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("userId", SPUtils.getSharePreStr(getActivity(), "userUsreid"));
        params.addBodyParameter("infoId", photosTags.get(position).getInfoId());
        params.addBodyParameter("type", "1");
        params.setMultipart(true);
        x.http().post(params, new CommonCallback<String>() {
            @Override
            public void onCancelled(CancelledException cancelledException) {
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                ToastUtils.showShort(getActivity(), "点赞失败");
            }

            @Override
            public void onFinished() {
                hideLoading(photos_progress, progress_image);
            }

            @Override
            public void onSuccess(String result) {
                // A response that arrives while isRequestBackOnFragmentClose reports true is
                // ignored, so no views or records are touched.
                if (isRequestBackOnFragmentClose(AllPhotoFragment.this))
                    return;
                try {
                    JSONObject dataJSONObject = new JSONObject(result);
                    if (dataJSONObject.optInt("status") == 200) {
                        // On success the record is marked liked and its count goes up by one, for
                        // example "41" becomes "42". A count that is not a number stays as it was.
                        photosTags.get(position).setSupportStatus("1");
                        String totalLike = photosTags.get(position).getTotalLike();
                        try {
                            long parseLong = Long.parseLong(totalLike);
                            photosTags.get(position).setTotalLike(String.valueOf(parseLong + 1));
                        } catch (Exception e) {
                            // leave the count unchanged if it is not a number
                        }
                        mjjPhotosAdapter.updateToList(photosTags);
                        imagePagerAdapter.notifyDataSetChanged();
                        // The tapped icon is changed directly so it shows the liked state at once,
                        // alongside the adapter refresh.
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
     * followStatus "1" or "2" selects the cancel endpoint. An empty value or any other value
     * selects the follow endpoint. isFocus records which was chosen and is copied to the final
     * flowStatus for the callback. fansId is the current user and beConcernedId is the record's
     * creator.
     */
    private void addFocus(final MJJPhotosTag photo, final ImageView v) {
        RequestParams params = null;
        String followStatus = photo.getFollowStatus();
        String url;
        boolean isFocus = false;
        if (TextUtils.isEmpty(followStatus)) {
            url = "http://api.example/app//ConcernedInfo/addConcernedInfo/";
            isFocus = false;
        } else if ("2".equals(followStatus) || "1".equals(followStatus)) {
            url = "http://api.example/app//ConcernedInfo/cancellationConcernedInfo/";
            isFocus = true;
        }else {
            url = "http://api.example/app//ConcernedInfo/addConcernedInfo/";
            isFocus = false;
        }
        params = new RequestParams(url);
        params.addBodyParameter("fansId", SPUtils.getSharePreStr(getActivity(), "userUsreid"));
        params.addBodyParameter("beConcernedId", photo.getCreateOperator());
        params.setMultipart(true);
        final boolean flowStatus = isFocus;
        // hideLoading is called in every callback, so the progress indicator shown by clickFocus
        // is cleared on cancel, error and success.
        x.http().get(params, new CommonCallback<String>() {

            @Override
            public void onCancelled(CancelledException cancelledException) {
                hideLoading(photos_progress, progress_image);
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                hideLoading(photos_progress, progress_image);
            }

            @Override
            public void onFinished() {
                hideLoading(photos_progress, progress_image);
            }

            @Override
            public void onSuccess(String response) {
                hideLoading(photos_progress, progress_image);
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.optInt("status") == 200) {
                        // Success flips the state: a cancel stores "", so the next tap follows
                        // again, and a follow stores "1", so the next tap cancels.
                        if (flowStatus) {
                            photo.setFollowStatus("");
                            ToastUtils.showShort(getActivity(), "已取消");
                            v.setImageResource(R.drawable.btn_focus_selecter);
                        } else {
                            photo.setFollowStatus("1");
                            ToastUtils.showShort(getActivity(), "关注成功");
                            v.setImageResource(R.drawable.btn_focus_big_yiguanzhu);
                        }
                    } else {
                        // A failure shows the server's errorMsg only when the response has an
                        // error object that contains that field; otherwise nothing is shown.
                        if (object.has("error")) {
                            JSONObject error = object.optJSONObject("error");
                            if (error != null && error.has("errorMsg")) {
                                String string = error.optString("errorMsg");
                                if (string != null) {
                                    ToastUtils.showShort(getActivity(), string);
                                }
                            }
                        }
                    }
                } catch (JSONException E) {
                    E.printStackTrace();
                }
            }
        });
    }

    /**
     * When true, the grid is shown and scrolled to currentPosition and the hidden pager is moved
     * to the last record. When false, the pager is shown at currentPosition. Both branches read
     * the same index, so the place is kept across the switch.
     */
    public void changeStyle(boolean isBigPhoto) {
        if (isBigPhoto) {
            gridview.setSelection(currentPosition);
            viewPager.setCurrentItem(photosTags.size() - 1, false);
            gv_photos.setVisibility(View.VISIBLE);
            lv_viewpager.setVisibility(View.GONE);
        } else {
            gv_photos.setVisibility(View.GONE);
            lv_viewpager.setVisibility(View.VISIBLE);
            viewPager.setCurrentItem(currentPosition);
        }
    }

    /**
     * One MJJPhotosBigFragment per record; the count follows photosTags and is 0 while the list is
     * null.
     */
    private class ImagePagerAdapter extends FragmentStatePagerAdapter {

        public ImagePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return photosTags == null ? 0 : photosTags.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super.instantiateItem returns either a restored fragment or a new one from getItem.
            // Its arguments are set each time to the record, its index under "photoId", and flag
            // 1.
            MJJPhotosBigFragment fragement = (MJJPhotosBigFragment) super.instantiateItem(container, position);
            MJJPhotosTag mjjPhotosTag = photosTags.get(position);
            Bundle data = new Bundle();
            data.putSerializable("photoMode", mjjPhotosTag);
            data.putInt("photoId", position);
            data.putInt("flag", 1);
            fragement.setArguments(data);
            return fragement;
        }

        @Override
        public Fragment getItem(int position) {
            return new MJJPhotosBigFragment();
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes every notifyDataSetChanged rebuild all pages. The
            // pages then match the list after inserts at index 0 or after in-place changes.
            return POSITION_NONE;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Applies only to request code 0 from a grid tap with RESULT_OK and data. The returned
        // supportNum replaces the like count and the record is marked liked. The grid is then
        // refreshed.
        if (requestCode ==0 && resultCode== Activity.RESULT_OK &&data!=null){
            String supportNum = data.getStringExtra("supportNum");
            // the detail screen was opened for the clicked photo
            if (clickIndex >= 0 && clickIndex < photosTags.size()) {
                photosTags.get(clickIndex).setTotalLike(supportNum);
                photosTags.get(clickIndex).setSupportStatus("1");
            }
            mjjPhotosAdapter.updateToList(photosTags);
        }
    }
}

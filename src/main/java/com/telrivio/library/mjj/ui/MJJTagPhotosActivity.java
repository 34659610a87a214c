/*
 * Shows a pull-to-refresh grid of photos for one tag (a plain text label, a branch, or a designer)
 * received as an MJJContent intent extra, with a header whose fields depend on the tag type.
 * bindEvent reads the tag, wires the listeners and loads page 0 through getData. Pull-down resets
 * to page 0, which clears the list and redraws the header from the first returned item; pull-up
 * derives the next page from the loaded count and the server's page size. The follow and like
 * actions POST to the server and then patch local state and counters without reloading. Results
 * from the detail screen either refresh the grid or patch the clicked item. Each request path that
 * completes dismisses the shared progress dialog in onFinished.
 */
package com.telrivio.library.mjj.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.customer_jxlibrary.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.telrivio.library.activity.BaseActivity;
import com.telrivio.library.mjj.adapter.MJJPhotosAdapter;
import com.telrivio.library.mjj.bean.MJJContent;
import com.telrivio.library.mjj.bean.MJJPhotosTag;
import com.telrivio.library.mjj.bean.MJJPhotosTagDetail;
import com.telrivio.library.mjj.utils.JumpUtils;
import com.telrivio.library.utils.BaseDialogs;
import com.telrivio.library.utils.FastJsonTools;
import com.telrivio.library.utils.NetUtils;
import com.telrivio.library.utils.PageUtil;
import com.telrivio.library.utils.SPUtils;
import com.telrivio.library.utils.ToastUtils;
import com.telrivio.library.view.NetMessageView;
import com.telrivio.library.view.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MJJTagPhotosActivity extends BaseActivity implements View.OnClickListener {
    private TextView tag_branch_content;
    private TextView tag_fans_num;
    private TextView tag_use_num;
    private ImageView tag_focus_btn;
    private TextView tv_title;
    private PullToRefreshGridView gv_photos;
    private TextView tag_store_btn;
    private View ll_tag;
    private View back_tag;
    private ImageView tag_order_btn;
    private ImageView iv_head;
    private Dialog mDialog;
    private RoundedImageView iv_head_desinger;
    private DisplayImageOptions mOptions;
    /**
     * Request codes compared in onActivityResult; UPDATE is the one passed when opening a photo's
     * detail screen.
     */
    private final int UPLOADING = 1001;
    private final int UPDATE = 1002;
    /**
     * Page size reported by the last successful response; it stays 0 until then and is fed to
     * PageUtil when the user pulls up.
     */
    private int pageSize;
    /**
     * First item of the latest page-0 response, set only when that item is non-null; onClick reads
     * its follow status and designer id, and addFocus marks it as followed.
     */
    private MJJPhotosTagDetail mjjPhotosTagDetail;
    /**
     * Copied from content in bindEvent; any value other than "1" or "2" takes the designer
     * branches in getData, addFocus and updateStoreHeader.
     */
    private String tagType;//标签类型：1：普通文字标签 2：门店类型标签  3.设计师类型标签
    /**
     * Page count from the server; the pull-up listener stops requesting once the computed page
     * exceeds totalPage - 1, so pages are zero-based.
     */
    private int totalPage = 1;
    /**
     * Sent as pageNo; a value of 0 also makes the success handler clear the list and redraw the
     * header.
     */
    private int page = 0;
    /**
     * Photos accumulated across all loaded pages; adapter positions, item clicks and clickIndex
     * all index into this list.
     */
    private List<MJJPhotosTag> photosTags;

    /**
     * Tag passed in by the caller; must be present, since bindEvent calls getType on it straight
     * away.
     */
    private MJJContent content;
    private NetMessageView view_mjj_tag_netmessage;
    /**
     * 点击进入详情的位置
     */
    protected int clickIndex;
    /**
     * Receives taps from the adapter's item views; per-item follow taps are ignored here and only
     * likes are handled.
     */
    MJJPhotosAdapter.MJJWorksAdapterCallBack adapterCallBack = new MJJPhotosAdapter.MJJWorksAdapterCallBack() {

        @Override
        public void clickFocus(MJJPhotosTag photosStore, ImageView v) {
        }

        //点赞
        @Override
        public void clickDz(int position, ImageView v) {
            // Users who are not logged in go to login and no request is sent.
            if (JumpUtils.isLogin(MJJTagPhotosActivity.this)) {
                // Only photos whose supportStatus is not "1" get a like request; taps on an
                // already liked photo do nothing, so there is no un-like path.
                if (!"1".equals(photosTags.get(position).getSupportStatus())) {
                    // The dialog is dismissed in addRemark's onFinished once the request
                    // completes.
                    mDialog.show();
                    addRemark(position);
                } else {
                    //已点赞
                }
            } else {
                JumpUtils.goLogin(MJJTagPhotosActivity.this);
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newmjj_activity_photos_tag);
        // initUI must run first: bindEvent attaches listeners to the views it looks up and getData
        // shows its dialog.
        initUI();
        bindEvent();
    }

    @Override
    public void onClick(View v) {
        // Only logged-in users whose stored userRole is "3" are sent on; other roles get no
        // response. The target is an implicit action built from the package name.
        if (v.getId() == R.id.tag_order_btn) {
            if (!JumpUtils.isLogin(this)) {
                JumpUtils.goLogin(this);
            } else if ("3".equals(SPUtils.getSharePreStr(this, "userRole"))) {
                Intent intent = new Intent(getPackageName() + ".DesignerDetails");
                // Reads the header detail, so it depends on a page-0 response having arrived.
                intent.putExtra("designerUserId", mjjPhotosTagDetail.getDesignerUserId());
                startActivity(intent);
            }
        } else if (v.getId() == R.id.back_tag) {
            finish();
        } else if (v.getId() == R.id.tag_focus_btn) {

            String followStatus = mjjPhotosTagDetail.getFollowStatus();

            // Status "1" or "2" counts as already following: a toast is shown and no request is
            // made.
            if (!TextUtils.isEmpty(followStatus) && ("2".equals(followStatus) || "1".equals(followStatus))) {
                ToastUtils.showShort(this, "已关注");
            } else {
                if (JumpUtils.isLogin(this)) {
                    mDialog.show();
                    // The button is passed along so addFocus can swap its image when the server
                    // confirms.
                    addFocus(mjjPhotosTagDetail, tag_focus_btn);
                } else {
                    JumpUtils.goLogin(this);
                }
            }
        } else if (v.getId() == R.id.tag_store_btn) {
            // Both extras come from the intent's content rather than from the server response, so
            // this works even before any data has loaded.
            Intent intent = new Intent(getPackageName() + ".BranchDetails");
            Bundle bundle = new Bundle();
            bundle.putString("branchId", content.getBranchId());
            bundle.putString("name", content.getContent());
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (v.getId() == R.id.btn_left) {
            // btn_left closes the screen just as back_tag does.
            finish();
        }
    }

    /**
     * Loads the page held in page for the current tag and merges it into photosTags. Page 0
     * replaces the list and the header; later pages append to it, or show "no more data" when they
     * come back empty.
     */
    private void getData() {
        // Without a network the grid is hidden and the message view shows an error; its refresh
        // listener, set in initUI, calls back here to retry.
        if (NetUtils.hasNetwork(this)) {
            String url = "http://api.tagphotos.example/evnenor/UserAttentionInfo/findUserAttentionInfos";
            RequestParams params = new RequestParams(url);
            // userId is only added when one is stored, so users who are not logged in can still
            // browse.
            if (!TextUtils.isEmpty(SPUtils.getSharePreStr(this, "userUsreid"))) {
                params.addBodyParameter("userId", SPUtils.getSharePreStr(this, "userUsreid"));
            }
            // Picks the key for the tag type, using the same mapping as addFocus; a designer tag
            // sends content.getContent() as designerUserId.
            if ("1".equals(tagType)) {//普通文字标签
                params.addBodyParameter("label", content.getContent());
            } else if ("2".equals(tagType)) {//门店类型标签
                params.addBodyParameter("branchId", content.getBranchId());
            } else {//设计师类型标签
                params.addBodyParameter("designerUserId", content.getContent());
            }
            params.addBodyParameter("pageNo", String.valueOf(page));

            x.http().get(params, new Callback.CommonCallback<String>() {
                @SuppressLint("NewApi")
                @Override
                public void onSuccess(String result) {
                    // The pull indicator is stopped before parsing, so it stops even if the body
                    // is not valid JSON.
                    gv_photos.onRefreshComplete();
                    try {
                        JSONObject object = new JSONObject(result);
                        // Only status 200 counts as success; any other status replaces the grid
                        // with the error message.
                        if (object.optInt("status") == 200) {
                            JSONObject data = object.optJSONObject("data");
                            // Both paging values are overwritten by every successful response.
                            pageSize = data.optInt("pageSize");
                            totalPage = data.optInt("totalPage");
                            String pageItems = data.optString("pageItems");
                            @SuppressWarnings("unchecked")
                            List<MJJPhotosTagDetail> pts = FastJsonTools.getBeans(pageItems, MJJPhotosTagDetail.class);
                            // Page 0 is a full reload, so the old list is cleared and the header
                            // is redrawn from the first item if there is one.
                            if (page == 0) {
                                photosTags.clear();//下拉刷新 清空数据
                                if (pts != null && !pts.isEmpty() && pts.get(0) != null) {
                                    mjjPhotosTagDetail = pts.get(0);
                                    updateStoreHeader(mjjPhotosTagDetail);
                                }
                            } else {
                                // On a later page, an empty result or an empty infoList posts
                                // message 0, which shows the "no more data" toast.
                                if (pts == null || pts.size() == 0 || pts.get(0).getInfoList() == null
                                        || pts.get(0).getInfoList().size() == 0) {
                                    handler.sendEmptyMessage(0);
                                }
                            }
                            // Wrapped because a null or empty pts or a null infoList throws here;
                            // in that case nothing is appended and the handler carries on.
                            try {
                                photosTags.addAll(pts.get(0).getInfoList());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (pts != null && pts.size() == 1) {
                                mAdapter.updateToList(photosTags);
                            } else {
                                mAdapter.updateToList(photosTags);
                            }
                            // nodata then decides from the accumulated list whether the grid or
                            // the empty state is shown.
                            nodata();
                        } else {
                            gv_photos.setVisibility(View.GONE);
                            view_mjj_tag_netmessage.setVisibility(View.VISIBLE);
                            view_mjj_tag_netmessage.showNetError("获取数据失败");
                        }

                    } catch (JSONException e) {
                        // Malformed JSON is handled like a non-200 status.
                        e.printStackTrace();
                        gv_photos.setVisibility(View.GONE);
                        view_mjj_tag_netmessage.setVisibility(View.VISIBLE);
                        view_mjj_tag_netmessage.showNetError("获取数据失败");
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    // Transport failures also hide the grid behind the error message.
                    view_mjj_tag_netmessage.setVisibility(View.VISIBLE);
                    view_mjj_tag_netmessage.showNetError("获取数据失败");
                    gv_photos.setVisibility(View.GONE);
                }

                @Override
                public void onCancelled(Callback.CancelledException e) {

                }

                @Override
                public void onFinished() {
                    // onFinished runs after success, error or cancel, so this one dismissal covers
                    // every outcome; the check skips a dialog that is not showing.
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                }
            });

        } else {
            gv_photos.setVisibility(View.GONE);
            view_mjj_tag_netmessage.setVisibility(View.VISIBLE);
            view_mjj_tag_netmessage.showNetError();
        }
    }

    /**
     * Every message stops the pull indicator; what == 0 also shows the "no more data" toast.
     * Message 0 is posted from getData and from the pull-up listener.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            gv_photos.onRefreshComplete();
            switch (msg.what) {
                case 0:
                    ToastUtils.showShort(getApplicationContext(), "暂无更多数据");
                    break;
            }
        }

        ;
    };

    /**
     * An empty list shows the empty state in place of the grid; otherwise the message view is
     * hidden and the grid is shown.
     */
    protected void nodata() {
        if (photosTags.size() < 1) {
            view_mjj_tag_netmessage.setVisibility(View.VISIBLE);
            view_mjj_tag_netmessage.showEmpty();
            gv_photos.setVisibility(View.GONE);
        } else {
            view_mjj_tag_netmessage.setVisibility(View.GONE);
            gv_photos.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Posts a follow for the current tag, keyed the same way as in getData. The parameter named
     * position is the header detail object that gets marked as followed.
     */
    private void addFocus(final MJJPhotosTagDetail position,
                          final ImageView v) {
        String url = "http://api.tagphotos.example/evnenor//UserAttentionInfo/saveUserAttentionInfo/";
        RequestParams params = new RequestParams(url);
        // Both callers check login first, so a stored userId is expected here.
        params.addBodyParameter("userId",
                SPUtils.getSharePreStr(this, "userUsreid"));
        if ("1".equals(tagType)) {//普通文字标签
            params.addBodyParameter("label", content.getContent());
        } else if ("2".equals(tagType)) {//门店类型标签
            params.addBodyParameter("branchId", content.getBranchId());
        } else {//设计师类型标签
            params.addBodyParameter("designerUserId", content.getContent());
        }
        params.setMultipart(true);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.optInt("status") == 200) {
                        // On success, followStatus becomes "1" so that the next tap only shows the
                        // "已关注" toast, and the image swaps to the followed state.
                        mjjPhotosTagDetail.setFollowStatus("1");
                        v.setImageResource(R.drawable.btn_focus_big_yiguanzhu);
                        // Adds one to the fan count shown on screen, so "12" becomes "13".
                        // Non-numeric text throws NumberFormatException, which is caught below.
                        tag_fans_num
                                .setText((Integer.valueOf(tag_fans_num.getText().toString()) + 1) + "");
                    } else {
                        // The server's error.errorMsg is shown only when it is present; otherwise
                        // the failure passes silently.
                        if (object.has("error")) {
                            JSONObject error = object.optJSONObject("error");
                            if (error != null && error.has("errorMsg")) {
                                String errorMsg = error.optString("errorMsg");
                                if (errorMsg != null) {
                                    ToastUtils.showShort(MJJTagPhotosActivity.this, errorMsg);

                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                ToastUtils.showShort(MJJTagPhotosActivity.this, "关注失败,请重试");
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
            }

            @Override
            public void onFinished() {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }
        });
    }

    /**
     * Posts a like for the photo at position in photosTags, then on success marks it liked and
     * bumps its like count locally.
     */
    private void addRemark(final int position) {
        // Without a network only a toast is shown and no request is made.
        if (!NetUtils.hasNetwork(this)) {
            ToastUtils.showShort(this, "当前无网络连接");
        } else {
            String url = "http://api.tagphotos.example/evnenor//PhotoInfo/savePhotoRemark/";
            RequestParams params = new RequestParams(url);
            params.addBodyParameter("userId", SPUtils.getSharePreStr(this, "userUsreid"));
            params.addBodyParameter("infoId", photosTags.get(position).getInfoId());
            params.addBodyParameter("type", "1");
            params.setMultipart(true);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    // If the activity is closing, the UI updates are skipped; onFinished still
                    // dismisses the dialog.
                    if (isFinishing()) {
                        return;
                    }
                    try {
                        JSONObject object = new JSONObject(result);
                        if (object.optInt("status") == 200) {
                            ToastUtils.showShort(MJJTagPhotosActivity.this, "点赞成功");
                            // Local patch instead of a reload: the photo is marked liked and its
                            // count increased, with an empty count read as 0, so "" becomes "1"
                            // and "7" becomes "8".
                            photosTags.get(position).setSupportStatus("1");
                            String totalLike = photosTags.get(position).getTotalLike();
                            photosTags.get(position).setTotalLike((TextUtils.isEmpty(totalLike) ? 0 : Integer.valueOf(totalLike)) + 1 + "");
                            mAdapter.updateToList(photosTags);
                        } else {
                            ToastUtils.showShort(MJJTagPhotosActivity.this, "点赞失败,请重试");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    ToastUtils.showShort(MJJTagPhotosActivity.this, "点赞失败,请重试");
                }

                @Override
                public void onCancelled(Callback.CancelledException e) {

                }

                @Override
                public void onFinished() {
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Created in bindEvent; every list change is pushed through updateToList.
     */
    private MJJPhotosAdapter mAdapter;

    /**
     * 显示头部标签信息
     *
     * @param mjjPhotosStore
     */
    @SuppressLint("NewApi")
    private void updateStoreHeader(MJJPhotosTagDetail mjjPhotosStore) {
        // Text tag: the store button, order button and branch text are hidden, and the counts and
        // follow state come from the label fields.
        if ("1".equals(tagType)) {//普通文字标签
            tag_store_btn.setVisibility(View.GONE);
            tag_order_btn.setVisibility(View.GONE);
            tv_title.setText(content.getContent());
            tag_fans_num.setText(mjjPhotosStore.getLabelFansCount());
            tag_use_num.setText(mjjPhotosStore.getLabelUseCount());
            tag_branch_content.setVisibility(View.GONE);

            String sp = mjjPhotosStore.getLabelFollowStatus();
            // Status "1" or "2" shows the followed image; anything else, including null, shows the
            // default selector.
            if (!TextUtils.isEmpty(sp) && "1".equals(sp) || "2".equals(sp)) {
                tag_focus_btn.setImageResource(R.drawable.btn_focus_big_yiguanzhu);
            } else {
                tag_focus_btn.setImageResource(R.drawable.btn_focus_selecter);
            }
        } else if ("2".equals(tagType)) {//门店类型标签
            // Branch tag: the memo is shown, and the order button is made INVISIBLE, which keeps
            // its space in the layout.
            tag_branch_content.setVisibility(View.VISIBLE);
            tag_order_btn.setVisibility(View.INVISIBLE);
            mjjPhotosStore.getOperationStatus();
            Boolean isHairs = SPUtils.getSharePreBoolean(this, "isHairs");
            // When the stored isHairs flag is true the store button is hidden; otherwise it is
            // labelled "进入详情" and opens the branch page through onClick.
            if (isHairs) {
                tag_store_btn.setVisibility(View.INVISIBLE);
            } else {
                tag_store_btn.setVisibility(View.VISIBLE);
                tag_store_btn.setText("进入详情");
            }
            tv_title.setText(content.getContent());
            tag_fans_num.setText(mjjPhotosStore.getFansCount());
            tag_use_num.setText(mjjPhotosStore.getBranchUseCount());
            tag_branch_content.setText(mjjPhotosStore.getMemo());
            // One placeholder drawable is used for loading, empty URI and failure; the image is
            // cached in memory and on disk, decoded as RGB_565 and scaled EXACTLY. The options are
            // kept in the mOptions field.
            mOptions = new DisplayImageOptions.Builder()
                    // 默认图片 uri为空 uri加载失败
                    .showImageOnLoading(R.drawable.biaoqian_moren_store)
                    .showImageForEmptyUri(R.drawable.biaoqian_moren_store)
                    .showImageOnFail(R.drawable.biaoqian_moren_store).cacheInMemory(true)
                    .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
                    .imageScaleType(ImageScaleType.EXACTLY).build();
            ImageLoader.getInstance().displayImage(mjjPhotosStore.getMainPhoto(), iv_head, mOptions);

            String sp = mjjPhotosStore.getFollowStatus();
            if (!TextUtils.isEmpty(sp) && "1".equals(sp) || "2".equals(sp)) {
                tag_focus_btn.setImageResource(R.drawable.btn_focus_big_yiguanzhu);
            } else {
                tag_focus_btn.setImageResource(R.drawable.btn_focus_selecter);
            }
        } else {//设计师类型标签
            // Designer tag: the title comes from the intent's designer name, while the counts,
            // memo, follow state and photo come from the designer fields of the response.
            tag_store_btn.setVisibility(View.GONE);
            tv_title.setText(content.getDesignerName());
            tag_fans_num.setText(mjjPhotosStore.getDesignerFansCount());
            tag_use_num.setText(mjjPhotosStore.getDesignerUseCount());
            tag_branch_content.setVisibility(View.VISIBLE);
            tag_branch_content.setText(mjjPhotosStore.getDesignerMemo());

            String sp = mjjPhotosStore.getDesignerFollowStatus();
            if (!TextUtils.isEmpty(sp) && "1".equals(sp) || "2".equals(sp)) {
                tag_focus_btn.setImageResource(R.drawable.btn_focus_big_yiguanzhu);
            } else {
                tag_focus_btn.setImageResource(R.drawable.btn_focus_selecter);
            }
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    // 默认图片
                    .showImageOnLoading(R.drawable.icon_pic)
                    // uri为空
                    .showImageForEmptyUri(R.drawable.icon_pic)
                    // uri加载失败
                    .showImageOnFail(R.drawable.icon_pic).cacheInMemory(true).cacheOnDisk(true).build();
            ImageLoader.getInstance().displayImage(mjjPhotosStore.getDesignerPhoto(), iv_head_desinger, options);
            // Users with userRole "1" or "2" never see the order button. Other users see it unless
            // isHairs is true, though onClick only responds to it for role "3".
            if ("1".equals(SPUtils.getSharePreStr(this, "userRole")) || "2".equals(SPUtils.getSharePreStr(this, "userRole"))) {
                tag_order_btn.setVisibility(View.INVISIBLE);
            } else {
                mjjPhotosStore.getOperationStatus();
                Boolean isHairs = SPUtils.getSharePreBoolean(this, "isHairs");
                if (isHairs) {
                    tag_order_btn.setVisibility(View.INVISIBLE);
                } else {
                    tag_order_btn.setVisibility(View.VISIBLE);
                    tag_order_btn.setImageResource(R.drawable.sy_btn_tag_book);
                }
            }
            // Only this branch swaps the head views, showing the rounded designer photo instead of
            // iv_head.
            iv_head_desinger.setVisibility(View.VISIBLE);
            iv_head.setVisibility(View.INVISIBLE);
        }
        // ll_tag was hidden in initUI, so the header only appears after the first page-0 data has
        // arrived.
        ll_tag.setVisibility(View.VISIBLE);
    }

    @SuppressLint("NewApi")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == UPLOADING) {
                // A result for UPLOADING starts the grid's refresh.
                gv_photos.setRefreshing();
            } else if (requestCode == UPDATE) {
                // If the detail screen reports a deletion, the grid refreshes, since the local
                // list still holds the deleted item.
                boolean isDel = data.getBooleanExtra("isDel", false);
                if (isDel) {
                    gv_photos.setRefreshing();
                } else {
                    // Otherwise the clicked item is patched with the like status and count
                    // returned by the detail screen. This happens only when that status is "1",
                    // but the adapter is redrawn either way.
                    if (clickIndex != -1) {
                        String supportNum = data.getStringExtra("supportNum");
                        String supportStatus = data.getStringExtra("supportStatus");
                        if ("1".equals(supportStatus)) {
                            photosTags.get(clickIndex).setSupportStatus("1");
                            photosTags.get(clickIndex).setTotalLike(supportNum);
                        }
                        mAdapter.updateToList(photosTags);
                    }
                }

            }
        }
    }

    @Override
    protected void initUI() {
        // The dialog is created before any listener or request can use it.
        mDialog = BaseDialogs.alertProgress(this);
        back_tag = findViewById(R.id.back_tag);
        tv_title = (TextView) findViewById(R.id.tv_title);
        gv_photos = (PullToRefreshGridView) findViewById(R.id.gv_photos);
        ll_tag = findViewById(R.id.ll_tag);
        // The header and the branch text stay hidden until updateStoreHeader fills them.
        ll_tag.setVisibility(View.INVISIBLE);
        tag_branch_content = (TextView) findViewById(R.id.tag_branch_content);
        tag_branch_content.setVisibility(View.INVISIBLE);
        iv_head = (ImageView) findViewById(R.id.iv_head);
        tag_fans_num = (TextView) findViewById(R.id.tag_fans_num);
        tag_use_num = (TextView) findViewById(R.id.tag_use_num);
        tag_focus_btn = (ImageView) findViewById(R.id.tag_focus_btn);
        tag_store_btn = (TextView) findViewById(R.id.tag_store_btn);
        iv_head_desinger = (RoundedImageView) findViewById(R.id.iv_head_desinger);
        tag_order_btn = (ImageView) findViewById(R.id.tag_order_btn);
        view_mjj_tag_netmessage = (NetMessageView) findViewById(R.id.view_mjj_tag_netmessage);
        // Retry from the error or empty view: it hides itself and reloads with page unchanged, so
        // the last requested page is fetched again.
        view_mjj_tag_netmessage.setOnRefreshDealListener(new NetMessageView.OnRefreshDealListener() {
            @Override
            public void onRefreshDeal() {
                view_mjj_tag_netmessage.setVisibility(View.GONE);
                mDialog.show();
                getData();
            }
        });

    }

    @Override
    protected void bindEvent() {

        // The extra must be present, because getType is called on it immediately and tagType
        // drives every request.
        content = (MJJContent) getIntent().getSerializableExtra("MJJContent");
        tagType = content.getType();
        tag_store_btn.setOnClickListener(this);
        tag_focus_btn.setOnClickListener(this);
        back_tag.setOnClickListener(this);
        tag_order_btn.setOnClickListener(this);
        // BOTH enables pull-down reload and pull-up load-more.
        gv_photos.setMode(PullToRefreshBase.Mode.BOTH);
        // The list is created before the adapter and before the first getData call that fills it.
        photosTags = new ArrayList<>();
        mAdapter = new MJJPhotosAdapter(this, adapterCallBack, false);
        gv_photos.setAdapter(mAdapter);
        gv_photos.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<GridView> refreshView) {
                // Page 0 makes getData clear the list and refresh the header.
                page = 0;
                getData();
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<GridView> refreshView) {
                // Next page from the loaded count and the server page size. For example, if this
                // yields 2 while totalPage is 2, then 2 > 1, so no request is made and message 0
                // stops the indicator.
                page = PageUtil.getPage(photosTags.size(), pageSize);
                if (page > totalPage - 1) {
                    handler.sendEmptyMessage(0);
                } else {
                    getData();
                }
            }
        });
        gv_photos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

                // The position is saved so onActivityResult can patch the same entry when the
                // detail screen returns with UPDATE.
                clickIndex = position;
                Intent intent = new Intent(MJJTagPhotosActivity.this, MJJPhotosDetail.class);
                intent.putExtra("photoId", photosTags.get(position).getInfoId());
                startActivityForResult(intent, UPDATE);

            }


        });
        // First load, with the dialog shown until getData's request finishes.
        mDialog.show();
        getData();
    }
}

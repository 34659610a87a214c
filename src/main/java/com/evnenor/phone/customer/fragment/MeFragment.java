/*
 * Shows the user's profile header on a tab inside HomeActivity and routes taps on its entries to
 * other screens or to a daily check-in request. The activity reference is stored in onAttach.
 * onCreateView binds the views and then wires their clicks. onActivityCreated builds the avatar
 * image options, and onResume refreshes the header from the inherited sp preferences. Clicks all
 * go through onClick. Most entries open their screen only when LoginCheck.isLogining(sp, activity)
 * returns true. The check-in entry sends the stored userId to the server and reports the granted
 * points or an error message.
 */
package com.evnenor.phone.customer.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrivio.library.mjj.ui.MJJFiltratePhotosActivity;
import com.telrivio.library.mjj.ui.MJJReUploadActivity;
import com.telrivio.library.mstore.ui.MStoreBillUI;
import com.telrivio.library.mstore.ui.MStoreShopCarUI;
import com.telrivio.library.utils.BaseDialogs;
import com.telrivio.library.utils.ToastUtils;
import com.evnenor.phone.customer.activity.CollectionActivity;
import com.evnenor.phone.customer.activity.HomeActivity;
import com.evnenor.phone.customer.activity.LoginActivity;
import com.evnenor.phone.customer.activity.MJJMessageActivity;
import com.evnenor.phone.customer.activity.OrderHistoryActivity;
import com.evnenor.phone.customer.activity.RecommendActivity;
import com.evnenor.phone.customer.activity.SettingActivity;
import com.evnenor.phone.customer.aewafr.R;
import com.evnenor.phone.customer.application.MyApplication;
import com.evnenor.phone.customer.manager.LoginCheck;
import com.evnenor.phone.customer.view.roundview.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.net.HttpURLConnection;

/**
 * The fragment is its own click listener, so every bound view shares the single onClick dispatcher
 * below.
 */
public class MeFragment extends BaseFragment implements View.OnClickListener {
    private View me_order_button;
    private View me_collection_button;
    private View me_set_button;

    private RoundedImageView me_head_image;
    private TextView me_head_name;
    private TextView me_head_account;
    private TextView me_head_login_button;
    private View me_head_text_lin;

    /**
     * Built in onActivityCreated and read by updateUi in onResume, which the fragment lifecycle
     * runs later, so it is set before its first use.
     */
    private DisplayImageOptions options;
    /**
     * Held as the concrete HomeActivity so its support fragment manager and the transition calls
     * can be used directly.
     */
    private HomeActivity activity;
    private View me_uploadpic_button;
    private RelativeLayout me_message_button;
    private RelativeLayout me_recommend_button;
    private RelativeLayout me_upload_button;
    private View me_billmanager_button;
    private View me_shopcar_button;
    private TextView tv_qiandao;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast makes attaching this fragment to any activity that is not a HomeActivity fail
        // with a ClassCastException.
        this.activity = (HomeActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_me, container, false);
        // Views must be bound before setListener runs, because setListener dereferences every
        // field that this call assigns.
        findViewById(view);
        setListener();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // All three placeholder cases (loading, empty URI, failed load) fall back to the same
        // me_pic drawable. Caching in memory and on disk avoids refetching the avatar on every
        // resume.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.me_pic)
                .showImageForEmptyUri(R.drawable.me_pic)
                .showImageOnFail(R.drawable.me_pic)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on every resume means the header reflects a login, logout or profile change
        // made in another screen once the user comes back.
        updateUi();
    }

    /**
     * 更新UI
     */
    private void updateUi() {
        //判断是否登录
        if (!LoginCheck.isLogining(sp)) {
            // INVISIBLE rather than GONE keeps the hidden view's space, so the header layout does
            // not shift between logged-in and logged-out states.
            me_head_login_button.setVisibility(View.VISIBLE);
            me_head_text_lin.setVisibility(View.INVISIBLE);
        } else {
            me_head_login_button.setVisibility(View.INVISIBLE);
            me_head_text_lin.setVisibility(View.VISIBLE);
        }
        //填充昵称
        String nickname_str = sp.getString("nickName", "");
        // An empty or missing nickname hides the name view instead of showing blank text.
        if (!TextUtils.isEmpty(nickname_str)) {
            me_head_name.setText(nickname_str);
            me_head_name.setVisibility(View.VISIBLE);
        } else {
            me_head_name.setVisibility(View.INVISIBLE);
        }
        //填充账号
        String userid_str = sp.getString("userId", "");
        if (!TextUtils.isEmpty(userid_str)) {
            // The account line is the label plus the raw id, so a stored userId of "1001" is shown
            // as "账号：1001".
            me_head_account.setText("账号：" + userid_str);
            me_head_account.setVisibility(View.VISIBLE);
        } else {
            me_head_account.setVisibility(View.INVISIBLE);
        }
        //设置头像
        String head_str = sp.getString("userphoto", "");
        // With no stored photo the empty string is passed, and the image options then show the
        // me_pic placeholder.
        ImageLoader.getInstance().displayImage(head_str, me_head_image, options);
    }

    /**
     * Registers this fragment for each clickable entry; a view left out here never reaches
     * onClick.
     */
    private void setListener() {
        me_collection_button.setOnClickListener(this);
        me_order_button.setOnClickListener(this);
        me_set_button.setOnClickListener(this);
        me_order_button.setOnClickListener(this);
        me_billmanager_button.setOnClickListener(this);
        me_shopcar_button.setOnClickListener(this);
        me_order_button.setOnClickListener(this);
        me_head_login_button.setOnClickListener(this);
        me_head_image.setOnClickListener(this);
        me_uploadpic_button.setOnClickListener(this);
        me_message_button.setOnClickListener(this);
        me_recommend_button.setOnClickListener(this);
        me_upload_button.setOnClickListener(this);
        tv_qiandao.setOnClickListener(this);
    }

    /**
     * The casts assume the layout declares these ids with matching widget types; a mismatch throws
     * a ClassCastException when the view is created.
     */
    private void findViewById(View view) {
        me_order_button = view.findViewById(R.id.me_order_button);
        me_collection_button = view.findViewById(R.id.me_collection_button);
        me_set_button = view.findViewById(R.id.me_set_button);
        me_uploadpic_button = view.findViewById(R.id.me_uploadpic_button);
        me_billmanager_button = view.findViewById(R.id.me_billmanager_button);
        me_shopcar_button = view.findViewById(R.id.me_shopcar_button);
        tv_qiandao = (TextView) view.findViewById(R.id.tv_qiandao);

        me_head_image = (RoundedImageView) view.findViewById(R.id.me_head_image);
        me_head_name = (TextView) view.findViewById(R.id.me_head_name);
        me_head_account = (TextView) view.findViewById(R.id.me_head_account);
        me_head_login_button = (TextView) view.findViewById(R.id.me_head_login_button);
        me_head_text_lin = view.findViewById(R.id.me_head_text_lin);
        me_upload_button = (RelativeLayout) view.findViewById(R.id.me_upload_button);
        me_message_button = (RelativeLayout) view.findViewById(R.id.me_message_button);
        me_recommend_button = (RelativeLayout) view.findViewById(R.id.me_recommend_button);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Ids without a case fall through the switch and do nothing.
        switch (v.getId()) {
            case R.id.me_head_image://头像

                // Opens the photo screen for the current user only when the login check passes,
                // passing the stored userId, photo and nickname as extras.
                boolean isLog = LoginCheck.isLogining(sp, activity);
                if (isLog) {
                    Intent seacherIntent = new Intent(activity, MJJFiltratePhotosActivity.class);
                    seacherIntent.putExtra("isUser", true);
                    // These extras are read from MyApplication's preferences rather than the
                    // fragment's sp field; a missing key yields an empty string.
                    String userId = MyApplication.getInstance_2().getSp().getString("userId", "");
                    seacherIntent.putExtra("userId", userId);
                    String coverPhoto = MyApplication.getInstance_2().getSp().getString("userphoto", "");
                    seacherIntent.putExtra("photo", coverPhoto);
                    String name = MyApplication.getInstance_2().getSp().getString("nickName", "");
                    seacherIntent.putExtra("name", name);
                    startActivity(seacherIntent);
                    activity.overridePendingTransition(R.anim.activity_left_in, R.anim.activity_left_out);
                }
                break;
            // Needs no login check, since it is only visible when the user is logged out.
            case R.id.me_head_login_button:
                intent = new Intent(activity, LoginActivity.class);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.activity_left_in, R.anim.activity_left_out);
                break;
            // The check-in request is sent only after the login check passes, so requestQD always
            // runs with a logged-in user.
            case R.id.tv_qiandao://签到
                boolean flag = LoginCheck.isLogining(sp, activity);
                if (flag) {
                    //请求签到
                    requestQD();
                }
                break;
            case R.id.me_message_button://消息
                boolean flag1 = LoginCheck.isLogining(sp, activity);
                if (flag1) {
                    activity.startActivity(new Intent(activity, MJJMessageActivity.class));
                    activity.overridePendingTransition(R.anim.activity_left_in, R.anim.activity_left_out);
                }
                break;
            case R.id.me_billmanager_button://智能账本

                boolean find = LoginCheck.isLogining(sp, activity);
                if (find) {
                    Intent billIntent = new Intent(activity, MStoreBillUI.class);
                    startActivity(billIntent);
                    activity.overridePendingTransition(R.anim.activity_left_in, R.anim.activity_left_out);
                }
                break;
            case R.id.me_shopcar_button://购物车

                boolean flg = LoginCheck.isLogining(sp, activity);
                if (flg) {
                    Intent billIntent = new Intent(activity, MStoreShopCarUI.class);
                    startActivity(billIntent);
                    activity.overridePendingTransition(R.anim.activity_left_in, R.anim.activity_left_out);
                }
                break;
            case R.id.me_order_button:
                boolean flag2 = LoginCheck.isLogining(sp, activity);
                if (flag2) {
                    //跳转订单
                    intent = new Intent(activity, OrderHistoryActivity.class);
                    startActivity(intent);
                    activity.overridePendingTransition(R.anim.activity_left_in, R.anim.activity_left_out);
                }
                break;
            case R.id.me_collection_button:
                boolean flag3 = LoginCheck.isLogining(sp, activity);
                if (flag3) {
                    //跳转收藏
                    intent = new Intent(activity, CollectionActivity.class);
                    startActivity(intent);
                    activity.overridePendingTransition(R.anim.activity_left_in, R.anim.activity_left_out);
                }
                break;
            case R.id.me_upload_button:
                boolean flag5 = LoginCheck.isLogining(sp, activity);
                if (flag5) {
                    // The upload fragment replaces whatever sits in HomeActivity's R.id.cover
                    // container. addToBackStack lets the back key restore the previous content,
                    // and the last two animations play on that pop.
                    FragmentManager fm = activity.getSupportFragmentManager();
                    FragmentTransaction transaction = fm.beginTransaction();
                    UploadpicForCodeFragment uploadpic = new UploadpicForCodeFragment();
                    transaction.setCustomAnimations(R.anim.push_left_in, R.anim.push_right_out,
                            R.anim.push_left_in, R.anim.push_right_out);
                    transaction.replace(R.id.cover, uploadpic);
                    transaction.addToBackStack(null);
                    transaction.commit();
                }
                break;
            case R.id.me_uploadpic_button://上传精选照片
                boolean flag4 = LoginCheck.isLogining(sp, activity);
                if (flag4) {
                    Intent it = new Intent(activity, MJJReUploadActivity.class);
                    startActivity(it);
                }
                break;
            case R.id.me_recommend_button:
                boolean flag6 = LoginCheck.isLogining(sp, activity);
                if (flag6) {
                    intent = new Intent(activity, RecommendActivity.class);
                    startActivity(intent);
                    activity.overridePendingTransition(R.anim.activity_left_in, R.anim.activity_left_out);
                }
                break;
            // Settings opens without a login check, unlike the other entries.
            case R.id.me_set_button:
                //设置
                intent = new Intent(activity, SettingActivity.class);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.activity_left_in, R.anim.activity_left_out);
                break;
        }
    }

    /**
     * Sends the stored userId to the check-in endpoint and reports the outcome through a dialog or
     * a toast.
     */
    private void requestQD() {
        String url = "http://api.example/evnenor//member/addCheckinsInfoAndReturnIntegral";
        RequestParams params = new RequestParams(url);
        // An absent userId is sent as an empty string rather than being omitted.
        params.addBodyParameter("userId", MyApplication.getInstance_2().getSp().getString("userId", ""));
        x.http().get(params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject responseResult) {
                // Success is judged by the status field inside the JSON body, compared against
                // 200, not by the HTTP response code.
                int status = responseResult.optInt("status");
                if (HttpURLConnection.HTTP_OK == status) {
                    JSONObject jsonObject = responseResult.optJSONObject("data");
                    // The returned points are appended to the dialog text, so an integral of "5"
                    // is shown as "积分+5".
                    String integral = jsonObject.optString("integral");
                    // Both dialog callbacks are empty, so either button only closes the dialog.
                    BaseDialogs.showSingleBtnDialog(activity, "签到成功", "积分+" + integral, new BaseDialogs.DialogClickListener() {
                        @Override
                        public void confirm() {

                        }

                        @Override
                        public void cancel() {

                        }
                    });
                } else {
                    JSONObject jsonObject = responseResult.optJSONObject("error");
                    // A missing error object or empty errorMsg falls back to the generic retry
                    // message; otherwise the server's own text is toasted.
                    String errorMsg = jsonObject == null ? "" : jsonObject.optString("errorMsg");
                    if (!TextUtils.isEmpty(errorMsg))
                        ToastUtils.showShort(activity, errorMsg);
                    else
                        ToastUtils.showShort(activity, "签到失败，请重试");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network or parsing failures show the same generic retry message; cancellation
                // and completion need no handling here.
                ToastUtils.showShort(activity, "签到失败，请重试");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}

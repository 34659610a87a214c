/*
 * Drives the home screen: an auto-sliding banner gallery plus a set of entry buttons that open
 * other activities. onCreateView looks up the views and registers this fragment as their click
 * listener. onActivityCreated requests the banner list, and on a non-empty reply fillView stores
 * it in result and gives the gallery a new adapter. Sliding is stopped in onStop or when the
 * fragment is hidden, and restarted in onResume or when it is shown again. Showing it again while
 * result is still null also repeats the banner request. Four of the buttons open their screen only
 * after LoginCheck.isLogining accepts the user, using the sp field of the base class.
 */
package com.evnenor.phone.customer.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telrivio.library.mjj.ui.MJJHomeActivity;
import com.telrivio.library.utils.FastJsonTools;
import com.telrivio.library.utils.ToastUtils;
import com.evnenor.phone.customer.activity.BuyActivity;
import com.evnenor.phone.customer.activity.DesignerActivity;
import com.evnenor.phone.customer.activity.HomeActivity;
import com.evnenor.phone.customer.activity.ModeActivity;
import com.evnenor.phone.customer.activity.NewAccountActivity;
import com.evnenor.phone.customer.activity.OrderActivity;
import com.evnenor.phone.customer.adapter.GalleryAdapter;
import com.evnenor.phone.customer.aewafr.R;
import com.evnenor.phone.customer.domain.BannelVo;
import com.evnenor.phone.customer.manager.LoginCheck;
import com.evnenor.phone.customer.view.MyGallery;
import com.mining.app.zxing.MipcaActivityCapture;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * <b>功能描述：</b> 首页fragment<BR>
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set in onAttach by a cast, so the host must be a HomeActivity; it is the context for
     * intents, transitions, toasts and the gallery adapter.
     */
    private HomeActivity activity;

    private MyGallery home_gallery;
    private View home_more_button;
    private View home_account_button;
    private View home_order_button;
    private View home_mode_button;
    private View home_mjj_button;
    private View home_desinger_button;
    private View home_more_hair;

    /**
     * Stays null until a non-empty banner list arrives; onHiddenChanged uses null to mean the
     * banners still have to be fetched.
     */
    private List<BannelVo> result;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (HomeActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view; the container
        // is passed only so the root's layout params are resolved.
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        findViewById(view);
        // setListener must follow findViewById, because it dereferences the button fields assigned
        // there.
        setListener();

        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The request is sent once the host activity exists, since the callbacks use it for toasts
        // and for the adapter.
        requestBannel();
    }

    @Override
    public void onResume() {
        if (home_gallery != null) {//首页时，开启广告轮播
            // Every restart in this class calls stopAutoSlide before startAutoSlide, so each
            // restart begins from a stopped gallery.
            home_gallery.stopAutoSlide();
            home_gallery.startAutoSlide();
        }
        super.onResume();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        if (hidden) {
            if (home_gallery != null) {//取消广告轮播，节省资源
                home_gallery.stopAutoSlide();
            }
        } else {
            // On being shown with no banner list yet, the slide is restarted and the request is
            // sent again, but only if the gallery view exists.
            if (result == null) {
                if (home_gallery != null) {//重新开启广告轮播，并请求轮播图
                    home_gallery.stopAutoSlide();
                    home_gallery.startAutoSlide();

                    requestBannel();
                }
            } else {
                if (home_gallery != null) {
                    home_gallery.stopAutoSlide();
                    home_gallery.startAutoSlide();
                }
            }
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onStop() {
        if (home_gallery != null) {//取消广告轮播，节省资源
            home_gallery.stopAutoSlide();
        }
        super.onStop();
    }

    private void setListener() {
        home_account_button.setOnClickListener(this);
        home_order_button.setOnClickListener(this);
        home_mode_button.setOnClickListener(this);
        home_mjj_button.setOnClickListener(this);
        home_desinger_button.setOnClickListener(this);
        home_more_button.setOnClickListener(this);
        home_more_hair.setOnClickListener(this);
    }

    private void findViewById(View view) {
        home_gallery = (MyGallery) view.findViewById(R.id.home_gallery);
        home_more_button = view.findViewById(R.id.home_more_button);
        home_account_button = view.findViewById(R.id.home_account_button);
        home_order_button = view.findViewById(R.id.home_order_button);
        home_mode_button = view.findViewById(R.id.home_mode_button);
        home_desinger_button = view.findViewById(R.id.home_desinger_button);
        home_mjj_button = view.findViewById(R.id.home_mjj_button);
        home_more_hair = view.findViewById(R.id.home_more_hair);
    }

    /**
     * Reads status_bar_height from com.android.internal.R$dimen by reflection and turns that
     * resource id into a pixel size. Any failure, such as a missing class or field, prints the
     * stack trace and returns 0.
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            // The field holds a resource id, which is parsed from its string form before the
            // resource lookup.
            int x = Integer.parseInt(field.get(o).toString());
            result = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        // Each case opens one activity and plays the same left-slide transition.
        switch (v.getId()) {
            case R.id.home_more_button:
                // The home_more_button, home_account_button, home_order_button and
                // home_mode_button entries require LoginCheck to pass; home_desinger_button,
                // home_mjj_button and home_more_hair open without it.
                if (LoginCheck.isLogining(sp, activity)) {
                    intent = new Intent(activity, MipcaActivityCapture.class);
                    startActivity(intent);
                    activity.overridePendingTransition(R.anim.activity_left_in,
                            R.anim.activity_left_out);
                }
                break;
            case R.id.home_account_button:
                if (LoginCheck.isLogining(sp, activity)) {
                    intent = new Intent(activity, NewAccountActivity.class);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.activity_left_in,
                            R.anim.activity_left_out);
                }
                break;
            case R.id.home_order_button:
                if (LoginCheck.isLogining(sp, activity)) {
                    intent = new Intent(activity, OrderActivity.class);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.activity_left_in,
                            R.anim.activity_left_out);
                }
                break;
            case R.id.home_mode_button:
                if (LoginCheck.isLogining(sp, activity)) {
                    intent = new Intent(activity, ModeActivity.class);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.activity_left_in,
                            R.anim.activity_left_out);
                }
                break;
            case R.id.home_desinger_button:
                intent = new Intent(activity, DesignerActivity.class);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.activity_left_in,
                        R.anim.activity_left_out);
                break;
            case R.id.home_mjj_button:
                intent = new Intent(activity, MJJHomeActivity.class);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.activity_left_in,
                        R.anim.activity_left_out);
                break;
            case R.id.home_more_hair:
                intent = new Intent(activity, BuyActivity.class);
                startActivity(intent);
                activity.overridePendingTransition(R.anim.activity_left_in,
                        R.anim.activity_left_out);
            default:
                break;
        }

    }


    /**
     * Each call builds a new GalleryAdapter and restarts the slide. Storing the list in result
     * stops later shows from fetching it again. It relies on home_gallery already being looked up
     * in onCreateView.
     */
    public void fillView(List<BannelVo> result) {

        this.result = result;

        GalleryAdapter gAdapter = new GalleryAdapter(activity, result);
        home_gallery.setAdapter(gAdapter);
        home_gallery.stopAutoSlide();
        home_gallery.startAutoSlide();

    }

    private void requestBannel() {
        String url = "http://api.host.example/evnenor//Bannel/findBranchBannels/";
        RequestParams params = new RequestParams(url);
        // The group code and equipment type are fixed for every request.
        params.addBodyParameter("groupCode", "AEWAFR");
        params.addBodyParameter("equipmentType", "0");

        x.http().get(params, new Callback.CommonCallback<JSONObject>() {

            @Override
            public void onCancelled(CancelledException arg0) {

            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                // A failed request only shows a toast; result stays null, so showing the fragment
                // again retries.
                ToastUtils.showShort(activity, "获取轮播图失败");
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(JSONObject result) {
                if (result.optInt("status") == 200) {
                    // The data field is read as a string and parsed into a list of BannelVo.
                    String data = result.optString("data");
                    List<BannelVo> list = FastJsonTools.getBeans(data, BannelVo.class);
                    // A null or empty list leaves the gallery and result untouched, so the request
                    // repeats the next time the fragment is shown.
                    if (list != null && list.size() > 0) {
                        fillView(list);
                    }

                } else {
                    ToastUtils.showShort(activity, "获取轮播图失败");
                }

            }
        });


    }
}

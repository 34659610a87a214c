/*
 * Lets a member enter a six-character referral code and bind to the referrer, or shows the
 * referrer who is already bound. onCreate runs initUI, initData and bindEvent in that order.
 * initData reads the stored bindingStatus and picks which panels show. bindEvent creates the
 * shared progress dialog and, when the status is "1", loads the existing binding through
 * getInfoFromNet. The confirm button checks the code against match and sends it in sendToNet; a
 * successful bind stores bindingStatus "1" and swaps the input panel for the referrer details
 * panel.
 */
package com.evnenor.phone.customer.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrivio.library.utils.BaseDialogs;
import com.telrivio.library.utils.NetUtils;
import com.telrivio.library.utils.ToastUtils;
import com.telrivio.library.view.NetMessageView;
import com.telrivio.library.view.RoundedImageView;
import com.evnenor.phone.customer.aewafr.R;
import com.evnenor.phone.customer.application.MyApplication;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class RecommendActivity extends com.telrivio.library.activity.BaseActivity implements View.OnClickListener {

    private ImageButton btn_back;
    private TextView tv_title;
    /**
     * Panel visibility is this screen's state: ll_recommend_up is shown while no binding is known,
     * and ll_recommednd_down is revealed together with the referrer fields filled in by
     * getInfoFromNet or sendToNet.
     */
    private LinearLayout ll_recommend_all, ll_recommend_up, ll_recommednd_down;
    private EditText et_recommend;
    private ImageView iv_recommend_delete, iv_recommend_confirm;
    private RoundedImageView riv_recommend_photo;
    private TextView tv_recommend_number, tv_recommend_people, tv_recommend_store;
    /**
     * Pattern for a valid code, set in onCreate; String.matches needs the whole input to fit, so
     * exactly six ASCII letters or digits pass: "AB12cd" is accepted, while "AB12c" and "AB12cd!"
     * are not.
     */
    private String match;
    /**
     * Single progress dialog shared by both requests; it is created in bindEvent, so it is null
     * before that, and each request's onFinished dismisses it.
     */
    private Dialog mDialog;
    private NetMessageView view_recommend_belong;
    /**
     * Value stored under "bindingStatus"; "1" means a referrer is already bound, and any other
     * value, including empty, means not bound.
     */
    private String bindingStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recomment);
        this.match = "[A-Za-z0-9]{6}";
        // initUI must run first so the panels exist, and initData must run before bindEvent
        // because bindEvent reads the bindingStatus that initData loads.
        initUI();
        initData();
        bindEvent();
    }

    private void initData() {
        // The empty default covers a key that was never written and leads to the unbound branch
        // below.
        this.bindingStatus = MyApplication.getInstance_2().getSp().getString("bindingStatus", "");
        if (!TextUtils.isEmpty(bindingStatus)) {
            // Bound: hide everything until getInfoFromNet, started from bindEvent, decides whether
            // to show the details or an empty message.
            if (bindingStatus.equals("1")) {
                ll_recommend_all.setVisibility(View.GONE);
                ll_recommednd_down.setVisibility(View.GONE);
                ll_recommend_up.setVisibility(View.GONE);
            } else {
                // Any status other than "1": only the input panel is shown.
                ll_recommend_all.setVisibility(View.VISIBLE);
                ll_recommednd_down.setVisibility(View.GONE);
                ll_recommend_up.setVisibility(View.VISIBLE);
            }
        } else {
            // A missing status is handled the same as unbound.
            ll_recommend_all.setVisibility(View.VISIBLE);
            ll_recommednd_down.setVisibility(View.GONE);
            ll_recommend_up.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void initUI() {
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        btn_back.setVisibility(View.VISIBLE);
        tv_title.setText("推荐码");

        ll_recommend_all = (LinearLayout) findViewById(R.id.ll_recommend_all);
        view_recommend_belong = (NetMessageView) findViewById(R.id.view_recommend_belong);
        et_recommend = (EditText) findViewById(R.id.et_recommend);
        iv_recommend_delete = (ImageView) findViewById(R.id.iv_recommend_delete);
        iv_recommend_confirm = (ImageView) findViewById(R.id.iv_recommend_confirm);

        ll_recommend_up = (LinearLayout) findViewById(R.id.ll_recommend_up);
        ll_recommednd_down = (LinearLayout) findViewById(R.id.ll_recommednd_down);
        tv_recommend_number = (TextView) findViewById(R.id.tv_recommend_number);
        tv_recommend_people = (TextView) findViewById(R.id.tv_recommend_people);
        riv_recommend_photo = (RoundedImageView) findViewById(R.id.riv_recommend_photo);
        tv_recommend_store = (TextView) findViewById(R.id.tv_recommend_store);

        // Retry hook of the error/empty view: shows the progress dialog again and repeats the
        // lookup; by the time a user can tap it, bindEvent has set mDialog.
        view_recommend_belong.setOnRefreshDealListener(new NetMessageView.OnRefreshDealListener() {
            @Override
            public void onRefreshDeal() {
                mDialog.show();
                getInfoFromNet();
            }
        });

        et_recommend.addTextChangedListener(new TextWatcher() {

            // Latest text seen by onTextChanged, read in afterTextChanged, which the platform
            // calls after it for the same edit.
            private CharSequence temp;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Confirm is enabled and the delete icon shown only while the field holds at least
                // one character; the six-character rule is checked later in onClick.
                if (temp.length() > 0) {
                    iv_recommend_confirm.setImageResource(R.drawable.btn_qr_enable);
                    iv_recommend_delete.setVisibility(View.VISIBLE);
                    iv_recommend_confirm.setEnabled(true);
                } else {
                    iv_recommend_confirm.setImageResource(R.drawable.btn_qr_unenable);
                    iv_recommend_delete.setVisibility(View.GONE);
                    iv_recommend_confirm.setEnabled(false);
                }
            }
        });
    }

    @Override
    protected void bindEvent() {
        // Created before the bound-status fetch below, so getInfoFromNet's onFinished and the
        // refresh listener have a dialog to dismiss and show.
        mDialog = BaseDialogs.alertProgress(this);

        btn_back.setOnClickListener(this);
        iv_recommend_delete.setOnClickListener(this);
        iv_recommend_confirm.setOnClickListener(this);

        // Unbound users make no request until they submit a code.
        if (!TextUtils.isEmpty(bindingStatus) && "1".equals(bindingStatus)) {//已绑定设计师:请求绑定设计师接口，获取信息
            mDialog.show();
            getInfoFromNet();
        }

    }

    private void getInfoFromNet() {
        final String url = "http://api.backend.example/evnenor//member/getInvitationCode";
        RequestParams params = new RequestParams(url);
        // userId comes from the preference store and is empty when absent; it is sent as a
        // parameter of a GET request.
        params.addBodyParameter("userId", MyApplication.getInstance_2().getSp().getString("userId", ""));
        x.http().get(params, new Callback.CommonCallback<JSONObject>() {

            @Override
            public void onSuccess(JSONObject jsonObject) {
                int status = jsonObject.optInt("status");
                if (200 == status) {
                    JSONObject jsonData = jsonObject.optJSONObject("data");
                    // optString returns the text "null" for JSON null values, so when all four
                    // fields are null there is no referrer to show and the view shows the "already
                    // a member of this store, no referral needed" message instead.
                    if ("null".equals(jsonData.optString("invitationCode")) && "null".equals(jsonData.optString("name"))
                            && "null".equals(jsonData.optString("branchName")) && "null".equals(jsonData.optString("photo"))) {
                        view_recommend_belong.setVisibility(View.VISIBLE);
                        view_recommend_belong.showEmpty("您已经是此门店的会员了,不需要推荐~");
                    } else {
                        // Otherwise the details panel is revealed and filled; an empty photo falls
                        // back to the icon_pic placeholder.
                        ll_recommend_all.setVisibility(View.VISIBLE);
                        ll_recommednd_down.setVisibility(View.VISIBLE);
                        tv_recommend_number.setText(jsonData.optString("invitationCode"));
                        tv_recommend_people.setText("推荐人：" + jsonData.optString("name"));
                        tv_recommend_store.setText("门店：" + jsonData.optString("branchName"));
                        String photoUrl = jsonData.optString("photo");
                        if (!TextUtils.isEmpty(photoUrl)) {
                            ImageLoader.getInstance().displayImage(photoUrl, riv_recommend_photo);
                        } else {
                            riv_recommend_photo.setImageResource(R.drawable.icon_pic);
                        }
                    }
                } else {
                    // Non-200 status: the error view shows the server's errorMsg, or a generic
                    // "failed to get data" text when that is empty.
                    view_recommend_belong.setVisibility(View.VISIBLE);
                    JSONObject error = jsonObject.optJSONObject("error");
                    String errorMsg = error.optString("errorMsg");
                    if (!TextUtils.isEmpty(errorMsg)) {
                        view_recommend_belong.showNetError(errorMsg);
                    } else {
                        view_recommend_belong.showNetError("获取数据失败");
                    }
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // A transport or parse failure shows the same view, whose refresh listener can
                // retry.
                view_recommend_belong.setVisibility(View.VISIBLE);
                view_recommend_belong.showNetError("获取数据失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {
                // onFinished follows success, error or cancel, so the dialog is closed on every
                // path.
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.iv_recommend_delete:
                // Clears the input and resets confirm to its disabled image and the delete icon to
                // hidden, matching the empty state set by the TextWatcher.
                et_recommend.setText("");
                iv_recommend_confirm.setImageResource(R.drawable.btn_qr_unenable);
                iv_recommend_confirm.setEnabled(false);
                iv_recommend_delete.setVisibility(View.GONE);
                break;
            case R.id.iv_recommend_confirm:
                // Trimmed before matching, so " ab12CD " passes as "ab12CD"; the dialog shown here
                // is dismissed by sendToNet on every outcome.
                String invitationCode = et_recommend.getText().toString().trim();
                if (invitationCode.matches(match)) {//输入正确
                    mDialog.show();
                    sendToNet(invitationCode);
                } else {//输入错误
                    ToastUtils.showShort(RecommendActivity.this, "请输入正确的推荐码");
                }
                break;
        }
    }

    private void sendToNet(String invitationCode) {
        // With no network the dialog opened in onClick is closed and nothing is sent.
        if (NetUtils.hasNetwork(RecommendActivity.this)) {
            String url = "http://api.backend.example/evnenor//member/bindingUser2Designer";
            RequestParams params = new RequestParams(url);
            params.addBodyParameter("userId", MyApplication.getInstance_2().getSp().getString("userId", ""));
            params.addBodyParameter("invitationCode", invitationCode);
            x.http().get(params, new Callback.CommonCallback<JSONObject>() {

                @Override
                public void onSuccess(JSONObject jsonObject) {
                    int status = jsonObject.optInt("status");
                    if (200 == status) {
                        // Persist the bound status so initData takes the bound branch the next
                        // time the screen opens.
                        MyApplication.getInstance_2().getSp().edit().putString("bindingStatus", "1").commit();
                        // Replace the input panel with the details panel, filled from the response
                        // data.
                        ll_recommend_up.setVisibility(View.GONE);
                        ll_recommednd_down.setVisibility(View.VISIBLE);
                        JSONObject jsonData = jsonObject.optJSONObject("data");
                        tv_recommend_number.setText(jsonData.optString("invitationCode"));
                        tv_recommend_people.setText("推荐人：" + jsonData.optString("name"));
                        tv_recommend_store.setText("门店：" + jsonData.optString("branchName"));
                        String photoUrl = jsonData.optString("photo");
                        if (!TextUtils.isEmpty(photoUrl)) {
                            ImageLoader.getInstance().displayImage(photoUrl, riv_recommend_photo);
                        } else {
                            riv_recommend_photo.setImageResource(R.drawable.icon_pic);
                        }

                    } else {
                        // Failure replies appear as a toast and the input panel stays, so the user
                        // can correct the code.
                        JSONObject error = jsonObject.optJSONObject("error");
                        String errorMsg = error.optString("errorMsg");
                        if (!TextUtils.isEmpty(errorMsg)) {
                            ToastUtils.showShort(RecommendActivity.this, errorMsg);
                        } else {
                            ToastUtils.showShort(RecommendActivity.this, "获取数据失败");
                        }
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    // A transport failure shows "failed to submit data" and leaves the panels
                    // unchanged.
                    ToastUtils.showShort(RecommendActivity.this, "提交数据失败");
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
        } else {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
            ToastUtils.showShort(RecommendActivity.this, "当前无网络连接，请检查网络");
        }

    }
}

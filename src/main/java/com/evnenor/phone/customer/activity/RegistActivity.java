/*
 * Registers a new user by phone number in two steps. In step one, the code button stores the typed
 * number in currentNum, starts a 60-second TimeCount and asks the server for a verification code,
 * which onCheckCodeButton keeps in checkCode. The next button compares the typed code with
 * checkCode, then checkUserName confirms that the number is unchanged and asks whether it is
 * registered; only a "1" reply swaps regist_one_view for regist_second_view. In step two, next
 * compares the two password fields and requestRegist sends currentNum with the password, stores
 * the returned login data and opens LoginActivity.
 */
package com.evnenor.phone.customer.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.telrivio.library.utils.BaseDialogs;
import com.telrivio.library.utils.ToastUtils;
import com.evnenor.phone.customer.aewafr.R;
import com.evnenor.phone.customer.domain.LoginVo;
import com.evnenor.phone.customer.domain.RequestVo;
import com.evnenor.phone.customer.manager.LoginCheck;
import com.evnenor.phone.customer.manager.NetTask;
import com.evnenor.phone.customer.utils.NetUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册界面
 *
 */
public class RegistActivity extends BaseActivity {

    private View regist_one_view;
    private View regist_second_view;
    private EditText regist_name;
    private EditText yzm_regist_edittext;
    private TextView yzm_regist_button;
    private View next_regist_button;
    private EditText regist_pass_word;
    private EditText affirm_pass_word;
    private View confim_button;
    private View designer_back;
    /**
     * 60-second countdown that locks the code button; it is built in onCreate after initUI, so
     * yzm_regist_button exists when it ticks.
     */
    private TimeCount time;
    /**
     * "-1" means no code has been received yet; onClick refuses to advance while it holds that
     * value, even if the user types "-1".
     */
    private String checkCode = "-1";
    /**
     * Phone number captured when the code was requested; checkUserName and requestRegist use it
     * rather than the live field, so registration goes to the number the code was sent to.
     */
    private String currentNum;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before initUI calls setContentView, which the platform requires for window
        // features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initUI();
        initListeners();
        time = new TimeCount(60000, 1000);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.designer_back:
                finish();
                break;
            case R.id.yzm_regist_button:
                String phonenum = regist_name.getText().toString();
                // Only a non-blank number starts the countdown and the request; the number's
                // format is not checked.
                if (phonenum != null && !"".equals(phonenum.trim())) {
                    // The timer starts even when onCheckCodeButton skips the request for lack of
                    // network.
                    time.start();
                    onCheckCodeButton();
                } else {
                    Toast.makeText(context, "请输入手机号", Toast.LENGTH_SHORT).show();
                    if (phonenum == null || "".equals(phonenum.trim())) {
                        regist_name.requestFocus();
                        regist_name.setCursorVisible(true);
                    }

                }
                break;
            case R.id.next_regist_button:
                String phonestr = regist_name.getText().toString();
                if (phonestr != null && !"".equals(phonestr.trim())) {
                    // The typed code must equal the stored code exactly, with no trimming: with
                    // checkCode "4821", the input "4821" advances and "4821 " does not.
                    if (!"-1".equals(checkCode) && checkCode.equals(yzm_regist_edittext.getText().toString())) {
                        checkUserName();//验证后所有信息显示，然后输入密码。
                    } else {
                        ToastUtils.showShort(this, "手机验证码输错了！仔细看看再输哟");
                    }
                } else {
                    ToastUtils.showShort(this, "请输入手机号");
                    if (phonestr == null || "".equals(phonestr.trim())) {
                        regist_name.requestFocus();
                        regist_name.setCursorVisible(true);
                    }
                }
                break;
            case R.id.confim_button:
                // regist_pass_word is passed as the first value and affirm_pass_word as the second
                // for next to compare.
                next(regist_pass_word, affirm_pass_word);
                break;
        }
    }

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_regist);
        regist_one_view = findViewById(R.id.regist_one_view);
        regist_second_view = findViewById(R.id.regist_second_view);
        regist_name = (EditText) findViewById(R.id.regist_name);
        yzm_regist_edittext = (EditText) findViewById(R.id.yzm_regist_edittext);
        yzm_regist_button = (TextView) findViewById(R.id.yzm_regist_button);
        next_regist_button = findViewById(R.id.next_regist_button);
        regist_pass_word = (EditText) findViewById(R.id.regist_pass_word);
        affirm_pass_word = (EditText) findViewById(R.id.affirm_pass_word);
        confim_button = findViewById(R.id.confim_button);
        designer_back = findViewById(R.id.designer_back);
        // Start on step one; INVISIBLE hides the step-two layout while keeping its space.
        regist_second_view.setVisibility(View.INVISIBLE);
        regist_one_view.setVisibility(View.VISIBLE);

    }

    @Override
    protected void initListeners() {
        yzm_regist_button.setOnClickListener(this);
        next_regist_button.setOnClickListener(this);
        confim_button.setOnClickListener(this);
        designer_back.setOnClickListener(this);

    }

    private void next(EditText edit_username, EditText edit_pass_word) {
        String username = edit_username.getText().toString();
        String passwordString = edit_pass_word.getText().toString();
        // Both fields must be non-blank before they are compared; the comparison is exact, so
        // surrounding spaces count.
        if (username != null && !"".equals(username.trim()) && passwordString != null && !"".equals(passwordString.trim())) {
            if (username.equals(passwordString)) {
                requestRegist(passwordString);
            } else {
                ToastUtils.showShort(this, "两次输入密码不一致，请您重新输入");
            }
        } else {
            // The toast depends on which field is blank: an empty first field gets focus first,
            // otherwise the empty second field does.
            if (username != null && !"".equals(username.trim())) {
                if (passwordString == null || "".equals(passwordString.trim())) {
                    edit_pass_word.requestFocus();
                    ToastUtils.showShort(this, "请输入确认码");
                    edit_pass_word.setCursorVisible(true);
                }
            } else {
                edit_username.requestFocus();
                ToastUtils.showShort(this, "请输入密码");
                edit_username.setCursorVisible(true);
            }
        }

    }

    /**
     * 请求服务器注册
     *
     * @param passwordString
     */
    private void requestRegist(final String passwordString) {
        RequestVo requestVo = new RequestVo();
        Map<String, String> requestDataMap = new HashMap<String, String>();
        // Registers currentNum, the number the code was sent to, not the current text of the phone
        // field.
        requestDataMap.put("userId", currentNum);
        requestDataMap.put("groupCode", "AEWAFR");
        requestDataMap.put("password", passwordString);


        requestVo.context = this;
        requestVo.requestDataMap = requestDataMap;
        requestVo.requestUrl = "/User/appReg/";

        // Without a network the request is not sent and nothing is shown.
        if (NetUtil.hasNetwork(context)) {
            new NetTask<String>(false, this) {

                private Dialog showProgressDialog;

                // onPre shows a progress dialog that onPost dismisses before reading the result.
                @Override
                protected void onPre() {
                    showProgressDialog = BaseDialogs.alertProgress(RegistActivity.this);
                    showProgressDialog.show();
                }

                @Override
                protected void onPost(String result) {
                    if (showProgressDialog != null) {
                        showProgressDialog.dismiss();
                    }

                    if (result != null && !"".equals(result.trim())) {
                        try {
                            JSONObject resultJson;
                            resultJson = new JSONObject(result);
                            // getString throws JSONException when data, status or error is
                            // missing, which lands in the catch and shows back_null_note.
                            String data = resultJson.getString("data");
                            String status = resultJson.getString("status");
                            if ("200".equals(status)) {
                                LoginVo loginVo = JSON.parseObject(data, LoginVo.class);
                                // Stores the parsed login data with the number and password, then
                                // finishes this screen before opening LoginActivity with the
                                // left-slide transition.
                                LoginCheck.storeUserMessage(loginVo, currentNum, passwordString,
                                        RegistActivity.this);
                                finish();
                                // 跳转登陆界面（注册成功）
                                Intent intent = new Intent(RegistActivity.this, LoginActivity.class);
                                startActivity(intent);
                                overridePendingTransition(R.anim.activity_left_in, R.anim.activity_left_out);
                                ToastUtils.showShort(RegistActivity.this, "恭喜您，注册成功");
                            } else {
                                // The error field holds a JSON object as text; its errorMsg is
                                // shown as a toast.
                                String error = resultJson.getString("error");
                                JSONObject json = new JSONObject(error);
                                String errorStr = json.getString("errorMsg");
                                if (error != null) {
                                    ToastUtils.showShort(RegistActivity.this, errorStr);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.showShort(RegistActivity.this, R.string.back_null_note);
                        }
                    } else {
                        ToastUtils.showShort(RegistActivity.this, R.string.back_null_note);
                    }
                }

            }.execute(requestVo);
        }
    }

    /**
     * 请求服务器另一协议，检查用户名是否已经存在。 点击下一步再调用
     */
    private void checkUserName() {
        RequestVo requestVo = new RequestVo();
        Map<String, String> requestDataMap = new HashMap<String, String>();
        // Rejects a phone field edited after the code was requested, using the same wrong-code
        // toast as onClick.
        if (!regist_name.getText().toString().equals(currentNum)) {
            ToastUtils.showShort(this, "手机验证码输错了！仔细看看再输哟");
            return;
        }
        requestDataMap.put("mobile", currentNum);
        requestDataMap.put("groupCode", "AEWAFR");


        requestVo.context = this;
        requestVo.requestDataMap = requestDataMap;
        requestVo.requestUrl = "/User/checkMobileRegisted/";

        if (NetUtil.hasNetwork(context)) {
            new NetTask<String>(false, this) {

                private Dialog showProgressDialog;

                @Override
                protected void onPre() {
                    showProgressDialog = BaseDialogs.alertProgress(RegistActivity.this);
                    showProgressDialog.show();
                }

                @Override
                protected void onPost(String result) {
                    if (showProgressDialog != null) {
                        showProgressDialog.dismiss();
                    }
                    if (result != null && !"".equals(result.trim())) {
                        try {
                            JSONObject resultJson;
                            resultJson = new JSONObject(result);
                            String data = resultJson.getString("data");
                            String status = resultJson.getString("status");
                            if ("200".equals(status)) {
                                // "1" means the number is free, so the password step is shown. "0"
                                // means it is taken: the dialog's confirm closes this screen and
                                // cancel leaves it open. Other data values change nothing.
                                if ("1".equals(data)) {
                                    regist_second_view.setVisibility(View.VISIBLE);
                                    regist_one_view.setVisibility(View.INVISIBLE);
                                } else if ("0".equals(data)) {
                                    BaseDialogs.showTwoBtnDialog(RegistActivity.this, "该号码已被注册，是否直接登录", "", new BaseDialogs.DialogClickListener() {
                                        @Override
                                        public void confirm() {
                                            finish();
                                        }

                                        @Override
                                        public void cancel() {

                                        }
                                    });
                                }

                            } else {
                                String error = resultJson.getString("error");
                                JSONObject json = new JSONObject(error);
                                String errorStr = json.getString("errorMsg");
                                if (!TextUtils.isEmpty(errorStr)) {
                                    ToastUtils.showShort(RegistActivity.this, errorStr);
                                }
                            }
                        } catch (JSONException e) {
                            // Parse failures in this request are only logged, while the other two
                            // requests also toast back_null_note.
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtils.showShort(RegistActivity.this, R.string.back_null_note);
                    }
                }

            }.execute(requestVo);
        }
    }

    /**
     * 请求服务器，发送获取验证码的请求
     */
    private void onCheckCodeButton() {
        RequestVo requestVo = new RequestVo();
        Map<String, String> requestDataMap = new HashMap<String, String>();
        // Captured here so later steps can detect whether the number was changed after the code
        // was sent.
        currentNum = regist_name.getText().toString();
        requestDataMap.put("mobile", currentNum);

        requestVo.context = this;
        requestVo.requestDataMap = requestDataMap;
        requestVo.requestUrl = "/CheckCode/getCheckCode/";

        if (NetUtil.hasNetwork(context)) {
            new NetTask<String>(false, this) {

                // No progress dialog here; the countdown on the button is the only feedback.
                @Override
                protected void onPre() {
                }

                @Override
                protected void onPost(String result) {
                    if (result != null && !"".equals(result.trim())) {
                        JSONObject resultJson;
                        try {
                            resultJson = new JSONObject(result);
                            String data = resultJson.getString("data");
                            String status = resultJson.getString("status");

                            // data is itself JSON text whose code field becomes the expected
                            // verification code; a non-200 reply leaves checkCode as it was.
                            if ("200".equals(status)) {
                                JSONObject jsonObject = new JSONObject(data);

                                checkCode = jsonObject.getString("code");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.showShort(RegistActivity.this, R.string.back_null_note);
                        }
                    } else {
                        ToastUtils.showShort(RegistActivity.this, R.string.back_null_note);
                    }
                }

            }.execute(requestVo);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so it cannot update the button after the activity is gone.
        time.cancel();
        super.onDestroy();
    }

    /**
     * Countdown that disables the code button while running and re-enables it with "resend" text
     * when it ends.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            yzm_regist_button.setText("重新发送");
            yzm_regist_button.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            yzm_regist_button.setClickable(false);
            // Whole seconds left, by integer division: 45500 ms shows 还剩45秒.
            yzm_regist_button.setText("还剩" + millisUntilFinished / 1000 + "秒");
        }
    }
}

/*
 * Lets the user type and send a feedback text, or open their past feedback. Clicks are routed by
 * view id in onClick. commit builds a request from the stored systemId and the text and runs it
 * through NetTask: onPre disables the send button, and onPost re-enables it and reads the JSON
 * reply. initUI must run before initListeners, since the latter uses the views the former looks
 * up.
 */
package com.evnenor.phone.customer.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.telrivio.library.utils.ToastUtils;
import com.evnenor.phone.customer.Config;
import com.evnenor.phone.customer.aewafr.R;
import com.evnenor.phone.customer.domain.RequestVo;
import com.evnenor.phone.customer.fragment.FeedbackFragment;
import com.evnenor.phone.customer.manager.NetTask;
import com.evnenor.phone.customer.utils.NetUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈: sends a feedback; the record button shows the history (FeedbackFragment) in R.id.body.
 */
public class FeedbackActivity extends BaseActivity {
    private EditText feedback_messag_edit;
    private View feedback_back;
    private View feedback_record_button;
    private View feedback_commit_button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI();
        initListeners();
    }

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_feedback);
        feedback_messag_edit = (EditText) findViewById(R.id.feedback_messag_edit);
        feedback_back = findViewById(R.id.feedback_back);
        feedback_record_button = findViewById(R.id.feedback_record_button);
        feedback_commit_button = findViewById(R.id.feedback_commit_button);
    }

    @Override
    protected void initListeners() {
        feedback_back.setOnClickListener(this);
        feedback_record_button.setOnClickListener(this);
        feedback_commit_button.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.feedback_back:
                finish();
                // Applied right after finish, so the close uses the slide-right animation pair
                // instead of the default transition.
                overridePendingTransition(R.anim.activity_right_in, R.anim.activity_right_out);
                break;
            case R.id.feedback_record_button:
                // Replacing R.id.body and adding to the back stack lets the Back key pop the
                // history fragment and bring the form back.
                getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.push_left_in, R.anim.push_right_out, R.anim.push_left_in, R.anim.push_right_out)
                        .replace(R.id.body, new FeedbackFragment())
                        .addToBackStack(null)
                        .commit();
                break;
            case R.id.feedback_commit_button:
                String content = feedback_messag_edit.getText().toString();
                // Trimming first rejects input made only of spaces or line breaks, though the
                // untrimmed text is what gets sent.
                if (TextUtils.isEmpty(content.trim())) {
                    ToastUtils.showShort(this, "请输入反馈内容");
                } else {
                    commit(content);
                }
                break;
        }
    }

    private void commit(String content) {
        RequestVo vo = new RequestVo();
        HashMap<String, String> map = new HashMap<String, String>();
        // The user id comes from the inherited sp preferences under systemId; with none stored, an
        // empty string is sent.
        map.put("userSystemId", sp.getString("systemId", ""));
        map.put("feedbackDescription", content);
        vo.context = this;
        vo.requestDataMap = map;
        vo.requestUrl = Config.FEEDBACK_URL;
        // Without a connection, no task is created and only a toast is shown.
        if (NetUtil.hasNetwork(this)) {
            new NetTask<String>(false, this) {
                @Override
                protected void onPre() {
                    // Disabling the button while the request runs blocks duplicate submissions
                    // from repeated taps.
                    feedback_commit_button.setEnabled(false);
                }

                @Override
                protected void onPost(String result) {
                    // The button is re-enabled before the early return, so every reply path leaves
                    // it usable.
                    feedback_commit_button.setEnabled(true);
                    if (TextUtils.isEmpty(result)) {
                        ToastUtils.showShort(FeedbackActivity.this, R.string.back_null_note);
                        return;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // Only status "200" counts as success and clears the input. Otherwise the
                        // server's error.errorMsg is shown; a missing field there throws
                        // JSONException, which is caught below.
                        if ("200".equals(jsonObject.getString("status"))) {
                            feedback_messag_edit.setText("");
                            ToastUtils.showShort(FeedbackActivity.this, "感谢您的反馈");
                        } else {
                            ToastUtils.showShort(FeedbackActivity.this, jsonObject.getJSONObject("error").getString("errorMsg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtils.showShort(FeedbackActivity.this, "反馈提交失败");
                    }
                }
            }.execute(vo);
        } else {
            ToastUtils.showShort(this, com.example.customer_jxlibrary.R.string.network_not_avilable);
        }
    }
}

/*
 * Edits one customer field chosen by the "flag" extra: 1 nickname, 2 phone, 3 occupation, 4
 * remarks, with 1 used when the extra is absent. initData sets the title, label and hint for that
 * flag, and for remarks prefills any "beizhu" extra. The save button trims the input and checks it
 * against the flag's length or phone rule. Valid input is returned as the "content" extra with
 * RESULT_OK; empty or invalid input keeps the screen open.
 */
package com.telrivio.library.member.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.customer_jxlibrary.R;
import com.telrivio.library.activity.BaseActivity;
import com.telrivio.library.utils.ToastUtils;

public class EditItemActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton btn_back;
    private TextView tv_title, tv_right;
    private EditText et_sort;
    private TextView tv_edit_item_sort;
    private int flag;
    private String beizhu;

    /**
     * matches() must cover the whole string: 11 digits, a 1 followed by 3, 5 or 8. Example:
     * "13812345678" passes, while "12812345678" and "1381234567" fail.
     */
    private String Phone_match = "[1][358]\\d{9}";// 手机号码表达式

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.member_edititemui);
        initUI();
        // initData runs after initUI because it writes into the views that initUI looks up.
        initData();
        bindEvent();
    }

    private void initData() {
        flag = getIntent().getIntExtra("flag", 1);
        beizhu = getIntent().getStringExtra("beizhu");
        btn_back.setVisibility(View.VISIBLE);
        tv_right.setVisibility(View.VISIBLE);
        if (flag == 1) {
            tv_title.setText("昵称");
            tv_edit_item_sort.setText("昵称");
            et_sort.setHint("字数限制在2到10位之间");
        } else if (flag == 2) {
            tv_title.setText("手机号码");
            tv_edit_item_sort.setText("手机号码");
            et_sort.setHint("请输入手机号码");
        } else if (flag == 3) {
            tv_title.setText("职业");
            tv_edit_item_sort.setText("职业");
            et_sort.setHint("字数限制在2到8位之间");
        } else if (flag == 4) {
            tv_title.setText("备注");
            tv_edit_item_sort.setText("备注");
            if (!TextUtils.isEmpty(beizhu)) {
                et_sort.setText(beizhu);
            } else {
                et_sort.setHint("字数限制在2到16位之间");
            }
        }
    }

    @Override
    protected void initUI() {
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_edit_item_sort = (TextView) findViewById(R.id.tv_edit_add_name);
        et_sort = (EditText) findViewById(R.id.et_sort);
    }

    @Override
    protected void bindEvent() {
        btn_back.setOnClickListener(this);
        tv_right.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            // Finishing without setResult gives the caller RESULT_CANCELED, which EditAddActivity
            // ignores.
            finish();
        } else if (v.getId() == R.id.tv_right) {
            Intent intent = new Intent();
            String content = et_sort.getText().toString().trim();
            // Empty input is ignored silently, with no toast and no result.
            if (TextUtils.isEmpty(content)) {
                return;
            }
            if (flag == 1) {
                // Length counts characters after trimming. For example, a 1-character or an
                // 11-character nickname is rejected, while one of 2 to 10 characters passes.
                if (content.length() < 2 || content.length() > 10) {
                    ToastUtils.showShort(EditItemActivity.this,
                            "昵称字数限制在2到10位之间");
                    return;
                }
            } else if (flag == 2) {
                if (!content.matches(Phone_match)) {
                    ToastUtils.showShort(EditItemActivity.this,
                            "请输入正确格式的手机号码");
                    return;
                }
            } else if (flag == 3) {
                if (content.length() < 2 || content.length() > 8) {
                    ToastUtils.showShort(EditItemActivity.this,
                            "职业字数限制在2到8位之间");
                    return;
                }
            } else if (flag == 4) {
                if (content.length() < 2 || content.length() > 16) {
                    ToastUtils.showShort(EditItemActivity.this,
                            "备注字数限制在2到16位之间");
                    return;
                }
            }
            // The value goes back under "content", the key EditAddActivity reads for request codes
            // 1 to 4.
            intent.putExtra("content", content);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}

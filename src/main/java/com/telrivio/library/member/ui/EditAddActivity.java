/*
 * Collects a new customer's details on one screen and posts them to the server as a multipart
 * form. Tapping a row does one of two things. Gender and date rows open a dialog that writes
 * straight into the row's TextView. The other rows start ImageGridActivity or EditItemActivity
 * with a request code from 0 to 4, which onActivityResult maps back to the matching row. Most
 * entered values live only in the TextViews, where the literal "填写" counts as unset; only the
 * photo path, gender code and birthday are kept in fields. Saving checks nickname and phone, then
 * send2Net builds the request from these views and fields and, on status 200, broadcasts a refresh
 * and closes.
 */
package com.telrivio.library.member.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.customer_jxlibrary.R;
import com.telrivio.library.activity.BaseActivity;
import com.telrivio.library.member.utils.TimeDialog;
import com.telrivio.library.mjj.ui.ImageGridActivity;
import com.telrivio.library.mjj.utils.FileUtil;
import com.telrivio.library.utils.BaseDialogs;
import com.telrivio.library.utils.NetUtils;
import com.telrivio.library.utils.SPUtils;
import com.telrivio.library.utils.ToastUtils;
import com.telrivio.library.view.RoundedImageView;

import java.io.File;

import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * The activity is the single click listener for every row and both title-bar buttons, so onClick
 * tells them apart by view id.
 */
public class EditAddActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton btn_back;
    private TextView tv_title, tv_right;
    /**
     * 头像
     */
    private RelativeLayout rl_edit_add_photo;
    private RoundedImageView riv_edit_add_photo;
    /**
     * 昵称
     */
    private RelativeLayout rl_edit_add_nickname;
    private TextView tv_edit_add_nickname;
    /**
     * 性别
     */
    private RelativeLayout rl_edit_add_sex;
    private TextView tv_edit_add_sex;
    /**
     * 最近一次消费
     */
    private RelativeLayout rl_edit_add_paste;
    private TextView tv_edit_add_paste;
    /**
     * 手机号码
     */
    private RelativeLayout rl_edit_add_phone;
    private TextView tv_edit_add_phone;
    /**
     * 职业
     */
    private RelativeLayout rl_edit_add_work;
    private TextView tv_edit_add_work;
    /**
     * 生日
     */
    private RelativeLayout rl_edit_add_birth;
    private TextView tv_edit_add_birth;
    /**
     * 备注
     */
    private RelativeLayout rl_edit_add_beizhu;
    private TextView tv_edit_add_beizhu;

    /**
     * Local path returned by the image picker under request code 0. It is null until a photo is
     * picked, and the file is sent only if it still exists at save time.
     */
    private String newCapturePhotoPath;
    /**
     * Gender code: -1 means never chosen, and the gender field is then left out of the request.
     * The dialog's cancel callback sets 1 and its confirm callback sets 2.
     */
    private int sex = -1;
    /**
     * Set only by the birthday date dialog, so it stays null, and is not sent, until a date is
     * picked.
     */
    private String birthday;// 生日

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.member_editaddui);
        initUI();
        // initUI must run first, because bindEvent attaches listeners to the views that initUI
        // looks up.
        bindEvent();
    }

    @Override
    protected void initUI() {
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_right = (TextView) findViewById(R.id.tv_right);
        btn_back.setVisibility(View.VISIBLE);
        tv_title.setText("客户添加");
        tv_right.setVisibility(View.VISIBLE);
        /** 头像 */
        rl_edit_add_photo = (RelativeLayout) findViewById(R.id.rl_edit_add_photo);
        riv_edit_add_photo = (RoundedImageView) findViewById(R.id.riv_edit_add_photo);
        /** 昵称 */
        rl_edit_add_nickname = (RelativeLayout) findViewById(R.id.rl_edit_add_nickname);
        tv_edit_add_nickname = (TextView) findViewById(R.id.tv_edit_add_nickname);
        /** 性别 */
        rl_edit_add_sex = (RelativeLayout) findViewById(R.id.rl_edit_add_sex);
        tv_edit_add_sex = (TextView) findViewById(R.id.tv_edit_add_sex);
        /** 最近一次消费 */
        rl_edit_add_paste = (RelativeLayout) findViewById(R.id.rl_edit_add_paste);
        tv_edit_add_paste = (TextView) findViewById(R.id.tv_edit_add_paste);
        /** 手机号码 */
        rl_edit_add_phone = (RelativeLayout) findViewById(R.id.rl_edit_add_phone);
        tv_edit_add_phone = (TextView) findViewById(R.id.tv_edit_add_phone);
        /** 职业 */
        rl_edit_add_work = (RelativeLayout) findViewById(R.id.rl_edit_add_work);
        tv_edit_add_work = (TextView) findViewById(R.id.tv_edit_add_work);
        /** 生日 */
        rl_edit_add_birth = (RelativeLayout) findViewById(R.id.rl_edit_add_birth);
        tv_edit_add_birth = (TextView) findViewById(R.id.tv_edit_add_birth);
        /** 备注 */
        rl_edit_add_beizhu = (RelativeLayout) findViewById(R.id.rl_edit_add_beizhu);
        tv_edit_add_beizhu = (TextView) findViewById(R.id.tv_edit_add_beizhu);
    }

    @Override
    protected void bindEvent() {
        btn_back.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        rl_edit_add_photo.setOnClickListener(this);
        rl_edit_add_nickname.setOnClickListener(this);
        rl_edit_add_paste.setOnClickListener(this);
        rl_edit_add_phone.setOnClickListener(this);
        rl_edit_add_work.setOnClickListener(this);
        rl_edit_add_birth.setOnClickListener(this);
        rl_edit_add_beizhu.setOnClickListener(this);
        rl_edit_add_sex.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            finish();
        } else if (v.getId() == R.id.tv_right) {
            // Nickname and phone are required. Their rows show "填写" until filled, so that text is
            // treated as empty just like blank text.
            String nickName = tv_edit_add_nickname.getText().toString()
                    .trim();
            if (TextUtils.isEmpty(nickName)
                    || nickName.equals("填写")) {
                ToastUtils.showShort(this, "请填写会员昵称");
            } else {
                String phone = tv_edit_add_phone.getText().toString()
                        .trim();
                if (TextUtils.isEmpty(phone) || phone.equals("填写")) {
                    ToastUtils.showShort(this, "请填写会员手机号码");
                } else {
                    send2Net(nickName, phone);
                }
            }

        } else if (v.getId() == R.id.rl_edit_add_photo) {
            // Request code 0 routes the picked image path back through onActivityResult into
            // newCapturePhotoPath.
            Intent intent = new Intent(this, ImageGridActivity.class);
            intent.putExtra("single", true);
            intent.putExtra("forCustomerHead", true);
            startActivityForResult(intent, 0);
        } else if (v.getId() == R.id.rl_edit_add_nickname) {
            Intent intent = new Intent(this, EditItemActivity.class);
            // The flag tells EditItemActivity which field to edit and which rule to check. It
            // equals the request code, so onActivityResult knows which row to fill.
            intent.putExtra("flag", 1);
            startActivityForResult(intent, 1);
        } else if (v.getId() == R.id.rl_edit_add_sex) {
            // The confirm callback selects female (2) and the cancel callback selects male (1).
            // Each updates the label and the sex code together, so the two cannot disagree.
            BaseDialogs.showTwoBtnDialog(this, "性别", "", "男", "女", true,
                    new BaseDialogs.DialogClickListener() {
                        @Override
                        public void confirm() {
                            tv_edit_add_sex.setText("女");
                            sex = 2;
                        }

                        @Override
                        public void cancel() {
                            tv_edit_add_sex.setText("男");
                            sex = 1;
                        }

                    });
        } else if (v.getId() == R.id.rl_edit_add_paste) {
            // The chosen time is kept only as the row's text, and send2Net reads it back from
            // there as lastVisit.
            TimeDialog startDialog = new TimeDialog(EditAddActivity.this);
            startDialog.setTitle("最近一次消费");
            startDialog
                    .setOnTimeSelectListener(new TimeDialog.OnTimeSelectListener() {

                        @Override
                        public void onTimeSelect(String time) {
                            tv_edit_add_paste.setText(time);
                        }
                    });
            startDialog.show();
        } else if (v.getId() == R.id.rl_edit_add_birth) {
            TimeDialog startDialog = new TimeDialog(EditAddActivity.this);
            startDialog.setTitle("生日");
            startDialog
                    .setOnTimeSelectListener(new TimeDialog.OnTimeSelectListener() {

                        @Override
                        public void onTimeSelect(String time) {
                            // Unlike the last-visit row, the birthday is also stored in a field,
                            // and send2Net sends that field rather than the row text.
                            birthday = time;
                            tv_edit_add_birth.setText(time);
                        }
                    });
            startDialog.show();
        } else if (v.getId() == R.id.rl_edit_add_work) {
            Intent intent = new Intent(this, EditItemActivity.class);
            intent.putExtra("flag", 3);
            startActivityForResult(intent, 3);
        } else if (v.getId() == R.id.rl_edit_add_phone) {
            Intent intent = new Intent(this, EditItemActivity.class);
            intent.putExtra("flag", 2);
            startActivityForResult(intent, 2);
        } else if (v.getId() == R.id.rl_edit_add_beizhu) {
            // An existing remark is passed along so the editor opens prefilled instead of showing
            // its hint. The placeholder text is never passed.
            String beizhu = tv_edit_add_beizhu.getText().toString().trim();
            Intent intent = new Intent(this, EditItemActivity.class);
            if (!TextUtils.isEmpty(beizhu) && !beizhu.equals("填写")) {
                intent.putExtra("beizhu", beizhu);
            }
            intent.putExtra("flag", 4);
            startActivityForResult(intent, 4);
        }
    }

    /**
     * 将数据发送给网络
     */
    private void send2Net(String nickName, String phone) {
        // The progress dialog is shown before the network check, so both branches must close it:
        // the offline branch below does so directly, and the online branch does so in onFinished.
        final Dialog dialog = BaseDialogs.alertProgress(EditAddActivity.this);
        dialog.show();
        if (NetUtils.hasNetwork(this)) {
            String url = "https://api.service.example/app//member/addAndImportMemberInfo";
            RequestParams params = new RequestParams(url);
            // Branch and manager ids are read from shared preferences under these keys and sent as
            // they are.
            params.addBodyParameter("branchId", SPUtils.getSharePreStr(this,
                    "userBranchid"));// 加盟商id
            params.addBodyParameter("managerUserId", SPUtils.getSharePreStr(this,
                    "userUsreid"));// 当前用户的userid
            params.addBodyParameter("nickName", nickName);// 昵称
            // The photo is attached only when a path was picked and the file still exists;
            // otherwise the member is sent without a photo.
            if (!TextUtils.isEmpty(newCapturePhotoPath) && FileUtil.fileIsExists(newCapturePhotoPath)) {
                params.addBodyParameter("photo", new File(newCapturePhotoPath));
            }
            // Any code other than -1 and 1 sends "2"; the gender dialog only ever sets 1 or 2.
            if (sex != -1) {
                if (sex == 1) {
                    params.addBodyParameter("gender", "1");// 性别
                } else {
                    params.addBodyParameter("gender", "2");// 性别
                }
            }
            // Each optional field is added only when its trimmed text is neither blank nor the
            // "填写" placeholder, so no placeholder value reaches the server.
            if (!TextUtils.isEmpty(tv_edit_add_paste.getText().toString().trim()) && !tv_edit_add_paste.getText().toString().trim().equals("填写")) {
                params.addBodyParameter("lastVisit", tv_edit_add_paste
                        .getText().toString().trim());// 最近一次消费
            }
            if (!TextUtils.isEmpty(birthday) && !birthday.equals("填写")) {
                params.addBodyParameter("birthday", birthday);// 生日
            }
            if (!TextUtils.isEmpty(tv_edit_add_work.getText().toString().trim()) && !tv_edit_add_work.getText().toString().trim().equals("填写")) {
                params.addBodyParameter("occupation", tv_edit_add_work
                        .getText().toString().trim());// 职业
            }
            if (!TextUtils.isEmpty(tv_edit_add_beizhu.getText().toString().trim()) && !tv_edit_add_beizhu.getText().toString().trim().equals("填写")) {
                params.addBodyParameter("remarks", tv_edit_add_beizhu
                        .getText().toString().trim());// 备注
            }
            // Mobile is always sent, because onClick has already rejected a blank or placeholder
            // phone before calling this method.
            params.addBodyParameter("mobile", phone);// 手机号
            // Multipart encoding is needed to carry the photo file alongside the text fields.
            params.setMultipart(true);
            x.http().post(params, new CommonCallback<JSONObject>() {

                @Override
                public void onCancelled(CancelledException arg0) {

                }

                @Override
                public void onError(Throwable arg0, boolean arg1) {
                    // Network or transport failures end here with the generic failure text;
                    // onFinished still closes the progress dialog.
                    ToastUtils.showShort(EditAddActivity.this, "添加会员失败");
                }

                @Override
                public void onFinished() {
                    // xUtils calls this after success, error or cancel, so the progress dialog
                    // closes whatever the outcome.
                    dialog.dismiss();
                }

                @Override
                public void onSuccess(JSONObject json) {
                    // A missing status reads as 0 and falls into the failure branch. Example:
                    // {"status":200} succeeds. {"status":500,"error":{"errorMsg":"x"}} shows "x".
                    // A body with no error.errorMsg shows the generic failure text.
                    int status = json.optInt("status");
                    if (status == 200) {
                        ToastUtils.showShort(EditAddActivity.this, "添加会员成功");
                        // The broadcast with this action lets a receiver registered for it reload
                        // its list before this screen closes.
                        Intent intent = new Intent("com.telrivio.library.member.fragment.MembertFragment.refresh");
                        sendBroadcast(intent);
                        finish();
                    } else {
                        JSONObject error = json.optJSONObject("error");
                        String errorMsg = error != null ? error.optString(
                                "errorMsg") : "";
                        if (!TextUtils.isEmpty(errorMsg)) {
                            ToastUtils.showShort(EditAddActivity.this, errorMsg);
                        } else {
                            ToastUtils.showShort(EditAddActivity.this, "添加会员失败");
                        }
                    }
                }

            });

        } else {
            // No request was started, so onFinished will never run and the dialog has to be closed
            // here.
            dialog.dismiss();
            ToastUtils.showShort(this, "当前无网络连接，请检查网络");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled edit, or a result without data, leaves every row unchanged.
        if (resultCode == RESULT_OK && data != null) {
            String content;
            switch (requestCode) {
                // Case numbers match the request codes used in onClick: 0 photo, 1 nickname, 2
                // phone, 3 occupation, 4 remarks.
                case 0:
                    newCapturePhotoPath = data.getStringExtra("result");
                    ShowInIV(newCapturePhotoPath);
                    break;
                case 1:
                    content = data.getStringExtra("content");
                    // An empty returned value keeps the previous text, including the "填写"
                    // placeholder.
                    if (!TextUtils.isEmpty(content))
                        tv_edit_add_nickname.setText(content);
                    break;
                case 2:
                    content = data.getStringExtra("content");
                    if (!TextUtils.isEmpty(content))
                        tv_edit_add_phone.setText(content);
                    break;
                case 3:
                    content = data.getStringExtra("content");
                    if (!TextUtils.isEmpty(content))
                        tv_edit_add_work.setText(content);
                    break;
                case 4:
                    content = data.getStringExtra("content");
                    if (!TextUtils.isEmpty(content))
                        tv_edit_add_beizhu.setText(content);
                    break;
            }
        }
    }

    private void ShowInIV(String path) {
        // decodeFile returns null when the path cannot be decoded, which leaves the image view
        // empty.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        riv_edit_add_photo.setImageBitmap(bitmap);
    }
}

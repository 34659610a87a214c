/*
 * Collects a review of an appointment and posts it to a server in a background task. The review
 * has four star ratings, a required text comment and optional photos. onCreate reads the
 * appointment, branch and designer ids from whichever intent extras are present, then builds the
 * views and wires the listeners. The rating listeners fill the remark fields that commit() checks
 * before it picks an upload task. picList is shared by the grid adapter, the picker result handler
 * and both tasks, and its last entry is a state-0 "add" tile while it holds fewer than nine
 * entries. Both tasks build the same field map and finish the activity with RESULT_OK when the
 * reply status is "200".
 */
package com.evnenor.phone.customer.activity;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.example.photo.ImageGridActivity;
import com.telrivio.library.mjj.view.NoScrollGridView;
import com.telrivio.library.utils.BaseDialogs;
import com.telrivio.library.utils.ToastUtils;
import com.evnenor.phone.customer.adapter.UploadPicAdapter;
import com.evnenor.phone.customer.aewafr.R;
import com.evnenor.phone.customer.domain.OrderDetailVo;
import com.evnenor.phone.customer.domain.OrderVo;
import com.evnenor.phone.customer.domain.RequestVo;
import com.evnenor.phone.customer.domain.UploadPicture;
import com.evnenor.phone.customer.fragment.FeedbackFragment;
import com.evnenor.phone.customer.utils.NetUtil;
import com.braberia.bean.SysNotificationModle;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户评价
 */
public class CommentActivity extends BaseActivity {
    private static final String TAG = "WelcomeActivity";

    private RatingBar all_ratingbar; // 星级评分
    private RatingBar enb_ratingbar; // 门店环境
    private RatingBar service_ratingbar; // 门店服务
    private RatingBar desinger_ratingbar; // 造型师
    /**
     * The four remark fields stay null until their rating bar reports at least one whole star;
     * commit() refuses to submit while any of them is empty.
     */
    private String comRemark;// 门店评分
    private String envRemark;// 环境评论
    private String serRemark;// 门店服务
    private String designerRemark;// 造型师评论
    private String content;// 评论内容
    /**
     * Entries with state 1 are chosen photos carrying a path; the single state-0 entry is the
     * "add" tile that opens the picker, so a list of size 1 means no photos.
     */
    private List<UploadPicture> picList = new ArrayList<UploadPicture>();// 上传图片
    private FeedbackFragment feedbackFragment;
    private UploadPicAdapter adapter;
    private EditText feedback_messag_edit;
    private View feedback_back;
    private View feedback_record_button;
    private View feedback_commit_button;
    private Dialog showProgressDialog;
    /**
     * These three ids are sent with every submission; they stay null if none of the three intent
     * extras was supplied.
     */
    private String appointmentId;
    private String branchId;
    private String designerUserId;
    private NoScrollGridView gridview;
    private SysNotificationModle sysNotificationModle;

    public File picFile;

    private FragmentManager supportFragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        supportFragmentManager = getSupportFragmentManager();

        // The extras are read in a fixed order and each one found overwrites the ids set before
        // it, so a notification model wins over an order detail, which wins over an order.
        OrderVo orderVo = (OrderVo) getIntent()
                .getSerializableExtra("orderVo");
        if (orderVo != null) {
            appointmentId = orderVo.getAppointmentId();
            branchId = orderVo.getBranchId();
            designerUserId = orderVo.getDesignerUserId();
        }
        OrderDetailVo orderDetailVo = (OrderDetailVo) getIntent()
                .getSerializableExtra("orderDetailVo");
        if (orderDetailVo != null) {
            //获取订单详情传递过来的三个id
            appointmentId = orderDetailVo.getAppointmentId();
            branchId = orderDetailVo.getBranchId();
            designerUserId = orderDetailVo.getDesignerUserId();
        }
        sysNotificationModle = (SysNotificationModle) getIntent()
                .getSerializableExtra("sysNotificationModle");
        if (sysNotificationModle != null) {
            appointmentId = sysNotificationModle.getAppointmentId();
            branchId = sysNotificationModle.getBranchId();
            designerUserId = sysNotificationModle.getDesignerUserId();
        }
        initUI();
        initListeners();
    }

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_comment);

        // The progress dialog is built once here and shared by both upload tasks, which show it
        // before sending and dismiss it on completion.
        showProgressDialog = BaseDialogs.alertProgress(CommentActivity.this);

        feedback_messag_edit = (EditText) findViewById(R.id.feedback_messag_edit);// 评价意见输入
        feedback_commit_button = findViewById(R.id.feedback_commit_button);

        feedback_back = findViewById(R.id.feedback_back); // 返回按钮
        feedback_record_button = findViewById(R.id.feedback_record_button);// 历史记录按钮
		/* 设置评分布局 */
        all_ratingbar = (RatingBar) findViewById(R.id.all_ratingbar);
        enb_ratingbar = (RatingBar) findViewById(R.id.enb_ratingbar);
        service_ratingbar = (RatingBar) findViewById(R.id.service_ratingbar);
        desinger_ratingbar = (RatingBar) findViewById(R.id.desinger_ratingbar);

        //提交评论时上传图片
        gridview = (NoScrollGridView) findViewById(R.id.gridview);
        // The adapter is bound to picList itself, so the later add, remove and clear calls on the
        // list must be followed by notifyDataSetChanged to redraw the grid.
        adapter = new UploadPicAdapter(context, picList);

        // Seeds the list with the state-0 add tile, so a fresh screen shows one cell and commit()
        // sees size 1, meaning "no photos".
        UploadPicture picture = new UploadPicture();
        picture.setState(0);
        picList.add(picture);
        gridview.setAdapter(adapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result other than RESULT_OK leaves picList unchanged and sets this activity's own
        // result to 0, the value of RESULT_CANCELED.
        if (resultCode == RESULT_OK) {
            // data is dereferenced without a null check, so an OK result must always carry an
            // intent.
            boolean isCameraCallback = data.getBooleanExtra("isCameraCallback", false);
            if (isCameraCallback) {// 是否是相机回调
                // A camera shot drops the last entry, taken to be the add tile, then appends the
                // photo and appends a new add tile if there is still room.
                picList.remove(picList.size() - 1);
                String stringExtra = data.getStringExtra("result");
                UploadPicture picture = new UploadPicture();
                picture.setState(1);
                picture.setPath(stringExtra);
                picList.add(picture);

                // For example, 3 photos plus the shot make 4 entries, below 9, so a fresh add tile
                // follows and the list ends at 5 entries; a list that already has 9 entries gets
                // no add tile.
                if (picList.size() < 9) {
                    UploadPicture picture2 = new UploadPicture();
                    picture2.setState(0);
                    picList.add(picture2);
                }

                adapter.notifyDataSetChanged();
            } else {

                // The gallery result replaces the whole list. An empty or missing result keeps the
                // current photos rather than clearing them.
                List<String> result = data.getStringArrayListExtra("result");
                if (result != null && result.size() != 0) {
                    picList.clear();
                    for (int i = 0; i < result.size(); i++) {
                        UploadPicture picture = new UploadPicture();
                        picture.setState(1);
                        picture.setPath(result.get(i));
                        picList.add(picture);
                    }

                    // With 9 paths returned the list ends at 9 photos and no add tile, so the grid
                    // offers no further add cell.
                    if (picList.size() < 9) {
                        UploadPicture picture = new UploadPicture();
                        picture.setState(0);
                        picList.add(picture);
                    }
                    adapter.notifyDataSetChanged();

                }
            }
        } else {
            setResult(0);
        }
    }

    @Override
    protected void initListeners() {
        // The rating bars are also registered for clicks, but onClick has no case for their ids;
        // their values arrive only through the change listeners set below.
        all_ratingbar.setOnClickListener(this);
        enb_ratingbar.setOnClickListener(this);
        service_ratingbar.setOnClickListener(this);
        desinger_ratingbar.setOnClickListener(this);
        feedback_commit_button.setOnClickListener(this);
        feedback_back.setOnClickListener(this);
        feedback_record_button.setOnClickListener(this);


        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Only the add tile (state 0) reacts to a tap; tapping a photo falls to the
                // default branch and does nothing.
                UploadPicture uploadPicture = picList.get(position);
                int state = uploadPicture.getState();
                switch (state) {
                    case 0:
                        Intent intent = new Intent(CommentActivity.this,
                                ImageGridActivity.class);
                        // Gathers every non-empty path already in the list, skipping the add tile,
                        // which has none, and hands them to the picker under "result", the same
                        // key read back in onActivityResult.
                        ArrayList<String> result = new ArrayList<String>();
                        int size = picList.size();
                        for (int i = 0; i < size; i++) {
                            String path = picList.get(i).getPath();
                            if (!TextUtils.isEmpty(path)) {
                                result.add(path);
                            }
                        }

                        intent.putStringArrayListExtra("result", result);
                        // Request code 1011 is not checked in onActivityResult; the result is told
                        // apart only by the isCameraCallback extra.
                        startActivityForResult(intent, 1011);
                        break;

                    default:
                        break;
                }
            }

        });


        /**
         * 完成键情况下的操作
         */
        feedback_messag_edit
                .setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId,
                                                  KeyEvent event) {
                        // Any editor action, not only the done key, runs the full validation and
                        // submit; returning false lets the system's default handling still run.
                        commit();
                        return false;
                    }
                });
        /**
         * 整体门店评分设置
         */
        all_ratingbar
                .setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                    @Override
                    public void onRatingChanged(RatingBar ratingBar, float rating,
                                                boolean fromUser) {
                        // The float rating is truncated, so 3.5 stars become 3. A zero rating hits
                        // case 0 and leaves the earlier value in place, so clearing a bar does not
                        // clear its remark.
                        int star = (int) rating;
                        switch (star) {
                            case 0:
                                break;
                            case 1:
                                comRemark = "1";
                                break;
                            case 2:
                                comRemark = "2";
                                break;
                            case 3:
                                comRemark = "3";
                                break;
                            case 4:
                                comRemark = "4";
                                break;
                            case 5:
                                comRemark = "5";
                                break;
                        }
                    }
                });
		/*
		 * 卫生、环境条件设置
		 */
        enb_ratingbar
                .setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                    @Override
                    public void onRatingChanged(RatingBar ratingBar, float rating,
                                                boolean fromUser) {
                        int star = (int) rating;
                        switch (star) {
                            case 0:
                                break;

                            case 1:
                                // Environment scores are doubled, so 1 to 5 stars send "2" to
                                // "10"; for example 4 stars send "8", while the overall and
                                // designer bars send the star count itself.
                                envRemark = "2";
                                break;
                            case 2:
                                envRemark = "4";
                                break;
                            case 3:
                                envRemark = "6";
                                break;
                            case 4:
                                envRemark = "8";
                                break;
                            case 5:
                                envRemark = "10";
                                break;
                        }
                    }
                });
		/*
		 * 服务条件
		 */
        service_ratingbar
                .setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                    @Override
                    public void onRatingChanged(RatingBar ratingBar, float rating,
                                                boolean fromUser) {
                        int star = (int) rating;
                        switch (star) {
                            case 0:
                                break;

                            case 1:
                                // Service uses the same doubled scale as environment: 3 stars send
                                // "6".
                                serRemark = "2";
                                break;
                            case 2:
                                serRemark = "4";
                                break;
                            case 3:
                                serRemark = "6";
                                break;
                            case 4:
                                serRemark = "8";
                                break;
                            case 5:
                                serRemark = "10";
                                break;
                        }
                    }
                });

		/*
		 * 造型师条件设置
		 */
        desinger_ratingbar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                int star = (int) rating;
                switch (star) {
                    case 0:
                        break;
                    case 1:
                        // The designer score, like the overall score, is the plain star count from
                        // "1" to "5".
                        designerRemark = "1";
                        break;
                    case 2:
                        designerRemark = "2";
                        break;
                    case 3:
                        designerRemark = "3";
                        break;
                    case 4:
                        designerRemark = "4";
                        break;
                    case 5:
                        designerRemark = "5";
                        break;
                    default:
                        break;
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.feedback_back:
                finish();
                // The slide animation is set after finish() so that it replaces the default exit
                // transition.
                overridePendingTransition(R.anim.activity_right_in, R.anim.activity_right_out);


                break;
            case R.id.feedback_record_button:
                // 收起键盘并显示历史记录
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden before the history fragment covers the form, so it does
                // not stay open over the new content.
                imm.hideSoftInputFromWindow(feedback_messag_edit.getWindowToken(), 0);
                FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();
                feedbackFragment = new FeedbackFragment();
                beginTransaction.setCustomAnimations(R.anim.push_left_in, R.anim.push_right_out, R.anim.push_left_in, R.anim.push_right_out);
                // A new fragment replaces the content of the body container on each tap. Adding
                // the transaction to the back stack lets Back return to the review form instead of
                // closing the activity.
                beginTransaction.replace(R.id.body, feedbackFragment);
                beginTransaction.addToBackStack(null);
                beginTransaction.commit();
                break;
            case R.id.feedback_commit_button:
                commit();
                break;
        }
    }

    private void commit() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(feedback_messag_edit.getWindowToken(), 0);

        // The comment is read as typed and sent untrimmed; trim() is used only for the emptiness
        // check below.
        content = feedback_messag_edit.getText().toString();

        // The checks run in a fixed order and show only the first missing item: overall score,
        // environment, service, designer, then the comment text.
        if (TextUtils.isEmpty(comRemark)) {
            ToastUtils.showShort(CommentActivity.this, "请为门店打分");
        } else if (TextUtils.isEmpty(envRemark)) {
            ToastUtils.showShort(CommentActivity.this, "请为门店环境打分");
        } else if (TextUtils.isEmpty(serRemark)) {
            ToastUtils.showShort(CommentActivity.this, "请为门店服务打分");
        } else if (TextUtils.isEmpty(designerRemark)) {
            ToastUtils.showShort(CommentActivity.this, "请为造型师打分");
        } else if (TextUtils.isEmpty(content.trim())) {
            ToastUtils.showShort(CommentActivity.this, "请输入评论信息");
        } else {
            // 只有添加按钮时不带图片提交
            if (picList.size() == 1) {
                new upLoad(null).execute();
            } else {
                new upLoadTTest().execute();
            }

        }

    }

    /**
     * 清除通知
     */
    @Override
    protected void onResume() {
        // Cancels every notification this app has posted each time the screen comes to the
        // foreground, including on first start.
        NotificationManager n = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        n.cancelAll();
        super.onResume();
    }

    /**
     * 提交评论
     */
    class upLoad extends AsyncTask<RequestVo, Integer, String> {
        /**
         * Paths handed to the multipart upload under the "images" field; commit() passes null for
         * a review without photos.
         */
        private List<String> pathList;

        public upLoad(List<String> paths) {
            this.pathList = paths;
        }

        @Override
        protected String doInBackground(RequestVo... params) {
            String parseJSON = null;
            try {
                HashMap<String, String> hashMap = new HashMap<String, String>();
                hashMap.put("type", "1");
                hashMap.put("appointmentId", appointmentId);
                hashMap.put("branchId", branchId);
                hashMap.put("designerUserId", designerUserId);
                // The user id comes from the shared preferences held by the base class, and falls
                // back to an empty string when none is stored.
                hashMap.put("userId", sp.getString("userId", ""));
                if (!TextUtils.isEmpty(content)) {
                    hashMap.put("content", content);
                }
                if (!TextUtils.isEmpty(comRemark)) {
                    hashMap.put("comRemark", comRemark);
                }
                if (!TextUtils.isEmpty(envRemark)) {
                    hashMap.put("envRemark", envRemark);
                }
                if (!TextUtils.isEmpty(serRemark)) {
                    hashMap.put("serRemark", serRemark);
                }
                if (!TextUtils
                        .isEmpty(designerRemark)) {
                    hashMap.put("designerRemark",
                            designerRemark);
                }
                // Without a network connection no request is made and the task returns null, which
                // onPostExecute reports with the back_null_note toast.
                if (NetUtil.hasNetwork(CommentActivity.this)) {
                    //向服务器上传文件
                    parseJSON = NetUtil.formSubmitForFiles("images", pathList, hashMap,
                            "https://api.service.example/app//RemarkInfo/addServiceRemark/");

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return parseJSON;
        }

        @Override
        protected void onPreExecute() {
            showProgressDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {

            // All result handling is skipped once the activity is finishing, including dismissing
            // the dialog.
            if (CommentActivity.this != null && !CommentActivity.this.isFinishing()) {
                if (showProgressDialog != null) {
                    showProgressDialog.dismiss();
                }
                if (null != result && !"".equals(result.trim())) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // getString throws JSONException when "status" is absent; that exception
                        // is caught below, so such a reply shows no message.
                        String status = jsonObject.getString("status");
                        if ("200".equals(status)) {
                            Intent intent = new Intent();
                            setResult(RESULT_OK, intent);
                            ToastUtils.showShort(CommentActivity.this, "评论成功");
                            finish();
                        } else {
                            // On failure the "error" field is itself parsed as a JSON string, and
                            // its "errorMsg" value is what the user sees.
                            String error = jsonObject.getString("error");
                            JSONObject jo = new JSONObject(error);
                            String errorStr = jo.getString("errorMsg");
                            if (error != null) {
                                ToastUtils.showShort(CommentActivity.this, errorStr);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    ToastUtils.showShort(CommentActivity.this, R.string.back_null_note);
                }
            }


        }
    }

    /**
     * Same request as upLoad, but the file list is built in the background from each photo's temp
     * path instead of being passed in.
     */
    class upLoadTTest extends AsyncTask<RequestVo, Integer, String> {

        @Override
        protected String doInBackground(RequestVo... params) {
            String parseJSON = null;
            List<String> pathList = new ArrayList<>();
            // 等待所有图片都有临时路径后再收集
            for (int i = 0; i < picList.size(); ) {
                UploadPicture uploadPicture = picList.get(i);
                if (uploadPicture.getState() == 1) {
                    // The temp path is only read here and is not assigned anywhere in this class;
                    // the add tile, with state 0, is skipped.
                    String tempPath = uploadPicture.getTempPath();
                    if (TextUtils.isEmpty(tempPath)) {
                        pathList.clear();
                        i = 0;
                        continue;
                    } else {
                        pathList.add(tempPath);
                    }
                }
                i++;
            }
            try {
                HashMap<String, String> hashMap = new HashMap<String, String>();
                hashMap.put("type", "1");
                hashMap.put("appointmentId", appointmentId);
                hashMap.put("branchId", branchId);
                hashMap.put("designerUserId", designerUserId);
                hashMap.put("userId", sp.getString("userId", ""));
                if (!TextUtils.isEmpty(content)) {
                    hashMap.put("content", content);
                }
                if (!TextUtils.isEmpty(comRemark)) {
                    hashMap.put("comRemark", comRemark);
                }
                if (!TextUtils.isEmpty(envRemark)) {
                    hashMap.put("envRemark", envRemark);
                }
                if (!TextUtils.isEmpty(serRemark)) {
                    hashMap.put("serRemark", serRemark);
                }
                if (!TextUtils
                        .isEmpty(designerRemark)) {
                    hashMap.put("designerRemark",
                            designerRemark);
                }
                if (NetUtil.hasNetwork(CommentActivity.this)) {
                    //向服务器上传文件
                    parseJSON = NetUtil.formSubmitForFiles("images", pathList, hashMap,
                            "https://api.service.example/app//RemarkInfo/addServiceRemark/");

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return parseJSON;
        }

        @Override
        protected void onPreExecute() {
            showProgressDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {

            if (CommentActivity.this != null && !CommentActivity.this.isFinishing()) {
                if (showProgressDialog != null) {
                    showProgressDialog.dismiss();
                }
                if (null != result && !"".equals(result.trim())) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String status = jsonObject.getString("status");
                        if ("200".equals(status)) {
                            Intent intent = new Intent();
                            setResult(RESULT_OK, intent);
                            ToastUtils.showShort(CommentActivity.this, "评论成功");
                            finish();
                        } else {
                            String error = jsonObject.getString("error");
                            JSONObject jo = new JSONObject(error);
                            String errorStr = jo.getString("errorMsg");
                            if (error != null) {
                                ToastUtils.showShort(CommentActivity.this, errorStr);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    ToastUtils.showShort(CommentActivity.this, R.string.back_null_note);
                }
            }


        }
    }

}

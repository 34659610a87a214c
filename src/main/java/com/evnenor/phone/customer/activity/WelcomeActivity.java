/*
 * Runs the launch screen. On creation it records screen size, density and a cache directory into
 * the application object, writes fixed role and group values to preferences, and posts a delayed
 * message that later picks the next screen. Meanwhile, onResume starts a background check of the
 * server's client version, and requestLogin replays stored credentials to sign in again and set up
 * chat user info. The handler's message 1 leads to the next screen. The version task cancels that
 * message when a newer version exists, and onDestroy cancels it when the activity goes away.
 */
package com.evnenor.phone.customer.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.telrivio.library.utils.SPUtils;
import com.telrivio.library.utils.ToastUtils;
import com.evnenor.phone.customer.aewafr.R;
import com.evnenor.phone.customer.application.MyApplication;
import com.evnenor.phone.customer.domain.ClientVersion;
import com.evnenor.phone.customer.domain.DeviceInfo;
import com.evnenor.phone.customer.domain.LoginVo;
import com.evnenor.phone.customer.domain.RequestVo;
import com.evnenor.phone.customer.manager.LoginCheck;
import com.evnenor.phone.customer.manager.NetTask;
import com.evnenor.phone.customer.manager.VersionUpdateTask;
import com.evnenor.phone.customer.parser.ClientVersionParser;
import com.evnenor.phone.customer.utils.NetUtil;
import com.braberia.utils.ChatInit;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动页
 *
 */
public class WelcomeActivity extends Activity {

    /**
     * Keeps the task started in onResume; a new instance replaces it on every resume that has
     * network.
     */
    private VersionLoadTask versionLoadTask;
    /**
     * Set and read on the background thread in doInBackground, where it is compared with the
     * server version.
     */
    private String curVersion;
    /**
     * Built on the main thread during construction, so handleMessage runs on the UI thread and may
     * start activities; message 1 is the only one it acts on.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    SharedPreferences sp = MyApplication.getInstance_2().getSp();
                    // Empty on first launch, and compareVersion then treats any non-empty current
                    // version as newer. For example, "1.0" against "" compares "1" with "" and
                    // returns 1, so the guide screen opens.
                    String versionCode = sp.getString("versionCode", "");
                    // 通过判断版本号码 是否 当前版本 大于 保留在shareprefrence 的版本 的大小 判断是否进行新引导页面
                    // 如果版本大于SharePrefrence 就保留新的版本
                    if (compareVersion(MyApplication.getInstance_2().getVersion(), versionCode) > 0) {
                        // commit writes synchronously, so the saved version is on disk before
                        // FirstActivity starts.
                        SharedPreferences.Editor edit = sp.edit();
                        edit.putString("versionCode", MyApplication.getInstance_2().getVersion());
                        edit.commit();
                        Intent intent = new Intent(getApplicationContext(), FirstActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
                        startActivity(intent);
                        finish();
                    }

                    break;

                default:
                    break;
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView in initUI, otherwise the window feature request throws.
        requestWindowFeature(
                Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        //获取窗口数据
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        //窗口宽
        int widthPixels = dm.widthPixels;
        int heightPixels = dm.heightPixels;
        float density = dm.density;

        // These values live on the application singleton so other screens can read them after this
        // activity finishes.
        MyApplication application = MyApplication.getInstance_2();
        application.setDensity(density);
        application.setWidthPixels(widthPixels);
        application.setHeightPixels(heightPixels);
        application.setMyState("run");

        // 获取手机的宽高以及显示区域像素

        DeviceInfo deviceInfo = new DeviceInfo();

        deviceInfo.setScreenWidth(dm.widthPixels);
        deviceInfo.setScreenHeight(dm.heightPixels);

        // Recorded path is the external storage root joined with the package name plus a trailing
        // separator; the directory is only recorded here, not created.
        File sdcardPath = Environment.getExternalStorageDirectory();
        String path = sdcardPath.getAbsolutePath() + File.separator + getPackageName() +
                File.separator;
        deviceInfo.setCachePath(path);

        application.setDeviceInfo(deviceInfo);

        // Order matters: initUI sets the layout and schedules navigation before requestLogin
        // starts its network call.
        initUI();
        initListeners();
        requestLogin();
    }

    protected void initUI() {
        setContentView(R.layout.activity_welcome);
        // Fixed preference values written on every launch, before any login result; saveData
        // writes userRole again after a successful login.
        SPUtils.putSharePre(this,"userRole","3");
        SPUtils.putSharePre(this,"userGroupCode","AEWAFR");
        TextView version = (TextView) findViewById(R.id.version);
        if (version != null) {
            version.setText(MyApplication.getInstance_2().getVersion());
        }


        // Navigation fires after 2100 ms unless the version check removes this message first.
        handler.sendEmptyMessageDelayed(1, 2100);
    }





    protected void initListeners() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so the check repeats each time the screen
        // returns to the foreground; without network only a toast is shown and the delayed
        // navigation still proceeds.
        if (NetUtil.hasNetwork(getApplicationContext())) {
            versionLoadTask = new VersionLoadTask();
            versionLoadTask.execute();
        } else {
            ToastUtils.showShort(this, com.example.customer_jxlibrary.R.string.network_not_avilable);
        }

    }


    /**
     * Sends message 1 with no delay, skipping the remaining wait; it reaches the same branch as
     * the timed message.
     */
    public void toNextScreen() {
        handler.sendEmptyMessageDelayed(1, 0);
    }

    /**
     * Compares dotted versions segment by segment: each segment keeps only its digits and drops
     * leading zeros, a missing segment counts as empty, and a longer digit string wins before a
     * lexical compare. Only the sign matters. Example: "1.10" vs "1.9" gives lengths 2 and 1, so
     * 1; "1.2.0" vs "1.2" reduces the third segment to "" on both sides and returns 0.
     */
    private static int compareVersion(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            String p = (i < x.length ? x[i] : "").replaceAll("\\D", "").replaceFirst("^0+", "");
            String q = (i < y.length ? y[i] : "").replaceAll("\\D", "").replaceFirst("^0+", "");
            int c = p.length() != q.length() ? p.length() - q.length() : p.compareTo(q);
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    @Override
    protected void onDestroy() {
        // Drops a pending navigation so a destroyed activity does not start another screen.
        handler.removeMessages(1);
        super.onDestroy();
    }

    /**
     * Asks the server for the latest client version off the main thread and, if it is newer than
     * the installed one, replaces the timed navigation with an update dialog.
     */
    private class VersionLoadTask extends AsyncTask<Void, Void, Integer> {
        private static final int VERSION_NEW = 1;
        private static final int VERSION_NOT_UPDATE = 2;
        private static final int SERVER_ERROR = 3;
        private static final int NET_ERROR = 4;

        /**
         * Written in doInBackground and read in onPostExecute; AsyncTask orders these so the
         * dialog sees the fetched value.
         */
        private ClientVersion post;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Integer doInBackground(Void... params) {
            try {
                curVersion = MyApplication.getInstance_2().getVersion();
                RequestVo reqVo = new RequestVo();
                reqVo.context = WelcomeActivity.this.getApplicationContext();
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("clientType", "20");
                reqVo.requestUrl = "/ClientVersion/findByClientType";
                reqVo.jsonParser = new ClientVersionParser();
                reqVo.requestDataMap = map;
                // Network is checked again since it may drop between onResume and this thread
                // running.
                if (NetUtil.hasNetwork(getApplicationContext())) {
                    // Any exception thrown here or by the cast ends in SERVER_ERROR below.
                    post = (ClientVersion) NetUtil.post(reqVo, 2000);
                } else {
                    return NET_ERROR;
                }
                // A missing response or version is treated as up to date, leaving the timer to
                // navigate.
                if (post != null && post.getVersion() != null) {

                    // Update only when the installed version is strictly lower; "2.1" and "2.1.0"
                    // compare as 0 and count as current.
                    if (compareVersion(curVersion, post.getVersion()) < 0)
                        return VERSION_NEW;
                    else
                        return VERSION_NOT_UPDATE;

                } else {
                    return VERSION_NOT_UPDATE;
                }
            } catch (Exception e) {
                return SERVER_ERROR;
            }
        }

        @Override
        protected void onPostExecute(Integer result) {

            // Skips the result once the activity is finishing, so no dialog is attached to a
            // closing window.
            if (WelcomeActivity.this == null || WelcomeActivity.this.isFinishing())
                return;

            switch (result) {
                case VERSION_NEW:
                    // Cancels the timed navigation so the next screen does not replace the update
                    // dialog.
                    handler.removeMessages(1);
                    new VersionUpdateTask(WelcomeActivity.this).showUpdateDialog(post);
                    break;
                // The remaining results, NET_ERROR included via default, change nothing and the
                // timer still navigates.
                case VERSION_NOT_UPDATE:

                    break;
                case SERVER_ERROR:

                default:
                    break;
            }
        }

    }

    private void requestLogin() {
        // Stored credentials are read with empty defaults, and the request is sent even when they
        // are empty.
        String username = MyApplication.getInstance_2().getSp().getString("userId", "");
        String password = MyApplication.getInstance_2().getSp().getString("password", "");
        final RequestVo vo = new RequestVo();
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", username);
        map.put("password", password);
        map.put("groupCode", "AEWAFR");
        map.put("role", "3");
        vo.context = WelcomeActivity.this;
        vo.requestDataMap = map;
        vo.requestUrl = "/User/appLogin/";
        // Without network no request is made and no error is shown.
        if (NetUtil.hasNetwork(WelcomeActivity.this)) {
            new NetTask<String>(false, this) {

                @Override
                protected void onPre() {
                }

                @Override
                protected void onPost(String result) {
                    // An empty response is ignored, leaving whatever login state was saved before.
                    if (!TextUtils.isEmpty(result)) {
                        String data = null;
                        boolean success = false;
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // getString throws JSONException if data or status is absent, which
                            // lands in the catch and skips every login step.
                            data = jsonObject.getString("data");
                            String status = jsonObject.getString("status");
                            if ("200".equals(status)) {
                                success = true;
                            }
                            if (success) {
                                final LoginVo parseObject = JSON.parseObject(data, LoginVo.class);
                                // An empty photo becomes Uri.parse(""), so the chat user info gets
                                // a Uri in either case.
                                ChatInit.refreshUserInfo(new UserInfo(parseObject.getUserId(), parseObject.getName(), Uri.parse(!TextUtils.isEmpty(parseObject.getPhoto()) ? parseObject.getPhoto() : "")));
                                ChatInit.setUrlInfo("AEWAFR", parseObject.getUserId(), "3", "");
                                RongIM.getInstance().setCurrentUserInfo(new UserInfo(parseObject.getUserId(), parseObject.getName(), Uri.parse(!TextUtils.isEmpty(parseObject.getPhoto()) ? parseObject.getPhoto() : "")));
                                RongIM.getInstance().setMessageAttachedUserInfo(true);
                                //保存数据
                                LoginCheck.storeUserMessage(parseObject, username, password, WelcomeActivity.this);
                                LoginCheck.sendBroadCast(getApplicationContext());
                                // Profile fields go to preferences last, after the login broadcast
                                // has been sent.
                                saveData(parseObject);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                }

            }.execute(vo);
        }
    }

    /**
     * Copies the login profile into preferences under the user* keys and marks the user as logged
     * in; userRole gets the same fixed value initUI writes.
     */
    protected void saveData(LoginVo loginVo) {
        SPUtils.putSharePre(WelcomeActivity.this,"userBranchid",loginVo.getBranchId());
        SPUtils.putSharePre(WelcomeActivity.this,"userPhone",loginVo.getMobile());
        SPUtils.putSharePre(WelcomeActivity.this,"userUsreid",loginVo.getUserId());
        SPUtils.putSharePre(WelcomeActivity.this,"userName",loginVo.getNickName());
        SPUtils.putSharePre(WelcomeActivity.this,"userPhoto",loginVo.getPhoto());
        SPUtils.putSharePre(WelcomeActivity.this,"userIslogin",true);
        SPUtils.putSharePre(WelcomeActivity.this,"userRole","3");
    }
}

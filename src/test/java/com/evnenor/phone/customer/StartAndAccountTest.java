/*
 * Drives the start, log-in, registration, password, settings, feedback and Me screens under
 * Robolectric against the stub server started once per class, asserting on toasts, dialogs, shown
 * texts, started intents and the app's shared preferences. Most tests use the Screens.Plain
 * helpers, whose clicks do not idle the main looper, so a test either idles it explicitly or waits
 * with waitFor, which idles each round for up to 500 rounds. Users come either from the server's
 * own data (USER), from registered(), which posts straight to the server, or from newMobile(),
 * which is never registered beforehand. Check codes are read back from the server's checkCodes
 * table through smsCode, and the screen's private checkCode field is polled so the typed code is
 * compared only after the reply has landed.
 */
package com.evnenor.phone.customer;

import static com.evnenor.phone.customer.Screens.Plain.click;
import static com.evnenor.phone.customer.Screens.Plain.follow;
import static com.evnenor.phone.customer.Screens.Plain.login;
import static com.evnenor.phone.customer.Screens.Plain.texts;
import static com.evnenor.phone.customer.Screens.dialogWith;
import static com.evnenor.phone.customer.Screens.idle;
import static com.evnenor.phone.customer.Screens.launch;
import static com.evnenor.phone.customer.Screens.registered;
import static com.evnenor.phone.customer.Screens.stored;
import static com.evnenor.phone.customer.Screens.start;
import static com.evnenor.phone.customer.Screens.type;
import static com.evnenor.phone.customer.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.evnenor.phone.customer.activity.AboutActivity;
import com.evnenor.phone.customer.activity.HomeActivity;
import com.evnenor.phone.customer.activity.LoginActivity;
import com.evnenor.phone.customer.activity.MyInfoEditItem;
import com.evnenor.phone.customer.activity.PassForgetActivity;
import com.evnenor.phone.customer.activity.RegistActivity;
import com.evnenor.phone.customer.activity.SettingActivity;
import com.evnenor.phone.customer.aewafr.R;
import com.evnenor.phone.customer.application.MyApplication;
import com.evnenor.phone.customer.domain.FeedbackVo;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The start and the account screens, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class StartAndAccountTest {
    /**
     * A user the server already knows; registeredUserLogsIn expects its stored nickname in the
     * preferences after log-in.
     */
    static final String USER = "13800000001", PASSWORD = "123456";
    /**
     * Counter behind newMobile; it is static, so numbers stay distinct across all tests of the
     * class within one run.
     */
    static int next = 0;

    @BeforeClass
    public static void server() {
        // Started once before any test; every screen request and every Screens.post or stored call
        // in these tests needs it running.
        server.StubServer.start();
    }

    @Before
    public void running() {
        // Puts the application's state back to "run" before each test, so no test depends on what
        // an earlier one left there.
        MyApplication.getInstance_2().setMyState("run");
    }

    // Launcher → (update offered, declined) → first-run screen → Home with both tabs
    @Test
    public void launcherReachesHomeWithBothTabs() throws Exception {
        Activity welcome = launch();
        // The first alert dialog after launch is the update offer; its negative button declines it
        // so the launcher goes on.
        AlertDialog update = waitFor(ShadowAlertDialog::getLatestAlertDialog);
        update.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Plain.follow waits for the intent the welcome screen starts next and opens that
        // activity.
        Activity first = follow(welcome);
        assertEquals("FirstActivity", first.getClass().getSimpleName());
        click(first, R.id.first_enter_button);
        HomeActivity home = (HomeActivity) follow(first);
        assertTrue(texts(home).contains("预约"));
        click(home, R.id.tab_me);
        // Plain.click does not idle, so the tab switch only takes effect on screen after this
        // idle.
        idle();
        assertTrue(texts(home).contains("登录/注册"));
        assertFalse(texts(home).contains("预约"));
        // The unread count travels by broadcast; after idling, the value 3 must appear among the
        // shown texts.
        home.sendBroadcast(new Intent("customer_action_message_count_change").putExtra("unReadCount", 3));
        idle();
        assertTrue(texts(home).contains("3"));
    }

    // Settings finds the newer version; its package is downloaded and refused (not this app's signature)
    @Test
    public void settingsOffersUpdateAndDownloadsIt() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SettingActivity setting = start(SettingActivity.class);
        click(setting, R.id.me_update_button);
        // dialogWith waits for the latest showing dialog whose visible texts include this one; the
        // cast gives access to its buttons.
        AlertDialog update = (AlertDialog) dialogWith("升级版本：1.1");
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The download's outcome reaches the test only as a toast, so the test waits for that
        // toast text.
        waitFor(() -> "更新失败，请稍候重试...".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void registeredUserLogsIn() throws Exception {
        login(USER, PASSWORD);
        // The log-in screen writes the log-in flag and the nickname from the server's reply into
        // these preferences.
        SharedPreferences sp = MyApplication.getInstance_2().getSp();
        assertTrue(sp.getBoolean("islogining", false));
        assertEquals("小美", sp.getString("nickName", ""));
    }

    @Test
    public void loginRefusesBlankAndWrongPassword() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.login_button);
        // Asserted right after the click with no waiting, so the blank-field check must show its
        // toast within performClick itself.
        assertEquals(login.getString(R.string.login_blank_note), ShadowToast.getTextOfLatestToast());
        type(login, R.id.edit_username, USER);
        type(login, R.id.edit_pass_word, "wrong");
        click(login, R.id.login_button);
        // A wrong password is only known from the server's reply, so this waits up to 500 looper
        // rounds for the toast.
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        // A refused log-in must leave the screen open and the log-in flag unset.
        assertFalse(MyApplication.getInstance_2().getSp().getBoolean("islogining", false));
    }

    @Test
    public void newNumberRegistersAndGoesToLogin() throws Exception {
        // A fresh number from newMobile, which registered() never hands out, so registration is
        // not refused as taken.
        String mobile = newMobile();
        RegistActivity regist = start(RegistActivity.class);
        checkCodeStep(regist, mobile);
        type(regist, R.id.regist_pass_word, "abc123");
        type(regist, R.id.affirm_pass_word, "abc123");
        click(regist, R.id.confim_button);
        waitFor(regist::isFinishing);
        // On success the register screen finishes and the intent it started last names the log-in
        // screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(regist).getNextStartedActivity().getComponent().getClassName());
        assertEquals("恭喜您，注册成功", ShadowToast.getTextOfLatestToast());
        // Logging in with the new password proves the server stored the account.
        login(mobile, "abc123");
    }

    @Test
    public void registerRefusesWrongCodeAndTakenNumber() throws Exception {
        RegistActivity regist = start(RegistActivity.class);
        // USER is already registered, so the last step must end in the taken-number dialog.
        type(regist, R.id.regist_name, USER);
        click(regist, R.id.yzm_regist_button);
        String code = waitFor(() -> smsCode(USER));
        // Waits until the screen's private checkCode holds the sent code; typing earlier could be
        // checked against an older value.
        waitFor(() -> code.equals(ReflectionHelpers.getField(regist, "checkCode")));
        // A wrong code is refused at once, with no request, so the toast is asserted without
        // waiting.
        type(regist, R.id.yzm_regist_edittext, "x");
        click(regist, R.id.next_regist_button);
        assertEquals("手机验证码输错了！仔细看看再输哟", ShadowToast.getTextOfLatestToast());
        type(regist, R.id.yzm_regist_edittext, code);
        click(regist, R.id.next_regist_button);
        dialogWith("该号码已被注册，是否直接登录");
    }

    // A code asked for one number does not register another typed in after it
    @Test
    public void registerRefusesNumberChangedAfterCode() throws Exception {
        String asked = newMobile();
        RegistActivity regist = start(RegistActivity.class);
        type(regist, R.id.regist_name, asked);
        click(regist, R.id.yzm_regist_button);
        String code = waitFor(() -> smsCode(asked));
        waitFor(() -> code.equals(ReflectionHelpers.getField(regist, "checkCode")));
        // The number is changed after the code arrived; the correct code must still be refused for
        // the new number.
        type(regist, R.id.regist_name, newMobile());
        type(regist, R.id.yzm_regist_edittext, code);
        click(regist, R.id.next_regist_button);
        assertEquals("手机验证码输错了！仔细看看再输哟", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void forgottenPasswordIsReset() throws Exception {
        // Registered straight on the server with password 111111, so only the reset flow under
        // test changes it.
        String mobile = registered();
        PassForgetActivity pass = start(PassForgetActivity.class);
        checkCodeStep(pass, mobile);
        type(pass, R.id.regist_pass_word, "new222");
        type(pass, R.id.affirm_pass_word, "new222");
        click(pass, R.id.confim_button);
        waitFor(pass::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(pass).getResultCode());
        // The reset screen returns RESULT_OK with the number in the "phone" extra.
        assertEquals(mobile, shadowOf(pass).getResultIntent().getStringExtra("phone"));
        // Logging in with the new password shows the server applied the reset.
        login(mobile, "new222");
    }

    // With no code asked for, no typed code passes the check
    @Test
    public void forgottenPasswordNeedsTheSentCode() throws Exception {
        PassForgetActivity pass = start(PassForgetActivity.class);
        // The number is registered, so the refusal can only come from no code having been asked
        // for.
        type(pass, R.id.regist_name, registered());
        type(pass, R.id.yzm_regist_edittext, "-1");
        click(pass, R.id.next_regist_button);
        assertEquals("手机验证码输错了！仔细看看再输哟", ShadowToast.getTextOfLatestToast());
    }

    // A code asked for one number does not reset the password of another typed in after it
    @Test
    public void passwordResetRefusesNumberChangedAfterCode() throws Exception {
        // Two registered numbers: the code is asked for the first, then the second is typed before
        // the check.
        String asked = registered(), other = registered();
        PassForgetActivity pass = start(PassForgetActivity.class);
        type(pass, R.id.regist_name, asked);
        click(pass, R.id.yzm_regist_button);
        String code = waitFor(() -> smsCode(asked));
        waitFor(() -> code.equals(ReflectionHelpers.getField(pass, "checkCode")));
        type(pass, R.id.regist_name, other);
        type(pass, R.id.yzm_regist_edittext, code);
        click(pass, R.id.next_regist_button);
        assertEquals("手机验证码输错了！仔细看看再输哟", ShadowToast.getTextOfLatestToast());
    }

    // Clear cache, then quit: logged out and Me shows the log-in header
    @Test
    public void settingsClearCacheAndQuit() throws Exception {
        login(USER, PASSWORD);
        SettingActivity setting = start(SettingActivity.class);
        // A file put in the external cache dir, which the clear button should delete.
        File cached = new File(setting.getExternalCacheDir(), "old.jpg");
        assertTrue(cached.createNewFile());
        click(setting, R.id.me_clear_button);
        // Clocked.await moves the main looper's clock on 50 ms a round for up to 300 rounds, so
        // work posted with a delay also runs before the toast is checked.
        Screens.Clocked.await(() -> "缓存已清除".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(cached.exists());
        click(setting, R.id.btn_quit);
        // Quit finishes the settings screen within the click, so it is checked without waiting.
        assertTrue(setting.isFinishing());
        assertFalse(MyApplication.getInstance_2().getSp().getBoolean("islogining", false));
        // A fresh Home reads the logged-out preferences, so Me must show the log-in button again.
        HomeActivity home = start(HomeActivity.class);
        click(home, R.id.tab_me);
        idle();
        assertEquals(View.VISIBLE, home.findViewById(R.id.me_head_login_button).getVisibility());
    }

    @Test
    public void brandPageShowsTheGroupsIntroduction() throws Exception {
        SettingActivity setting = start(SettingActivity.class);
        click(setting, R.id.me_about_button);
        AboutActivity about = (AboutActivity) follow(setting);
        TextView content = about.findViewById(R.id.about_content);
        // The introduction text comes from the server's reply, so the test waits until it fills
        // the content view.
        waitFor(() -> content.getText().toString().startsWith("妙境美发创立于2008年"));
        assertEquals("品牌介绍", ((TextView) about.findViewById(R.id.about_name)).getText().toString());
    }

    // Feedback from Settings, then its history
    @Test
    public void feedbackIsSentAndListed() throws Exception {
        // A fresh user, so the feedback history holds only what this test sends.
        login(registered(), "111111");
        SettingActivity setting = start(SettingActivity.class);
        click(setting, R.id.me_scan_button);
        Activity feedback = follow(setting);
        type(feedback, R.id.feedback_messag_edit, "希望增加晚间时段");
        click(feedback, R.id.feedback_commit_button);
        waitFor(() -> "感谢您的反馈".equals(ShadowToast.getTextOfLatestToast()));
        click(feedback, R.id.feedback_record_button);
        // Waits for both the list and its adapter, since the list view can be there before the
        // reply has filled it.
        ListView list = waitFor(() -> {
            PullToRefreshListView ptr = feedback.findViewById(R.id.list_detial_work);
            return ptr == null || ptr.getRefreshableView().getAdapter() == null ? null : ptr.getRefreshableView();
        });
        List<String> rows = new ArrayList<>();
        // Only FeedbackVo items are counted, so adapter items of any other type do not enter the
        // comparison.
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (list.getAdapter().getItem(i) instanceof FeedbackVo) rows.add(((FeedbackVo) list.getAdapter().getItem(i)).getFeedbackDescription());
        assertEquals(List.of("希望增加晚间时段"), rows);
    }

    // Feedback history past its first page: the end reached offline loads nothing, reached again online the rest
    @Test
    public void feedbackHistoryLoadsMoreAfterOffline() throws Exception {
        login(registered(), "111111");
        String systemId = MyApplication.getInstance_2().getSp().getString("systemId", "");
        // Eleven entries, labelled 0 to 10, posted straight to the server for this user's system
        // id.
        for (int i = 0; i < 11; i++)
            Screens.post("http://api.service.example/api/Feedback/add/", "userSystemId=" + systemId + "&feedbackDescription=" + i);
        SettingActivity setting = start(SettingActivity.class);
        click(setting, R.id.me_scan_button);
        Activity feedback = follow(setting);
        click(feedback, R.id.feedback_record_button);
        PullToRefreshListView ptr = waitFor(() -> feedback.findViewById(R.id.list_detial_work));
        ListView list = ptr.getRefreshableView();
        // With 11 entries and at least 10 on the first load, the test expects the entry labelled
        // "0" to arrive only with the next load.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 10);
        ConnectivityManager cm = (ConnectivityManager) feedback.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // Clearing the active network info makes the app see no connection; the saved value is put
        // back afterwards.
        shadowOf(cm).setActiveNetworkInfo(null);
        // First visible 0 with visible and total counts equal to the list's count tells the
        // pull-to-refresh view its last row is in sight.
        ptr.onScroll(list, 0, list.getCount(), list.getCount());
        // The idle scroll state is where the reached end is acted on; offline, it must show the
        // no-network toast at once.
        ptr.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals("当前网络不可用，请检查网络", ShadowToast.getTextOfLatestToast());
        shadowOf(cm).setActiveNetworkInfo(online);
        ptr.onScroll(list, 0, list.getCount(), list.getCount());
        ptr.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // Online again, the same scroll must fetch the next page, and the test waits for entry "0"
        // to appear.
        waitFor(() -> {
            for (int i = 0; i < list.getAdapter().getCount(); i++)
                if (list.getAdapter().getItem(i) instanceof FeedbackVo && "0".equals(((FeedbackVo) list.getAdapter().getItem(i)).getFeedbackDescription())) return true;
            return false;
        });
    }

    // MyInfoEditItem, started by its Intent as nothing in the app opens it
    @Test
    public void nicknameIsEdited() throws Exception {
        login(registered(), "111111");
        // Flag 1 with content "未设置" opens the item as the nickname editor, which the title check
        // confirms.
        Intent edit = new Intent().setClassName(MyApplication.getInstance_2(), MyInfoEditItem.class.getName())
                .putExtra("flag", 1).putExtra("content", "未设置");
        Activity item = Robolectric.buildActivity(MyInfoEditItem.class, edit).setup().get();
        assertEquals("填写昵称", ((TextView) item.findViewById(R.id.tv_title)).getText().toString());
        type(item, R.id.editText, "新昵称");
        click(item, R.id.btn_right);
        waitFor(item::isFinishing);
        // The new nickname must come back both in the result intent and in the preferences.
        assertEquals("新昵称", shadowOf(item).getResultIntent().getStringExtra("nickName"));
        assertEquals("新昵称", MyApplication.getInstance_2().getSp().getString("nickName", ""));
    }

    @Test
    public void passwordChangeRefusesWrongOldPassword() throws Exception {
        login(registered(), "111111");
        // Flag 3 opens the password-change form; no component is set because the class is passed
        // to buildActivity.
        Intent edit = new Intent().putExtra("flag", 3);
        Activity item = Robolectric.buildActivity(MyInfoEditItem.class, edit).setup().get();
        type(item, R.id.editText, "bad");
        type(item, R.id.editText_more, "999999");
        // The new password and its confirmation match, so only the wrong old password can cause
        // the refusal.
        type(item, R.id.editText_more_confirm, "999999");
        click(item, R.id.btn_right);
        waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(item.isFinishing());
    }

    // Daily sign-in on Me, once a day
    @Test
    public void dailySignInOnce() throws Exception {
        login(registered(), "111111");
        HomeActivity home = start(HomeActivity.class);
        click(home, R.id.tab_me);
        click(home, R.id.tv_qiandao);
        // The first sign-in of the day shows a dialog with the points gained.
        dialogWith("积分+5");
        click(home, R.id.tv_qiandao);
        // A second sign-in the same day is refused with a toast from the server's reply.
        waitFor(() -> "今天已经签到过了".equals(ShadowToast.getTextOfLatestToast()));
    }

    // Log-in and the Home/Me buttons: the login prompt first, then each button's screen
    @Test
    public void homeAndMeButtonsOpenTheirScreens() throws Exception {
        HomeActivity home = start(HomeActivity.class);
        click(home, R.id.home_more_button);
        dialogWith("请先登录");
        // When logged out, the button only shows the log-in prompt and starts no activity.
        assertNull(shadowOf(home).getNextStartedActivity());
        click(home, R.id.tab_me);
        click(home, R.id.me_head_login_button);
        // getNextStartedActivity removes the intent it returns, so later checks see only intents
        // started after this one.
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        login(USER, PASSWORD);
        home = start(HomeActivity.class);
        // Each row pairs an R.id field name with the class its button must start once logged in.
        String[][] opens = {
                {"home_more_button", "com.mining.app.zxing.MipcaActivityCapture"},
                {"home_account_button", "com.evnenor.phone.customer.activity.NewAccountActivity"},
                {"home_order_button", "com.evnenor.phone.customer.activity.OrderActivity"},
                {"home_mode_button", "com.evnenor.phone.customer.activity.ModeActivity"},
                {"home_desinger_button", "com.evnenor.phone.customer.activity.DesignerActivity"},
                {"home_mjj_button", "com.telrivio.library.mjj.ui.MJJHomeActivity"},
                {"home_more_hair", "com.evnenor.phone.customer.activity.BuyActivity"},
                {"me_head_image", "com.telrivio.library.mjj.ui.MJJFiltratePhotosActivity"},
                {"me_message_button", "com.evnenor.phone.customer.activity.MJJMessageActivity"},
                {"me_billmanager_button", "com.telrivio.library.mstore.ui.MStoreBillUI"},
                {"me_shopcar_button", "com.telrivio.library.mstore.ui.MStoreShopCarUI"},
                {"me_order_button", "com.evnenor.phone.customer.activity.OrderHistoryActivity"},
                {"me_collection_button", "com.evnenor.phone.customer.activity.CollectionActivity"},
                {"me_uploadpic_button", "com.telrivio.library.mjj.ui.MJJReUploadActivity"},
                {"me_recommend_button", "com.evnenor.phone.customer.activity.RecommendActivity"},
                {"me_set_button", "com.evnenor.phone.customer.activity.SettingActivity"}};
        for (String[] o : opens) {
            // Buttons named "me_" sit on the Me tab, so that tab is selected before clicking them.
            if (o[0].startsWith("me_")) click(home, R.id.tab_me);
            // The view id is read from R.id by the field name in the table.
            click(home, R.id.class.getField(o[0]).getInt(null));
            Intent started = shadowOf(home).getNextStartedActivity();
            // The button name is the assertion message, so a failure shows which button started
            // the wrong screen.
            assertEquals(o[0], o[1], started.getComponent().getClassName());
        }
        // Started alone under Robolectric, the capture screen shows its no-camera text.
        assertTrue(texts(start(com.mining.app.zxing.MipcaActivityCapture.class)).contains("没有摄像头，无法扫一扫。"));
        click(home, R.id.me_upload_button);
        idle();
        assertFalse(home.isFinish);
        // After the upload button isFinish is still false; one back press must set it.
        home.onBackPressed();
        idle();
        assertTrue(home.isFinish);
    }

    // ---- helpers ----

    /** Asks for a check code, types the one "sent by SMS" and goes on to the second step. */
    static void checkCodeStep(Activity a, String mobile) throws Exception {
        type(a, R.id.regist_name, mobile);
        // Asks the server to send a check code to the number typed above.
        click(a, R.id.yzm_regist_button);
        // smsCode yields null until the server has stored the code, so waitFor keeps polling.
        String code = waitFor(() -> smsCode(mobile));
        // The screen keeps the received code in its private checkCode field; waiting for it
        // ensures the next click compares against that code.
        waitFor(() -> code.equals(ReflectionHelpers.getField(a, "checkCode")));
        type(a, R.id.yzm_regist_edittext, code);
        click(a, R.id.next_regist_button);
        // Passing the check shows the second view, where the password fields are.
        waitFor(() -> a.findViewById(R.id.regist_second_view).getVisibility() == View.VISIBLE);
    }

    static String newMobile() {
        // Prefix 1390000 differs from registered()'s 1370000, so the two never produce the same
        // number; next = 3 gives "13900000003".
        return "1390000" + String.format("%04d", ++next) ;
    }

    /** The check code the stand-in server "sent by SMS" to the number, or null. */
    static String smsCode(String mobile) throws Exception {
        // stored turns a missing record into the text "null", which the pattern below does not
        // match.
        String row = stored("checkCodes", "mobile", mobile);
        Matcher m = Pattern.compile("\"code\":\"(\\d+)\"").matcher(row);
        // The digits of the record's "code" field, or null when there is no match.
        return m.find() ? m.group(1) : null;
    }
}

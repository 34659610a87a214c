/*
 * Robolectric tests that drive the account, wallet, member-card, bill-book, invitation-code and
 * member-management screens against the server that server.StubServer starts once for the class.
 * Before each test, the seed account is logged in. A test opens a screen with start and waits with
 * await until network replies show in the screen's texts. It reaches the next screen with follow
 * after a click, then checks either the shown texts or substrings of the records the server holds,
 * read through stored(table). The server's data is shared by every test method, so tests that
 * write records check for substrings rather than whole tables. invitationCode registers a fresh
 * mobile number on each run, built from the static counter next.
 */
package com.telrivio.library.member;

import static com.evnenor.phone.customer.Screens.API;
import static com.evnenor.phone.customer.Screens.await;
import static com.evnenor.phone.customer.Screens.click;
import static com.evnenor.phone.customer.Screens.follow;
import static com.evnenor.phone.customer.Screens.list;
import static com.evnenor.phone.customer.Screens.login;
import static com.evnenor.phone.customer.Screens.post;
import static com.evnenor.phone.customer.Screens.stored;
import static com.evnenor.phone.customer.Screens.start;
import static com.evnenor.phone.customer.Screens.text;
import static com.evnenor.phone.customer.Screens.texts;
import static com.evnenor.phone.customer.Screens.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evnenor.phone.customer.activity.NewAccountActivity;
import com.evnenor.phone.customer.activity.NewBillActivity;
import com.evnenor.phone.customer.activity.RecommendActivity;
import com.evnenor.phone.customer.application.MyApplication;
import com.example.customer_jxlibrary.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telrivio.library.mclass.ui.AboutActivity;
import com.telrivio.library.mclass.ui.RechargeActivity;
import com.telrivio.library.mclass.ui.YHqActivity;
import com.telrivio.library.mclass.ui.YuEActivity;
import com.telrivio.library.member.ui.EditAddActivity;
import com.telrivio.library.member.ui.MemberListUI;
import com.telrivio.library.member.utils.TimeDialog;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

/** Account, wallet, member cards, bill book, invitation code, member management; against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MemberWalletTest {
    /**
     * The account every test logs in as in loggedIn. The balances, counts and rows asserted below
     * are read while this account is logged in.
     */
    static final String USER = "13800000001";
    /**
     * Counter for building a new mobile number in invitationCode. It is static because JUnit makes
     * a new instance for each test method, and only a static value keeps increasing across them
     * within one run.
     */
    static int next;

    @BeforeClass
    public static void server() {
        // Runs once before any test in the class, so all tests share one server and whatever it
        // has stored so far.
        server.StubServer.start();
    }

    @Before
    public void loggedIn() throws Exception {
        // The app state is set before each login. Logging in again before every test matters
        // because invitationCode logs in as a freshly registered user, and the next test must
        // start from the seed account again.
        MyApplication.getInstance_2().setMyState("run");
        login(USER, "123456");
    }

    // Balances from indexMyAccount; the wallet row opens the balance screen with them
    @Test
    public void accountShowsBalancesAndOpensWallet() throws Exception {
        NewAccountActivity account = start(NewAccountActivity.class);
        // await keeps checking until the account's reply has filled the screen, so the assertions
        // after it do not race the network.
        await(() -> texts(account).contains("380.0元"));
        assertTrue(texts(account).containsAll(List.of("1张", "我的账户")));
        click(account, R.id.rl_account_mywallet);
        // follow hands back the activity that the wallet-row click started. Its balance texts load
        // on their own, hence the second await.
        Activity yue = follow(account);
        await(() -> texts(yue).contains("500.00元"));
        assertTrue(texts(yue).contains("380.0元"));
        // Switches the balance screen to its consumption tab. The negative amount shows that
        // consumption rows replaced the recharge rows.
        click(yue, R.id.iv_yue_xfmx);
        await(() -> texts(yue).contains("-120.00元"));
    }

    // A pull-down reload of the recharge rows that lands after the switch to the consumption tab leaves that tab's rows
    @Test
    public void rechargeReloadKeepsTheConsumptionTab() throws Exception {
        YuEActivity yue = start(YuEActivity.class);
        await(() -> texts(yue).contains("500.00元"));
        click(yue, R.id.iv_yue_xfmx);
        await(() -> texts(yue).contains("-120.00元"));
        // Back to the recharge tab, so the pull-down below reloads recharge rows, not consumption
        // rows.
        click(yue, R.id.iv_yue_czmx);
        PullToRefreshListView rows = yue.findViewById(R.id.ptrg_mingxi);
        for (int[] e : new int[][]{{0, 0}, {2, 20}, {2, 22}, {2, 2000}, {1, 2000}}) // pulled down: ACTION_DOWN, three ACTION_MOVE, ACTION_UP
            rows.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, e[0], 10, 10 + e[1], 0));
        // Confirms the synthetic gesture actually started a reload before the tab is switched
        // under it.
        assertTrue(rows.isRefreshing());
        // performClick returns true only when a click listener handled it. The switch to
        // consumption happens while the recharge reload is still pending.
        assertTrue(yue.findViewById(R.id.iv_yue_xfmx).performClick());
        // Waits for the pending recharge reload to finish. Its reply arrives after the tab switch,
        // which is the case under test.
        await(() -> !rows.isRefreshing());
        // The consumption row must still be shown and the recharge total gone, so the late
        // recharge reply did not overwrite the active tab's rows.
        assertTrue(texts(yue).contains("-120.00元"));
        assertFalse(texts(yue).contains("500.00元"));
    }

    // An empty amount is refused, WeChat is not there, Alipay answers unpaid; the balance stays
    @Test
    public void rechargeIsRecordedUnpaid() throws Exception {
        RechargeActivity recharge = start(RechargeActivity.class);
        // With the amount field empty, the screen refuses locally with a toast. No server call is
        // made, so no await is needed.
        click(recharge, R.id.iv_recharge_next);
        assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
        ((EditText) recharge.findViewById(R.id.et_recharge_jine)).setText("100");
        // With an amount entered and the default payment channel, the screen answers that the
        // WeChat client must be installed, since no such app is installed in the test environment.
        click(recharge, R.id.iv_recharge_next);
        assertEquals("请安装最新版的微信客户端", ShadowToast.getTextOfLatestToast());
        // Selecting Alipay before pressing next again makes the payment attempt go through the
        // Alipay path, which reports failure here.
        click(recharge, R.id.ll_recharge_zhifubao);
        click(recharge, R.id.iv_recharge_next);
        await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // A failed payment leaves the recharge screen open rather than finishing it.
        assertFalse(recharge.isFinishing());
        // The server's record of this attempt holds the amount formatted to two decimals,
        // rechargeType 2 after choosing Alipay, and payStatus 0.
        assertTrue(stored("recharges").contains("\"money\":\"100.00\",\"rechargeType\":\"2\",\"payStatus\":\"0\""));
        // The wallet balance is still 380.00, so an unpaid recharge adds nothing.
        assertTrue(stored("wallets").contains("\"walletBalance\":\"380.00\""));
    }

    // M-beans: available, used and total in the header; received and spent tabs
    @Test
    public void mBeansReceivedAndSpent() throws Exception {
        NewAccountActivity account = start(NewAccountActivity.class);
        // The header of the account screen shows the available M-bean count before the M-bean
        // screen is opened.
        await(() -> texts(account).contains("120个"));
        click(account, R.id.ll_account_md);
        Activity md = follow(account);
        await(() -> texts(md).contains("完成服务奖励"));
        // The M-bean header shows available, used and total counts, and the received tab shows a
        // +200 row.
        assertTrue(texts(md).containsAll(List.of("120个", "180.0", "300", "+200个")));
        // Switches to the spent tab. The received row must disappear, so the tab's list is
        // replaced rather than appended.
        click(md, R.id.tv_md_paste);
        await(() -> texts(md).contains("商城下单抵扣"));
        assertFalse(texts(md).contains("完成服务奖励"));
    }

    // Coupons: counts per status; a tab lists only its own
    @Test
    public void couponsByStatus() throws Exception {
        YHqActivity yhq = start(YHqActivity.class);
        await(() -> texts(yhq).contains("新人优惠券  满100可用"));
        // Total coupon count for all statuses, read from the header before any tab is changed.
        assertEquals("3", text(yhq, R.id.tv_yhq_total));
        assertEquals("1", text(yhq, R.id.tv_yhq_outdate));
        // Opening the expired tab must drop the coupon that only the unused list holds and keep
        // the expired one.
        click(yhq, R.id.ll_yhq_outdate);
        await(() -> !texts(yhq).contains("新人优惠券  满100可用"));
        assertTrue(texts(yhq).contains("春季优惠券  无门槛"));
    }

    // Wallet help from each screen's button, one section per flag
    @Test
    public void walletHelp() throws Exception {
        YuEActivity yue = start(YuEActivity.class);
        // The help button on the balance screen opens the help screen with the balance section.
        click(yue, R.id.btn_right1);
        Activity about = follow(yue);
        assertTrue(texts(about).contains("关于余额"));
        // The help screen is built directly with flag 2, the value the M-bean screen would pass.
        // The last check shows that its text differs from the balance section's text.
        Activity md = Robolectric.buildActivity(AboutActivity.class, new Intent().putExtra("flag", 2)).setup().get();
        assertTrue(texts(md).contains("关于M豆"));
        assertFalse(texts(md).contains(text(about, R.id.tv_about_yue)));
    }

    // Member cards (stored-value, then count cards) and one card's transactions
    @Test
    public void memberCardsAndTransactions() throws Exception {
        NewAccountActivity account = start(NewAccountActivity.class);
        await(() -> texts(account).contains("380.0元"));
        click(account, R.id.ll_account_member);
        Activity cards = follow(account);
        await(() -> texts(cards).contains("卡号：8800001"));
        // Both card kinds are listed with their counts, together with a stored-value card's
        // discount and a count card's remaining number.
        assertTrue(texts(cards).containsAll(List.of("储值卡    (共1张)", "计次卡    (共1张)", "享受折扣:8.8折", "8")));
        ((PullToRefreshListView) cards.findViewById(R.id.ptrg_base)).getRefreshableView().performItemClick(null, 1, 1);
        Activity deals = follow(cards);
        await(() -> texts(deals).contains("开卡"));
        assertTrue(texts(deals).contains("烫发(烫发)340元"));
    }

    // Bill book: a service visit (card lines only its card payments) and a card purchase open their details; goods orders list
    @Test
    public void billBookTabsAndDetails() throws Exception {
        NewBillActivity bill = start(NewBillActivity.class);
        // list(bill) gives the list view that the bill screen currently shows. await waits until
        // it exists and returns it.
        ListView services = await(() -> list(bill));
        // Waits for more than two rows, so that the row at position 1 is a loaded entry.
        await(() -> services.getAdapter().getCount() > 2);
        services.performItemClick(null, 1, 1);
        Activity visit = follow(bill);
        assertTrue(texts(visit).containsAll(List.of("YY20261110001", "Tony", "储值卡卡号：8800001")));
        // The visit detail shows exactly one stored-value card line, so card lines from other
        // payments of the visit are not repeated.
        assertEquals(1, texts(visit).stream().filter(t -> t.startsWith("储值卡卡号")).count());
        // The card-purchase tab replaces the list, so list(bill) is read again rather than reusing
        // services.
        click(bill, R.id.tv_bill_gouka);
        ListView purchases = await(() -> list(bill));
        await(() -> purchases.getAdapter().getCount() > 3);
        purchases.performItemClick(null, 1, 1);
        Activity card = follow(bill);
        assertTrue(texts(card).containsAll(List.of("购卡记录-储值", "卡号：8800001", "1000元", "现金支付")));
        click(bill, R.id.tv_bill_shangpin);
        ListView goods = await(() -> list(bill));
        await(() -> goods.getAdapter().getCount() > 2);
        goods.performItemClick(null, 1, 1);
        Activity order = follow(bill);
        // The goods order detail lists its lines in a refreshable list. More than two entries
        // means the order's reply has loaded.
        await(() -> ((PullToRefreshListView) order.findViewById(R.id.ptrg_base)).getRefreshableView().getCount() > 2);
    }

    // The code must be six letters or digits; an unknown code is refused; binding shows the designer
    @Test
    public void invitationCode() throws Exception {
        // Builds an 11-digit mobile from a fixed prefix and the counter padded to four digits; for
        // example, next equal to 1 appends 0001. Each run then registers a user with no code bound
        // yet.
        String mobile = "1360000" + String.format("%04d", ++next);
        // Registers the new user directly through the API with the same password and group code
        // used for login below.
        post(API + "User/appReg/", "userId=" + mobile + "&password=111111&groupCode=AEWAFR");
        login(mobile, "111111");
        RecommendActivity recommend = start(RecommendActivity.class);
        ((EditText) recommend.findViewById(R.id.et_recommend)).setText("TONY");
        click(recommend, R.id.iv_recommend_confirm);
        assertEquals("请输入正确的推荐码", ShadowToast.getTextOfLatestToast());
        ((EditText) recommend.findViewById(R.id.et_recommend)).setText("ABC123");
        click(recommend, R.id.iv_recommend_confirm);
        await(() -> "推荐码不存在".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) recommend.findViewById(R.id.et_recommend)).setText("TONY01");
        click(recommend, R.id.iv_recommend_confirm);
        await(() -> texts(recommend).contains("推荐人：Tony"));
        // A freshly opened screen showing the bound code proves it was saved, not just drawn on
        // the first screen.
        RecommendActivity again = start(RecommendActivity.class);
        await(() -> texts(again).contains("TONY01"));
    }

    // A manager's customers, a customer's detail and cards, search; adding one (fields edited, phone required, once)
    @Test
    public void memberManagement() throws Exception {
        MemberListUI list = start(MemberListUI.class);
        await(() -> texts(list).contains("王先生"));
        assertTrue(texts(list).contains("李女士"));
        // Row 1 of the customer list opens the first customer's details, including profession.
        ListView rows = list(list);
        rows.performItemClick(null, 1, 1);
        Activity details = follow(list);
        assertTrue(texts(details).containsAll(List.of("王先生", "教师")));
        click(details, R.id.ll_mem_details_hyk);
        Activity cards = follow(details);
        await(() -> texts(cards).contains("卡号：8800003"));

        // Search runs on its own screen. The query matches one customer's name and must exclude
        // the other.
        click(list, R.id.ll_member_search);
        Activity search = follow(list);
        ((EditText) search.findViewById(R.id.et_member_search)).setText("李");
        click(search, R.id.ib_member_search);
        await(() -> texts(search).contains("李女士"));
        assertFalse(texts(search).contains("王先生"));

        EditAddActivity add = start(EditAddActivity.class);
        // The nickname row opens a separate editor screen whose result is handed back to the add
        // screen.
        click(add, R.id.rl_edit_add_nickname);
        Activity item = follow(add);
        ((EditText) item.findViewById(R.id.et_sort)).setText("赵");
        click(item, R.id.tv_right);
        assertEquals("昵称字数限制在2到10位之间", ShadowToast.getTextOfLatestToast());
        ((EditText) item.findViewById(R.id.et_sort)).setText("赵小姐");
        click(item, R.id.tv_right);
        // Robolectric does not pass results between activities by itself. The editor's result
        // intent is delivered to the add screen together with the intent that started it.
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent, Activity.RESULT_OK, shadowOf(item).getResultIntent());
        assertEquals("赵小姐", text(add, R.id.tv_edit_add_nickname));
        click(add, R.id.rl_edit_add_birth);
        // Confirming the date dialog without moving the wheels writes today's date, which the next
        // line compares in ISO form.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick());
        assertEquals(LocalDate.now().toString(), text(add, R.id.tv_edit_add_birth));
        // Saving without a phone number is refused locally.
        click(add, R.id.tv_right);
        assertEquals("请填写会员手机号码", ShadowToast.getTextOfLatestToast());
        ((TextView) add.findViewById(R.id.tv_edit_add_phone)).setText("13900000002");
        click(add, R.id.tv_right);
        await(() -> "该手机号已是您的客户".equals(ShadowToast.getTextOfLatestToast()));
        ((TextView) add.findViewById(R.id.tv_edit_add_phone)).setText("13900000009");
        click(add, R.id.tv_right);
        // A successful save finishes the add screen. The list screen, still alive from the start
        // of the test, then reloads and shows the new nickname.
        await(add::isFinishing);
        await(() -> texts(list).contains("赵小姐"));
        // The stored record carries the edited nickname, the phone number and today's birthday as
        // ISO text.
        assertTrue(stored("members").contains("\"nickName\":\"赵小姐\",\"mobile\":\"13900000009\""));
        assertTrue(stored("members").contains("\"birthday\":\"" + LocalDate.now() + "\""));
    }

    // The birthday picker keeps the day within the month chosen after it
    @Test
    public void birthdayDayFollowsTheMonth() throws Exception {
        EditAddActivity add = start(EditAddActivity.class);
        click(add, R.id.rl_edit_add_birth);
        TimeDialog d = (TimeDialog) ShadowDialog.getLatestDialog();
        // GregorianCalendar months start at 0, so this sets 31 January 2026 as the picker's
        // starting date.
        d.setTime(new GregorianCalendar(2026, 0, 31).getTime());
        List<View> month = new ArrayList<>();
        // views collects every descendant of the month wheel into the list, so the wheel's
        // editable text field can be found.
        views(d.findViewById(R.id.wv_month), month);
        EditText typed = (EditText) month.stream().filter(v -> v instanceof EditText).findFirst().get();
        typed.setText("2");
        // Losing focus is what commits a month typed into the wheel, so the listener is called
        // directly after setting the text.
        typed.getOnFocusChangeListener().onFocusChange(typed, false);
        assertTrue(d.findViewById(R.id.btn_confirm).performClick());
        // February 2026 has 28 days, so the day 31 chosen before is clamped to 28 when the month
        // changes to 2.
        assertEquals("2026-02-28", text(add, R.id.tv_edit_add_birth));
    }
}

/*
 * Robolectric tests for the shop screens: the home page with categories and search, goods details
 * with the spec sheet, the cart, order confirmation and payment, the order list's receipt, review
 * and cancel actions, and the boss's checkout of pickup codes and service appointments. Login is
 * simulated by as(), which writes preferences; loggedIn selects the seed user and a group code
 * before each test. Tests that write cart rows switch to their own account first, so rows from
 * different tests do not mix. The helpers build screens (detail, confirm), walk the store chooser
 * and phone dialog (chooseStoreAndPhone), and read list rows through their adapters. row and stock
 * read the server's records as fastjson objects to check what was written.
 */
package com.telrivio.library.mstore;

import static com.evnenor.phone.customer.Screens.await;
import static com.evnenor.phone.customer.Screens.click;
import static com.evnenor.phone.customer.Screens.follow;
import static com.evnenor.phone.customer.Screens.list;
import static com.evnenor.phone.customer.Screens.post;
import static com.evnenor.phone.customer.Screens.registered;
import static com.evnenor.phone.customer.Screens.stored;
import static com.evnenor.phone.customer.Screens.start;
import static com.evnenor.phone.customer.Screens.text;
import static com.evnenor.phone.customer.Screens.texts;
import static com.evnenor.phone.customer.Screens.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evnenor.phone.customer.activity.BuyActivity;
import com.example.customer_jxlibrary.R;
import com.telrivio.library.mstore.bean.BossBillBean;
import com.telrivio.library.mstore.bean.ConfirmBean;
import com.telrivio.library.mstore.ui.Bimp;
import com.telrivio.library.mstore.ui.BossFuWuDetailsUI;
import com.telrivio.library.mstore.ui.BossFuWuUI;
import com.telrivio.library.mstore.ui.BossOtherPayUI;
import com.telrivio.library.mstore.ui.MStoreBillUI;
import com.telrivio.library.mstore.ui.MStoreConfirmBillUI;
import com.telrivio.library.mstore.ui.MStoreFaPiaoUI;
import com.telrivio.library.mstore.ui.MStoreGetMoneyUI;
import com.telrivio.library.mstore.ui.MStoreGoodDetailsUI;
import com.telrivio.library.mstore.ui.MStoreShopCarUI;
import com.telrivio.library.mstore.ui.MStoreUI;
import com.telrivio.library.utils.SPUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The shop, its cart, orders and payment, and the boss's checkout, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {
    /**
     * The seed user set by loggedIn. chooseStoreAndPhone also types it as the valid contact
     * number.
     */
    static final String USER = "13800000001";

    @BeforeClass
    public static void server() {
        // Runs once for the class. Orders, carts and stock changed by one test stay visible to the
        // others.
        server.StubServer.start();
    }

    @Before
    public void loggedIn() {
        as(USER);
        // A group code stored alongside the login, read from preferences by the screens under
        // test.
        SPUtils.putSharePre(RuntimeEnvironment.getApplication(), "userGroupCode", "AEWAFR");
    }

    // Home with pinned goods and categories (the pinned third-party category too), a category
    // narrowed to a subcategory, the search, and the goods grid with pinned goods first
    @Test
    public void shopHomeCategoryAndSearch() throws Exception {
        BuyActivity buy = start(BuyActivity.class);
        ListView home = ((com.handmark.pulltorefresh.library.PullToRefreshListView) buy.findViewById(R.id.ptrg_base)).getRefreshableView();
        // The home list is a refreshable list. Its rows are read through the adapter, since
        // off-screen rows are not children of the list.
        await(() -> rowTexts(home).contains("美发工具"));
        assertTrue(rowTexts(home).containsAll(List.of("洗护", "造型", "修护洗发水 500ml", "负离子吹风机")));
        View row = null;
        // Keeps the last row showing the category name; its "more" link opens that category.
        for (View v : rows(home)) if (find(v, "洗护") != null) row = v;
        click(find(row, "更多"));
        Activity category = follow(buy);
        await(() -> texts(category).contains("顺滑护发素"));
        assertTrue(texts(category).contains("修护洗发水 500ml"));
        await(() -> ((AdapterView<?>) category.findViewById(R.id.gv_category_sort)).getCount() > 1); // the subcategories' own reply
        // Position 1 of the subcategory grid is the first real subcategory. Choosing it must
        // narrow the goods.
        itemClick(category, R.id.gv_category_sort, 1);
        // The goods outside the chosen subcategory disappear, and the matching one stays.
        await(() -> !texts(category).contains("修护洗发水 500ml"));
        assertTrue(texts(category).contains("顺滑护发素"));

        click(buy.findViewById(R.id.iv_search));
        Activity search = follow(buy);
        ((EditText) search.findViewById(R.id.et_search)).setText("发蜡");
        click(search.findViewById(R.id.tv_search));
        await(() -> texts(search).contains("造型发蜡"));
        assertTrue(!texts(search).contains("顺滑护发素"));

        MStoreUI grid = start(MStoreUI.class);
        // The goods grid is returned only once it is shown, because await repeats while the lambda
        // gives null.
        AbsListView gv = await(() -> grid.findViewById(R.id.ptrgv_myhairshop).isShown()
                ? ((com.handmark.pulltorefresh.library.PullToRefreshGridView) grid.findViewById(R.id.ptrgv_myhairshop)).getRefreshableView() : null);
        await(() -> gv.getAdapter().getCount() > 0);
        // Pinned goods come first in the grid, in this order.
        assertEquals("修护洗发水 500ml", name(gv, 0));
        assertEquals("造型发蜡", name(gv, 1));
    }

    // Details with colours and a review, review pictures, then a colour and amount put in the cart
    @Test
    public void goodsDetailColourAmountIntoCart() throws Exception {
        // A separate account, so row("shopCart", "userId", ...) finds only the line this test
        // adds.
        as("13900000034");
        MStoreGoodDetailsUI details = detail("P1");
        // The header shows the price range over all colours, and the review count matches the one
        // review shown.
        assertTrue(texts(details).containsAll(List.of("￥88.0——￥98.0", "商品评价(1)", "味道很好闻，洗完很顺滑")));
        click(details.findViewById(R.id.iv_gd_recommend_photo1));
        Activity pictures = follow(details);
        assertTrue(texts(pictures).contains("1/1"));

        // Opening the spec row shows the colour and amount sheet as a dialog.
        click(details.findViewById(R.id.rl_goodsdetails_num_color));
        Dialog sheet = ShadowDialog.getLatestDialog();
        ViewGroup tags = sheet.findViewById(R.id.flowlayout_sp);
        // The second colour tag is chosen.
        click(tags.getChildAt(1));
        // The plus button raises the amount from 1 to 2.
        click(sheet.findViewById(R.id.tv_sp_numcolor_add));
        assertEquals("2", ((TextView) sheet.findViewById(R.id.et_sp_numcolor)).getText().toString());
        click(sheet.findViewById(R.id.iv_sp_numcolor_joinshopcar));
        await(() -> "添加到购物车成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, row("shopCart", "userId", "13900000034").getIntValue("orderAmount"));
        // The stored cart line carries the attribute id of the chosen colour and the amount 2.
        assertEquals("A12", row("shopCart", "userId", "13900000034").getString("attributeValueId"));
        assertEquals("已选：滋润型 2件", text(details, R.id.tv_goodsdetails_num_color));
    }

    // A colour chosen, then tapped again to clear it, stays cleared when the sheet opens again
    @Test
    public void clearedColourStaysCleared() throws Exception {
        // A separate account, so the null check below cannot match a row left by another test.
        as("13900000069");
        MStoreGoodDetailsUI details = detail("P1");
        click(details.findViewById(R.id.rl_goodsdetails_num_color));
        Dialog sheet = ShadowDialog.getLatestDialog();
        click(((ViewGroup) sheet.findViewById(R.id.flowlayout_sp)).getChildAt(1));
        // Tapping the same tag a second time clears the choice.
        click(((ViewGroup) sheet.findViewById(R.id.flowlayout_sp)).getChildAt(1));
        sheet.dismiss();
        click(details.findViewById(R.id.rl_goodsdetails_num_color));
        // With the sheet reopened, adding to the cart is refused, so the cleared state survived
        // the dismiss.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.iv_sp_numcolor_joinshopcar));
        assertEquals("您还没有选择颜色", ShadowToast.getTextOfLatestToast());
        assertNull(row("shopCart", "userId", "13900000069"));
    }

    // Buying is refused until a colour is chosen
    @Test
    public void buyRefusedBeforeColourChosen() throws Exception {
        MStoreGoodDetailsUI details = detail("P3");
        click(details.findViewById(R.id.tv_gd_buynow));
        Dialog sheet = ShadowDialog.getLatestDialog();
        click(sheet.findViewById(R.id.iv_sp_numcolor_buynow));
        assertEquals("您还没有选择颜色", ShadowToast.getTextOfLatestToast());
        // No activity was started, so buy-now did not go on to the order screen.
        assertNull(shadowOf(details).getNextStartedActivity());
    }

    // The cart; select one, then all (the total counts every selected line), delete by the row menu
    @Test
    public void cartSelectAllTotalAndDelete() throws Exception {
        MStoreShopCarUI car = start(MStoreShopCarUI.class);
        ListView list = car.findViewById(R.id.smlv_shopcar);
        // The seed user's cart holds three lines.
        await(() -> list.getAdapter().getCount() == 3);
        click(rows(list).get(0).findViewById(R.id.ll_shopcar_item_sx));
        // Selecting only the first line makes the total that line's price.
        assertEquals("￥88.0", text(car, R.id.tv_shopcar_price));
        // Select-all adds every line to the total and to the count on the buy button.
        click(car.findViewById(R.id.ll_shopcar_quanxuan));
        assertEquals("￥224.0", text(car, R.id.tv_shopcar_price));
        assertEquals("购买(3)", text(car, R.id.tv_shopcar_confirm));

        // The long-click listener is called directly with the adapter's view for position 2,
        // standing for a long press on the third row.
        list.getOnItemLongClickListener().onItemLongClick(list, rows(list).get(2), 2, 0);
        // The first entry of the popup that the long press shows is the delete action, and a
        // dialog confirms it.
        click(((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(0));
        click(ShadowDialog.getLatestDialog().findViewById(com.example.customer_jxlibrary.R.id.lib_dialog_right));
        await(() -> "删除购物车商品成功".equals(ShadowToast.getTextOfLatestToast()));
        // The third line was the record with id C3. It is gone from the server, and the list
        // shrinks to two.
        assertNull(row("shopCart", "id", "C3"));
        assertEquals(2, list.getAdapter().getCount());
    }

    // A cart line no longer sold says so
    @Test
    public void cartLineNoLongerSoldSaysSo() throws Exception {
        // A freshly registered user, so the only cart line is the one added next.
        String user = registered();
        // Adds product P5 to the cart directly through the shop API, bypassing the detail screen.
        post("http://api.shop.example/evnenor//mall/addProduct2ShopCardInfo",
                "userId=" + user + "&productId=P5&attributeValueId=A51&productType=2&orderAmount=1");
        as(user);
        MStoreShopCarUI car = start(MStoreShopCarUI.class);
        ListView list = car.findViewById(R.id.smlv_shopcar);
        await(() -> list.getAdapter().getCount() == 1);
        // The line for a product that is no longer sold shows the notice text in its row.
        assertTrue(rowTexts(list).contains("对不起，宝贝已不能购买。"));
    }

    // The order needs a store and a valid phone; at the store it is placed, online it goes to
    // the pay screen where Alipay answers unpaid and the order stays unpaid
    @Test
    public void confirmAtStoreThenOnlineStaysUnpaid() throws Exception {
        MStoreConfirmBillUI confirm = confirm();
        // Without a store chosen, the order is refused locally.
        click(confirm.findViewById(R.id.iv_confirm_buy));
        assertEquals("请先选择门店", ShadowToast.getTextOfLatestToast());
        chooseStoreAndPhone(confirm);
        click(confirm.findViewById(R.id.iv_confirm_buy));
        // An at-store order opens its detail, showing it as pending with pay-at-store.
        Activity placed = follow(confirm);
        await(() -> texts(placed).contains("待处理"));
        assertTrue(texts(placed).contains("到店付款"));

        MStoreConfirmBillUI online = confirm();
        chooseStoreAndPhone(online);
        // The payment row opens a dialog in which online payment is chosen before ordering.
        click(online.findViewById(R.id.rl_confirm_bill_pay));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.ll_pay_online));
        click(online.findViewById(R.id.iv_confirm_buy));
        Activity pay = follow(online);
        // Paying on the pay screen goes to Alipay, which reports failure here.
        click(pay.findViewById(R.id.tv_right));
        await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure, the order's detail screen opens showing it as unpaid.
        Activity unpaid = follow(pay);
        await(() -> texts(unpaid).contains("待付款"));
        String orderId = unpaid.getIntent().getStringExtra("orderId");
        // The stored order keeps status 0.
        assertEquals(0, row("mallOrders", "orderId", orderId).getIntValue("status"));

        // the unpaid order paid with the member card from its detail screen
        click(unpaid.findViewById(R.id.iv_billdetails_bill_pay));
        Activity pay2 = follow(unpaid);
        // Choosing the member-card option and confirming leads to the card list.
        click(pay2.findViewById(R.id.ll_ps_hyk));
        click(pay2.findViewById(R.id.tv_right));
        Activity card = follow(pay2);
        ListView cards = card.findViewById(R.id.lv_membercard);
        // Waits until the list has created exactly one card row, the row clicked next.
        await(() -> cards.getChildCount() == 1);
        cards.performItemClick(cards.getChildAt(0), 0, 0);
        click(card.findViewById(R.id.tv_right));
        Activity paid = follow(card);
        // The paid detail names stored-value card payment and shows the order as paid.
        await(() -> texts(paid).contains("储值卡支付"));
        assertTrue(texts(paid).contains("已付款"));
    }

    // My orders; confirm receipt, cancel with a reason, review
    @Test
    public void ordersReceiptCancelReview() throws Exception {
        MStoreBillUI bills = start(MStoreBillUI.class);
        ListView all = await(() -> list(bills));
        await(() -> rowTexts(all).contains("待收货"));
        // The receipt button inside the row waiting for receipt is clicked, and the dialog's right
        // button confirms it.
        click(find(rowWith(all, "待收货"), "确认收货"));
        click(ShadowDialog.getLatestDialog().findViewById(com.example.customer_jxlibrary.R.id.lib_dialog_right));
        // The stored order O1 moves to status 6 after receipt.
        await(() -> row("mallOrders", "orderId", "O1").getIntValue("status") == 6);

        click(bills.findViewById(R.id.tv_bill_ywc));
        // Waits until the completed tab's list replaces the previous one, so rows are not read
        // from the old list.
        ListView done = await(() -> list(bills) != all ? list(bills) : null);
        await(() -> rowTexts(done).contains("评价"));
        click(find(rowWith(done, "评价"), "评价"));
        Activity review = follow(bills);
        ((EditText) review.findViewById(R.id.et_item_pj)).setText("很好用");
        click(review.findViewById(R.id.tv_right));
        await(() -> stored("mallRemarks").contains("很好用"));
        // The review is stored, and order O3 is marked as reviewed.
        assertEquals(1, row("mallOrders", "orderId", "O3").getIntValue("isRemark"));

        // cancel: an at-store order placed now (it takes its goods from stock), cancelled from its
        // detail screen with a reason (they go back)
        int stock = stock("P2", 0);
        MStoreConfirmBillUI confirm = confirm();
        chooseStoreAndPhone(confirm);
        click(confirm.findViewById(R.id.iv_confirm_buy));
        Activity details = follow(confirm);
        await(() -> texts(details).contains("待处理"));
        // Placing an at-store order takes one unit from stock at once.
        assertEquals(stock - 1, stock("P2", 0));
        click(details.findViewById(R.id.iv_billdetails_bill_cancel));
        ((android.widget.RadioButton) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "此商品无货")).setChecked(true);
        click(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        await(() -> texts(details).contains("已取消"));
        assertTrue(texts(details).contains("此商品无货"));
        // Cancelling puts the unit back, so stock returns to its value before the order.
        assertEquals(stock, stock("P2", 0));
    }

    // The store settles an order by its pickup code; the boss checks out service appointments
    @Test
    public void bossCheckout() throws Exception {
        // An order bean for O2 with status 2 is passed to the checkout screen as it would be from
        // the order list.
        BossBillBean bean = new BossBillBean();
        bean.setOrderId("O2");
        bean.setStatus(2);
        Intent in = new Intent(RuntimeEnvironment.getApplication(), MStoreGetMoneyUI.class).putExtra("bean", bean);
        MStoreGetMoneyUI money = Robolectric.buildActivity(MStoreGetMoneyUI.class, in).setup().get();
        ((EditText) money.findViewById(R.id.et_getmoney)).setText("ZZZ");
        click(money.findViewById(R.id.iv_getmoney_ok));
        assertEquals("您输入的取货码不符合规范", ShadowToast.getTextOfLatestToast());
        ((EditText) money.findViewById(R.id.et_getmoney)).setText("ZZZZZZ");
        click(money.findViewById(R.id.iv_getmoney_ok));
        await(() -> "取货码错误".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) money.findViewById(R.id.et_getmoney)).setText("K8P2Q7");
        click(money.findViewById(R.id.iv_getmoney_ok));
        await(() -> "收银成功".equals(ShadowToast.getTextOfLatestToast()));

        // price list: a chosen service joins the boss's order list
        as("d1001");
        Bimp.BKList.clear();
        BossFuWuUI fuwu = start(BossFuWuUI.class);
        ListView services = await(() -> (ListView) fuwu.findViewById(R.id.lv_boss_fuwu));
        await(() -> services.getChildCount() > 0);
        services.performItemClick(services.getChildAt(0), 0, 0);
        // Confirming the price list adds the chosen service to BKList.
        click(fuwu.findViewById(R.id.tv_right));
        assertEquals(1, Bimp.BKList.size());

        // a service appointment: colour number, then paid in cash
        BossFuWuDetailsUI fw = Robolectric.buildActivity(BossFuWuDetailsUI.class, new Intent(RuntimeEnvironment.getApplication(),
                BossFuWuDetailsUI.class).putExtra("appointmentId", "9001")).setup().get();
        await(() -> texts(fw).contains("会员：王先生"));
        // The appointment's total as shown on its checkout screen.
        assertEquals("￥356.0", text(fw, R.id.tv_boss_fwdetails_totalprice));
        ((EditText) fw.findViewById(R.id.et_boss_fuwudetails_sehao)).setText("7/43");
        click(fw.findViewById(R.id.iv_boss_fuwudetails_sehao));
        // Saving the colour number writes it to the stored appointment.
        await(() -> "7/43".equals(row("appointments", "appointmentId", "9001").getString("chromaticNumber")));
        // The cash option is chosen before confirming payment. The appointment ends with status 3
        // and a payList holding paymentsType 6.
        click(fw.findViewById(R.id.ll_boss_fwdetails_xj));
        click(fw.findViewById(R.id.iv_boss_fwdetails_okpay));
        await(fw::isFinishing);
        assertEquals("3", row("appointments", "appointmentId", "9001").getString("status"));
        assertEquals("[{\"paymentsType\":6}]", row("appointments", "appointmentId", "9001").getString("payList"));

        // another appointment paid in cash through the other-pay screen
        BossOtherPayUI other = Robolectric.buildActivity(BossOtherPayUI.class, new Intent(RuntimeEnvironment.getApplication(),
                BossOtherPayUI.class).putExtra("appointmentId", "9002").putExtra("remainingMoney", "68")).setup().get();
        click(other.findViewById(R.id.ll_bossother_xj));
        click(other.findViewById(R.id.iv_bossother_ok));
        await(other::isFinishing);
        assertEquals("3", row("appointments", "appointmentId", "9002").getString("status"));

        // a third paid with the customer's member card, one card for each service
        double balance = row("shopMemberCards", "cardId", "MC2").getDoubleValue("balance");
        BossFuWuDetailsUI fw3 = Robolectric.buildActivity(BossFuWuDetailsUI.class, new Intent(RuntimeEnvironment.getApplication(),
                BossFuWuDetailsUI.class).putExtra("appointmentId", "9003")).setup().get();
        await(() -> texts(fw3).contains("会员：王先生"));
        click(fw3.findViewById(R.id.iv_boss_fwdetails_okpay));
        Activity byCard = follow(fw3);
        // Each service line of the card screen has its own card list. The first card in the first
        // line's list is chosen.
        ListView cardsOfLine = rows((ListView) byCard.findViewById(R.id.lv_boss_membercard)).get(0).findViewById(R.id.mlv_boss_membercard_item_list);
        cardsOfLine.performItemClick(rows(cardsOfLine).get(0), 0, 0);
        // A confirmation dialog follows the card choice, and its right button accepts it.
        click(ShadowDialog.getLatestDialog().findViewById(com.example.customer_jxlibrary.R.id.lib_dialog_right));
        click(byCard.findViewById(R.id.tv_right));
        await(() -> "3".equals(row("appointments", "appointmentId", "9003").getString("status")));
        // The card is charged 388. The doubles are compared within 0.001.
        assertEquals(balance - 388, row("shopMemberCards", "cardId", "MC2").getDoubleValue("balance"), 0.001);
    }

    // faults the jobs rest on: the carousel page label, the invoice content read back
    @Test
    public void carouselLabelAndInvoiceContent() throws Exception {
        MStoreGoodDetailsUI details = detail("P1");
        ViewPager vp = details.findViewById(R.id.vp_goodsdetails);
        // Moves the carousel to its second page without animation.
        vp.setCurrentItem(1, false);
        // Runs the main-thread work queued by the page change before the label is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1/", text(details, R.id.tv_currentpage));

        // The invoice screen is opened with flag 2 and a title and detail passed in.
        Intent in = new Intent(RuntimeEnvironment.getApplication(), MStoreFaPiaoUI.class)
                .putExtra("flag", 2).putExtra("fptt", "张小美").putExtra("fpmx", "办公用材");
        MStoreFaPiaoUI fp = Robolectric.buildActivity(MStoreFaPiaoUI.class, in).setup().get();
        click(fp.findViewById(R.id.tv_right));
        // Confirming returns the detail under the fapiaomx extra.
        assertEquals("办公用材", shadowOf(fp).getResultIntent().getStringExtra("fapiaomx"));
    }

    // helpers

    static void as(String user) {
        // Writes the user id and the logged-in flag into the shared preferences, the same keys
        // PhotoFeedTest's loggedIn uses.
        SPUtils.putSharePre(RuntimeEnvironment.getApplication(), "userUsreid", user);
        SPUtils.putSharePre(RuntimeEnvironment.getApplication(), "userIslogin", true);
    }

    static MStoreGoodDetailsUI detail(String productId) throws Exception {
        MStoreGoodDetailsUI d = Robolectric.buildActivity(MStoreGoodDetailsUI.class, new Intent(RuntimeEnvironment.getApplication(),
                MStoreGoodDetailsUI.class).putExtra("productId", productId).putExtra("productType", "1")).setup().get();
        // Waits until the product bean has loaded and the name view exists, so callers can read
        // the screen at once.
        await(() -> d.getGDBean() != null && d.findViewById(R.id.tv_goodsdetails_name) != null);
        return d;
    }

    /** The order screen for one 顺滑护发素, as buy-now opens it. */
    static MStoreConfirmBillUI confirm() {
        List<ConfirmBean> list = new ArrayList<>();
        // One line for product P2 with attribute A21, price 68 and amount 1. The type and isShow
        // extras are set as buy-now passes them.
        list.add(new ConfirmBean("P2", "", "顺滑护发素", "300ml", "A21", "68", "K2", "规格", 1, "1"));
        Bundle b = new Bundle();
        b.putSerializable("conlist", (Serializable) list);
        b.putInt("type", 1);
        b.putBoolean("isShow", false);
        Intent in = new Intent(RuntimeEnvironment.getApplication(), MStoreConfirmBillUI.class).putExtras(b);
        return Robolectric.buildActivity(MStoreConfirmBillUI.class, in).setup().get();
    }

    static void chooseStoreAndPhone(Activity confirm) throws Exception {
        click(confirm.findViewById(R.id.rl_confirm_bill_mendian));
        // peek leaves the started activity queued, so follow can still open it. Its intent is kept
        // for handing back the store result below.
        Intent asked = shadowOf(confirm).peekNextStartedActivityForResult().intent;
        Activity md = follow(confirm);
        ListView stores = md.findViewById(R.id.lv_md);
        await(() -> stores.getChildCount() > 0);
        stores.performItemClick(stores.getChildAt(0), 0, 0);
        // Robolectric does not deliver the chooser's result by itself, so the chosen store is
        // passed back and the main looper is run to apply it.
        shadowOf(confirm).receiveResult(asked, Activity.RESULT_OK, shadowOf(md).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        click(confirm.findViewById(R.id.rl_confirm_bill_lianxi));
        Dialog phone = ShadowDialog.getLatestDialog();
        ((EditText) phone.findViewById(R.id.et_cb_phonenum)).setText("12345");
        click(phone.findViewById(R.id.iv_cb_phonenum));
        assertEquals("您输入的手机号码不符合规则", ShadowToast.getTextOfLatestToast());
        ((EditText) phone.findViewById(R.id.et_cb_phonenum)).setText(USER);
        click(phone.findViewById(R.id.iv_cb_phonenum));
    }

    /** Every row of the list, made by its adapter (shown or not). */
    static List<View> rows(AdapterView<?> list) {
        List<View> out = new ArrayList<>();
        // A null convertView makes the adapter build a fresh view for every position, including
        // rows the list never laid out.
        for (int i = 0; i < list.getAdapter().getCount(); i++) out.add(list.getAdapter().getView(i, null, list));
        return out;
    }

    /** The first row showing this text. */
    static View rowWith(AdapterView<?> list, String text) {
        // Returns the first row whose tree holds a visible view with exactly this text, or null if
        // none does.
        for (View row : rows(list)) if (find(row, text) != null) return row;
        return null;
    }

    static List<String> rowTexts(AdapterView<?> list) {
        List<String> out = new ArrayList<>();
        for (View row : rows(list)) {
            List<View> all = new ArrayList<>();
            views(row, all);
            // Only TextViews whose own visibility is VISIBLE are kept. A parent's visibility is
            // not checked.
            for (View v : all) if (v instanceof TextView && v.getVisibility() == View.VISIBLE) out.add(((TextView) v).getText().toString());
        }
        return out;
    }

    static String name(AbsListView list, int position) {
        // Reads a goods name from the adapter's view for that position, whether or not it is on
        // screen.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.tv_store_good_name)).getText().toString();
    }

    static void itemClick(Activity a, int id, int position) {
        AdapterView<?> list = a.findViewById(id);
        // The adapter's view is passed as the clicked row, and queued main-thread work runs
        // afterward.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View find(Activity a, String text) throws Exception {
        // Waits until the text appears anywhere in the activity's window and returns that view.
        return await(() -> find(a.getWindow().getDecorView(), text));
    }

    /** The shown view with exactly this text, or null. */
    static View find(View root, String text) {
        List<View> all = new ArrayList<>();
        views(root, all);
        // Needs an exact match of the whole text. Views are walked in the order views() collects
        // them, and the first match wins.
        for (View v : all) if (v instanceof TextView && v.getVisibility() == View.VISIBLE && text.equals(((TextView) v).getText().toString())) return v;
        return null;
    }

    /** The server's record whose field has this value, or null. */
    static com.alibaba.fastjson.JSONObject row(String table, String field, String value) throws Exception {
        // Parses the whole stored table on each call. Fields are compared as strings, so numeric
        // fields match their text form.
        for (Object o : com.alibaba.fastjson.JSON.parseArray(stored(table)))
            if (value.equals(((com.alibaba.fastjson.JSONObject) o).getString(field))) return (com.alibaba.fastjson.JSONObject) o;
        return null;
    }

    static int stock(String productId, int colour) throws Exception {
        // colour is an index into the product's colours array, and stockNum is read from that
        // entry.
        return row("mallProducts", "productId", productId).getJSONArray("colours").getJSONObject(colour).getIntValue("stockNum");
    }
}

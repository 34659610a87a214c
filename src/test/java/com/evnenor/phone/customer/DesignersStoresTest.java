/*
 * Robolectric tests drive the designer, store, work-picture and collection screens against the
 * HTTP server that server.StubServer.start() brings up once per class. They check list rows,
 * numeric counters and the intents each tap starts. Activities come from the Screens helpers or
 * Robolectric builders, and because responses arrive asynchronously each check polls with waitFor
 * until the view or field is ready. Users are registered directly on the server through post,
 * which fails the test on any response without status 200. The static users counter is shared by
 * all tests in the class, so every registration tries a new mobile number.
 */
package com.evnenor.phone.customer;

import static com.evnenor.phone.customer.Screens.Plain.click;
import static com.evnenor.phone.customer.Screens.Plain.follow;
import static com.evnenor.phone.customer.Screens.dialogWith;
import static com.evnenor.phone.customer.Screens.idle;
import static com.evnenor.phone.customer.Screens.login;
import static com.evnenor.phone.customer.Screens.open;
import static com.evnenor.phone.customer.Screens.start;
import static com.evnenor.phone.customer.Screens.type;
import static com.evnenor.phone.customer.Screens.visible;
import static com.evnenor.phone.customer.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evnenor.phone.customer.activity.BDMapActivity;
import com.evnenor.phone.customer.activity.CollectionActivity;
import com.evnenor.phone.customer.activity.CollectionWorkDetailActivity;
import com.evnenor.phone.customer.activity.DesignerActivity;
import com.evnenor.phone.customer.activity.DesignerDetailActivity;
import com.evnenor.phone.customer.activity.OrderActivity;
import com.evnenor.phone.customer.activity.SearchActivity;
import com.evnenor.phone.customer.activity.SearchDesingerActivity;
import com.evnenor.phone.customer.activity.StoreDetailActivity;
import com.evnenor.phone.customer.aewafr.R;
import com.evnenor.phone.customer.application.MyApplication;
import com.evnenor.phone.customer.fragment.CollectionDesingerFragment;
import com.evnenor.phone.customer.fragment.CollectionWorkFragment;
import com.evnenor.phone.customer.fragment.DetailCommentFragment;
import com.evnenor.phone.customer.fragment.DetailWorkFragment;
import com.evnenor.phone.work.ImagePagerActivity;
import com.evnenor.phone.work.StorePricePagerActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telrivio.library.store.ui.StorePriceListActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** Designers, stores, works and collections, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class DesignersStoresTest {
    /**
     * Prefix of the app's implicit activity actions; the store test appends an action name and
     * resolve() turns the result into an explicit intent.
     */
    static final String PKG = "com.evnenor.phone.customer.aewafr.";
    /**
     * Incremented before each number registered() tries, so a number already tried is never tried
     * again in the same run.
     */
    static int users = 0;

    @BeforeClass
    public static void server() {
        // Started once for the class; every test below depends on its HTTP endpoints.
        server.StubServer.start();
    }

    @Before
    public void running() {
        // Set before each test so that the app state is "run" before any activity is built.
        MyApplication.getInstance_2().setMyState("run");
    }

    // Designers of a chosen city, sorted, then searched by name (keyword kept in the history)
    @Test
    public void designersByCityAndSearch() throws Exception {
        DesignerActivity list = start(DesignerActivity.class);
        ListView rows = rows(list, R.id.list_store);
        // The first page of designers loads asynchronously, so the test waits until a known name
        // appears.
        waitFor(() -> texts(rows).contains("Tony"));
        click(list, R.id.store_city_select);
        // The city popup is kept in the activity's private field pop; waitFor polls through
        // reflection until the click has created it.
        PopupWindow pop = waitFor(() -> ReflectionHelpers.getField(list, "pop"));
        ListView cities = pop.getContentView().findViewById(R.id.citylist);
        cities.performItemClick(null, 1, 1);
        // Waiting until Tony is gone as well as Amy present proves that the list was replaced by
        // the chosen city's designers rather than appended to.
        waitFor(() -> texts(rows).contains("Amy") && !texts(rows).contains("Tony"));
        assertEquals("杭州", ((TextView) list.findViewById(R.id.store_city_select)).getText().toString());
        click(list, R.id.store_good_button);
        waitFor(() -> texts(rows).contains("Amy"));
        // Position 0 belongs to the pull-to-refresh header row, so position 1 is the first
        // designer.
        rows.performItemClick(null, 1, 1);
        assertEquals("d1004", shadowOf(list).getNextStartedActivity().getStringExtra("designerUserId"));

        // This button id comes from the R class of the shared library module that supplies the
        // header layout.
        click(list, com.example.customer_jxlibrary.R.id.more_header_setting);
        SearchDesingerActivity search = (SearchDesingerActivity) follow(list);
        type(search, R.id.search_search_edit, "Am");
        click(search, R.id.search_searchPic_search);
        ListView found = rows(search, R.id.search_body_list);
        waitFor(() -> texts(found).contains("Amy"));
        // The "" default makes the assertion fail if the keyword was never written to shared
        // preferences.
        assertEquals("Am", MyApplication.getInstance_2().getSp().getString("search_designer_history", ""));
    }

    // Designer detail with its three tabs; like, collect, price list, chat and book
    @Test
    public void designerDetailLikeCollectPriceChatBook() throws Exception {
        // A newly registered user is used, so the like and collect taps below each raise the
        // counters by one.
        login(registered());
        DesignerDetailActivity detail = designer("d1001");
        waitFor(() -> shows(detail.getWindow().getDecorView(), "从业十二年"));
        click(detail, R.id.button_works);
        // holds builds each row through the adapter, so rows need not be laid out; the comments
        // list is also checked even though only the works tab was clicked.
        waitFor(() -> holds(fragmentList(detail, DetailWorkFragment.class), "短发 清爽"));
        waitFor(() -> holds(fragmentList(detail, DetailCommentFragment.class), "剪得很满意"));
        // Counters are read before tapping so the waits can compare against exactly one more.
        int likes = count(detail, R.id.desinger_support), collects = count(detail, R.id.desinger_collection);
        click(detail, R.id.desinger_support_image);
        waitFor(() -> count(detail, R.id.desinger_support) == likes + 1);
        click(detail, R.id.desinger_collection_image);
        waitFor(() -> count(detail, R.id.desinger_collection) == collects + 1);
        // A second detail screen reloads from the server, showing that the collect was stored and
        // not only displayed.
        assertEquals(String.valueOf(collects + 1), designer("d1001").designerDetailVo.getCollectNum());

        click(detail, R.id.button_price);
        Activity prices = follow(detail);
        assertEquals(StorePriceListActivity.class, prices.getClass());
        waitFor(() -> texts(prices).contains("剪发  洗剪吹  ￥68"));
        click(detail, R.id.ll_designer_chat);
        // Chat is started with a URI whose targetId query parameter must be the designer id.
        assertEquals("d1001", shadowOf(detail).getNextStartedActivity().getData().getQueryParameter("targetId"));
        click(detail, R.id.designer_bottom_order_button);
        Intent book = shadowOf(detail).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), book.getComponent().getClassName());
        // Booking from a designer sends toOrderTag 1; the store test expects 2 from a store.
        assertEquals(1, book.getIntExtra("toOrderTag", 0));
        assertEquals("d1001", book.getStringExtra("toOrderDesingerId"));
    }

    // Store detail (by its implicit action), map, price list, consult, book; store search
    @Test
    public void storeDetailAndStoreSearch() throws Exception {
        login(registered());
        // The action string is resolved to a concrete activity class first, because open builds
        // the activity from an explicit intent.
        StoreDetailActivity store = (StoreDetailActivity) open(resolve(new Intent(PKG + "BranchDetails").putExtra("branchId", "1")));
        // The designer-count heading appears only after the branch data has loaded.
        waitFor(() -> texts(store).contains("造型师(共2个)"));
        assertTrue(texts(store).contains("黄浦区南京东路100号"));
        click(store, R.id.store_detail_address_text);
        BDMapActivity map = (BDMapActivity) follow(store);
        assertTrue(texts(map).contains("黄浦区南京东路100号"));
        click(store, R.id.pricelist_rel);
        assertEquals("1", shadowOf(store).getNextStartedActivity().getStringExtra("branchId"));
        click(store, R.id.store_detail_consult_text);
        // The consult intent is started only after an asynchronous reply, so the test polls until
        // an intent exists.
        Intent chat = waitFor(() -> shadowOf(store).getNextStartedActivity());
        // The chat target differs from the branch id; it comes from the loaded store data.
        assertEquals("m2001", chat.getData().getQueryParameter("targetId"));
        click(store, R.id.designer_bottom_order_button);
        assertEquals(2, shadowOf(store).getNextStartedActivity().getIntExtra("toOrderTag", 0));

        SearchActivity search = start(SearchActivity.class);
        type(search, R.id.search_search_edit, "西湖");
        click(search, R.id.search_searchPic_search);
        ListView found = rows(search, R.id.search_body_list);
        waitFor(() -> texts(found).contains("妙境美发（西湖店）"));
        found.performItemClick(null, 1, 1);
        // The first result row (position 1, after the header) opens the branch whose id the search
        // returned.
        assertEquals("3", shadowOf(search).getNextStartedActivity().getStringExtra("branchId"));
    }

    // A work's pictures: like, collect, share, the counts handed back; review pictures titled
    @Test
    public void workPicturesLikeCollectShare() throws Exception {
        login(registered());
        DesignerDetailActivity detail = designer("d1003");
        ListView works = fragmentList(detail, DetailWorkFragment.class);
        // items counts wrapped rows only, so 1 means exactly one work, ignoring loading rows.
        waitFor(() -> items(works) == 1);
        works.performItemClick(null, 1, 1);
        ImagePagerActivity pager = (ImagePagerActivity) follow(detail);
        // The indicator reads current index plus one over the picture count: first of two.
        assertEquals("1/2", ((TextView) pager.findViewById(R.id.indicator)).getText().toString());
        int likes = count(pager, R.id.tv_support), collects = count(pager, R.id.tv_collect);
        click(pager, R.id.tv_support);
        waitFor(() -> count(pager, R.id.tv_support) == likes + 1);
        click(pager, R.id.tv_collect);
        waitFor(() -> count(pager, R.id.tv_collect) == collects + 1);
        click(pager, R.id.tv_share);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(pager).getNextStartedActivity().getAction());
        click(pager, R.id.btn_back);
        // Going back after liking and collecting returns RESULT_OK with both flags true, so the
        // detail screen can update its counts.
        assertEquals(Activity.RESULT_OK, shadowOf(pager).getResultCode());
        assertTrue(shadowOf(pager).getResultIntent().getBooleanExtra("sup", false));
        assertTrue(shadowOf(pager).getResultIntent().getBooleanExtra("collection", false));

        // Two image URLs, a title and a start position are passed directly, without opening the
        // screen from another activity.
        Intent pics = new Intent().putExtra("imagePathArrs", new String[]{"http://api.service.example/files/a.png", "http://api.service.example/files/b.png"})
                .putExtra("title", "点评图片").putExtra("image_position", 1);
        StorePricePagerActivity titled = Robolectric.buildActivity(StorePricePagerActivity.class, pics).setup().get();
        assertTrue(texts(titled).contains("点评图片"));
    }

    // Collections: works and designers tabs, a work's detail (like, unlike, share), delete from each tab
    @Test
    public void collectionsShowOpenAndDelete() throws Exception {
        String user = registered();
        // Collections are created over HTTP before login: the form with type=2 carries a workId,
        // the one with type=1 a designerUserId.
        post("http://api.service.example/api/WorkCollect/addCollect/", "userId=" + user + "&type=2&workId=w4");
        post("http://api.service.example/api/WorkCollect/addCollect/", "userId=" + user + "&type=1&designerUserId=d1004");
        login(user);
        CollectionActivity collection = start(CollectionActivity.class);
        ListView works = fragmentList(collection, CollectionWorkFragment.class);
        waitFor(() -> items(works) == 1);
        works.performItemClick(null, 1, 1);
        CollectionWorkDetailActivity work = (CollectionWorkDetailActivity) follow(collection);
        waitFor(() -> texts(work).contains("Kevin"));
        int likes = count(work, R.id.tv_support);
        // A second tap undoes the like, so the count returns to its starting value.
        click(work, R.id.tv_support);
        waitFor(() -> count(work, R.id.tv_support) == likes + 1);
        click(work, R.id.tv_support);
        waitFor(() -> count(work, R.id.tv_support) == likes);
        click(work, R.id.tv_share);
        // Sharing starts its chooser asynchronously, so the intent is awaited.
        assertEquals(Intent.ACTION_CHOOSER, waitFor(() -> shadowOf(work).getNextStartedActivity()).getAction());

        // getChildAt(1) skips the header child; this needs the row to be laid out, which the
        // earlier item wait allows.
        works.getChildAt(1).findViewById(R.id.work_delete).performClick();
        // The right button of the confirmation dialog confirms the delete.
        press(dialogWith("确定删除该作品吗"), R.id.lib_dialog_right);
        waitFor(() -> items(works) == 0);
        // Switches to the designers tab, whose fragment fragmentList then waits for.
        click(collection, R.id.store_good_button);
        ListView designers = fragmentList(collection, CollectionDesingerFragment.class);
        waitFor(() -> texts(designers).contains("Amy"));
        designers.getChildAt(1).findViewById(R.id.work_delete).performClick();
        press(dialogWith("确定要删除该造型师吗"), R.id.lib_dialog_right);
        waitFor(() -> items(designers) == 0);
    }

    // Collections recreated (rotation): the works tab is made again by the system and still lists the work
    @Test
    public void collectionsSurviveRecreation() throws Exception {
        String user = registered();
        post("http://api.service.example/api/WorkCollect/addCollect/", "userId=" + user + "&type=2&workId=w4");
        login(user);
        // recreate() destroys and rebuilds the activity, so the works fragment is restored by the
        // fragment manager and must load its list again.
        CollectionActivity collection = Robolectric.buildActivity(CollectionActivity.class).setup().recreate().get();
        waitFor(() -> items(fragmentList(collection, CollectionWorkFragment.class)) == 1);
    }

    // A collect while logged out is refused at the screen: the log-in dialog, no request, count unchanged
    @Test
    public void collectRefusedWhenLoggedOut() throws Exception {
        // No login happens in this test, so the collect tap meets no logged-in user.
        DesignerDetailActivity detail = designer("d1001");
        int collects = count(detail, R.id.desinger_collection);
        click(detail, R.id.desinger_collection_image);
        dialogWith("请先登录");
        // The pause and idle give any wrongly sent request time to finish before the unchanged
        // count is asserted.
        Thread.sleep(200);
        idle();
        assertEquals(collects, count(detail, R.id.desinger_collection));
        // A fresh screen re-reads the count from the server, confirming that no collect reached
        // it.
        assertEquals(String.valueOf(collects), designer("d1001").designerDetailVo.getCollectNum());
    }

    // ---- helpers ----

    static List<String> texts(Activity a) {
        // Collects from the whole window, dialogs excluded.
        return texts(a.getWindow().getDecorView());
    }

    /** The texts shown. */
    static List<String> texts(View v) {
        return visible(v, t -> null);
    }

    /** A new user registered straight on the server (a number the server has not got yet: other classes register too). */
    static String registered() throws Exception {
        // Numbers are a fixed prefix plus the counter padded to four digits; for example, a
        // counter of 0 becomes 1, giving suffix 0001.
        String mobile;
        do mobile = "1360000" + String.format("%04d", ++users);
        while (!post("https://api.service.example/api/User/checkMobileRegisted/", "mobile=" + mobile).contains("\"data\":\"1\""));
        // Registers with a fixed password and group code; the mobile number doubles as the userId.
        post("https://api.service.example/api/User/appReg/", "userId=" + mobile + "&password=111111&groupCode=AEWAFR");
        return mobile;
    }

    static String post(String url, String form) throws Exception {
        String body = Screens.post(url, form);
        // Every response must begin with status 200, so a refused server call fails the test where
        // it happens.
        assertTrue(body.startsWith("{\"status\":200"));
        return body;
    }

    static DesignerDetailActivity designer(String id) throws Exception {
        // Each call builds a new detail screen, so it always reflects the server's current data
        // for that designer.
        DesignerDetailActivity d = Robolectric.buildActivity(DesignerDetailActivity.class,
                new Intent().putExtra("designerUserId", id)).setup().get();
        // designerDetailVo is set once the detail response has been parsed; the wait returns only
        // after that.
        waitFor(() -> d.designerDetailVo);
        return d;
    }

    static Intent resolve(Intent intent) {
        MyApplication app = MyApplication.getInstance_2();
        // resolveActivity finds the manifest activity declaring the action; the copy keeps the
        // extras and gains an explicit class name.
        android.content.pm.ResolveInfo r = app.getPackageManager().resolveActivity(intent, 0);
        return new Intent(intent).setClassName(app, r.activityInfo.name);
    }

    static ListView rows(Activity a, int id) {
        // The id names a PullToRefreshListView; rows and adapters live on its inner ListView.
        return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
    }

    /** The list of the pager's fragment of that class, once it is shown. */
    static ListView fragmentList(FragmentActivity a, Class<? extends Fragment> c) throws Exception {
        return waitFor(() -> {
            // A fragment without a view has not been shown yet; returning null keeps waitFor
            // polling.
            for (Fragment f : a.getSupportFragmentManager().getFragments())
                if (c.isInstance(f) && f.getView() != null)
                    return ((PullToRefreshListView) f.getView().findViewById(R.id.list_detial_work)).getRefreshableView();
            return null;
        });
    }

    /** The rows a pull-to-refresh list holds (without its own loading rows). */
    static int items(ListView list) {
        // -1 before an adapter is set keeps a wait for 0 rows from passing before the list has
        // loaded.
        return list.getAdapter() == null ? -1 : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    static boolean shows(View v, String text) {
        // Joining all texts lets a phrase be found anywhere in the window with one contains check.
        return String.join("|", texts(v)).contains(text);
    }

    /** Whether a row of the list shows the text, laid out or not (other classes' rows may come first). */
    static boolean holds(ListView list, String text) {
        // getView is called with a null convertView, so each row is built fresh, header rows
        // included, whether or not it is on screen.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
            if (shows(list.getAdapter().getView(i, null, list), text)) return true;
        return false;
    }

    static int count(Activity a, int id) {
        // The counter text must parse as an integer, or NumberFormatException fails the test.
        return Integer.parseInt(((TextView) a.findViewById(id)).getText().toString());
    }

    static void press(Dialog d, int id) {
        // performClick returns true only when a click listener ran, so a button that does nothing
        // fails here.
        assertTrue(d.findViewById(id).performClick());
    }
}

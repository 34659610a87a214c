/*
 * Drives the style-request screens in Robolectric against the server started once for the class,
 * covering the lists, posting, proposals, accepting and deleting. Each test starts as the customer
 * 13800000001 set up in loggedIn. It builds activities directly or follows the intent the previous
 * screen started, then compares what the screens show with the requests the server holds. The
 * helpers at the end read those requests as JSON text under the server's lock, and the counts from
 * own() taken before an action are checked against the counts after it.
 */
package com.evnenor.phone.customer;

import static com.evnenor.phone.customer.Screens.Clocked.await;
import static com.evnenor.phone.customer.Screens.Clocked.click;
import static com.evnenor.phone.customer.Screens.Clocked.dialog;
import static com.evnenor.phone.customer.Screens.Clocked.follow;
import static com.evnenor.phone.customer.Screens.Clocked.idle;
import static com.evnenor.phone.customer.Screens.Clocked.rows;
import static com.evnenor.phone.customer.Screens.Clocked.texts;
import static com.evnenor.phone.customer.Screens.json;
import static com.evnenor.phone.customer.Screens.locked;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.support.v4.view.ViewPager;

import com.evnenor.phone.customer.activity.BDMapActivity;
import com.evnenor.phone.customer.activity.DesignerDetailActivity;
import com.evnenor.phone.customer.activity.ModeActivity;
import com.evnenor.phone.customer.aewafr.R;
import com.evnenor.phone.customer.application.MyApplication;
import com.evnenor.phone.customer.wyx.adapter.DynamicDesignerAdapter;
import com.evnenor.phone.customer.wyx.bean.DynamicDetailsBean;
import com.evnenor.phone.customer.wyx.ui.DyCompareActivity;
import com.evnenor.phone.customer.wyx.ui.DynamicActivity;
import com.evnenor.phone.customer.wyx.ui.DynamicPhotosEdit;
import com.evnenor.phone.customer.wyx.ui.DynamicUploadActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telrivio.library.mjj.ui.MJJHomeActivity;
import com.telrivio.library.mjj.ui.MJJHomeActivity2;
import com.telrivio.library.utils.SPUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Style requests: the lists, posting, a request's proposals, accepting, deleting; against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class StyleRequestTest {

    @BeforeClass
    public static void server() {
        // The server is started once before any test in the class, and every list, post and delete
        // below reads or changes its stored requests.
        server.StubServer.start();
    }

    @Before
    public void loggedIn() {
        MyApplication.getInstance_2().setMyState("run");
        // The userId written here is the same one own() searches for in the server's JSON, so the
        // two must change together or every count of "mine" breaks.
        MyApplication.getInstance_2().getSp().edit().putBoolean("islogining", true)
                .putString("userId", "13800000001").putString("nickName", "小美").commit();
        SPUtils.putSharePre(RuntimeEnvironment.getApplication(), "userRole", "3");
        DynamicActivity.isRefresh = false; // statics a screen of an earlier test may have left set
        DynamicActivity.isClick = false;
    }

    // Both photo homes' "我要型" reach DynamicActivity by their actions; everyone's requests, then one's own
    @Test
    public void photoHomesOpenRequestsAndMine() throws Exception {
        // The result is discarded, but the call still asserts that this home's action resolves to
        // DynamicActivity.
        woyaoxing(Robolectric.buildActivity(MJJHomeActivity2.class).setup().get());
        DynamicActivity dyn = woyaoxing(Robolectric.buildActivity(MJJHomeActivity.class).setup().get());
        // The list must hold another user's request and one of 小美's before the tab switch, so the
        // later "mine" grid is a real subset.
        await(() -> rows(dyn, R.id.ptrg_dynamic).containsAll(List.of("阿杰", "想要清爽一点的短发", "小美")));
        click(dyn, R.id.ll_me);
        GridView mine = await(() -> dyn.findViewById(R.id.gv_me));
        // The grid is only accepted once its count equals the server's own() count and the
        // nickname is drawn.
        await(() -> mine.getAdapter().getCount() == own() && texts(dyn).contains("小美"));
    }

    // Recreated (the phone turned): the restored list tab is shown again, not covered by a second one
    @Test
    public void recreatedKeepsOneListTab() throws Exception {
        // recreate() destroys and rebuilds the activity, so a restored fragment plus a newly added
        // one would make this count 2.
        DynamicActivity dyn = Robolectric.buildActivity(DynamicActivity.class).setup().recreate().get();
        assertEquals(1, dyn.getSupportFragmentManager().getFragments().size());
    }

    // Photo edited and saved, a message and a range, upload: the request lands in both lists
    @Test
    public void postShowsInBothLists() throws Exception {
        // Read before posting, because the grid at the end must grow by exactly one from this
        // value.
        int before = own();
        Activity edit = Robolectric.buildActivity(DynamicPhotosEdit.class, new Intent().putExtra("picPath", picture())).setup().get();
        // Saving the edited photo starts the upload screen, which follow picks up from the edit
        // activity.
        click(edit, R.id.btn_right);
        Activity upload = follow(edit);
        ((EditText) upload.findViewById(R.id.et_dynamicupload)).setText("想试试短发");
        // Choosing this range is what makes the post valid; the next test leaves it out and is
        // refused.
        click(upload, R.id.ll_dynamic_ten);
        click(upload, R.id.tv_right);
        // Advances the main looper's clock by 5 seconds, so delayed posts queued by the upload run
        // before the started screen is followed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        DynamicActivity dyn = (DynamicActivity) follow(upload);
        assertTrue(upload.isFinishing());
        await(() -> rows(dyn, R.id.ptrg_dynamic).contains("想试试短发"));
        click(dyn, R.id.ll_me);
        GridView mine = await(() -> dyn.findViewById(R.id.gv_me));
        await(() -> mine.getAdapter().getCount() == before + 1);
    }

    // No range chosen: refused on the screen, nothing sent
    @Test
    public void postWithoutRangeIsRefused() throws Exception {
        int before = own();
        Activity upload = Robolectric.buildActivity(DynamicUploadActivity.class, new Intent().putExtra("picPath", picture())).setup().get();
        click(upload, R.id.tv_right);
        assertEquals("范围筛选不能为空", ShadowToast.getTextOfLatestToast());
        // The looper, a real-time pause and a final idle give any late send time to reach the
        // server, so the equal count below means nothing was stored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Thread.sleep(300);
        idle();
        assertEquals(before, own());
        assertNull(shadowOf(upload).getNextStartedActivity());
    }

    // The message keeps to 64 characters: a longer paste is cut, one typed past it is taken off
    @Test
    public void messageKeepsToSixtyFourCharacters() throws Exception {
        Activity upload = Robolectric.buildActivity(DynamicUploadActivity.class, new Intent().putExtra("picPath", picture())).setup().get();
        EditText et = upload.findViewById(R.id.et_dynamicupload);
        // A 64-char array of '\0' turned into '发', so the paste below is 66 characters and must
        // come back as these 64 with a counter of 0 left.
        String full = new String(new char[64]).replace('\0', '发');
        et.setText(full + "多余");
        assertEquals(full, et.getText().toString());
        assertEquals("还能输入0个字", ((TextView) upload.findViewById(R.id.tv_count)).getText().toString());
        // Inserting one character in the middle (position 10) and at the end (position 64) must
        // both be taken off again, leaving the text unchanged.
        et.setSelection(10);
        et.getText().insert(10, "短");
        et.setSelection(64);
        et.getText().insert(64, "短");
        assertEquals(full, et.getText().toString());
        // Removing one character leaves 63, so the counter reads 1.
        et.getText().delete(0, 1);
        assertEquals("还能输入1个字", ((TextView) upload.findViewById(R.id.tv_count)).getText().toString());
    }

    // A request's proposal: book, map, the three pictures, then accept it (once)
    @Test
    public void proposalBookMapPicturesAccept() throws Exception {
        DynamicActivity dyn = Robolectric.buildActivity(DynamicActivity.class).setup().get();
        Activity details = open(dyn, "适合我的卷发");
        // The supplier returns null until the list has more than one row, because row 0 is the
        // request itself and proposals start at position 1.
        View row = await(() -> ((ListView) details.findViewById(R.id.lv_dynamic_details)).getCount() > 1 ? proposal(details) : null);
        assertTrue(texts(row).containsAll(List.of("Tony", "妙境美发（人民广场店）", "大波浪，显脸小")));
        row.findViewById(R.id.iv_dynamicdetails_book).performClick();
        // Each getNextStartedActivity call consumes the intent, so the map check below sees only
        // the map's intent.
        Intent book = shadowOf(details).getNextStartedActivity();
        assertEquals(DesignerDetailActivity.class.getName(), book.getComponent().getClassName());
        assertEquals("d1001", book.getStringExtra("designerUserId"));
        row.findViewById(R.id.iv_dynamicdetails_map).performClick();
        Intent map = shadowOf(details).getNextStartedActivity();
        assertEquals(BDMapActivity.class.getName(), map.getComponent().getClassName());
        // The latitude is compared to within 0.001.
        assertEquals(31.233, map.getDoubleExtra("latitude", 0), 0.001);
        // Tapping this picture opens the compare screen, whose pager must hold three pages.
        row.findViewById(R.id.sciv_dynamicdetails2).performClick();
        Activity compare = follow(details);
        assertTrue(compare instanceof DyCompareActivity);
        assertEquals(3, ((ViewPager) compare.findViewById(R.id.id_viewpager)).getAdapter().getCount());
        assertTrue(texts(compare).contains("大波浪，显脸小"));
        row.findViewById(R.id.iv_dynamicdetails_accept).performClick();
        // The dialog is found by its question text and confirmed with its right button.
        click(dialog("采纳并保存至我的造型?"), R.id.lib_dialog_right);
        // Accepting is proven on the server: request 5002's JSON must carry designerRefusal 1.
        await(() -> model("5002").contains("\"designerRefusal\":1"));
        // saved to my hairstyles, as the dialog says: 我的发型 lists the design with its designer
        GridView styles = Robolectric.buildActivity(ModeActivity.class).setup().get().findViewById(R.id.gv_fx);
        // Among the styles in 我的发型 there must be one whose picture ends with design_5002_1.png and
        // whose designer and remarks match the accepted proposal.
        await(() -> HairstyleTest.styles(styles).stream().anyMatch(s -> s.getWebsite().endsWith("design_5002_1.png")
                && "Tony".equals(s.getDesignerName()) && "大波浪，显脸小".equals(s.getRemarks())));
        // the reply lands after the server's change: wait until the row shows the accept mark
        await(() -> shadowOf(((ImageView) proposal(details).findViewById(R.id.iv_dynamicdetails_accept)).getDrawable())
                .getCreatedFromResId() == R.drawable.btn_chaina_select);
        // A second tap on an accepted proposal only shows the toast.
        proposal(details).findViewById(R.id.iv_dynamicdetails_accept).performClick();
        assertEquals("已采纳某造型师方案", ShadowToast.getTextOfLatestToast());
    }

    // A proposal's designer name over seven characters is drawn at 12sp, as the request's own name is
    @Test
    public void longDesignerNameIsSmaller() throws Exception {
        DynamicDetailsBean.DynamicDesigners d = new DynamicDetailsBean.DynamicDesigners();
        d.designerName = "Alexander Wang";
        DynamicDesignerAdapter adapter = new DynamicDesignerAdapter(RuntimeEnvironment.getApplication(), new ArrayList<>(List.of(d)), null);
        TextView name = adapter.getView(0, null, null).findViewById(R.id.tv_dynamicdetails_name);
        // "Alexander Wang" is 14 characters, so the expected size in pixels is 12 times
        // scaledDensity, e.g. 12.0 at a scaledDensity of 1.0.
        assertEquals(12 * name.getResources().getDisplayMetrics().scaledDensity, name.getTextSize(), 0.01);
    }

    // Deleting one's own request from "mine": gone on the server and from the grid it was opened from
    @Test
    public void deleteOwnLeavesItsList() throws Exception {
        DynamicActivity dyn = Robolectric.buildActivity(DynamicActivity.class).setup().get();
        click(dyn, R.id.ll_me);
        // Returns null until the grid exists and its count equals the server's own() count.
        GridView mine = await(() -> {
            GridView g = dyn.findViewById(R.id.gv_me);
            return g != null && g.getAdapter().getCount() == own() ? g : null;
        });
        int count = mine.getAdapter().getCount();
        ShadowActivity.IntentForResult open = null;
        // Taps grid items 0, 1, 2 and so on, reading each started-for-result intent, until one
        // asks for modelId 5003.
        for (int i = 0; open == null || !"5003".equals(open.intent.getStringExtra("modelId")); i++) {
            mine.performItemClick(null, i, i);
            open = shadowOf(dyn).getNextStartedActivityForResult();
        }
        // The details class is taken from the intent itself, so the test opens whatever screen the
        // grid chose.
        Activity details = Robolectric.buildActivity(Class.forName(open.intent.getComponent().getClassName())
                .asSubclass(Activity.class), open.intent).setup().get();
        click(details, R.id.btn_right2);
        click(dialog("确认删除该造型？"), R.id.lib_dialog_right);
        await(details::isFinishing);
        // model() returns an empty string when no request has that id, so this holds only once
        // 5003 is gone.
        assertFalse(model("5003").contains("5003"));
        // Hands the details screen's result code and intent back to dyn, as an activity result;
        // the grid's shrink to count - 1 depends on it.
        shadowOf(dyn).receiveResult(open.intent, shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
        assertEquals(count - 1, mine.getAdapter().getCount());
    }

    // ---- helpers ----

    /** Taps the photo home's "我要型" and opens what its action resolves to through the manifest. */
    static DynamicActivity woyaoxing(Activity home) throws Exception {
        click(home, R.id.iv_home_woyaoxing);
        Intent action = shadowOf(home).getNextStartedActivity();
        // Resolves the action through the manifest, so the check covers the intent filter and not
        // just the class.
        String name = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(action, 0).activityInfo.name;
        assertEquals(DynamicActivity.class.getName(), name);
        return Robolectric.buildActivity(DynamicActivity.class, action).setup().get();
    }

    /** Taps the list row showing the text and opens the details it asks for. */
    static Activity open(DynamicActivity dyn, String text) throws Exception {
        await(() -> rows(dyn, R.id.ptrg_dynamic).contains(text));
        ListView list = ((PullToRefreshListView) dyn.findViewById(R.id.ptrg_dynamic)).getRefreshableView();
        // Starts at position 1, so position 0 is never tapped, and taps every later row whose
        // drawn texts contain the text.
        for (int i = 1; i < list.getAdapter().getCount(); i++)
            if (texts(list.getAdapter().getView(i, null, list)).contains(text)) list.performItemClick(null, i, i);
        return follow(dyn);
    }

    /** The first proposal's row, as the details list draws it now. */
    static View proposal(Activity details) {
        ListView lv = details.findViewById(R.id.lv_dynamic_details);
        // A fresh view with no convertView, so each call shows the adapter's current data, as the
        // accept check after the server's change needs.
        return lv.getAdapter().getView(1, null, lv);
    }

    static String picture() throws Exception {
        // An 8×8 PNG in a temp file serves as the photo whose path goes in the picPath extra.
        File f = File.createTempFile("style", ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getAbsolutePath();
    }

    /** The server's requests as text, read under the server's lock. */
    static List<String> models() throws Exception {
        return locked(() -> {
            List<String> out = new ArrayList<>();
            // Each stored request becomes its String.valueOf text; own() and model() match on
            // "key":"value" pieces of that text.
            for (Object m : (List<?>) json("list", "myModels")) out.add(String.valueOf(m));
            return out;
        });
    }

    /** How many requests the logged-in customer has on the server. */
    static int own() throws Exception {
        int n = 0;
        // A request counts as own when its text holds this exact userId pair.
        for (String m : models()) if (m.contains("\"userId\":\"13800000001\"")) n++;
        return n;
    }

    static String model(String id) throws Exception {
        // Returns the first request whose modelId matches, or an empty string when none does.
        for (String m : models()) if (m.contains("\"modelId\":\"" + id + "\"")) return m;
        return "";
    }
}

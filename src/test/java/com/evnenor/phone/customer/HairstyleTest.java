/*
 * Robolectric tests cover the user's hairstyle list, the full-screen pager, uploading and editing
 * a hairstyle, pictures with mirror key codes, and the photo picker and its preview. Before each
 * test the setup mounts external storage, registers MediaStoreProvider under the "media" authority
 * and writes three small PNG files. Their MediaStore rows are what the picker lists.
 * Screens.Clocked helpers click, wait and find dialogs, and stored(...) returns the server's
 * stored JSON for a collection, so tests assert what was persisted. Activity results are passed
 * back by hand with receiveResult, using intents kept earlier with peekNextStartedActivity.
 */
package com.evnenor.phone.customer;

import static com.evnenor.phone.customer.Screens.Clocked.await;
import static com.evnenor.phone.customer.Screens.Clocked.click;
import static com.evnenor.phone.customer.Screens.Clocked.dialog;
import static com.evnenor.phone.customer.Screens.Clocked.follow;
import static com.evnenor.phone.customer.Screens.Clocked.idle;
import static com.evnenor.phone.customer.Screens.Clocked.pick;
import static com.evnenor.phone.customer.Screens.Clocked.texts;
import static com.evnenor.phone.customer.Screens.login;
import static com.evnenor.phone.customer.Screens.registered;
import static com.evnenor.phone.customer.Screens.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.evnenor.phone.customer.activity.HomeActivity;
import com.evnenor.phone.customer.activity.ModeActivity;
import com.evnenor.phone.customer.activity.UploadPicActivity;
import com.evnenor.phone.customer.aewafr.R;
import com.evnenor.phone.customer.application.MyApplication;
import com.evnenor.phone.customer.domain.ModeVo;
import com.evnenor.phone.work.ModePagerActivity;
import com.evnenor.phone.work.PriviewPagerActivity;
import com.example.photo.ImageGridActivity;
import com.telrivio.library.mjj.bean.ImageItem;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import device.MediaStoreProvider;

/** My hairstyles, uploading and editing one, pictures for a mirror code, the photo picker. */
@RunWith(RobolectricTestRunner.class)
public class HairstyleTest {
    /**
     * The branch name is both expected in hairstyle details and picked in the store chooser.
     */
    static final String STORE = "妙境美发（人民广场店）";
    /** The pictures put on the device, oldest first. */
    final List<String> pictures = new ArrayList<>();

    @BeforeClass
    public static void server() {
        server.StubServer.start();
    }

    @Before
    public void device() throws Exception {
        MyApplication.getInstance_2().setMyState("run");
        // Storage must be mounted before picture() writes files under the external storage
        // directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The provider is registered before the inserts in picture(), which go to its external
        // images URI.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // After setup, pictures holds c.png, b.jpg, a.jpg in that order, because each call puts
        // the new path first.
        picture("Camera", "a.jpg");
        picture("Camera", "b.jpg");
        picture("Screenshots", "c.png");
    }

    // Home's mode button: my hairstyles grouped by day; one opens full screen with its store and
    // designer; delete another there
    @Test
    public void myHairstylesThenDeleteOne() throws Exception {
        login("13800000001");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(home, R.id.home_mode_button);
        ModeActivity mode = (ModeActivity) follow(home);
        GridView grid = mode.findViewById(R.id.gv_fx);
        // await returns the list once at least two hairstyles show, group headers excluded by
        // styles().
        List<ModeVo> shown = await(() -> styles(grid).size() >= 2 ? styles(grid) : null);
        assertEquals("2024-03-20", shown.get(0).getGroupName());
        open(grid, 9001);
        // peek keeps the intent after follow consumes it, so a second pager can be built from the
        // same extras.
        Intent toPager = shadowOf(mode).peekNextStartedActivity();
        ModePagerActivity pager = (ModePagerActivity) follow(mode);
        assertTrue(texts(pager).containsAll(List.of(STORE, "Tony", "短发层次")));
        ((android.support.v4.view.ViewPager) pager.findViewById(R.id.pager)).setCurrentItem(1, false);
        assertTrue(texts(pager).containsAll(List.of("门店", "造型师")));
        // The second pager is opened on the same hairstyles to delete again after the first screen
        // has done so.
        ModePagerActivity second = Robolectric.buildActivity(ModePagerActivity.class, toPager).setup().get();
        ((android.support.v4.view.ViewPager) second.findViewById(R.id.pager)).setCurrentItem(1, false);
        // The pager was moved to page 1 above, so this deletes the second hairstyle; the await
        // then expects the stored id 9002 to be gone.
        click(pager, R.id.mode_delete);
        click(dialog("确定要删除该造型吗"), R.id.lib_dialog_right);
        await(() -> !stored("hairstyles").contains("\"id\":9002"));
        click(pager, R.id.btn_back);
        // Leaving after a delete returns RESULT_OK, which lets the list screen reload.
        assertEquals(Activity.RESULT_OK, shadowOf(pager).getResultCode());
        // the same style deleted again from a second screen: the server refuses and the screen keeps it
        int pages = ((android.support.v4.view.ViewPager) second.findViewById(R.id.pager)).getAdapter().getCount();
        // The second screen still shows the deleted hairstyle; the server's refusal appears as a
        // toast and its page count must not drop.
        click(second, R.id.mode_delete);
        click(dialog("确定要删除该造型吗"), R.id.lib_dialog_right);
        await(() -> "服务器返回数据为空".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(pages, ((android.support.v4.view.ViewPager) second.findViewById(R.id.pager)).getAdapter().getCount());
    }

    // Started for a mirror: a chosen hairstyle gets a key code; another is pushed to that mirror
    @Test
    public void keyCodeAndPushToMirror() throws Exception {
        login("13800000001");
        ModeActivity mode = forMirror();
        click(mode, R.id.mode_forcode);
        // Without a chosen hairstyle the key-code request is refused by a toast before anything is
        // sent.
        assertEquals("请先选择一张图片", ShadowToast.getTextOfLatestToast());
        choose(mode, 0);
        click(mode, R.id.mode_forcode);
        Dialog code = dialog("上传完成");
        // The key is the first six-digit text in the completion dialog, then checked against the
        // server's stored key codes.
        String key = texts(code.getWindow().getDecorView()).stream().filter(t -> t.matches("\\d{6}")).findFirst().get();
        assertTrue(stored("keyCodes").contains("\"key\":\"" + key + "\""));
        code.dismiss();
        // Dismissing the dialog finishes the screen with forUpload true in the result.
        await(mode::isFinishing);
        assertTrue(shadowOf(mode).getResultIntent().getBooleanExtra("forUpload", false));
        ModeActivity again = forMirror();
        choose(again, 1);
        // The push goes to the mirror id passed in the intent by forMirror().
        click(again, R.id.mode_mirror);
        dialog("上传成功");
        assertTrue(stored("mirrorPushes").contains("\"mirrorUserId\":\"mirror01\""));
    }

    // From my hairstyles: refused without a picture and a designer before a store; two pictures,
    // a store then its designer and a remark; the list then shows them
    @Test
    public void uploadNewHairstyle() throws Exception {
        // A fresh user has no hairstyles, hence the empty-list text awaited below.
        String user = fresh();
        ModeActivity mode = Robolectric.buildActivity(ModeActivity.class).setup().get();
        await(() -> texts(mode).contains("暂无造型"));
        click(mode, R.id.mode_header_upload);
        Intent toUpload = shadowOf(mode).peekNextStartedActivity();
        UploadPicActivity upload = (UploadPicActivity) follow(mode);
        // The upload screen starts the picker as soon as it opens; the intent is kept to return
        // its result later.
        Intent toPicker = shadowOf(upload).peekNextStartedActivity();
        ImageGridActivity picker = (ImageGridActivity) follow(upload);
        // Both refusals happen before any picture or store is chosen: first the missing picture,
        // then the designer button before a store.
        click(upload, R.id.feedback_commit_button);
        assertEquals("至少要添加一张图片", ShadowToast.getTextOfLatestToast());
        click(upload, R.id.order_moder_button);
        assertEquals("请先选择门店", ShadowToast.getTextOfLatestToast());
        GridView cells = picker.findViewById(R.id.gridview);
        // Cells 1 and 2 are the two newest pictures; cell 0 is the camera.
        check(cells, 1);
        check(cells, 2);
        click(picker, R.id.btn_right);
        // The picker's result is delivered by hand to the upload screen that started it.
        shadowOf(upload).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        pick(upload, R.id.order_store_button, STORE);
        pick(upload, R.id.order_moder_button, "Tony");
        ((EditText) upload.findViewById(R.id.order_messag_edit)).setText("新剪的短发");
        click(upload, R.id.feedback_commit_button);
        await(upload::isFinishing);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        // Handing the upload result back to the list makes it reload from the server.
        shadowOf(mode).receiveResult(toUpload, shadowOf(upload).getResultCode(), shadowOf(upload).getResultIntent());
        GridView grid = mode.findViewById(R.id.gv_fx);
        // Waits for exactly two hairstyles, then compares the first one's store, designer and
        // remark with what was entered.
        List<ModeVo> mine = await(() -> styles(grid).size() == 2 ? styles(grid) : null);
        assertEquals(List.of(STORE, "Tony", "新剪的短发"), List.of(mine.get(0).getBranchName(), mine.get(0).getDesignerName(), mine.get(0).getRemarks()));
        assertTrue(stored("hairstyles").contains("\"userId\":\"" + user + "\""));
    }

    // Editing one from the full screen: another store and designer and a remark, shown there and kept
    @Test
    public void editHairstyle() throws Exception {
        login("13800000001");
        ModeActivity mode = Robolectric.buildActivity(ModeActivity.class).setup().get();
        GridView grid = mode.findViewById(R.id.gv_fx);
        await(() -> styles(grid).size() >= 2);
        open(grid, 9003);
        ModePagerActivity pager = (ModePagerActivity) follow(mode);
        // Tapping the bottom bar opens the same upload screen in edit mode, prefilled from the
        // shown hairstyle.
        click(pager, R.id.ll_bottom);
        Intent toEdit = shadowOf(pager).peekNextStartedActivity();
        UploadPicActivity edit = (UploadPicActivity) follow(pager);
        assertTrue(texts(edit).containsAll(List.of("编辑造型", "妙境美发（徐家汇店）", "Lily", "栗色卷发")));
        pick(edit, R.id.order_store_button, STORE);
        pick(edit, R.id.order_moder_button, "Kevin");
        ((EditText) edit.findViewById(R.id.order_messag_edit)).setText("换了门店");
        click(edit, R.id.feedback_commit_button);
        await(edit::isFinishing);
        // The pager shows the edited store, designer and remark only after receiving the edit
        // screen's result.
        shadowOf(pager).receiveResult(toEdit, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertTrue(texts(pager).containsAll(List.of(STORE, "Kevin", "换了门店")));
        // The check depends on designerUserId and remarks being adjacent in the stored JSON.
        assertTrue(stored("hairstyles").contains("\"designerUserId\":\"d1002\",\"remarks\":\"换了门店\""));
    }

    // Me's upload: one picture from the device gets its key, listed; a long press deletes it
    @Test
    public void mirrorCodePictures() throws Exception {
        String user = fresh();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(home, R.id.tab_me);
        click(home, R.id.me_upload_button);
        await(() -> texts(home).contains("暂无记录"));
        click(home, R.id.upload_button);
        Intent toPicker = shadowOf(home).peekNextStartedActivity();
        ImageGridActivity picker = (ImageGridActivity) follow(home);
        ((GridView) picker.findViewById(R.id.gridview)).performItemClick(null, 1, 1);
        click(dialog("确定要上传该图片"), R.id.lib_dialog_right);
        Dialog done = dialog("上传完成");
        String key = texts(done.getWindow().getDecorView()).stream().filter(t -> t.matches("\\d{6}")).findFirst().get();
        done.dismiss();
        await(picker::isFinishing);
        // Returning the picker's result to Home makes the upload list reload and show the new key.
        shadowOf(home).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        PullToRefreshListView list = home.findViewById(R.id.list_detial_work);
        await(() -> texts(home).contains(key));
        ListView rows = list.getRefreshableView();
        // The long-click listener is invoked directly at position 1, the first row after the
        // header.
        rows.getOnItemLongClickListener().onItemLongClick(rows, null, 1, 1);
        click(dialog("确定要删除该纪录"), R.id.lib_dialog_right);
        await(() -> texts(home).contains("暂无记录"));
        // Checks on the server that no picture record remains for the user.
        assertTrue(!stored("mobileImgs").contains("\"userId\":\"" + user + "\""));
    }

    // The device's pictures by album, the camera first; a choice across albums is returned
    @Test
    public void pickerChoosesAcrossAlbums() throws Exception {
        ImageGridActivity picker = Robolectric.buildActivity(ImageGridActivity.class).setup().get();
        GridView cells = picker.findViewById(R.id.gridview);
        // Four cells: the camera cell plus the three pictures from setup.
        assertEquals(4, cells.getAdapter().getCount());
        // Cell 2 of the all-pictures grid is b.jpg, since cells after the camera run newest first:
        // c.png, b.jpg, a.jpg.
        check(cells, 2);
        click(picker, R.id.tv_title);
        ListView albums = picker.findViewById(R.id.listview);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < albums.getAdapter().getCount(); i++) names.addAll(texts(albums.getAdapter().getView(i, null, albums)));
        // Album titles carry their picture counts; the expected order puts the all-pictures entry
        // first and Screenshots before Camera.
        assertEquals(List.of("所有图片(3)", "Screenshots(1)", "Camera(2)"), names);
        albums.performItemClick(null, 1, 1);
        // The Screenshots album shows one cell with no camera cell, so cell 0 is c.png.
        assertEquals(1, cells.getAdapter().getCount());
        check(cells, 0);
        // The choice made in the other album is kept, so the done button counts two.
        assertEquals("完成(2)", ((TextView) picker.findViewById(R.id.btn_right)).getText().toString());
        click(picker, R.id.btn_right);
        // Paths come back in the order chosen: b.jpg, i.e. pictures.get(1), then c.png, i.e.
        // pictures.get(0).
        assertEquals(List.of(pictures.get(1), pictures.get(0)), shadowOf(picker).getResultIntent().getStringArrayListExtra("result"));
    }

    // At most nine pictures; the camera's picture is returned as such; a single choice returns its path
    @Test
    public void pickerLimitsCameraAndSingle() throws Exception {
        // Seven more pictures make ten, filling cells 1 to 10 after the camera cell.
        for (int i = 0; i < 7; i++) picture("Camera", "more" + i + ".jpg");
        ImageGridActivity picker = Robolectric.buildActivity(ImageGridActivity.class).setup().get();
        GridView cells = picker.findViewById(R.id.gridview);
        for (int i = 1; i <= 10; i++) check(cells, i);
        // The tenth tick is refused with the toast, leaving nine chosen.
        assertEquals("最多选择9张图片", ShadowToast.getTextOfLatestToast());
        assertEquals("完成(9)", ((TextView) picker.findViewById(R.id.btn_right)).getText().toString());
        cells.performItemClick(null, 0, 0);
        Intent camera = shadowOf(picker).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The picker passes the output file in EXTRA_OUTPUT; the test writes a real image there
        // before reporting success.
        File shot = new File(((android.net.Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        try (FileOutputStream out = new FileOutputStream(shot)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Data is null because the camera reply carries nothing; the picker must answer with the
        // path it chose itself.
        shadowOf(picker).receiveResult(camera, Activity.RESULT_OK, null);
        Intent result = shadowOf(picker).getResultIntent();
        assertTrue(result.getBooleanExtra("isCameraCallback", false));
        assertEquals(shot.getAbsolutePath(), result.getStringExtra("result"));

        Intent head = new Intent().putExtra("single", true).putExtra("formMyHeadPic", true);
        ImageGridActivity single = Robolectric.buildActivity(ImageGridActivity.class, head).setup().get();
        ((GridView) single.findViewById(R.id.gridview)).performItemClick(null, 1, 1);
        // In single mode tapping cell 1 returns that picture at once; cell 1 is the newest
        // picture, the last one added by picture().
        assertEquals(pictures.get(0), shadowOf(single).getResultIntent().getStringExtra("result"));
    }

    // The preview, started by its intent: a picture taken out of the choice, then done
    @Test
    public void previewChangesTheChoice() throws Exception {
        ArrayList<ImageItem> all = new ArrayList<>(), chosen = new ArrayList<>();
        ImageItem camera = new ImageItem();
        // An item with id "-1" occupies the camera slot at index 0, matching the picker's own
        // list.
        camera.setImageId("-1");
        all.add(camera);
        for (String p : pictures) {
            ImageItem item = new ImageItem();
            item.setImagePath(p);
            all.add(item);
            chosen.add(item);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PriviewPagerActivity.class)
                .putParcelableArrayListExtra("imageItemList", all).putParcelableArrayListExtra("imageItemSelectList", chosen)
                .putExtra("image_position", 2);
        PriviewPagerActivity preview = Robolectric.buildActivity(PriviewPagerActivity.class, intent).setup().get();
        assertEquals("完成(3)", ((TextView) preview.findViewById(R.id.btn_right)).getText().toString());
        // Unticks the current picture, taking pictures.get(1) out of the three chosen.
        click(preview, R.id.bottom_select_button);
        click(preview, R.id.btn_right);
        Intent result = shadowOf(preview).getResultIntent();
        assertTrue(result.getBooleanExtra("clickComplete", false));
        List<ImageItem> left = result.getParcelableArrayListExtra("imageItemSelectList");
        // The two remaining choices keep their order: pictures.get(0) then pictures.get(2).
        assertEquals(List.of(pictures.get(0), pictures.get(2)), List.of(left.get(0).getImagePath(), left.get(1).getImagePath()));
    }

    // ---- helpers ----

    /** A picture file on the device's storage, listed in its MediaStore (newest first there). */
    void picture(String album, String name) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/" + album);
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ContentValues v = new ContentValues();
        v.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        v.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, album);
        // DATE_ADDED grows with each call (0, 1, 2, ...), so later pictures sort as newer.
        v.put(MediaStore.Images.Media.DATE_ADDED, pictures.size());
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
        // Inserting at index 0 keeps pictures newest first, so pictures.get(0) is always the last
        // one added.
        pictures.add(0, file.getAbsolutePath());
    }

    /** Ticks the box of the picker's cell (the camera is cell 0 of the first album). */
    static void check(GridView cells, int i) {
        // The cell is built fresh from the adapter, so the check works even for cells scrolled out
        // of view.
        View cell = cells.getAdapter().getView(i, null, cells);
        assertTrue(cell.findViewById(R.id.image_grid_check).performClick());
        // idle runs the work the click posted, such as the counter update, before the next check.
        idle();
    }

    /** A newly registered user, logged in. */
    static String fresh() throws Exception {
        String user = registered();
        login(user);
        return user;
    }

    static ModeActivity forMirror() throws Exception {
        // These extras open the hairstyle list in mirror mode for the given mirror id.
        Intent intent = new Intent().putExtra(ModeActivity.IS_UPLOAD_NAME, true).putExtra(ModeActivity.MIRROR_ID_NAME, "mirror01");
        ModeActivity mode = Robolectric.buildActivity(ModeActivity.class, intent).setup().get();
        GridView grid = mode.findViewById(R.id.gv_fx);
        // Waits for at least two hairstyles, since the mirror test chooses index 0 and then index
        // 1.
        await(() -> styles(grid).size() >= 2);
        return mode;
    }

    /** The hairstyles the grid shows (its group headers aside). */
    static List<ModeVo> styles(GridView grid) {
        List<ModeVo> out = new ArrayList<>();
        for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++)
            if (grid.getAdapter().getItem(i) instanceof ModeVo) out.add((ModeVo) grid.getAdapter().getItem(i));
        return out;
    }

    /** Taps the hairstyle with that id in the grid. */
    static void open(GridView grid, long id) {
        // The loop does not stop at a match, so every matching item is clicked, each with its
        // position as both position and id.
        for (int i = 0; i < grid.getAdapter().getCount(); i++)
            if (grid.getAdapter().getItem(i) instanceof ModeVo && ((ModeVo) grid.getAdapter().getItem(i)).getId() == id)
                grid.performItemClick(null, i, i);
    }

    /** Ticks the n-th hairstyle's box in the grid. */
    static void choose(Activity a, int n) throws Exception {
        List<View> boxes = await(() -> {
            List<View> found = new ArrayList<>();
            collect(a.findViewById(R.id.gv_fx), R.id.isselected, found);
            // Returning null until more than n boxes exist keeps await polling until the grid has
            // laid out enough cells.
            return found.size() > n ? found : null;
        });
        assertTrue(boxes.get(n).performClick());
    }

    static void collect(View v, int id, List<View> found) {
        // Depth-first walk: the view itself first, then each child of a ViewGroup in order, so
        // boxes come in layout order.
        if (v.getId() == id) found.add(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, found);
    }
}

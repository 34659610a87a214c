/*
 * Robolectric tests for the photo feed: the feed fragments inside the two home activities, a
 * photo's detail screen with likes, comments, follow and delete, tag pages found by search, and
 * posting through the picker, editor and upload service, including the re-upload list. loggedIn
 * marks the user as logged in by writing the library's shared preferences directly instead of
 * going through a login screen. The helpers at the bottom build a detail screen for a photo id,
 * find an attached fragment by class, reach the grid inside a feed fragment, and read comments and
 * like counts. count counts matching substrings in a stored server table, so like checks compare
 * before and after instead of relying on absolute numbers.
 */
package com.telrivio.library.mjj;

import static com.evnenor.phone.customer.Screens.await;
import static com.evnenor.phone.customer.Screens.click;
import static com.evnenor.phone.customer.Screens.follow;
import static com.evnenor.phone.customer.Screens.stored;
import static com.evnenor.phone.customer.Screens.start;
import static com.evnenor.phone.customer.Screens.text;
import static com.evnenor.phone.customer.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.example.customer_jxlibrary.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telrivio.library.application.BaseApplication;
import com.telrivio.library.mjj.bean.MJJPhotosTag;
import com.telrivio.library.mjj.bean.MJJRemark;
import com.telrivio.library.mjj.fragment.MJJPhotosBigFragment;
import com.telrivio.library.mjj.fragment.PhotosOfAllFragment;
import com.telrivio.library.mjj.fragment.PhotosOfFriendFragment;
import com.telrivio.library.mjj.ui.ImageGridActivity;
import com.telrivio.library.mjj.ui.MJJHomeActivity;
import com.telrivio.library.mjj.ui.MJJHomeActivity2;
import com.telrivio.library.mjj.ui.MJJPhotosDetail;
import com.telrivio.library.mjj.ui.MJJReUploadActivity;
import com.telrivio.library.mjj.ui.MJJSearch;
import com.telrivio.library.mjj.ui.MJJTagSup;
import com.telrivio.library.mjj.utils.MJJUploadService;
import com.telrivio.library.utils.SPUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Photo feed, detail, tag photos, posting, the other feed version; against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class PhotoFeedTest {
    /**
     * The seed customer that loggedIn writes into preferences. Likes and follows are looked up in
     * stored records by this id.
     */
    static final String USER = "13800000001";

    @BeforeClass
    public static void server() {
        // Runs once for the class. Every test in it reads and writes the same server data.
        server.StubServer.start();
    }

    /** Logged in as the seed customer, as LoginActivity's saveData leaves the library's preferences. */
    @Before
    public void loggedIn() {
        android.content.Context c = RuntimeEnvironment.getApplication();
        SPUtils.putSharePre(c, "userIslogin", true);
        SPUtils.putSharePre(c, "userUsreid", USER);
        SPUtils.putSharePre(c, "userName", "小美");
        // The keys are written exactly as spelled here, including userUsreid, because screens look
        // them up by these names.
        SPUtils.putSharePre(c, "userRole", "3");
    }

    // The all tab lists the photos; big mode likes the shown card; the friends tab shows followed people only
    @Test
    public void feedLikesInBigModeAndShowsFriends() throws Exception {
        MJJHomeActivity home = start(MJJHomeActivity.class);
        // The all-photos fragment is attached once start returns, so it is read without await.
        PhotosOfAllFragment all = fragment(home, PhotosOfAllFragment.class);
        GridView grid = grid(all);
        await(() -> grid.getAdapter().getCount() >= 3);
        // Counts this user's existing like records before clicking, so the check below holds
        // whatever earlier tests left stored.
        int likes = count("mjjRemarks", "\"userId\":\"" + USER + "\",\"type\":\"1\"");
        click(home, R.id.btn_left_bigtorsmall);
        assertTrue(all.getView().findViewById(R.id.lv_viewpager).isShown());
        // Big mode builds its cards asynchronously. await returns the like button once the current
        // card's view exists.
        View card = await(() -> all.getView().findViewById(R.id.tv_support_image));
        assertTrue(card.performClick());
        // Exactly one new like record means one tap adds one like, not more.
        await(() -> count("mjjRemarks", "\"userId\":\"" + USER + "\",\"type\":\"1\"") == likes + 1);
        click(home, R.id.btn_photos_friends);
        // The friends fragment is added only after the tab switch, so fragment() may return null
        // until then, and await repeats it until it returns the fragment.
        PhotosOfFriendFragment friends = await(() -> fragment(home, PhotosOfFriendFragment.class));
        await(() -> friends.getView() != null && grid(friends).getAdapter().getCount() > 0);
        GridView fg = grid(friends);
        assertTrue(fg.getAdapter().getCount() < grid.getAdapter().getCount());
        // Every photo in the friends grid must have an author the user follows, checked against
        // the stored follow records one by one.
        for (int i = 0; i < fg.getAdapter().getCount(); i++)
            assertTrue(stored("mjjConcerns").contains("\"fansId\":\"" + USER + "\",\"beConcernedId\":\""
                    + ((MJJPhotosTag) fg.getAdapter().getItem(i)).getCreateOperator() + "\""));
    }

    // A like given in a photo's detail is counted on that photo's big card only, not on the cards beside it
    // (the network lost before the feed reloads)
    @Test
    public void detailLikeCountsOnItsOwnBigCardOnly() throws Exception {
        MJJHomeActivity home = start(MJJHomeActivity.class);
        PhotosOfAllFragment all = fragment(home, PhotosOfAllFragment.class);
        await(() -> grid(all).getAdapter().getCount() >= 3);
        click(home, R.id.btn_left_bigtorsmall);
        // Collects the big-card fragments that have views and retries until at least two exist, so
        // there is a neighbour to compare against.
        List<Fragment> cards = await(() -> {
            List<Fragment> shown = new ArrayList<>();
            for (Fragment f : all.getChildFragmentManager().getFragments())
                if (f instanceof MJJPhotosBigFragment && f.getView() != null) shown.add(f);
            return shown.size() >= 2 ? shown : null;
        });
        List<String> before = new ArrayList<>();
        for (Fragment f : cards) before.add(likes(f));
        int k = 0;
        while ("1".equals(((MJJPhotosTag) ReflectionHelpers.getField(cards.get(k), "mjjPhotosTag")).getSupportStatus())) k++;
        MJJPhotosTag liked = ReflectionHelpers.getField(cards.get(k), "mjjPhotosTag");
        MJJPhotosDetail detail = detail(liked.getInfoId());
        // Waits until the detail screen has shown a like count, so the text captured next is the
        // loaded value rather than an empty one.
        await(() -> !text(detail, R.id.tv_dz).isEmpty());
        String detailLikes = text(detail, R.id.tv_dz);
        click(detail, R.id.ll_dz);
        // The like has landed once the shown count differs from the value captured before the
        // click.
        await(() -> !detailLikes.equals(text(detail, R.id.tv_dz)));
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null); // the feed's reload fails: the cards keep what the like made of them
        // Leaving the detail screen brings the feed back. With the network gone, only the like
        // result can change the cards.
        click(detail, R.id.btn_left);
        // A copy of k is needed because the lambda below may only capture effectively final
        // locals.
        int shown = k;
        await(() -> !before.get(shown).equals(likes(cards.get(shown))));
        // Every other card keeps the text it had before, so the like went to its own card only.
        for (int i = 0; i < cards.size(); i++) if (i != k) assertEquals(before.get(i), likes(cards.get(i)));
    }

    // A photo's detail: like, comment, follow the author, the likers' list; one's own photo can be deleted
    @Test
    public void detailLikesCommentsFollowsAndDeletesOwn() throws Exception {
        MJJPhotosDetail detail = detail("m3");
        await(() -> texts(detail).contains("共1条评论"));
        assertTrue(texts(detail).containsAll(List.of("Coco", "染了个栗棕色", "染发")));
        // comments() returns only MJJRemark items, so header entries in the list do not appear
        // here.
        assertEquals(List.of("颜色很显白"), comments(detail));
        click(detail, R.id.ll_dz);
        // The like count goes to 1 from none.
        await(() -> "1".equals(text(detail, R.id.tv_dz)));
        // Tapping the comment button is what brings up the input field and the send button used
        // next.
        click(detail, R.id.ll_pl);
        ((EditText) detail.findViewById(R.id.et_content)).setText("很适合你");
        click(detail, R.id.btn_send);
        await(() -> texts(detail).contains("共2条评论"));
        // The new comment is added after the existing one, keeping their order.
        assertEquals(List.of("颜色很显白", "很适合你"), comments(detail));
        click(detail, R.id.iv_focus);
        await(() -> stored("mjjConcerns").contains("\"fansId\":\"" + USER + "\",\"beConcernedId\":\"13800000003\""));
        // The likers screen is opened directly with the photo id and must list the user who just
        // liked the photo.
        Intent sup = new Intent(detail, MJJTagSup.class).putExtra("infoId", "m3");
        MJJTagSup likers = Robolectric.buildActivity(MJJTagSup.class, sup).setup().get();
        await(() -> texts(likers).contains("小美"));

        // m5 is treated as this user's own photo. The delete button shows only for such a photo,
        // and the test waits for it to appear.
        MJJPhotosDetail own = detail("m5");
        await(() -> own.findViewById(R.id.ll_del).isShown());
        click(own, R.id.ll_del);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The right button of the confirmation dialog carries out the delete.
        assertTrue(confirm.findViewById(R.id.lib_dialog_right).performClick());
        await(own::isFinishing);
        // The screen returns isDel true in its result and finishes.
        assertTrue(shadowOf(own).getResultIntent().getBooleanExtra("isDel", false));
        // Reopening the same id shows the deleted notice instead of the photo.
        MJJPhotosDetail gone = detail("m5");
        await(() -> texts(gone).contains("动态已删除"));
    }

    // A comment stops at 64 characters: the 65th is taken off with a toast
    @Test
    public void commentKeepsToSixtyFourCharacters() throws Exception {
        MJJPhotosDetail detail = detail("m1");
        await(() -> texts(detail).contains("Tony"));
        EditText et = detail.findViewById(R.id.et_content);
        // A char array of 64 NUL characters, each replaced with the same Chinese character, gives
        // a 64-character string.
        et.setText(new String(new char[64]).replace('\0', '好'));
        et.setSelection(64);
        // Inserting a 65th character at the end fires the field's text watcher, which takes it off
        // again and shows the limit toast.
        et.getText().insert(64, "多");
        assertEquals(64, et.getText().length());
        assertEquals("你输入的字数已经超过了限制！", ShadowToast.getTextOfLatestToast());
    }

    // Search a label, open its photos page by page, follow the label
    @Test
    public void tagFoundBySearchPagesAndFollows() throws Exception {
        MJJSearch search = start(MJJSearch.class);
        ((EditText) search.findViewById(R.id.et_search)).setText("短");
        click(search, R.id.btn_search);
        ListView labels = search.findViewById(R.id.lv_label);
        // Exactly one label matches the query.
        await(() -> labels.getAdapter().getCount() == 1);
        // The adapter's own view for position 0 is passed, as a real tap would pass it.
        labels.performItemClick(labels.getAdapter().getView(0, null, labels), 0, 0);
        Activity tag = follow(search);
        PullToRefreshGridView gv = tag.findViewById(R.id.gv_photos);
        // The first page of the tag holds two photos. A third comes only with the next page.
        await(() -> gv.getRefreshableView().getAdapter().getCount() == 2);
        assertEquals("短发", text(tag, R.id.tv_title));
        assertEquals("3", text(tag, R.id.tag_use_num));
        // PullToRefreshBase keeps its two-way listener in the private field mOnRefreshListener2.
        // Calling onPullUpToRefresh on it loads the next page without a touch gesture.
        Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        f.setAccessible(true);
        ((PullToRefreshBase.OnRefreshListener2) f.get(gv)).onPullUpToRefresh(gv);
        await(() -> gv.getRefreshableView().getAdapter().getCount() == 3);
        // The fans count before following. After the reply it must be exactly one higher; for
        // example, "5" becomes "6".
        String fans = text(tag, R.id.tag_fans_num);
        click(tag, R.id.tag_focus_btn);
        await(() -> stored("mjjTagFollows").contains("\"userId\":\"" + USER + "\",\"kind\":\"label\",\"value\":\"短发\""));
        Dialog progress = ShadowDialog.getLatestDialog();
        await(() -> !progress.isShowing()); // the reply has landed on the screen, not just on the server
        assertEquals(String.valueOf(Integer.parseInt(fans) + 1), text(tag, R.id.tag_fans_num));
    }

    // Camera picture → edit → post; the upload service sends it and the photo is in the feed
    @Test
    public void postedPhotoReachesTheFeed() throws Exception {
        // Marks external storage as mounted, so the picker goes on to start the camera with an
        // output file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MJJHomeActivity home = start(MJJHomeActivity.class);
        click(home, R.id.iv_camera);
        ImageGridActivity picker = (ImageGridActivity) follow(home);
        GridView grid = picker.findViewById(R.id.gridview);
        // Position 0 of the picker grid starts the camera rather than selecting a picture.
        grid.performItemClick(null, 0, 0);
        Intent camera = shadowOf(picker).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The file path the picker asked the camera to write to. The test writes it itself in
        // place of the camera.
        File shot = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        try (FileOutputStream out = new FileOutputStream(shot)) {
            // The first four bytes of the PNG signature, enough for the picture file to exist with
            // some content.
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        // Returns RESULT_OK to the picker as the camera would, with no data intent, since the
        // picture is at the requested path.
        shadowOf(picker).receiveResult(camera, Activity.RESULT_OK, null);
        click(picker, R.id.btn_right);
        Activity edit = follow(picker);
        ((EditText) edit.findViewById(R.id.et_content)).setText("第一次发照片");
        click(edit, R.id.btn_right);
        // Posting starts the upload service. Robolectric records the start but does not run the
        // service.
        Intent upload = shadowOf(edit.getApplication()).getNextStartedService();
        // The service is built with the exact intent the editor sent and started by hand.
        Robolectric.buildService(MJJUploadService.class, upload).create().startCommand(0, 1);
        assertTrue(BaseApplication.getInstance().isMJJUplaod());
        await(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
        // The stored photo has the user as creator and the text typed in the editor.
        assertTrue(stored("mjjPhotos").contains("\"createOperator\":\"" + USER + "\",\"photoMessage\":\"第一次发照片\""));
        MJJHomeActivity again = start(MJJHomeActivity.class);
        GridView feed = grid(fragment(again, PhotosOfAllFragment.class));
        await(() -> feed.getAdapter().getCount() > 0);
        // A new home screen lists the posted photo first, with the user's name and no uploading
        // mark.
        assertEquals("小美", ((MJJPhotosTag) feed.getAdapter().getItem(0)).getCreateOperateName());
        assertFalse(((MJJPhotosTag) feed.getAdapter().getItem(0)).isUploading());
    }

    // A failed upload is kept and listed for sending again
    @Test
    public void failedUploadIsListedForReupload() throws Exception {
        com.telrivio.library.mjj.bean.ImageItem item = new com.telrivio.library.mjj.bean.ImageItem();
        // A path to a missing picture makes the upload fail.
        item.setMjjCompletePath("/no/such/picture.jpg");
        ArrayList<com.telrivio.library.mjj.bean.ImageItem> list = new ArrayList<>(List.of(item));
        // The service reads the pictures from the piclist extra and also receives a picpath value.
        Intent upload = new Intent().putParcelableArrayListExtra("piclist", list).putExtra("picpath", "1700000000000");
        Robolectric.buildService(MJJUploadService.class, upload).create().startCommand(0, 1);
        // String.valueOf turns a missing toast into the text "null", so startsWith does not throw
        // while waiting.
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("发布失败"));
        MJJReUploadActivity re = start(MJJReUploadActivity.class);
        ListView rows = re.findViewById(R.id.lv_reupload);
        // The failed post is kept as exactly one row, and the empty placeholder is hidden.
        assertEquals(1, rows.getAdapter().getCount());
        assertFalse(re.findViewById(R.id.tv_empty).isShown());
    }

    // The other feed version, started by its Intent: all photos, then friends
    @Test
    public void otherFeedVersionShowsAllAndFriends() throws Exception {
        MJJHomeActivity2 home = start(MJJHomeActivity2.class);
        Fragment all = fragment(home, com.telrivio.library.mjj.fragment.AllPhotoFragment.class);
        await(() -> grid(all).getAdapter().getCount() >= 3);
        click(home, R.id.btn_photos_friends);
        Fragment friends = await(() -> fragment(home, com.telrivio.library.mjj.fragment.FriendPhotoFragment.class));
        await(() -> friends.getView() != null && grid(friends).getAdapter().getCount() > 0);
        // The friends grid holds fewer photos than the all grid, as in MJJHomeActivity.
        assertTrue(grid(friends).getAdapter().getCount() < grid(all).getAdapter().getCount());
    }

    // The other feed version opened offline shows its photos once retried online
    @Test
    public void otherFeedVersionShowsPhotosAfterRetry() throws Exception {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so the same connection can be restored after the
        // offline start.
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        MJJHomeActivity2 home = start(MJJHomeActivity2.class);
        Fragment all = fragment(home, com.telrivio.library.mjj.fragment.AllPhotoFragment.class);
        // The network comes back before retrying, so the refresh request can succeed.
        shadowOf(cm).setActiveNetworkInfo(online);
        // The refresh control inside the fragment's network message view retries the load.
        click(all.getView().findViewById(R.id.lib_netmessage_refresh));
        await(() -> grid(all).getAdapter().getCount() >= 3);
        // After the retry the grid itself is shown, not just filled behind the message view.
        assertTrue(grid(all).isShown());
    }

    /**
     * Builds a detail screen for a photo id passed as photoId. setup runs create, start and
     * resume, so the returned screen has begun loading.
     */
    static MJJPhotosDetail detail(String infoId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MJJPhotosDetail.class).putExtra("photoId", infoId);
        return Robolectric.buildActivity(MJJPhotosDetail.class, intent).setup().get();
    }

    /** The comments the detail's list holds (below its header). */
    static List<String> comments(Activity detail) {
        // The refreshable list inside the detail screen holds the header items and the comments in
        // one adapter.
        ListView lv = ((PullToRefreshListView) detail.findViewById(R.id.lv_photo)).getRefreshableView();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++)
            if (lv.getAdapter().getItem(i) instanceof MJJRemark) out.add(((MJJRemark) lv.getAdapter().getItem(i)).getContent());
        return out;
    }

    /** The like count a big card shows. */
    static String likes(Fragment card) {
        // Reads the like count text from the card's tv_support view. The card's view must already
        // exist.
        return ((android.widget.TextView) card.getView().findViewById(R.id.tv_support)).getText().toString();
    }

    static <F extends Fragment> F fragment(FragmentActivity a, Class<F> c) {
        // Returns the first attached fragment of the class, or null if none is attached yet.
        // Callers use await where the fragment is added later.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (c.isInstance(f)) return c.cast(f);
        return null;
    }

    static GridView grid(Fragment f) {
        // The feed fragment's pull-to-refresh grid wraps the GridView that holds the adapter.
        return ((PullToRefreshGridView) f.getView().findViewById(R.id.lv_photos)).getRefreshableView();
    }

    static int count(String table, String part) throws Exception {
        // Split with limit -1 keeps trailing empty pieces, so the count of pieces minus one is the
        // number of matches; for example, "aXbX" split on "X" gives three pieces, which counts 2.
        // Pattern.quote keeps quotes and braces from being read as regex.
        return stored(table).split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }
}

/*
 * Robolectric tests of chat: a conversation opened from a designer's page, the friend list, unread
 * messages on the message screen, and the push-tap path, all against the server that StubServer
 * starts once for the class. Before each test the application state is set to run and the chat
 * singletons are cleared. The helpers find views by walking a window's view tree and open each
 * started Intent as a real activity, so one screen can follow another.
 */
package com.braberia;

import static com.evnenor.phone.customer.Screens.await;
import static com.evnenor.phone.customer.Screens.idle;
import static com.evnenor.phone.customer.Screens.registered;
import static com.evnenor.phone.customer.Screens.texts;
import static com.evnenor.phone.customer.Screens.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.braberia.activity.ConversationActivity;
import com.braberia.utils.ChatRongEventUtils;
import com.evnenor.phone.customer.Screens;
import com.evnenor.phone.customer.activity.DesignerDetailActivity;
import com.evnenor.phone.customer.activity.MJJMessageActivity;
import com.evnenor.phone.customer.aewafr.R;
import com.evnenor.phone.customer.application.MyApplication;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongContext;
import io.rong.notification.PushNotificationMessage;

/** Chat: conversations through the io.rong stand-in, friends from the stand-in server, the message screen. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    @BeforeClass
    public static void server() {
        server.StubServer.start();
    }

    /** Each test is a fresh start of the app: the chat singletons made at log-in are made anew. */
    @Before
    public void running() throws Exception {
        MyApplication.getInstance_2().setMyState("run");
        // Only static fields whose type is the class itself are cleared, which are the singleton
        // slots; other static fields keep their values.
        for (Class<?> c : new Class<?>[]{ChatRongEventUtils.class, RongContext.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
                    // setAccessible allows private fields to be written, and set(null, null) is
                    // valid because only static fields reach here.
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
    }

    // A chat from a designer's detail shows his name; a text sent shows; long-click → delete removes it
    @Test
    public void designerChatShowsNameAndSentText() throws Exception {
        login("13800000001", "123456");
        DesignerDetailActivity detail = Robolectric.buildActivity(DesignerDetailActivity.class,
                new Intent().putExtra("designerUserId", "d1001")).setup().get();
        // Polls until the detail object is loaded, before the chat tap.
        await(() -> detail.designerDetailVo);
        detail.findViewById(R.id.ll_designer_chat).performClick();
        ConversationActivity chat = (ConversationActivity) follow(detail);
        assertEquals("Tony", ((TextView) chat.findViewById(R.id.tv_title)).getText().toString());
        ListView messages = send(chat, "明天下午有空吗");
        assertEquals("小美: 明天下午有空吗", row(messages, 0));
        messages.getChildAt(0).performLongClick();
        // The long-click menu is a PopupWindow, found through the application's shadow rather than
        // the activity's.
        shadowOf(MyApplication.getInstance_2()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_chat_delete).performClick();
        await(() -> messages.getCount() == 0);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        button(chat, "图片").performClick();
        // The image button asks the system for content; the test answers with RESULT_OK and a Uri,
        // and the new row shows the image marker.
        Intent pick = shadowOf(chat).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("http://api.service.example/files/p.png")));
        await(() -> messages.getCount() == 1);
        assertEquals("小美: [图片]", row(messages, 0));
        // Tapping the image row starts a viewer whose imgUrl extra is that same Uri string.
        messages.performItemClick(messages.getChildAt(0), 0, 0);
        Activity image = open(shadowOf(chat).getNextStartedActivity());
        assertEquals("http://api.service.example/files/p.png", image.getIntent().getStringExtra("imgUrl"));
    }

    // Friends from Friend/findFriends2 sorted by pinyin (Chinese names among them); a tap opens the chat
    @Test
    public void friendsSortedByPinyinAndTapStartsChat() throws Exception {
        login("13800000001", "123456");
        MJJMessageActivity screen = Robolectric.buildActivity(MJJMessageActivity.class).setup().get();
        screen.findViewById(R.id.message_friend).performClick();
        // Each poll runs idle() so queued main-thread work lands, and returns the inner ListView
        // only once the unwrapped adapter has rows; null keeps await waiting.
        ListView friends = await(() -> {
            idle();
            PullToRefreshListView l = (PullToRefreshListView) screen.findViewById(R.id.ptrg_myfriends);
            return l != null && friends(l.getRefreshableView()).getCount() > 0 ? l.getRefreshableView() : null;
        });
        // In pinyin order the Chinese name, read as starting with R, falls between the names
        // starting with L and T.
        assertEquals(List.of("Amy", "Lily", "人民广场店客服", "Tony"), names(friends));
        // Position 2 counts the pull-to-refresh header at 0, so it is the second friend in the
        // sorted list, whose name the chat title then shows.
        friends.performItemClick(null, 2, 2);
        ConversationActivity chat = (ConversationActivity) follow(screen);
        assertEquals("Lily", ((TextView) chat.findViewById(R.id.tv_title)).getText().toString());
    }

    // A message to someone away arrives when he logs in: unread on his message screen until he opens it;
    // a long-click offers top/remove (the dialog on the list's own screen), remove takes it off the list
    @Test
    public void messageArrivesUnreadAndConversationCanBeRemoved() throws Exception {
        // registered() gives a second user, who is away while the first one sends.
        String other = registered();
        login("13800000001", "123456");
        send(chat(other, "新朋友"), "你好");
        login(other, "111111");
        MJJMessageActivity screen = Robolectric.buildActivity(MJJMessageActivity.class).setup().get();
        // The conversation list is the view of the fragment in message_content.
        ListView list = (ListView) screen.getSupportFragmentManager().findFragmentById(R.id.message_content).getView();
        await(() -> list.getCount() == 1);
        // The row shows the name, the unread count in parentheses, two spaces and the last text;
        // once the conversation has been opened the count is gone.
        assertEquals("小美 (1)  你好", row(list, 0));
        list.performItemClick(list.getChildAt(0), 0, 0);
        follow(screen);
        await(() -> "小美  你好".equals(row(list, 0)));
        list.getChildAt(0).performLongClick();
        // The long-click dialog offers pin and remove; remove is the left button, which
        // BaseDialogs wires to the listener's cancel().
        Dialog d = await(() -> ShadowDialog.getLatestDialog());
        assertTrue(texts(d.getWindow().getDecorView()).containsAll(List.of("置顶聊天", "从会话列表移除")));
        d.findViewById(com.example.customer_jxlibrary.R.id.lib_dialog_left).performClick();
        await(() -> list.getCount() == 0);
    }

    // The push tap opens the sender's conversation with his name as title
    @Test
    public void pushTapOpensTheConversation() throws Exception {
        login("13800000001", "123456");
        // The push carries the sender's id and name, and its Intent is started from the
        // application, not from an activity.
        ChatRongEventUtils.getInstance().onReceivePushMessage(new PushNotificationMessage("d1004", "Amy"));
        Intent push = shadowOf(MyApplication.getInstance_2()).getNextStartedActivity();
        ConversationActivity chat = (ConversationActivity) open(push);
        assertEquals("Amy", ((TextView) chat.findViewById(R.id.tv_title)).getText().toString());
        assertFalse(chat.isFinishing());
    }

    // ---- helpers ----

    static void login(String mobile, String password) throws Exception {
        // idle() lets queued work from the login finish before the test goes on.
        Screens.login(mobile, password);
        idle();
    }

    static ConversationActivity chat(String targetId, String title) throws Exception {
        // startPrivateChat starts the conversation from the application context, so the Intent is
        // read from the application's shadow.
        io.rong.imkit.RongIM.getInstance().startPrivateChat(MyApplication.getInstance_2(), targetId, title);
        return (ConversationActivity) open(shadowOf(MyApplication.getInstance_2()).getNextStartedActivity());
    }

    /** Types the text into the conversation's input and sends it; the conversation's message list. */
    static ListView send(Activity chat, String text) {
        List<View> all = new ArrayList<>();
        views(chat.getWindow().getDecorView(), all);
        // Every EditText in the window gets the text; the send button is then found by its label.
        for (View v : all) if (v instanceof EditText) ((EditText) v).setText(text);
        button(chat, "发送").performClick();
        idle();
        // The first ListView among the views gathered before sending, or null if there is none.
        for (View v : all) if (v instanceof ListView) return (ListView) v;
        return null;
    }

    static View button(Activity a, String text) {
        List<View> all = new ArrayList<>();
        views(a.getWindow().getDecorView(), all);
        // contentEquals compares against the CharSequence label, so styled text matches too; gives
        // null when no Button has the text.
        for (View v : all) if (v instanceof Button && text.contentEquals(((Button) v).getText())) return v;
        return null;
    }

    static String row(ListView list, int position) {
        // Builds a fresh row from the adapter with no convertView, so rows not yet laid out can be
        // read; the row view must be a TextView.
        return ((TextView) list.getAdapter().getView(position, null, list)).getText().toString();
    }

    static ListAdapter friends(ListView list) {
        // ListView wraps its adapter once headers exist; the inner adapter holds only the friends,
        // without the header.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    static List<String> names(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < friends(list).getCount(); i++)
            out.add(((TextView) friends(list).getView(i, null, list).findViewById(R.id.friend_name)).getText().toString());
        return out;
    }

    @SuppressWarnings("unchecked")
    static Activity open(Intent intent) throws Exception {
        MyApplication app = MyApplication.getInstance_2();
        // The Intent is resolved to an activity class name through the package manager, and the
        // activity is built with that Intent, so it sees the extras it was started with.
        String name = app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(name), intent).setup().get();
    }

    static Activity follow(Activity from) throws Exception {
        // getNextStartedActivity takes the Intent off the queue, so each call follows a different
        // start.
        return open(await(() -> shadowOf(from).getNextStartedActivity()));
    }
}

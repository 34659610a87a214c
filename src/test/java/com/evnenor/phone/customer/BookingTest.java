/*
 * Robolectric tests of booking, run against the server that StubServer starts. They cover the
 * booking form and its checks, the history list, the detail screen with cancel, rebook and review,
 * and the time picker. Each test registers a new user on that server and marks it logged in
 * through the app's preferences, so no history or last choices carry over. Screen actions go
 * through the Screens.Clocked helpers. book() and finishedDetail() set up appointments directly on
 * the server, and finishedDetail also writes the appointment field that the review test reads
 * back.
 */
package com.evnenor.phone.customer;

import static com.evnenor.phone.customer.Screens.API;
import static com.evnenor.phone.customer.Screens.Clocked.await;
import static com.evnenor.phone.customer.Screens.Clocked.click;
import static com.evnenor.phone.customer.Screens.Clocked.dialog;
import static com.evnenor.phone.customer.Screens.Clocked.follow;
import static com.evnenor.phone.customer.Screens.Clocked.pick;
import static com.evnenor.phone.customer.Screens.Clocked.rows;
import static com.evnenor.phone.customer.Screens.Clocked.texts;
import static com.evnenor.phone.customer.Screens.json;
import static com.evnenor.phone.customer.Screens.locked;
import static com.evnenor.phone.customer.Screens.post;
import static com.evnenor.phone.customer.Screens.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.evnenor.phone.customer.activity.CommentActivity;
import com.evnenor.phone.customer.activity.OrderActivity;
import com.evnenor.phone.customer.activity.OrderDetailActivity;
import com.evnenor.phone.customer.activity.OrderHistoryActivity;
import com.evnenor.phone.customer.adapter.OrderEditTimeAdapter;
import com.evnenor.phone.customer.aewafr.R;
import com.evnenor.phone.customer.application.MyApplication;
import com.evnenor.phone.customer.domain.OrderTimeVo;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Book, history and detail, cancel, rebook, review; against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class BookingTest {
    /**
     * The store name as the form shows it; used both to pick the store and to match rows.
     */
    static final String STORE = "妙境美发（人民广场店）";
    /**
     * LocalDate.toString gives the ISO year-month-day form, which the history rows and the time
     * text are matched against.
     */
    static final String TOMORROW = LocalDate.now().plusDays(1).toString();
    /**
     * Shared by all tests of the class and only ever increased, so each test's user id differs.
     */
    static int next = 0;
    String user;

    @BeforeClass
    public static void server() {
        server.StubServer.start();
    }

    @Before
    public void loggedIn() throws Exception {
        MyApplication.getInstance_2().setMyState("run");
        // Seven fixed digits followed by the counter padded to four, so the third test's id ends
        // in 0003.
        user = "1360000" + String.format("%04d", ++next);
        post(API + "User/appReg/", "userId=" + user + "&password=111111&groupCode=AEWAFR");
        // Marks the user as logged in without going through the login screen.
        MyApplication.getInstance_2().getSp().edit().putBoolean("islogining", true).putString("userId", user).commit();
    }

    // A new user gets the booking form; every choice, then submit; the list shows it
    @Test
    public void bookThenHistoryShowsIt() throws Exception {
        OrderActivity order = Robolectric.buildActivity(OrderActivity.class).setup().get();
        pick(order, R.id.order_city_button, "上海");
        pick(order, R.id.order_store_button, STORE);
        pick(order, R.id.order_moder_button, "Kevin");
        click(order, R.id.order_time_button);
        // Day 1 in the week strip is tomorrow; the expected rows below carry the 10:00 time this
        // booking ends up with.
        day(order, 1);
        click(order, R.id.edit_time_commit);
        // Two services are chosen, and the rows show them joined by a comma.
        pick(order, R.id.order_service_button, "洗剪吹");
        pick(order, 0, "染发");
        click(order, R.id.edit_service_commit);
        ((EditText) order.findViewById(R.id.order_messag_edit)).setText("想剪短一点");
        click(order, R.id.order_edit_commit_button);
        // The success dialog is dismissed before the form's own history rows are checked.
        dialog("恭喜您预约成功").dismiss();
        List<String> booked = List.of("已预约", STORE, "Kevin", "洗剪吹,染发", "想剪短一点", TOMORROW + " 10:00");
        await(() -> rows(order, R.id.list_order_history).containsAll(booked));
        // The form keeps the chosen city under orderLastCity.
        assertEquals("上海", MyApplication.getInstance_2().getSp().getString("orderLastCity", ""));

        // A separate history screen lists the same appointment.
        OrderHistoryActivity history = Robolectric.buildActivity(OrderHistoryActivity.class).setup().get();
        await(() -> rows(history, R.id.list_store).containsAll(booked));
    }

    // Booking at another store without a designer forgets the last designer; the next form shows none
    @Test
    public void bookingWithoutDesignerForgetsTheLastOne() throws Exception {
        // Preset last choices, including a designer at the first store.
        MyApplication.getInstance_2().getSp().edit().putString("orderLastCity", "上海").putString("orderLastStore", STORE)
                .putString("orderLastStoreId", "1").putString("orderLastModer", "Kevin").putString("orderLastModerId", "d1002").commit();
        OrderActivity order = Robolectric.buildActivity(OrderActivity.class).setup().get();
        pick(order, R.id.order_store_button, "妙境美发（徐家汇店）");
        click(order, R.id.order_time_button);
        day(order, 1);
        click(order, R.id.edit_time_commit);
        pick(order, R.id.order_service_button, "洗剪吹");
        click(order, R.id.edit_service_commit);
        click(order, R.id.order_edit_commit_button);
        dialog("恭喜您预约成功").dismiss();
        // A new form restores the last choices through history_edit_button: the new store is shown
        // and no designer is.
        OrderActivity next = Robolectric.buildActivity(OrderActivity.class).setup().get();
        click(next, R.id.history_edit_button);
        assertTrue(texts(next).contains("妙境美发（徐家汇店）"));
        assertFalse(texts(next).contains("Kevin"));
    }

    // A row opens its detail; cancel there; the list then shows it among the past ones
    @Test
    public void cancelFromDetail() throws Exception {
        book("d1002", TOMORROW + " 12:00");
        OrderHistoryActivity history = Robolectric.buildActivity(OrderHistoryActivity.class).setup().get();
        await(() -> rows(history, R.id.list_store).contains("已预约"));
        ((PullToRefreshListView) history.findViewById(R.id.list_store)).getRefreshableView().performItemClick(null, 1, 1);
        OrderDetailActivity detail = (OrderDetailActivity) follow(history);
        await(() -> texts(detail).contains("已预约"));
        click(detail, R.id.order_detail_button2);
        // The right button is the one BaseDialogs wires to confirm().
        click(dialog("确定要取消该预约吗"), R.id.lib_dialog_right);
        await(detail::isFinishing);
        assertEquals("已取消", ShadowToast.getTextOfLatestToast());
        OrderHistoryActivity again = Robolectric.buildActivity(OrderHistoryActivity.class).setup().get();
        // store_good_button switches the list to past appointments, where the cancelled one now
        // shows.
        click(again, R.id.store_good_button);
        await(() -> rows(again, R.id.list_store).contains("已取消"));
    }

    // A cancel the server refuses (cancelled meanwhile elsewhere) shows the server's reason
    @Test
    public void refusedCancelShowsTheReason() throws Exception {
        String id = book("d1002", TOMORROW + " 13:00");
        OrderDetailActivity detail = detail(id, "已预约");
        // Changes the appointment on the server behind the open detail screen, so the app's cancel
        // then meets a refusal.
        post(API + "Appointment/editAppoint/", "appointmentId=" + id + "&userId=" + user + "&status=5");
        click(detail, R.id.order_detail_button2);
        click(dialog("确定要取消该预约吗"), R.id.lib_dialog_right);
        await(() -> "该预约已无法取消".equals(ShadowToast.getTextOfLatestToast()));
        // The toast carries the server's reason, and the screen stays open.
        assertFalse(detail.isFinishing());
    }

    // A finished appointment is booked again with its city, store and designer filled in
    @Test
    public void rebookIsPrefilled() throws Exception {
        OrderDetailActivity detail = finishedDetail();
        click(detail, R.id.order_detail_button2);
        OrderActivity order = (OrderActivity) follow(detail);
        // A rebook fills in city, store and designer but shows the default time text.
        assertTrue(texts(order).containsAll(List.of("上海", STORE, "Tony", order.getString(R.string.order_edit_default_time))));
    }

    // Four ratings and a text are required; with a picture; then the appointment shows reviewed
    @Test
    public void reviewNeedsRatingsAndText() throws Exception {
        OrderDetailActivity detail = finishedDetail();
        click(detail, R.id.order_detail_button1);
        CommentActivity comment = (CommentActivity) follow(detail);
        // Checks run in order: store ratings, then designer rating, then text, and each missing
        // one gives its own toast.
        click(comment, R.id.feedback_commit_button);
        assertEquals("请为门店打分", ShadowToast.getTextOfLatestToast());
        // These three bars count as the store's ratings; the designer bar is checked separately.
        for (int id : new int[]{R.id.all_ratingbar, R.id.enb_ratingbar, R.id.service_ratingbar})
            ((RatingBar) comment.findViewById(id)).setRating(4);
        click(comment, R.id.feedback_commit_button);
        assertEquals("请为造型师打分", ShadowToast.getTextOfLatestToast());
        ((RatingBar) comment.findViewById(R.id.desinger_ratingbar)).setRating(5);
        click(comment, R.id.feedback_commit_button);
        assertEquals("请输入评论信息", ShadowToast.getTextOfLatestToast());
        ((EditText) comment.findViewById(R.id.feedback_messag_edit)).setText("剪得很好");
        GridView pictures = comment.findViewById(R.id.gridview);
        // Tapping the first picture cell starts a picker for a result; a small PNG written to the
        // cache dir is handed back as the result list.
        pictures.performItemClick(null, 0, 0);
        File photo = new File(comment.getCacheDir(), "hair.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> picked = new ArrayList<>(List.of(photo.getPath()));
        shadowOf(comment).receiveResult(shadowOf(comment).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("result", picked));
        // The grid holds two cells once the picture is added.
        assertEquals(2, pictures.getAdapter().getCount());
        click(comment, R.id.feedback_commit_button);
        await(comment::isFinishing);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // The comment screen finishes with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(comment).getResultCode());
        // appointment was set by finishedDetail above; the saved remark's images field must be one
        // uploaded http URL ending in png, not the local path.
        Object remark = stored("remarks", "appointmentId", appointment);
        assertTrue(String.valueOf(remark), String.valueOf(remark).matches(".*\"images\":\"http[^,\"]+png\".*"));
        OrderDetailActivity again = detail(appointment, "已完成");
        // A reviewed appointment no longer offers the review button but still offers booking
        // again.
        assertFalse(texts(again).contains("立即评价"));
        assertTrue(texts(again).contains("再次预约"));
    }

    // The form refuses a missing choice, each with its own message
    @Test
    public void bookingRefusesMissingChoices() throws Exception {
        OrderActivity order = Robolectric.buildActivity(OrderActivity.class).setup().get();
        // With nothing chosen, the city check fires first.
        click(order, R.id.order_edit_commit_button);
        assertEquals(order.getString(R.string.order_no_edit_city_toast), ShadowToast.getTextOfLatestToast());
        // The designer button needs a store to be chosen first.
        click(order, R.id.order_moder_button);
        assertEquals(order.getString(R.string.order_no_edit_store_toast), ShadowToast.getTextOfLatestToast());
        pick(order, R.id.order_city_button, "上海");
        pick(order, R.id.order_store_button, STORE);
        click(order, R.id.order_edit_commit_button);
        assertEquals(order.getString(R.string.order_no_edit_time_toast), ShadowToast.getTextOfLatestToast());
        EditText message = order.findViewById(R.id.order_messag_edit);
        // 35 characters are typed and 32 are kept, so the field caps its length at 32.
        message.setText("一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一二三四五");
        assertEquals(32, message.length());
    }

    // The time picker made again by the system (rotation) still loads the day's slots
    @Test
    public void timePickerSurvivesRecreation() throws Exception {
        Intent intent = new Intent().putExtra("toOrderTag", 1).putExtra("toOrderCity", "上海").putExtra("toOrderStoreId", "1")
                .putExtra("toOrderStoreName", STORE).putExtra("toOrderDesingerName", "Tony").putExtra("toOrderDesingerId", "d1001");
        ActivityController<OrderActivity> order = Robolectric.buildActivity(OrderActivity.class, intent).setup();
        click(order.get(), R.id.order_time_button);
        // recreate() destroys the activity and builds a new one, as a rotation would; the day is
        // tapped on the new instance.
        day(order.recreate().get(), 0);
    }

    // A second tap on the time's confirm, landing before the picker has closed, is not taken
    @Test
    public void timeCommitTakesOneTap() throws Exception {
        OrderActivity order = Robolectric.buildActivity(OrderActivity.class).setup().get();
        pick(order, R.id.order_city_button, "上海");
        pick(order, R.id.order_store_button, STORE);
        click(order, R.id.order_time_button);
        day(order, 1);
        View commit = order.findViewById(R.id.edit_time_commit);
        // Each tap is dispatched as raw touches, and its click is posted to the main looper rather
        // than run at once.
        tap(commit);
        shadowOf(Looper.getMainLooper()).runOneTask(); // the first tap's click only, not the picker's removal
        tap(commit);
        Screens.Clocked.idle();
        // After all queued work the time still starts with tomorrow, so the second tap neither
        // replaced nor broke the choice.
        assertTrue(((TextView) order.findViewById(R.id.order_time_text_edit)).getText().toString().startsWith(TOMORROW));
    }

    static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        // A down at (1,1) and an up 50 ms later at the same point, which View reads as a tap.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    // Past slots and a designer's booked slot are refused in the picker; cancelling frees it
    @Test
    public void bookedSlotIsBusyUntilCancelled() throws Exception {
        // The designer's 10:00 slot tomorrow is now taken.
        String id = book("d1001", TOMORROW + " 10:00");
        Intent intent = new Intent().putExtra("toOrderTag", 1).putExtra("toOrderCity", "上海").putExtra("toOrderStoreId", "1")
                .putExtra("toOrderStoreName", STORE).putExtra("toOrderDesingerName", "Tony").putExtra("toOrderDesingerId", "d1001");
        OrderActivity order = Robolectric.buildActivity(OrderActivity.class, intent).setup().get();
        click(order, R.id.order_time_button);
        GridView slots = day(order, 0);
        // HH:mm from LocalTime; zero-padded times compare correctly as strings, e.g. 09:30 sorts
        // before 14:05.
        String now = java.time.LocalTime.now().toString().substring(0, 5);
        for (int i = 0; i < slots.getAdapter().getCount(); i++) {
            OrderTimeVo slot = (OrderTimeVo) slots.getAdapter().getItem(i);
            // A slot today is busy exactly when it is already past; the assert message names the
            // failing slot.
            assertEquals(slot.getTimePoint(), slot.getTimePoint().compareTo(now) < 0 ? 1 : 0, slot.getBusy());
        }
        slots = day(order, 1);
        // Tomorrow's first slot is the booked one.
        assertEquals(1, ((OrderTimeVo) slots.getAdapter().getItem(0)).getBusy());
        slots.performItemClick(null, 0, 0);
        // After tapping the busy slot, the selection is 11:00, the next slot, not the tapped one.
        assertEquals("11:00", ((OrderTimeVo) slots.getAdapter().getItem(selected(slots))).getTimePoint());
        // Frees the slot on the server; reloading tomorrow then shows it free.
        post(API + "Appointment/editAppoint/", "appointmentId=" + id + "&userId=" + user + "&status=5");
        slots = day(order, 1);
        assertEquals(0, ((OrderTimeVo) slots.getAdapter().getItem(0)).getBusy());
    }

    // ---- helpers ----

    String appointment;

    /** Books straight on the server, as another screen would; gives the appointment's id. */
    String book(String designer, String time) throws Exception {
        // Fixed group, branch 1 and a single service; only the designer and the time vary.
        String reply = post(API + "Appointment/appoint/", "groupCode=AEWAFR&branchId=1&serviceItem=洗剪吹&userId=" + user
                + "&designerUserId=" + designer + "&arriveTime=" + time);
        // The id is the digits of the appointmentId string in the reply; the assert prints the
        // reply when none is found.
        Matcher m = Pattern.compile("\"appointmentId\":\"(\\d+)\"").matcher(reply);
        assertTrue(reply, m.find());
        return m.group(1);
    }

    /** A booking with Tony that the salon has then served (the staff side marks it done). */
    OrderDetailActivity finishedDetail() throws Exception {
        appointment = book("d1001", TOMORROW + " 15:00");
        // Runs under locked; finds the row in the server's appointments and sets its status to 3
        // through reflection on its put(String, Object) method.
        locked(() -> {
            Object row = json("find", "appointments", "appointmentId", appointment);
            return row.getClass().getMethod("put", String.class, Object.class).invoke(row, "status", "3");
        });
        return detail(appointment, "已完成");
    }

    static OrderDetailActivity detail(String id, String state) throws Exception {
        OrderDetailActivity d = Robolectric.buildActivity(OrderDetailActivity.class, new Intent().putExtra("appointmentId", id)).setup().get();
        // The state text appearing means the appointment has loaded.
        await(() -> texts(d).contains(state));
        return d;
    }

    /** Taps the day in the time picker's week and gives its slots once loaded. */
    static GridView day(Activity a, int i) throws Exception {
        // Waits until the week strip holds more than i days.
        RecyclerView week = await(() -> {
            RecyclerView r = a.findViewById(R.id.recyclerview_horizontal);
            return r != null && r.getChildCount() > i ? r : null;
        });
        GridView grid = a.findViewById(R.id.order_edit_time_gridview);
        // Clearing the adapter first makes the await below wait for this day's slots, not the
        // previous day's.
        grid.setAdapter(null);
        week.getChildAt(i).performClick();
        return await(() -> grid.getAdapter() != null && grid.getVisibility() == View.VISIBLE ? grid : null);
    }

    /** The slot the picker has chosen, once its rows were drawn. */
    static int selected(GridView slots) {
        // Each row is built once with no convertView before getSelect is read.
        for (int i = 0; i < slots.getAdapter().getCount(); i++) slots.getAdapter().getView(i, null, slots);
        return ((OrderEditTimeAdapter) slots.getAdapter()).getSelect();
    }
}

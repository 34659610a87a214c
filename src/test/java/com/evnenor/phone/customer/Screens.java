package com.evnenor.phone.customer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evnenor.phone.customer.activity.LoginActivity;
import com.evnenor.phone.customer.aewafr.R;
import com.evnenor.phone.customer.application.MyApplication;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Function;

/**
 * Helpers the screen tests share: start and follow activities, click, run the main looper until a reply has landed,
 * read the texts shown, and reach the stand-in server (its HTTP API, its tables under the lock of server.Json).
 * The top-level ones idle the looper after a click and wait up to 300 rounds; {@link Plain} clicks without idling
 * and waits up to 500 rounds; {@link Clocked} moves the looper's clock on 50 ms a round and waits for a view to show
 * before clicking it.
 */
public final class Screens {
    public static final String API = "https://api.service.example/api/";
    static int users;

    /** A way of waiting for a value: {@link #await}, {@link #waitFor} or {@link Clocked#await}. */
    public interface Wait {
        <T> T until(Callable<T> value) throws Exception;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs step, then asks for the value, up to tries rounds 20 ms apart: the value once there (not null or false). */
    public static <T> T until(int tries, Runnable step, Callable<T> value) throws Exception {
        for (int i = 0; i < tries; i++) {
            step.run();
            T v = value.call();
            if (v != null && !Boolean.FALSE.equals(v)) return v;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
    }

    /** Idles the main looper until the value is there (a reply has landed). */
    public static <T> T await(Callable<T> value) throws Exception {
        return until(300, Screens::idle, value);
    }

    /** As {@link #await}, up to 500 rounds. */
    public static <T> T waitFor(Callable<T> value) throws Exception {
        return until(500, Screens::idle, value);
    }

    public static <T extends Activity> T start(Class<T> c) {
        return Robolectric.buildActivity(c).setup().get();
    }

    /** The activity the intent names, started with it. */
    @SuppressWarnings("unchecked")
    public static Activity open(Intent intent) throws Exception {
        return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }

    /** The launcher activity, as the manifest declares it. */
    public static Activity launch() throws Exception {
        MyApplication app = MyApplication.getInstance_2();
        return open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Opens the screen that the activity started last. */
    public static Activity follow(Activity from) throws Exception {
        return follow(Screens::await, from);
    }

    static Activity follow(Wait wait, Activity from) throws Exception {
        return open(wait.until(() -> shadowOf(from).getNextStartedActivity()));
    }

    /** The dialog showing this text, once it is there. */
    public static Dialog dialogWith(String text) throws Exception {
        return dialog(Screens::waitFor, text);
    }

    static Dialog dialog(Wait wait, String text) throws Exception {
        return wait.until(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && visible(d.getWindow().getDecorView(), t -> null).contains(text) ? d : null;
        });
    }

    public static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    public static void click(View v) {
        assertTrue(v.performClick());
        idle();
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static void views(View v, List<View> out) {
        out.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) views(((ViewGroup) v).getChildAt(i), out);
    }

    /** The texts a person sees on the screen: the non-empty ones of shown TextViews. */
    public static List<String> texts(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    public static List<String> texts(View root) {
        List<View> all = new ArrayList<>();
        views(root, all);
        List<String> out = new ArrayList<>();
        for (View v : all) if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        return out;
    }

    /** The texts of the VISIBLE TextViews under v (not below a view that is not): an empty one as ifEmpty gives it (null: left out). */
    public static List<String> visible(View v, Function<TextView, String> ifEmpty) {
        List<String> out = new ArrayList<>();
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            String s = t.getText().length() > 0 ? t.getText().toString() : ifEmpty.apply(t);
            if (s != null) out.add(s);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) out.addAll(visible(((ViewGroup) v).getChildAt(i), ifEmpty));
        return out;
    }

    /** The shown pull-to-refresh list of the screen, or null. */
    public static ListView list(Activity a) {
        List<View> all = new ArrayList<>();
        views(a.getWindow().getDecorView(), all);
        for (View v : all) if (v instanceof PullToRefreshListView && v.isShown()) return ((PullToRefreshListView) v).getRefreshableView();
        return null;
    }

    /** Logs in through the log-in screen. */
    public static void login(String mobile, String password) throws Exception {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.edit_username, mobile);
        type(login, R.id.edit_pass_word, password);
        click(login, R.id.login_button);
        await(login::isFinishing);
    }

    /** Logged in as the user, as the log-in screen leaves the preferences. */
    public static void login(String user) {
        MyApplication.getInstance_2().getSp().edit().putBoolean("islogining", true).putString("userId", user).commit();
    }

    /** A new user with password 111111, registered straight on the server. */
    public static String registered() throws Exception {
        String mobile = "1370000" + String.format("%04d", ++users);
        post(API + "User/appReg/", "userId=" + mobile + "&password=111111&groupCode=AEWAFR");
        return mobile;
    }

    /** Posts the form to the stand-in server; its reply. */
    public static String post(String url, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** Runs the code holding the lock of the stand-in server's state (server.Json). */
    public static <T> T locked(Callable<T> code) throws Exception {
        synchronized (json()) {
            return code.call();
        }
    }

    /** Calls server.Json's static method of that name with these strings, under its lock. */
    public static Object json(String method, String... args) throws Exception {
        Class<?>[] types = new Class<?>[args.length];
        java.util.Arrays.fill(types, String.class);
        return locked(() -> json().getMethod(method, types).invoke(null, (Object[]) args));
    }

    static Class<?> json() throws Exception {
        return Class.forName("server.Json", true, ClassLoader.getSystemClassLoader());
    }

    /** A table of the stand-in server's state, as JSON text. */
    public static String stored(String table) throws Exception {
        return locked(() -> String.valueOf(json("list", table)));
    }

    /** The record of the table whose field has this value, as text ("null" if none). */
    public static String stored(String table, String field, String value) throws Exception {
        return locked(() -> String.valueOf(json("find", table, field, value)));
    }

    /** Clicks without idling; waits up to 500 rounds. */
    public static final class Plain {
        public static Activity follow(Activity from) throws Exception {
            return Screens.follow(Screens::waitFor, from);
        }

        public static void click(Activity a, int id) {
            assertTrue(a.findViewById(id).performClick());
        }

        public static void login(String mobile, String password) throws Exception {
            LoginActivity login = start(LoginActivity.class);
            type(login, R.id.edit_username, mobile);
            type(login, R.id.edit_pass_word, password);
            click(login, R.id.login_button);
            waitFor(login::isFinishing);
        }

        public static List<String> texts(Activity a) {
            return texts(a.getWindow().getDecorView());
        }

        /** The texts a person sees: visible TextViews (an empty field shows its hint). */
        public static List<String> texts(View v) {
            return visible(v, t -> t.getHint() != null ? "[" + t.getHint() + "]" : null);
        }
    }

    /** Moves the main looper's clock on 50 ms a round; a click waits for its view to show, then idles. */
    public static final class Clocked {
        public static void idle() {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }

        /** Lets the main looper (and its clock) run until the value is there: a reply has landed. */
        public static <T> T await(Callable<T> value) throws Exception {
            return until(300, Clocked::idle, value);
        }

        public static Activity follow(Activity from) throws Exception {
            return Screens.follow(Clocked::await, from);
        }

        public static Dialog dialog(String text) throws Exception {
            return Screens.dialog(Clocked::await, text);
        }

        public static boolean has(Activity a, int id) {
            View v = a.findViewById(id);
            return v != null && v.isShown();
        }

        public static void click(Activity a, int id) throws Exception {
            View v = await(() -> has(a, id) ? a.findViewById(id) : null);
            assertTrue(v.performClick());
            idle();
        }

        public static void click(Dialog d, int id) {
            assertTrue(d.findViewById(id).performClick());
            idle();
        }

        public static List<String> texts(Activity a) {
            return texts(a.getWindow().getDecorView());
        }

        /** The texts shown: those of the visible TextViews. */
        public static List<String> texts(View v) {
            return visible(v, t -> "");
        }

        /** Opens a picker (button 0: the one open) and taps the row showing the text. */
        public static void pick(Activity a, int button, String text) throws Exception {
            if (button != 0) click(a, button);
            ListView list = await(() -> {
                PullToRefreshListView p = a.findViewById(R.id.list_order);
                return p != null && rows(a, R.id.list_order).contains(text) ? p.getRefreshableView() : null;
            });
            for (int i = 1; i < list.getAdapter().getCount(); i++)
                if (texts(list.getAdapter().getView(i, null, list)).contains(text)) list.performItemClick(null, i, i);
            await(() -> !has(a, R.id.list_order) || has(a, R.id.edit_service_commit));
        }

        /** The texts of a list's rows (the pull-to-refresh header aside). */
        public static List<String> rows(Activity a, int id) {
            List<String> out = new ArrayList<>();
            PullToRefreshListView p = a.findViewById(id);
            ListAdapter rows = p == null ? null : p.getRefreshableView().getAdapter();
            for (int i = 1; rows != null && i < rows.getCount(); i++) out.addAll(texts(rows.getView(i, null, p.getRefreshableView())));
            return out;
        }
    }
}

/*
 * Base for the app's activities. onCreate either restarts the app from its launch screen when the
 * application's state string is empty, or hides the title bar, registers the activity with
 * ActivityManager, opens the "sp_store" preferences and keeps the application context. Subclasses
 * supply initUI and initListeners. They drive a shared loading overlay of four views through
 * requesting, requestComplete, requestNoContent and requestError, which only change visibility,
 * background and text. getResources is overridden so every resource lookup uses a default
 * configuration.
 */
package com.evnenor.phone.customer.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.evnenor.phone.customer.Config;
import com.evnenor.phone.customer.aewafr.R;
import com.evnenor.phone.customer.application.MyApplication;

public abstract class BaseActivity extends FragmentActivity implements
        View.OnClickListener {
    /**
     * Stays null, like sp and context, when onCreate takes the restart branch.
     */
    protected ActivityManager activityManager = null;
    protected Context context;
    protected SharedPreferences sp;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 应用状态丢失时重新启动入口页面
        if (TextUtils.isEmpty(MyApplication.getInstance_2().getMyState())) {
            Intent i = getBaseContext().getPackageManager()
                    .getLaunchIntentForPackage(getBaseContext().getPackageName());
            // With CLEAR_TOP, if the entry screen is already in the task, the activities above it
            // are closed instead of a new copy being stacked.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            // Closes this activity so it is not left behind the relaunched entry screen.
            finish();
        } else {
            // Requested here, before any subclass calls setContentView.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            activityManager = ActivityManager.getInstance();
            activityManager.pushActivity(this);
            sp = getSharedPreferences(Config.SP_STORE, Context.MODE_PRIVATE);
            context = getApplicationContext();
            setTranslucentStatus();
        }
    }

    protected abstract void initUI();

    protected abstract void initListeners();

    private void setTranslucentStatus() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Failure state: white background, spinner and message hidden, retry view shown.
     */
    protected void requestError(View app_progressbar_layout, View app_progressbar,
                                View app_toast, View app_defeat_toast) {

        app_progressbar_layout.setBackgroundColor(getResources().getColor(
                R.color.white));
        app_progressbar_layout.setVisibility(View.VISIBLE);
        app_progressbar.setVisibility(View.INVISIBLE);
        app_defeat_toast.setVisibility(View.VISIBLE);
        app_toast.setVisibility(View.INVISIBLE);
    }

    /**
     * Empty state: like requestError, but shows the given text instead of the retry view.
     */
    protected void requestNoContent(View app_progressbar_layout,
                                    View app_progressbar, TextView app_toast, View app_defeat_toast, String text) {
        app_progressbar_layout.setBackgroundColor(getResources().getColor(
                R.color.white));
        app_progressbar_layout.setVisibility(View.VISIBLE);
        app_progressbar.setVisibility(View.INVISIBLE);
        app_defeat_toast.setVisibility(View.INVISIBLE);
        app_toast.setVisibility(View.VISIBLE);
        app_toast.setText(text);
    }

    protected void requestComplete(View app_progressbar_layout,
                                   View app_progressbar, TextView app_toast, View app_defeat_toast) {
        // GONE hides the overlay and all its children, so the VISIBLE settings below take effect
        // only once the overlay is shown again.
        app_progressbar_layout.setVisibility(View.GONE);
        app_progressbar.setVisibility(View.INVISIBLE);
        app_defeat_toast.setVisibility(View.VISIBLE);
        app_toast.setVisibility(View.VISIBLE);
    }

    protected void requesting(View app_progressbar_layout, View app_progressbar,
                              TextView app_toast, View app_defeat_toast) {
        // Loading state: a transparent background lets the page behind show through, with the
        // spinner on and the message and retry view hidden.
        app_progressbar_layout.setBackgroundColor(getResources().getColor(
                R.color.transparent));
        app_progressbar_layout.setVisibility(View.VISIBLE);
        app_progressbar.setVisibility(View.VISIBLE);
        app_defeat_toast.setVisibility(View.INVISIBLE);
        app_toast.setVisibility(View.INVISIBLE);
    }

    // 始终使用默认配置（如字体缩放），不随系统设置变化
    @Override
    public Resources getResources() {
        // Runs on every resource lookup, including the getColor calls above, and rewrites the
        // shared Resources configuration each time before returning it.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }
}

package com.evnenor.phone.customer.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.evnenor.phone.customer.aewafr.R;
import com.evnenor.phone.customer.fragment.HomeFragment;
import com.evnenor.phone.customer.fragment.MeFragment;

/**
 * 主页: the tabs HomeFragment and MeFragment, and the cover over them where MeFragment puts
 * UploadpicForCodeFragment.
 */
public class HomeActivity extends BaseActivity {

    /** False while UploadpicForCodeFragment is in the cover: Back then closes it instead of the app. */
    public boolean isFinish = true;

    private HomeFragment homeFragment;
    private MeFragment meFragment;
    private TextView tab_home;
    private TextView tab_me;
    private TextView tab_me_unread;

    /** The unread message count of chat, shown on the Me tab. */
    private BroadcastReceiver unreadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int count = "customer_action_mirror_receive_message".equals(intent.getAction())
                    ? intent.getIntExtra("mirror", 0) : intent.getIntExtra("unReadCount", 0);
            tab_me_unread.setText(String.valueOf(count));
            tab_me_unread.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI();
        initListeners();
        IntentFilter filter = new IntentFilter("customer_action_mirror_receive_message");
        filter.addAction("customer_action_message_count_change");
        registerReceiver(unreadReceiver, filter);
    }

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_home);
        tab_home = (TextView) findViewById(R.id.tab_home);
        tab_me = (TextView) findViewById(R.id.tab_me);
        tab_me_unread = (TextView) findViewById(R.id.tab_me_unread);
        homeFragment = (HomeFragment) getSupportFragmentManager().findFragmentByTag("home");
        meFragment = (MeFragment) getSupportFragmentManager().findFragmentByTag("me");
        if (homeFragment != null && meFragment != null) {
            showTab(true);
            return;
        }
        homeFragment = new HomeFragment();
        meFragment = new MeFragment();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.home_body, homeFragment, "home")
                .add(R.id.home_body, meFragment, "me")
                .hide(meFragment)
                .commit();
        tab_home.setSelected(true);
    }

    @Override
    protected void initListeners() {
        tab_home.setOnClickListener(this);
        tab_me.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_home:
                showTab(true);
                break;
            case R.id.tab_me:
                showTab(false);
                break;
        }
    }

    private void showTab(boolean home) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (home) {
            transaction.hide(meFragment).show(homeFragment);
        } else {
            transaction.hide(homeFragment).show(meFragment);
        }
        transaction.commit();
        tab_home.setSelected(home);
        tab_me.setSelected(!home);
    }

    @Override
    public void onBackPressed() {
        if (isFinish) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(unreadReceiver);
        super.onDestroy();
    }
}

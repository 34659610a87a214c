/*
 * Shows a layout with a single enter button. Tapping it starts HomeActivity and finishes this
 * screen, so Back from the home screen does not return here.
 */
package com.evnenor.phone.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evnenor.phone.customer.aewafr.R;

/**
 * 引导页: shown once for each new version, then on to HomeActivity.
 */
public class FirstActivity extends BaseActivity {
    private View first_enter_button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI();
        initListeners();
    }

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_first);
        first_enter_button = findViewById(R.id.first_enter_button);
    }

    @Override
    protected void initListeners() {
        first_enter_button.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        startActivity(new Intent(this, HomeActivity.class));
        // onClick ignores which view was clicked, since only one listener is ever set.
        finish();
    }
}

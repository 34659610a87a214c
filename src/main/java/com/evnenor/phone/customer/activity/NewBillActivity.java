/*
 * Shows a bill screen with three tabs that switch which of three fragments is visible in one
 * container. onCreate finds the views, then bindEvent recovers any fragments already held by the
 * fragment manager and opens tab 0. Each tab click calls setTab, which hides every existing
 * fragment, recolours the tab labels and underlines, and then either shows the chosen fragment or
 * creates and adds it in one transaction.
 */
package com.evnenor.phone.customer.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.TextView;

import com.telrivio.library.activity.BaseActivity;
import com.evnenor.phone.customer.aewafr.R;
import com.evnenor.phone.customer.fragment.FWXFFragment;
import com.evnenor.phone.customer.fragment.GouKaFragment;
import com.evnenor.phone.customer.fragment.SPXFFragment;

public class NewBillActivity extends BaseActivity implements OnClickListener {

	private FragmentManager fragmentManager;
	/**
	 * Each of these three fragment fields stays null until its tab is first opened or a tagged
	 * fragment is found in bindEvent.
	 */
	private FWXFFragment fwxfFragment;
	private GouKaFragment gkFragment;
	private SPXFFragment spxfFragment;
	private ImageButton btn_back;
	private TextView tv_title;
	// tabs
	private TextView tv_bill_fuwu, tv_bill_shangpin, tv_bill_gouka;
	// lines
	private View view_bill_fuwu, view_bill_shangpin, view_bill_gouka;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_activity_bill);
		initUI();
		bindEvent();
	}

	/**
	 * Must run before bindEvent, because bindEvent attaches listeners to the views found here.
	 */
	@Override
	protected void initUI() {
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_back.setVisibility(View.VISIBLE);
		tv_title.setText("账单");
		tv_bill_fuwu = (TextView) findViewById(R.id.tv_bill_fuwu);
		view_bill_fuwu = findViewById(R.id.view_bill_fuwu);
		tv_bill_shangpin = (TextView) findViewById(R.id.tv_bill_shangpin);
		view_bill_shangpin = findViewById(R.id.view_bill_shangpin);
		tv_bill_gouka = (TextView) findViewById(R.id.tv_bill_gouka);
		view_bill_gouka = findViewById(R.id.view_bill_gouka);
	}

	@Override
	protected void bindEvent() {
		fragmentManager = getSupportFragmentManager();
		// Looking fragments up by tag picks up any that the fragment manager restored when the
		// activity was recreated, so setTab shows those instead of adding a second copy.
		fwxfFragment = (FWXFFragment) fragmentManager.findFragmentByTag("fwxf");
		spxfFragment = (SPXFFragment) fragmentManager.findFragmentByTag("spxf");
		gkFragment = (GouKaFragment) fragmentManager.findFragmentByTag("gouka");
		btn_back.setOnClickListener(this);
		tv_bill_fuwu.setOnClickListener(this);
		tv_bill_gouka.setOnClickListener(this);
		tv_bill_shangpin.setOnClickListener(this);
		// setTab needs fragmentManager, so this call has to come after it is assigned above.
		setTab(0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.tv_bill_fuwu:
			setTab(0);
			break;
		case R.id.tv_bill_shangpin:
			setTab(1);
			break;
		case R.id.tv_bill_gouka:
			setTab(2);
			break;
		default:
			break;
		}
	}

	/**
	 * Positions 0, 1 and 2 match the tabs in click order; any other value hides every fragment,
	 * shows none and still commits.
	 */
	private void setTab(int pos) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// Hiding every fragment first leaves only the one shown or added below visible.
		hideFragments(transaction);
		switch (pos) {
		case 0:
			// The selected tab gets the darker colour and a visible underline, while the other two
			// get the lighter colour and an invisible underline.
			tv_bill_fuwu.setTextColor(Color.parseColor("#424242"));
			view_bill_fuwu.setVisibility(View.VISIBLE);
			tv_bill_shangpin.setTextColor(Color.parseColor("#adadad"));
			view_bill_shangpin.setVisibility(View.INVISIBLE);
			tv_bill_gouka.setTextColor(Color.parseColor("#adadad"));
			view_bill_gouka.setVisibility(View.INVISIBLE);
			if (fwxfFragment == null) {
				fwxfFragment = new FWXFFragment();
				// This tag must match the one looked up in bindEvent, or a recreated activity
				// would add a duplicate fragment.
				transaction.add(R.id.rl_new_bill_content, fwxfFragment, "fwxf");
			} else {
				transaction.show(fwxfFragment);
			}
			break;
		case 1:
			tv_bill_fuwu.setTextColor(Color.parseColor("#adadad"));
			view_bill_fuwu.setVisibility(View.INVISIBLE);
			tv_bill_shangpin.setTextColor(Color.parseColor("#424242"));
			view_bill_shangpin.setVisibility(View.VISIBLE);
			tv_bill_gouka.setTextColor(Color.parseColor("#adadad"));
			view_bill_gouka.setVisibility(View.INVISIBLE);
			if (spxfFragment == null) {
				spxfFragment = new SPXFFragment();
				transaction.add(R.id.rl_new_bill_content, spxfFragment, "spxf");
			} else {
				transaction.show(spxfFragment);
			}
			break;
		case 2:
			tv_bill_fuwu.setTextColor(Color.parseColor("#adadad"));
			view_bill_fuwu.setVisibility(View.INVISIBLE);
			tv_bill_shangpin.setTextColor(Color.parseColor("#adadad"));
			view_bill_shangpin.setVisibility(View.INVISIBLE);
			tv_bill_gouka.setTextColor(Color.parseColor("#424242"));
			view_bill_gouka.setVisibility(View.VISIBLE);
			if (gkFragment == null) {
				gkFragment = new GouKaFragment();
				transaction.add(R.id.rl_new_bill_content, gkFragment, "gouka");
			} else {
				transaction.show(gkFragment);
			}
			break;
		default:
			break;
		}
		transaction.commit();
	}

	/**
	 * Null fragments are skipped, since a tab that has never been opened has no fragment to hide.
	 */
	private void hideFragments(FragmentTransaction transaction) {
		if (fwxfFragment != null) {
			transaction.hide(fwxfFragment);
		}
		if (gkFragment != null) {
			transaction.hide(gkFragment);
		}
		if (spxfFragment != null) {
			transaction.hide(spxfFragment);
		}
	}
}

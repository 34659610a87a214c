/*
 * Shows orders by status in four tabs. TAB_IDS and TYPES are parallel arrays. Clicking a tab
 * recolours all the tabs and replaces the content with a new BillListFragment for the matching
 * type. The first tab, whose type is empty, shows on start.
 */
package com.telrivio.library.mstore.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.customer_jxlibrary.R;
import com.telrivio.library.activity.BaseActivity;
import com.telrivio.library.mstore.fragment.BillListFragment;

/**
 * 我的订单：按订单状态分页签（全部、待付款、待收货、已完成），每页一个 BillListFragment
 */
public class MStoreBillUI extends BaseActivity implements View.OnClickListener {

	private ImageButton btn_back;
	private TextView tv_title;
	private TextView[] tabs;
	private static final int[] TAB_IDS = { R.id.tv_bill_all, R.id.tv_bill_dfk, R.id.tv_bill_dsh, R.id.tv_bill_ywc };
	/**
	 * TYPES[i] belongs to the tab view TAB_IDS[i]; a new tab needs an entry in both arrays at the
	 * same position.
	 */
	private static final String[] TYPES = { "", "0", "1", "6" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mstore_billui);
		initUI();
		bindEvent();
	}

	@Override
	protected void initUI() {
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_back.setVisibility(View.VISIBLE);
		tv_title.setText("我的订单");
		tabs = new TextView[TAB_IDS.length];
		for (int i = 0; i < TAB_IDS.length; i++) {
			tabs[i] = (TextView) findViewById(TAB_IDS[i]);
		}
	}

	@Override
	protected void bindEvent() {
		btn_back.setOnClickListener(this);
		for (TextView tab : tabs) {
			tab.setOnClickListener(this);
		}
		// Starting on index 0 means the first fragment is created here, after the tabs have their
		// listeners.
		showTab(0);
	}

	private void showTab(int index) {
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setTextColor(getResources().getColor(i == index ? R.color.confirm_mormal : R.color.mstore_canshu_text));
		}
		// A new fragment replaces the old one on every click, including a click on the tab already
		// showing.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.fl_bill_content, BillListFragment.newInstance(TYPES[index])).commit();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_back) {
			finish();
			return;
		}
		for (int i = 0; i < TAB_IDS.length; i++) {
			if (v.getId() == TAB_IDS[i]) {
				showTab(i);
			}
		}
	}
}

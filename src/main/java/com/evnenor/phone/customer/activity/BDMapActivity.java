package com.evnenor.phone.customer.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evnenor.phone.customer.aewafr.R;

/**
 * The place it is given (extras longitude, latitude as text or number, adress, cityname when flag
 * is 1), shown as text: no map service is here.
 */
public class BDMapActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initUI();
		initListeners();
	}

	@Override
	protected void initUI() {
		setContentView(R.layout.activity_bdmap);
		Bundle extras = getIntent().getExtras();
		String place = extras.getString("adress", "");
		if (extras.getInt("flag") == 1) {
			place = extras.getString("cityname", "") + " " + place;
		}
		((TextView) findViewById(R.id.bdmap_address)).setText(place);
		((TextView) findViewById(R.id.bdmap_location)).setText("经度：" + extras.get("longitude")
				+ "  纬度：" + extras.get("latitude"));
	}

	@Override
	protected void initListeners() {
		findViewById(R.id.bdmap_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.bdmap_back) {
			finish();
		}
	}
}

/*
 * Feeds a ListView with city names from an array and reuses recycled rows. Each row shows the name
 * and a check image, chosen by comparing the name with the current city.
 */
package com.evnenor.phone.customer.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnenor.phone.customer.aewafr.R;

/**
 * The city list of the booking picker; the current city is shown checked.
 */
public class OrderCityAdapter extends BaseAdapter {
	private String[] cities;
	private String current;
	private LayoutInflater from;

	public OrderCityAdapter(Activity context, String[] cities, String current) {
		this.cities = cities;
		this.current = current;
		from = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return cities.length;
	}

	@Override
	public Object getItem(int position) {
		return cities[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated without a parent, so the layout params of the row's root are not applied.
			convertView = from.inflate(R.layout.item_order_edit_service, null, false);
		}
		((TextView) convertView.findViewById(R.id.service_order)).setText(cities[position]);
		// The image is set on every bind, not only for new rows, so a recycled row that was
		// checked loses its mark. With a null current city, equals checks nothing.
		convertView.findViewById(R.id.service_order_image).setBackgroundResource(
				cities[position].equals(current) ? R.drawable.btn_choose_selected : R.drawable.btn_choose);
		return convertView;
	}
}

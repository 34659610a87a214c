/*
 * Shows a list of keyword strings in reverse order, with the last stored item in the first row.
 * getView reads through getItem, so what is shown and what is looked up always agree.
 */
package com.evnenor.phone.customer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnenor.phone.customer.aewafr.R;

import java.util.List;

/**
 * The saved search keywords, newest first (the callers read row p as item size-1-p).
 */
public class SearchKeywordAdapter extends BaseAdapter {

	private Context context;
	private List<String> pageItems;

	public SearchKeywordAdapter(Context context, List<String> data) {
		super();
		this.context = context;
		this.pageItems = data;
	}

	@Override
	public int getCount() {
		return pageItems.size();
	}

	@Override
	public Object getItem(int position) {
		// Reverses the index: with 5 keywords, row 0 maps to item 4 and row 4 to item 0.
		return pageItems.get(pageItems.size() - position - 1);
	}

	@Override
	public long getItemId(int position) {
		// The id is the row position, not the reversed index.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.newmjj_item_search_store_list, null);
		}
		TextView search_text = (TextView) convertView.findViewById(R.id.search_text);
		search_text.setText((String) getItem(position));
		return convertView;
	}
}

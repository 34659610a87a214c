/*
 * Shows search keywords newest first by reading the list backwards, and uses white text on a
 * transparent background when isTag is set. The list is held by reference, and the adapter has no
 * update method of its own.
 */
package com.telrivio.library.mjj.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.customer_jxlibrary.R;

import java.util.List;

public class SearchKeywordAdapter extends BaseAdapter {

	private Context context;
	private List<String> pageItems;
	private boolean isTag;

	public SearchKeywordAdapter(Context context, List<String> data,boolean isTag) {
		super();
		this.context = context;
		this.pageItems = data;
		this.isTag =isTag;
	}

	@Override
	public int getCount() {
		return pageItems.size();
	}

	@Override
	public Object getItem(int position) {
		return pageItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Holder holder;
		if (convertView != null) {
			holder = (Holder) convertView.getTag();
		} else {
			holder = new Holder();

			convertView = View.inflate(context, R.layout.newmjj_item_search_store_list, null);
			
			holder.search_text = (TextView) convertView.findViewById(R.id.search_text);
			holder.search_line = convertView.findViewById(R.id.search_line);
			
			// Styling is applied once per inflated row. Since isTag is fixed at construction,
			// recycled rows already carry it.
			if (isTag) {
				convertView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
				holder.search_text.setTextColor(context.getResources().getColor(R.color.base_white));
			}
			
			
			convertView.setTag(holder);

		}

		// 倒序显示，最新的关键字在最前
		List<String> data=this.pageItems;
		int s=data.size();
		
		// Maps position to s - position - 1, so with 5 keywords position 0 shows index 4, the last
		// one added. The same keyword is also stored as the TextView's tag.
		holder.search_text.setText(data.get(s-position-1));
		holder.search_text.setTag(data.get(s-position-1));
		

		return convertView;
	}

	static class Holder {
		private TextView search_text;
		public View search_line;
	}
}

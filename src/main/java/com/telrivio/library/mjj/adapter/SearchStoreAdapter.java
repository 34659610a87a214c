/*
 * Lists store branch names for search results. Names show in white on a transparent background
 * when isTag is set, and in dynamic_text colour otherwise. updateToList swaps the list and ignores
 * null; getView binds each row's name through a holder in the view's tag.
 */
package com.telrivio.library.mjj.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.customer_jxlibrary.R;
import com.telrivio.library.mjj.bean.StoreListVo;

import java.util.List;

public class SearchStoreAdapter extends BaseAdapter {

	private Context context;
	private List<StoreListVo> pageItems;
	private boolean isTag;

	/**
	 * pageItems must be non-null, since getCount calls size() on it before any update.
	 */
	public SearchStoreAdapter(Context context, List<StoreListVo> pageItems,boolean isTag) {
		super();
		
		this.context = context;
		this.pageItems = pageItems;
		this.isTag =isTag;
	}

	@Override
	public int getCount() {
		return pageItems.size();
	}
	
	public void updateToList(List<StoreListVo> pageItems){
		if (pageItems!=null) {
			this.pageItems = pageItems;
			this.notifyDataSetChanged();
		}
		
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
			holder.search_line = convertView.findViewById(R.id.search_text);
			
			convertView.setTag(holder);

		}

		List<StoreListVo> data = pageItems;
		// Only the branch name of each store is shown.
		holder.search_text.setText(data.get(position).getBranchName());
		
		// Text colour is set on every bind in both branches, so a recycled row always gets the
		// right colour. The background changes only in the isTag branch.
		if(isTag){
			convertView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
			holder.search_text.setTextColor(context.getResources().getColor(R.color.base_white));
		}else{
			holder.search_text.setTextColor(context.getResources().getColor(R.color.dynamic_text));
		}

		return convertView;
	}

	static class Holder {
		private TextView search_text;
		public View search_line;
	}
}

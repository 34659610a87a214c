/*
 * Feeds a ListView with one row per ServiceListItem, showing its service content, its original
 * price and its member price, each price prefixed with the yuan sign. Rows are recycled through
 * the Holder kept in the view tag. Unlike the other adapters here, it has no updateList, so the
 * list given to the constructor is the only one it shows.
 */
package com.telrivio.library.member.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.customer_jxlibrary.R;
import com.telrivio.library.member.bean.ServiceListItem;

import java.util.List;

public class ItemFuWuAdapter extends BaseAdapter {
	
	private Context mContext;
	/**
	 * Must be non-null, since getCount calls size() on it.
	 */
	private List<ServiceListItem> sList;

	public ItemFuWuAdapter(Context mContext, List<ServiceListItem> sList) {
		this.mContext = mContext;
		this.sList = sList;
	}

	@Override
	public int getCount() {
		return sList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// A new row inflates item_fuwu_chuzhi and caches its TextViews; a recycled row takes the
		// cached Holder from its tag.
		if(convertView==null){
			convertView = View.inflate(mContext, R.layout.item_fuwu_chuzhi, null);
			holder = new Holder();
			holder.tv_fuwu_chuzhi_name = (TextView) convertView.findViewById(R.id.tv_fuwu_chuzhi_name);
			holder.tv_fuwu_chuzhi_yuanjia = (TextView) convertView.findViewById(R.id.tv_fuwu_chuzhi_yuanjia);
			holder.tv_fuwu_chuzhi_huiyuanjiajia = (TextView) convertView.findViewById(R.id.tv_fuwu_chuzhi_huiyuanjiajia);
			holder.tv_fuwu_chuzhi_zhekou = (TextView) convertView.findViewById(R.id.tv_fuwu_chuzhi_zhekou);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		holder.tv_fuwu_chuzhi_name.setText(sList.get(position).getServiceContent());
		// Prices are concatenated exactly as the bean returns them, with no rounding or
		// formatting.
		holder.tv_fuwu_chuzhi_yuanjia.setText("￥"+sList.get(position).getOriginalPrice());
		holder.tv_fuwu_chuzhi_huiyuanjiajia.setText("￥"+sList.get(position).getMemberPrice());
		return convertView;
	}

	static class Holder{
		TextView tv_fuwu_chuzhi_name,tv_fuwu_chuzhi_yuanjia,tv_fuwu_chuzhi_huiyuanjiajia,tv_fuwu_chuzhi_zhekou;
		
	}
	
}

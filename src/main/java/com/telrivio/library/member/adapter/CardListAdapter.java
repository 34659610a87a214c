/*
 * Shows each PayListItem as one row with a card number and the amount charged. getView reuses a
 * Holder from the row's tag and chooses the labels by the item's type. getItem and getItemId
 * return fixed values, so the caller's list is the only source of items.
 */
package com.telrivio.library.member.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.customer_jxlibrary.R;
import com.telrivio.library.member.bean.PayListItem;
import com.telrivio.library.utils.Arith;

import java.util.List;

/**
 * 卡片列表适配器
 */

public class CardListAdapter extends BaseAdapter {

	private List<PayListItem> pList;
	private Context mContext;

	public CardListAdapter(Context mContext, List<PayListItem> pList) {
		super();
		this.mContext=mContext;
		this.pList = pList;
	}

	@Override
	public int getCount() {
		// Reads the list held by reference, so a null list throws here and changes show only after
		// notifyDataSetChanged.
		return pList.size();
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
		Holder holder = null;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.member_item_card_list, null);
			holder = new Holder();
			holder.tv_item_card_number = (TextView) convertView.findViewById(R.id.tv_item_card_number);
			holder.tv_item_card_price = (TextView) convertView.findViewById(R.id.tv_item_card_price);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		// Type 1 is shown as a count card with a fixed "-1次" deduction, whatever the item's
		// income. Every other type is shown as a stored-value card with its real income.
		if(pList.get(position).getType() == 1)
		{
			holder.tv_item_card_number.setText("计次卡卡号："+pList.get(position).getCardNumber());
			holder.tv_item_card_price.setText("-1次");
		}else
		{
			holder.tv_item_card_number.setText("储值卡卡号："+pList.get(position).getCardNumber());
			// Formatting of the amount is left to Arith.getBanlance, and only the "￥" prefix is
			// added here.
			holder.tv_item_card_price.setText("￥"+ Arith.getBanlance(pList.get(position).getRealIncome()));
		}
		
		
		return convertView;
	}

	static class Holder {
		TextView tv_item_card_number;
		TextView tv_item_card_price;
		
	}
}

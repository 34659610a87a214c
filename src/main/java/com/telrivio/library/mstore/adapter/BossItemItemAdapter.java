/*
 * Lists member cards. Each card's name and balance go into a freshly inflated row. getItem returns
 * nothing, so callers look up cards by position in their own list.
 */
package com.telrivio.library.mstore.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.customer_jxlibrary.R;
import com.telrivio.library.mstore.bean.ServiceChooseCard;

import java.util.List;

/**
 * The member cards that can pay for one service line: card name and balance.
 */
public class BossItemItemAdapter extends BaseAdapter {

	private Context mContext;
	private List<ServiceChooseCard> cards;

	public BossItemItemAdapter(Context context, List<ServiceChooseCard> cards) {
		this.mContext = context;
		this.cards = cards;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows.
		return cards == null ? 0 : cards.size();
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
		// Rows are inflated on every call, and convertView is never reused.
		View view = View.inflate(mContext, R.layout.mstore_item_member_card_mx, null);
		TextView tv_item_card_mx_num = (TextView) view.findViewById(R.id.tv_item_card_mx_num);
		TextView tv_item_card_mx_content = (TextView) view.findViewById(R.id.tv_item_card_mx_content);
		tv_item_card_mx_num.setText(cards.get(position).getCardName());
		// The balance is appended as text after 余额：￥.
		tv_item_card_mx_content.setText("余额：￥" + cards.get(position).getBalance());
		return view;
	}
}

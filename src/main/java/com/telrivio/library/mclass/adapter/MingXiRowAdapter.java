/*
 * Runs the list mechanics shared by the detail lists. It holds the list, inflates the three-text
 * row once per recycled view with a Holder in its tag, and leaves filling the row to each
 * subclass's bind. updateList swaps in a new list and redraws.
 */
package com.telrivio.library.mclass.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.customer_jxlibrary.R;

import java.util.List;

/**
 * 明细列表的共用行（名称、时间、金额），各明细只填写自己的内容
 */
public abstract class MingXiRowAdapter<T> extends BaseAdapter {

	private Context mContext;
	private List<T> mList;

	public MingXiRowAdapter(Context context, List<T> list) {
		this.mContext = context;
		this.mList = list;
	}

	public void updateList(List<T> list) {
		// A null list is ignored and the old rows stay. getCount does not check for null, so the
		// list passed to the constructor must not be null.
		if (list != null) {
			this.mList = list;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			// Inflated with no parent, so any layout params on the row's XML root are dropped.
			convertView = View.inflate(mContext, R.layout.mclass_item_mingxi, null);
			holder = new Holder();
			holder.tv_mingxi_name = (TextView) convertView.findViewById(R.id.tv_mingxi_name);
			holder.tv_mingxi_time = (TextView) convertView.findViewById(R.id.tv_mingxi_time);
			holder.tv_mingxi_money = (TextView) convertView.findViewById(R.id.tv_mingxi_money);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		bind(holder, mList.get(position));
		return convertView;
	}

	/** 把一条明细填进这一行 */
	abstract void bind(Holder holder, T bean);

	static class Holder {
		TextView tv_mingxi_name, tv_mingxi_time, tv_mingxi_money;
	}
}

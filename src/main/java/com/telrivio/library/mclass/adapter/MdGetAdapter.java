package com.telrivio.library.mclass.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.customer_jxlibrary.R;
import com.telrivio.library.mclass.bean.MdBean;

import java.util.List;

/**
 * M豆明细（领取、消费）
 */
public class MdGetAdapter extends BaseAdapter {

	private Context mContext;
	private List<MdBean> mList;
	/** 1：领取M豆 2：消费M豆 */
	private int tab;

	public MdGetAdapter(Context context, List<MdBean> list, int tab) {
		this.mContext = context;
		this.mList = list;
		this.tab = tab;
	}

	public void updateList(List<MdBean> list) {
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
			convertView = View.inflate(mContext, R.layout.mclass_item_mingxi, null);
			holder = new Holder();
			holder.tv_mingxi_name = (TextView) convertView.findViewById(R.id.tv_mingxi_name);
			holder.tv_mingxi_time = (TextView) convertView.findViewById(R.id.tv_mingxi_time);
			holder.tv_mingxi_money = (TextView) convertView.findViewById(R.id.tv_mingxi_money);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		MdBean bean = mList.get(position);
		holder.tv_mingxi_name.setText(bean.getContent());
		holder.tv_mingxi_time.setText(bean.getAddTime());
		holder.tv_mingxi_money.setText((tab == 1 ? "+" : "-") + bean.getIntegral() + "个");
		return convertView;
	}

	static class Holder {
		TextView tv_mingxi_name, tv_mingxi_time, tv_mingxi_money;
	}
}

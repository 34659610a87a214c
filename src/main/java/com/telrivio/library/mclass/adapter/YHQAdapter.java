package com.telrivio.library.mclass.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.customer_jxlibrary.R;
import com.telrivio.library.mclass.bean.YHQItem;

import java.util.List;

/**
 * 优惠券
 */
public class YHQAdapter extends BaseAdapter {

	private Context mContext;
	private List<YHQItem> mList;

	public YHQAdapter(Context context, List<YHQItem> list) {
		this.mContext = context;
		this.mList = list;
	}

	public void updateList(List<YHQItem> list) {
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
		YHQItem bean = mList.get(position);
		holder.tv_mingxi_name.setText(bean.getCouponName() + "  " + bean.getUseCondition());
		holder.tv_mingxi_time.setText(bean.getStartTime() + " 至 " + bean.getEndTime());
		holder.tv_mingxi_money.setText("￥" + bean.getBanknote());
		return convertView;
	}

	static class Holder {
		TextView tv_mingxi_name, tv_mingxi_time, tv_mingxi_money;
	}
}

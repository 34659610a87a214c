/*
 * Lists card records (MingXiBean) as rows of item_goka, showing the start date with its weekday
 * plus an icon and text chosen by purchase type. updateList swaps in a new list and notifies the
 * widget. getView reuses rows through a Holder kept in the view tag. Purchase type 1 is formatted
 * as a count-based card, and every other type is shown as a stored-value card. getWeekDay parses a
 * yyyy-MM-dd string and formats its weekday name in the default locale.
 */
package com.evnenor.phone.customer.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrivio.library.mclass.bean.MingXiBean;
import com.evnenor.phone.customer.aewafr.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 卡详情 适配器
 */
@SuppressLint("SimpleDateFormat")
public class GoKaAdapter extends BaseAdapter {

	private Context mContext;
	private List<MingXiBean> gkList;

	public GoKaAdapter(Context mContext, List<MingXiBean> gkList) {

		this.mContext = mContext;
		this.gkList = gkList;

	}

	public void updateList(List<MingXiBean> gkList) {

		// A null argument keeps the current list, so getCount can go on calling size on it.
		if (gkList != null) {
			this.gkList = gkList;

			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return gkList.size();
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
			// The row is inflated with a null root, so it is not attached to the list when
			// created.
			convertView = View.inflate(mContext, R.layout.item_goka, null);
			holder = new Holder();
			holder.tv_goka_time = (TextView) convertView.findViewById(R.id.tv_goka_time);
			holder.tv_goka_name = (TextView) convertView.findViewById(R.id.tv_goka_name);
			holder.tv_goka_thing = (TextView) convertView.findViewById(R.id.tv_goka_thing);
			holder.tv_goka_youhui = (TextView) convertView.findViewById(R.id.tv_goka_youhui);
			holder.iv_goka_image = (ImageView) convertView.findViewById(R.id.iv_goka_image);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		String time = gkList.get(position).getStartTime();// yyyy-MM-dd HH:mm:ss

		// Only strings longer than ten characters are used; their first ten characters are taken
		// as the date part and passed to getWeekDay. Shorter strings show nothing.
		if (!TextUtils.isEmpty(time)&& time.length()>10) {

			String date = time.substring(0, 10);
			holder.tv_goka_time.setText(date + "  " + getWeekDay(date));
		} else {
			holder.tv_goka_time.setText("");
		}
		// Type 1 puts the item and service in the name line and the card number below it; any
		// other value falls to the stored-value branch.
		if (gkList.get(position).getPurchaseType() == 1) { // 计次
			holder.iv_goka_image.setImageResource(R.drawable.icon_jici);
			holder.tv_goka_name.setText(String.valueOf(gkList.get(position).getHairdressingItem()) + "——"
					+ gkList.get(position).getServiceContent());
			holder.tv_goka_thing.setText("卡号：" + gkList.get(position).getCardNumber());
			// The amount and fee are concatenated directly, so they appear in their default string
			// form.
			holder.tv_goka_youhui.setText("充值" + gkList.get(position).getAmount() + "元抵" + gkList.get(position).getFee()
					+ "元用");

		} else { // 储值卡
			holder.iv_goka_image.setImageResource(R.drawable.icon_chuzhi);
			holder.tv_goka_name.setText("卡号：" + gkList.get(position).getCardNumber());
			holder.tv_goka_thing
					.setText("充值" + gkList.get(position).getAmount() + "元抵" + gkList.get(position).getFee() + "元用");
			// When this is empty, tv_goka_youhui is not written in this branch.
			String discount = gkList.get(position).getDiscount();

			if (!TextUtils.isEmpty(discount)) {
				// The value is read as tenths: "85" gives 8.5 and "90" gives 9.0. A non-numeric
				// string makes Float.valueOf throw NumberFormatException.
				holder.tv_goka_youhui.setText("享受折扣：" + Float.valueOf(discount) / 10 + "折");
			}
		}
		return convertView;
	}

	@SuppressLint({ "SimpleDateFormat" })
	public String getWeekDay(String DateStr) {

		SimpleDateFormat formatYMD = new SimpleDateFormat("yyyy-MM-dd");
		// The pattern "E" yields the short weekday name in the default locale.
		SimpleDateFormat formatD = new SimpleDateFormat("E");
		String weekDay = "";
		try {
			Date d = formatYMD.parse(DateStr);
			weekDay = formatD.format(d);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return weekDay;
	}

	static class Holder {
		TextView tv_goka_time;
		TextView tv_goka_name;
		TextView tv_goka_thing;
		TextView tv_goka_youhui;
		ImageView iv_goka_image;
	}
}

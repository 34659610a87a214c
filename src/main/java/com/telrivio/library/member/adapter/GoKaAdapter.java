/*
 * Feeds a ListView with one row per MingXiBean card record, showing the start date with its
 * weekday, an icon chosen by purchase type, the card number, the recharge amount and fee, and
 * either a service name or a discount. getView reuses rows through a Holder tag, so each bind sets
 * every view that an earlier item may have changed. getWeekDay turns the date part into a weekday
 * name.
 */
package com.telrivio.library.member.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.customer_jxlibrary.R;
import com.telrivio.library.mclass.bean.MingXiBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class GoKaAdapter extends BaseAdapter {
	
	private Context mContext;
	private List<MingXiBean> gkList;

	public GoKaAdapter(Context mContext, List<MingXiBean> gkList) {
		this.mContext = mContext;
		this.gkList = gkList;
	}
	
	public void updateList(List<MingXiBean> gkList){
		if(gkList!=null){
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
		Holder holder;
		if(convertView==null){
			convertView = View.inflate(mContext, R.layout.item_goka, null);
			holder = new Holder();
			holder.tv_goka_time = (TextView) convertView.findViewById(R.id.tv_goka_time);
			holder.tv_goka_name = (TextView) convertView.findViewById(R.id.tv_goka_name);
			holder.tv_goka_thing = (TextView) convertView.findViewById(R.id.tv_goka_thing);
			holder.tv_goka_youhui = (TextView) convertView.findViewById(R.id.tv_goka_youhui);
			holder.iv_goka_image = (ImageView) convertView.findViewById(R.id.iv_goka_image);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		String time = gkList.get(position).getStartTime();
		// Only a time longer than ten characters is shown; its first ten characters are taken as
		// yyyy-MM-dd and followed by the weekday, while a shorter or empty time blanks the view.
		if(!TextUtils.isEmpty(time)&&time.length()>10){
			String date = time.substring(0, 10);
			holder.tv_goka_time.setText(date+"  "+getWeekDay(date));
		}else{
			holder.tv_goka_time.setText("");
		}
		
		// Reset to VISIBLE on every bind because the else branch below may have made it INVISIBLE
		// on a recycled row.
		holder.tv_goka_youhui.setVisibility(View.VISIBLE);
		// purchaseType 1 puts item and service in the name line and the card number beneath; any
		// other value moves the card number up and puts the amount and fee line in its place.
		if(gkList.get(position).getPurchaseType()==1){
			holder.iv_goka_image.setImageResource(R.drawable.icon_jici);
			holder.tv_goka_name.setText(gkList.get(position).getHairdressingItem()+"——"+gkList.get(position).getServiceContent());
			holder.tv_goka_thing.setText("卡号："+gkList.get(position).getCardNumber());
			holder.tv_goka_youhui.setText("充值"+gkList.get(position).getAmount()+"元抵"+gkList.get(position).getFee()+"元用");
		}else{
			holder.iv_goka_image.setImageResource(R.drawable.icon_chuzhi);
			holder.tv_goka_name.setText("卡号："+gkList.get(position).getCardNumber());
			holder.tv_goka_thing.setText("充值"+gkList.get(position).getAmount()+"元抵"+gkList.get(position).getFee()+"元用");
			String discount = gkList.get(position).getDiscount();
			// An empty discount hides the line but keeps its space (INVISIBLE, not GONE);
			// otherwise the value is divided by ten, so "85" is shown as 8.5.
			if(!TextUtils.isEmpty(discount)){
				holder.tv_goka_youhui.setText("享受折扣："+Float.valueOf(discount)/10+"折");
			}else{
				holder.tv_goka_youhui.setVisibility(View.INVISIBLE);
			}
		}
		
		return convertView;
	}
	
	/*获取星期*/
	@SuppressLint("SimpleDateFormat")
	public String getWeekDay(String DateStr){
		// Parses the string as yyyy-MM-dd and formats it with pattern E, the short weekday name in
		// the default locale; a parse failure is printed and the empty string is returned, so the
		// row shows the date with nothing after it.
		SimpleDateFormat formatYMD = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat formatD = new SimpleDateFormat("E");
		Date d;
		String weekDay = "";
		try {
			d = formatYMD.parse(DateStr);
			weekDay = formatD.format(d);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return weekDay;
	}

	static class Holder{
		TextView tv_goka_time,tv_goka_name,tv_goka_thing,tv_goka_youhui;
		ImageView iv_goka_image;
	}
	
}

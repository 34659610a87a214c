/*
 * Binds a list of OrderTimeVo time slots to rows that show each slot's time point, styled by
 * whether the slot is busy and whether it is the selected one. The selected position lives in
 * select, which getView and the getSelect, setSelect and setFrist methods all share. While isFrist
 * is true, getView itself claims the first free slot it binds as the selection; after
 * setFrist(false), only setSelect moves the highlight. Rows are recycled through a holder stored
 * as the view's tag, so every styling branch sets both text color and background.
 */
package com.evnenor.phone.customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnenor.phone.customer.aewafr.R;
import com.evnenor.phone.customer.domain.OrderTimeVo;

import java.util.List;

public class OrderEditTimeAdapter extends BaseAdapter {
	private List<OrderTimeVo> pageItems;
	private Context context;
	private LayoutInflater from;

	/**
	 * When true, getView may pick the selection by itself; the constructor always starts in this
	 * mode.
	 */
	private boolean isFrist;
	/**
	 * -1 means no slot is selected; any other value is a row position in pageItems.
	 */
	private int select=-1;
	
	public OrderEditTimeAdapter(Context context, List<OrderTimeVo> pageItems, boolean isDetail) {
		this.pageItems = pageItems;
		this.context = context;
		this.isFrist=true;
		this.select=-1;
		from = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		return pageItems.size();
	}

	public boolean isFrist() {
		return isFrist;
	}
	/**
	 * Turning first mode back on clears the selection so the next bind can choose a free slot
	 * again; unlike setSelect, this triggers no redraw.
	 */
	public void setFrist(boolean isFrist) {
		this.isFrist = isFrist;
		if(isFrist){
			select=-1;
		}
	}
	
	public int getSelect() {
		return select;
	}
	public void setSelect(int select) {
		this.select = select;
		notifyDataSetChanged();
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
		holder holder = null;
		if (convertView != null) {
			holder = (holder) convertView.getTag();
		} else {
			holder = new holder();
			convertView = from.inflate(R.layout.item_order_edit_time, null,false);
			  
			holder.time_order=(TextView) convertView.findViewById(R.id.time_order);
			convertView.setTag(holder);
		}
		if (pageItems != null) { 
			OrderTimeVo orderTimeVo = pageItems.get(position);
			if (orderTimeVo != null) { 
				String timePoint = orderTimeVo.getTimePoint();
				if (timePoint != null) {
					holder.time_order.setText(timePoint);
				}
				int busy = orderTimeVo.getBusy();// 0表示能预约，1表示不能预约
				// Example in first mode with select at -1 and busy values [1,0,0]: row 0 gets the
				// busy look, row 1 gets the selected look and sets select to 1, and row 2 gets the
				// plain look.
				if(isFrist){
					if(busy==1){//不能预约
						holder.time_order.setTextColor(context.getResources().getColor(R.color.gray_f2f2f2));
						convertView.setBackgroundResource(R.drawable.btn_time_moren);
					}else if(busy==0&&select==-1){//可以预约
						holder.time_order.setTextColor(context.getResources().getColor(R.color.top_color));
						convertView.setBackgroundResource(R.drawable.btn_time_selected);
						select=position;
					}else if(busy==0&&select==position){//可以预约
						holder.time_order.setTextColor(context.getResources().getColor(R.color.top_color));
						convertView.setBackgroundResource(R.drawable.btn_time_selected);
						select=position; 
					}else{
						holder.time_order.setTextColor(context.getResources().getColor(R.color.gray_text_color));
						convertView.setBackgroundResource(R.drawable.order_time_edit_selecter);
					}
				}else{
					if(busy==1){//不能预约
						holder.time_order.setTextColor(context.getResources().getColor(R.color.gray_f2f2f2));
						convertView.setBackgroundResource(R.drawable.btn_time_moren);
					}else if(busy==0&&select==position){//可以预约
						holder.time_order.setTextColor(context.getResources().getColor(R.color.top_color));
						convertView.setBackgroundResource(R.drawable.btn_time_selected);
					} else{
						holder.time_order.setTextColor(context.getResources().getColor(R.color.gray_text_color));
						convertView.setBackgroundResource(R.drawable.order_time_edit_selecter);
					}
					
				}
			}
		}
		return convertView;
	}

	static class holder {
		private TextView time_order;
	}
}

/*
 * Shows days as RecyclerView items with a weekday label and a month label, and highlights the
 * selected one. The selected index is a static field, so all instances share it, and each
 * constructor resets it to 0. Each ViewHolder remembers the position it was last bound to and
 * reports clicks on its week_layout to the listener given to setOnRecyclerViewListener; a click
 * also moves the selection.
 */
package com.evnenor.phone.customer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnenor.phone.customer.aewafr.R;
import com.evnenor.phone.customer.domain.MyTimeVo;

import java.util.List;

public class OrderTimeWeekAdapter extends RecyclerView.Adapter<OrderTimeWeekAdapter.ViewHolder> {
	private static int selected=0;
	private List<MyTimeVo> pageItems;
	private Context context;
	private LayoutInflater from;

	
	
	public OrderTimeWeekAdapter(Context context, List<MyTimeVo> pageItems, boolean isDetail) {
		this.pageItems = pageItems;
		this.context = context;
		selected=0;
		from = LayoutInflater.from(context);
	}

	@Override
	public int getItemCount() {

		return pageItems.size();
	}

	

	@Override
	public void onBindViewHolder(ViewHolder viewHolder, final int position) {

		// Empty or null labels are written as empty text so a recycled holder does not show the
		// previous day's labels.
		String name = pageItems.get(position).getWeekdayText();
		if(!TextUtils.isEmpty(name)){
			viewHolder.week_text. setText(name);
		}else{
			viewHolder.week_text. setText("");
		}
		
		String address = pageItems.get(position).getMouthText();
		if(!TextUtils.isEmpty(address)){
			viewHolder.mouth_text. setText(address);
		}else{
			viewHolder.mouth_text. setText("");
		}
		

		// Stored so the click handlers can report which item was tapped without asking the
		// adapter.
		viewHolder.position = position;
		if (viewHolder.position == selected) {
			viewHolder.mouth_text.setTextColor(context.getResources().getColor(
					R.color.top_color));
			viewHolder.week_text.setTextColor(context.getResources().getColor(
					R.color.top_color));
		
		} else {
			viewHolder.mouth_text
			.setTextColor(context.getResources().getColor(
					R.color.order_name_color));
			viewHolder.week_text
			.setTextColor(context.getResources().getColor(
					R.color.order_name_color));
		}
		// Only the last item gets a different background, e.g. with 7 items only position 6 uses
		// btn_bg.
		if (viewHolder.position == pageItems.size()-1) {
			viewHolder.week_layout
					.setBackgroundResource(R.drawable.btn_bg);
		} else {
			viewHolder.week_layout.setBackgroundResource(R.drawable.btn_bg_time);
		}

		// The tag puts this row's MyTimeVo on the clicked view.
		viewHolder.week_layout.setTag(pageItems.get(position));

	}

	@Override
	public void onViewRecycled(ViewHolder holder) {
		super.onViewRecycled(holder);

	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// 获取list_item并实例化
		View convertView = from.inflate(R.layout.item_order_edit_week, null, false);
		return new ViewHolder(convertView);
	}
	public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
		public int position;
		
		private TextView week_text;
		private TextView mouth_text;
		private View week_layout;

		public ViewHolder(View itemView) {
			super(itemView);
			
			week_text=(TextView) itemView.findViewById(R.id.week_text);
			mouth_text=(TextView) itemView.findViewById(R.id.mouth_text);
			week_layout=itemView.findViewById(R.id.week_layout);
			week_layout.setOnClickListener(this);
			week_layout.setOnLongClickListener(this);
		}

		@Override
		public void onClick(View v) {
			// The selection moves only when a listener is set, and nothing is rebound here, so the
			// colors follow the new value the next time items are bound.
			if (onRecyclerViewListener != null) {
				onRecyclerViewListener.onItemClick(position);
				selected = position;
			}
		}

		@Override
		public boolean onLongClick(View v) {
			// Without a listener the long click is not consumed.
			return onRecyclerViewListener != null ? onRecyclerViewListener.onItemLongClick(position) : false;
		}
	}

	/**
	 * Per instance, so each adapter reports clicks to its own listener.
	 */
	public OnRecyclerViewListener onRecyclerViewListener;

	public void setOnRecyclerViewListener(OnRecyclerViewListener onRecyclerViewListener) {
		this.onRecyclerViewListener = onRecyclerViewListener;
	}

	public interface OnRecyclerViewListener {
		void onItemClick(int position);
		boolean onItemLongClick(int position);
	}
}

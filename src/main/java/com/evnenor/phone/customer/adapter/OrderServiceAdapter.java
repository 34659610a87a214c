/*
 * Shows a list of OrderConfigInfoVo service options, each with its name and a check image, and
 * keeps the checked ones in selectList. Callers toggle an option with add, which only edits the
 * list, and the check images follow it the next time getView binds rows. Membership is tested with
 * List.contains, so it follows the equals of OrderConfigInfoVo.
 */
package com.evnenor.phone.customer.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnenor.phone.customer.aewafr.R;
import com.evnenor.phone.customer.domain.OrderConfigInfoVo;

import java.util.ArrayList;
import java.util.List;

public class OrderServiceAdapter extends BaseAdapter {
	
	private List<OrderConfigInfoVo> pageItems;
	private LayoutInflater from;
	
	//记录所有选中项
	private List<OrderConfigInfoVo> selectList;
	public OrderServiceAdapter(Context context,
			List<OrderConfigInfoVo> pageItems,List<OrderConfigInfoVo> selectList){
		this.pageItems = pageItems;
		from = LayoutInflater.from(context);  
		// A given list is kept by reference, so toggles made here are seen by any caller holding
		// the same list; null starts an empty one.
		if(selectList!=null){
			this.selectList=selectList;
		}else{
			this.selectList=new ArrayList<OrderConfigInfoVo>();
		}
	}
	
	/**
	 * Toggles membership: an option already in the list is removed, otherwise it is appended, so
	 * calling add twice with the same option leaves the list as before.
	 */
	public void add(OrderConfigInfoVo orderConfigInfoVo){
		if(selectList.contains(orderConfigInfoVo)){
			selectList.remove(orderConfigInfoVo);
		}else{
			selectList.add(orderConfigInfoVo);
		}
		
	}

	public List<OrderConfigInfoVo> getSelectList() {
		return selectList;
	}
	public void setSelectList(List<OrderConfigInfoVo> selectList) {
		this.selectList = selectList;
	}
	
	@Override
	public int getCount() {
		return pageItems.size();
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
			// 获取list_item并实例化
			convertView = from.inflate(R.layout.item_order_edit_service,
					null, false);
			holder.service_order = (TextView) convertView
					.findViewById(R.id.service_order);
			
			holder.service_order_image = (ImageView) convertView
					.findViewById(R.id.service_order_image);
			
			convertView.setTag(holder);
		}

		if (pageItems != null) {
			OrderConfigInfoVo orderConfigInfoVo = pageItems.get(position);

			if (orderConfigInfoVo != null) {

				String attrName = orderConfigInfoVo.getAttrName();// 名称
				// An empty or null name leaves the row's text as it was.
				if (!TextUtils.isEmpty(attrName)) {
					holder.service_order.setText(attrName);
				}
				if(selectList.contains(orderConfigInfoVo)){
					holder.service_order_image.setBackgroundResource(R.drawable.btn_choose_selected);
				}else{
					holder.service_order_image.setBackgroundResource(R.drawable.btn_choose);
				}

			}
		}
		return convertView;
	}

	static class holder { 
		private TextView service_order;
		public View service_order_image;
	}
}

/*
 * Lists consumption entries as single text rows of service content and price. It also keeps a
 * separate selection list that callers toggle through add. When the caller passes a selection list
 * it is shared; otherwise an empty one is created, so add and getSelectList never see null right
 * after construction. getView only draws text and does not show which rows are selected.
 */
package com.evnenor.phone.customer.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnenor.phone.customer.aewafr.R;
import com.evnenor.phone.customer.domain.ConsumptonDetailsVo;

import java.util.ArrayList;
import java.util.List;

public class ConsumptonAdapter extends BaseAdapter {

	private LayoutInflater from;
	private List<ConsumptonDetailsVo> pageItems;
	// 选择列表
	private List<ConsumptonDetailsVo> selectList;

	public ConsumptonAdapter(Context context, List<ConsumptonDetailsVo> pageItems,
			List<ConsumptonDetailsVo> selectList) {
		super();
		this.pageItems = pageItems;
		from = LayoutInflater.from(context);
		if (selectList != null) {
			this.selectList = selectList;
		} else {
			this.selectList = new ArrayList<ConsumptonDetailsVo>();
		}
	}

	/**
	 * Toggles membership, so a second call with an equal item removes it: add(a) followed by
	 * add(a) leaves the list as it was. Both contains and remove compare items with equals.
	 */
	public void add(ConsumptonDetailsVo vo) {
		if (selectList.contains(vo)) {
			selectList.remove(vo);
		} else {
			selectList.add(vo);
		}
	}

	public List<ConsumptonDetailsVo> getSelectList() {
		return selectList;
	}

	public void setSelectList(List<ConsumptonDetailsVo> selectList) {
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
		holder viewHolder = null;
		if (convertView != null) {
			viewHolder = (holder) convertView.getTag();
		} else {
			viewHolder = new holder();
			convertView = from.inflate(R.layout.item_order_detail_service, null, false);
			viewHolder.service_order = (TextView) convertView.findViewById(R.id.service_order);
			convertView.setTag(viewHolder);
		} 
		// 不获取焦点
		convertView.setFocusable(false);
		if (pageItems != null) {
		final	ConsumptonDetailsVo OrderDesignerVo = pageItems.get(position);
			if (OrderDesignerVo != null) {
				String serviceContent = OrderDesignerVo.getServiceContent();
				String price = OrderDesignerVo.getPrice();
				
				// Builds "content price元" from whichever parts exist. "Wash" and "30" give "Wash
				// 30元", only "30" gives "30元", and only "Wash" gives "Wash " with its trailing
				// space. With neither, the text is empty, which also clears a recycled row.
				String s="";
				if(!TextUtils.isEmpty(serviceContent)){
					s+=serviceContent+" ";
				}
				if(!TextUtils.isEmpty(price)){
					s+=price+"元";
				}
				viewHolder.service_order.setText(s);
			}
		}
		return convertView;
	}

	static class holder {
		private TextView service_order;
		public View service_order_image;
	}
}

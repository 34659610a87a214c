/*
 * Lists the ShopCarBean products of one purchase in item_spxfdetails rows, caching each row's
 * child views in a Holder kept as its tag. Each getView call loads the product picture through
 * Universal Image Loader and writes name, attribute, quantity and price, so a recycled row is
 * fully overwritten. updateList swaps in a non-null list and redraws.
 */
package com.telrivio.library.member.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.customer_jxlibrary.R;
import com.telrivio.library.mstore.bean.ShopCarBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 商品消费详情记录适配器
 */
public class SPXFDetailsAdapter extends BaseAdapter{

	private Context mContext;
	private List<ShopCarBean> bbList;
	
	public SPXFDetailsAdapter(Context context, List<ShopCarBean> list) {
		this.mContext = context;
		this.bbList = list;
	}
	
	public void updateList(List<ShopCarBean> list) {
		if (list != null) {
			this.bbList = list;
			notifyDataSetChanged();
		}
	}
	
	@Override
	public int getCount() {
		return bbList.size();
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
		Holder h;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_spxfdetails, null);
			h = new Holder();
			h.iv_spdetails_photo = (ImageView) convertView.findViewById(R.id.iv_spdetails_photo); 
			h.tv_spdetails_name = (TextView)convertView.findViewById(R.id.tv_spdetails_name); 
			h.tv_spdetails_color = (TextView)convertView.findViewById(R.id.tv_spdetails_color); 
			h.tv_spdetails_count = (TextView)convertView.findViewById(R.id.tv_spdetails_count); 
			h.tv_spdetails_price = (TextView)convertView.findViewById(R.id.tv_spdetails_price); 
			convertView.setTag(h);
		} else {
			h = (Holder) convertView.getTag();
		}
		// ImageLoader.getInstance() is a shared singleton that must be set up with init() before
		// the first row is drawn. displayImage loads the picture URL in the background and binds
		// the result to this row's ImageView, including when the view is reused.
		ImageLoader.getInstance().displayImage(bbList.get(position).getListPicture(), h.iv_spdetails_photo);
		h.tv_spdetails_name.setText(bbList.get(position).getProductName());
		h.tv_spdetails_color.setText(bbList.get(position).getProductAttrName());
		// Quantity shows as X<amount>, for example X2, and the price gets a leading ￥, for example
		// ￥39.9.
		h.tv_spdetails_count.setText("X"+bbList.get(position).getProductAmount());
		h.tv_spdetails_price.setText("￥"+bbList.get(position).getProductPrice());
		
		return convertView;
	}
	
	/**
	 * Child views of one row, found once at inflation and kept as the row's tag.
	 */
	static class Holder {
		ImageView iv_spdetails_photo;
		TextView tv_spdetails_name,tv_spdetails_color,tv_spdetails_count,tv_spdetails_price;
	}
}

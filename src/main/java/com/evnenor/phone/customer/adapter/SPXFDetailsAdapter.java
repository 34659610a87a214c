/*
 * Lists products from ShopCarBean entries, each row showing the list picture, name, attribute
 * name, amount and price. Pictures load through the shared ImageLoader instance with its default
 * display options, since none are passed here. updateList replaces the list and redraws, unless it
 * is given null.
 */
package com.evnenor.phone.customer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrivio.library.mstore.bean.ShopCarBean;
import com.evnenor.phone.customer.aewafr.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SPXFDetailsAdapter extends BaseAdapter{

	private Context mContext;
	private List<ShopCarBean> bbList;
	
	public SPXFDetailsAdapter(Context context,List<ShopCarBean> bblist) {
		super();
		this.mContext = context;
		this.bbList = bblist;
	}
	
	public void updateList(List<ShopCarBean> listData){
		if(listData!=null){
			this.bbList=listData;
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
		
		Holder holder=null;
		if (convertView == null) {
			// The holder caches the five views found in item_spxfdetails and is stored as the
			// row's tag, so recycled rows skip findViewById.
			convertView=View.inflate(mContext, R.layout.item_spxfdetails, null);
			holder=new Holder();
			holder.iv_spdetails_photo=(ImageView) convertView.findViewById(R.id.iv_spdetails_photo);
			holder.tv_spdetails_name=(TextView) convertView.findViewById(R.id.tv_spdetails_name);
			holder.tv_spdetails_color=(TextView) convertView.findViewById(R.id.tv_spdetails_color);
			holder.tv_spdetails_count=(TextView) convertView.findViewById(R.id.tv_spdetails_count);
			holder.tv_spdetails_price=(TextView) convertView.findViewById(R.id.tv_spdetails_price);
			convertView.setTag(holder);
		}else{
			holder=(Holder)convertView.getTag();
		}
		// Every field is set on each bind, so a recycled row shows only this product's values.
		ImageLoader.getInstance().displayImage(bbList.get(position).getListPicture(), holder.iv_spdetails_photo);
		holder.tv_spdetails_name.setText(bbList.get(position).getProductName());
		holder.tv_spdetails_color.setText(bbList.get(position).getProductAttrName());
		// Amount and price are joined to their prefixes as given, e.g. amount 2 and price 19.9
		// give "X2" and "￥19.9".
		holder.tv_spdetails_count.setText("X"+bbList.get(position).getProductAmount());
		holder.tv_spdetails_price.setText("￥"+bbList.get(position).getProductPrice());
		
		return convertView;
	}
	
	static class Holder{
		ImageView iv_spdetails_photo;
		TextView tv_spdetails_name,tv_spdetails_color,tv_spdetails_count,tv_spdetails_price;
	}

}

/*
 * Lists bill records from BillItemBean entries, each row showing sign time, pickup store, product
 * names and a payment line whose label the pay method code selects. updateList swaps in a new list
 * and redraws, but ignores null. Each getView call reads the bean at its position and writes all
 * four text views, so recycled rows are fully overwritten.
 */
package com.evnenor.phone.customer.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telrivio.library.mstore.bean.BillItemBean;
import com.telrivio.library.mstore.bean.ShopCarBean;
import com.evnenor.phone.customer.aewafr.R;

import java.util.List;

public class SPXFAdapter extends BaseAdapter{

	private Context mContext;
	private List<BillItemBean> bList;
	
	/**
	 * The list is kept by reference, not copied.
	 */
	public SPXFAdapter(Context context,List<BillItemBean> bblist) {
		super();
		this.mContext = context;
		this.bList = bblist;
	}
	
	/**
	 * A null list is ignored, so the current rows stay.
	 */
	public void updateList(List<BillItemBean> listData){
		if(listData!=null){
			this.bList=listData;
			notifyDataSetChanged();
		}
		
	}

	
	@Override
	public int getCount() {
		return bList.size();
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
			// View.inflate with a null root builds the row from item_fuwu; the holder is then
			// stored as the tag so later binds skip findViewById.
			convertView=View.inflate(mContext, R.layout.item_fuwu, null);
			holder=new Holder();
			holder.tv_fuwu_time=(TextView) convertView.findViewById(R.id.tv_fuwu_time);
			holder.tv_fuwu_store=(TextView) convertView.findViewById(R.id.tv_fuwu_store);
			holder.tv_fuwu_style=(TextView) convertView.findViewById(R.id.tv_fuwu_style);
			holder.tv_fuwu_fuwu=(TextView) convertView.findViewById(R.id.tv_fuwu_fuwu);
			convertView.setTag(holder);
		}else{
			holder=(Holder)convertView.getTag();
		}
		holder.tv_fuwu_time.setText(bList.get(position).getSignTime());
		// A null or empty pickup store name shows a fixed placeholder text instead.
		if(TextUtils.isEmpty(bList.get(position).getPickupBranchName())==true){
			holder.tv_fuwu_store.setText("暂无取货门店");
		}else{
			holder.tv_fuwu_store.setText(bList.get(position).getPickupBranchName());
		}
		List<ShopCarBean> list=bList.get(position).getProductList();
		holder.tv_fuwu_fuwu.setText("");
		if(list!=null){
			// Joins product names with commas and trims the last one, e.g. ["A","B"] gives "A,B".
			// A missing or empty product list leaves the row's text cleared.
			StringBuffer sb=new StringBuffer();
			// Each name is followed by a comma, so n products give n commas before the last one is
			// trimmed.
			for(int i=0;i<list.size();i++){
				sb.append(list.get(i).getProductName()+",");
			}
			// 去掉末尾的逗号
			if(sb.length()>0){
				holder.tv_fuwu_fuwu.setText(sb.toString().subSequence(0, sb.length()-1));
			}
			
		}
		
		// Each known pay method code gets its own label followed by the total as a negative
		// amount, e.g. code 0 with total 30 gives "微信支付  -30元". Any other code clears the
		// row's text.
		switch (bList.get(position).getPayMethod()) {
		case 0:
			holder.tv_fuwu_style.setText("微信支付  -"+bList.get(position).getTotalClearingPrrice()+"元");
			break;
		case 1:
			holder.tv_fuwu_style.setText("支付宝支付  -"+bList.get(position).getTotalClearingPrrice()+"元");
			break;
		case 4:
			holder.tv_fuwu_style.setText("会员卡支付  -"+bList.get(position).getTotalClearingPrrice()+"元");
			break;
		case 2:
			holder.tv_fuwu_style.setText("货到付款 -"+bList.get(position).getTotalClearingPrrice()+"元");
			break;
		default:
			holder.tv_fuwu_style.setText("");
			break;
		}
		return convertView;
	}
	
	static class Holder{
		TextView tv_fuwu_time,tv_fuwu_store,tv_fuwu_style,tv_fuwu_fuwu;
	}

}

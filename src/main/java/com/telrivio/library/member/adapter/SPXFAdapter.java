/*
 * Shows one row per BillItemBean in item_fuwu, reusing inflated rows through a Holder stored as
 * the view tag. Each row gets the sign time, the pickup branch or a placeholder, the product names
 * joined by commas, and a payment line chosen by pay method. updateList replaces the list and
 * triggers a redraw, and ignores null.
 */
package com.telrivio.library.member.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.customer_jxlibrary.R;
import com.telrivio.library.mstore.bean.BillItemBean;
import com.telrivio.library.mstore.bean.ShopCarBean;

import java.util.List;

/**
 * 商品消费记录适配器
 *
 */
public class SPXFAdapter extends BaseAdapter{

	private Context mContext;
	private List<BillItemBean> bList;
	
	public SPXFAdapter(Context context, List<BillItemBean> list) {
		this.mContext = context;
		this.bList = list;
	}
	
	public void updateList(List<BillItemBean> list) {
		if (list != null) {
			this.bList = list;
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
		Holder h;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_fuwu, null);
			h = new Holder();
			// These lookups run only for a fresh row; a recycled row gets the same views back from
			// its tag.
			h.tv_fuwu_time = (TextView) convertView .findViewById(R.id.tv_fuwu_time);
			h.tv_fuwu_store = (TextView) convertView.findViewById(R.id.tv_fuwu_store); 
			h.tv_fuwu_style = (TextView) convertView.findViewById(R.id.tv_fuwu_style); 
			h.tv_fuwu_fuwu = (TextView) convertView.findViewById(R.id.tv_fuwu_fuwu); 
			convertView.setTag(h);
		} else {
			h = (Holder) convertView.getTag();
		}
		
		/**
		 * 签收时间
		 */
		 h.tv_fuwu_time.setText(bList.get(position).getSignTime());
		/**
		 * 	取货门店
		 */
		 if (TextUtils.isEmpty(bList.get(position).getPickupBranchName())) {
		 	// A null or empty branch name shows this placeholder instead of a blank field.
		 	h.tv_fuwu_store.setText("暂无取货门店");
		 }else{
			 h.tv_fuwu_store.setText(bList.get(position).getPickupBranchName());
		 }
		 
		/**
		 * 消费商品
		 */
		List<ShopCarBean> productList = bList.get(position).getProductList();
		// Cleared first, so a recycled row whose bill has a null or empty product list does not
		// keep the previous bill's names.
		h.tv_fuwu_fuwu.setText("");
		if (productList != null) {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < productList.size(); i++) {
				// Each name is followed by a comma, so ["A", "B"] builds "A,B,"; the trim below
				// cuts the last character to give "A,B".
				sb.append(productList.get(i).getProductName()+",");
			}

			// 去掉末尾的逗号
			if (sb.length() > 0) {
				h.tv_fuwu_fuwu.setText(sb.toString().subSequence(0,sb.length()-1));
			}
		}
		// 支付方式
		int paymentTermsName = bList.get(position).getPayMethod();
		// Codes 0, 1, 2 and 4 show a method label followed by the total as -<price>元. Code 3 and
		// any other code show only 商品, with no amount.
		switch (paymentTermsName) {
		case 0: //微信支付
			h.tv_fuwu_style.setText("微信支付  -"+bList.get(position).getTotalClearingPrrice()+"元");
			break;
		case 1: //支付宝支付
			h.tv_fuwu_style.setText("支付宝支付  -"+bList.get(position).getTotalClearingPrrice()+"元");
			break;
		case 2: //货到付款
			h.tv_fuwu_style.setText("货到付款 -"+bList.get(position).getTotalClearingPrrice()+"元");
			break;
		case 4: //会员卡支付
			h.tv_fuwu_style.setText("会员卡支付  -"+bList.get(position).getTotalClearingPrrice()+"元");
			break;

		default:
			h.tv_fuwu_style.setText("商品");
			break;
		}
		return convertView;
	}
	
	static class Holder {
		TextView tv_fuwu_time,tv_fuwu_store,tv_fuwu_style,tv_fuwu_fuwu;
	}
}

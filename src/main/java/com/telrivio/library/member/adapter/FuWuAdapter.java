/*
 * Feeds a ListView with one row per ItemFuWuBean, showing the edit time, the branch name, the
 * joined service contents and one line per payment entry. getView recycles rows through the Holder
 * stored as the view tag, so each field is reset on every bind. getPayList turns the payment list
 * into multi-line text for the style view. updateList swaps the backing list and refreshes,
 * ignoring null so getCount never calls size() on a null replacement.
 */
package com.telrivio.library.member.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.customer_jxlibrary.R;
import com.telrivio.library.member.bean.ItemFuWuBean;
import com.telrivio.library.member.bean.PayListItem;
import com.telrivio.library.member.bean.ServiceListItem;
import com.telrivio.library.utils.Arith;

import java.util.List;

public class FuWuAdapter extends BaseAdapter {
	
	private Context mContext;
	/**
	 * Backing list read by getCount and getView; it must be non-null from the constructor onward,
	 * since getCount calls size() on it directly.
	 */
	private List<ItemFuWuBean> Flist;

	public FuWuAdapter(Context mContext, List<ItemFuWuBean> Flist) {
		this.mContext = mContext;
		this.Flist = Flist;
	}
	
	/**
	 * A null argument is ignored and the current rows stay shown; otherwise the given list itself
	 * becomes the backing list and the view is asked to rebind.
	 */
	public void updateList(List<ItemFuWuBean> Flist){
		if(Flist!=null){
			this.Flist = Flist;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return Flist.size();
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
		// The first bind of a row inflates item_fuwu and caches its four TextViews in a Holder
		// tag; recycled rows reuse that Holder instead of searching the view tree again.
		if(convertView==null){
			convertView = View.inflate(mContext, R.layout.item_fuwu, null);
			holder = new Holder();
			holder.tv_fuwu_time = (TextView) convertView.findViewById(R.id.tv_fuwu_time);
			holder.tv_fuwu_store = (TextView) convertView.findViewById(R.id.tv_fuwu_store);
			holder.tv_fuwu_style = (TextView) convertView.findViewById(R.id.tv_fuwu_style);
			holder.tv_fuwu_fuwu = (TextView) convertView.findViewById(R.id.tv_fuwu_fuwu);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		// A null or empty edit time hides the time view; the other branch sets it VISIBLE again
		// because a recycled row may have been hidden for an earlier item.
		if(TextUtils.isEmpty(Flist.get(position).getEditTime())){
			holder.tv_fuwu_time.setVisibility(View.GONE);
		}else{
			holder.tv_fuwu_time.setVisibility(View.VISIBLE);
			holder.tv_fuwu_time.setText(Flist.get(position).getEditTime());
		}

		holder.tv_fuwu_store.setText(Flist.get(position).getBranchName());
		List<ServiceListItem> sList = Flist.get(position).getServiceList();
		// Cleared first so a recycled row does not keep the previous item's services when this
		// item's service list is null or empty.
		holder.tv_fuwu_fuwu.setText("");
		if(sList!=null){
			StringBuffer sb = new StringBuffer();
			// Each service content is appended with a comma, so "A" and "B" give "A,B," and the
			// cut below leaves "A,B"; an empty list leaves sb empty and the view blank.
			for (int i = 0; i < sList.size(); i++) {
				sb.append(sList.get(i).getServiceContent()+",");
			}
			// drop the trailing comma
			if(sb.length()>0){
				holder.tv_fuwu_fuwu.setText("服务："+sb.toString().subSequence(0, sb.length()-1));
			}
		}
		List<PayListItem> pList = Flist.get(position).getPayList();
		// With a null or empty payment list, the style view gets a fixed fallback label instead of
		// the payment text.
		if(pList!=null && pList.size()>0){
			holder.tv_fuwu_style.setText(getPayList(pList));
		}else{
			holder.tv_fuwu_style.setText("服务");
		}
		
		return convertView;
	}
	
	/**
	 * Builds one line per entry, choosing the label by paymentsType 0 to 8 and appending
	 * realIncome, formatted by Arith.getBanlance, after a minus sign. For paymentsType 4, type 0
	 * shows the amount, while any other type shows a count of one use instead of money. A
	 * paymentsType outside 0 to 8 adds no text, though its separating newline is still added when
	 * it is not the first entry.
	 */
	private String getPayList(List<com.telrivio.library.member.bean.PayListItem> consumptonDetails) {
		String str = "";
		for (int i = 0; i < consumptonDetails.size(); i++) {
			// The newline goes before every entry after the first, so two entries give
			// "line1\nline2" with no trailing newline.
			if (i > 0) {
				str = str + '\n';
			}
			int paymentsType = consumptonDetails.get(i).getPaymentsType();
			int type = consumptonDetails.get(i).getType();
			switch (paymentsType) {
			case 0:
				str = str + "微信支付  -" + Arith.getBanlance(consumptonDetails.get(i).getRealIncome()) + "元";
				break;
			case 1:
				str = str + "支付宝支付  -" + Arith.getBanlance(consumptonDetails.get(i).getRealIncome()) + "元";
				break;
			case 2:
				str = str + "货到付款  -" + Arith.getBanlance(consumptonDetails.get(i).getRealIncome()) + "元";
				break;
			case 3:
				str = str + "刷卡支付  -" + Arith.getBanlance(consumptonDetails.get(i).getRealIncome()) + "元";
				break;
			case 4:
				if (type == 0) {
					str = str + "储值卡支付  -" + Arith.getBanlance(consumptonDetails.get(i).getRealIncome()) + "元";
				} else {
					str += "计次卡支付  -1次";
				}
				break;
			case 5:
				str = str + "余额支付  -" + Arith.getBanlance(consumptonDetails.get(i).getRealIncome()) + "元";
				break;
			case 6:
				str = str + "现金支付  -" + Arith.getBanlance(consumptonDetails.get(i).getRealIncome()) + "元";
				break;
			case 7:
				str = str + "网银支付  -" + Arith.getBanlance(consumptonDetails.get(i).getRealIncome()) + "元";
				break;
			case 8:
				str = str + "优惠券支付  -" + Arith.getBanlance(consumptonDetails.get(i).getRealIncome()) + "元";
				break;
			}
		}
		return str;
	}

	static class Holder{
		TextView tv_fuwu_time,tv_fuwu_store,tv_fuwu_style,tv_fuwu_fuwu;
	}
	
}

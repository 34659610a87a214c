/*
 * Binds a list of ChuZhiBean cards to item_membercard rows, one row per list element. getView
 * inflates a row only once, caches its child views in a Holder kept as the row's tag, and on each
 * call fills a row: header, card number, status image and name first, then either the count-card
 * panel or the stored-value panel, chosen by the bean's type. updateList swaps in a new list and
 * asks the attached list view to redraw.
 */
package com.telrivio.library.member.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.customer_jxlibrary.R;
import com.telrivio.library.member.bean.ChuZhiBean;

import java.util.List;

/**
 * 会员卡
 */
public class MemberCardAdapter extends BaseAdapter{

	private Context mContext;
	/**
	 * Held by reference, so getCount and getView read the caller's list directly; changes the
	 * caller makes show up after the next notifyDataSetChanged.
	 */
	private List<ChuZhiBean> mcList;
	
	public MemberCardAdapter(Context context, List<ChuZhiBean> list) {
		this.mContext = context;
		this.mcList = list;
	}
	
	/**
	 * A null list is ignored and the current rows stay as they are. Otherwise the new list
	 * replaces the old one and notifyDataSetChanged makes the list view call getCount and getView
	 * again.
	 */
	public void updateList(List<ChuZhiBean> list) {
		if (list != null) {
			this.mcList = list;
			notifyDataSetChanged();
		}
	}
	
	@Override
	public int getCount() {
		return mcList.size();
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
		// Only a fresh row is inflated and searched with findViewById. A recycled convertView
		// brings its Holder back through getTag, so every field below has to be set on each call
		// or the row would show the previous card's values.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_membercard, null);
			h = new Holder();
			h.tv_member_count = (TextView) convertView .findViewById(R.id.tv_member_count);
			h.tv_member_type = (TextView) convertView.findViewById(R.id.tv_member_type);
			h.tv_member_id = (TextView) convertView.findViewById(R.id.tv_member_id);
			h.tv_membercard_left   = (TextView) convertView.findViewById(R.id.tv_membercard_left);
			h.tv_membercard_zhekou  = (TextView) convertView.findViewById(R.id.tv_membercard_zhekou);
			h.tv_membercard_chuzhi_chongdi = (TextView) convertView.findViewById(R.id.tv_membercard_chuzhi_chongdi);
			h.tv_membercard_chuzhi_youxiaoqi = (TextView) convertView.findViewById(R.id.tv_membercard_chuzhi_youxiaoqi);
			h.tv_membercard_chuzhi_user_mendian = (TextView) convertView.findViewById(R.id.tv_membercard_chuzhi_user_mendian);
			h.tv_membercard_chuzhi_use_xiangmu = (TextView) convertView.findViewById(R.id.tv_membercard_chuzhi_use_xiangmu);
			h.iv_member_dong_jie = (ImageView) convertView.findViewById(R.id.iv_member_dong_jie);
			h.ll_member_chuzhi   = (LinearLayout) convertView.findViewById(R.id.ll_member_chuzhi);
			h.ll_member_jici   = (LinearLayout) convertView.findViewById(R.id.ll_member_jici);
			h.tv_membercard_num = (TextView) convertView.findViewById(R.id.tv_membercard_num);
			h.tv_membercard_jici_pay  = (TextView) convertView.findViewById(R.id.tv_membercard_jici_pay);
			h.tv_membercard_jici_youxiao = (TextView) convertView.findViewById(R.id.tv_membercard_jici_youxiao);
			h.tv_membercard_jici_mendian = (TextView) convertView.findViewById(R.id.tv_membercard_jici_mendian);
			h.rl_memebr_count = (RelativeLayout)convertView.findViewById(R.id.rl_memebr_count);
			h.view_member = convertView.findViewById(R.id.view_member);
			convertView.setTag(h);
		} else {
			h = (Holder) convertView.getTag();
		}

		//会员卡类别 -- 开启状态
		boolean isShow = mcList.get(position).isSwitchtogen();
		// Exactly one of rl_memebr_count and view_member is visible: true shows the count header,
		// and false hides it and shows view_member instead.
		if(isShow){
			h.rl_memebr_count.setVisibility(View.VISIBLE);
			h.view_member.setVisibility(View.GONE);
		}else{
			h.rl_memebr_count.setVisibility(View.GONE);
			h.view_member.setVisibility(View.VISIBLE);
		}
		
		h.tv_member_id.setText("卡号："+mcList.get(position).getCardNumber());
		int mcStatus = mcList.get(position).getCardStatus();
		// Only status 0 shows iv_member_dong_jie; any other value, for example 1, hides it.
		if (mcStatus == 0) {
			h.iv_member_dong_jie.setVisibility(View.VISIBLE);
		}else{
			h.iv_member_dong_jie.setVisibility(View.GONE);
		}
		//会员卡名称
		h.tv_member_type.setVisibility(View.VISIBLE);
		
		// A null or empty cardName falls back to the fixed label 会员卡.
		if(TextUtils.isEmpty(mcList.get(position).cardName)){
			h.tv_member_type.setText("会员卡");
		}else{
			h.tv_member_type.setText(mcList.get(position).cardName);
		}
		/**
		 * 会员卡类型
		 */
		String memberCardType = mcList.get(position).getType();
		// "1" selects the count-card panel and any other non-empty value, such as "2", selects the
		// stored-value panel. A null or empty type sets neither panel's visibility.
		if(!TextUtils.isEmpty(memberCardType)){
			if ("1".equals(memberCardType)) {//1为计次卡
				/**
				 * 计次卡初始化
				 */
				h.ll_member_jici.setVisibility(View.VISIBLE);
				h.ll_member_chuzhi.setVisibility(View.GONE);
				
				h.tv_member_count.setText("计次卡    (共"+mcList.get(position).getNum()+"张)");
				h.tv_membercard_num.setText(mcList.get(position).getRemainingNumber()); //剩余次数
			    h.tv_membercard_jici_pay.setText("实付款(元)："+mcList.get(position).getAmount());
			    // 有效期，为空时显示"永久有效"
				String endTime = mcList.get(position).getEndTime();
				if (!TextUtils.isEmpty(endTime)) {
				   h.tv_membercard_jici_youxiao.setText("有效期："+endTime);
				}else {
				   h.tv_membercard_jici_youxiao.setText("有效期：永久有效");
				}
				//使用门店
				String cardType = mcList.get(position).getCardType();
				// cardType "1" shows the bean's branch name and any other non-empty value shows
				// the group-wide text. An empty value clears the field, so a recycled row does not
				// keep an earlier card's store.
				if (!TextUtils.isEmpty(cardType)) {
					if("1".equals(cardType)){// 1 : 单门店
						h.tv_membercard_jici_mendian.setText("使用门店："+mcList.get(position).getBranchIdName());
					}else{// 其他: 集团下所有门店
						h.tv_membercard_jici_mendian.setText("使用门店："+"集团下所有门店");
					}
				} else {
					h.tv_membercard_jici_mendian.setText("");
				}
				
			}else{// 储值卡
				h.ll_member_chuzhi.setVisibility(View.VISIBLE);
				h.ll_member_jici.setVisibility(View.GONE);
				
				h.tv_member_count.setText("储值卡    (共"+mcList.get(position).getNum()+"张)");
				/**
				 * 储值卡
				 */
				h.tv_membercard_left.setText(mcList.get(position).getBalance());//卡内余额
				
				//享受折扣---不打折（10折及以上）的时候 不显示折扣
				 String discount = mcList.get(position).getDiscount();
				 // Made visible first because a recycled row may still have it INVISIBLE from an
				 // earlier card; the checks below hide it again where needed.
				 h.tv_membercard_zhekou.setVisibility(View.VISIBLE);
				 if(!TextUtils.isEmpty(discount)){
					 // The stored discount is divided by 10 to give the 折 figure. For example,
					 // "85" gives 8.5 and shows 享受折扣:8.5折, while "100" gives 10.0, which reaches
					 // the limit and hides the text. A value that Float.valueOf cannot parse
					 // throws NumberFormatException out of getView.
					 float disInt = Float.valueOf(discount)/10; 
					 if(disInt >= 10){
						 h.tv_membercard_zhekou.setVisibility(View.INVISIBLE);
					 }else{
						h.tv_membercard_zhekou.setText("享受折扣:"+Float.valueOf(discount)/10+"折");
					 }
				 }else{
					 h.tv_membercard_zhekou.setVisibility(View.INVISIBLE);
				 }
				 // Reads 充值<amount>元抵<fee>元用. It uses the same amount getter that the count-card
				 // panel shows as the paid amount.
				 h.tv_membercard_chuzhi_chongdi.setText("充值"+mcList.get(position).getAmount()+"元抵"+mcList.get(position).getFee()+"元用");
				  // 有效期，为空时显示"永久有效"
				String endTime = mcList.get(position).getEndTime();
				if (!TextUtils.isEmpty(endTime)) {
					h.tv_membercard_chuzhi_youxiaoqi.setText("有效期："+endTime);
				}else {
					h.tv_membercard_chuzhi_youxiaoqi.setText("有效期：永久有效");
				}
				//使用门店
				 String cardType = mcList.get(position).getCardType();
					// Same store rule as the count-card panel, written into the stored-value
					// panel's own field.
					if (!TextUtils.isEmpty(cardType)) {
						if("1".equals(cardType)){// 1 : 单门店
							h.tv_membercard_chuzhi_user_mendian.setText("使用门店："+mcList.get(position).getBranchIdName());
						}else{// 其他: 集团下所有门店
							h.tv_membercard_chuzhi_user_mendian.setText("使用门店："+"集团下所有门店");
						}
					} else {
						h.tv_membercard_chuzhi_user_mendian.setText("");
					}
				h.tv_membercard_chuzhi_use_xiangmu.setText("使用项目："+mcList.get(position).getHairdressingItem());
			}
		}
		return convertView;
	}
	
	/**
	 * Child views of one inflated row, looked up once and stored as that row's tag. It holds the
	 * fields of both panels, because any row can be reused for either card type.
	 */
	static class Holder {
		TextView tv_member_count,tv_member_type,tv_member_id,tv_membercard_jici_pay,tv_membercard_jici_youxiao,tv_membercard_jici_mendian,tv_membercard_left,tv_membercard_num;
		TextView tv_membercard_chuzhi_chongdi,tv_membercard_chuzhi_youxiaoqi,tv_membercard_chuzhi_user_mendian,tv_membercard_chuzhi_use_xiangmu,tv_membercard_zhekou;
		ImageView iv_member_dong_jie;
		LinearLayout ll_member_chuzhi,ll_member_jici;
		RelativeLayout rl_memebr_count;
		View view_member;
	}
}

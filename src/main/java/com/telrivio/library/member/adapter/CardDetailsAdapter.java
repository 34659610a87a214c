/*
 * Renders each CardDealBean in a caller-supplied list as one row describing a member-card
 * operation. getView reuses a Holder kept in the row's tag. It resets the optional sections to
 * visible, fills in the time and the store, and then switches on the record's type to set labels
 * and hide sections. Within the types that branch on it, a cardType of 1 shows counts in 次 and any
 * other value shows money in 元. getItem returns null and getItemId returns 0, so callers must read
 * records from the list they passed in.
 */
package com.telrivio.library.member.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.customer_jxlibrary.R;
import com.telrivio.library.member.bean.CardDealBean;
import com.telrivio.library.member.bean.ServiceListItem;

import java.util.List;

/**
 * 卡片详情适配器
 */
public class CardDetailsAdapter extends BaseAdapter {

	/**
	 * Kept by reference and read on every getCount and getView, so callers who change it must call
	 * notifyDataSetChanged.
	 */
	private List<CardDealBean> cList;
	private Context mContext;

	public CardDetailsAdapter(Context mContext, List<CardDealBean> cList) {
		super();
		this.mContext=mContext;
		this.cList = cList;
	}

	@Override
	public int getCount() {
		// A null list makes this throw a NullPointerException, because the constructor does not
		// check it.
		return cList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position, so AdapterView#getItemAtPosition gives no record.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// A new row is inflated only when there is no recycled view; the looked-up children are
		// cached in a Holder stored as the view's tag.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.member_item_card_details, null);
			holder = new Holder();
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_card_name = (TextView) convertView.findViewById(R.id.tv_card_name);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.tv_ye_title = (TextView) convertView.findViewById(R.id.tv_ye_title);
			holder.tv_ye_content = (TextView) convertView.findViewById(R.id.tv_ye_content);
			holder.tv_store_title = (TextView) convertView.findViewById(R.id.tv_store_title);
			holder.tv_store_content = (TextView) convertView.findViewById(R.id.tv_store_content);
			holder.ll_card_yue = (LinearLayout) convertView.findViewById(R.id.ll_card_yue);
			holder.ll_card_consume = (LinearLayout) convertView.findViewById(R.id.ll_card_consume);
			holder.tv_title1=(TextView) convertView.findViewById(R.id.tv_title1);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Recycled rows may still be hidden from a previous type, such as 5 to 7 or 14. This block
		// restores the baseline before each case changes only what it needs.
		holder.tv_time.setText(cList.get(position).addTime);
		holder.tv_title1.setVisibility(View.GONE);
		holder.tv_content.setVisibility(View.VISIBLE);
		holder.ll_card_consume.setVisibility(View.VISIBLE);
		holder.ll_card_yue.setVisibility(View.VISIBLE);
		// A null or empty branch name shows the group-operation label instead of a store name.
		if(TextUtils.isEmpty(cList.get(position).branchName)){
			holder.tv_store_content.setText("集团操作");
		}else{
			holder.tv_store_content.setText(cList.get(position).branchName);
		}
		// A type outside 1 to 14 matches no case, so the labels and tv_card_name visibility keep
		// whatever the recycled row last showed.
		switch (cList.get(position).type) {
		case 1:// 开卡
			holder.ll_card_yue.setVisibility(View.VISIBLE);
			holder.tv_card_name.setVisibility(View.VISIBLE);
			holder.tv_title1.setVisibility(View.VISIBLE);
			// For a count card, consumptionTimes 10 and currentTimes 8 give "充值次数：10次,剩余：8次"; the
			// other card types show currentConsumption and currentBalance in 元 instead.
			if(cList.get(position).cardType==1){
				holder.tv_title1.setText("充值次数："+cList.get(position).consumptionTimes+"次,"+"剩余："+cList.get(position).currentTimes+"次");
			}else{
				holder.tv_title1.setText("充值金额："+cList.get(position).currentConsumption+"元,"+"剩余："+cList.get(position).currentBalance+"元");
			}

			holder.tv_card_name.setText("开卡");
			holder.tv_title.setText("手机号：");
			holder.tv_content.setText(cList.get(position).mobile);
			holder.tv_ye_title.setText("姓名：");
			holder.tv_ye_content.setText(cList.get(position).userName);
			holder.tv_store_title.setText("开卡门店：");

			break;
		case 2:// 交易(消费)
			holder.tv_card_name.setVisibility(View.GONE);
			holder.tv_title.setText("造型服务：");
			List<ServiceListItem> s = cList.get(position).serviceList;
			// A null or empty service list clears tv_content.
			if(s!=null&&s.size()>0){
				// 每个服务项目一行
				StringBuilder content = new StringBuilder();
				// A newline is added after every item except the last, so there is no trailing
				// blank line. Two items give "A(x)30元\nB(y)20元".
				for (int i = 0; i < s.size(); i++) {
					if(i==s.size()-1){
						content.append(s.get(i).getItemName() + "("+s.get(i).getServiceContent()+")" + s.get(i).getProjectPrice() + "元");
					}else{
						content.append(s.get(i).getItemName() + "("+s.get(i).getServiceContent()+")" + s.get(i).getProjectPrice() + "元\n");
					}
				}
				holder.tv_content.setText(content.toString());
			}else{
				holder.tv_content.setText("");
			}
			holder.tv_ye_title.setText("余额：");
			holder.tv_ye_content.setText(cList.get(position).currentBalance + "元");
			holder.tv_store_title.setText("消费门店：");

			break;
		case 3:// 交易（消费商品）
			holder.tv_card_name.setVisibility(View.GONE);
			holder.tv_title.setText("商品消费：");
			// Only the amount spent is shown; no goods list is read from the record.
			holder.tv_content.setText("消费" + cList.get(position).currentPrice + "元");
			holder.tv_ye_title.setText("余额：");
			holder.tv_ye_content.setText(cList.get(position).currentBalance + "元");
			holder.tv_store_title.setText("消费门店：");

			break;
		case 4:// 充值
			holder.ll_card_yue.setVisibility(View.VISIBLE);
			holder.tv_card_name.setVisibility(View.VISIBLE);
			holder.tv_card_name.setText("充值");
			holder.tv_title.setText("手机号：");
			holder.tv_content.setText(cList.get(position).mobile);
			holder.tv_ye_title.setText("姓名：");
			holder.tv_ye_content.setText(cList.get(position).userName);
			holder.tv_store_title.setText("操作门店：");

			break;

		// Cases 5 to 7 hide both the consume and balance sections, so the row shows just the
		// operation name, time and store.
		case 5:// 冻结会员卡
			holder.tv_card_name.setVisibility(View.VISIBLE);
			holder.tv_card_name.setText("冻结该会员卡");
			holder.ll_card_consume.setVisibility(View.GONE);
			holder.ll_card_yue.setVisibility(View.GONE);
			holder.tv_store_title.setText("冻结门店：");

			break;

		case 6:// 解除冻结会员卡
			holder.tv_card_name.setVisibility(View.VISIBLE);
			holder.tv_card_name.setText("解除冻结该会员卡");
			holder.ll_card_consume.setVisibility(View.GONE);
			holder.ll_card_yue.setVisibility(View.GONE);
			holder.tv_store_title.setText("解冻门店：");

			break;
		case 7:// 退卡
			holder.tv_card_name.setVisibility(View.VISIBLE);
			holder.tv_card_name.setText("退卡");
			holder.ll_card_consume.setVisibility(View.GONE);
			holder.ll_card_yue.setVisibility(View.GONE);
			holder.tv_store_title.setText("操作门店：");

			break;
		case 8:// 补卡
			// The balance section is hidden while the consume section stays visible to show the
			// new card number; cases 10 and 11 follow the same layout.
			holder.ll_card_yue.setVisibility(View.GONE);
			holder.tv_card_name.setVisibility(View.VISIBLE);
			holder.tv_card_name.setText("补卡");
			holder.tv_title.setText("新卡号：");
			holder.tv_content.setText(cList.get(position).cardNumber);
			holder.tv_store_title.setText("操作门店：");

			break;
		case 9:// 缴纳欠费
			holder.tv_card_name.setVisibility(View.GONE);
			holder.tv_title.setText("缴纳欠费：");
			// The arrears entry clears tv_content, so the row shows no amount paid, only the
			// remaining balance.
			holder.tv_content.setText("");
			holder.tv_ye_title.setText("余额：");
			holder.tv_ye_content.setText(cList.get(position).currentBalance + "元");
			holder.tv_store_title.setText("操作门店：");

			break;
		case 10:// 转卡开卡
			holder.ll_card_yue.setVisibility(View.GONE);
			holder.tv_card_name.setVisibility(View.VISIBLE);
			holder.tv_card_name.setText("转卡开卡");
			holder.tv_title.setText("新卡号：");
			holder.tv_content.setText(cList.get(position).cardNumber);
			holder.tv_store_title.setText("开卡门店：");

			break;
		case 11:
			holder.ll_card_yue.setVisibility(View.GONE);
			holder.tv_card_name.setVisibility(View.VISIBLE);
			holder.tv_card_name.setText("补卡开卡");
			holder.tv_title.setText("新卡号：");
			holder.tv_content.setText(cList.get(position).cardNumber);
			holder.tv_store_title.setText("开卡门店：");
			break;
		case 12:// 余额转入
			// The transfer line goes in tv_title1 and the consume section is hidden. For a count
			// card, cardNumber 123 and consumptionTimes 5 give "由卡123转入5次"; case 13 mirrors this
			// with 转出.
			holder.tv_title1.setVisibility(View.VISIBLE);
			holder.ll_card_yue.setVisibility(View.VISIBLE);
			holder.tv_card_name.setVisibility(View.VISIBLE);;
			holder.tv_card_name.setText("余额转入");
			if(cList.get(position).cardType==1){
				holder.tv_title1.setText("由卡"+cList.get(position).cardNumber+"转入"+cList.get(position).consumptionTimes+"次");
				holder.tv_ye_title.setText("卡内剩余次数：");
				holder.tv_ye_content.setText(cList.get(position).currentTimes+"次");
			}else{
				holder.tv_title1.setText("由卡"+cList.get(position).cardNumber+"转入"+cList.get(position).currentConsumption+"元");
				holder.tv_ye_title.setText("卡内余额：");
				holder.tv_ye_content.setText(cList.get(position).currentBalance+"元");
			}
			holder.ll_card_consume.setVisibility(View.GONE);
			holder.tv_store_title.setText("操作门店：");

			break;
		case 13:// 余额转出
			holder.ll_card_yue.setVisibility(View.VISIBLE);
			holder.tv_card_name.setVisibility(View.VISIBLE);;
			holder.tv_title1.setVisibility(View.VISIBLE);
			holder.tv_card_name.setText("余额转出");
			if(cList.get(position).cardType==1){
				holder.tv_title1.setText("由卡"+cList.get(position).cardNumber+"转出"+cList.get(position).consumptionTimes+"次");
				holder.tv_ye_title.setText("卡内剩余次数：");
				holder.tv_ye_content.setText(cList.get(position).currentTimes+"次");
			}else{
				holder.tv_title1.setText("由卡"+cList.get(position).cardNumber+"转出"+cList.get(position).currentConsumption+"元");
				holder.tv_ye_title.setText("卡内余额：");
				holder.tv_ye_content.setText(cList.get(position).currentBalance+"元");
			}
			holder.ll_card_consume.setVisibility(View.GONE);
			holder.tv_store_title.setText("操作门店：");

			break;
		// The amount moves into tv_title and tv_content is hidden; the baseline block shows
		// tv_content again when the row is reused for another type.
		case 14:// 卡内充值
			holder.ll_card_yue.setVisibility(View.VISIBLE);
			holder.tv_card_name.setVisibility(View.GONE);
			holder.tv_title1.setVisibility(View.VISIBLE);
			holder.tv_title1.setText("充值");
			if(cList.get(position).cardType==1){
				holder.tv_title.setText("充值次数"+cList.get(position).consumptionTimes+"次");
				holder.tv_ye_title.setText("剩余次数：");
				holder.tv_ye_content.setText(cList.get(position).currentTimes+"次");
			}else{
				holder.tv_title.setText("充值金额"+cList.get(position).currentConsumption+"元");
				holder.tv_ye_title.setText("余额：");
				holder.tv_ye_content.setText(cList.get(position).currentBalance+"元");
			}
			holder.tv_content.setVisibility(View.GONE);
			holder.tv_store_title.setText("操作门店：");

			break;
		}
		return convertView;
	}

	/**
	 * Caches the row's child views so findViewById runs only once per inflated row.
	 */
	static class Holder {
		TextView tv_title1;
		TextView tv_time;
		TextView tv_card_name;
		TextView tv_title;
		TextView tv_content;
		TextView tv_ye_title;
		TextView tv_ye_content;
		TextView tv_store_title;
		TextView tv_store_content;
		LinearLayout ll_card_yue;
		LinearLayout ll_card_consume;
	}
}

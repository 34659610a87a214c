/*
 * Fills the shared detail row with a coupon: its name and use condition two spaces apart, the
 * validity period as start 至 end, and the face value after ￥.
 */
package com.telrivio.library.mclass.adapter;

import android.content.Context;

import com.telrivio.library.mclass.bean.YHQItem;

import java.util.List;

/**
 * 优惠券
 */
public class YHQAdapter extends MingXiRowAdapter<YHQItem> {

	public YHQAdapter(Context context, List<YHQItem> list) {
		super(context, list);
	}

	@Override
	void bind(Holder holder, YHQItem bean) {
		holder.tv_mingxi_name.setText(bean.getCouponName() + "  " + bean.getUseCondition());
		holder.tv_mingxi_time.setText(bean.getStartTime() + " 至 " + bean.getEndTime());
		holder.tv_mingxi_money.setText("￥" + bean.getBanknote());
	}
}

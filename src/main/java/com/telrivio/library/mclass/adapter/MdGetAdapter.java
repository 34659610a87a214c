/*
 * Fills the shared detail row with an M豆 entry's content, time and count. The count is signed "+"
 * when tab is 1 and "-" for any other tab: integral 5 on tab 2 shows -5个.
 */
package com.telrivio.library.mclass.adapter;

import android.content.Context;

import com.telrivio.library.mclass.bean.MdBean;

import java.util.List;

/**
 * M豆明细（领取、消费）
 */
public class MdGetAdapter extends MingXiRowAdapter<MdBean> {

	/** 1：领取M豆 2：消费M豆 */
	private int tab;

	public MdGetAdapter(Context context, List<MdBean> list, int tab) {
		super(context, list);
		this.tab = tab;
	}

	@Override
	void bind(Holder holder, MdBean bean) {
		holder.tv_mingxi_name.setText(bean.getContent());
		holder.tv_mingxi_time.setText(bean.getAddTime());
		holder.tv_mingxi_money.setText((tab == 1 ? "+" : "-") + bean.getIntegral() + "个");
	}
}

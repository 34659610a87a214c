/*
 * Fills the shared detail row with a balance entry's branch name, time and balance change followed
 * by 元; the change is shown as given, so any sign comes from the data.
 */
package com.telrivio.library.mclass.adapter;

import android.content.Context;

import com.telrivio.library.mclass.bean.XiaoFeiBean;

import java.util.List;

/**
 * 余额明细（充值、消费）
 */
public class MingXiAdapter extends MingXiRowAdapter<XiaoFeiBean> {

	public MingXiAdapter(Context context, List<XiaoFeiBean> list) {
		super(context, list);
	}

	@Override
	void bind(Holder holder, XiaoFeiBean bean) {
		holder.tv_mingxi_name.setText(bean.getBranchName());
		holder.tv_mingxi_time.setText(bean.getAddTime());
		holder.tv_mingxi_money.setText(bean.getBalanceChange() + "元");
	}
}

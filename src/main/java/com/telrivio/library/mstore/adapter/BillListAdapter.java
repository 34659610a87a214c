/*
 * Shows shop orders. Each row is built from scratch with the order number, a summary of its goods,
 * the total and a state label. The status code and the delivery, receipt, review and pay-method
 * fields decide which of four action buttons appear. Every button click passes the row position to
 * BillCallBack, and the caller reads the order from its own list.
 */
package com.telrivio.library.mstore.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.customer_jxlibrary.R;
import com.telrivio.library.mstore.bean.BillItemBean;
import com.telrivio.library.mstore.bean.ShopCarBean;

import java.util.List;

/**
 * My shop orders: number, state, goods, price and the buttons the state allows (pay, cancel,
 * review, confirm receipt), which report the row position to BillCallBack.
 */
public class BillListAdapter extends BaseAdapter {

	private Context mContext;
	private List<BillItemBean> bList;
	private BillCallBack mCallBack;

	/**
	 * The list must not be null, because getCount reads its size directly.
	 */
	public BillListAdapter(Context context, List<BillItemBean> list, BillCallBack callBack, boolean isUser, int flag) {
		this.mContext = context;
		this.bList = list;
		this.mCallBack = callBack;
	}

	/**
	 * A null list is ignored and the old rows stay; otherwise the given list is adopted by
	 * reference and the rows are redrawn.
	 */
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Each call inflates a fresh row and ignores convertView, so no view state carries over
		// between positions.
		View view = View.inflate(mContext, R.layout.mstore_item_bill, null);
		TextView tv_item_bill_dingdanhao = (TextView) view.findViewById(R.id.tv_item_bill_dingdanhao);
		TextView tv_item_bill_state = (TextView) view.findViewById(R.id.tv_item_bill_state);
		TextView tv_item_bill_goods = (TextView) view.findViewById(R.id.tv_item_bill_goods);
		TextView tv_item_bill_price = (TextView) view.findViewById(R.id.tv_item_bill_price);
		TextView tv_item_bill_zf = (TextView) view.findViewById(R.id.tv_item_bill_zf);
		TextView tv_item_bill_qx = (TextView) view.findViewById(R.id.tv_item_bill_qx);
		TextView tv_item_bill_pj = (TextView) view.findViewById(R.id.tv_item_bill_pj);
		TextView tv_item_bill_sh = (TextView) view.findViewById(R.id.tv_item_bill_sh);

		BillItemBean bean = bList.get(position);
		tv_item_bill_dingdanhao.setText("订单号：" + bean.getOrderId());
		StringBuilder sb = new StringBuilder();
		List<ShopCarBean> productList = bean.getProductList();
		if (productList != null) {
			for (ShopCarBean p : productList) {
				sb.append(p.getProductName()).append(" X").append(p.getProductAmount()).append("\n");
			}
		}
		// Each product adds "name Xamount" and a newline, and trim drops the last newline, so two
		// products give "A X1\nB X2".
		tv_item_bill_goods.setText(sb.toString().trim());
		tv_item_bill_price.setText("￥" + bean.getProductCost());

		String state = "";
		boolean zf = false, qx = false, pj = false, sh = false;
		// A status outside 0 to 6 leaves the label empty and hides all four buttons.
		switch (bean.getStatus()) {
		case 0:
			state = "待付款";
			zf = true;
			qx = true;
			break;
		case 1:
			// Delivered but not received shows 待收货 with the receipt button. Delivered and received
			// shows 已收货, with the review button when not yet remarked. Anything else shows 已付款
			// with no buttons.
			if (bean.getFirstApplyBranchIdDeliveryStatus() == 1 && bean.getUserReceivingState() == 0) {
				state = "待收货";
				sh = true;
			} else if (bean.getFirstApplyBranchIdDeliveryStatus() == 1) {
				state = "已收货";
				pj = bean.getIsRemark() == 0;
			} else {
				state = "已付款";
			}
			break;
		case 2:
			state = "待处理";
			qx = true;
			// Cancel is always shown here, while pay appears only for payMethod 0 or 1, so
			// payMethod 2 shows cancel alone.
			zf = bean.getPayMethod() == 0 || bean.getPayMethod() == 1;
			break;
		case 3:
			state = "已取消";
			break;
		case 4:
			state = "退款中";
			break;
		case 5:
			state = "已退款";
			break;
		case 6:
			state = "已完成";
			pj = bean.getIsRemark() == 0;
			break;
		}
		tv_item_bill_state.setText(state);
		tv_item_bill_zf.setVisibility(zf ? View.VISIBLE : View.GONE);
		tv_item_bill_qx.setVisibility(qx ? View.VISIBLE : View.GONE);
		tv_item_bill_pj.setVisibility(pj ? View.VISIBLE : View.GONE);
		tv_item_bill_sh.setVisibility(sh ? View.VISIBLE : View.GONE);

		tv_item_bill_zf.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// position is captured when the row is built, and rows are rebuilt on each
				// getView, so the value matches this row.
				mCallBack.zfCallBack(position);
			}
		});
		tv_item_bill_qx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mCallBack.qxCallBack(position);
			}
		});
		tv_item_bill_pj.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mCallBack.pjCallBack(position);
			}
		});
		tv_item_bill_sh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mCallBack.shCallBack(position);
			}
		});
		return view;
	}

	public interface BillCallBack {
		void zfCallBack(int position);

		void qxCallBack(int position);

		void pjCallBack(int position);

		void shCallBack(int position);
	}
}

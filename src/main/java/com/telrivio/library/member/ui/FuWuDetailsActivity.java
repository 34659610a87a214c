/*
 * Shows the details of one consumption record passed in as the serializable "bean" extra. onCreate
 * runs initUI, initData and bindEvent in that order: views are looked up, then the record is read,
 * then bindEvent fills the views from it. bindEvent uses the "userRole" value from SPUtils and the
 * record's remark status to show or hide the evaluate button, and lists the service items. It also
 * asks getPayList for the payment summary text, which fills the card list as a side effect. Only
 * the back button reacts to clicks.
 */
package com.telrivio.library.member.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.customer_jxlibrary.R;
import com.telrivio.library.activity.BaseActivity;
import com.telrivio.library.member.adapter.CardListAdapter;
import com.telrivio.library.member.adapter.ItemFuWuAdapter;
import com.telrivio.library.member.bean.ItemFuWuBean;
import com.telrivio.library.member.bean.PayListItem;
import com.telrivio.library.member.bean.ServiceListItem;
import com.telrivio.library.utils.Arith;
import com.telrivio.library.utils.SPUtils;
import com.telrivio.library.view.MyListView;

import java.util.ArrayList;
import java.util.List;

public class FuWuDetailsActivity extends BaseActivity implements View.OnClickListener{

	private ImageButton btn_back;
	private TextView tv_title;
	//评价服务
	private TextView tv_fuwudetails_commend;
	
	private LinearLayout ll_fuwudetails_chuzhi;
	//储值消费
	private TextView tv_fuwudetails_chuzhi_xiaofei;
	//计次消费
	private MyListView mlv_fuwudetails_jici;
	//服务项目
	private MyListView mlv_fuwudetails_jicidetails;
	//预约编号
	private TextView tv_fuwudetails_number;
	//消费门店
	private TextView tv_fuwudetails_mendian;
	//美业顾问
	private TextView tv_fuwudetails_designer;
	
	/**
	 * Record read by initData; stays null when the extras hold no "bean" entry, and then bindEvent
	 * leaves every view at its layout default.
	 */
	private ItemFuWuBean bean;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.actiivty_fuwudetails);
		// The order matters: bindEvent reads bean, which initData sets, and writes to views that
		// initUI looks up.
		initUI();
		initData();
		bindEvent();
	}
	
	private void initData(){
		Intent intent=getIntent();
		bean=(ItemFuWuBean) intent.getExtras().getSerializable("bean");
	}
	
	@Override
	protected void initUI() {
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		tv_title=(TextView) findViewById(R.id.tv_title);
		btn_back.setVisibility(View.VISIBLE);
		tv_title.setText("消费详情");
		tv_fuwudetails_commend= (TextView) findViewById(R.id.tv_fuwudetails_commend);
		ll_fuwudetails_chuzhi=(LinearLayout) findViewById(R.id.ll_fuwudetails_chuzhi);
		tv_fuwudetails_chuzhi_xiaofei=(TextView) findViewById(R.id.tv_fuwudetails_chuzhi_xiaofei);
		mlv_fuwudetails_jici=(MyListView) findViewById(R.id.mlv_fuwudetails_jici);
		tv_fuwudetails_number=(TextView) findViewById(R.id.tv_fuwudetails_number);
		mlv_fuwudetails_jicidetails=(MyListView) findViewById(R.id.mlv_fuwudetails_jicidetails);
		tv_fuwudetails_mendian=(TextView) findViewById(R.id.tv_fuwudetails_mendian);
		tv_fuwudetails_designer=(TextView) findViewById(R.id.tv_fuwudetails_designer);
	}

	@Override
	protected void bindEvent() {
		btn_back.setOnClickListener(this);
		tv_fuwudetails_commend.setOnClickListener(this);
		
		if(bean!=null){
			//仅角色3且未评价时显示评价按钮
			if(SPUtils.getSharePreStr(this, "userRole").equals("3")){
								
				int remarkStatus=bean.getRemarkStatus();
				if(remarkStatus==0){
					tv_fuwudetails_commend.setVisibility(View.VISIBLE);
				}else{
					tv_fuwudetails_commend.setVisibility(View.GONE);
				}
				
			}else{
				tv_fuwudetails_commend.setVisibility(View.GONE);
			}
			
			
			List<ServiceListItem> sList=bean.getServiceList();
			// A null service list leaves the detail list without an adapter, so it shows no rows;
			// an empty list gets an adapter with zero rows.
			if(sList!=null){
				ItemFuWuAdapter adapter=new ItemFuWuAdapter(FuWuDetailsActivity.this, sList);
				mlv_fuwudetails_jicidetails.setAdapter(adapter);
			}
			
			// With payments, getPayList returns the text and also sets the card list's adapter and
			// visibility; with none, the text is cleared and the card list is hidden here instead.
			List<PayListItem> pList=bean.getPayList();
			if(pList!=null&&pList.size()>0){
				tv_fuwudetails_chuzhi_xiaofei.setText(getPayList(pList));
			}else{
				tv_fuwudetails_chuzhi_xiaofei.setText("");
				mlv_fuwudetails_jici.setVisibility(View.GONE);
			}
			
			
			
			tv_fuwudetails_number.setText(bean.getReservationNumber());
			tv_fuwudetails_mendian.setText(bean.getBranchName());
			tv_fuwudetails_designer.setText(bean.getDesignerName());
		}
		
	}
	
	/**
	 * Builds one line per payment, joined by newlines, and fills mlv_fuwudetails_jici with the
	 * entries whose paymentsType is 4. Example: entries {paymentsType 0} and {paymentsType 4, type
	 * 1} give the WeChat line with its formatted realIncome, a newline, then the count-card line
	 * ending in -1次, plus a one-item card list.
	 */
	private String getPayList(List<PayListItem> consumptonDetails){
		String payText="";
		List<PayListItem> cards=new ArrayList<PayListItem>();
		for(int i=0;i<consumptonDetails.size();i++){
			// The separator goes before each entry after the first, so no trailing newline is
			// left; an entry whose paymentsType is outside 0 to 8 adds no label but still gets
			// this newline.
			if(i>0){
				payText+="\n";
			}
			int paymentsType = consumptonDetails.get(i).getPaymentsType();
			int type=consumptonDetails.get(i).getType();
			// Card payments are collected whatever their type, so both type 0 and other card
			// entries reach CardListAdapter.
			if(paymentsType==4){
				cards.add(consumptonDetails.get(i));
			}
			switch (paymentsType) {
			case 0:
				payText+="微信支付  -"+Arith.getBanlance(consumptonDetails.get(i).getRealIncome())+"元";
				break;
			case 1:
				payText+="支付宝支付  -"+Arith.getBanlance(consumptonDetails.get(i).getRealIncome())+"元";
				break;
			case 2:
				payText+="货到付款  -"+Arith.getBanlance(consumptonDetails.get(i).getRealIncome())+"元";
				break;
			case 3:
				payText+="刷卡支付  -"+Arith.getBanlance(consumptonDetails.get(i).getRealIncome())+"元";
				break;
			case 4:
				// Type 0 shows the formatted realIncome; every other type shows one use deducted
				// and no amount.
				if(type==0){
					payText+="储值卡支付  -"+Arith.getBanlance(consumptonDetails.get(i).getRealIncome())+"元";
				}else{
					payText+="计次卡支付  -1次";
				}
				break;
			case 5:
				payText+="余额支付  -"+Arith.getBanlance(consumptonDetails.get(i).getRealIncome())+"元";
				break;
			case 6:
				payText+="现金支付  -"+Arith.getBanlance(consumptonDetails.get(i).getRealIncome())+"元";
				break;
			case 7:
				payText+="网银支付  -"+Arith.getBanlance(consumptonDetails.get(i).getRealIncome())+"元";
				break;
			case 8:
				payText+="优惠券支付  -"+Arith.getBanlance(consumptonDetails.get(i).getRealIncome())+"元";
				break;
			}
		}
		// The card list shows only the card payments.
		mlv_fuwudetails_jici.setVisibility(cards.size()>0?View.VISIBLE:View.GONE);
		// A new adapter is set on each call, replacing any earlier one.
		mlv_fuwudetails_jici.setAdapter(new CardListAdapter(FuWuDetailsActivity.this,cards));
		return payText;
	}

	@Override
	public void onClick(View v) {
		// Only the back button is handled; any other clicked view falls through with no effect.
		if (v.getId() == R.id.btn_back) {
			this.finish();
		}
	}
	
}

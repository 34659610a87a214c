/*
 * Shows one card purchase record, handed over as the serializable "bean" extra by GouKaActivity.
 * onCreate looks up the views in initUI before initData fills them, so that order must be kept.
 * initData picks the count-card or stored-value layout from purchaseType and builds the header
 * date and its weekday through getWeekDay. It also maps the first payment entry's type to a
 * payment-method label. Only the back button reacts to clicks.
 */
package com.telrivio.library.member.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.customer_jxlibrary.R;
import com.telrivio.library.activity.BaseActivity;
import com.telrivio.library.mclass.bean.MingXiBean;
import com.telrivio.library.member.bean.PayListItem;
import com.telrivio.library.view.NetMessageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 购卡详情
 *
 */
public class GouKaDetailsActivity extends BaseActivity implements View.OnClickListener{

	private ImageButton btn_back;
	private TextView tv_title;
	private TextView tv_goka_time;
	//卡的名字
	private TextView tv_goka_name;
	//卡卷介绍
	private TextView tv_goka_thing;
	//优惠说明（折扣）
	private TextView tv_goka_youhui;
	//卡卷的图片
	private ImageView iv_goka_image;
	
	//整个详情界面
	private LinearLayout ll_gouka_details_all;
	//所在门店
	private TextView tv_gk_details_mendian;
	//所在项目
	private TextView tv_gk_details_xiangmu;
	//有效期的整体界面
	private LinearLayout ll_goukadetails_youxiao;
	//有效期
	private TextView tv_gk_details_youxiao;
	//使用门店
	private TextView tv_gk_details_use_mendian;
	//支付金额
	private TextView tv_gk_details_pay;
	//支付方式
	private TextView tv_gk_details_pay_style;
	//支付时间
	private TextView tv_gk_details_pay_time;

	private NetMessageView view_base_netmessage;
	private View base_progress;
	private ImageView progress_image;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goukadetails);
		initUI();
		initData();
		bindEvent();
	}
	
	private void initData(){
		btn_back.setVisibility(View.VISIBLE);
		// initData reads the bean without a null check, so the activity has to be started with the
		// "bean" extra.
		MingXiBean bean=(MingXiBean) getIntent().getSerializableExtra("bean");
		String time=bean.getStartTime();
		if(!TextUtils.isEmpty(time)){
			// Only values longer than 10 characters are shown; the first 10 are taken as the
			// yyyy-MM-dd part, so "yyyy-MM-dd HH:mm:ss" yields its date, two spaces and the
			// weekday. A value of 10 characters or fewer leaves the view unchanged.
			if(time.length()>10){
				String date=time.substring(0,10);
				tv_goka_time.setText(date+"  "+getWeekDay(date));
			}
		}
		//1-计次  其他-储值
		if(bean.getPurchaseType()==1){
			// For count cards the name line joins item and service content, and the validity row
			// is made visible.
			tv_title.setText("购卡记录-计次");
			iv_goka_image.setImageResource(R.drawable.icon_jici);
			tv_goka_name.setText(bean.getHairdressingItem()+"——"+bean.getServiceContent());
			tv_goka_thing.setText("卡号："+bean.getCardNumber());
			tv_goka_youhui.setText("充值"+bean.getAmount()+"元抵"+bean.getFee()+"元用");
			//计次有效期
			ll_goukadetails_youxiao.setVisibility(View.VISIBLE);
		}else{
			tv_title.setText("购卡记录-储值");
			iv_goka_image.setImageResource(R.drawable.icon_chuzhi);
			tv_goka_name.setText("卡号："+bean.getCardNumber());
			tv_goka_thing.setText("充值"+bean.getAmount()+"元抵"+bean.getFee()+"元用");
			// discount has to parse as a float; dividing by 10 turns "85" into 8.5. An empty
			// discount leaves the discount line unset.
			String discount=bean.getDiscount();
			if(!TextUtils.isEmpty(discount)){
				tv_goka_youhui.setText("享受折扣："+(Float.valueOf(discount)/10)+"折");
			}
			//有效期隐藏
			ll_goukadetails_youxiao.setVisibility(View.GONE);
		}
		tv_gk_details_mendian.setText(bean.getBranchName());
		tv_gk_details_xiangmu.setText(bean.getServiceContent());
		String expirationTime=bean.getEndTime();
		// A null or empty end time is shown as permanent validity.
		if(TextUtils.isEmpty(expirationTime)){
			tv_gk_details_youxiao.setText("永久有效");
		}else{
			tv_gk_details_youxiao.setText(expirationTime);
		}
		tv_gk_details_use_mendian.setText(bean.getBranchName());
		tv_gk_details_pay.setText(bean.getAmount()+"元");
		List<PayListItem> payList=bean.getPayList();
		if(payList!=null&&payList.size()>0){
			// Only the first payment entry decides the label: codes 2, 3 and 4 have their own
			// labels and every other code falls back to cash. With no entries the label keeps its
			// layout text.
			int rechargeType=payList.get(0).getPaymentsType();
			if(rechargeType==2){
				tv_gk_details_pay_style.setText("支付宝支付");
			}else if(rechargeType==3){
				tv_gk_details_pay_style.setText("网银支付");
			}else if(rechargeType==4){
				tv_gk_details_pay_style.setText("微信支付");
			}else{
				tv_gk_details_pay_style.setText("现金支付");
			}
		}
		
		// The full start time is shown here, unlike the header, which keeps only its date part.
		tv_gk_details_pay_time.setText(bean.getStartTime());
	}
	

	@Override
	protected void initUI() {
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_goka_time=(TextView) findViewById(R.id.tv_goka_time);
		tv_goka_name=(TextView) findViewById(R.id.tv_goka_name);
		tv_goka_thing=(TextView) findViewById(R.id.tv_goka_thing);
		tv_goka_youhui=(TextView) findViewById(R.id.tv_goka_youhui);
		iv_goka_image=(ImageView) findViewById(R.id.iv_goka_image);
		
		ll_gouka_details_all=(LinearLayout) findViewById(R.id.ll_gouka_details_all);
		tv_gk_details_mendian=(TextView) findViewById(R.id.tv_gk_details_mendian);
		tv_gk_details_xiangmu=(TextView) findViewById(R.id.tv_gk_details_xiangmu);
		ll_goukadetails_youxiao=(LinearLayout) findViewById(R.id.ll_goukadetails_youxiao);
		tv_gk_details_youxiao=(TextView) findViewById(R.id.tv_gk_details_youxiao);
		tv_gk_details_use_mendian=(TextView) findViewById(R.id.tv_gk_details_use_mendian);
		tv_gk_details_pay=(TextView) findViewById(R.id.tv_gk_details_pay);
		tv_gk_details_pay_style=(TextView) findViewById(R.id.tv_gk_details_pay_style);
		tv_gk_details_pay_time=(TextView) findViewById(R.id.tv_gk_details_pay_time);
		
		base_progress = findViewById(R.id.base_progress);
		progress_image = (ImageView) findViewById(R.id.progress_image);
		view_base_netmessage = (NetMessageView) findViewById(R.id.view_base_netmessage);
	}

	@Override
	protected void bindEvent() {
		btn_back.setOnClickListener(this);
	}
	
	/**
	 * 根据年月日，计算周几
	 */
	@SuppressLint("SimpleDateFormat")
	public  String getWeekDay(String DateStr){
	    // Both formatters are built per call, so nothing is shared; the "E" pattern gives the
	    // abbreviated weekday name in the default locale.
	    SimpleDateFormat formatYMD = new SimpleDateFormat("yyyy-MM-dd");
	    SimpleDateFormat formatD = new SimpleDateFormat("E");
	    String weekDay="";
	   try {
		// Input that is not yyyy-MM-dd is logged by the catch and the method returns the empty
		// string, so the header shows the date with no weekday.
		Date d=formatYMD.parse(DateStr);
		weekDay=formatD.format(d);
	} catch (Exception e) {
		e.printStackTrace();
	}
	    return weekDay;
	}


	@Override
	public void onClick(View v) {
		// Only the back button is handled; it closes this screen and returns to the list.
		if (v.getId() == R.id.btn_back) {
			this.finish();
		}
	}
	
}

/*
 * Shows the account summary: wallet balance, stored-value and count cards, points and coupons.
 * bindEvent starts one xUtils GET through getData, and a successful reply fills the labels and
 * records integralTotal. Any failure hides the content and shows the NetMessageView, whose refresh
 * callback runs getData again. Tapping a row opens its detail screen; some rows pass the text
 * currently on screen as the "fee" extra. initUI must run before bindEvent because bindEvent
 * attaches listeners to the views it found.
 */
package com.evnenor.phone.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrivio.library.mclass.ui.MDActivity;
import com.telrivio.library.mclass.ui.YHqActivity;
import com.telrivio.library.mclass.ui.YuEActivity;
import com.telrivio.library.member.ui.MemberCardActivity;
import com.telrivio.library.utils.Arith;
import com.telrivio.library.utils.NetUtils;
import com.telrivio.library.view.NetMessageView;
import com.evnenor.phone.customer.aewafr.R;
import com.evnenor.phone.customer.application.MyApplication;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 封装： 我的账户
 */
public class NewAccountActivity extends com.telrivio.library.activity.BaseActivity implements View.OnClickListener{

	private ImageButton btn_back;
	private TextView tv_title,tv_right;
	
	/**
	 * The container for the whole summary: made visible on a successful load and hidden on every
	 * failure path.
	 */
	private LinearLayout ll_account_all;    //  1
	
	private RelativeLayout rl_account_mywallet;    //  2.1
	private TextView tv_account_yue;
	
	private LinearLayout ll_account_member;    //  2.2
	private TextView tv_account_cz_num;    //储值卡   余额
	private TextView tv_account_jc_num;    //计次卡   余额剩余
	
	private LinearLayout ll_account_md;    //  2.3   积点MD
	private TextView tv_account_md_num;
	
	
	private LinearLayout ll_account_yhq;    //  2.4
	private TextView tv_account_yhq_num;
	
	/**
	 * The error panel shown when loading fails; tapping refresh on it reloads the data.
	 */
	private NetMessageView view_account_netmessage;
	private View account_procress;
	private ImageView progress_image;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_activity_account);
		initUI();
		bindEvent();
	}

	@Override
	protected void initUI() {
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_right = (TextView) findViewById(R.id.tv_right);
		
		//返回
		btn_back.setVisibility(View.VISIBLE);
		tv_title.setText("我的账户");
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setText("账单");
		
		ll_account_all = (LinearLayout) findViewById(R.id.ll_account_all);
		
		rl_account_mywallet = (RelativeLayout) findViewById(R.id.rl_account_mywallet);
		tv_account_yue = (TextView) findViewById(R.id.tv_account_yue);
		
		ll_account_member = (LinearLayout) findViewById(R.id.ll_account_member);
		tv_account_cz_num = (TextView) findViewById(R.id.tv_account_cz_num);
		tv_account_jc_num = (TextView) findViewById(R.id.tv_account_jc_num);
		
		ll_account_md = (LinearLayout) findViewById(R.id.ll_account_md);
		tv_account_md_num = (TextView) findViewById(R.id.tv_account_md_num);
		
		ll_account_yhq = (LinearLayout) findViewById(R.id.ll_account_yhq);
		tv_account_yhq_num = (TextView) findViewById(R.id.tv_account_yhq_num);
		
		view_account_netmessage = (NetMessageView) findViewById(R.id.view_account_netmessage);
		account_procress = findViewById(R.id.account_procress);
		progress_image = (ImageView) findViewById(R.id.progress_image);
		
		// The retry hides the error panel and shows the loading view before fetching again;
		// onFinished or the offline branch hides the loading view afterwards.
		view_account_netmessage.setOnRefreshDealListener(new NetMessageView.OnRefreshDealListener() {//网络的重新请求
			@Override
			public void onRefreshDeal() {
				view_account_netmessage.setVisibility(View.GONE);
				showLoading(account_procress,progress_image);
				getData();
			}
		});
		
	}
	
	@Override
	protected void bindEvent() {
		btn_back.setOnClickListener(this);
		tv_right.setOnClickListener(this);
		
		rl_account_mywallet.setOnClickListener(this);
		ll_account_member.setOnClickListener(this);
		ll_account_md.setOnClickListener(this);
		ll_account_yhq.setOnClickListener(this);
		
		// The first load starts as soon as the listeners are attached.
		showLoading(account_procress, progress_image);
		getData();
	}

	private void getData(){
		// Offline, no request is made, so loading is hidden here directly; there is no onFinished
		// callback to hide it.
		if (NetUtils.hasNetwork(this)) {//网络可用
			
			String url = "http://api.service-host.example/evnenor//member/indexMyAccount";
			
			RequestParams params = new RequestParams(url);
			
			params.addBodyParameter("userId", MyApplication.getInstance_2().getSp().getString("userId", ""));
			// The same fixed group code is also sent to MemberCardActivity in onClick.
			params.addBodyParameter("groupBCode", "AEWAFR");
			
			x.http().get(params, new Callback.CommonCallback<JSONObject>() {

				public void onCancelled(Callback.CancelledException cex) {
				}

				public void onError(Throwable throwable, boolean arg1) {
					/*
					 * 若网络有问题，显示加载出错动画，更换页面
					 */
					ll_account_all.setVisibility(View.GONE);
					view_account_netmessage.setVisibility(View.VISIBLE);
					view_account_netmessage.showNetError("获取数据失败");
				}

				// Called after success, error or cancel, so the loading view never stays on
				// screen.
				public void onFinished() {
					hideLoading(account_procress, progress_image);
				}

				public void onSuccess(JSONObject json) {
					//当获取到数据时，将根布局显示，隐藏加载loading和 错误提示页面
					if (json.optInt("status")==200) {//获得了数据
						ll_account_all.setVisibility(View.VISIBLE);
						
						JSONObject object = json.optJSONObject("data");
						//余额
						tv_account_yue.setText(Arith.stringToDouble(object.optString("walletBalance"))+"元");
						//储值卡
						tv_account_cz_num.setText(object.optString("balanceAvailable")+"张");
						//计次卡
						tv_account_jc_num.setText(object.optString("serviceAvailable")+"张");
						//积点
						if (!TextUtils.isEmpty(object.optString("integralBalance"))&&!object.optString("integralBalance").equals("null")) {
							tv_account_md_num.setText(object.optString("integralBalance")+"个");
						}else {
							tv_account_md_num.setText("0"+"个");
						}
						//优惠券
						tv_account_yhq_num.setText(object.optString("availableCount")+"张");
						
						// Kept for the points row click; it stays null until a load succeeds.
						integralTotal = object.optString("integralTotal");
						
					}else {
						ll_account_all.setVisibility(View.GONE);
						view_account_netmessage.setVisibility(View.VISIBLE);
						view_account_netmessage.showNetError("获取数据失败");
					}
					
				}
			});
			
		}else {
			ll_account_all.setVisibility(View.GONE);
			hideLoading(account_procress, progress_image);
			view_account_netmessage.setVisibility(View.VISIBLE);
			view_account_netmessage.showNetError();
		}
	}
	
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
			//账单
		case R.id.tv_right:
			Intent intent = new Intent(this,NewBillActivity.class);
			startActivity(intent);
			break;
		//跳到我的库里
		case R.id.rl_account_mywallet:
			Intent intent0 = new Intent(this,YuEActivity.class);
			// Passes the label text as shown, including the "元" unit suffix appended in onSuccess.
			String fee = tv_account_yue.getText().toString().trim();
			
			if (!TextUtils.isEmpty(fee)) {
				intent0.putExtra("fee", fee);
			}
			startActivity(intent0);
			break;
		case R.id.ll_account_member:
			
			//库里 的会员卡界面
			Intent intent1 = new Intent(this,MemberCardActivity.class);
			
			intent1.putExtra("userId", MyApplication.getInstance_2().getSp().getString("userId", ""));
			// Fixed group code, the same one getData sends.
			intent1.putExtra("groupBCode", "AEWAFR");//定值
			
			startActivity(intent1);
			break;
			
			
		case R.id.ll_account_md:
			//库里 我的积点
			Intent intent2 = new Intent(this,MDActivity.class);
			
			String fee1 = tv_account_md_num.getText().toString().trim();
			
			if (!TextUtils.isEmpty(fee1)) {
				intent2.putExtra("fee", fee1);
			}
			
			// Sent even when null, which happens when no load has succeeded yet.
			intent2.putExtra("integralTotal", integralTotal);
			
			startActivity(intent2);
			break;
			
		case R.id.ll_account_yhq:
			//库里 的优惠券
			Intent intent3 = new Intent(this,YHqActivity.class);
			startActivity(intent3);
			break;
		
		default:
			break;
		}
	}
	
	
	/**
	 * Set from the last successful response in getData and read only when the points row is
	 * tapped.
	 */
	private String integralTotal;
}

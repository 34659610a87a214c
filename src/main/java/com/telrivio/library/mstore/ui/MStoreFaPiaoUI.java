/*
 * Lets the user choose whether an order needs an invoice and, if so, enter its title and pick one
 * of two content types, then returns the choice to the caller. onCreate must run initUI before
 * initData, because initData writes to the views initUI looks up; initData restores an earlier
 * choice when the flag extra is 2. Clicks on the option rows update isFp, FpContent and the check
 * icons, and the confirm button validates them and hands them back in a RESULT_OK intent.
 */
package com.telrivio.library.mstore.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.customer_jxlibrary.R;
import com.telrivio.library.activity.BaseActivity;
import com.telrivio.library.utils.KeyBordUtils;
import com.telrivio.library.utils.ToastUtils;

public class MStoreFaPiaoUI extends BaseActivity implements View.OnClickListener {

	private ImageButton btn_back;
	private TextView tv_title;
	
	private LinearLayout ll_fp_no,ll_fp_yes,ll_fp_yes_all,ll_fp_mx,ll_fp_yc;
	private ImageView iv_fp_no,iv_fp_yes,iv_fp_mx,iv_fp_yc;
	private EditText et_fp_fapiaotaitou;
	
	private TextView tv_right;
	
	/**
	 * Set from the flag extra in initData, then changed by the option clicks.
	 */
	private boolean isFp=false;//是否开发票
	/**
	 * Stays empty until a content row is picked or restored; OKback treats empty as not chosen.
	 */
	private String FpContent="";
	
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.btn_back){
			// The keyboard is closed before finishing; back sets no result, so the caller does not
			// get RESULT_OK.
			KeyBordUtils.closeKeybord(et_fp_fapiaotaitou, this);
			finish();
		}else if(v.getId()==R.id.tv_right){
			OKback();
		}else if(v.getId()==R.id.ll_fp_no){
			isFp=false;
			iv_fp_no.setImageResource(R.drawable.btn_choose_selected);
			iv_fp_yes.setImageResource(R.drawable.btn_choose_normal);
			ll_fp_yes_all.setVisibility(View.GONE);
		}else if(v.getId()==R.id.ll_fp_yes){
			isFp=true;
			iv_fp_no.setImageResource(R.drawable.btn_choose_normal);
			iv_fp_yes.setImageResource(R.drawable.btn_choose_selected);
			ll_fp_yes_all.setVisibility(View.VISIBLE);
		}else if(v.getId()==R.id.ll_fp_mx){
			isFp=true;
			FpContent="明细";
			iv_fp_mx.setImageResource(R.drawable.btn_choose_selected);
			iv_fp_yc.setImageResource(R.drawable.btn_choose_normal);
		}else if(v.getId()==R.id.ll_fp_yc){
			isFp=true;
			FpContent="办公用材";
			iv_fp_mx.setImageResource(R.drawable.btn_choose_normal);
			iv_fp_yc.setImageResource(R.drawable.btn_choose_selected);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mstore_fpui);
		initUI();
		initData();
		bindEvent();
	}

	private void initData() {

		btn_back.setVisibility(View.VISIBLE);
		tv_title.setText("开具发票");
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setText("确定");
		
		
		// Defaults to 1 when absent; only 2 restores a previous invoice, any other value resets
		// the screen to no invoice.
		int flag=getIntent().getIntExtra("flag", 1);
		if(flag==2){
			isFp=true;
			iv_fp_no.setImageResource(R.drawable.btn_choose_normal);
			iv_fp_yes.setImageResource(R.drawable.btn_choose_selected);
			String fptt=getIntent().getStringExtra("fptt");
			String fpmx=getIntent().getStringExtra("fpmx");
			ll_fp_yes_all.setVisibility(View.VISIBLE);
			et_fp_fapiaotaitou.setText(fptt);
			// Only the two known content labels are restored; any other value leaves FpContent
			// empty, so the user must pick again before confirming.
			switch (fpmx) {
			case "明细":
				FpContent=fpmx;
				iv_fp_mx.setImageResource(R.drawable.btn_choose_selected);
				iv_fp_yc.setImageResource(R.drawable.btn_choose_normal);
				break;
			case "办公用材":
				FpContent=fpmx;
				iv_fp_mx.setImageResource(R.drawable.btn_choose_normal);
				iv_fp_yc.setImageResource(R.drawable.btn_choose_selected);
				break;

			default:
				break;
			}
			
		}else{
			isFp=false;
			iv_fp_no.setImageResource(R.drawable.btn_choose_selected);
			iv_fp_yes.setImageResource(R.drawable.btn_choose_normal);
			ll_fp_yes_all.setVisibility(View.GONE);
		}
		
	}

	@Override
	protected void initUI() {
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_right = (TextView) findViewById(R.id.tv_right);
		
		ll_fp_no = (LinearLayout) findViewById(R.id.ll_fp_no);
		iv_fp_no = (ImageView) findViewById(R.id.iv_fp_no);
		ll_fp_yes = (LinearLayout) findViewById(R.id.ll_fp_yes);
		iv_fp_yes = (ImageView) findViewById(R.id.iv_fp_yes);
		ll_fp_yes_all = (LinearLayout) findViewById(R.id.ll_fp_yes_all);
		et_fp_fapiaotaitou = (EditText) findViewById(R.id.et_fp_fapiaotaitou);
		ll_fp_mx = (LinearLayout) findViewById(R.id.ll_fp_mx);
		iv_fp_mx = (ImageView) findViewById(R.id.iv_fp_mx);
		ll_fp_yc = (LinearLayout) findViewById(R.id.ll_fp_yc);
		iv_fp_yc = (ImageView) findViewById(R.id.iv_fp_yc);
		
		et_fp_fapiaotaitou.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;
			private int editStart;
			private int editEnd;
			private final int charMaxNum = 25;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				temp = s;
			}

			@Override
			public void afterTextChanged(Editable s) {
				if(!TextUtils.isEmpty(s.toString())){
					editStart = et_fp_fapiaotaitou.getSelectionStart();
					editEnd = et_fp_fapiaotaitou.getSelectionEnd();
					if (temp.length() > charMaxNum) {
						ToastUtils.showShort(MStoreFaPiaoUI.this, "你输入的字数已经超过了限制！");
						s.delete(editStart -1, editEnd);
						int tempSelection = editStart;
						et_fp_fapiaotaitou.setText(s);
						et_fp_fapiaotaitou.setSelection(tempSelection);
					}
				}
			}
		});
	}

	@Override
	protected void bindEvent() {
		btn_back.setOnClickListener(this);
		tv_right.setOnClickListener(this);
		ll_fp_no.setOnClickListener(this);
		ll_fp_yes.setOnClickListener(this);
		ll_fp_mx.setOnClickListener(this);
		ll_fp_yc.setOnClickListener(this);
	}

	private void OKback() {
		// Both checks apply only when an invoice is wanted; with isFp false the title and content
		// are returned unchecked, whatever they hold.
		if(isFp){
			if(TextUtils.isEmpty(et_fp_fapiaotaitou.getText().toString().trim())){
				ToastUtils.showShort(this, "开具发票必须选择发票抬头");
				return;
			}
			if(TextUtils.isEmpty(FpContent)){
				ToastUtils.showShort(this, "开具发票必须选择发票内容");
				return;
			}
		}
		
		// The caller reads these extras as isFp, fapiaott (the trimmed title) and fapiaomx (the
		// content label).
		Intent intent=new Intent();
		intent.putExtra("isFp", isFp);
		intent.putExtra("fapiaott", et_fp_fapiaotaitou.getText().toString().trim());
		intent.putExtra("fapiaomx", FpContent);
		setResult(RESULT_OK, intent);
		finish();
	}
}

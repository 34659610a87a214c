/*
 * Fills a designer's introduction, a zodiac sign and a text memo, from the designerDetailVo
 * already held by the hosting DesignerDetailActivity; it makes no request of its own. Each section
 * is hidden when its value is empty, and a fallback message view is shown only when both are
 * empty.
 */
package com.evnenor.phone.customer.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrivio.library.mjj.view.NoScrollGridView;
import com.evnenor.phone.customer.activity.DesignerDetailActivity;
import com.evnenor.phone.customer.aewafr.R;
import com.evnenor.phone.customer.domain.DesignerDetailVo;

public class DetailIntroduceFragment extends BaseFragment implements View.OnClickListener{

	
	private View detail_introduce_constellation_lin;
	private View detail_introduce_content_lin,detail_introduce_price;
	private TextView detail_introduce_constellation_name,detail_introduce_content_name;
	private DesignerDetailActivity activity;
	/**
	 * Copied from the activity in onActivityCreated, so it is only set after that point.
	 */
	public DesignerDetailVo designerDetailVo;
	
	private View app_toast;
	private NoScrollGridView gridview;
	
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Hosting by DesignerDetailActivity is required; onActivityCreated reads its
		// designerDetailVo.
		this.activity = (DesignerDetailActivity) activity;
	}
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_detail_introduce, container, false);
		findViewById(view);
		setListener();
		return view;
	}


	private void setListener() {
	}

	private void findViewById(View view) {
		detail_introduce_constellation_lin = view.findViewById(R.id.detail_introduce_constellation_lin);
		detail_introduce_constellation_name = (TextView) view.findViewById(R.id.detail_introduce_constellation_name);
		detail_introduce_content_name = (TextView) view.findViewById(R.id.detail_introduce_content_name);
		detail_introduce_content_lin = view.findViewById(R.id.detail_introduce_content_lin);
		detail_introduce_price = view.findViewById(R.id.detail_introduce_price);
		app_toast = view.findViewById(R.id.app_toast);
		gridview = (NoScrollGridView) view.findViewById(R.id.gridview);
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		boolean isNull1 = false,isNull2 = false;
		// The activity must have loaded designerDetailVo before this fragment's activity is
		// created; it is dereferenced immediately.
		designerDetailVo = activity.designerDetailVo;
		//星座
		String constellation = designerDetailVo.getConstellation();
		if(!TextUtils.isEmpty(constellation)){
			// The sign is sent as a number string from "1" to "12". Other numbers leave the text
			// unchanged but the row visible, and non-numeric text makes parseInt throw.
			int constellation_int = Integer.parseInt(constellation);
			switch (constellation_int) {
			case 1:
				detail_introduce_constellation_name.setText("白羊座");
				break;
			case 2:
				detail_introduce_constellation_name.setText("金牛座");
				break;
			case 3:
				detail_introduce_constellation_name.setText("双子座");
				break;
			case 4:
				detail_introduce_constellation_name.setText("巨蟹座");
				break;
			case 5:
				detail_introduce_constellation_name.setText("狮子座");
				break;
			case 6:
				detail_introduce_constellation_name.setText("处女座");
				break;
			case 7:
				detail_introduce_constellation_name.setText("天秤座");
				break;
			case 8:
				detail_introduce_constellation_name.setText("天蝎座");
				break;
			case 9:
				detail_introduce_constellation_name.setText("射手座");
				break;
			case 10:
				detail_introduce_constellation_name.setText("魔羯座");
				break;
			case 11:
				detail_introduce_constellation_name.setText("水瓶座");
				break;
			case 12:
				detail_introduce_constellation_name.setText("双鱼座");
				break;
			}
		}else{
			isNull1 = true;
			detail_introduce_constellation_lin.setVisibility(View.GONE);
		}
		//简介
		String memo = designerDetailVo.getMemo();
		if(!TextUtils.isEmpty(memo)){
			// Two leading spaces indent the first line of the memo.
			detail_introduce_content_name.setText("  "+memo);
		}else{
			isNull2 = true;
			detail_introduce_content_lin.setVisibility(View.GONE);
		}
		
		// The fallback message appears only when both sections were hidden; if either has content
		// it stays gone.
		if(isNull1 && isNull2){
			app_toast.setVisibility(View.VISIBLE);
		}else{
			app_toast.setVisibility(View.GONE);
		}
	}


	@Override
	public void onClick(View v) {
	}
}

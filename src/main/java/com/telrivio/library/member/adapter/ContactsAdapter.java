/*
 * Lists contacts with a photo, name and number, and lets the user pick those not yet chosen. A
 * contact whose isChoose equals "0" gets a visible select button. Pressing the button reports that
 * row's position through the PhondCallBack given to the constructor. Other contacts show a
 * selected label instead. updateList replaces the backing list and redraws it.
 */
package com.telrivio.library.member.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.customer_jxlibrary.R;
import com.telrivio.library.member.bean.ContactsInfo;

import java.util.List;

/**
 * 选择联系人适配器
 */
public class ContactsAdapter extends BaseAdapter {

	private List<ContactsInfo> cList;
	private Context mContext;
	private PhondCallBack mCallBack;

	public ContactsAdapter(Context mContext, List<ContactsInfo> cList, PhondCallBack mCallBack) {
		super();
		this.mContext = mContext;
		this.cList = cList;
		this.mCallBack = mCallBack;
	}

	/**
	 * A null list is ignored, leaving the current list and skipping the refresh.
	 */
	public void updateList(List<ContactsInfo> cList) {
		if (cList != null) {
			this.cList = cList;
			this.notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return cList.size();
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
		Holder holder = null;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_contacts, null);
			holder = new Holder();
			holder.iv_default = (ImageView) convertView.findViewById(R.id.iv_default);
			holder.tv_contact_name = (TextView) convertView.findViewById(R.id.tv_contact_name);
			holder.tv_contact_num = (TextView) convertView.findViewById(R.id.tv_contact_num);
			holder.btn_contact_select = (Button) convertView.findViewById(R.id.btn_contact_select);
			holder.tv_contact_select = (TextView) convertView.findViewById(R.id.tv_contact_select);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		holder.btn_contact_select.setTag(position);
		// Falls back to icon_pic when there is no photo, so a recycled row never keeps the
		// previous contact's bitmap.
		if(cList.get(position).getPhoto()!=null){
			holder.iv_default.setImageBitmap(cList.get(position).getPhoto());
		}else{
			holder.iv_default.setImageResource(R.drawable.icon_pic);
		}
		holder.tv_contact_name.setText(cList.get(position).getName());
		holder.tv_contact_num.setText(cList.get(position).getNum());
		// Calling equals on the literal avoids a NullPointerException. A null or any other value
		// than "0" counts as already chosen.
		if("0".equals(cList.get(position).getIsChoose())){
			holder.btn_contact_select.setVisibility(View.VISIBLE);
			
			// A fresh listener is set on each bind, replacing the one from the recycled row. It
			// captures the current position, which indexes the list this adapter holds at that
			// moment.
			holder.btn_contact_select.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mCallBack.AddCallBack(position);
				}
			});
			holder.tv_contact_select.setVisibility(View.GONE);
		}else{
			// INVISIBLE keeps the button's space, so rows for chosen and unchosen contacts keep
			// the same layout.
			holder.btn_contact_select.setVisibility(View.INVISIBLE);
			holder.tv_contact_select.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	static class Holder {
		ImageView iv_default;
		TextView tv_contact_name;
		TextView tv_contact_num;
		Button btn_contact_select;
		TextView tv_contact_select;
		
	}
	
	/**
	 * Implemented by the caller, which receives the position of the contact whose select button
	 * was pressed.
	 */
	public interface PhondCallBack{
		void AddCallBack(int position);
	}
}

/*
 * Feeds a ListView of MemberBean rows showing an avatar, a display name, the days since the last
 * visit, a customer-type tag and a birthday countdown, plus a chat icon that reports its row
 * position through MemberCallBack. The flag passed to the constructor selects a reduced layout:
 * when it is 1, the tag, the countdown and the chat icon are hidden after binding. Rows are
 * recycled through a Holder tag, so each bind resets the name, the photo and the tag text.
 */
package com.telrivio.library.member.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.customer_jxlibrary.R;
import com.telrivio.library.member.bean.MemberBean;
import com.telrivio.library.view.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MemberAdapter extends BaseAdapter {
	
	private Context mContext;
	private List<MemberBean> mList;
	/**
	 * Receives chat icon taps; it must be non-null whenever an icon is tapped, since onClick calls
	 * it directly.
	 */
	private MemberCallBack mCallBack;
	/**
	 * A value of 1 hides the type tag, the birthday countdown and the chat icon in every row;
	 * other values leave them as bound.
	 */
	private int flag;
	

	public MemberAdapter(Context mContext, List<MemberBean> mList,MemberCallBack mCallBack,int flag) {
		this.mContext = mContext;
		this.mList = mList;
		this.mCallBack = mCallBack;
		this.flag = flag;
	}

	public void updateList(List<MemberBean> mList) {
		if (mList != null) {
			this.mList = mList;
			notifyDataSetChanged();
		}
	}


	@Override
	public int getCount() {
		return mList.size();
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
	public View getView(final int position, View view, ViewGroup parent) {
		Holder holder;
		if(view==null){
			view = View.inflate(mContext, R.layout.member_item_show, null);
			holder = new Holder();
			holder.riv_member_photo = (RoundedImageView) view.findViewById(R.id.riv_member_photo);
			holder.iv_member_chat = (ImageView) view.findViewById(R.id.iv_member_chat);
			holder.tv_memeber_name = (TextView) view.findViewById(R.id.tv_memeber_name);
			holder.tv_memeber_style = (TextView) view.findViewById(R.id.tv_memeber_style);
			holder.tv_memeber_leftbirth = (TextView) view.findViewById(R.id.tv_memeber_leftbirth);
			holder.tv_memeber_time = (TextView) view.findViewById(R.id.tv_memeber_time);
			view.setTag(holder);
		}else{
			holder = (Holder) view.getTag();
		}
		// The display name falls back in order: the nickname, then the mobile number when the
		// nickname is empty, then userId when both are empty.
		String name = mList.get(position).getNickName();
		if (TextUtils.isEmpty(name)) {
			if (!TextUtils.isEmpty(mList.get(position).getMobile())) {
				holder.tv_memeber_name.setText(mList.get(position).getMobile());
			} else {
				holder.tv_memeber_name.setText(mList.get(position).getUserId());
			}
		}else {
			holder.tv_memeber_name.setText(name);
		}
		
		// An empty photo URL shows the default icon; setting it explicitly also replaces the
		// previous member's image on a recycled row.
		if (!TextUtils.isEmpty(mList.get(position).getPhoto())) {
			ImageLoader.getInstance().displayImage(mList.get(position).getPhoto(), holder.riv_member_photo);
		}else {
			holder.riv_member_photo.setImageResource(R.drawable.icon_pic);
		}
		
		holder.tv_memeber_time.setText(mList.get(position).getServiceDays()+"天前到店");
		
		String type = mList.get(position).getType();
		if (!TextUtils.isEmpty(type)) {
			// Type "1" shows one tag and, when birthdays is not empty, the countdown; any other
			// non-empty type shows the other tag with no countdown, and an empty type clears the
			// tag.
			if ("1".equals(type)) {//1：熟客
				holder.tv_memeber_style.setText("(熟客)");
				if (!TextUtils.isEmpty(mList.get(position).getBirthdays())) {
					holder.tv_memeber_leftbirth.setVisibility(View.VISIBLE);
					holder.tv_memeber_leftbirth.setText("还有"+mList.get(position).getBirthdays()+"天生日");
				}else {
					holder.tv_memeber_leftbirth.setVisibility(View.GONE);
				}
			} else {//其他：生客
				holder.tv_memeber_style.setText("(生客)");
				holder.tv_memeber_leftbirth.setVisibility(View.GONE);
			}
		} else {
			holder.tv_memeber_style.setText("");
			holder.tv_memeber_leftbirth.setVisibility(View.GONE);
		}
		
		// A new listener is set on each bind so the captured position matches the item now in this
		// row, not the one the recycled view first showed.
		holder.iv_member_chat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mCallBack.ChatCalllBack(position);
			}
		});
		
		// Applied after the type branch so that it overrides the visibility set there.
		if (flag == 1) {
			holder.tv_memeber_style.setVisibility(View.GONE);
			holder.tv_memeber_leftbirth.setVisibility(View.GONE);
			holder.iv_member_chat.setVisibility(View.GONE);
		}

		
		return view;
	}
	
	/**
	 * Implemented by the host to handle chat taps; it receives the row's position in mList.
	 */
	public interface MemberCallBack{
		void ChatCalllBack(int position);
	}
	
	static class Holder{
		TextView tv_memeber_name,tv_memeber_style,tv_memeber_leftbirth,tv_memeber_time;
		ImageView iv_member_chat;
		RoundedImageView riv_member_photo;
	}
	
}

/*
 * Binds a list of system notification records to rows. Each row shows a status text and an
 * optional action button chosen by type and action status, an unread marker from the browse
 * status, and a shortened time. Pressing a row's button reports that row's position to the
 * ModelCallBack given in the constructor, which performs the follow-up step.
 */
package com.braberia.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.evnenor.phone.customer.aewafr.R;
import com.braberia.bean.SysNotificationModle;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class ModleAdapter extends BaseAdapter{

	private ArrayList<SysNotificationModle> mDatas;
	private Context context;
	private ModelCallBack mCallBack;
	
	/**
	 * A null list is ignored and the current list stays. Otherwise the adapter keeps the given
	 * list object itself and redraws.
	 */
	public void updateList(ArrayList<SysNotificationModle> list){
		if(list != null){
			this.mDatas = list;
			notifyDataSetChanged();
		}
	}
	
	public ModleAdapter( Context context,ArrayList<SysNotificationModle> mDatas,ModelCallBack mCallBack) {
		super();
		this.context = context;
		this.mDatas = mDatas;
		this.mCallBack = mCallBack;
	}
	
	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position serves as the id, so ids follow positions rather than records.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vHolder;
		// Recycled rows keep their ViewHolder in the view tag, so the view lookups run only once
		// per inflated row. The setters below then overwrite the previous row's state.
		if (convertView == null) {
			vHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.chat_item_sn, parent, false);
			vHolder.tvNewMessage = (TextView) convertView.findViewById(R.id.sn_item_newMessage);
			vHolder.tvText = (TextView) convertView.findViewById(R.id.sn_item_newMessage_Text);
			vHolder.tvTime = (TextView) convertView.findViewById(R.id.sn_item_newMessage_Time);
			vHolder.tvAction = (Button) convertView.findViewById(R.id.sn_item_newMessage_action);
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}

		setAction(position, vHolder);
		setBrowseStatus(position, vHolder);
		setAddTime(position, vHolder);
		
		return convertView;
	}
	// 设置时间
	private void setAddTime(int position, ViewHolder vHolder) {
		String addTime = mDatas.get(position).getAddTime();
		vHolder.tvTime.setText(getDate(addTime));
	}
	//转化时间格式
	public static String getDate(String timeStr) {            
        // Parses "yyyy-MM-dd HH:mm:ss" and re-formats it as "MM-dd HH:mm", dropping the year and
        // seconds. Input that does not match is returned unchanged.
        String time = timeStr;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.CHINESE);  
        try {  
            Date date = sdf.parse(time);  
            sdf = new SimpleDateFormat("MM-dd HH:mm",Locale.CHINESE);  
            time = sdf.format(date);  
        } catch (ParseException e) {  
        }  
   
        return time;  
    }
	// 设置信息状态
	private void setBrowseStatus(int position, ViewHolder vHolder) {
		int browseStatus = mDatas.get(position).getBrowseStatus();
		// Only the values 0 and 1 change the unread marker.
		switch (browseStatus) {
		case 0:// 未读
			vHolder.tvNewMessage.setVisibility(View.VISIBLE);
			break;
		case 1:// 已读
			vHolder.tvNewMessage.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}
	// 设置行为
	private void setAction(final int position, ViewHolder vHolder) {
		//行为类型
		int type = mDatas.get(position).getType();
		//行为结果
		int actionStatus = mDatas.get(position).getActionStatus();
		
		// Type 1 shows the pending-review text and type 2 the stylist-not-on-duty text. For both,
		// action status 0 shows the button with its label and 1 hides it.
		switch (type) {
		case 1://评价
			vHolder.tvText.setText("预约单待评价");
			if(actionStatus == 0){//待操作
				vHolder.tvAction.setText("去评价");
				vHolder.tvAction.setVisibility(View.VISIBLE);
			}else if(actionStatus == 1){//操作已完成
				vHolder.tvAction.setText("");
				vHolder.tvAction.setVisibility(View.GONE);
			}
			break;
		case 2://重新预约
			vHolder.tvText.setText("造型师不在岗");
			if(actionStatus == 0){
				vHolder.tvAction.setText("重新预约");
				vHolder.tvAction.setVisibility(View.VISIBLE);
			}else if(actionStatus == 1){
				vHolder.tvAction.setText("");
				vHolder.tvAction.setVisibility(View.GONE);
			}
			break;

		default:
			
			break;
		}
		
		// The listener is set for every row whatever its type, and it captures this bind's
		// position, replacing any listener left by an earlier row.
		vHolder.tvAction.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				//回调，执行往下操作
				mCallBack.ClidkCallBack(position);
			}
		});
		
	}
	
	class ViewHolder {
		TextView tvNewMessage;
		TextView tvText;
		TextView tvTime;
		Button tvAction;
	}
	
	//点击回调
	public interface ModelCallBack {
		void ClidkCallBack(int position);
	}
}

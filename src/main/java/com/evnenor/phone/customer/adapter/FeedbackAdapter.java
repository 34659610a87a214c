/*
 * Shows FeedbackVo entries as rows of item_feedback_list, each with a description and a time. Rows
 * are recycled through a holder kept in the view tag, and blank fields are written as empty text
 * so that reused rows do not keep the previous entry's values.
 */
package com.evnenor.phone.customer.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnenor.phone.customer.aewafr.R;
import com.evnenor.phone.customer.domain.FeedbackVo;

import java.util.List;

public class FeedbackAdapter extends BaseAdapter {

	/**
	 * Read on every call without copying; it must be non-null by the time getCount runs.
	 */
	private List<FeedbackVo> pageItems;
	private LayoutInflater from;

	public FeedbackAdapter(Activity activity, List<FeedbackVo> pageItems2) {
		this.pageItems = pageItems2;
		from = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		return pageItems.size();
	}

	@Override
	public Object getItem(int position) {
		return pageItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		holder holder = null;
		if (convertView != null) {
			// A reused row already holds the holder set in the inflate branch below, so no child
			// lookups repeat.
			holder = (holder) convertView.getTag();
		} else {
			holder = new holder();
			convertView = from.inflate(R.layout.item_feedback_list, null,
					false);
			holder.feedback_content = (TextView) convertView
					.findViewById(R.id.feedback_content);
			holder.feedback_time = (TextView) convertView
					.findViewById(R.id.feedback_time);
			holder.account_go_detail = (TextView) convertView
					.findViewById(R.id.account_go_detail);
			convertView.setTag(holder);
		}
        if (pageItems != null) {
        	FeedbackVo detailWorkVo = pageItems.get(position);
			if (detailWorkVo != null) {

			// A null or empty time becomes "", clearing whatever a recycled row showed.
			String feedbackTime = detailWorkVo.getFeedbackTime();
			if(!TextUtils.isEmpty(feedbackTime)){
				holder.feedback_time.setText(feedbackTime);
			}else{
				holder.feedback_time.setText("");
			}
			// The description field feeds the content view; an empty or null value is shown as "".
			String feedbackContent = detailWorkVo.getFeedbackDescription();
			if(!TextUtils.isEmpty(feedbackContent)){
				holder.feedback_content.setText(feedbackContent);
			}else{
				holder.feedback_content.setText("");
			}


			}
		}
		
	
		return convertView;
	}

	static class holder {
		public TextView account_go_detail;
		public TextView feedback_content;
		public TextView feedback_time;
	}

}

/*
 * Feeds a list view with one row per MJJSupport entry, showing the supporter's avatar, name, time,
 * a fixed action label and a picture, with the content field hidden. The list arrives through
 * updateToList, which stores it and asks the view to refresh. getView then binds each row, reusing
 * inflated rows through a ViewHolder kept as the row's tag.
 */
package com.telrivio.library.mjj.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.customer_jxlibrary.R;
import com.telrivio.library.mjj.bean.MJJSupport;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SupportMjjAdapter extends BaseAdapter {
	private Context context;
	private List<MJJSupport> pageItems;
	private LayoutInflater from;
	private DisplayImageOptions options;

	public SupportMjjAdapter(Context context) {
		super();
		this.context = context;
		from = LayoutInflater.from(context);
		// One option set serves every avatar load: the same placeholder shows while loading, for
		// an empty URI and on failure, and results are cached both in memory and on disk.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_pic)
				.showImageForEmptyUri(R.drawable.icon_pic).showImageOnFail(R.drawable.icon_pic).cacheInMemory(true)
				.cacheOnDisk(true).build();
	}

	/**
	 * A null list is ignored, so the rows already shown stay as they are; a non-null list is
	 * stored by reference, not copied.
	 */
	public void updateToList(List<MJJSupport> list) {
		if (list != null) {
			this.pageItems = list;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		// Until the first non-null update this reports zero rows instead of failing.
		return pageItems == null ? 0 : pageItems.size();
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
		ViewHolder holder;
		// A recycled row already carries its ViewHolder as its tag, so the lookups by id run only
		// when a row is first inflated.
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			holder = new ViewHolder();
			convertView = from.inflate(R.layout.newmjj_item_remark, null, false);
			holder = new ViewHolder();
			holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
			holder.tv_remark_pic = (ImageView) convertView.findViewById(R.id.tv_remark_pic);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.tv_mjj_other = (TextView) convertView.findViewById(R.id.tv_mjj_other);
			convertView.setTag(holder);
		}
		if (pageItems != null) {
			MJJSupport remark = pageItems.get(position);
			if (remark != null) {
				ImageLoader.getInstance().displayImage(remark.getSupportPhoto(), holder.iv_head, options);
				if (!TextUtils.isEmpty(remark.getSupportName())) {
					holder.tv_name.setText(remark.getSupportName());
				} else {
					holder.tv_name.setText("");
				}
				holder.tv_mjj_other.setText("赞了");
				holder.tv_time.setText(remark.getRemarkTime());
				holder.tv_content.setVisibility(View.GONE);
				// Without a picture path the fallback drawable is set explicitly, because a
				// recycled row would otherwise keep the previous entry's picture.
				if (!TextUtils.isEmpty(remark.getPicFile())) {
					ImageLoader.getInstance().displayImage(remark.getPicFile(), holder.tv_remark_pic);
				} else {
					holder.tv_remark_pic.setImageResource(R.drawable.img_moren_picture_small_shibai);
				}
				
			}
		}
		return convertView;
	}

	static class ViewHolder {
		private TextView tv_time;
		private TextView tv_name;
		private TextView tv_content;
		private TextView tv_mjj_other;
		private ImageView iv_head;
		private ImageView tv_remark_pic;
	}
}

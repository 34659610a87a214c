/*
 * Turns a list of MJJRemark comments into list rows. updateToList swaps in a new list and asks the
 * view to redraw, and getCount reports its size. getView inflates a row or reuses a recycled one,
 * keeps the row's child views in a ViewHolder stored as the row's tag, then fills in the avatar,
 * name, time and text. Avatars load through the shared ImageLoader with one set of display options
 * built once in the constructor.
 */
package com.telrivio.library.mjj.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.customer_jxlibrary.R;
import com.telrivio.library.mjj.bean.MJJRemark;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 照片详情的评论列表
 */
public class MJJPhotosDetailAdapter extends BaseAdapter {

	private LayoutInflater from;
	private List<MJJRemark> pageItems;
	private DisplayImageOptions options;

	public MJJPhotosDetailAdapter(Activity context) {
		from = LayoutInflater.from(context);
		// Every avatar shows the same placeholder while loading, for an empty URL and on failure,
		// and is cached both in memory and on disk.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_pic)
				.showImageForEmptyUri(R.drawable.icon_pic).showImageOnFail(R.drawable.icon_pic)
				.cacheInMemory(true).cacheOnDisk(true).build();
	}

	public void updateToList(List<MJJRemark> remarkList) {
		// A null list is ignored, so the previous rows stay on screen; the list passed in is held
		// as given, so later edits to it appear after the next redraw.
		if (remarkList != null) {
			this.pageItems = remarkList;
			this.notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		// Zero until the first update, so the list can be drawn empty before any data arrives.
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
		// A recycled row already carries its ViewHolder as tag, so the findViewById lookups run
		// once per inflated row only.
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = from.inflate(R.layout.newmjj_item_remark, null, false);
			holder = new ViewHolder();
			holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			// The row layout has a picture and an extra field that comment rows do not use; hiding
			// them when the row is inflated is enough, because recycled rows keep that visibility.
			convertView.findViewById(R.id.tv_remark_pic).setVisibility(View.GONE);
			convertView.findViewById(R.id.tv_mjj_other).setVisibility(View.GONE);
			convertView.setTag(holder);
		}
		MJJRemark remark = pageItems.get(position);
		ImageLoader.getInstance().displayImage(remark.getRemarkPhoto(), holder.iv_head, options);
		holder.tv_name.setText(remark.getRemarkName());
		holder.tv_time.setText(remark.getRemarkTime());
		holder.tv_content.setText(remark.getContent());
		return convertView;
	}

	static class ViewHolder {
		ImageView iv_head;
		TextView tv_name;
		TextView tv_time;
		TextView tv_content;
	}
}

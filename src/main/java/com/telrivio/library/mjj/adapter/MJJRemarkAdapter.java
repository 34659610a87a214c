/*
 * Lists comments: each row shows the commenter's avatar, a picture, the commenter's name, the
 * time, the text and a fixed label. The list stays empty until updateToList supplies one. getView
 * binds rows through a ViewHolder kept in the view's tag.
 */
package com.telrivio.library.mjj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.customer_jxlibrary.R;
import com.telrivio.library.mjj.bean.MJJRemarkInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 评论列表适配器
 *
 */
public class MJJRemarkAdapter extends BaseAdapter {

	private LayoutInflater from;
	/**
	 * Null until the first non-null updateToList; getCount treats that as zero rows.
	 */
	private List<MJJRemarkInfo> pageItems;
	private DisplayImageOptions options;
	private Context context;

	public MJJRemarkAdapter(Context context) {
		this.context = context;
		from = LayoutInflater.from(context);

		// Avatar and picture share these options, so both show icon_pic while loading, for empty
		// URIs and on failure.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_pic) //
				.showImageForEmptyUri(R.drawable.icon_pic) //
				.showImageOnFail(R.drawable.icon_pic) //
				.cacheInMemory(true) //
				.cacheOnDisk(true) //
				.build();
	}

	/**
	 * Stores the given list by reference; null leaves the current list in place.
	 */
	public void updateToList(List<MJJRemarkInfo> remarkList) {
		if (remarkList != null) {
			this.pageItems = remarkList;
			this.notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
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
		// Recycled rows reuse their holder. New rows are inflated without attaching to the parent
		// and get a fresh holder in their tag.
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

		
		MJJRemarkInfo supportInfo = pageItems.get(position);
		// A null item skips all binding, so a recycled row would keep the previous row's content.
		if (supportInfo != null) {
			
			/**头像*/
			ImageLoader.getInstance().displayImage(supportInfo.getRemarkPhoto(), holder.iv_head, options);
			
			ImageLoader.getInstance().displayImage(supportInfo.getPicFile(), holder.tv_remark_pic, options); //工地照片
			
				

			// The label is the same fixed text on every row.
			holder.tv_mjj_other.setText("评论了");     //美居逗 
			
			
			/**姓名*/
			holder.tv_name.setText(supportInfo.getRemarkName());
			
			/**时间*/
			holder.tv_time.setText(supportInfo.getRemarkTime());
			
			/**内容*/
			holder.tv_content.setText(supportInfo.getContent());

			
		}

		return convertView;
	}

	/**
	 * Holds the row's child views so lookup happens once per inflated row.
	 */
	static class ViewHolder {
		ImageView iv_head;
		public ImageView tv_remark_pic;
		TextView tv_content;
		TextView tv_mjj_other;
		TextView tv_name;
		TextView tv_time;
	}
	
	public interface MJJSupportAdapterCallBack{
		public void clickFocus(MJJRemarkInfo supportInfo,ImageView  iv_focus); 
	}

	
}

/*
 * Shows a fixed array of picture URLs as read-only thumbnails, reusing the upload-picture row
 * layout with its operate icon hidden. DetailCommentAdapter builds one of these for each comment
 * from that comment's comma-separated image list. Each cell's URL goes straight to the shared
 * ImageLoader, with a small placeholder for loading, an empty URL and a failed load.
 */
package com.evnenor.phone.customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evnenor.phone.customer.aewafr.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 评论图片
 */
public class CommentPicAdapter extends BaseAdapter {

	private LayoutInflater from;
	/**
	 * The row count is the array length, and each position maps directly to an array index.
	 */
	private String[] pageItems;
	// 初始化图片loader
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	
	public CommentPicAdapter(Context context, String[] pageItems) {
		super();
		this.pageItems = pageItems;
		from = LayoutInflater.from(context);
		
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.img_moren_picture_small).showImageForEmptyUri(R.drawable.img_moren_picture_small)
				.showImageOnFail(R.drawable.img_moren_picture_small).cacheInMemory(true).cacheOnDisk(true).build();
		imageLoader = ImageLoader.getInstance();  // 初始化图片loader
		
	}

	@Override
	public int getCount() {
		return pageItems.length;
	}

	@Override
	public Object getItem(int position) {
		return pageItems[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		holder viewHolder = null;
		if (convertView != null) {
			viewHolder = (holder) convertView.getTag();
		} else {
			viewHolder = new holder();
			convertView = from.inflate(R.layout.item_upload_pic, null, false);
			viewHolder.item_pic_image = (ImageView) convertView.findViewById(R.id.item_pic_image);
			viewHolder.item_pic_image_operate = (ImageView) convertView.findViewById(R.id.item_pic_image_operate);
			convertView.setTag(viewHolder);
		}
		if(pageItems!=null){
			// The operate icon is hidden on every bind, since these thumbnails offer no
			// per-picture action.
			viewHolder.item_pic_image_operate.setVisibility(View.GONE);
			String url = pageItems[position];;
			imageLoader.displayImage(url, viewHolder.item_pic_image, options);
			
		}
		return convertView;
	}

	static class holder {
		public ImageView item_pic_image,item_pic_image_operate;
	}
}

/*
 * Supplies image cells for the ImageItems chosen for upload. A cell whose item has no full path
 * shows an add icon. Otherwise the cell loads the local file through ImageLoader, preferring the
 * thumbnail path when one is set.
 */
package com.telrivio.library.mjj.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.example.customer_jxlibrary.R;
import com.telrivio.library.mjj.bean.ImageItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class UploadPicMjjAdapter extends BaseAdapter {
	private ArrayList<ImageItem> pageItems;
	private Context context;
	private LayoutInflater from;
	private DisplayImageOptions options;

	/**
	 * The list is kept by reference and must be non-null, since getCount reads its size directly.
	 * Changes made to it appear only after the view is told to refresh.
	 */
	public UploadPicMjjAdapter(Context context, ArrayList<ImageItem> pageItems) {
		super();
		this.context = context;
		this.pageItems = pageItems;
		from = LayoutInflater.from(context);
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.img_moren_picture_small)
				.showImageForEmptyUri(R.drawable.img_moren_picture_small)
				.showImageOnFail(R.drawable.img_moren_picture_small).cacheInMemory(true).cacheOnDisk(true).build();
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
		holder viewHolder;
		// Recycled cells bring their holder as the tag, so the image view is looked up only once
		// per inflated cell.
		if (convertView != null) {
			viewHolder = (holder) convertView.getTag();
		} else {
			viewHolder = new holder();
			convertView = from.inflate(R.layout.newmjj_item_upload_mjj_pic, null, false);
			viewHolder.item_pic_image = (ImageView) convertView.findViewById(R.id.item_pic_image);
			convertView.setTag(viewHolder);
		}
		if (pageItems != null) {
			ImageItem itemChild = pageItems.get(position);
			if (itemChild != null) {
				// An item with no full path stands for the add slot rather than a picture, so it
				// shows the add icon and nothing is loaded.
				if (TextUtils.isEmpty(itemChild.getMjjCompletePath())) {
					viewHolder.item_pic_image.setImageResource(R.drawable.icon_mjj_add);
				} else {
					if (TextUtils.isEmpty(itemChild.getMjjThumbnailPath())) {
						ImageLoader.getInstance().displayImage("file://" + itemChild.getMjjCompletePath(),
								viewHolder.item_pic_image, options);
					} else {
						ImageLoader.getInstance().displayImage("file://" + itemChild.getMjjThumbnailPath(),
								viewHolder.item_pic_image, options);
					}
				}

			}
		}
		return convertView;
	}

	static class holder {
		public ImageView item_pic_image;
	}
}

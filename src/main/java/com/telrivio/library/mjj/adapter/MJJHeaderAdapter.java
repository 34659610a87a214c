/*
 * Shows a strip of local images with one highlighted position. In edit mode it also tints items
 * whose edit state is 2 or more. updateToList replaces the items and select moves the highlight,
 * and both refresh the list. Each image loads from a file path through ImageLoader, with the
 * thumbnail preferred when one exists.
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
import java.util.List;

public class MJJHeaderAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context mContext;
	private DisplayImageOptions options;
	private boolean isEdit;
	public MJJHeaderAdapter(Context mContext,boolean isEdit) {
		this.isEdit = isEdit;
		this.mContext = mContext;
		// Starting with an empty list lets getCount work before updateToList is called.
		contents = new ArrayList<ImageItem>();
		mInflater = LayoutInflater.from(mContext);
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.img_moren_picture_small)
		.showImageForEmptyUri(R.drawable.img_moren_picture_small)
		.showImageOnFail(R.drawable.img_moren_picture_small)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.build();
	}
	/**
	 * Defaults to 0, so the first item is highlighted until select is called; a value outside the
	 * list highlights no item.
	 */
	private int select;

	private List<ImageItem> contents ;

	public void updateToList(List<ImageItem> contents ) {
		if (contents != null){
			this.contents = contents;
			notifyDataSetChanged();
		}
	}
	public void select(int position){
		select = position;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return contents.size();
	}

	@Override
	public Object getItem(int position) {
		return contents.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Hodler hodler = null;
		if (convertView == null) {
			hodler = new Hodler();
			convertView = mInflater.inflate(
					R.layout.newmjj_listview_item_header_image, null);
			hodler.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
			convertView.setTag(hodler);
		} else {
			hodler = (Hodler) convertView.getTag();
		}
		if(select == position){
			hodler.iv_head.setBackgroundResource(R.color.image_checked_bg);
		}else{
			hodler.iv_head.setBackgroundResource(R.color.transparent);
		}
			ImageItem imageItem = contents.get(position);
			if(TextUtils.isEmpty(imageItem.getMjjThumbnailPath())){
				ImageLoader.getInstance().displayImage("file://" + imageItem.getMjjPath(), hodler.iv_head, options);
			}else{
				ImageLoader.getInstance().displayImage("file://" + imageItem.getMjjThumbnailPath(), hodler.iv_head, options);
			}
			
			// Example: editState 2 with isEdit true gets the tinted filter, while editState 1, or
			// any state when isEdit is false, gets the transparent one, which also resets a
			// recycled view.
			if( imageItem.getEditState() >= 2 && isEdit){
				hodler.iv_head.setColorFilter(mContext.getResources().getColor(R.color.image_checked_bg));
			} else {
				hodler.iv_head.setColorFilter(mContext.getResources().getColor(R.color.transparent));//去掉滤镜
			}

		return convertView;
	}

	private class Hodler {
		ImageView iv_head;
	}
}

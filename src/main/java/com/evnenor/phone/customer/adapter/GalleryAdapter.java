/*
 * Supplies banner images to a scrolling gallery. It reports a fixed count of 5000 and folds each
 * position onto the BannelVo list by remainder, so the same banners repeat as the user scrolls.
 * The list size is captured once in the constructor. Each row is the inflated ImageView itself,
 * tagged with its position and filled through the shared ImageLoader.
 */
package com.evnenor.phone.customer.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evnenor.phone.customer.aewafr.R;
import com.evnenor.phone.customer.domain.BannelVo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GalleryAdapter extends BaseAdapter {
	
	private List<BannelVo> pageItems;
	private int size;
	private LayoutInflater inflater;
	private DisplayImageOptions options;

	/**
	 * gallery 适配器
	 * */
	public GalleryAdapter(Activity activity, List<BannelVo> pageItems2) {
		
		this.pageItems = pageItems2;
		// Cached once here; getItemId and getView use this copy, while getItem reads the live list
		// size.
		size = pageItems2.size();
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// RGB_565 stores two bytes per pixel instead of four, which halves bitmap memory for the
		// banners but drops transparency.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.img_moren_picture_banner)
		.showImageForEmptyUri(R.drawable.img_moren_picture_banner)
		.showImageOnFail(R.drawable.img_moren_picture_banner)
		.cacheInMemory(true).cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		
	}
	@Override
	public int getCount() {
		// A fixed count regardless of the data: with 3 banners, positions 0 to 4999 map to items
		// 0,1,2,0,1,2 and so on.
		return 5000;
	}

	@Override
	public Object getItem(int position) {
		// An empty list returns the Integer 0 rather than a BannelVo, so callers cannot cast the
		// result blindly.
		if (size == 0) {
			return 0;
		} else {
			return pageItems.get(position % pageItems.size());
		}
	}

	@Override
	public long getItemId(int position) {
		if (size == 0) {
			return 0;
		} else {
			// For example, position 7 with 3 banners gives id 1, so every repeat of a banner
			// shares one id.
			return position % size;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(
					R.layout.item_home_gallery_pic_update, parent, false);
			// The layout's root is itself the ImageView, so the whole inflated view is cast.
			holder.item_home_gallery_image = (ImageView) convertView;
			holder.item_home_gallery_image.setTag(null);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		if (size != 0) {
			// The position is folded into the list the same way as in getItemId.
			BannelVo movieVo = pageItems.get(position % size);
			if (movieVo != null) {
				ImageView icon = holder.item_home_gallery_image;
				// 记录当前位置
				icon.setTag(Integer.valueOf(position));
				// 设置图片
				ImageLoader.getInstance().displayImage(movieVo.picFile, icon, options);
			}
		}

		return convertView;
	}

	class Holder {
		public ImageView item_home_gallery_image;
	}

}

/*
 * Fills a grid of designers, each cell showing the photo, name, level, support count and
 * collection count from an OrderDesignerVo. Cells are inflated once and reused through a Holder
 * kept in the view tag. Photos load through the shared ImageLoader with the pic_tx avatar as the
 * placeholder for loading, an empty URL and a failed load, decoded as RGB_565. An empty name or
 * level shows fixed fallback text, and an empty counter shows "0".
 */
package com.evnenor.phone.customer.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnenor.phone.customer.aewafr.R;
import com.evnenor.phone.customer.domain.OrderDesignerVo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 右边设计师
 */
public class DesignerGridAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * This is the single library-wide loader instance, and it has to be initialised with a
	 * configuration before displayImage is used.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	private List<OrderDesignerVo> pageItems;

	public DesignerGridAdapter(Activity context, List<OrderDesignerVo> pageItems) {
		super();
		this.pageItems = pageItems;

		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// RGB_565 stores two bytes per pixel instead of four, halving the memory of each cached
		// avatar at the cost of alpha and colour depth.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.pic_tx) // resource
																							// or
																							// drawable
				.showImageForEmptyUri(R.drawable.pic_tx) // resource or
															// drawable
				.showImageOnFail(R.drawable.pic_tx) // resource or drawable
				.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
				.bitmapConfig(Bitmap.Config.RGB_565).build();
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
		final Holder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_desinger, null, false);
			holder = new Holder();
			// 给holder 设置控件
			holder.item_desinger_image = (ImageView) convertView.findViewById(R.id.item_desinger_image);
			holder.item_desinger_name = (TextView) convertView.findViewById(R.id.item_desinger_name);
			holder.item_desinger_level = (TextView) convertView.findViewById(R.id.item_desinger_level);
			holder.desinger_support = (TextView) convertView.findViewById(R.id.desinger_support);
			 holder.desinger_collection = (TextView) convertView.findViewById(R.id.desinger_collection);
			// 给convertView设置标签 holder
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Because getCount returns the list size, position is always below it and the modulo
		// leaves it unchanged: position 3 of 5 stays 3. With an empty list the count is 0, so no
		// cell is requested.
		final OrderDesignerVo orderDesingerVo = pageItems.get(position% pageItems.size());
		if(orderDesingerVo!=null){
			String name = orderDesingerVo.getName();
			if(!TextUtils.isEmpty(name)){
				holder.item_desinger_name.setText(name);
			}else{
				// Fallback text is set rather than left alone, so a recycled cell never keeps
				// another designer's name or level.
				holder.item_desinger_name.setText("姓名为null");
			}
			String level = orderDesingerVo.getLevel();
			if(!TextUtils.isEmpty(level)){
				holder.item_desinger_level.setText(level);
			}else{
				holder.item_desinger_level.setText("级别为null");
			}
			
			String supportNum = orderDesingerVo.getSupportNum();
			if(!TextUtils.isEmpty(supportNum)){
				holder.desinger_support.setText(supportNum);
			}else{
				holder.desinger_support.setText("0");
			}
			String collectNum = orderDesingerVo.getCollectNum();
			if(!TextUtils.isEmpty(collectNum)){
				holder.desinger_collection.setText(collectNum);
			}else{
				holder.desinger_collection.setText("0");
			}
			
			// Reads the photo from the same list entry as orderDesingerVo. A null or empty URL
			// makes the loader show the pic_tx placeholder.
			String imageUrl = pageItems.get(position % pageItems.size()).getPhoto();
			ImageView imageView = holder.item_desinger_image;
			imageLoader.displayImage(imageUrl, imageView, options);
		}
		
		return convertView;
	}

	static class Holder {
		public ImageView  item_desinger_image;
		public TextView item_desinger_name, item_desinger_level, desinger_support,desinger_collection;
	}

}

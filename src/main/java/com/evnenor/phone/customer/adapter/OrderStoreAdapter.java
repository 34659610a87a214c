/*
 * Shows store rows from a list of OrderStoreVo: name, address, average rating, distance and main
 * photo. The photo loads through the shared ImageLoader instance with one set of display options
 * built in the constructor, and the distance text comes from distanceConvert. The isOrder flag
 * chosen at construction hides the distance view on every row.
 */
package com.evnenor.phone.customer.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.evnenor.phone.customer.aewafr.R;
import com.evnenor.phone.customer.domain.OrderStoreVo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class OrderStoreAdapter extends BaseAdapter {
	
	private List<OrderStoreVo> pageItems;
	private LayoutInflater from;
	
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private boolean isOrder;
	
	public OrderStoreAdapter(Context context, List<OrderStoreVo> pageItems, boolean isOrder){
		this.isOrder=isOrder;
		this.pageItems = pageItems;
		from = LayoutInflater.from(context);
		// The same placeholder drawable shows for an empty URI, for a failed load and while
		// loading; loaded images are cached in memory and on disk.
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.icon_house_moren)
		.showImageOnFail(R.drawable.icon_house_moren)
		.showImageOnLoading(R.drawable.icon_house_moren)
		.cacheInMemory(true) 
		.cacheOnDisk(true)
		.build();
		imageLoader = ImageLoader.getInstance();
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
			holder = (holder) convertView.getTag();
		} else {
			holder = new holder();
			// 获取list_item并实例化
			convertView = from.inflate(R.layout.item_order_store_list_test,
					null, false);
			holder.item_shop_left_image = (ImageView) convertView
					.findViewById(R.id.item_shop_left_image);
			holder.movie_item_name = (TextView) convertView
					.findViewById(R.id.movie_item_name);
			holder.movie_item_leadingRole = (TextView) convertView
					.findViewById(R.id.movie_item_leadingRole);
			
			holder.story_ratingBar1 = (RatingBar) convertView
					.findViewById(R.id.story_ratingBar1);
			holder.order_sotre_distance=(TextView) convertView
					.findViewById(R.id.order_sotre_distance);
			
			convertView.setTag(holder);
		}

		if (pageItems != null) {
			OrderStoreVo orderStoreVo = pageItems.get(position);

			if (orderStoreVo != null) {
				String name = orderStoreVo.getName();// 名称
				if (name != null) {
					holder.movie_item_name.setText(name);
				}
				
				String address = orderStoreVo.getAddress();// 地址
				// Address and rating are reset to blank text or a zero rating rather than skipped,
				// so a recycled row does not keep the previous store's values.
				if (!TextUtils.isEmpty(address)) {
					holder.movie_item_leadingRole.setText(address);
				}else{
					holder.movie_item_leadingRole.setText("");
				}
				String avgComRemark = orderStoreVo.getAvgComRemark();// 平均评分
				if (!TextUtils.isEmpty(avgComRemark)) {
					holder.story_ratingBar1.setRating(Float.valueOf(avgComRemark));
				}else{
					holder.story_ratingBar1.setRating(Float.valueOf(0f));
				}
				
				String distance = orderStoreVo.getDistance();// 距离
				String distanceConvert = distanceConvert(distance);
				// An empty result, from a missing or unparsable distance, shows 未知 instead.
				if (!TextUtils.isEmpty(distanceConvert)) {
					holder.order_sotre_distance
					.setText(distanceConvert);
				}else{
					holder.order_sotre_distance
					.setText("未知");
				}
				
				// INVISIBLE keeps the distance view's space in the layout, so rows line up the
				// same in both modes.
				if(isOrder){
					holder.order_sotre_distance
					.setVisibility(View.INVISIBLE);
				}else{
					holder.order_sotre_distance
					.setVisibility(View.VISIBLE);
				}
				
				
				String imageUrl = orderStoreVo.getMainPhoto();// 图片
				ImageView imageView = holder.item_shop_left_image;
				// The view is passed on each bind, so a recycled ImageView gets this row's URL and
				// shows the placeholder until the image loads.
				imageLoader.displayImage(imageUrl, imageView,options);

			}
		}
		return convertView;
	}

	/**
	 * Accepts only whole numbers: "12" gives "12公里", while "1.5" fails Long.parseLong and, like a
	 * null or empty input, gives an empty string.
	 */
	private String distanceConvert(String distance) {
		String result = "";
		if (!TextUtils.isEmpty(distance)) {
			long dis;
			try {
				dis = Long.parseLong(distance);
				result = dis + "公里";
			} catch (Exception e) {
				return result;
			}
		}
		return result;
	}

	static class holder {
		private ImageView  item_shop_left_image ;
		private TextView movie_item_name;
		private TextView movie_item_leadingRole;
		private RatingBar story_ratingBar1;
		public TextView order_sotre_distance;
		
	}
}

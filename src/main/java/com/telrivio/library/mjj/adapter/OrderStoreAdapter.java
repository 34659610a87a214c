/*
 * Lists city branches, each with a photo, name, star rating and distance. The initial list is
 * passed to the constructor and can be swapped through updateList. getView binds each row through
 * a holder cached in the view's tag.
 */
package com.telrivio.library.mjj.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.example.customer_jxlibrary.R;
import com.telrivio.library.mjj.bean.CityBranchItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class OrderStoreAdapter extends BaseAdapter{

	private LayoutInflater from;
	private List<CityBranchItem> pageItems;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	
	/**
	 * The list is kept by reference; getCount calls size() on it directly, so it must not be null.
	 */
	public OrderStoreAdapter(Context context,List<CityBranchItem>  pageItems) {
		this.pageItems = pageItems;
		
		from = LayoutInflater.from(context);
		 
		// Every image state uses icon_house_moren, with memory and disk caching on.
		options = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.icon_house_moren) // 设置图片Uri为空或是错误的时候显示的图片
			.showImageOnFail(R.drawable.icon_house_moren) // 设置图片加载或解码过程中发生错误显示的图片
			.showImageOnLoading(R.drawable.icon_house_moren) // 设置图片在加载中显示的图片
			.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
			.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
			.build();
		
		// The shared ImageLoader instance is fetched once and reused for every row.
		imageLoader = ImageLoader.getInstance();
		
	}
  
	
	/**
	 * A null list is ignored and the current rows stay.
	 */
	public void updateList(List<CityBranchItem>  pageItems2){
		
		if (pageItems2!=null) {
			this.pageItems = pageItems2;
			this.notifyDataSetChanged();
		}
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
		holder holder=null;
		if (convertView!=null) {
			holder = (holder) convertView.getTag();
			
		}else{
			holder = new holder();
			convertView = from.inflate(R.layout.newmjj_item_order_store, null, false);
			
			
			holder.item_shop_left_image = (ImageView) convertView.findViewById(R.id.item_shop_left_image);
			holder.tv_item_store_name = (TextView) convertView.findViewById(R.id.tv_item_store_name);
			holder.story_ratingBar1 = (RatingBar) convertView.findViewById(R.id.story_ratingBar1);
			holder.tv_item_store_distance = (TextView) convertView.findViewById(R.id.tv_item_store_distance);
			convertView.setTag(holder);
		}
	
		if (this.pageItems!=null) {
			
			CityBranchItem orderStoreVo = this.pageItems.get(position);
			
			// Null items are skipped, leaving a recycled row's previous content in place.
			if (orderStoreVo!=null) {
				
				imageLoader.displayImage(orderStoreVo.getMainPhoto(), holder.item_shop_left_image, options);
				
				String storeName = orderStoreVo.getName();
				
				if (!TextUtils.isEmpty(storeName)) {
					holder.tv_item_store_name.setText(storeName);
				}else{
					// An empty or null name clears the text rather than keeping a recycled row's
					// name.
					holder.tv_item_store_name.setText("");
				}
				
				// The average remark score is passed straight to the rating bar without any
				// scaling.
				holder.story_ratingBar1.setRating(orderStoreVo.getAvgComRemark());
				
				// Distance is shown as the value with KM appended, so 2.5 becomes 2.5KM; no
				// rounding or unit conversion happens here.
				holder.tv_item_store_distance.setText(orderStoreVo.getDistance()+"KM");
				
			}
		}
		
		
		return convertView;
	}

	static class holder{

		private ImageView item_shop_left_image;
		public TextView tv_item_store_name;
		private RatingBar story_ratingBar1;
		public TextView tv_item_store_distance;
		
	}
	

}

/*
 * Feeds an array of image URLs to a gallery of ImageViews, one per URL, and loads each through the
 * shared ImageLoader. A placeholder shows for an empty URI, for a failed load and while loading.
 * The array length is captured in size at construction, and size gates getItem, getItemId and
 * image loading.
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

import com.example.customer_jxlibrary.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class StroeGalleryAdapter extends BaseAdapter {
	private LayoutInflater inflater ; 
	private int size   ; 
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private String[] pageItems;
	
	public StroeGalleryAdapter(Activity context, String[] picItems) {
		this.pageItems=picItems;
		size =picItems.length;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		imageLoader = ImageLoader.getInstance();  
		// RGB_565 stores two bytes per pixel and drops alpha, halving memory compared with
		// ARGB_8888.
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.pic_store_moren)
		.showImageOnFail(R.drawable.pic_store_moren)
		.showImageOnLoading(R.drawable.pic_store_moren)
		.cacheInMemory(true) 
		.cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.RGB_565)//设置图片容器格式
		.build();
		
	}

 

	@Override
	public int getCount() {
		  
		return pageItems==null||pageItems.length==0?0:pageItems.length;
	}

	@Override
	public Object getItem(int position) {
		// Positions wrap modulo the array length, e.g. position 7 with 3 URLs gives index 1; with
		// no URLs, both getItem and getItemId return 0.
		return size==0?0:pageItems[position% pageItems.length];
	}

	@Override
	public long getItemId(int position) {
		return size==0?0:position% size;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(com.evnenor.phone.customer.aewafr.R.layout.item_home_gallery_pic_update, parent,false); 
			holder.item_home_gallery_image = (ImageView)convertView;
			// The image view and convertView are the same object, so the holder set on the next
			// line replaces this cleared tag.
			holder.item_home_gallery_image.setTag(null);
			convertView.setTag(holder);
		}else{ 
			holder = (Holder)convertView.getTag(); 
		}
		
		if(size!= 0){
			ImageView imageView =holder.item_home_gallery_image;
			// Indexed without wrapping, since getCount limits positions to the array length.
			imageLoader.displayImage(pageItems[position], imageView,options);
		}
		
		
		return convertView;
	}
	
	class Holder {
		public ImageView item_home_gallery_image;
		
	}
}

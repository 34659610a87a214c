/*
 * Binds a list of DetailWorkVo entries to rows of item_detail_work_list. getView reuses a recycled
 * row through the holder stored in its tag, or inflates a new row and caches its child views
 * there, then fills each field from the item at that position. Comma-separated image and tag
 * strings are split into highlighted HTML text, and blank counters fall back to "0". The support
 * and collection flags pick between a plain icon and a selected icon, and the main image loads
 * asynchronously through the shared ImageLoader.
 */
package com.evnenor.phone.customer.adapter;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnenor.phone.customer.aewafr.R;
import com.evnenor.phone.customer.domain.DetailWorkVo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class DetailWorkAdapter extends BaseAdapter {

	/**
	 * Held as given, not copied; count, item and row lookups all read it directly, so it must be
	 * non-null before getCount is called.
	 */
	private List<DetailWorkVo> pageItems;
	private LayoutInflater from;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;

	public DetailWorkAdapter(Activity activity, List<DetailWorkVo> pageItems2) {
		this.pageItems = pageItems2;
		from = LayoutInflater.from(activity);
		// One small placeholder covers loading, an empty URI and a failure; memory and disk
		// caching let rows that scroll back into view reuse the decoded image.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.img_moren_picture_small)
				.showImageForEmptyUri(R.drawable.img_moren_picture_small)
				.showImageOnFail(R.drawable.img_moren_picture_small)
				.cacheInMemory(true).cacheOnDisk(true).build();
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
		// The position doubles as the id, so an id follows the slot, not the item.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		holder holder = null;
		// A recycled row already carries the holder set in the inflate branch, so the findViewById
		// lookups run only once per row view.
		if (convertView != null) {
			holder = (holder) convertView.getTag();
		} else {
			holder = new holder();
			convertView = from.inflate(R.layout.item_detail_work_list, null,
					false);
			holder.item_shop_left_image = (ImageView) convertView
					.findViewById(R.id.item_shop_left_image);
			holder.desinger_support_image = (ImageView) convertView
					.findViewById(R.id.desinger_support_image);
			holder.desinger_collection_image = (ImageView) convertView
					.findViewById(R.id.desinger_collection_image);
			holder.work_num = (TextView) convertView.findViewById(R.id.work_num);
			holder.work_tag = (TextView) convertView.findViewById(R.id.work_tag);
			holder.work_support = (TextView) convertView.findViewById(R.id.work_support);
			holder.work_share = (TextView) convertView.findViewById(R.id.work_share);
			holder.work_collection = (TextView) convertView.findViewById(R.id.work_collection);
			
			convertView.setTag(holder);
		}
        // Each field below is written in both its filled and its blank branch, so a recycled row
        // never shows a value left over from the item it held before.
        if (pageItems != null) {
        	DetailWorkVo detailWorkVo = pageItems.get(position);
			if (detailWorkVo != null) {

			String workImages = detailWorkVo.getWorkImages();
			if(!TextUtils.isEmpty(workImages)){
				// The count of comma pieces: "a.jpg,b.jpg,c.jpg" gives 3. String.split drops
				// trailing empty pieces, so "a,b," gives 2.
				String [] split = workImages.split(",");
				holder.work_num.setText(Html.fromHtml("共<font color=#ff679a size=20sp>"+split.length+"</font>张"));
			}else{
				holder.work_num.setText("");
			}
			String tags = detailWorkVo.getTags();
			if(!TextUtils.isEmpty(tags)){
				// Each tag gets a trailing space, so "red,short" renders as "red short " inside
				// the colored font span.
				String [] split = tags.split(",");
				StringBuilder builder = new StringBuilder();
				for(int i=0;i<split.length;i++){
					builder.append(split[i]+" ");
				}
				holder.work_tag.setText(Html.fromHtml("标签："+"<font color=#ff679a size=20sp>"+builder.toString()+"</font>"));
			}else{
				holder.work_tag.setText("");
			}
			String supportNum = detailWorkVo.getSupportNum();
			if(!TextUtils.isEmpty(supportNum)){
				holder.work_support.setText(supportNum);
			}else{
				holder.work_support.setText("0");
			}
			// Any non-empty value other than "0" shows the selected icon, and a missing value is
			// treated the same as "0".
			String supporStatus = detailWorkVo.getSupporStatus();
			if(!TextUtils.isEmpty(supporStatus)){
				if("0".equals(supporStatus)){
					holder.desinger_support_image.setImageResource(R.drawable.icon__dianz);
				}else{
					holder.desinger_support_image.setImageResource(R.drawable.icon__dz_selected);
				}
			}else{
				holder.desinger_support_image.setImageResource(R.drawable.icon__dianz);
			}
			// Same rule as the support flag: only a non-empty value other than "0" selects the
			// icon.
			String collectStatus = detailWorkVo.getCollectStatus();
			if(!TextUtils.isEmpty(collectStatus)){
				if("0".equals(collectStatus)){
					holder.desinger_collection_image.setImageResource(R.drawable.icon__shouc);
				}else{
					holder.desinger_collection_image.setImageResource(R.drawable.icon__sc_selected);
				}
			}else{
				holder.desinger_collection_image.setImageResource(R.drawable.icon__shouc);
			}
			String shareNum = detailWorkVo.getShareNum();
			if(!TextUtils.isEmpty(shareNum)){
				holder.work_share.setText(shareNum);
			}else{
				holder.work_share.setText("0");
			}
			String collectNum = detailWorkVo.getCollectNum();
			if(!TextUtils.isEmpty(collectNum)){
				holder.work_collection.setText(collectNum);
			}else{
				holder.work_collection.setText("0");
			}
			String mainImages = detailWorkVo.getMainImages();
			// The URL goes straight to the loader; a null or empty value shows the empty-URI
			// placeholder set in the constructor.
			imageLoader.displayImage(mainImages, holder.item_shop_left_image, options);

			}
		}
		
	
		return convertView;
	}

	/**
	 * Caches a row's child views; set as the row's tag on inflate and read back when the row is
	 * reused.
	 */
	static class holder {
		public ImageView item_shop_left_image;
		public ImageView desinger_support_image;
		public ImageView desinger_collection_image;
		public TextView work_num;
		public TextView work_tag;
		public TextView work_support;
		public TextView work_share;
		public TextView work_collection;
	}

}

/*
 * Binds a list of UploadForCodeVo records to list rows, one row per record, with each row's look
 * chosen by the record's expire status. The constructor sets up the inflater, the shared image
 * loader and one set of display options. getView reuses recycled rows through the holder stored as
 * the view tag and rebinds each field on every path, so texts, colours and visibility from an
 * earlier record never carry over. The item list is stored as given, so changes to it show once
 * the list view refreshes.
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
import com.evnenor.phone.customer.domain.UploadForCodeVo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class UploadForCodeAdapter extends BaseAdapter {
	private Context context;
	private List<UploadForCodeVo> pageItems;
	private LayoutInflater from;
	/**
	 * One option set serves every row: pic_tx shows while loading, for an empty URL and on
	 * failure, and loaded images are cached in memory and on disk.
	 */
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	
	
	public UploadForCodeAdapter(Context context, List<UploadForCodeVo> pageItems) {
		super();
		this.context = context;
		this.pageItems = pageItems;
		from = LayoutInflater.from(context);
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.pic_tx)
				.showImageForEmptyUri(R.drawable.pic_tx)
				.showImageOnFail(R.drawable.pic_tx)
				.cacheInMemory(true)
				.cacheOnDisk(true).build();
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		// The list given to the constructor must not be null, since size() is called on it
		// directly.
		return pageItems.size();
	}

	@Override
	public Object getItem(int position) {
		return pageItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when items are added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row already carries its holder as its tag; only a newly inflated row gets a
		// fresh holder, which is filled below and attached with setTag.
		holder holder = convertView != null ?  (holder) convertView.getTag() : new holder();
		if (convertView == null) {
			convertView = from.inflate(R.layout.item_upload_for_code_list, null, false);
			holder.item_shop_left_image = (ImageView)convertView.findViewById(R.id.item_shop_left_image);
			holder.item_name = (TextView)convertView.findViewById(R.id.item_name);
			holder.item_content = (TextView)convertView.findViewById(R.id.item_content);
			holder.item_shop_right_qualty_image = (ImageView)convertView.findViewById(R.id.item_shop_right_qualty_image);
			holder.item_time = (TextView)convertView.findViewById(R.id.item_time);
			holder.item_detail = (ImageView)convertView.findViewById(R.id.item_detail);
			holder.order_desinger_distance = (TextView)convertView.findViewById(R.id.order_desinger_distance);
			convertView.setTag(holder);
		}
		List<UploadForCodeVo> pageItems = this.pageItems;
		// These two views are hidden on every bind, whatever the record holds.
		holder.order_desinger_distance.setVisibility(View.INVISIBLE);
		holder.item_detail.setVisibility(View.INVISIBLE);
		if (pageItems != null) {
			UploadForCodeVo uploadForCodeVo = pageItems.get(position);
			if (uploadForCodeVo != null) {
				String name = uploadForCodeVo.getKey();
				// An empty name is set explicitly so a recycled row never shows the previous
				// record's name.
				if (!TextUtils.isEmpty(name)) {
					holder.item_name.setText(name);
				} else {
					holder.item_name.setText("");
				}
				String expireStatus = uploadForCodeVo.getExpireStatus();
				if (!TextUtils.isEmpty(expireStatus)) {
					// Status "0" gets the active style: the date followed by 失效, no time line, a
					// blue name and no tint on the image. Any other non-empty status shows 已失效
					// with the add time, grey texts and a tinted image.
					if ("0".equals(expireStatus)) {
						holder.item_time.setVisibility(View.GONE);
						String dateTime = uploadForCodeVo.getDateTime();
						if (!TextUtils.isEmpty(dateTime)) {
							// Keeps only the first 16 characters of the date text, so a
							// 19-character value loses its last 3.
							String substring = dateTime.substring(0, 16);
							holder.item_content.setText(substring+"失效");
						} else {
							holder.item_content.setText("");
						}
						holder.item_name.setTextColor(context.getResources().getColor(R.color.blue_3f51b4));
						holder.item_content.setTextColor(context.getResources().getColor(R.color.gray_code_color));
						holder.item_time.setTextColor(context.getResources().getColor(R.color.gray_code_color));
						holder.item_shop_left_image.setColorFilter(context.getResources().getColor(R.color.transparent));
					} else {
						holder.item_shop_left_image.setColorFilter(context.getResources().getColor(R.color.image_checked_bg));
						holder.item_name.setTextColor(context.getResources().getColor(R.color.gray_code_color));
						holder.item_content.setTextColor(context.getResources().getColor(R.color.gray_code_time_color));
						holder.item_time.setTextColor(context.getResources().getColor(R.color.gray_code_time_color));
						holder.item_content.setText("已失效");
						String addTime = uploadForCodeVo.getAddTime();
						holder.item_time.setVisibility(View.VISIBLE);
						if (!TextUtils.isEmpty(addTime)) {
							holder.item_time.setText(addTime);
						} else {
							holder.item_time.setText("");
						}
					}
				} else {
					// With no status, the texts are cleared and the row takes the active style,
					// so nothing from a recycled row carries over.
					holder.item_time.setText("");
					holder.item_content.setText("");
					holder.item_time.setVisibility(View.GONE);
					holder.item_name.setTextColor(context.getResources().getColor(R.color.blue_3f51b4));
					holder.item_content.setTextColor(context.getResources().getColor(R.color.gray_code_color));
					holder.item_time.setTextColor(context.getResources().getColor(R.color.gray_code_color));
					holder.item_shop_left_image.setColorFilter(context.getResources().getColor(R.color.transparent));
				}
				String imageUrl = uploadForCodeVo.getMobileImg();
				// Runs for every non-null record; a null or empty URL shows the pic_tx placeholder
				// through the options above.
				imageLoader.displayImage(imageUrl, holder.item_shop_left_image, options);
			}
		}
		return convertView;
	}
	/**
	 * Caches a row's child views so findViewById runs only when the row is first inflated; getView
	 * fills only some of these fields.
	 */
	static class holder {
		private ImageView item_shop_left_image;//头像
		private TextView item_name;
		private TextView item_content;//时间
		private ImageView item_shop_right_qualty_image;//认证
		public TextView item_time;
		public RatingBar ratingBar1;//星星的个数
		public ImageView item_detail;//查看跳转
		public TextView order_desinger_distance;//距离
	}
}

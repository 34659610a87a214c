/*
 * Feeds a grid of photo thumbnails from a list of MJJUserPhoto items, each thumbnail with an
 * optional count label. updateToList swaps in a new list together with a flag. When the flag is
 * set, lists longer than four report four fewer rows, so only the leading entries appear. Images
 * load through the shared ImageLoader, with one placeholder drawable for loading, empty and failed
 * URIs.
 */
package com.telrivio.library.mjj.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.customer_jxlibrary.R;
import com.handmark.pulltorefresh.library.NoUseGridView;
import com.telrivio.library.mjj.bean.MJJUserPhoto;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动标签的筛选adapter
 */
public class MJJFiltratePhotosAdapter extends BaseAdapter {


	private LayoutInflater mInflater;
	/**
	 * When true, getCount hides the last four items of lists longer than four; only updateToList
	 * sets it.
	 */
	private boolean flag=false;
	private DisplayImageOptions mOptions;

	public MJJFiltratePhotosAdapter(Context mContext) {
		mInflater = LayoutInflater.from(mContext);
		mOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.img_moren_picture_small)
				.showImageForEmptyUri(R.drawable.img_moren_picture_small)
				.showImageOnFail(R.drawable.img_moren_picture_small).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.build();
	}

	private List<MJJUserPhoto> photosTags = new ArrayList<MJJUserPhoto>();

	/**
	 * A null list is ignored, which keeps both the old items and the old flag.
	 */
	public void updateToList(List<MJJUserPhoto> photosTags,boolean flag) {
		if (photosTags != null){
			this.flag=flag;
			this.photosTags = photosTags;

			notifyDataSetChanged();
		}

	}

	@Override
	public int getCount() {
		if (flag) {
			// Example: 6 items with the flag set give 2 rows, while 4 items give 4, since the cut
			// applies only above four.
			return photosTags == null ? 0 : photosTags.size()>4 ? photosTags.size()-4 : photosTags.size();
		} else {
			return photosTags == null ? 0 : photosTags.size();
		}

	}

	@Override
	public Object getItem(int position) {
		return photosTags.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	static class ViewHolder {
		ImageView iv_image;
		public TextView iv_text;
	}

	@SuppressLint("WrongCall")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {

			convertView = mInflater.inflate(
					R.layout.newmjj_gridview_item_photos_filtrate, null);
			holder = new ViewHolder();

			holder.iv_image = (ImageView) convertView
					.findViewById(R.id.iv_image);
			holder.iv_text = (TextView) convertView
					.findViewById(R.id.iv_text);

			convertView.setTag(holder);
		} else {
			// On a recycled row, if the parent is a NoUseGridView whose onMeasure() returns true,
			// the row is returned without rebinding its image or label.
			if (parent instanceof NoUseGridView) {
				if (((NoUseGridView) parent).onMeasure()) {
					return convertView;
				}
			}
			holder = (ViewHolder) convertView.getTag();
		}

		// Reset to visible first because a recycled row may still be hidden from the item it
		// showed before.
		holder.iv_text.setVisibility(View.VISIBLE);
		MJJUserPhoto photosTag = photosTags.get(position);
		if(TextUtils.isEmpty(photosTag.getPicCount())){
			holder.iv_text.setVisibility(View.INVISIBLE);
		}else{
			// A count of "1" is still written to the label but left invisible, so the label
			// appears only for other non-empty counts.
			if("1".equals(photosTag.getPicCount())){
				holder.iv_text.setVisibility(View.INVISIBLE);
			}
			holder.iv_text.setText(photosTag.getPicCount());


		}
		ImageLoader.getInstance().displayImage(photosTag.getPicFile(),
				holder.iv_image, mOptions);
		return convertView;
	}
}

/*
 * Adapts a list of photo folders to a list. Each row shows the folder name with its count in
 * brackets, plus a thumbnail from the first image that has a path.
 */
package com.telrivio.library.mjj.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.customer_jxlibrary.R;
import com.telrivio.library.mjj.bean.ImageBucket;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 相册文件夹列表：首张图片、名字和张数
 */
public class ImageBucketAdapter extends BaseAdapter {

	private List<ImageBucket> bucketList;
	private LayoutInflater inflater;

	public ImageBucketAdapter(Activity activity, List<ImageBucket> bucketList) {
		this.bucketList = bucketList;
		inflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		// A null list shows as zero rows instead of throwing.
		return bucketList == null ? 0 : bucketList.size();
	}

	@Override
	public Object getItem(int position) {
		return bucketList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Rows are recycled without a holder, so both views are looked up and filled on every
			// call.
			convertView = inflater.inflate(R.layout.newmjj_item_image_bucket, null);
		}
		ImageBucket bucket = bucketList.get(position);
		ImageView image = (ImageView) convertView.findViewById(R.id.image_bucket_image);
		TextView name = (TextView) convertView.findViewById(R.id.image_bucket_name);
		// E.g. a folder named Camera with 12 images reads "Camera(12)".
		name.setText(bucket.bucketName + "(" + bucket.count + ")");
		// 第一项可能是拍照的占位
		for (int i = 0; i < bucket.imageList.size(); i++) {
			if (bucket.imageList.get(i).getImagePath() != null) {
				ImageLoader.getInstance().displayImage("file://" + bucket.imageList.get(i).getImagePath(), image);
				break;
			}
		}
		return convertView;
	}
}

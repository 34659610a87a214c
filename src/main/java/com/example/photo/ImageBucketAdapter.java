package com.example.photo;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnenor.phone.customer.aewafr.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The albums: first picture, name and number of pictures.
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
			convertView = inflater.inflate(R.layout.newmjj_item_image_bucket, parent, false);
		}
		ImageBucket bucket = bucketList.get(position);
		ImageView image = (ImageView) convertView.findViewById(R.id.image_bucket_image);
		TextView name = (TextView) convertView.findViewById(R.id.image_bucket_name);
		name.setText(bucket.bucketName + "(" + bucket.count + ")");
		// the first album starts with the camera entry, which has no file
		for (ImageItem item : bucket.imageList) {
			if (item.getImagePath() != null) {
				ImageLoader.getInstance().displayImage("file://" + item.getImagePath(), image);
				break;
			}
		}
		return convertView;
	}
}

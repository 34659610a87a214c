/*
 * Adapts album images to a grid. An item with image id "-1" becomes the camera tile, and every
 * other item shows its thumbnail and a check mark. The check mark reflects whether selectList
 * contains the item, and tapping it hands the item to the activity. Because the adapter never
 * changes selectList itself, the grid must be refreshed after a selection changes.
 */
package com.telrivio.library.mjj.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.example.customer_jxlibrary.R;
import com.telrivio.library.mjj.bean.ImageItem;
import com.telrivio.library.mjj.ui.ImageGridActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 相册图片网格：第一格(id为-1)为拍照，其余点右上角勾选框选中或取消
 */
public class ImageGridAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<ImageItem> dataList;
	/**
	 * Checked with contains, so selection follows ImageItem equality.
	 */
	private ArrayList<ImageItem> selectList;
	private boolean single;
	private LayoutInflater inflater;
	private DisplayImageOptions options;

	public ImageGridAdapter(Activity activity, ArrayList<ImageItem> dataList, ArrayList<ImageItem> selectList,
			boolean single) {
		this.activity = activity;
		this.dataList = dataList;
		this.selectList = selectList;
		this.single = single;
		inflater = LayoutInflater.from(activity);
		// The same placeholder shows while loading, for an empty path and on failure; thumbnails
		// are cached in memory.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.img_moren_picture_small)
				.showImageForEmptyUri(R.drawable.img_moren_picture_small)
				.showImageOnFail(R.drawable.img_moren_picture_small).cacheInMemory(true).build();
	}

	@Override
	public int getCount() {
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.newmjj_item_image_grid, null);
			holder = new Holder();
			holder.image = (ImageView) convertView.findViewById(R.id.image_grid_image);
			holder.check = (ImageView) convertView.findViewById(R.id.image_grid_check);
			// The holder saves both view lookups when a row is recycled.
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		final ImageItem item = dataList.get(position);
		if ("-1".equals(item.getImageId())) {
			holder.image.setImageResource(R.drawable.icon_mjj_camera);
			// The camera tile never shows a check mark, whatever its position.
			holder.check.setVisibility(View.GONE);
		} else {
			ImageLoader.getInstance().displayImage("file://" + item.getImagePath(), holder.image, options);
			holder.check.setVisibility(single ? View.GONE : View.VISIBLE);
			holder.check.setImageResource(selectList.contains(item) ? R.drawable.btn_choose_selected
					: R.drawable.btn_choose);
			// A new listener is set on each bind, so a recycled view acts on its current item; the
			// activity passed in must be an ImageGridActivity for this cast to work.
			holder.check.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((ImageGridActivity) activity).opearteSelect(item);
				}
			});
		}
		return convertView;
	}

	static class Holder {
		ImageView image;
		ImageView check;
	}
}

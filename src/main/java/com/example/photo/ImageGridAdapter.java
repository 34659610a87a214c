/*
 * Fills the album grid from dataList and recycles cells through a Holder kept in each view's tag.
 * A cell whose item id is "-1" shows the camera icon and hides its box. Other cells load the
 * picture from its file path and, unless single is set, show a box that is ticked when selectList
 * contains the item. A tap on the box passes the item to opearteSelect on the host activity.
 */
package com.example.photo;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evnenor.phone.customer.aewafr.R;
import com.telrivio.library.mjj.bean.ImageItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The album's pictures: the first cell (id "-1") is the camera; in multiple choice the box on a
 * picture selects or unselects it.
 */
public class ImageGridAdapter extends BaseAdapter {
	private Activity activity;
	private List<ImageItem> dataList;
	/**
	 * Checked with contains on every bind, so the box shows whatever the list holds the next time
	 * the grid redraws; membership depends on ImageItem's equals.
	 */
	private List<ImageItem> selectList;
	private boolean single;
	private LayoutInflater inflater;
	private DisplayImageOptions options;

	public ImageGridAdapter(Activity activity, List<ImageItem> dataList, List<ImageItem> selectList, boolean single) {
		this.activity = activity;
		this.dataList = dataList;
		this.selectList = selectList;
		this.single = single;
		inflater = LayoutInflater.from(activity);
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.img_moren_picture_small)
				.showImageForEmptyUri(R.drawable.img_moren_picture_small)
				.showImageOnFail(R.drawable.img_moren_picture_small_shibai)
				.cacheInMemory(true).build();
	}

	@Override
	public int getCount() {
		// A null list counts as empty; getItem and getView read the list without this check.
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
			convertView = inflater.inflate(R.layout.newmjj_item_image_grid, parent, false);
			holder = new Holder();
			holder.image = (ImageView) convertView.findViewById(R.id.image_grid_image);
			holder.check = (ImageView) convertView.findViewById(R.id.image_grid_check);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		final ImageItem item = dataList.get(position);
		// Both branches set the box's visibility because cells are reused: without that, a
		// recycled camera cell would keep the box state from its last picture.
		if ("-1".equals(item.getImageId())) {
			holder.image.setImageResource(R.drawable.icon_mjj_camera);
			holder.check.setVisibility(View.GONE);
		} else {
			ImageLoader.getInstance().displayImage("file://" + item.getImagePath(), holder.image, options);
			holder.check.setVisibility(single ? View.GONE : View.VISIBLE);
			holder.check.setImageResource(selectList.contains(item) ? R.drawable.btn_choose_selected : R.drawable.btn_choose);
			// A new listener on each bind captures this position's item and replaces the one from
			// the cell's last use. The host must be an ImageGridActivity for the cast to hold.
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

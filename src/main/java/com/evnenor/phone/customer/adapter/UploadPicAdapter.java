/*
 * Shows the slots of a picture upload list, where a slot in state 0 is the add button and any
 * other state is a chosen local picture with a delete control. For each picture, a background
 * ImageLoadTask checks the file once, and a missing file is dropped from the list. Both that
 * removal and the delete button keep one rule: a list of 9 whose last entry is a picture gets an
 * add slot back after one entry is removed.
 */
package com.evnenor.phone.customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.telrivio.library.utils.ToastUtils;
import com.evnenor.phone.customer.aewafr.R;
import com.evnenor.phone.customer.domain.UploadPicture;
import com.evnenor.phone.customer.manager.ImageLoadTask;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.List;

public class UploadPicAdapter extends BaseAdapter {
	private List<UploadPicture> pageItems;
	private LayoutInflater from;
	private DisplayImageOptions options;
	private Context context;

	public UploadPicAdapter(Context context, List<UploadPicture> pageItems) {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is ignored, so each row gets its own
		// holder and listeners.
		holder holder = new holder();
		View inflate = from.inflate(R.layout.item_upload_pic, null, false);
		holder.item_pic_image = (ImageView) inflate.findViewById(R.id.item_pic_image);
		holder.item_pic_image_operate = (ImageView) inflate.findViewById(R.id.item_pic_image_operate);
		inflate.setTag(holder);
		if (pageItems != null) {
			final UploadPicture uploadPicture = pageItems.get(position);
			if (uploadPicture != null) {
				int state = uploadPicture.getState();
				if (state == 0) {
					holder.item_pic_image.setImageResource(R.drawable.btn_tianjia_icon);
					holder.item_pic_image_operate.setVisibility(View.GONE);
				} else {
					ImageLoader.getInstance().displayImage("file://"+uploadPicture.getPath(), holder.item_pic_image, options);
					holder.item_pic_image_operate.setVisibility(View.VISIBLE);
					// The loading flag on the item makes the file check start once per picture
					// instead of on every rebind.
					if (!uploadPicture.isLoading()) {
						uploadPicture.setLoading(true);
						File file = new File(uploadPicture.getPath());
						new ImageLoadTask(file, true) {//判断该图片文件是否存在
							protected void onPostExecute(File result) {
								super.onPostExecute(result);
								if (result != null) {
									String tempPath = result.getAbsolutePath();
									uploadPicture.setTempPath(tempPath);
								} else {
									ToastUtils.showShort(context, "("+uploadPicture.getPath()+") 该文件已失效");
									// Fullness is measured before the removal: with 9 pictures,
									// removing one leaves 8 and an add slot is appended, back to 9
									// entries; with 8 pictures and an add slot, nothing is
									// appended.
									boolean full = pageItems.size() == 9 && pageItems.get(8).getState() == 1;
									if (pageItems.remove(uploadPicture) && full) {
										UploadPicture addSlot = new UploadPicture();
										addSlot.setState(0);
										pageItems.add(addSlot);
									}
									notifyDataSetChanged();
								}
							};
						}.execute();
					}
				}
				holder.item_pic_image_operate.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// position is the index captured when this row was bound;
						// notifyDataSetChanged rebinds every row, so the listeners get fresh
						// indexes after each removal.
						if (pageItems.size() == 9 && pageItems.get(8).getState() == 1) {//判断最后的一个是否上传的的图片
							pageItems.remove(position);//删除
							UploadPicture uploadPicture = new UploadPicture();
							uploadPicture.setState(0);
							pageItems.add(uploadPicture);//添加
						} else {
							pageItems.remove(position);//删除
						}
						notifyDataSetChanged();
					}
				});
			}
		}
		return inflate;
	}
	static class holder {
		public ImageView item_pic_image;
		public ImageView item_pic_image_operate;
	}
}

/*
 * Shows pending re-upload batches, one ReUploadVo per row. Each row has a fixed title, a time
 * parsed from the batch's folder name, the first image's text and picture, and a retry button.
 * Tapping retry checks that every image file in the batch still exists. It then clears the batch's
 * folder under the uploaded directory, starts MJJUploadService with the image list and the folder
 * name, and removes the row. The list passed to the constructor is kept by reference, so that
 * removal also changes the caller's list.
 */
package com.telrivio.library.mjj.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.example.customer_jxlibrary.R;
import com.telrivio.library.mjj.bean.ImageItem;
import com.telrivio.library.mjj.bean.ReUploadVo;
import com.telrivio.library.mjj.utils.ImageUtils;
import com.telrivio.library.mjj.utils.MJJUploadService;
import com.telrivio.library.utils.ToastUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class UploadForReAdapter extends BaseAdapter {
	private Context context;
	private List<ReUploadVo> pageItems;
	private LayoutInflater from;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public UploadForReAdapter(Context context, List<ReUploadVo> itemsList) {
		super();
		this.context = context;
		this.pageItems = itemsList;
		from = LayoutInflater.from(context);
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.img_moren_picture_small)
				.showImageForEmptyUri(R.drawable.img_moren_picture_small)
				.showImageOnFail(R.drawable.img_moren_picture_small).cacheInMemory(true).cacheOnDisk(true).build();
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		// The list must be non-null, because its size is read without a check.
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
		holder viewHolder;
		if (convertView != null) {
			viewHolder = (holder) convertView.getTag();
		} else {
			viewHolder = new holder();
			convertView = from.inflate(R.layout.newmjj_item_upload_for_re_list, null, false);
			viewHolder.item_image = (ImageView) convertView.findViewById(R.id.item_image);
			viewHolder.item_name = (TextView) convertView.findViewById(R.id.item_name);
			viewHolder.item_content = (TextView) convertView.findViewById(R.id.item_content);
			viewHolder.item_time = (TextView) convertView.findViewById(R.id.item_time);
			viewHolder.item_reupload = (ImageView) convertView.findViewById(R.id.item_reupload);
			convertView.setTag(viewHolder);
		}
		if (pageItems != null) {
			final ReUploadVo reUploadVo = pageItems.get(position);
			if (reUploadVo != null) {
				// 截取文件夹上带时间
				viewHolder.item_name.setText("妙境界");
				String pathName;
				// The folder name is expected to hold epoch milliseconds. Formatted as yyyy-MM-dd
				// HH:mm:ss, its first 16 characters keep the date, hour and minute and drop ":ss".
				// A name that is not a number makes parseLong throw, and the catch then shows an
				// empty time.
				if (!TextUtils.isEmpty(reUploadVo.getPathName())) {
					try {
						pathName = reUploadVo.getPathName();
						long longTime = Long.parseLong(pathName);
						pathName = getCurrentTime(longTime);
						viewHolder.item_time.setText(pathName.substring(0, 16));
					} catch (Exception e) {
						e.printStackTrace();
						viewHolder.item_time.setText("");
					}
				} else {
					viewHolder.item_time.setText("");
				}
				// The listener is replaced on every bind so that it captures the ReUploadVo of the
				// row currently shown, not that of an earlier occupant of a recycled row.
				viewHolder.item_reupload.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ArrayList<ImageItem> list = reUploadVo.getItems();
						// A null image list blocks the retry, while an empty list passes the check
						// because the loop has nothing to reject.
						boolean canUploadRe = list != null;
						// Stops at the first image whose full path is empty or whose file no
						// longer exists, so a single lost file fails the whole batch and only the
						// toast is shown.
						for (int i = 0; canUploadRe && i < list.size(); i++) {// 为了确保上传信息不丢失
							if (TextUtils.isEmpty(list.get(i).getMjjCompletePath())
									|| !new File(list.get(i).getMjjCompletePath()).exists()) {
								canUploadRe = false;
								break;
							}
						}
						if (canUploadRe) {
							// The batch folder is uploaded/<pathName> under the upload data
							// directory, and it is cleared before the service is started.
							File fi = new File(ImageUtils.getMjjUploadDataFileDir(context).getAbsolutePath()
									+ "/uploaded/");
							File filePic = new File(fi, reUploadVo.getPathName());
							MJJUploadService.clearCacheFolder(filePic);
							Intent service = new Intent(context, MJJUploadService.class);
							service.putParcelableArrayListExtra("piclist", list);
							service.putExtra("picpath", reUploadVo.getPathName());
							context.startService(service);
							// Removing by object and then notifying takes the row off at once;
							// because item ids are positions, every later row's id shifts down by
							// one.
							pageItems.remove(reUploadVo);
							notifyDataSetChanged();
						} else {
							ToastUtils.showShort(context, "图片信息已丢失,发布失败");
						}
					}
				});
				String path = null;
				// Only the first image supplies the row's text and picture; when there is no
				// usable first image, the text is cleared.
				if (reUploadVo.getItems() != null && !reUploadVo.getItems().isEmpty()
						&& reUploadVo.getItems().get(0) != null) {
					ImageItem imageItem = reUploadVo.getItems().get(0);
					String content = imageItem.getContent();
					viewHolder.item_content.setText(content);
					path = imageItem.getMjjCompletePath();
				} else {
					viewHolder.item_content.setText("");
				}
				pathName = "file://" + path;
				imageLoader.displayImage(pathName, viewHolder.item_image, options);

			}
		}
		return convertView;
	}

	static class holder {
		private TextView item_name;
		private TextView item_content;
		public TextView item_time;
		private ImageView item_image;
		public ImageView item_reupload;
		public RatingBar ratingBar1;
	}

	/**
	 * Formats epoch milliseconds as yyyy-MM-dd HH:mm:ss in the default locale and time zone,
	 * building a new SimpleDateFormat on each call.
	 */
	public String getCurrentTime(long data) {
		String format = "yyyy-MM-dd HH:mm:ss";
		SimpleDateFormat sf = new SimpleDateFormat(format);
		return sf.format(new Date(data));
	}
}

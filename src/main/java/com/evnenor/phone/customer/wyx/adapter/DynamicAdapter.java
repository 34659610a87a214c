/*
 * Binds a list of DynamicPageItems to dt_item_dynamic rows. getView reuses recycled rows through a
 * DynamicHolder stored as the view tag. It then fills avatar, name, status label, elapsed-time
 * label, picture and an optional message from the item at that position. The status decides both
 * the label text and whether the time label shows. The elapsed time comes from parsing the item's
 * add time and the current time with one pattern. updateDate swaps the whole list and asks the
 * widget to redraw.
 */
package com.evnenor.phone.customer.wyx.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrivio.library.view.RoundedImageView;
import com.evnenor.phone.customer.aewafr.R;
import com.evnenor.phone.customer.utils.TimeUtil;
import com.evnenor.phone.customer.wyx.bean.DynamicBean;
import com.evnenor.phone.customer.wyx.view.SquareCenterImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class DynamicAdapter extends BaseAdapter {

	/**
	 * Loader options shared by both images in a row: a placeholder while loading, the failure
	 * image for empty or broken URLs, memory and disk caching, and RGB_565 with integer sampling
	 * to reduce bitmap memory.
	 */
	DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.img_moren_picture_small_shibai)
			.showImageOnLoading(R.drawable.img_moren_picture_small) // 下载的过程中显示图片
			.showImageOnFail(R.drawable.img_moren_picture_small_shibai).cacheInMemory(true) // 缓存在内存
			.cacheOnDisk(true) // 缓存在SD卡
			.bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();

	/**
	 * Replaced by the constructor argument and by updateDate, which store the caller's list
	 * reference directly, so later changes to that list appear after notifyDataSetChanged.
	 */
	private List<DynamicBean.DynamicPageItems> mList = new ArrayList<DynamicBean.DynamicPageItems>();

	private Context mContext;
	private DynamicAdapterCallBack mCallBack;

	public DynamicAdapter(Context context, List<DynamicBean.DynamicPageItems> mDatas,
						DynamicAdapterCallBack callBack) {
		this.mContext = context;
		this.mList = mDatas;
		this.mCallBack = callBack;
	}

	/**
	 * A null argument is ignored and the current list stays; any non-null list, even an empty one,
	 * replaces it and triggers a redraw.
	 */
	public void updateDate(List<DynamicBean.DynamicPageItems> mlist) {
		if (mlist != null) {
			this.mList = mlist;
			this.notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	/**
	 * Rows are reached only by position in mList; getItem and getItemId return fixed values for
	 * every position.
	 */
	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View contentView, ViewGroup arg2) {
		DynamicHolder dynamicHolder;
		if (contentView == null) {
			contentView = View.inflate(mContext, R.layout.dt_item_dynamic, null);
			dynamicHolder = new DynamicHolder();
			dynamicHolder.iv_dynamic_photo = (RoundedImageView) contentView.findViewById(R.id.iv_dynamic_photo);
			dynamicHolder.tv_dynamic_name = (TextView) contentView.findViewById(R.id.tv_dynamic_name);
			dynamicHolder.tv_dynamic_time = (TextView) contentView.findViewById(R.id.tv_dynamic_time);
			dynamicHolder.tv_dynamic_isdesi = (TextView) contentView.findViewById(R.id.tv_dynamic_isdesi);
			// Saves the layout's original color list once, at inflation, so every later bind can
			// restore it before the closed status paints the label gray; without this a recycled
			// row would keep the gray.
			dynamicHolder.tv_dynamic_isdesi_colors = dynamicHolder.tv_dynamic_isdesi.getTextColors();
			dynamicHolder.tv_dynamic_chat = (TextView) contentView.findViewById(R.id.tv_dynamic_chat);
			dynamicHolder.sciv_dynamic = (SquareCenterImageView) contentView.findViewById(R.id.sciv_dynamic);
			dynamicHolder.ll_dynamic_chat = (LinearLayout) contentView.findViewById(R.id.ll_dynamic_chat);
			contentView.setTag(dynamicHolder);
		} else {
			dynamicHolder = (DynamicHolder) contentView.getTag();
		}
		// A null or empty photo URL shows the local icon_pic and skips the loader.
		if (!TextUtils.isEmpty(mList.get(position).getPhoto())) {
			ImageLoader.getInstance().displayImage(mList.get(position).getPhoto(), dynamicHolder.iv_dynamic_photo, mOptions);
		} else {
			dynamicHolder.iv_dynamic_photo.setImageResource(R.drawable.icon_pic);
		}
		dynamicHolder.tv_dynamic_name.setText(mList.get(position).getName());
		dynamicHolder.tv_dynamic_isdesi.setTextColor(dynamicHolder.tv_dynamic_isdesi_colors);
		// Status 1 shows the time label, while 2 and every other value hide it; only values other
		// than 1 and 2 turn the label gray.
		if(mList.get(position).getStatus() == 1){
			dynamicHolder.tv_dynamic_isdesi.setText("设计中");
			dynamicHolder.tv_dynamic_time.setVisibility(View.VISIBLE);
		}else if(mList.get(position).getStatus() == 2){
			dynamicHolder.tv_dynamic_isdesi.setText("已完成");
			dynamicHolder.tv_dynamic_time.setVisibility(View.GONE);
		}else{
			dynamicHolder.tv_dynamic_isdesi.setText("系统已关闭");
			dynamicHolder.tv_dynamic_time.setVisibility(View.GONE);
			dynamicHolder.tv_dynamic_isdesi.setTextColor(Color.parseColor("#696969"));
		}
		// Both timestamps start at 0. An empty add time is parsed as "", which does not match the
		// pattern, so the first parse throws, the current time is never parsed, both stay 0 and
		// only the stack trace is printed.
		long time_current = 0;
		long time_create = 0;
		// Both the item's add time and TimeUtil.getCurrentTime must use this pattern to parse.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String mAddTime = mList.get(position).getAddTime();
		String mCurrentTime = TimeUtil.getCurrentTime();
		try {
			if (TextUtils.isEmpty(mAddTime)) {
				mAddTime = "";
			}
			time_create = sdf.parse(mAddTime).getTime();
			time_current = sdf.parse(mCurrentTime).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}

		int offMin = TimeUtil.getOffectMinutes(time_current, time_create);

		// Under 60 minutes shows "刚刚". From 60 on the hour difference picks the label: 1 to 24
		// shows the hour count, 25 to 47 shows one day, any other value two days.
		if (offMin < 60) {
			dynamicHolder.tv_dynamic_time.setText("刚刚");
		} else {
			// For example, a difference of 3 hours shows "3小时" and 30 hours shows "1天".
			int offHour = TimeUtil.getOffectHour(time_current, time_create);
			if (offHour > 0 && offHour <= 24) {
				dynamicHolder.tv_dynamic_time.setText(offHour + "小时");
			} else if (offHour > 24 && offHour < 48) {
				dynamicHolder.tv_dynamic_time.setText("1天");
			} else {
				dynamicHolder.tv_dynamic_time.setText("2天");
			}
		}
		// The row picture uses the item's user photo with the same icon_pic fallback as the
		// avatar.
		if (!TextUtils.isEmpty(mList.get(position).getUserPhoto())) {
			ImageLoader.getInstance().displayImage(mList.get(position).getUserPhoto(), dynamicHolder.sciv_dynamic, mOptions);
		} else {
			dynamicHolder.sciv_dynamic.setImageResource(R.drawable.icon_pic);
		}
		// The message block is hidden for a null or empty message and made visible otherwise,
		// since a recycled row may arrive hidden.
		if (TextUtils.isEmpty(mList.get(position).getMessage())) {
			dynamicHolder.ll_dynamic_chat.setVisibility(View.GONE);
		} else {
			dynamicHolder.ll_dynamic_chat.setVisibility(View.VISIBLE);
			dynamicHolder.tv_dynamic_chat.setText(mList.get(position).getMessage());
		}
		return contentView;
	}

	/**
	 * Holds one row's looked-up views plus the label's original colors, so findViewById runs only
	 * when a row is first inflated.
	 */
	public class DynamicHolder {
		RoundedImageView iv_dynamic_photo;
		TextView tv_dynamic_name;
		TextView tv_dynamic_time;
		TextView tv_dynamic_isdesi;
		ColorStateList tv_dynamic_isdesi_colors;
		TextView tv_dynamic_chat;
		SquareCenterImageView sciv_dynamic;
		LinearLayout ll_dynamic_chat;
	}

	public interface DynamicAdapterCallBack {
		public void acceptClick(int position);
	}
}

/*
 * Binds a list of DynamicDesigners to dt_item_dynamicdetails rows and turns taps inside each row
 * into callbacks carrying the row position. getView fills in the photo, name, branch, up to three
 * modeling photos, an optional message and an accept mark. It then attaches fresh click handlers
 * to the book, map, accept, branch and photo views. Before drawing the accept mark, it rescans the
 * whole list to refresh the shared isAccept flag that the accept handler passes on. updateDate
 * replaces the list and forces a redraw.
 */
package com.evnenor.phone.customer.wyx.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrivio.library.utils.ToastUtils;
import com.telrivio.library.view.RoundedImageView;
import com.evnenor.phone.customer.aewafr.R;
import com.evnenor.phone.customer.wyx.bean.DynamicDetailsBean;
import com.evnenor.phone.customer.wyx.view.SquareCenterImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

public class DynamicDesignerAdapter extends BaseAdapter {
	/**
	 * Loader options for the three modeling photos only; the designer avatar is loaded without
	 * them, so it uses the loader's default options.
	 */
	DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.img_moren_picture_small_shibai)
			.showImageOnLoading(R.drawable.img_moren_picture_small) // 下载的过程中显示图片
			.showImageOnFail(R.drawable.img_moren_picture_big_shibai)
			.cacheInMemory(true) // 缓存在内存
			.cacheOnDisk(true) // 缓存在SD卡
			.bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();

	/**
	 * Replaced by the constructor and by updateDate, which keep the caller's list reference as
	 * given.
	 */
	private List<DynamicDetailsBean.DynamicDesigners> mList = new ArrayList<DynamicDetailsBean.DynamicDesigners>();
	/**
	 * Recomputed on each row bind: true when any row in the list has designerRefusal == 1. It is
	 * passed to acceptClick so the handler knows whether some row already holds the accept mark.
	 */
	private boolean isAccept = false;
	private Context mContext;
	private DynamicDesignerAdapterCallBack mCallBack;

	public DynamicDesignerAdapter(Context context, List<DynamicDetailsBean.DynamicDesigners> mDatas,
								  DynamicDesignerAdapterCallBack callBack) {
		this.mContext = context;
		this.mList = mDatas;
		this.mCallBack = callBack;
	}

	/**
	 * A null argument is ignored; any non-null list, even an empty one, replaces the current one
	 * and redraws.
	 */
	public void updateDate(List<DynamicDetailsBean.DynamicDesigners> mlist) {
		if (mlist != null) {
			this.mList = mlist;
			this.notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return mList.size();
	}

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
		DyDesignerHolder holder;
		if (contentView == null) {
			contentView = View.inflate(mContext, R.layout.dt_item_dynamicdetails, null);
			holder = new DyDesignerHolder();
			holder.iv_dynamicdetails_photo = (RoundedImageView) contentView.findViewById(R.id.iv_dynamicdetails_photo);
			holder.tv_dynamicdetails_name = (TextView) contentView.findViewById(R.id.tv_dynamicdetails_name);
			// getTextSize returns pixels, so the layout's size is saved here and later restored
			// with COMPLEX_UNIT_PX; passing the saved value to setTextSize(float) would read it as
			// sp and scale it again.
			holder.nameTextSize = holder.tv_dynamicdetails_name.getTextSize();
			holder.tv_dynamicdetails_store = (TextView) contentView.findViewById(R.id.tv_dynamicdetails_store);
			holder.tv_dynamicsetails_isdesi = (TextView) contentView.findViewById(R.id.tv_dynamicsetails_isdesi);
			holder.tv_dynamicdetails_time = (TextView) contentView.findViewById(R.id.tv_dynamicdetails_time);
			holder.sciv_dynamicdetails1 = (SquareCenterImageView) contentView.findViewById(R.id.sciv_dynamicdetails1);
			holder.sciv_dynamicdetails2 = (SquareCenterImageView) contentView.findViewById(R.id.sciv_dynamicdetails2);
			holder.sciv_dynamicdetails3 = (SquareCenterImageView) contentView.findViewById(R.id.sciv_dynamicdetails3);
			holder.tv_dynamicdetails_chat = (TextView) contentView.findViewById(R.id.tv_dynamicdetails_chat);
			holder.iv_dynamicdetails_talk = (ImageView) contentView.findViewById(R.id.iv_dynamicdetails_talk);
			holder.iv_dynamicdetails_book = (ImageView) contentView.findViewById(R.id.iv_dynamicdetails_book);
			holder.iv_dynamicdetails_map = (ImageView) contentView.findViewById(R.id.iv_dynamicdetails_map);
			holder.iv_dynamicdetails_accept = (ImageView) contentView.findViewById(R.id.iv_dynamicdetails_accept);
			holder.ll_dynamicdetails_chat = (LinearLayout) contentView.findViewById(R.id.ll_dynamicdetails_chat);
			contentView.setTag(holder);
		} else {
			holder = (DyDesignerHolder) contentView.getTag();
		}

		if (!TextUtils.isEmpty(mList.get(position).designerPhoto)) {
			ImageLoader.getInstance().displayImage(mList.get(position).designerPhoto, holder.iv_dynamicdetails_photo);
		} else {
			holder.iv_dynamicdetails_photo.setImageResource(R.drawable.icon_pic);
		}
		// Names longer than 7 characters drop to 12 sp. An 8-character name gets 12 sp, while a
		// 7-character name on a recycled row returns to the saved size, so the smaller size never
		// sticks to a reused view.
		if (mList.get(position).designerName.length() > 7) {
			holder.tv_dynamicdetails_name.setTextSize(12);
		} else {
			holder.tv_dynamicdetails_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.nameTextSize);
		}
		holder.tv_dynamicdetails_name.setText(mList.get(position).designerName);
		holder.tv_dynamicdetails_store.setText(mList.get(position).branchName);
		// Each of the three photo slots shows only when its URL is non-empty and collapses
		// otherwise; a row with only the first URL shows one slot.
		if (!TextUtils.isEmpty(mList.get(position).designerModelingPhoto1)) {
			holder.sciv_dynamicdetails1.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(mList.get(position).designerModelingPhoto1, holder.sciv_dynamicdetails1, mOptions);
		} else {
			holder.sciv_dynamicdetails1.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(mList.get(position).designerModelingPhoto2)) {
			holder.sciv_dynamicdetails2.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(mList.get(position).designerModelingPhoto2, holder.sciv_dynamicdetails2, mOptions);
		} else {
			holder.sciv_dynamicdetails2.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(mList.get(position).designerModelingPhoto3)) {
			holder.sciv_dynamicdetails3.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(mList.get(position).designerModelingPhoto3, holder.sciv_dynamicdetails3, mOptions);
		} else {
			holder.sciv_dynamicdetails3.setVisibility(View.GONE);
		}
		// The message block hides for a null or empty message and is made visible again otherwise,
		// because recycled rows may arrive hidden.
		if (TextUtils.isEmpty(mList.get(position).designerMassage)) {
			holder.ll_dynamicdetails_chat.setVisibility(View.GONE);
		} else {
			holder.ll_dynamicdetails_chat.setVisibility(View.VISIBLE);
			holder.tv_dynamicdetails_chat.setText(mList.get(position).designerMassage);
		}
		// Reset before the scan so a list with no designerRefusal of 1 leaves the flag false; the
		// scan covers every row on each bind, not just this one.
		isAccept = false;
		for (int i = 0; i < mList.size(); i++) {
			if (mList.get(i).designerRefusal == 1) {
				isAccept = true;
			}
		}
		// 拥有权交给一个
		if (mList.get(position).designerRefusal == 1) {
			// Both branches set the icon, so a recycled row never keeps the previous row's
			// selected mark.
			holder.iv_dynamicdetails_accept.setImageResource(R.drawable.btn_chaina_select);
		} else {
			holder.iv_dynamicdetails_accept.setImageResource(R.drawable.btn_chaina);
		}


		// Handlers are replaced on every bind and capture this call's position, so a recycled view
		// reports its current row.
		holder.iv_dynamicdetails_book.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// An operationStatus of "1" forwards to bookClick, any other non-empty value shows
				// a toast, and a null or empty value does nothing.
				String operationStatus = mList.get(position).operationStatus;
				if (!TextUtils.isEmpty(operationStatus)) {
					if("1".equals(operationStatus)) {
						mCallBack.bookClick(position);
					} else {
						ToastUtils.showShort(mContext, "该造型师不允许预约");
					}
				}
			}
		});

		holder.iv_dynamicdetails_map.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mCallBack.goClick(position);
			}
		});

		holder.iv_dynamicdetails_accept.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// isAccept is read at tap time, so the callback gets the value from the most
				// recent bind, which reflects the whole list as it was then.
				mCallBack.acceptClick(position, isAccept);
			}
		});
		// The branch name and each photo slot report taps with the row position; slots set to GONE
		// cannot be tapped.
		holder.tv_dynamicdetails_store.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mCallBack.branchClick(position);
			}
		});
		holder.sciv_dynamicdetails1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mCallBack.image1Click(position);
			}
		});
		holder.sciv_dynamicdetails2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mCallBack.image2Click(position);
			}
		});
		holder.sciv_dynamicdetails3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mCallBack.image3Click(position);
			}
		});
		return contentView;
	}

	/**
	 * Caches one row's views and the layout's original name size; it is filled once, when the row
	 * is inflated.
	 */
	public class DyDesignerHolder {
		RoundedImageView iv_dynamicdetails_photo;
		TextView tv_dynamicdetails_name;
		TextView tv_dynamicdetails_store;
		TextView tv_dynamicsetails_isdesi;
		TextView tv_dynamicdetails_time;
		SquareCenterImageView sciv_dynamicdetails1;
		SquareCenterImageView sciv_dynamicdetails2;
		SquareCenterImageView sciv_dynamicdetails3;
		TextView tv_dynamicdetails_chat;
		ImageView iv_dynamicdetails_talk;
		ImageView iv_dynamicdetails_book;
		ImageView iv_dynamicdetails_map;
		ImageView iv_dynamicdetails_accept;
		LinearLayout ll_dynamicdetails_chat;
		float nameTextSize;
	}

	/**
	 * Each method receives the tapped row's position; acceptClick also receives the isAccept flag
	 * computed during binding.
	 */
	public interface DynamicDesignerAdapterCallBack {
		public void talkClick(int position);

		public void bookClick(int position);

		public void goClick(int position);

		public void acceptClick(int position, boolean isAccept);

		public void branchClick(int position);

		public void image1Click(int position);

		public void image2Click(int position);

		public void image3Click(int position);
	}
}

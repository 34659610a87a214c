/*
 * Binds a list of DynamicPageItems to dt_item_medynamic cells, each holding one picture and a
 * delete icon. getView reuses cells through a MeDynamicHolder tag and loads the item's user photo
 * or a local placeholder. It shows the delete icon only when the item's flag is set and forwards
 * taps on it as deleteClick with the cell position. updateDate swaps in a new non-null list and
 * redraws.
 */
package com.evnenor.phone.customer.wyx.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evnenor.phone.customer.aewafr.R;
import com.evnenor.phone.customer.wyx.bean.DynamicBean;
import com.evnenor.phone.customer.wyx.view.SquareCenterImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class MeDynamicAdapter extends BaseAdapter{

	private List<DynamicBean.DynamicPageItems>mList;
	private Context mContext;
	private MeDynamicAdapterCallBack mCallBack;
	/**
	 * An empty URL here gets the normal placeholder instead of the failure image, and images are
	 * cached in memory and on disk.
	 */
	DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
	.showImageForEmptyUri(R.drawable.img_moren_picture_small)
	.showStubImage(R.drawable.img_moren_picture_small) // 下载的过程中显示图片
	.showImageOnFail(R.drawable.img_moren_picture_small_shibai)
	.cacheInMemory()
	.cacheOnDisc()
	.bitmapConfig(Bitmap.Config.RGB_565)
	.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
	.build();
	
	/**
	 * The list is stored as given with no default, so it must be non-null before getCount is first
	 * called.
	 */
	public MeDynamicAdapter(Context context,List<DynamicBean.DynamicPageItems> MeDynamicList,
			MeDynamicAdapterCallBack callBack) {
		this.mContext = context;
		this.mCallBack = callBack;
		this.mList = MeDynamicList;
	}

	/**
	 * A null argument keeps the current list; any non-null list replaces it and triggers a redraw.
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
		MeDynamicHolder holder;
		if (contentView == null) {
			contentView = View.inflate(mContext, R.layout.dt_item_medynamic,
					null);
			holder = new MeDynamicHolder();
			holder.sciv_me_dynamic = (SquareCenterImageView) contentView
					.findViewById(R.id.sciv_me_dynamic);
			holder.iv_me_delete = (ImageView) contentView.findViewById(R.id.iv_me_delete);
			contentView.setTag(holder);
		} else {
			holder = (MeDynamicHolder) contentView.getTag();
		}
		// A null or empty user photo shows the placeholder directly without going through the
		// loader.
		if(!TextUtils.isEmpty(mList.get(position).getUserPhoto())){
			ImageLoader.getInstance().displayImage(mList.get(position).getUserPhoto(),
					holder.sciv_me_dynamic,mOptions);
		}else{
			holder.sciv_me_dynamic.setImageResource(R.drawable.img_moren_picture_small);
		}
		// The flag on each item, not any adapter state, decides whether the delete icon shows, so
		// showing the icons means setting the flag on the items and then refreshing.
		if(mList.get(position).isFlag()){
			holder.iv_me_delete.setVisibility(View.VISIBLE);
		}else{
			holder.iv_me_delete.setVisibility(View.GONE);
		}
		// The handler is set on every bind, even while the icon is hidden, and captures the
		// current position so recycled cells report the right row.
		holder.iv_me_delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				mCallBack.deleteClick(position);
			}
		});
		return contentView;
	}

	/**
	 * Keeps the cell's two views so findViewById runs only when a cell is first inflated.
	 */
	public class MeDynamicHolder {
		SquareCenterImageView sciv_me_dynamic;
		ImageView iv_me_delete;
	}

	public interface MeDynamicAdapterCallBack {
		public void deleteClick(int position);
	}
}

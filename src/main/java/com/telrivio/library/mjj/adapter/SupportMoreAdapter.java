/*
 * Lists MJJSupport entries as rows with an avatar, a name and a follow button whose image reflects
 * the entry's follow status. Data arrives through updateToList, and getView binds each row. The
 * follow button is wired to the MJJSupportAdapterCallBack given to the constructor, which receives
 * both the entry and the button so the caller can act on the tap and change the button's image.
 */
package com.telrivio.library.mjj.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.customer_jxlibrary.R;
import com.telrivio.library.mjj.bean.MJJSupport;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SupportMoreAdapter extends BaseAdapter {
	private Context context;
	private List<MJJSupport> pageItems;
	private LayoutInflater from;
	private DisplayImageOptions options;

	/**
	 * Receives follow-button taps; it must be non-null by the time a button is tapped, since
	 * onClick calls it without a check.
	 */
	private MJJSupportAdapterCallBack callback;

	public SupportMoreAdapter(Context context, MJJSupportAdapterCallBack callback) {
		super();
		this.callback = callback;
		this.context = context;
		from = LayoutInflater.from(context);

		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_pic)
				.showImageForEmptyUri(R.drawable.icon_pic).showImageOnFail(R.drawable.icon_pic).cacheInMemory(true)
				.cacheOnDisk(true).build();
	}

	/**
	 * A null list is ignored and the current rows stay; a non-null list is kept by reference and
	 * the view is refreshed.
	 */
	public void updateToList(List<MJJSupport> list) {
		if (list != null) {
			this.pageItems = list;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return pageItems == null ? 0 : pageItems.size();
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
			// Recycled rows bring their holder as the tag, so findViewById runs only for newly
			// inflated rows.
			viewHolder = (holder) convertView.getTag();
		} else {
			viewHolder = new holder();
			convertView = from.inflate(R.layout.newmjj_item_sup, null, false);
			viewHolder.mjj_sup_pic = (ImageView) convertView.findViewById(R.id.mjj_sup_pic);
			viewHolder.mjj_sup_name = (TextView) convertView.findViewById(R.id.mjj_sup_name);
			viewHolder.mjj_sup_focus = (ImageView) convertView.findViewById(R.id.mjj_sup_focus);
			convertView.setTag(viewHolder);
		}
		if (pageItems != null) {
			final MJJSupport support = pageItems.get(position);
			if (support != null) {
				// 头像
				ImageLoader.getInstance().displayImage(support.getSupportPhoto(), viewHolder.mjj_sup_pic, options);
				// 名字
				if (!TextUtils.isEmpty(support.getSupportName())) {
					viewHolder.mjj_sup_name.setText(support.getSupportName());
				} else {
					viewHolder.mjj_sup_name.setText("");
				}
				// 关注的状态
				String follow = support.getFollowStatus();
				// Status "0", "1" and "2" each select a drawable, and a null or empty status shows
				// the default selector. Any other non-empty value sets no image, so the view keeps
				// its current one.
				if (!TextUtils.isEmpty(follow)) {
					if ("0".equals(follow)) {
						viewHolder.mjj_sup_focus.setImageResource(R.drawable.btn_mjj_focus);
					} else if ("1".equals(follow)) {
						viewHolder.mjj_sup_focus.setImageResource(R.drawable.btn_focus_big_yiguanzhu);
					} else if ("2".equals(follow)) {
						viewHolder.mjj_sup_focus.setImageResource(R.drawable.icon_huxiangguanzhu);
					}
				} else {
					viewHolder.mjj_sup_focus.setImageResource(R.drawable.btn_focus_selecter);
				}
				// 关注状态的点击事件
				viewHolder.mjj_sup_focus.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						callback.clickFocus(support, (ImageView) arg0);
					}
				});
			}
		}
		return convertView;
	}

	/**
	 * Implemented by the host screen; clickFocus gets the tapped entry and the button view that
	 * was tapped.
	 */
	public interface MJJSupportAdapterCallBack {

		void clickFocus(MJJSupport mjjSupport, ImageView imageView);

	}

	static class holder {
		public ImageView mjj_sup_pic;
		public TextView mjj_sup_name;
		public ImageView mjj_sup_focus;
		public ImageView item_pic_image_operate;
	}
}

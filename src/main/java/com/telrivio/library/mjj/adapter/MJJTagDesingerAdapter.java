/*
 * Shows designers that can be picked for a tag, each with a photo, name, branch name and a
 * recommended marker, and tracks which ones are selected. The displayed items come from
 * updateToList. The selection lives in a separate list that add toggles and getSelectList reads
 * back.
 */
package com.telrivio.library.mjj.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.customer_jxlibrary.R;
import com.telrivio.library.mjj.bean.MJJTagDesinger;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签可选择的 设计师展示
 */
public class MJJTagDesingerAdapter extends BaseAdapter {

	private LayoutInflater from;
	private List<MJJTagDesinger> pageItems;
	private DisplayImageOptions options;
	/**
	 * Starts empty, so add and getSelectList work before any selection is restored.
	 */
	private List<MJJTagDesinger> selectList = new ArrayList<MJJTagDesinger>();

	public MJJTagDesingerAdapter(Activity context) {
		from = LayoutInflater.from(context);

		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_pic) //
				.showImageForEmptyUri(R.drawable.icon_pic) //
				.showImageOnFail(R.drawable.icon_pic) //
				.cacheInMemory(true) //
				.cacheOnDisk(true) //
				.build();
	}

	public void updateToList(List<MJJTagDesinger> pageItems) {
		if (pageItems != null) {
			this.pageItems = pageItems;
			this.notifyDataSetChanged();
		}
	}

	/**
	 * Toggles membership: adding the same designer twice removes it again. Matching goes through
	 * List.contains and remove, so it follows MJJTagDesinger's equals.
	 */
	public void add(MJJTagDesinger vo) {
		if (selectList.contains(vo)) {
			selectList.remove(vo);
		} else {
			selectList.add(vo);
		}
		notifyDataSetChanged();
	}

	/**
	 * Returns the live list, not a copy, so changes made by the caller alter the adapter's
	 * selection.
	 */
	public List<MJJTagDesinger> getSelectList() {
		return selectList;
	}

	/**
	 * Replaces the selection with the caller's list and ignores null; it does not call
	 * notifyDataSetChanged.
	 */
	public void setSelectList(List<MJJTagDesinger> vos) {
		if (vos != null)
			this.selectList = vos;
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
		holder holder = null;
		if (convertView != null) {
			holder = (holder) convertView.getTag();

		} else {
			holder = new holder();
			convertView = from.inflate(R.layout.newmjj_item_tag_desinger, null, false);

			holder.mjj_tag_desinger_pic = (ImageView) convertView.findViewById(R.id.mjj_tag_desinger_pic);
			holder.mjj_tag_desinger_name = (TextView) convertView.findViewById(R.id.mjj_tag_desinger_name);
			holder.mjj_tag_desinger_orderstate = (TextView) convertView.findViewById(R.id.mjj_tag_desinger_orderstate);
			holder.mjj_tag_desinger_storename = (TextView) convertView.findViewById(R.id.mjj_tag_desinger_storename);

			convertView.setTag(holder);
		}

		// pageItems is null before the first update, in which case getCount returns 0 and no row
		// is requested.
		if (pageItems != null) {
			MJJTagDesinger vo = pageItems.get(position);
			if (vo != null) {
				/** 头像 **/
				ImageLoader.getInstance().displayImage(vo.getDesignerPhoto(), holder.mjj_tag_desinger_pic, options);

				/** 设计姓名 **/
				if (!TextUtils.isEmpty(vo.getDesignerName())) {
					holder.mjj_tag_desinger_name.setText(vo.getDesignerName());
				} else {
					// Clearing to an empty string stops a recycled row from keeping the previous
					// name; the branch name below follows the same rule.
					holder.mjj_tag_desinger_name.setText("");
				}

				/** 门店姓名 **/
				if (!TextUtils.isEmpty(vo.getBranchName())) {
					holder.mjj_tag_desinger_storename.setText(vo.getBranchName());
				} else {
					holder.mjj_tag_desinger_storename.setText("");
				}

				/** 是否推荐 **/
				if (vo.isRecommend()) {
					// The recommended marker is shown, or removed from layout with GONE, on every
					// bind.
					holder.mjj_tag_desinger_orderstate.setVisibility(View.VISIBLE);
				} else {
					holder.mjj_tag_desinger_orderstate.setVisibility(View.GONE);
				}

			}
		}

		return convertView;
	}

	/**
	 * Row view cache stored in the row's tag.
	 */
	static class holder {
		public ImageView mjj_tag_desinger_pic;
		public TextView mjj_tag_desinger_name;
		public TextView mjj_tag_desinger_orderstate;
		public TextView mjj_tag_desinger_storename;
	}
}

/*
 * Drives a sticky-header grid of ModeVo entries grouped by groupId, with a selection mode for
 * picking one entry. updateDate replaces the data and sets whether the grid is in the
 * upload-selection state. In that state, getView shows every cell's selector, highlights the one
 * equal to currentModeVo and hides the branch and designer labels. Outside it, the selector is
 * invisible and the labels show when non-empty. Tapping a selector records its item as
 * currentModeVo, swaps icons and rebinds the grid, and getCurrentModeVo hands the choice back to
 * the owner.
 */
package com.evnenor.phone.customer.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnenor.phone.customer.aewafr.R;
import com.evnenor.phone.customer.domain.ModeVo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;

import java.util.ArrayList;
import java.util.List;

public class ModeAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {

	/**
	 * Starts empty, so the grid shows nothing until updateDate supplies a non-null list.
	 */
	private List<ModeVo> hairPackages;
	private LayoutInflater mInflater;
	private DisplayImageOptions options;
	private Context mContext;
	/**
	 * The selector image tapped last; it is reset to the plain icon when another selector is
	 * tapped.
	 */
	private ImageView currentSelectView;
	/**
	 * True while the grid lets the user pick an entry; only getView reads it.
	 */
	private boolean isUpload;
	/**
	 * Matched with equals against each bound item, so ModeVo's equals decides which cell is
	 * highlighted; null means no highlight.
	 */
	private ModeVo currentModeVo;

	public ModeVo getCurrentModeVo() {
		return currentModeVo;
	}

	public void setCurrentModeVo(ModeVo currentModeVo) {
		this.currentModeVo = currentModeVo;
	}

	public ModeAdapter(Context context) {
		mContext = context;
		hairPackages = new ArrayList<ModeVo>();
		mInflater = LayoutInflater.from(mContext);
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.img_moren_picture_small)
				.showImageForEmptyUri(R.drawable.img_moren_picture_small)
				.showImageOnFail(R.drawable.img_moren_picture_small)
				.cacheInMemory(true).cacheOnDisk(true).build();

	}

	/***
	 * 更新数据，isUpload 表示是否处于上传选择状态
	 * */
	public void updateDate(List<ModeVo> hairPackages, boolean isUpload) {
		// A null list is ignored, and isUpload is left unchanged as well.
		if (hairPackages != null) {
			this.hairPackages = hairPackages;
			this.isUpload = isUpload;
			notifyDataSetChanged();
			
		}
	}

	@Override
	public int getCount() {
		return hairPackages.size();
	}

	@Override
	public Object getItem(int position) {
		return hairPackages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = null;
		ViewHolder holder = null;
		if (convertView == null) {
			view = mInflater.inflate(R.layout.gridview_item_hairpackage, parent, false);
			holder = new ViewHolder();
			holder.iv_head = (ImageView) view.findViewById(R.id.iv_head);
			holder.tv_name =  (TextView) view.findViewById(R.id.tv_name);
			holder.item_mode_branchname = (TextView) view.findViewById(R.id.item_mode_branchname);
			holder.item_mode_desinger = (TextView) view.findViewById(R.id.item_mode_desinger);
			holder.isselected = (ImageView) view.findViewById(R.id.isselected);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		
		ModeVo hairPackage = hairPackages.get(position);
		ImageLoader.getInstance().displayImage(hairPackage.getWebsite(),holder.iv_head, options);
		holder.tv_name.setText(hairPackage.getName());
		
		String branchName = hairPackage.getBranchName();
		String designerName = hairPackage.getDesignerName();
		// Each label's visibility is set in both branches so that recycled cells drop the previous
		// item's state; the upload branches below may hide them again.
		if(TextUtils.isEmpty(designerName)){
			holder.item_mode_desinger.setVisibility(View.GONE);
		}else{
			holder.item_mode_desinger.setVisibility(View.VISIBLE);
			holder.item_mode_desinger.setText( designerName);
		}
		
		if(TextUtils.isEmpty(branchName)){
			holder.item_mode_branchname.setVisibility(View.GONE);
		}else{
			holder.item_mode_branchname.setVisibility(View.VISIBLE);
			holder.item_mode_branchname.setText(branchName);
		}
		
		// The highlight test runs first. In upload mode without a match the cell gets the gray
		// icon, and outside upload mode only the selector is hidden, leaving the labels as set
		// above.
		if (isUpload && currentModeVo != null&& hairPackage.equals(currentModeVo)) {//显示高亮
			holder.isselected.setImageResource(R.drawable.btn_choose_selected);
			holder.isselected.setVisibility(View.VISIBLE);
			holder.item_mode_branchname.setVisibility(View.GONE);
			holder.item_mode_desinger.setVisibility(View.GONE);
		}else if(isUpload){//显示灰色
			holder.isselected.setImageResource(R.drawable.btn_choose);
			holder.isselected.setVisibility(View.VISIBLE);
			holder.item_mode_branchname.setVisibility(View.GONE);
			holder.item_mode_desinger.setVisibility(View.GONE);
		}else{//隐藏
			// INVISIBLE rather than GONE keeps the selector's space in the layout.
			holder.isselected.setVisibility(View.INVISIBLE);
		}
		
		// A fresh listener on each bind captures this call's final position, so a recycled view
		// selects the item it currently shows.
		holder.isselected.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) { // 选中当前项
				// The previous and the new selector icons are updated directly, then the visible
				// items are rebound so no other view keeps a stale highlight.
				currentModeVo = hairPackages.get(position);
				
				if (currentSelectView != null) {
					currentSelectView.setImageResource(R.drawable.btn_choose);
				}
				
				// 设置高亮
				ImageView selected = (ImageView) v;
				selected.setImageResource(R.drawable.btn_choose_selected);
				currentSelectView = selected;
				notifyDataSetChanged();
			}
		});
		
		
		return view;
	}

	static class ViewHolder {
		public ImageView iv_head;
		public TextView tv_name;
		public TextView item_mode_branchname;
		public TextView item_mode_desinger;
		public ImageView isselected;
	}

	@Override
	public long getHeaderId(int position) {
		// The group id decides which header an item falls under, and the header text comes from
		// the group name of the item at the given position.
		return hairPackages.get(position).getGroupId();
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		View view = null;
		HeadViewHolder holder = null;
		if (convertView == null) {
			view = mInflater.inflate(R.layout.gridview_item_head, parent,false);
			holder = new HeadViewHolder();
			holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
			holder.tv_more = (TextView) view.findViewById(R.id.tv_more);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (HeadViewHolder) view.getTag();
		}
		// The position is kept in the tag, so the click handler reads it back from the clicked
		// view rather than from a captured variable.
		holder.tv_more.setTag(position);
		holder.tv_title.setText(hairPackages.get(position).getGroupName());
		holder.tv_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tag is turned to text and parsed back to an int.
				int position = Integer.valueOf(String.valueOf(v.getTag()));
				System.out.println("----------->" + position);
			}
		});
		return view;
	}

	static class HeadViewHolder {
		TextView tv_title, tv_more;
	}

}

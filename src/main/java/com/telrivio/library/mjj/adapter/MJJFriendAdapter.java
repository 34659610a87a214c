/*
 * Shows a list of MJJFocusOrFansInfo rows for picking people and keeps the picked items in
 * selectList. add toggles an item in and out of that list and refreshes the rows. getView shows
 * the selection icon only on rows whose item the list contains. The row layout is the one the
 * follow list uses, but here the name always comes from getBeConcernedName.
 */
package com.telrivio.library.mjj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.customer_jxlibrary.R;
import com.telrivio.library.mjj.bean.MJJFocusOrFansInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MJJFriendAdapter extends BaseAdapter{
	private DisplayImageOptions options;
	private LayoutInflater from;
	/**
	 * Membership is tested with contains, so it follows the equals of MJJFocusOrFansInfo rather
	 * than list position.
	 */
	private List<MJJFocusOrFansInfo> selectList = new ArrayList<MJJFocusOrFansInfo>();

	public MJJFriendAdapter(Context context) {
		from = LayoutInflater.from(context);
		 options = new DisplayImageOptions.Builder()
	  		.showImageOnLoading(R.drawable.icon_pic)
	  		.showImageForEmptyUri(R.drawable.icon_pic)
	  		.showImageOnFail(R.drawable.icon_pic)
	  		.cacheInMemory(true)
	  		.cacheOnDisk(true)
	  		.build();
	}
	private List<MJJFocusOrFansInfo> pageItems ;

	public void updateToList(List<MJJFocusOrFansInfo> pageItems ) {
		if (pageItems != null){
			this.pageItems = pageItems;
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Calling add twice with an equal item removes it again; for example, an empty list becomes
	 * [a] after add(a) and empty again after a second add(a).
	 */
	public void add(MJJFocusOrFansInfo vo) {
		if(selectList.contains(vo)){
			selectList.remove(vo);
		}else {
			selectList.add(vo);
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Returns the adapter's own list, so changes the caller makes to it affect which rows show the
	 * icon after the next refresh.
	 */
	public List<MJJFocusOrFansInfo> getSelectList() {
		return selectList;
	}

	/**
	 * Null is ignored, and no notifyDataSetChanged follows, so visible rows keep their old icons
	 * until the next refresh.
	 */
	public void setSelectList(List<MJJFocusOrFansInfo> selectList) {
		if(selectList != null){
			this.selectList = selectList;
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
		holder holder ;
		if(convertView != null){
			holder = (holder) convertView.getTag();
		}else{
			holder = new holder();
			 convertView = from.inflate(R.layout.newmjj_item_focus, null,false);
			 holder.mjj_sup_pic = (ImageView) convertView.findViewById(R.id.mjj_sup_pic);
			 holder.mjj_sup_name = (TextView) convertView.findViewById(R.id.mjj_sup_name);
			 holder.mjj_sup_focus = (ImageView)convertView.findViewById(R.id.mjj_sup_focus);
			convertView.setTag(holder);
		}
		if(pageItems != null){
    	 final MJJFocusOrFansInfo uploadPicture = pageItems.get(position);
    	
			 if(uploadPicture != null){
				 ImageLoader.getInstance().displayImage(uploadPicture.getPhoto(), holder.mjj_sup_pic, options);
				  holder.mjj_sup_name.setText(uploadPicture.getBeConcernedName());
				 // Every row gets the same icon image; only its visibility below marks the
				 // selection, and INVISIBLE keeps the icon's space in the row.
				 holder.mjj_sup_focus.setImageResource(R.drawable.btn_choose_selected);
				 
				if(selectList.contains(uploadPicture)){
					holder.mjj_sup_focus.setVisibility(View.VISIBLE);
				}else {
					holder.mjj_sup_focus.setVisibility(View.INVISIBLE);
				}
		  }
     }
		return convertView;
	}
	
   static class holder{
	  public ImageView mjj_sup_pic;
	  public TextView  mjj_sup_name;
	  public ImageView mjj_sup_focus;
	  public ImageView item_pic_image_operate;
   }
   
}

/*
 * Shows ServiceListItem entries as read-only rows with an image, names, quantity and price, plus a
 * block naming the designer and the assistant. isShow, set at construction, decides whether that
 * block may appear at all. When it may, each row decides from its own data, and the list itself is
 * also fixed at construction.
 */
package com.telrivio.library.mstore.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.customer_jxlibrary.R;
import com.telrivio.library.member.bean.ServiceListItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class BossShouYinItemAdapter extends BaseAdapter{

	private List<ServiceListItem> serviceList;
	
	private Context mContext;
	
	// 初始化DisplayImageOptions
	private DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.img_moren_picture_big)
			.showImageOnLoading(R.drawable.img_moren_picture_big)
			.showImageOnFail(R.drawable.img_moren_picture_big_shibai)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
			.build();
	
	/**
	 * When false, the designer and assistant block is hidden on every row, whatever the item
	 * holds.
	 */
	private boolean isShow;
	
	public BossShouYinItemAdapter(Context context,List<ServiceListItem> serviceList,boolean isShow){
		this.mContext = context;
		this.serviceList = serviceList;
		this.isShow = isShow;
	}
	
	@Override
	public int getCount() {
		return serviceList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if(convertView == null){
			convertView = View.inflate(mContext, R.layout.boss_item_gm_item, null);
			holder = new Holder();
			holder.iv_tem_gm_item_photo = (ImageView) convertView.findViewById(R.id.iv_tem_gm_item_photo);
			holder.tv_tem_gm_item_name = (TextView) convertView.findViewById(R.id.tv_tem_gm_item_name);
			holder.tv_tem_gm_item_num = (TextView) convertView.findViewById(R.id.tv_tem_gm_item_num);
			holder.tv_tem_gm_item_sonname = (TextView) convertView.findViewById(R.id.tv_tem_gm_item_sonname);
			holder.tv_tem_gm_item_yhj = (TextView) convertView.findViewById(R.id.tv_tem_gm_item_yhj);
			holder.ll_boss_item_gm_dz = (LinearLayout) convertView.findViewById(R.id.ll_boss_item_gm_dz);
			holder.tv_boss_item_gm_designername = (TextView) convertView.findViewById(R.id.tv_boss_item_gm_designername);
			holder.tv_boss_item_gm_zhuliname = (TextView) convertView.findViewById(R.id.tv_boss_item_gm_zhuliname);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		
		if(isShow){
			// The block shows only when both user IDs are non-empty; if either one is missing, the
			// whole block is hidden.
			if(!TextUtils.isEmpty(serviceList.get(position).getDesignerUserId())&&!TextUtils.isEmpty(serviceList.get(position).getAssistantUserId())){
				holder.ll_boss_item_gm_dz.setVisibility(View.VISIBLE);
			}else{
				holder.ll_boss_item_gm_dz.setVisibility(View.GONE);
			}
			// The labels are filled even when the block is hidden, and they show the user IDs as
			// returned.
			holder.tv_boss_item_gm_designername.setText("造型师："+serviceList.get(position).getDesignerUserId());
			holder.tv_boss_item_gm_zhuliname.setText("助理："+serviceList.get(position).getAssistantUserId());
		}else{
			// Hiding the block here keeps it off every row when isShow is false, whatever the
			// layout's default visibility is.
			holder.ll_boss_item_gm_dz.setVisibility(View.GONE);
		}
		
		// The project price is shown as is and not multiplied by quantity: a price of 88 and a
		// quantity of 2 show "￥88" and "X2".
		holder.tv_tem_gm_item_yhj.setText("￥"+serviceList.get(position).getProjectPrice());
		ImageLoader.getInstance().displayImage(serviceList.get(position).getAttrImage(), holder.iv_tem_gm_item_photo,mOptions);
		holder.tv_tem_gm_item_name.setText(serviceList.get(position).getItemName());
		holder.tv_tem_gm_item_num.setText("X"+serviceList.get(position).getQuantity());
		holder.tv_tem_gm_item_sonname.setText(serviceList.get(position).getServiceContent());
		return convertView;
	}
	/**
	 * Caches the row's child views, including the designer and assistant block, so a recycled view
	 * skips the findViewById lookups.
	 */
	static class Holder{
		ImageView iv_tem_gm_item_photo;
		TextView tv_tem_gm_item_name;
		TextView tv_tem_gm_item_num;
		TextView tv_tem_gm_item_sonname;
		TextView tv_tem_gm_item_yhj;
		
		TextView tv_boss_item_gm_designername;
		TextView tv_boss_item_gm_zhuliname;
		LinearLayout ll_boss_item_gm_dz;
	}
}

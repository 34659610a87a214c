/*
 * Shows a read-only list of BossSelfBean goods, each row with a picture, product name, price,
 * amount and an optional attribute line. Rows are recycled through a Holder, and the list is fixed
 * at construction because there is no method to replace it.
 */
package com.telrivio.library.mstore.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.customer_jxlibrary.R;
import com.telrivio.library.mstore.bean.BossSelfBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class BossSelfGoodsAdapter extends BaseAdapter{

	private Context mContext;
	
	private List<BossSelfBean> bsList;
	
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
	
	public BossSelfGoodsAdapter(Context context,List<BossSelfBean> list){
		this.mContext = context;
		this.bsList = list;
	}
	
	@Override
	public int getCount() {
		return bsList.size();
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
			convertView = View.inflate(mContext, R.layout.mstore_item_billdetails, null);
			holder = new Holder();
			holder.iv_item_billdetails_spphoto = (ImageView) convertView.findViewById(R.id.iv_item_billdetails_spphoto);
			holder.tv_item_billdetails_spname = (TextView) convertView.findViewById(R.id.tv_item_billdetails_spname);
			holder.tv_item_billdetails_spprice = (TextView) convertView.findViewById(R.id.tv_item_billdetails_spprice);
			holder.tv_item_billdetails_spcolor = (TextView) convertView.findViewById(R.id.tv_item_billdetails_spcolor);
			holder.tv_item_billdetails_spnum = (TextView) convertView.findViewById(R.id.tv_item_billdetails_spnum);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		ImageLoader.getInstance().displayImage(bsList.get(position).getSelfListPicture(), holder.iv_item_billdetails_spphoto,mOptions);
		
		// The attribute line appears only when both name and value are non-empty; a name of 颜色 and
		// a value of 红 would read "颜色:红". Otherwise it turns INVISIBLE, keeping its space in the
		// row. Both branches set visibility because a recycled row may still carry the state of
		// its previous item.
		if(!TextUtils.isEmpty(bsList.get(position).attributeName)&&!TextUtils.isEmpty(bsList.get(position).attributeValue)){
			holder.tv_item_billdetails_spcolor.setVisibility(View.VISIBLE);
			holder.tv_item_billdetails_spcolor.setText(bsList.get(position).attributeName+":"+bsList.get(position).attributeValue);
		}else{
			holder.tv_item_billdetails_spcolor.setVisibility(View.INVISIBLE);
		}
		
		holder.tv_item_billdetails_spname.setText(bsList.get(position).getSelfProductName());
		// Price and amount are joined to their prefixes as returned, so a price of 12.5 and an
		// amount of 3 show "￥12.5" and "X3".
		holder.tv_item_billdetails_spprice.setText("￥"+bsList.get(position).getProductPrice());
		holder.tv_item_billdetails_spnum.setText("X"+bsList.get(position).getProductAmount());
		return convertView;
	}
	/**
	 * Caches the row's child views on the row, so a recycled view skips the findViewById lookups.
	 */
	static class Holder{
		ImageView iv_item_billdetails_spphoto;
		TextView tv_item_billdetails_spname;
		TextView tv_item_billdetails_spprice;
		TextView tv_item_billdetails_spcolor;
		TextView tv_item_billdetails_spnum;
	}
}

/*
 * Lists the goods of one order. Row views are reused through a holder kept in each row's tag. On
 * every bind the row's photo is handed to the shared image loader with one set of options, and the
 * text fields are filled from the ShopCarBean at that position. The list is kept by reference, so
 * rows show whatever the caller's list holds when they are drawn, once the caller calls
 * notifyDataSetChanged.
 */
package com.telrivio.library.mstore.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.customer_jxlibrary.R;
import com.telrivio.library.mstore.bean.ShopCarBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * The goods of one order: photo, name, price, colour and amount.
 */
public class BillDetailsAdapter extends BaseAdapter {

	private Context mContext;
	private List<ShopCarBean> list;

	/**
	 * One placeholder covers an empty URL and loading, and a separate image marks failure. Memory
	 * and disk caching, together with RGB_565 (two bytes per pixel) and in-sample scaling, reduce
	 * the cost of each bitmap.
	 */
	private DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.img_moren_picture_big)
			.showImageOnLoading(R.drawable.img_moren_picture_big)
			.showImageOnFail(R.drawable.img_moren_picture_big_shibai)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
			.build();

	public BillDetailsAdapter(Context context, List<ShopCarBean> list) {
		this.mContext = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows instead of a crash.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem and getItemId carry no data, so callers must read from their own list by
		// position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// Inflating and the findViewById lookups happen only for a new row; a recycled row brings
		// its holder in the tag.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.mstore_item_billdetails, null);
			holder = new Holder();
			holder.iv_item_billdetails_spphoto = (ImageView) convertView.findViewById(R.id.iv_item_billdetails_spphoto);
			holder.tv_item_billdetails_spname = (TextView) convertView.findViewById(R.id.tv_item_billdetails_spname);
			holder.tv_item_billdetails_spprice = (TextView) convertView.findViewById(R.id.tv_item_billdetails_spprice);
			holder.tv_item_billdetails_spcolor = (TextView) convertView.findViewById(R.id.tv_item_billdetails_spcolor);
			holder.tv_item_billdetails_spnum = (TextView) convertView.findViewById(R.id.tv_item_billdetails_spnum);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		ShopCarBean bean = list.get(position);
		// Called on every bind, so a recycled ImageView is pointed at this row's URL rather than
		// keeping the old row's picture.
		ImageLoader.getInstance().displayImage(bean.getListPicture(), holder.iv_item_billdetails_spphoto, mOptions);
		holder.tv_item_billdetails_spname.setText(bean.getProductName());
		holder.tv_item_billdetails_spprice.setText("￥" + bean.getProductPrice());
		holder.tv_item_billdetails_spcolor.setText(bean.getProductAttrName());
		// The amount is shown with an X prefix, for example X2.
		holder.tv_item_billdetails_spnum.setText("X" + bean.getProductAmount());
		return convertView;
	}

	/**
	 * Caches the five child views of a row so they are looked up once per inflated view.
	 */
	static class Holder {
		ImageView iv_item_billdetails_spphoto;
		TextView tv_item_billdetails_spname;
		TextView tv_item_billdetails_spprice;
		TextView tv_item_billdetails_spcolor;
		TextView tv_item_billdetails_spnum;
	}
}

/*
 * Lays out the shop home with one row per category. Each row holds the category name, a 更多 link
 * and one goods view per product, added into a LinearLayout. Rows and goods views are rebuilt on
 * every getView. The link and every goods view all call the single ZMCallBack method, and its
 * boolean third argument tells the receiver what the two strings mean.
 */
package com.telrivio.library.mstore.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.customer_jxlibrary.R;
import com.telrivio.library.mstore.bean.GoodsBean;
import com.telrivio.library.mstore.bean.NewMstoreProductBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * The shop home: one row per category with its goods. "更多" opens the category
 * (ToCategoryList(oneSortId, oneSortName, true)); a product opens its details
 * (ToCategoryList(productId, productType, false)).
 */
public class NewMstoreHomeAdapter extends BaseAdapter {

	private Context mContext;
	private List<NewMstoreProductBean> list;
	private ZMCallBack mCallBack;

	/**
	 * One placeholder covers an empty URL and loading, with a separate failure image; the bitmaps
	 * are cached and decoded at two bytes per pixel.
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

	public NewMstoreHomeAdapter(Context context, List<NewMstoreProductBean> list, ZMCallBack callBack) {
		this.mContext = context;
		this.list = list;
		this.mCallBack = callBack;
	}

	@Override
	public int getCount() {
		// The list must not be null, because its size is read directly.
		return list.size();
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
		// Inflating fresh each time means the goods container starts empty, so goods are never
		// added twice to a reused row.
		View view = View.inflate(mContext, R.layout.new_mstore_item_home, null);
		TextView tv_home_sort_name = (TextView) view.findViewById(R.id.tv_home_sort_name);
		TextView tv_home_more = (TextView) view.findViewById(R.id.tv_home_more);
		LinearLayout ll_home_goods = (LinearLayout) view.findViewById(R.id.ll_home_goods);
		final NewMstoreProductBean bean = list.get(position);
		tv_home_sort_name.setText(bean.oneSortName);
		tv_home_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mCallBack.ToCategoryList(bean.oneSortId, bean.oneSortName, true);
			}
		});
		// bean.productList must not be null; an empty list leaves the row with only its heading
		// and link.
		for (final GoodsBean goods : bean.productList) {
			View item = View.inflate(mContext, R.layout.mstore_item_goodlist, null);
			ImageView iv_store_good_photo = (ImageView) item.findViewById(R.id.iv_store_good_photo);
			ImageView iv_store_good_recommend = (ImageView) item.findViewById(R.id.iv_store_good_recommend);
			TextView tv_store_good_name = (TextView) item.findViewById(R.id.tv_store_good_name);
			TextView tv_store_good_price = (TextView) item.findViewById(R.id.tv_store_good_price);
			// isTop 1 shows the recommend badge, and any other value hides it.
			iv_store_good_recommend.setVisibility(goods.getIsTop() == 1 ? View.VISIBLE : View.GONE);
			ImageLoader.getInstance().displayImage(goods.getListPicture(), iv_store_good_photo, mOptions);
			tv_store_good_name.setText(goods.getProductName());
			tv_store_good_price.setText("￥" + goods.getProductPrice());
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Here the strings are the product id and the product type rather than a name;
					// false marks this case.
					mCallBack.ToCategoryList(goods.getProductId(), goods.productType, false);
				}
			});
			ll_home_goods.addView(item);
		}
		return view;
	}

	public interface ZMCallBack {
		/**
		 * checkMore true means category id and category name; checkMore false means product id and
		 * product type.
		 */
		void ToCategoryList(String strid, String strName, boolean checkMore);
	}
}

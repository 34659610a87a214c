/*
 * Builds one carousel page as a single ImageView for a goods bean passed in through newInstance's
 * arguments. onCreateView loads the list picture with ImageLoader over a default picture. A tap
 * opens MStoreGoodDetailsUI with the product id and type.
 */
package com.telrivio.library.mstore.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.customer_jxlibrary.R;
import com.telrivio.library.mstore.bean.GoodsBean;
import com.telrivio.library.mstore.ui.MStoreGoodDetailsUI;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 商城首页轮播的一页：商品图片，点击进入商品详情
 */
public class NewMstoreLunBoFragment extends Fragment {

	public static NewMstoreLunBoFragment newInstance(GoodsBean bean) {
		NewMstoreLunBoFragment f = new NewMstoreLunBoFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("bean", bean);
		f.setArguments(bundle);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final GoodsBean bean = (GoodsBean) getArguments().getSerializable("bean");
		ImageView imageView = new ImageView(getActivity());
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// The default picture shows until ImageLoader replaces it with the loaded list picture.
		imageView.setImageResource(R.drawable.img_moren_picture_big);
		ImageLoader.getInstance().displayImage(bean.getListPicture(), imageView);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), MStoreGoodDetailsUI.class);
				// MStoreGoodDetailsUI reads productId and productType from these extras to load
				// the product and keep its type.
				intent.putExtra("productId", bean.getProductId());
				intent.putExtra("productType", bean.productType);
				intent.putExtra("flag", false);
				startActivity(intent);
			}
		});
		return imageView;
	}
}

/*
 * Shows full-size images from a list of URLs in a swipeable pager. It opens at a given index,
 * shows a "current/total" counter and closes when any image is tapped. onCreate reads the "list"
 * and "position" extras before initUI and bindEvent, because the adapter and the counter both read
 * them.
 */
package com.telrivio.library.mstore.ui;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.customer_jxlibrary.R;
import com.telrivio.library.activity.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 评价图片大图：从 position 开始翻看 list 中的图片，点击图片返回
 */
public class MStoreImageDetailsUI extends BaseActivity {

	private ViewPager vp_imagedetails;
	private TextView tv_imagedetails_num;
	private List<String> list;
	private int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mstore_imagedetailsui);
		// Both extras are required: "list" is read as a serializable List<String> of image
		// addresses, and "position" as an int, which Bundle returns as 0 when absent.
		list = (List<String>) getIntent().getExtras().getSerializable("list");
		position = getIntent().getExtras().getInt("position");
		initUI();
		bindEvent();
	}

	@Override
	protected void initUI() {
		vp_imagedetails = (ViewPager) findViewById(R.id.vp_imagedetails);
		tv_imagedetails_num = (TextView) findViewById(R.id.tv_imagedetails_num);
	}

	@Override
	protected void bindEvent() {
		// Pages are built on demand. instantiateItem returns the ImageView itself as the page key,
		// which is why isViewFromObject can compare by identity and destroyItem can remove the
		// object directly.
		vp_imagedetails.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return list.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object o) {
				return view == o;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView imageView = new ImageView(MStoreImageDetailsUI.this);
				ImageLoader.getInstance().displayImage(list.get(position), imageView);
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				container.addView(imageView);
				return imageView;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		vp_imagedetails.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// The pager index is 0-based, so the index is shifted by one for display: index 2
				// of a 5-image list shows "3/5".
				tv_imagedetails_num.setText((position + 1) + "/" + list.size());
			}
		});
		// The listener is attached before the jump so that a nonzero start fires it. Starting at
		// index 0 changes nothing and fires no selection, so the next line sets the counter text
		// directly.
		vp_imagedetails.setCurrentItem(position);
		tv_imagedetails_num.setText((position + 1) + "/" + list.size());
	}
}

/*
 * Shows a screen-width square pager of images whose URLs, starting page, caption and a reference
 * image URL all come from the launching intent, with up to three dot indicators tracking the
 * current page. onCreate binds views and sizes the pager in initView, then bindEvent builds one
 * SquareCenterImageView per URL, attaches an adapter over that fixed list, selects the starting
 * page and wires listeners. Pressing and holding iv_dycompare shows the reference image until the
 * finger lifts or the gesture is cancelled, and tapping any paged image closes the activity.
 * initView must run before bindEvent, which reads the fields and image options it sets.
 */
package com.evnenor.phone.customer.wyx.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnenor.phone.customer.aewafr.R;
import com.evnenor.phone.customer.wyx.view.SquareCenterImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

public class DyCompareActivity extends Activity{
	private ImageView iv_dycompare;
	private SquareCenterImageView iv_dycompare_orig;
	/**
	 * Shared by every load here: a placeholder while loading, icon_pic for an empty URI or a
	 * failed load, memory and disk caching, and RGB_565 decoding.
	 */
	private DisplayImageOptions mOptionsUser;
	private ViewPager id_viewpager;
	/**
	 * Null when the intent has no "picUrls" extra, in which case initItems builds no pages and the
	 * adapter reports zero items.
	 */
	private ArrayList<String> mDatas;
	private List<ImageView> mViews;
	private ImageView iv_point1, iv_point2, iv_point3;
	private TextView tv_dycompare_message;
	/**
	 * Starting page index from the intent, defaulting to 0.
	 */
	private int position;
	private String message;
	private String orign;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dt_activity_dycompare);
		initView();
		bindEvent();
	}

	private void initView() {
		mOptionsUser = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.img_moren_picture_small) // 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.drawable.icon_pic).showImageOnFail(R.drawable.icon_pic)// 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
				.bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
				.imageScaleType(ImageScaleType.EXACTLY).build();

		mDatas = getIntent().getStringArrayListExtra("picUrls");
		position = getIntent().getIntExtra("position", 0);
		message = getIntent().getStringExtra("message");
		orign = getIntent().getStringExtra("orig");
		iv_dycompare = (ImageView) findViewById(R.id.iv_dycompare);
		id_viewpager = (ViewPager) findViewById(R.id.id_viewpager);
		// The cast requires the pager's parent in the layout to be a RelativeLayout.
		RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) id_viewpager.getLayoutParams();
		id_viewpager.getLayoutParams();
		//获取手机屏幕的分辨率
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Width and height both take the screen width so the pager is square, e.g. a 1080 px wide
		// screen gives a 1080 x 1080 pager.
		lParams.width = dm.widthPixels;
		lParams.height = dm.widthPixels;
		id_viewpager.setLayoutParams(lParams);
		iv_point1 = (ImageView) findViewById(R.id.iv_point1);
		iv_point2 = (ImageView) findViewById(R.id.iv_point2);
		iv_point3 = (ImageView) findViewById(R.id.iv_point3);
		iv_dycompare_orig = (SquareCenterImageView) findViewById(R.id.iv_dycompare_orig);
		tv_dycompare_message = (TextView) findViewById(R.id.tv_dycompare_message);
	}

	private void bindEvent() {
		// initItems must run before the adapter is created because getCount reads mViews, and
		// resetPoint clears every dot before setdefaultPoint highlights one.
		initItems();
		resetPoint();
		MyViewPagerAdapter myViewPagerAdapter = new MyViewPagerAdapter();
		id_viewpager.setAdapter(myViewPagerAdapter);
		// Runs before the page listener is added, so this initial selection never reaches
		// onPageSelected and setdefaultPoint sets the dots itself.
		setdefaultPoint(position);

		id_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int page) {
				// Only pages 0 to 2 have dots; selecting page 3 or later falls to default and
				// leaves the previously highlighted dot as it was.
				switch (page) {
				case 0:
					iv_point1.setImageResource(R.drawable.icon_dian_xuanzhong);
					iv_point2.setImageResource(R.drawable.icon_dian_);
					iv_point3.setImageResource(R.drawable.icon_dian_);
					break;
				case 1:
					iv_point1.setImageResource(R.drawable.icon_dian_);
					iv_point2.setImageResource(R.drawable.icon_dian_xuanzhong);
					iv_point3.setImageResource(R.drawable.icon_dian_);
					break;
				case 2:
					iv_point1.setImageResource(R.drawable.icon_dian_);
					iv_point2.setImageResource(R.drawable.icon_dian_);
					iv_point3.setImageResource(R.drawable.icon_dian_xuanzhong);
					break;

				default:
					break;
				}
			}

			@Override
			public void onPageScrolled(int page, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		
		iv_dycompare.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true consumes every event, which keeps the UP or CANCEL of the same
				// gesture coming to this view so the reference image is hidden again.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					iv_dycompare_orig.setVisibility(View.VISIBLE);
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					iv_dycompare_orig.setVisibility(View.GONE);
					break;

				default:
					break;
				}
				return true;
			}
		});
	}

	/**
	 * Scrolls the pager to index and highlights the matching dot; an index of 3 or more highlights
	 * none.
	 */
	private void setdefaultPoint(int index) {
		id_viewpager.setCurrentItem(index, true);
		switch (index) {
		case 0:
			iv_point1.setImageResource(R.drawable.icon_dian_xuanzhong);
			iv_point2.setImageResource(R.drawable.icon_dian_);
			iv_point3.setImageResource(R.drawable.icon_dian_);
			break;
		case 1:
			iv_point1.setImageResource(R.drawable.icon_dian_);
			iv_point2.setImageResource(R.drawable.icon_dian_xuanzhong);
			iv_point3.setImageResource(R.drawable.icon_dian_);
			break;
		case 2:
			iv_point1.setImageResource(R.drawable.icon_dian_);
			iv_point2.setImageResource(R.drawable.icon_dian_);
			iv_point3.setImageResource(R.drawable.icon_dian_xuanzhong);
			break;

		default:
			break;
		}

	}

	protected void resetPoint() {
		iv_point1.setImageResource(R.drawable.icon_dian_);
		iv_point2.setImageResource(R.drawable.icon_dian_);
		iv_point3.setImageResource(R.drawable.icon_dian_);
	}

	private void initItems() {
		mViews = new ArrayList<ImageView>();

		if (mDatas != null) {
			for (int i = 0; i < mDatas.size(); i++) {
				SquareCenterImageView imageView = new SquareCenterImageView(this);
				LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				imageView.setLayoutParams(p);
				// A null or empty URL gets icon_pic directly instead of going through the image
				// loader.
				if (!TextUtils.isEmpty(mDatas.get(i))) {
					ImageLoader.getInstance().displayImage(mDatas.get(i), imageView, mOptionsUser);
				}else {
					imageView.setImageResource(R.drawable.icon_pic);
				}
				
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				mViews.add(imageView);
			}
			// Dot visibility is only changed for one or two URLs; for any other count, including
			// zero, the dots keep the visibility set in the layout.
			if (mDatas.size()==1) {
				iv_point1.setVisibility(View.VISIBLE);
				iv_point2.setVisibility(View.GONE);
				iv_point3.setVisibility(View.GONE);
			}else if (mDatas.size()==2) {
				iv_point1.setVisibility(View.VISIBLE);
				iv_point2.setVisibility(View.VISIBLE);
				iv_point3.setVisibility(View.GONE);
			}
		}
		// Reference image shown while iv_dycompare is held, falling back to icon_pic when the URL
		// is null or empty.
		if (!TextUtils.isEmpty(orign)) {
			ImageLoader.getInstance().displayImage(orign, iv_dycompare_orig, mOptionsUser);
		}else {
			iv_dycompare_orig.setImageResource(R.drawable.icon_pic);
		}
		
		// The caption is hidden when the message extra is null or empty.
		if (TextUtils.isEmpty(message)) {
			tv_dycompare_message.setVisibility(View.GONE);
		}else {
			tv_dycompare_message.setVisibility(View.VISIBLE);
			tv_dycompare_message.setText(message);
		}

	}
	

	/**
	 * Serves the views prebuilt in mViews instead of creating them on demand; instantiateItem
	 * returns the view itself, so isViewFromObject compares by identity.
	 */
	public class MyViewPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The same ImageView instance is reused for a page, so destroyItem must remove it from
			// the container before it can be added here again.
			container.addView(mViews.get(position), 0);
			return mViews.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mViews.get(position));
		}

	}
}

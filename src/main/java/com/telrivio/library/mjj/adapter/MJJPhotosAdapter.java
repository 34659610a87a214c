/*
 * Renders a two-column grid of photo posts. Each cell shows the poster's avatar, name, a designer
 * level badge, a square picture, a like count, and like and follow buttons. The constructor sizes
 * cells from the screen width and density, updateToList swaps in the backing list, and getView
 * binds each item into a recycled ViewHolder. Taps go to the MJJWorksAdapterCallBack supplied by
 * the host, which also receives the tapped icon so it can change its image. Items still uploading
 * show their local file with a tint and a loading label, and they ignore like taps.
 */
package com.telrivio.library.mjj.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.customer_jxlibrary.R;
import com.handmark.pulltorefresh.library.NoUseGridView;
import com.telrivio.library.application.BaseApplication;
import com.telrivio.library.mjj.bean.MJJPhotosTag;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

public class MJJPhotosAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Activity mContext;
	private DisplayImageOptions mOptions;
	private DisplayImageOptions mOptionsUser;
	private List<MJJPhotosTag> photosTags;
	private boolean isShowFocus;
	
	
	/**
	 * Both icon listeners call this directly, so it must be non-null before a like or follow icon
	 * is tapped.
	 */
	private MJJWorksAdapterCallBack callBack;
	
	/**
	 * clickDz gets the list position and clickFocus gets the item itself; both also get the tapped
	 * icon so the handler can swap its drawable.
	 */
	public interface MJJWorksAdapterCallBack{
		public void clickDz(int position,ImageView btn_mjj_icon_dz ); 
		public void clickFocus(MJJPhotosTag photosTag,ImageView btn_mjj_icon_focus ); 
	}

	public MJJPhotosAdapter(Activity context,MJJWorksAdapterCallBack callBack , boolean isShowFocus) {
		this.isShowFocus = isShowFocus;
		this.photosTags = new ArrayList<MJJPhotosTag>();
		this.mInflater = LayoutInflater.from(context);
		this.mContext = context;
		this.callBack=callBack;

		// Options for the main picture use small placeholders for loading and empty URIs and a
		// separate failure image. RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888,
		// and scaling is EXACTLY.
		mOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.img_moren_picture_small) //
				.showImageForEmptyUri(R.drawable.img_moren_picture_small) //
				.showImageOnFail(R.drawable.img_moren_picture_small_shibai) //
				.cacheInMemory(true) //
				.cacheOnDisk(true) //
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY)
				.build();
		
		// Avatar options use the same icon for the loading, empty and failed states.
		mOptionsUser = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.icon_pic)
			.showImageForEmptyUri(R.drawable.icon_pic)
			.showImageOnFail(R.drawable.icon_pic)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.imageScaleType(ImageScaleType.EXACTLY)
			.build();
		
		int widthPixels =  BaseApplication.getInstance().getScreenWidth();
		density =  BaseApplication.getInstance().getDensity();
		// Cell width for two columns with three 8dp gaps, one at each edge and one in the middle.
		// On a 1080px screen at density 3 this is (1080 - 72) / 2 = 504px.
		picWith = (widthPixels - (int) (8*density*3)) / 2;
	}

	/**
	 * Keeps the caller's list by reference; null is ignored, so the previous items stay shown.
	 */
	public void updateToList(List<MJJPhotosTag> photosTags) {
		if (photosTags != null) {
			this.photosTags = photosTags;
			this.notifyDataSetChanged();
		}
	}
	
	/**
	 * Both are set in the constructor and read by getView for every newly inflated cell.
	 */
	private int picWith ;
	private float density ;

	@Override
	public int getCount() {
		return photosTags.size();
	}

	@Override
	public Object getItem(int position) {
		return photosTags.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("WrongCall")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// Sizing happens only when a new cell is inflated; recycled cells keep the dimensions set
		// here.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.newmjj_gridview_item_photos, null);
			View view = convertView.findViewById(R.id.gridview_layout);
			ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
			// Cell height is the square picture plus 60dp. With the 504px example at density 3
			// this gives 504 + 180 = 684px.
			layoutParams.height = picWith + ((int) (density * 60));
			layoutParams.width =  picWith ;
			view.setLayoutParams(layoutParams);

			holder = new ViewHolder();

			holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
			holder.iv_level_image = (ImageView) convertView.findViewById(R.id.iv_level_image);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tag_image = (RelativeLayout) convertView.findViewById(R.id.tag_image);
			holder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
			holder.iv_dz = (ImageView) convertView.findViewById(R.id.iv_dz);
			holder.tv_dz = (TextView) convertView.findViewById(R.id.tv_dz);
			holder.iv_focus = (ImageView) convertView.findViewById(R.id.iv_focus);
			holder.tag_loading = (TextView) convertView.findViewById(R.id.tag_loading);
			holder.tag_text = (TextView) convertView.findViewById(R.id.tag_text);
			
			
			
			// The picture container and the picture are both forced square at picWith, so every
			// cell's image area matches.
			ViewGroup.LayoutParams linearParams2 = holder.tag_image.getLayoutParams();
			linearParams2.height = picWith;
			linearParams2.width = picWith;
			holder.tag_image.setLayoutParams(linearParams2);
			
			ViewGroup.LayoutParams linearParams = holder.iv_image.getLayoutParams();
			linearParams.height = picWith;
			linearParams.width = picWith;
			holder.iv_image.setLayoutParams(linearParams);
			convertView.setTag(holder);
		} else {
			// When the parent NoUseGridView's onMeasure() returns true, a recycled view is
			// returned without rebinding. A freshly inflated view is always bound.
			if ( parent instanceof NoUseGridView) {
				boolean onMeasure = ((NoUseGridView) parent).onMeasure();
				if (onMeasure) {
					return convertView;	
				}
			}
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Follow button visibility comes from the constructor flag and applies to every cell
		// alike.
		if (isShowFocus) {
			holder.iv_focus.setVisibility(View.VISIBLE); 
			
		}else{
			holder.iv_focus.setVisibility(View.GONE); 	
		}
		
		final MJJPhotosTag photosTag = photosTags.get(position);
		
		/**头像*/ImageLoader.getInstance().displayImage(photosTag.getPhoto(), holder.iv_head, mOptionsUser);
		/**姓名*/holder.tv_name.setText(photosTag.getCreateOperateName());
		/**美居逗图片*/ImageLoader.getInstance().displayImage(photosTag.getPicFile(), holder.iv_image, mOptions);
		
		
		// The tag text is hidden on every bind, whatever the item.
		holder.tag_text.setVisibility(View.GONE);
		
		/**设计师等级图标*/
		String authenticationLevel = photosTag.getAuthenticationLevel();
		// An empty level or "0" hides the badge; any other value, such as "2", shows it.
		if (TextUtils.isEmpty(authenticationLevel) || "0".equals(authenticationLevel)) {
			holder.iv_level_image.setVisibility(View.GONE);
		}else{
			holder.iv_level_image.setVisibility(View.VISIBLE);
		}
		
		/**关注*/
		String followStatus = photosTag.getFollowStatus(); // 1、2 表示已关注
		// Status "1" or "2" shows the followed image. Anything else, including null or empty,
		// shows the selectable button.
		if (!TextUtils.isEmpty(followStatus)&&"1".equals(followStatus) || "2".equals(followStatus)) {
			holder.iv_focus.setImageResource(R.drawable.btn_focus_big_yiguanzhu);
		}else{
			holder.iv_focus.setImageResource(R.drawable.btn_focus_selecter);
		}
		
		/**点赞数量*/
		if (!TextUtils.isEmpty(photosTag.getTotalLike())) {
			holder.tv_dz.setText(photosTag.getTotalLike());
			
		}else {
			// A null or empty like count shows as 0 rather than leaving a recycled cell's old
			// count.
			holder.tv_dz.setText("0");
		}
		
		
		/**是否点赞*/
		if (!TextUtils.isEmpty(photosTag.getSupportStatus())&&"1".equals(photosTag.getSupportStatus())) {
			// Only support status "1" counts as liked.
			holder.iv_dz.setImageResource(R.drawable.btn_mjj_icon_dz_selected);
		}else{
			holder.iv_dz.setImageResource(R.drawable.btn_mjj_icon_dz);
		}
		
		
		// A new listener is attached on each bind so it captures this position and item; a cell
		// rebound to another item replaces it.
		holder.iv_dz.setOnClickListener(new View.OnClickListener() {  //点赞
			
			@Override
			public void onClick(View v) {
				// Likes are ignored while the item is uploading. When the item is already liked,
				// the icon is just reset to the selected image and clickDz is not called.
				// Otherwise the like is passed to the callback.
				if (!photosTag.isUploading()) {
					
					if (!TextUtils.isEmpty(photosTag.getSupportStatus())&&"1".equals(photosTag.getSupportStatus())){
						((ImageView)v).setImageResource(R.drawable.btn_mjj_icon_dz_selected);
					}else{
						callBack.clickDz(position, (ImageView) v);
					}
				}
				
			}
		});
		
		

			// Follow taps reach the callback regardless of upload state or current follow status.
			holder.iv_focus.setOnClickListener(new View.OnClickListener() {  //关注
				
				@Override
				public void onClick(View v) {
					callBack.clickFocus(photosTag, (ImageView) v);
				}
			});

			
		if (photosTag.isUploading()) {
			ImageLoader.getInstance().displayImage("file://"+photosTag.getPicFile(), holder.iv_image, mOptions);
			holder.tag_loading.setVisibility(View.VISIBLE);			
			holder.iv_image.setColorFilter(mContext.getResources().getColor(R.color.image_checked_bg));
		}else{
			holder.iv_image.setColorFilter(mContext.getResources().getColor(R.color.transparent));
			holder.tag_loading.setVisibility(View.INVISIBLE);
		}
			
		
		
		
		return convertView;
	}

	/**
	 * Caches the cell's child views in its tag, so findViewById runs once per inflated cell.
	 */
	static class ViewHolder {
		ImageView iv_head;
		public ImageView iv_level_image;
		TextView tv_name;
		RelativeLayout tag_image;
		ImageView iv_image;
		ImageView iv_dz;
		TextView tv_dz;
		ImageView iv_focus;
		public TextView tag_loading;
		TextView tag_text;
	}
}

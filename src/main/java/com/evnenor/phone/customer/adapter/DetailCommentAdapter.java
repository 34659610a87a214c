/*
 * Renders the comments on a detail page. Each row shows the commenter's avatar, name, date, a star
 * rating and text, plus an optional non-scrolling grid of the comment's pictures. For a comment
 * with images, getView splits the comma-separated list and hands the array to a new
 * CommentPicAdapter for the grid. Tapping a picture opens StorePricePagerActivity with the whole
 * array and the tapped index. Avatars load through the shared ImageLoader with pic_tx as the
 * placeholder.
 */
package com.evnenor.phone.customer.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.telrivio.library.mjj.view.NoScrollGridView;
import com.telrivio.library.view.RoundedImageView;
import com.evnenor.phone.customer.aewafr.R;
import com.evnenor.phone.customer.domain.DetailCommentVo;
import com.evnenor.phone.work.StorePricePagerActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class DetailCommentAdapter extends BaseAdapter {

	private LayoutInflater from;
	/**
	 * Kept as an Activity because the picture-click listener starts the pager activity from it and
	 * CommentPicAdapter is built with it.
	 */
	private Activity context;
	private List<DetailCommentVo> pageItems;
	// 初始化图片loader
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public DetailCommentAdapter(Activity context, List<DetailCommentVo> pageItems) {
		super();
		this.context = context;
		this.pageItems = pageItems;
		from = LayoutInflater.from(context);

		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.pic_tx)
				.showImageForEmptyUri(R.drawable.pic_tx).showImageOnFail(R.drawable.pic_tx).cacheInMemory(true)
				.cacheOnDisk(true).build();
		imageLoader = ImageLoader.getInstance(); // 初始化图片loader
	}

	@Override
	public int getCount() {
		return pageItems.size();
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
		holder viewHolder = null;
		if (convertView != null) {
			viewHolder = (holder) convertView.getTag();
		} else {
			viewHolder = new holder();
			convertView = from.inflate(R.layout.item_detail_comment_list, null, false);
			viewHolder.item_desinger_left_image = (RoundedImageView) convertView
					.findViewById(R.id.item_desinger_left_image);
			viewHolder.detail_desinger_comment_name = (TextView) convertView
					.findViewById(R.id.detail_desinger_comment_name);
			viewHolder.detail_desinger_comment_time = (TextView) convertView
					.findViewById(R.id.detail_desinger_comment_time);
			viewHolder.ratingBar1 = (RatingBar) convertView.findViewById(R.id.ratingBar1);
			viewHolder.detail_desinger_comment_content = (TextView) convertView
					.findViewById(R.id.detail_desinger_comment_content);
			viewHolder.gridview = (NoScrollGridView) convertView.findViewById(R.id.gridview);
			convertView.setTag(viewHolder);
		}
		if (pageItems != null) {
			final DetailCommentVo detailCommentVo = pageItems.get(position);
			if (detailCommentVo != null) {
				String name = detailCommentVo.getName();
				if (!TextUtils.isEmpty(name)) {
					viewHolder.detail_desinger_comment_name.setText(name);
				} else {
					viewHolder.detail_desinger_comment_name.setText("");
				}
				String designerRemark = detailCommentVo.getDesignerRemark();
				if (!TextUtils.isEmpty(designerRemark)) {
					// The remark string is parsed as the star value, so "4.5" fills four and a
					// half stars; an empty remark shows zero stars.
					viewHolder.ratingBar1.setRating(Float.valueOf(designerRemark));
				} else {
					viewHolder.ratingBar1.setRating(0);
				}
				String content = detailCommentVo.getContent();
				if (!TextUtils.isEmpty(content)) {
					viewHolder.detail_desinger_comment_content.setText(content);
				} else {
					viewHolder.detail_desinger_comment_content.setText("");
				}
				String remarkTime = detailCommentVo.getRemarkTime();
				if (!TextUtils.isEmpty(remarkTime)) {
					// Only the first ten characters of the timestamp are shown, and anything after
					// them is dropped.
					viewHolder.detail_desinger_comment_time.setText(remarkTime.substring(0, 10));
				} else {
					viewHolder.detail_desinger_comment_time.setText("");
				}
				
				 
				String images = detailCommentVo.getImages();
				if (!TextUtils.isEmpty(images)) {
					// split is final so that the click listener below can hand the same array to
					// the pager. A new CommentPicAdapter is built on every bind, so a recycled row
					// shows this comment's pictures rather than the previous comment's.
					final String[] split = images.split(",");
					CommentPicAdapter adapter=new CommentPicAdapter(context, split);
					viewHolder.gridview.setAdapter(adapter);
					viewHolder.gridview.setVisibility(View.VISIBLE);
					viewHolder.gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						
						// Here position is the tapped cell in the picture grid, which shadows the
						// row position, and it indexes into split.
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							// 点击图片看大图
							Intent intent = new Intent(context, StorePricePagerActivity.class);
							intent.putExtra("image_position", position);
							intent.putExtra("title", "点评图片");
							intent.putExtra("imagePathArrs", split);
							context.startActivity(intent);
						}
					});
				}else{
					// Hiding the grid matters on recycled rows, whose grid would otherwise still
					// show the previous comment's pictures.
					viewHolder.gridview.setVisibility(View.GONE);
				}

				String photo = detailCommentVo.getPhoto();
				// This is called on every bind, so a null or empty photo URL shows the pic_tx
				// placeholder instead of a recycled row's old avatar.
				imageLoader.displayImage(photo, viewHolder.item_desinger_left_image, options);

			}
		}
		return convertView;
	}

	/**
	 * Caches the row's views in the convertView tag, so the lookups happen once per inflated row.
	 */
	static class holder {
		public RoundedImageView item_desinger_left_image;
		public TextView detail_desinger_comment_name, detail_desinger_comment_time, detail_desinger_comment_content;
		public RatingBar ratingBar1;
		public NoScrollGridView gridview;
	}
}

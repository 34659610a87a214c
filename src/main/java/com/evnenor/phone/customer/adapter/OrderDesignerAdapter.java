/*
 * Binds a list of designers to rows showing name, level, branch, distance, average rating and
 * photo. The photo loads through the shared ImageLoader with one placeholder image. Two settings
 * change how rows look. The tag field holds a user id, and the row whose designer has that id
 * shows its detail marker. The isOrder flag hides the distance text while keeping its space. Both
 * are read at bind time in getView.
 */
package com.evnenor.phone.customer.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.evnenor.phone.customer.aewafr.R;
import com.evnenor.phone.customer.domain.OrderDesignerVo;
import com.evnenor.phone.customer.view.roundview.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class OrderDesignerAdapter extends BaseAdapter {
    private LayoutInflater from;
    private DisplayImageOptions options;
    private ImageLoader imageLoader;
    private List<OrderDesignerVo> pageItems;
    /**
     * Compared with each designer's user id to mark one row. When it is null or matches nobody, no
     * row is marked.
     */
    private String tag = "";
    /**
     * When true, the distance view is made INVISIBLE rather than GONE, so the row layout keeps the
     * same width.
     */
    private boolean isOrder;

    // 店铺是显示对应的造型师标记，显示距离标记
    public OrderDesignerAdapter(Context context,
                                List<OrderDesignerVo> pageItems, String tag, boolean isOrder) {
        this.isOrder = isOrder;
        this.tag = tag;
        this.pageItems = pageItems;
        from = LayoutInflater.from(context);
        // The same placeholder covers loading, an empty or null URI and a failed load. Images are
        // cached in memory and on disk, so scrolling back does not fetch them again.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.pic_tx)
                .showImageForEmptyUri(R.drawable.pic_tx)
                .showImageOnFail(R.drawable.pic_tx).cacheInMemory(true)
                .cacheOnDisk(true).build();
        imageLoader = ImageLoader.getInstance();
    }

    public String getTag() {
        return tag;
    }

    /**
     * Only rows bound after this call see the new value; rows on screen change only after the list
     * is redrawn, for example through notifyDataSetChanged.
     */
    public void setTag(String tag) {
        this.tag = tag;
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
        holder viewHolder;
        if (convertView != null) {
            viewHolder = (holder) convertView.getTag();
        } else {
            viewHolder = new holder();
            convertView = from.inflate(R.layout.item_order_designer_list, null,
                    false);
            viewHolder.item_shop_left_image = (RoundedImageView) convertView
                    .findViewById(R.id.item_shop_left_image);
            viewHolder.movie_item_name = (TextView) convertView
                    .findViewById(R.id.movie_item_name);
            viewHolder.movie_item_leadingRole = (TextView) convertView
                    .findViewById(R.id.movie_item_leadingRole);
            viewHolder.item_shop_right_qualty_image = (ImageView) convertView
                    .findViewById(R.id.item_shop_right_qualty_image);
            viewHolder.desinger_store_name = (TextView) convertView
                    .findViewById(R.id.desinger_store_name);
            viewHolder.item_detail = (ImageView) convertView.findViewById(R.id.item_detail);
            viewHolder.ratingBar1 = (RatingBar) convertView.findViewById(R.id.ratingBar1);
            viewHolder.order_desinger_distance = (TextView) convertView.findViewById(R.id.order_desinger_distance);
            convertView.setTag(viewHolder);
        }
        if (pageItems != null) {
            OrderDesignerVo orderDesignerVo = pageItems.get(position);
            if (orderDesignerVo == null) {
                return convertView;
            }
            String level = orderDesignerVo.getLevel();
            if (!TextUtils.isEmpty(level)) {
                viewHolder.movie_item_leadingRole.setText(level);
            } else {
                viewHolder.movie_item_leadingRole.setText("");
            }
            String storeName = orderDesignerVo.getBranchName();
            if (!TextUtils.isEmpty(storeName)) {
                viewHolder.desinger_store_name.setText(storeName);
                viewHolder.desinger_store_name.setVisibility(View.VISIBLE);
            } else {
                viewHolder.desinger_store_name.setText("");
                viewHolder.desinger_store_name.setVisibility(View.GONE);
            }
            String name = orderDesignerVo.getName();
            if (!TextUtils.isEmpty(name)) {
                viewHolder.movie_item_name.setText(name);
            } else {
                viewHolder.movie_item_name.setText("");
            }
            // INVISIBLE rather than GONE keeps unmarked rows aligned with the marked one.
            if (tag != null && tag.equals(orderDesignerVo.getUserId())) {
                viewHolder.item_detail.setVisibility(View.VISIBLE);
            } else {
                viewHolder.item_detail.setVisibility(View.INVISIBLE);
            }
            String distance = orderDesignerVo.getDistance();
            if (!TextUtils.isEmpty(distance)) {
                // A distance such as "3.2" is shown as "3.2公里"; an empty value leaves the text
                // blank.
                viewHolder.order_desinger_distance.setText(distance + "公里");
            } else {
                viewHolder.order_desinger_distance.setText("");
            }
            if (isOrder) {
                viewHolder.order_desinger_distance.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.order_desinger_distance.setVisibility(View.VISIBLE);
            }
            // The average rating string is parsed as a float, so it must be numeric. For example,
            // "4.5" sets 4.5 stars, and an empty value resets a recycled row to 0.
            String avgDesignerRemark = orderDesignerVo.getAvgDesignerRemark();
            if (!TextUtils.isEmpty(avgDesignerRemark)) {
                viewHolder.ratingBar1.setRating(Float.valueOf(avgDesignerRemark));
            } else {
                viewHolder.ratingBar1.setRating(Float.valueOf(0));
            }

            // Loaded on every bind so a recycled row replaces the previous designer's photo. A
            // missing URL shows the placeholder.
            String imageUrl = orderDesignerVo.getPhoto();
            imageLoader.displayImage(imageUrl,
                    viewHolder.item_shop_left_image, options);
        }
        return convertView;
    }

    /**
     * Caches the row's views in the row tag; item_shop_right_qualty_image is looked up but never
     * written to in getView.
     */
    static class holder {
        private RoundedImageView item_shop_left_image;
        private TextView movie_item_name, movie_item_leadingRole;
        private ImageView item_shop_right_qualty_image;
        public TextView desinger_store_name;
        public ImageView item_detail;
        public TextView order_desinger_distance;
        public RatingBar ratingBar1;
    }
}

/*
 * Binds ShopCarBean rows to item views and forwards taps on three views in each row to a
 * ShopCarCallBack given by the caller. getView reuses inflated rows through a Holder kept in each
 * view's tag. It draws each row as purchasable or unavailable according to its putOnStatus, and
 * loads the row picture through the ImageLoader singleton, which must already be initialized. Each
 * bind writes the row position into the tags that the click listeners read.
 */
package com.telrivio.library.mstore.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.customer_jxlibrary.R;
import com.telrivio.library.mstore.bean.ShopCarBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class ShopCarAdapter extends BaseAdapter {
    private Context mContext;
    private List<ShopCarBean> sList;
    private ShopCarCallBack scCallBack;
    /**
     * 图像加载器初始化图片优化
     */
    private DisplayImageOptions mOptions=new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.img_moren_picture_big)//设置图片Uri为空时显示的图片
            .showImageOnLoading(R.drawable.img_moren_picture_big)//设置图片下载期间显示的图片
            .showImageOnFail(R.drawable.img_moren_picture_big_shibai)//设置图片下载失败时显示的图片
            .cacheInMemory(true)//将下载的图片在内存缓存
            .cacheOnDisk(true) //将下载的图片在sdcard缓存
            .bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .build();
    /**
     * The list is stored by reference, not copied, and must not be null, because getCount calls
     * size on it.
     */
    public ShopCarAdapter(Context c,List<ShopCarBean> list,ShopCarCallBack callBack) {

        this.mContext = c;
        this.sList = list;
        this.scCallBack=callBack;
    }
    /**
     * A null argument is ignored, so the current list and the shown rows stay as they are.
     */
    public void updateList(List<ShopCarBean> list) {
        if(list !=null){
            this.sList = list;
            this.notifyDataSetChanged();
        }
    }
    @Override
    public int getCount() {
        return sList.size();
    }

    @Override
    public Object getItem(int position) {
        return sList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * A recycled convertView keeps whatever the previous row set on it, so both status branches
     * below must set the icon, the visibility and the text color.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            convertView = View.inflate(mContext,
                    R.layout.mstore_item_shopcar, null);
            holder = new Holder();
            holder.iv_shopcar_item_sx = (ImageView) convertView
                    .findViewById(R.id.iv_shopcar_item_sx);
            holder.iv_shopcar_item_photo = (ImageView) convertView
                    .findViewById(R.id.iv_shopcar_item_photo);
            holder.tv_shopcar_item_name = (TextView) convertView
                    .findViewById(R.id.tv_shopcar_item_name);
            holder.tv_shopcar_item_color = (TextView) convertView
                    .findViewById(R.id.tv_shopcar_item_color);
            // Saves the colors the layout gave this TextView before any bind changes them.
            // Available rows restore these colors, undoing the fixed color an unavailable row may
            // have left on a recycled view.
            holder.tv_shopcar_item_color_colors = holder.tv_shopcar_item_color.getTextColors();
            holder.tv_shopcar_item_reduce = (TextView) convertView
                    .findViewById(R.id.tv_shopcar_item_reduce);
            holder.tv_shopcar_item_add = (TextView) convertView
                    .findViewById(R.id.tv_shopcar_item_add);
            holder.tv_shopcar_item_price = (TextView) convertView
                    .findViewById(R.id.tv_shopcar_item_price);
            holder.ll_shopcar_item_ar = (LinearLayout) convertView
                    .findViewById(R.id.ll_shopcar_item_ar);
            holder.et_shopcar_item_numcolor= (TextView) convertView
                    .findViewById(R.id.et_shopcar_item_numcolor);
            holder.ll_shopcar_item_sx = (LinearLayout)convertView
                    .findViewById(R.id.ll_shopcar_item_sx);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Tags are rewritten on every bind because a recycled view may now show a different row.
        // The listeners read the position from these tags.
        holder.ll_shopcar_item_sx.setTag(position);
        holder.tv_shopcar_item_add.setTag(position);
        holder.tv_shopcar_item_reduce.setTag(position);
        //0正常，1失效
        int putOnStatus = sList.get(position).getPutOnStatus();
        // Only status 0 counts as purchasable; any other value takes the unavailable branch.
        if(putOnStatus==0){
            // A flag of 1 shows the selected image; every other flag value shows the normal one.
            if( sList.get(position).getFlag()==1){
                holder.iv_shopcar_item_sx.setImageResource(R.drawable.btn_choose_selected);
            }else{
                holder.iv_shopcar_item_sx.setImageResource(R.drawable.btn_choose_normal);
            }
            holder.ll_shopcar_item_ar.setVisibility(View.VISIBLE);
            holder.tv_shopcar_item_color.setTextColor(holder.tv_shopcar_item_color_colors);
        }else{
            //失效
            holder.iv_shopcar_item_sx.setImageResource(R.drawable.icon_shopcar_shixiao);
            // GONE removes ll_shopcar_item_ar from the layout, and the available branch must set
            // it back to VISIBLE for recycled rows.
            holder.ll_shopcar_item_ar.setVisibility(View.GONE);
            // This message survives because the attribute text below is only written when the
            // status is 0.
            holder.tv_shopcar_item_color.setText("对不起，宝贝已不能购买。");
            holder.tv_shopcar_item_color.setTextColor(mContext.getResources().getColor(R.color.title_text));
        }

        ImageLoader.getInstance().displayImage(sList.get(position).getListPicture(), holder.iv_shopcar_item_photo, mOptions);
        holder.tv_shopcar_item_name.setText(sList.get(position).getProductName());
        if(putOnStatus==0){
            // Produces name:value text, for example attributeName size and attributeValue L give
            // size:L. A null field prints as null.
            holder.tv_shopcar_item_color.setText(sList.get(position).attributeName+":"+sList.get(position).attributeValue);
        }
        holder.tv_shopcar_item_price.setText("￥"+sList.get(position).getProductPrice());
        // Appending an empty string turns the int amount into text. Passed as an int, setText
        // would treat the number as a string resource id.
        holder.et_shopcar_item_numcolor.setText(sList.get(position).getOrderAmount()+"");

        // A new listener replaces the previous one on each bind. This tap reaches selectCallBack
        // even for unavailable rows.
        holder.ll_shopcar_item_sx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unboxes the Integer tag set during the bind. scCallBack must be non-null by the
                // time the user taps.
                int index = (int) v.getTag();
                scCallBack.selectCallBack(index);
            }
        });
        holder.tv_shopcar_item_reduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = (int) v.getTag();
                scCallBack.reduceCallBack(index);
            }
        });
        holder.tv_shopcar_item_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = (int) v.getTag();
                scCallBack.addCallBack(index);
            }
        });
        return convertView;
    }
    /**
     * Caches the child views of one inflated row so findViewById runs once per view.
     */
    static class Holder{
        ImageView iv_shopcar_item_photo;
        ImageView iv_shopcar_item_sx;
        TextView tv_shopcar_item_name;
        TextView tv_shopcar_item_color;
        ColorStateList tv_shopcar_item_color_colors;
        TextView tv_shopcar_item_reduce;
        TextView et_shopcar_item_numcolor;
        TextView tv_shopcar_item_add;
        TextView tv_shopcar_item_price;
        LinearLayout ll_shopcar_item_ar;
        LinearLayout ll_shopcar_item_sx;
    }
    /**
     * Each method receives the list position of the tapped row in the list the adapter currently
     * shows.
     */
    public interface ShopCarCallBack{
        void selectCallBack(int position);
        void reduceCallBack(int position);
        void addCallBack(int position);
    }
}

/*
 * Shows the product grid or list: photo, name, price, plus a recommended badge for items marked
 * top. The list can be replaced later through updateList, and every row is drawn from the current
 * list by position. Product photos load asynchronously through the ImageLoader singleton.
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
import com.telrivio.library.mstore.bean.GoodsBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class GoodsListAdapter extends BaseAdapter
{

  private Context                       mContext;
  private List<GoodsBean>               gList;
  /**
   * This field is package-private, unlike the other adapters' option fields. It uses the same
   * placeholders, caching and RGB_565 settings.
   */
  DisplayImageOptions                   mOptions = new DisplayImageOptions.Builder()
      .showImageForEmptyUri(R.drawable.img_moren_picture_big).showImageOnLoading(R.drawable.img_moren_picture_big)
      .showImageOnFail(R.drawable.img_moren_picture_big_shibai).cacheInMemory(true).cacheOnDisk(true)
      .bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();

  public GoodsListAdapter(Context mContext, List<GoodsBean> gList)
  {
    super();
    this.mContext = mContext;
    this.gList = gList;
  }

  /**
   * A null argument is ignored, so the old list is kept. Otherwise the new reference is used as-is
   * and the list view redraws.
   */
  public void updateList(List<GoodsBean> gList)
  {
    if (gList != null)
    {
      this.gList = gList;
      notifyDataSetChanged();
    }
  }

  @Override
  public int getCount()
  {
    return gList.size();
  }

  @Override
  public Object getItem(int position)
  {
    return null;
  }

  @Override
  public long getItemId(int position)
  {
    return 0;
  }

  @Override
  public View getView(int position, View view, ViewGroup parent)
  {
    Holder holder = null;
    if (view == null)
    {
      view = View.inflate(mContext, R.layout.mstore_item_goodlist, null);
      holder = new Holder();
      holder.iv_store_good_photo = (ImageView) view.findViewById(R.id.iv_store_good_photo);
      holder.iv_store_good_recommend = (ImageView) view.findViewById(R.id.iv_store_good_recommend);
      holder.tv_store_good_name = (TextView) view.findViewById(R.id.tv_store_good_name);
      holder.tv_store_good_price = (TextView) view.findViewById(R.id.tv_store_good_price);
      view.setTag(holder);
    }
    else
    {
      holder = (Holder) view.getTag();
    }
    // The badge is shown only when isTop equals 1. Any other value removes it, which also clears a
    // badge left on a recycled row.
    if (gList.get(position).getIsTop() == 1)
    {
      holder.iv_store_good_recommend.setVisibility(View.VISIBLE);
    }
    else
    {
      holder.iv_store_good_recommend.setVisibility(View.GONE);
    }
    ImageLoader.getInstance().displayImage(gList.get(position).getListPicture(), holder.iv_store_good_photo, mOptions);
    holder.tv_store_good_name.setText(gList.get(position).getProductName());
    // The raw product price is put after a currency sign, so 99 shows "￥99".
    holder.tv_store_good_price.setText("￥"+gList.get(position).getProductPrice());
    return view;
  }

  static class Holder
  {
    ImageView iv_store_good_photo;
    ImageView iv_store_good_recommend;
    TextView  tv_store_good_name;
    TextView  tv_store_good_price;
  }

}

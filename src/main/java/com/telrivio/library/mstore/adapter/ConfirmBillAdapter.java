/*
 * Shows the product rows of an order being confirmed: photo, name, unit price, attribute and
 * quantity. The two constructor flags are fixed for the adapter's lifetime and set which parts of
 * every row are visible. Each row's photo is loaded asynchronously through the shared ImageLoader
 * singleton using one option set.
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
import com.telrivio.library.mstore.bean.ConfirmBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class ConfirmBillAdapter extends BaseAdapter
{

  private Context                mContext;
  private List<ConfirmBean>      cList;
  /**
   * Uses one placeholder image for an empty URI and while loading, and another when loading fails.
   * Results are cached in memory and on disk, and RGB_565 with in-sample scaling keeps bitmap
   * memory low.
   */
  private DisplayImageOptions    mOptions = new DisplayImageOptions.Builder()
      .showImageForEmptyUri(R.drawable.img_moren_picture_big).showImageOnLoading(R.drawable.img_moren_picture_big)
      .showImageOnFail(R.drawable.img_moren_picture_big_shibai).cacheInMemory(true).cacheOnDisk(true)
      .bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
  /**
   * When true, every row hides the attribute block and the price and removes the quantity line
   * from layout.
   */
  private boolean                isShow;
  /**
   * When true, every row shows the tip text; otherwise the tip takes no space.
   */
  private boolean                isCoupon;

  public ConfirmBillAdapter(Context mContext, List<ConfirmBean> cList, boolean isShow, boolean isCoupon)
  {
    super();
    this.mContext = mContext;
    this.cList = cList;
    this.isShow = isShow;
    this.isCoupon = isCoupon;
  }

  @Override
  public int getCount()
  {
    return cList.size();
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

  @SuppressWarnings("deprecation")
  @Override
  public View getView(int position, View view, ViewGroup parent)
  {
    // This is the view-holder pattern. A fresh row is inflated and its views are looked up once,
    // then kept in the tag. Recycled rows skip the findViewById calls.
    Holder holder = null;
    if (view == null)
    {
      view = View.inflate(mContext, R.layout.mstore_item_bill_sp, null);
      holder = new Holder();
      holder.iv_item_bill_spphoto = (ImageView) view.findViewById(R.id.iv_item_bill_spphoto);
      holder.tv_item_bill_spname = (TextView) view.findViewById(R.id.tv_item_bill_spname);
      holder.tv_item_bill_spprice = (TextView) view.findViewById(R.id.tv_item_bill_spprice);
      holder.tv_item_bill_jhprice = (TextView) view.findViewById(R.id.tv_item_bill_jhprice);
      holder.tv_item_bill_spcolor = (TextView) view.findViewById(R.id.tv_item_bill_spcolor);
      holder.tv_item_bill_spnum = (TextView) view.findViewById(R.id.tv_item_bill_spnum);
      holder.ll_attrbute = (LinearLayout) view.findViewById(R.id.ll_attrbute);
      holder.tv_tip = (TextView) view.findViewById(R.id.tv_tip);
      view.setTag(holder);
    }
    else
    {
      holder = (Holder) view.getTag();
    }
    // The attribute block and price use INVISIBLE rather than GONE, so they still take up space
    // and the row's layout does not shift.
    if (isShow)
    {
      holder.ll_attrbute.setVisibility(View.INVISIBLE);
      holder.tv_item_bill_jhprice.setVisibility(View.INVISIBLE);
      holder.tv_item_bill_spnum.setVisibility(View.GONE);
    }
    else
    {
      holder.ll_attrbute.setVisibility(View.VISIBLE);
      holder.tv_item_bill_jhprice.setVisibility(View.VISIBLE);
    }
    if (isCoupon)
    {
      holder.tv_tip.setVisibility(View.VISIBLE);
    }
    else
    {
      holder.tv_tip.setVisibility(View.GONE);
    }
    // A currency sign is put before the raw price value, so a price of 12.5 shows "￥12.5".
    holder.tv_item_bill_jhprice.setText("￥" + cList.get(position).getPrice());
    ImageLoader.getInstance().displayImage(cList.get(position).getPhoto(), holder.iv_item_bill_spphoto, mOptions);
    holder.tv_item_bill_spname.setText(cList.get(position).getName());
    // The attribute name and its value are joined by a full-width colon. For example, a name "颜色"
    // with value "红" shows "颜色：红".
    holder.tv_item_bill_spcolor.setText(cList.get(position).attributeName + "：" + cList.get(position).getColor());// 颜色尺码
    // The count gets an "X" prefix, so 2 shows "X2".
    holder.tv_item_bill_spnum.setText("X" + cList.get(position).getCount());
    return view;
  }

  /**
   * Caches the row's child views so a recycled row can skip the lookups.
   */
  static class Holder
  {
    ImageView  iv_item_bill_spphoto;
    TextView   tv_item_bill_spname;
    TextView   tv_item_bill_spprice;
    TextView   tv_item_bill_jhprice;
    TextView   tv_item_bill_spcolor;
    TextView   tv_item_bill_spnum;
    LinearLayout ll_attrbute;
    TextView         tv_tip;
  }

}

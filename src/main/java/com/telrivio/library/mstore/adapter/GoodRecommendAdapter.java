/*
 * Shows product reviews: reviewer name, date, review text, chosen attribute and up to three
 * photos. Each photo that is present is loaded with the ImageLoader singleton, and a photo is
 * hidden when its URL is empty. Taps on a photo go to the GRBCallBack supplied by the caller,
 * along with the row position. The position is read from the tapped ImageView's tag, so the tags
 * have to be refreshed on every bind. updateList swaps in a new list and redraws it.
 */
package com.telrivio.library.mstore.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.customer_jxlibrary.R;
import com.telrivio.library.mstore.bean.GoodRecommendBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class GoodRecommendAdapter extends BaseAdapter
{

  private Context                          mContext;
  private List<GoodRecommendBean>          grList;
  private DisplayImageOptions              mOptions = new DisplayImageOptions.Builder()
      .showImageForEmptyUri(R.drawable.img_moren_picture_big).showImageOnLoading(R.drawable.img_moren_picture_big)
      .showImageOnFail(R.drawable.img_moren_picture_big_shibai).cacheInMemory(true).cacheOnDisk(true)
      .bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
  /**
   * Gets photo-tap events. It is called from the click listeners with no null check, so a null
   * callback throws on the first tap.
   */
  private GRBCallBack mCallBack;

  public GoodRecommendAdapter(Context mContext, List<GoodRecommendBean> grList, GRBCallBack mCallBack)
  {
    super();
    this.mContext = mContext;
    this.grList = grList;
    this.mCallBack = mCallBack;
  }

  /**
   * A null list is ignored and the current list stays. A non-null list replaces the reference (it
   * is not copied) and triggers a redraw.
   */
  public void updateList(List<GoodRecommendBean> grList)
  {
    if (grList != null)
    {
      this.grList = grList;
      notifyDataSetChanged();
    }
  }

  @Override
  public int getCount()
  {
    return grList.size();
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
  public View getView(final int position, View view, ViewGroup parent)
  {
    Holder holder = null;
    if (view == null)
    {
      view = View.inflate(mContext, R.layout.mstore_item_goodsdetails_commend, null);
      holder = new Holder();
      holder.tv_gd_name = (TextView) view.findViewById(R.id.tv_gd_name);
      holder.tv_gd_time = (TextView) view.findViewById(R.id.tv_gd_time);
      holder.tv_gd_commend = (TextView) view.findViewById(R.id.tv_gd_commend);
      holder.tv_gd_color = (TextView) view.findViewById(R.id.tv_gd_color);
      holder.iv_gd_recommend_photo1 = (ImageView) view.findViewById(R.id.iv_gd_recommend_photo1);
      holder.iv_gd_recommend_photo2 = (ImageView) view.findViewById(R.id.iv_gd_recommend_photo2);
      holder.iv_gd_recommend_photo3 = (ImageView) view.findViewById(R.id.iv_gd_recommend_photo3);
      holder.ll_gooddetails_photo = (LinearLayout) view.findViewById(R.id.ll_gooddetails_photo);
      // Each photo view is tagged with its row position so its click listener can report which
      // review was tapped.
      holder.iv_gd_recommend_photo1.setTag(position);
      holder.iv_gd_recommend_photo2.setTag(position);
      holder.iv_gd_recommend_photo3.setTag(position);
      view.setTag(holder);
    }
    else
    {
      holder = (Holder) view.getTag();
      // A recycled row still carries the old row's position in its tags. Without re-tagging here,
      // a tap would report the wrong review.
      holder.iv_gd_recommend_photo1.setTag(position);
      holder.iv_gd_recommend_photo2.setTag(position);
      holder.iv_gd_recommend_photo3.setTag(position);
    }
    // The date view is set visible on every bind, which undoes any earlier hiding on a reused row.
    holder.tv_gd_time.setVisibility(View.VISIBLE);
    holder.tv_gd_name.setText(grList.get(position).getRemarkName());
    holder.tv_gd_time.setText(grList.get(position).getRemarkDate());
    holder.tv_gd_commend.setText(grList.get(position).getAssessment());
    holder.tv_gd_color.setText(grList.get(position).attributeName + "：" + grList.get(position).attributeValue);

    // Each of the three photo slots is handled the same way. An empty or null URL removes the slot
    // with GONE. Otherwise the slot is shown and its image is loaded, which also resets a slot
    // hidden on an earlier use of the row.
    if (TextUtils.isEmpty(grList.get(position).getShowPhoto1()))
    {
      holder.iv_gd_recommend_photo1.setVisibility(View.GONE);
    }
    else
    {
      holder.iv_gd_recommend_photo1.setVisibility(View.VISIBLE);
      ImageLoader.getInstance().displayImage(grList.get(position).getShowPhoto1(), holder.iv_gd_recommend_photo1,
          mOptions);
    }
    if (TextUtils.isEmpty(grList.get(position).getShowPhoto2()))
    {
      holder.iv_gd_recommend_photo2.setVisibility(View.GONE);
    }
    else
    {
      holder.iv_gd_recommend_photo2.setVisibility(View.VISIBLE);
      ImageLoader.getInstance().displayImage(grList.get(position).getShowPhoto2(), holder.iv_gd_recommend_photo2,
          mOptions);
    }
    if (TextUtils.isEmpty(grList.get(position).getShowPhoto3()))
    {
      holder.iv_gd_recommend_photo3.setVisibility(View.GONE);
    }
    else
    {
      holder.iv_gd_recommend_photo3.setVisibility(View.VISIBLE);
      ImageLoader.getInstance().displayImage(grList.get(position).getShowPhoto3(), holder.iv_gd_recommend_photo3,
          mOptions);
    }
    // The check runs after all three slots are set. If a review has no photos, the whole photo
    // strip is collapsed. One photo is enough to keep it visible.
    if (holder.iv_gd_recommend_photo1.getVisibility() == View.GONE
        && holder.iv_gd_recommend_photo2.getVisibility() == View.GONE
        && holder.iv_gd_recommend_photo3.getVisibility() == View.GONE)
    {
      holder.ll_gooddetails_photo.setVisibility(View.GONE);
    }
    else
    {
      holder.ll_gooddetails_photo.setVisibility(View.VISIBLE);
    }
    // New listeners are attached on every bind and replace the previous ones. Each reads the index
    // from the view's tag instead of capturing position, so it always matches the latest tag.
    holder.iv_gd_recommend_photo1.setOnClickListener(new View.OnClickListener()
    {

      @Override
      public void onClick(View v)
      {
        int index = (Integer) v.getTag();
        mCallBack.Photo1ClickCallBack(index);
      }
    });

    holder.iv_gd_recommend_photo2.setOnClickListener(new View.OnClickListener()
    {

      @Override
      public void onClick(View v)
      {
        int index = (Integer) v.getTag();
        mCallBack.Photo2ClickCallBack(index);
      }
    });

    holder.iv_gd_recommend_photo3.setOnClickListener(new View.OnClickListener()
    {

      @Override
      public void onClick(View v)
      {
        int index = (Integer) v.getTag();
        mCallBack.Photo3ClickCallBack(index);
      }
    });
    return view;
  }

  /**
   * The host implements this to react to a tap on the first, second or third photo of the review
   * at the given position.
   */
  public interface GRBCallBack
  {
    public void Photo1ClickCallBack(int position);

    public void Photo2ClickCallBack(int position);

    public void Photo3ClickCallBack(int position);
  }

  static class Holder
  {
    TextView     tv_gd_name;
    TextView     tv_gd_time;
    TextView     tv_gd_color;
    TextView     tv_gd_commend;
    ImageView    iv_gd_recommend_photo1;
    ImageView    iv_gd_recommend_photo2;
    ImageView    iv_gd_recommend_photo3;
    LinearLayout ll_gooddetails_photo;
  }

}

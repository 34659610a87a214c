/*
 * Shows the coupons offered on the order-confirmation screen: face value, minimum-spend text and
 * expiry text. The order price and branch id are stored at construction along with the coupon
 * list.
 */
package com.telrivio.library.mstore.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.customer_jxlibrary.R;
import com.telrivio.library.mclass.bean.YHQItem;

import java.util.List;

public class ConfirmYhqAdapter extends BaseAdapter
{

  private Context           mContext;
  private List<YHQItem>     mList;
  private float             price;
  private String            branchId;

  public ConfirmYhqAdapter(Context mContext, List<YHQItem> mList, float price, String branchId)
  {
    super();
    this.mContext = mContext;
    this.mList = mList;
    this.price = price;
    this.branchId = branchId;
  }

  @Override
  public int getCount()
  {
    return mList.size();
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

  @SuppressLint("NewApi")
  @Override
  public View getView(int position, View view, ViewGroup parent)
  {
    // View-holder reuse. A row is inflated and its views cached only when no recycled view is
    // passed in.
    Holder holder = null;
    if (view == null)
    {
      view = View.inflate(mContext, R.layout.mstore_item_confirmbill_youhuiquan, null);
      holder = new Holder();
      holder.tv_item_cb_yhq_price = (TextView) view.findViewById(R.id.tv_item_cb_yhq_price);
      holder.tv_item_cb_yhq_limit = (TextView) view.findViewById(R.id.tv_item_cb_yhq_limit);
      holder.tv_item_cb_yhq_canuse = (TextView) view.findViewById(R.id.tv_item_cb_yhq_canuse);
      holder.ll_item_yhq = (LinearLayout) view.findViewById(R.id.ll_item_yhq);
      holder.ll_item_yhq_seconnd = (LinearLayout) view.findViewById(R.id.ll_item_yhq_seconnd);
      view.setTag(holder);
    }
    else
    {
      holder = (Holder) view.getTag();
    }
    // getBanknote is passed straight to setText, so it is shown exactly as stored.
    holder.tv_item_cb_yhq_price.setText(mList.get(position).getBanknote());
    // The minimum consumption is placed inside fixed Chinese text without any number formatting.
    holder.tv_item_cb_yhq_canuse.setText("购满" + mList.get(position).getMinimumConsumption() + "元可使用");
    String endTime = mList.get(position).getEndTime();
    // A null or empty end time takes the else branch and shows the fixed no-expiry text.
    if (!TextUtils.isEmpty(endTime))
    {
      // Only the first 10 characters are kept. A 19-character timestamp with a date and a time is
      // cut down to its leading 10-character part, while shorter values are shown whole.
      if (endTime.length() > 10)
      {
        String s = endTime.substring(0, 10);
        holder.tv_item_cb_yhq_limit.setText("仅限" + s + "前使用");
      }
      else
      {
        holder.tv_item_cb_yhq_limit.setText("仅限" + endTime + "前使用");
      }
    }
    else
    {
      holder.tv_item_cb_yhq_limit.setText("永久有效");
    }
    return view;
  }

  static class Holder
  {
    LinearLayout ll_item_yhq;
    LinearLayout ll_item_yhq_seconnd;
    TextView     tv_item_cb_yhq_price;
    TextView     tv_item_cb_yhq_limit;
    TextView     tv_item_cb_yhq_canuse;
  }

  private boolean JudgeUse(Holder holder, int position)
  {

    boolean isUse = true;
    
    // 是否被领取
    String couponStatus = mList.get(position).getCouponStatus();
    if (!TextUtils.isEmpty(couponStatus))
    {
      if (couponStatus.equals("1") || couponStatus.equals("2"))
      {
        isUse = false;
      }
    }

    // 满足一定消费
    float minimumConsumption = Float.valueOf(mList.get(position).getMinimumConsumption());
    if (price < minimumConsumption)
    {
      isUse = false;
    }

    // 限制条件
    if (mList.get(position).getLimitation() == 3)
    {
      isUse = false;
    }

    // branchid
    String branchId = mList.get(position).getBranchId();
    if (!branchId.equals(this.branchId))
    {
      isUse = false;
    }

    return isUse;
  }

}

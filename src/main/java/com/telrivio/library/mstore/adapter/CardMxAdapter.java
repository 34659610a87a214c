/*
 * Shows a list of CardMXBean entries as simple rows, each with a number label and a text line. The
 * caller provides the list once in the constructor; getCount reads its size and getView reads each
 * entry by position.
 */
package com.telrivio.library.mstore.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.customer_jxlibrary.R;
import com.telrivio.library.mstore.bean.CardMXBean;

import java.util.List;

public class CardMxAdapter extends BaseAdapter
{

  private Context       mContext;
  private List<CardMXBean> cmbList;

  public CardMxAdapter(Context mContext, List<CardMXBean> cmbList)
  {
    super();
    this.mContext = mContext;
    this.cmbList = cmbList;
  }

  @Override
  public int getCount()
  {
    return cmbList.size();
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
  public View getView(int position, View convertView, ViewGroup parent)
  {
    // A new row is inflated on every call and convertView is never reused, so scrolling always
    // pays the full inflate cost.
    View view = View.inflate(mContext, R.layout.mstore_item_member_card_mx, null);
    TextView tv_item_card_mx_num = (TextView) view.findViewById(R.id.tv_item_card_mx_num);
    TextView tv_item_card_mx_content = (TextView) view.findViewById(R.id.tv_item_card_mx_content);
    // The bean's id is followed by a full-width colon, so an entry with id 3 shows "3：".
    tv_item_card_mx_num.setText(cmbList.get(position).getId() + "：");
    tv_item_card_mx_content.setText(cmbList.get(position).getText());
    return view;
  }

}

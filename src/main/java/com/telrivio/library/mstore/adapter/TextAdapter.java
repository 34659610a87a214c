/*
 * Shows one line of text per row from one of two lists, chosen by the constructor's flag. A flag
 * of 0 selects the TextBean list and its secondSortName; any other value selects the CategoryBean
 * list and its sortName. Rows reuse a single-TextView Holder kept in each view's tag.
 */
package com.telrivio.library.mstore.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.customer_jxlibrary.R;
import com.telrivio.library.mstore.bean.CategoryBean;
import com.telrivio.library.mstore.bean.TextBean;

import java.util.List;

public class TextAdapter extends BaseAdapter {

    /**
     * Mode switch read by getCount and getView. It is fixed at construction, and only the list it
     * selects needs to be non-null.
     */
    private int flag;

    public TextAdapter(int flag,Context c, List<TextBean> list, List<CategoryBean> cList){
        this.flag = flag;
        this.list = list;
        this.mContext = c;
        this.cList = cList;
    }

    private List<TextBean> list ;
    private List<CategoryBean> cList;
    private Context mContext;
    @Override
    public int getCount() {
        return flag==0 ? list.size() : cList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if(convertView == null){
            convertView = View.inflate(mContext, R.layout.new_mstore_item_tv, null);
            holder = new Holder();
            holder.tv = (TextView)convertView.findViewById(R.id.tv_newmstore_tv);
            convertView.setTag(holder);
        }else{
            holder = (Holder)convertView.getTag();
        }

        if(flag==0){
            holder.tv.setText(list.get(position).secondSortName);

            // This local flag shadows the field and holds the item's own flag. A value of 0 picks
            // one fixed text color; any other value picks the other.
            int flag = list.get(position).flag;
            if(flag ==0){
                holder.tv.setTextColor(Color.parseColor("#828384"));
            }else{
                holder.tv.setTextColor(Color.parseColor("#ea3556"));
            }
        }else{
            // Category rows never set a color, so they keep the layout's text color.
            holder.tv.setText(cList.get(position).sortName);
        }
        return convertView;
    }
    class Holder{
        TextView tv;
    }
}

/*
 * Shows one row per ServiceListItem with its image, names, quantity and a computed total, and
 * nests a list of that item's cards inside each row. Each bind gives the inner list a new
 * BossItemItemAdapter over the item's cards. A click on a card reports both the outer row index
 * and the card index to BossMemberCallBack, with the outer index carried in a tag on the inner
 * list view.
 */
package com.telrivio.library.mstore.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.customer_jxlibrary.R;
import com.telrivio.library.member.bean.ServiceListItem;
import com.telrivio.library.utils.Arith;
import com.telrivio.library.view.MyListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class BossMemberAdapter extends BaseAdapter{

	private List<ServiceListItem> serviceList;
	
	private Context mContext;
	
	private BossMemberCallBack mCallBack;
	
	// 初始化DisplayImageOptions
	private DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.img_moren_picture_small)
			.showImageOnLoading(R.drawable.img_moren_picture_small)
			.showImageOnFail(R.drawable.img_moren_picture_small_shibai)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
			.build();
	
	public BossMemberAdapter(Context context,List<ServiceListItem> serviceList,BossMemberCallBack callBack){
		this.mContext = context;
		this.serviceList = serviceList;
		this.mCallBack = callBack;
	}
	
	/**
	 * A null list is ignored, so the previous rows stay shown.
	 */
	public void updateList(List<ServiceListItem> slist){
		if(slist != null){
			this.serviceList = slist;
			notifyDataSetChanged();
		}
	}
	@Override
	public int getCount() {
		return serviceList.size();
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
			convertView = View.inflate(mContext, R.layout.boss_member_card_item, null);
			holder = new Holder();
			holder.iv_boss_member_item_photo = (ImageView) convertView.findViewById(R.id.iv_boss_member_item_photo);
			holder.tv_boss_member_item_pname = (TextView) convertView.findViewById(R.id.tv_boss_member_item_pname);
			holder.tv_boss_member_item_sname = (TextView) convertView.findViewById(R.id.tv_boss_member_item_sname);
			holder.tv_boss_member_item_orignprice = (TextView) convertView.findViewById(R.id.tv_boss_member_item_orignprice);
			holder.mlv_boss_membercard_item_list = (MyListView) convertView.findViewById(R.id.mlv_boss_membercard_item_list);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		// Set on every bind, outside the inflate branch, so a recycled inner list reports the row
		// it shows now rather than the one it was created for.
		holder.mlv_boss_membercard_item_list.setTag(position);
		ImageLoader.getInstance().displayImage(serviceList.get(position).getAttrImage(), holder.iv_boss_member_item_photo,mOptions);
		holder.tv_boss_member_item_pname.setText(serviceList.get(position).getItemName()+":");
		// The quantity is appended in brackets, so a quantity of 2 adds "(X2)" after the service
		// content.
		holder.tv_boss_member_item_sname.setText(serviceList.get(position).getServiceContent()+"(X"+serviceList.get(position).getQuantity()+")");
		
		// Both amounts arrive as strings and go through Arith with a scale of 2 before the
		// subtraction, and the difference is rounded again for display; if they convert to a
		// project price of 100 and a real income of 30, the label shows a total of 70.
		double realincome = Arith.round(Arith.stringToDouble(serviceList.get(position).getRealIncome()), 2);
        double price = Arith.round(Arith.stringToDouble(serviceList.get(position).getProjectPrice()), 2);
        double totlePri = price-realincome;
        holder.tv_boss_member_item_orignprice.setText("总价："+"￥"+Arith.round(totlePri, 2));
        
		// A new adapter is built on each bind, so the inner list always lists this row's own cards
		// even when the row view is recycled.
		holder.mlv_boss_membercard_item_list.setAdapter(new BossItemItemAdapter(mContext, serviceList.get(position).getCards()));
		
		holder.mlv_boss_membercard_item_list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position parameter here is the card's index inside the inner list; the outer
				// row index comes back from the tag set above.
				int num = (Integer) parent.getTag();
				mCallBack.showDialogCallBack(num,position);
			}
		});
		return convertView;
	}
	static class Holder{
		ImageView iv_boss_member_item_photo;
		TextView tv_boss_member_item_pname;
		TextView tv_boss_member_item_sname;
		TextView tv_boss_member_item_orignprice;
		MyListView mlv_boss_membercard_item_list;
	}
	
	/**
	 * childPosition is the card's index within getCards() of the item at position.
	 */
	public interface BossMemberCallBack{
		void showDialogCallBack(int position,int childPosition);
	}
}

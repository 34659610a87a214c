/*
 * Binds a list of StorePriceService entries to editable order rows and forwards every row action
 * to a BossKDCallBack supplied by the caller. getView inflates or recycles a row and stores the
 * current position as a tag on each clickable view and on the price EditText. It then fills the
 * row from the list, and the click listeners read that tag back and pass it to the callback. Text
 * typed into the EditText is written straight into the list entry, into one of two price fields
 * picked by flag, and losing focus asks the callback to refresh. updateList swaps the list and
 * flag together before redrawing.
 */
package com.telrivio.library.mstore.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.customer_jxlibrary.R;
import com.telrivio.library.store.bean.StorePriceService;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class BossKDAdapter extends BaseAdapter{

	private List<StorePriceService> bList;
	
	private BossKDCallBack mCallBack;
	
	private Context mContext;
	
	/**
	 * Picks which price pair the rows use: 1 means the Yhfactprice fields and getDiscount, and any
	 * other value means the Nyhfactprice fields and getPrice.
	 */
	private int flag;
	
	/**
	 * Holds the position of the last row whose price field got an ACTION_UP, and stays -1 until
	 * one does.
	 */
	private Integer index = -1;
	
	// 初始化DisplayImageOptions
	DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.img_moren_picture_small)
			.showImageForEmptyUri(R.drawable.img_moren_picture_small)
			.showImageOnFail(R.drawable.img_moren_picture_small)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.imageScaleType(ImageScaleType.EXACTLY)
			.build();
	
	public BossKDAdapter(Context context,List<StorePriceService> list,BossKDCallBack callback,int flag){
		this.mContext = context;
		this.bList = list;
		this.mCallBack = callback;
		this.flag = flag;
	}

	/**
	 * A null list is ignored, leaving both the old list and the old flag in place; otherwise flag
	 * is replaced together with the list, so the watcher and the price labels use the new fields
	 * from the next redraw.
	 */
	public void updateList(List<StorePriceService> slist,int flag){
		if(slist != null){
			this.bList = slist;
			this.flag = flag;
			notifyDataSetChanged();
		}
	}
	
	@Override
	public int getCount() {
		// The constructor does not check its list, so a null list given there makes this call
		// throw.
		return bList.size();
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
			convertView = View.inflate(mContext, R.layout.boss_item_kd, null);
			holder = new Holder();
			
			holder.iv_item_kd_photo = (ImageView) convertView.findViewById(R.id.iv_item_kd_photo);
			holder.iv_item_kd_delete = (ImageView) convertView.findViewById(R.id.iv_item_kd_delete);
			
			holder.tv_boss_item_selectzxs = (TextView) convertView.findViewById(R.id.tv_boss_item_selectzxs);
			holder.tv_boss_item_selectzl = (TextView) convertView.findViewById(R.id.tv_boss_item_selectzl);
			holder.tv_item_kd_pname = (TextView) convertView.findViewById(R.id.tv_item_kd_pname);
			holder.tv_item_kd_sname = (TextView) convertView.findViewById(R.id.tv_item_kd_sname);
			holder.tv_item_kd_reduce = (TextView) convertView.findViewById(R.id.tv_item_kd_reduce);
			holder.tv_item_kd__numcolor = (TextView) convertView.findViewById(R.id.tv_item_kd__numcolor);
			holder.tv_item_kd__add = (TextView) convertView.findViewById(R.id.tv_item_kd__add);
			holder.tv_item_kd_price = (TextView) convertView.findViewById(R.id.tv_item_kd_price);
			holder.et_item_kd_zhjg = (EditText) convertView.findViewById(R.id.et_item_kd_zhjg);
			
			// Tags carry the row position to the shared listeners. They are set here for a new
			// view and again in the recycle branch, because a recycled view still holds the
			// position of the row it showed before.
			holder.tv_boss_item_selectzxs.setTag(position);
			holder.tv_boss_item_selectzl.setTag(position);
			holder.tv_item_kd__add.setTag(position);
			holder.tv_item_kd_reduce.setTag(position);
			holder.iv_item_kd_delete.setTag(position);
			holder.et_item_kd_zhjg.setTag(position);
			holder.et_item_kd_zhjg.setOnTouchListener(new OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Returning false leaves the event unconsumed, so the EditText still handles
					// the touch itself and can take focus and place the cursor.
					if (event.getAction() == MotionEvent.ACTION_UP) {  
                        index = (Integer) v.getTag();  
                    }  
					return false;
				}
			});
			holder.et_item_kd_zhjg.setOnFocusChangeListener(new OnFocusChangeListener() {
				
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					
					// Only the loss of focus calls updateCallBack, so the caller refreshes once
					// per edit rather than on each keystroke.
					if(hasFocus == false){
						//失去焦点更新
						mCallBack.updateCallBack();
					}
					
				}
			});
			class MyTextWatcher implements TextWatcher{
				
				private Holder mHolder;
				
				public MyTextWatcher(Holder holder){
					this.mHolder = holder;
				}

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
					
				}

				@Override
				public void afterTextChanged(Editable s) {
					if(!TextUtils.isEmpty(s.toString())){
						// The position is read from the tag when the text changes, not captured
						// when the watcher is made, so a watcher on a recycled view writes into
						// whichever row the view shows now. Empty text is skipped, so clearing the
						// field leaves the previous price in the list.
						int index = (Integer) mHolder.et_item_kd_zhjg.getTag();  
						if(flag == 1){
							bList.get(index).setYhfactprice(s.toString());
						}else{
							bList.get(index).setNyhfactprice(s.toString());
							
						}
					}
				}
				
			}
			// The watcher is added only when the view is first inflated, so a recycled view keeps
			// this single watcher instead of gaining one more on every bind.
			holder.et_item_kd_zhjg.addTextChangedListener(new MyTextWatcher(holder));
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
			holder.tv_boss_item_selectzxs.setTag(position);
			holder.tv_boss_item_selectzl.setTag(position);
			holder.tv_item_kd__add.setTag(position);
			holder.tv_item_kd_reduce.setTag(position);
			holder.iv_item_kd_delete.setTag(position);
			// This tag must be refreshed before the setText calls below, because setText runs the
			// watcher, and the watcher uses the tag to choose the list entry it writes.
			holder.et_item_kd_zhjg.setTag(position);
		}
		
		
		
		ImageLoader.getInstance().displayImage(bList.get(position).getPhoto(), holder.iv_item_kd_photo,mOptions);
		// With flag 1 a row shows its Yhfactprice in the field and "￥" plus getDiscount in the
		// price label; with flag 0 it shows Nyhfactprice and "￥" plus getPrice.
		if(flag == 1){
			holder.et_item_kd_zhjg.setText(bList.get(position).getYhfactprice());
		}else{
			holder.et_item_kd_zhjg.setText(bList.get(position).getNyhfactprice());
		}
		holder.tv_item_kd_pname.setText(bList.get(position).getParentservicename());
		holder.tv_item_kd_sname.setText(bList.get(position).getServiceContent());
		
		holder.tv_item_kd__numcolor.setText(bList.get(position).getServicecount()+"");
		
		// An empty name falls back to a fixed prompt, so a picker label is never left blank; the
		// same rule follows for the assistant.
		if(!TextUtils.isEmpty(bList.get(position).getDesignername())){
			holder.tv_boss_item_selectzxs.setText(bList.get(position).getDesignername());
		}else{
			holder.tv_boss_item_selectzxs.setText("选择造型师");
		}
		if(!TextUtils.isEmpty(bList.get(position).getAssentname())){
			holder.tv_boss_item_selectzl.setText(bList.get(position).getAssentname());
		}else{
			holder.tv_boss_item_selectzl.setText("选择助理");
		}
		if(flag == 1){
			holder.tv_item_kd_price.setText("￥"+bList.get(position).getDiscount());
		}else{
			holder.tv_item_kd_price.setText("￥"+bList.get(position).getPrice());
		}
		
		//选择造型师
		holder.tv_boss_item_selectzxs.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Passes on the row position stored in the tag. The adapter changes nothing in the
				// list on these clicks: quantity, picker and delete changes are left to the
				// callback, and the rows redraw only after updateList or notifyDataSetChanged.
				int index = (Integer) v.getTag();
				mCallBack.selectZXSCallBack(index);
			}
		});
		//选择助理
		holder.tv_boss_item_selectzl.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int index = (Integer) v.getTag();
				mCallBack.selectZLCallBack(index);
			}
		});
		//加
		holder.tv_item_kd__add.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int index = (Integer) v.getTag();
				mCallBack.addCallBack(index);
			}
		});
		//减
		holder.tv_item_kd_reduce.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int index = (Integer) v.getTag();
				mCallBack.reduceCallBack(index);
			}
		});
		//删除
		holder.iv_item_kd_delete.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int index = (Integer) v.getTag();
				mCallBack.deleteCallBack(index);
			}
		});
		return convertView;
	}
	/**
	 * Caches a row's child views on the row, so a recycled view skips the findViewById lookups.
	 */
	static class Holder{
		
		ImageView iv_item_kd_photo;
		ImageView iv_item_kd_delete;
		
		TextView tv_boss_item_selectzxs;
		TextView tv_boss_item_selectzl;
		TextView tv_item_kd_pname;
		TextView tv_item_kd_sname;
		TextView tv_item_kd_reduce;
		TextView tv_item_kd__numcolor;
		TextView tv_item_kd__add;
		TextView tv_item_kd_price;
		EditText et_item_kd_zhjg;
	}
	
	/**
	 * Every position argument is an index into the list currently held by the adapter.
	 */
	public interface BossKDCallBack{
		
		void deleteCallBack(int position);
		
		void reduceCallBack(int position);
		
		void addCallBack(int position);
		
		void selectZXSCallBack(int position);
		
		void selectZLCallBack(int position);
		
		void updateCallBack();
	}
}

/*
 * Lists followed users or fans in rows showing an avatar, a name and a follow-state button, and
 * reports button taps to a MJJSupportAdapterCallBack. The isCurrentUser flag decides which state
 * field of MJJFocusOrFansInfo chooses the button image. The constructor sets that flag, and each
 * updateToList with a non-null list replaces it. Rows are recycled through the holder tag, so each
 * bind of a non-null item rewrites the image, name, button and click listener.
 */
package com.telrivio.library.mjj.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.customer_jxlibrary.R;
import com.telrivio.library.mjj.bean.MJJFocusOrFansInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MJJFocusOrFansAdapter extends BaseAdapter {


	private DisplayImageOptions options;
	private LayoutInflater from;
	private MJJSupportAdapterCallBack callback;
    /**
     * Selects getConcernedState when true and getSecondConcernedState when false for picking the
     * button image.
     */
    private boolean isCurrentUser;

	public MJJFocusOrFansAdapter(Context context,MJJSupportAdapterCallBack callback,boolean isCurrentUser) {
		from = LayoutInflater.from(context);
		this.callback = callback;
		 options = new DisplayImageOptions.Builder()
	  		.showImageOnLoading(R.drawable.icon_pic)
	  		.showImageForEmptyUri(R.drawable.icon_pic)
	  		.showImageOnFail(R.drawable.icon_pic)
	  		.cacheInMemory(true)
	  		.cacheOnDisk(true)
	  		.build();
		 this.isCurrentUser = isCurrentUser;

	}

	private List<MJJFocusOrFansInfo> pageItems;

	/**
	 * A null list is ignored, and isCurrentUser is then not updated either.
	 */
	public void updateToList(List<MJJFocusOrFansInfo> pageItems,boolean isCurrentUser) {
		if (pageItems != null){
			this.pageItems = pageItems;
			this.isCurrentUser = isCurrentUser;
			
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return pageItems == null ? 0 : pageItems.size();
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
           holder holder = null;
		 if(convertView == null){
			 convertView = from.inflate(R.layout.newmjj_item_focus, null, false);
			 holder = new holder();
			 holder.mjj_sup_pic = (ImageView) convertView.findViewById(R.id.mjj_sup_pic);
			 holder.mjj_sup_name = (TextView) convertView.findViewById(R.id.mjj_sup_name);
			 holder.mjj_sup_focus = (ImageView)convertView.findViewById(R.id.mjj_sup_focus);
			 convertView.setTag(holder);
		}else{
			holder = (holder) convertView.getTag();
		}
		if(pageItems != null){
    	 final MJJFocusOrFansInfo uploadPicture = pageItems.get(position);
    	
    	 if(uploadPicture != null){
    		 ImageLoader.getInstance().displayImage(uploadPicture.getPhoto(), holder.mjj_sup_pic, options);
             // The followed user's name is preferred, and an empty or null one falls back to
             // getFansName().
             if(!TextUtils.isEmpty(uploadPicture.getBeConcernedName())){
                 holder.mjj_sup_name.setText(uploadPicture.getBeConcernedName());
             }else{
                 holder.mjj_sup_name.setText(uploadPicture.getFansName());
             }
                if(isCurrentUser){
                    //判断我关注对方的状态
                    String followStatus = uploadPicture.getConcernedState();
                    // Only state "2" gets the mutual icon here; every other value, including null,
                    // shows the plain follow button.
                    if("2".equals(followStatus)){
                        holder.mjj_sup_focus.setImageResource(R.drawable.icon_huxiangguanzhu);
                    }else{
                        holder.mjj_sup_focus.setImageResource(R.drawable.btn_focus_selecter);
                    }
                }else{
                    //判断我和他是否是互相关注状态
                    String followStatus = uploadPicture.getSecondConcernedState();
                    // State "0" and any unknown value show the follow button, "1" shows the
                    // followed-me image and "2" shows the mutual icon.
                    if("0".equals(followStatus)){ //未关注
                        holder.mjj_sup_focus.setImageResource(R.drawable.btn_focus_selecter);
                    }else if("1".equals(followStatus)){ //这个人已关注了我
                        holder.mjj_sup_focus.setImageResource(R.drawable.btn_focus_big_yiguanzhu);
                    }else if("2".equals(followStatus)){ //互相关注
                        holder.mjj_sup_focus.setImageResource(R.drawable.icon_huxiangguanzhu);
                    }else{
                        holder.mjj_sup_focus.setImageResource(R.drawable.btn_focus_selecter);
                    }
                }
    		 // A new listener on each bind captures this position's item, so a recycled button
    		 // reports the item it now shows rather than an earlier one; the tapped ImageView is
    		 // passed along with the item.
    		 holder.mjj_sup_focus.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					callback.clickFocus(uploadPicture,(ImageView) v);
				}
			});
    	 }
     }
		return convertView;
	}

   static class holder{
	  private ImageView mjj_sup_pic;
	  private TextView  mjj_sup_name;
	  private ImageView mjj_sup_focus;
   }
   
   /**
    * Receives the item and its button view when the follow button of a row is tapped.
    */
   public interface MJJSupportAdapterCallBack{
	   public void clickFocus(MJJFocusOrFansInfo pic,ImageView view);
   }

}

/*
 * Binds a list of collected works to rows of item_detail_work_list and lets the user remove a work
 * from the collection. getView fills each row from a CollectionWorkVo: the deletion prompt, the
 * like icon, the picture count, tags, counters and the main image, which the shared ImageLoader
 * loads asynchronously behind a small placeholder. Tapping the delete icon asks for confirmation,
 * and deleteData then posts the collectId to the server. Only a "200" status removes the item from
 * pageItems, which is the same list object the caller passed in, and refreshes the list.
 */
package com.evnenor.phone.customer.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrivio.library.utils.BaseDialogs;
import com.telrivio.library.utils.ToastUtils;
import com.evnenor.phone.customer.aewafr.R;
import com.evnenor.phone.customer.domain.CollectionWorkVo;
import com.evnenor.phone.customer.domain.RequestVo;
import com.evnenor.phone.customer.manager.NetTask;
import com.evnenor.phone.customer.parser.OrderHistoryParser;
import com.evnenor.phone.customer.utils.NetUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 作品
 */
public class CollectionWorkAdapter extends BaseAdapter {

	private LayoutInflater from;
	/**
	 * Held by reference, not copied: deleteData removes items from this list, so the caller's list
	 * shrinks too, and getCount reads its size directly.
	 */
	private List<CollectionWorkVo> pageItems;
	/**
	 * An Activity rather than a plain Context, so that dialogs can be shown from it and deleteData
	 * can check isFinishing before toasting.
	 */
	private Activity context;
	// 初始化图片loader
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public CollectionWorkAdapter(Activity context, List<CollectionWorkVo> pageItems) {
		super();
		this.context = context;
		this.pageItems = pageItems;
		from = LayoutInflater.from(context);
		
		// Every row uses this one option set. The same small placeholder shows while loading, for
		// a null or empty URL, and after a failed load, and loaded images are cached in memory and
		// on disk.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.img_moren_picture_small).showImageForEmptyUri(R.drawable.img_moren_picture_small)
				.showImageOnFail(R.drawable.img_moren_picture_small).cacheInMemory(true).cacheOnDisk(true).build();
		imageLoader = ImageLoader.getInstance();  // 初始化图片loader
			
	}

	@Override
	public int getCount() {
		return pageItems.size();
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
		// A recycled row carries its holder in its tag, so the findViewById lookups run only when
		// a row is first inflated.
		holder viewHolder = null;
		if (convertView != null) {
			viewHolder = (holder) convertView.getTag();
		} else {
			viewHolder = new holder();
			convertView = from.inflate(R.layout.item_detail_work_list, null, false);
			viewHolder.item_shop_left_image = (ImageView) convertView.findViewById(R.id.item_shop_left_image);
			viewHolder.work_prompt = (ImageView) convertView.findViewById(R.id.work_prompt);
			viewHolder.work_delete = (ImageView) convertView.findViewById(R.id.work_delete);
			viewHolder.work_num = (TextView) convertView.findViewById(R.id.work_num);
			viewHolder.work_tag = (TextView) convertView.findViewById(R.id.work_tag);
			viewHolder.work_support = (TextView) convertView.findViewById(R.id.work_support);
			viewHolder.work_share = (TextView) convertView.findViewById(R.id.work_share);
			viewHolder.work_collection = (TextView) convertView.findViewById(R.id.work_collection);
			viewHolder.desinger_support_image=(ImageView) convertView.findViewById(R.id.desinger_support_image);
			convertView.setTag(viewHolder);
		}
		if (pageItems != null) {
			final CollectionWorkVo detailWorkVo = pageItems.get(position);
			if (detailWorkVo != null) {
				// The prompt ends up shown when deleteStatus is "1" or empty, and hidden for any
				// other value such as "0".
				String deleteStatus = detailWorkVo.getDeleteStatus();
				if (!TextUtils.isEmpty(deleteStatus)) {
					viewHolder.work_prompt.setVisibility(View.VISIBLE);
					if("1".equals(deleteStatus)){
						//被作者删除
						viewHolder.work_prompt.setVisibility(View.VISIBLE);
					}else{
						viewHolder.work_prompt.setVisibility(View.GONE);
					}
				} else {
					viewHolder.work_prompt.setVisibility(View.VISIBLE);
				}
				// 删除（收藏）
				viewHolder.work_delete.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						BaseDialogs.showTwoBtnDialog(context, "删除提示", "确定删除该作品吗",
								new BaseDialogs.DialogClickListener() {

									@Override
									public void confirm() {
										deleteData(detailWorkVo);
									}

									@Override
									public void cancel() {
									}
								});
					}
				});
				viewHolder.work_delete.setVisibility(View.VISIBLE);
				
				// 支持状态
				String supporStatus = detailWorkVo.getSupportStatus();
				if (!TextUtils.isEmpty(supporStatus)) {
					if("0".equals(supporStatus)){
						//未点赞
						viewHolder.desinger_support_image.setImageResource(R.drawable.icon__dianz);
					}else {
						//已点赞
						viewHolder.desinger_support_image.setImageResource(R.drawable.icon__dz_selected);
					}
				} else {
					viewHolder.desinger_support_image.setImageResource(R.drawable.icon__dianz);
				}
				
				String workImages = detailWorkVo.getWorkImages();
				if (!TextUtils.isEmpty(workImages)) {
					// The count is the number of comma-separated entries: "a.jpg,b.jpg,c.jpg"
					// gives 3, shown as 共3张 with the number in pink. String.split drops trailing
					// empty entries, so "a.jpg,b.jpg," counts 2.
					String[] split = workImages.split(",");
					viewHolder.work_num.setText(Html.fromHtml("共<font color=#ff679a size=20sp>" + split.length
							+ "</font>张"));
				} else {
					viewHolder.work_num.setText("");
				}
				String tags = detailWorkVo.getTags();
				if (!TextUtils.isEmpty(tags)) {
					// Each tag is re-joined with a space after it, so "red,blue" becomes "red blue
					// " inside the pink font tag.
					String[] split = tags.split(",");
					StringBuilder bul=new StringBuilder();
					for(int i=0;i<split.length;i++){
						bul.append(split[i]+" ");
					}
					viewHolder.work_tag.setText(Html.fromHtml("标签：<font color=#ff679a size=20sp>" + bul.toString() + "</font>"));
				} else {
					viewHolder.work_tag.setText("");
				}

				// Each empty counter is set to "0" rather than left alone, so a recycled row never
				// keeps the previous item's number.
				String supportNum = detailWorkVo.getSupportNum();
				if (!TextUtils.isEmpty(supportNum)) {
					viewHolder.work_support.setText(supportNum);
				} else {
					viewHolder.work_support.setText("0");
				}
				String shareNum = detailWorkVo.getShareNum();
				if (!TextUtils.isEmpty(shareNum)) {
					viewHolder.work_share.setText(shareNum);
				} else {
					viewHolder.work_share.setText("0");
				}
				String collectNum = detailWorkVo.getCollectNum();
				if (!TextUtils.isEmpty(collectNum)) {
					viewHolder.work_collection.setText(collectNum);
				} else {
					viewHolder.work_collection.setText("0");
				}
				
				String mainImages = detailWorkVo.getMainImages();
				// This is called on every bind, even with a null URL, so the placeholder replaces
				// whatever image a recycled row showed.
				imageLoader.displayImage(mainImages, viewHolder.item_shop_left_image, options);	
				
			}
		}
		return convertView;
	}

	/**
	 * Sends one collectId to /WorkCollect/deleteCollect/ through NetTask, and without a network
	 * only a toast is shown and nothing is sent. On status "200" the item is removed with
	 * List.remove(Object) and the list is redrawn. A null result or a JSONException (unparseable
	 * JSON or a missing key) gives the back_null_note toast. Any other status toasts the server's
	 * error text.
	 */
	private void deleteData(final CollectionWorkVo detailWorkVo) {
		RequestVo requestVo = new RequestVo();
		HashMap<String, String> mHashMap = new HashMap<String, String>();
		// 需要传的参数
		mHashMap.put("collectId", detailWorkVo.getCollectId());
		requestVo.context = context;
		requestVo.requestDataMap = mHashMap;
		requestVo.requestUrl = "/WorkCollect/deleteCollect/";
		requestVo.jsonParser = new OrderHistoryParser(context, new Handler());
		boolean isNetWorkUse = NetUtil.hasNetwork(context);
		if (isNetWorkUse) {
			new NetTask<String>(false, context) {
				private Dialog showProgressDialog;

				@Override
				protected void onPre() {
					// The dialog is created in onPre and kept in a field of this task, so onPost
					// can dismiss it before handling the result.
					showProgressDialog = BaseDialogs.alertProgress(context);
					showProgressDialog.show();
				}

				@Override
				protected void onPost(String result) {
					if (showProgressDialog != null) {
						showProgressDialog.dismiss();
					}
					if (result == null) {
						ToastUtils.showShort(context, R.string.back_null_note);
					} else {
						try {
							JSONObject jsonObject = new JSONObject(result);
							// Status is compared as a string. A missing "status" or "error" key
							// throws JSONException, which is printed and toasted.
							String status = jsonObject.getString("status");
							if (!"200".equals(status)) {
								String error = jsonObject.getString("error");
								if (error != null) {
									ToastUtils.showShort(context, error);
								}
							} else {
								pageItems.remove(detailWorkVo);
								notifyDataSetChanged();
								// The item is removed even if the activity is finishing; in that
								// case only the toast is skipped.
								if (context != null
										&& !context
												.isFinishing()) {
									ToastUtils.showShort(context, "已删除");
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
							ToastUtils.showShort(context, R.string.back_null_note);
						}
					}
				}
			}.execute(requestVo);
		} else
			ToastUtils.showShort(context, com.example.customer_jxlibrary.R.string.network_not_avilable);
	}

	/**
	 * Holds the row's views; getView keeps it in the row's tag.
	 */
	static class holder {
		public ImageView item_shop_left_image,work_prompt,work_delete,desinger_support_image;
		public TextView work_num, work_tag, work_support, work_share, work_collection;
	}
}

/*
 * Backs a list of designers the user has collected. Each row shows level, name, collection time, a
 * rating and a photo, plus a marker driven by the designer's delete status. A delete button on
 * every row opens a confirm dialog, and confirming posts the collect id to the server. On a 200
 * status the item is removed from the list and the view refreshed. Rows are recycled through a
 * view holder kept in each view's tag.
 */
package com.evnenor.phone.customer.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.telrivio.library.utils.BaseDialogs;
import com.telrivio.library.utils.ToastUtils;
import com.evnenor.phone.customer.aewafr.R;
import com.evnenor.phone.customer.domain.CollectionDesingerVo;
import com.evnenor.phone.customer.domain.RequestVo;
import com.evnenor.phone.customer.manager.NetTask;
import com.evnenor.phone.customer.parser.OrderHistoryParser;
import com.evnenor.phone.customer.utils.NetUtil;
import com.evnenor.phone.customer.view.roundview.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName CollectionDesignerAdapter
 * @Description (收藏的造型师列表)
 */
public class CollectionDesignerAdapter extends BaseAdapter {
    /**
     * The caller's own list reference, so removals in deleteData also change the caller's list.
     */
    private List<CollectionDesingerVo> pageItems;
    private Activity context;
    private LayoutInflater from;
    private DisplayImageOptions options; // DisplayImageOptions是用于设置图片显示的类
    private com.nostra13.universalimageloader.core.ImageLoader imageLoader;

    /**
     * The options give every row the same placeholder for loading, empty URL and failed images,
     * with memory and disk caching; building them once here avoids rebuilding them per row.
     */
    public CollectionDesignerAdapter(Activity context, List<CollectionDesingerVo> pageItems) {
        this.context = context;
        this.pageItems = pageItems;
        from = LayoutInflater.from(context);
        // 使用DisplayImageOption.Builder()创建DisplayImageOptions
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.pic_tx) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.pic_tx) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.pic_tx) // 设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .build(); // 构建完成
        // getInstance returns the shared loader, which must be configured elsewhere before
        // displayImage is called.
        imageLoader = ImageLoader.getInstance();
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
        // Position doubles as the id, so ids shift after a deletion.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        holder holder = null;
        final CollectionDesingerVo colVo;
        // A recycled row already carries its holder in the tag; only new rows are inflated and
        // have their children looked up.
        if (convertView != null) {
            holder = (holder) convertView.getTag();
        } else {
            holder = new holder();
            // Inflated with a null parent, so layout params from the item layout's root are not
            // applied.
            convertView = from.inflate(R.layout.item_collection_designer_list, null, false);
            holder.item_shop_left_image = (RoundedImageView) convertView.findViewById(R.id.item_shop_left_image);
            holder.movie_item_name = (TextView) convertView.findViewById(R.id.movie_item_name);
            holder.movie_item_leadingRole = (TextView) convertView.findViewById(R.id.movie_item_leadingRole);
            holder.work_delete = (ImageView) convertView.findViewById(R.id.work_delete);
            holder.store_name = (TextView) convertView.findViewById(R.id.store_name);
            holder.item_detail = (ImageView) convertView.findViewById(R.id.item_detail);
            holder.ratingBar1 = (RatingBar) convertView.findViewById(R.id.ratingBar1);
            holder.order_desinger_distance = (TextView) convertView.findViewById(R.id.order_desinger_distance);
            holder.work_prompt = convertView.findViewById(R.id.work_prompt);
            convertView.setTag(holder);
        }
        // Every field is set in both branches so a recycled row never keeps text from its previous
        // item.
        if (pageItems != null) {
            colVo = pageItems.get(position);
            if (colVo != null) {
                final String level = colVo.getLevel();
                if (!TextUtils.isEmpty(level)) {
                    holder.movie_item_leadingRole.setText(level);
                } else {
                    holder.movie_item_leadingRole.setText("");
                }
                String name = colVo.getName();
                if (!TextUtils.isEmpty(name)) {
                    holder.movie_item_name.setText(name);
                } else {
                    holder.movie_item_name.setText("");
                }
                String designerDeleteStatus = colVo.getDesignerDeleteStatus();
                // The marker is hidden only for status "0"; any other value, or an empty or null
                // one, shows it.
                if (!TextUtils.isEmpty(designerDeleteStatus)) {
                    if ("0".equals(designerDeleteStatus)) {
                        holder.work_prompt.setVisibility(View.GONE);

                    } else {
                        holder.work_prompt.setVisibility(View.VISIBLE);
                    }

                } else {
                    holder.work_prompt.setVisibility(View.VISIBLE);
                }
              /*
               * item 上的删除按钮点击事件，点击弹出dialog确认删除
               */
                holder.work_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BaseDialogs.showTwoBtnDialog(context, "删除提示", "确定要删除该造型师吗", new BaseDialogs.DialogClickListener() {
                            @Override
                            public void confirm() {
                                // colVo is final and captured at bind time, so confirming deletes
                                // that item; each bind replaces the listener, so a recycled row
                                // targets its new item.
                                deleteData(colVo);
                            }

                            @Override
                            public void cancel() {
                            }
                        });
                    }
                });

                holder.work_delete.setVisibility(View.VISIBLE);
                // Distance is fixed to an empty string, so the else branch always runs and the
                // field is cleared.
                String distance = "";
                if (!TextUtils.isEmpty(distance)) {
                    holder.order_desinger_distance.setText(distance + "米");
                } else {
                    holder.order_desinger_distance.setText("");
                }
                String collectTime = colVo.getCollectTime();
                if (!TextUtils.isEmpty(collectTime)) {
                    holder.store_name.setText("收藏时间：" + collectTime);
                } else {
                    holder.store_name.setText("");
                }
                String designerRemark = colVo.getAvgDesignerRemark();
                if (!TextUtils.isEmpty(designerRemark)) {
                    // The stored score is halved for the bar, e.g. "9" gives 4.5; a non-numeric
                    // value throws NumberFormatException from Float.valueOf.
                    holder.ratingBar1.setRating(Float.valueOf(designerRemark) / 2);
                } else {
                    holder.ratingBar1.setRating(Float.valueOf(0));
                }
                String imageUrl = colVo.getPhoto();
                // A null or empty URL shows the placeholder set in options.
                imageLoader.displayImage(imageUrl, holder.item_shop_left_image, options);
            }
        }
        return convertView;
    }

    /**
     * Posts the collect id and, only on a 200 status, removes detailWorkVo from pageItems;
     * List.remove matches by equals and removes the first equal element.
     */
    private void deleteData(final CollectionDesingerVo detailWorkVo) {
        RequestVo vo = new RequestVo();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("collectId", detailWorkVo.getCollectId());
        vo.context = context;
        vo.requestDataMap = map;
        vo.requestUrl = "/WorkCollect/deleteCollect/";
        vo.jsonParser = new OrderHistoryParser(context, new Handler());
        if (NetUtil.hasNetwork(context)) {
            new NetTask<String>(false, context) {
                private Dialog showProgressDialog;

                @Override
                protected void onPre() {
                    // The progress dialog is shown before the request and dismissed first thing in
                    // onPost.
                    showProgressDialog = BaseDialogs.alertProgress(context);
                    showProgressDialog.show();
                }

                @Override
                protected void onPost(String result) {
                    if (showProgressDialog != null) {
                        showProgressDialog.dismiss();
                    }
                    boolean success = false;
                    // A null result gets the same toast as a response that fails to parse.
                    if (result == null) {
                        ToastUtils.showShort(context, R.string.back_null_note);
                    } else {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String status = jsonObject.getString("status");
                            if ("200".equals(status)) {
                                success = true;
                            } else {
                                // getString throws JSONException when error is absent, and the
                                // catch below then shows the generic toast.
                                String error = jsonObject.getString("error");
                                if (error != null) {
                                    ToastUtils.showShort(context, error);
                                }
                            }
                            if (success) {
                                pageItems.remove(detailWorkVo);
                                notifyDataSetChanged();
                                // The item is removed even if the activity is finishing; only the
                                // toast is skipped.
                                if (context != null && !context.isFinishing()) {
                                    ToastUtils.showShort(context, "已删除");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.showShort(context, R.string.back_null_note);
                        }
                    }

                }
            }.execute(vo);
        } else {
            // Without network nothing is sent and the row stays.
            ToastUtils.showShort(context, com.example.customer_jxlibrary.R.string.network_not_avilable);
        }
    }

    /**
     * View holder stored in each row's tag so getView finds child views without repeating
     * findViewById.
     */
    static class holder {
        private RoundedImageView item_shop_left_image;
        private TextView movie_item_name;
        private TextView movie_item_leadingRole;
        private TextView store_name;
        public View work_prompt;
        public ImageView work_delete;
        public ImageView item_detail;
        public RatingBar ratingBar1;
        public TextView order_desinger_distance;
    }
}

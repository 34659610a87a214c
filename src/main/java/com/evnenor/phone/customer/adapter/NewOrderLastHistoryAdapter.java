/*
 * Binds a list of appointment records to rows and handles the actions each row offers. getView
 * fills a recycled row from one OrderVo and chooses its buttons by the numeric status. Those
 * buttons lead to cancel, rate and rebook. Cancelling goes through a confirmation dialog in
 * delectOrder, then a network request in cancelOrderData. On success that request removes the
 * record from the same list the adapter displays, redraws the list and rewrites the optional count
 * label. The rate and rebook actions open other screens, and the hosting activity decides which
 * path reOrder takes.
 */
package com.evnenor.phone.customer.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telrivio.library.mjj.view.NoScrollGridView;
import com.telrivio.library.utils.BaseDialogs;
import com.telrivio.library.utils.ToastUtils;
import com.evnenor.phone.customer.activity.CommentActivity;
import com.evnenor.phone.customer.activity.OrderActivity;
import com.evnenor.phone.customer.activity.OrderHistoryActivity;
import com.evnenor.phone.customer.aewafr.R;
import com.evnenor.phone.customer.domain.ConsumptonDetailsVo;
import com.evnenor.phone.customer.domain.OrderVo;
import com.evnenor.phone.customer.domain.RequestVo;
import com.evnenor.phone.customer.manager.NetTask;
import com.evnenor.phone.customer.parser.OrderHistoryParser;
import com.evnenor.phone.customer.utils.NetUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewOrderLastHistoryAdapter extends BaseAdapter {
    private LayoutInflater from;
    /**
     * Shared with the caller and read by getCount and getView; a successful cancel removes entries
     * from this same list, so the caller sees the removal too.
     */
    private List<OrderVo> pageItems;
    private Activity context;
    /**
     * Optional label that shows how many records remain after a cancel; it may be null, and the
     * cancel path checks that before writing to it.
     */
    TextView order_history_num_text;

    /**
     * The context must be an Activity because the row actions start activities, override
     * transitions and call startActivityForResult on it.
     */
    public NewOrderLastHistoryAdapter(Activity context, List<OrderVo> pageItems, boolean isDetail, TextView order_history_num_text) {
        this.order_history_num_text = order_history_num_text;
        this.context = context;
        this.pageItems = pageItems;
        from = LayoutInflater.from(context);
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        final holder viewHolder;
        // A recycled row already carries its holder in the tag set below, so the findViewById
        // lookups run only once per inflated row.
        if (convertView != null) {
            viewHolder = (holder) convertView.getTag();
        } else {
            viewHolder = new holder();
            convertView = from.inflate(R.layout.item_order_last_history2, null, false);
            viewHolder.num_text = (TextView) convertView.findViewById(R.id.num_text);
            viewHolder.store_text = (TextView) convertView.findViewById(R.id.store_text);
            viewHolder.time_text = (TextView) convertView.findViewById(R.id.time_text);
            /* 项目名称 */
            viewHolder.service_text = (TextView) convertView.findViewById(R.id.service_text);
            viewHolder.state_text = (TextView) convertView.findViewById(R.id.state_text);
            viewHolder.designer_text = (TextView) convertView.findViewById(R.id.designer_text);
            viewHolder.city_text = (TextView) convertView.findViewById(R.id.city_text);
            viewHolder.item_money_style = (TextView) convertView.findViewById(R.id.item_money_style);
            viewHolder.money_text = (TextView) convertView.findViewById(R.id.money_text);
            viewHolder.money_text_rel = convertView.findViewById(R.id.money_text_rel);
            viewHolder.money_text_line = convertView.findViewById(R.id.money_text_line);
            viewHolder.item_money_style_rel = convertView.findViewById(R.id.item_money_style_rel);
            viewHolder.item_money_style_line = convertView.findViewById(R.id.item_money_style_line);
            viewHolder.item_button_style_line = convertView.findViewById(R.id.item_button_style_line);
            /* 留言备注 */
            viewHolder.item_message_style = (TextView) convertView.findViewById(R.id.item_message_style);
            viewHolder.order_detail_protect_gridview = (NoScrollGridView) convertView.findViewById(R.id.order_detail_protect_gridview);
            /* 两个按钮 */
            viewHolder.order_detail_button1 = (TextView) convertView.findViewById(R.id.order_detail_button1);
            viewHolder.order_detail_button2 = (TextView) convertView.findViewById(R.id.order_detail_button2);
            convertView.setTag(viewHolder);
        }
        if (pageItems != null) {
            final OrderVo orderVo = pageItems.get(position);
            if (orderVo == null) {
                return convertView;
            }
            String num = orderVo.getReservationNumber();// 预约号码
            if (!TextUtils.isEmpty(num)) {
                viewHolder.num_text.setText("预约号码：" + num);
            } else {
                viewHolder.num_text.setText("预约号码：");
            }
            /* 门店 */
            String storeName = orderVo.getBranchName();
            if (!TextUtils.isEmpty(storeName)) {
                viewHolder.store_text.setText(storeName);
            } else {
                viewHolder.store_text.setText("待定");
            }
            /* 区域 */
            String city = orderVo.getCity();
            if (!TextUtils.isEmpty(city)) {
                viewHolder.city_text.setText(city);
            } else {
                viewHolder.city_text.setText("");
            }
            // Keeps only the first 16 characters of the arrival time, so the value from the server
            // must be at least that long.
            String time = orderVo.getArriveTime();
            if (!TextUtils.isEmpty(time)) {
                viewHolder.time_text.setText(time.substring(0, 16));
            } else {
                viewHolder.time_text.setText("");
            }
            /* 造型师 */
            String designerName = orderVo.getDesignerName();
            if (!TextUtils.isEmpty(designerName)) {
                viewHolder.designer_text.setText(designerName);
            } else {
                viewHolder.designer_text.setText("");
            }
            String message = orderVo.getReservationMessage();
            if (!TextUtils.isEmpty(message)) {
                viewHolder.item_message_style.setText(message);
            } else {
                viewHolder.item_message_style.setText("");
            }
            /* 初始化全部隐藏 */
            viewHolder.money_text_rel.setVisibility(View.GONE);
            viewHolder.money_text_line.setVisibility(View.GONE);
            viewHolder.item_money_style_rel.setVisibility(View.GONE);
            viewHolder.item_money_style_line.setVisibility(View.GONE);
            viewHolder.item_button_style_line.setVisibility(View.GONE);

            viewHolder.order_detail_button1.setVisibility(View.GONE);
            viewHolder.order_detail_button2.setVisibility(View.GONE);
            viewHolder.state_text.setTextColor(context.getResources().getColor(R.color.gray_text_color));

            String status = orderVo.getStatus();
            if (!TextUtils.isEmpty(status)) {
                // The status string is parsed as an integer. Statuses 2, 4 and 5 change only the
                // label and its colour, so their buttons stay hidden from the reset. Any code not
                // listed leaves the state text as it was on the recycled row.
                switch (Integer.parseInt(status)) {
                    // A booked appointment offers only cancel, on the second button; the first
                    // stays hidden.
                    case 1:
                        viewHolder.state_text.setText("已预约");
                        viewHolder.state_text.setTextColor(context.getResources().getColor(R.color.order_state_ordered));
                        viewHolder.order_detail_button1.setVisibility(View.GONE);
                        viewHolder.order_detail_button2.setVisibility(View.VISIBLE);
                        viewHolder.item_button_style_line.setVisibility(View.VISIBLE);
                        viewHolder.order_detail_button2.setText("取消预约");
                        viewHolder.order_detail_button2.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                delectOrder(orderVo);
                            }
                        });
                        break;
                    case 2:
                        viewHolder.state_text.setText("服务中");
                        viewHolder.state_text.setTextColor(context.getResources().getColor(R.color.order_state_ordered));
                        break;
                    // A completed order shows the amount and payment rows, offers rating on the
                    // first button and rebooking on the second.
                    case 3:
                        viewHolder.state_text.setText("已完成");
                        viewHolder.state_text.setTextColor(context.getResources().getColor(R.color.order_state_ordered));
                        viewHolder.money_text_rel.setVisibility(View.VISIBLE);
                        viewHolder.money_text_line.setVisibility(View.VISIBLE);
                        viewHolder.item_money_style_rel.setVisibility(View.VISIBLE);
                        viewHolder.item_money_style_line.setVisibility(View.VISIBLE);
                        viewHolder.order_detail_button1.setVisibility(View.VISIBLE);
                        viewHolder.order_detail_button2.setVisibility(View.VISIBLE);
                        viewHolder.item_button_style_line.setVisibility(View.VISIBLE);

                        viewHolder.order_detail_button1.setText("立即评价");
                        viewHolder.order_detail_button1.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                commentOrder(orderVo);
                            }
                        });

                        /* 评价状态不为0时不显示评价按钮 */
                        String comment = orderVo.getRemarkStatus();
                        if (!TextUtils.isEmpty(comment)) {
                            if (!"0".equals(comment)) {
                                viewHolder.order_detail_button1.setVisibility(View.GONE);
                            }
                        } else {
                            /* 当该项为空时也不显示评价按钮 */
                            viewHolder.order_detail_button1.setVisibility(View.GONE);
                        }

                        viewHolder.order_detail_button2.setText("再次预约");
                        viewHolder.order_detail_button2.setVisibility(View.VISIBLE);
                        viewHolder.order_detail_button2.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                reOrder(orderVo);
                            }
                        });
                        break;
                    case 4:
                        viewHolder.state_text.setText("已过期");
                        viewHolder.state_text.setTextColor(context.getResources().getColor(R.color.order_state_miss));
                        break;
                    case 5:
                        viewHolder.state_text.setText("已取消");
                        viewHolder.state_text.setTextColor(context.getResources().getColor(R.color.order_state_miss));
                        break;
                    // Status 6 offers both cancel and rebook, and does not look at the remark
                    // status.
                    case 6:
                        viewHolder.state_text.setText("造型师无效");
                        viewHolder.state_text.setTextColor(context.getResources().getColor(R.color.order_state_miss));
                        viewHolder.order_detail_button1.setVisibility(View.VISIBLE);
                        viewHolder.order_detail_button2.setVisibility(View.VISIBLE);
                        viewHolder.item_button_style_line.setVisibility(View.VISIBLE);
                        viewHolder.order_detail_button1.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                delectOrder(orderVo);
                            }
                        });
                        viewHolder.order_detail_button2.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                reOrder(orderVo);
                            }
                        });
                        viewHolder.order_detail_button1.setText("取消预约");
                        viewHolder.order_detail_button2.setText("重新预约");
                        break;
                    default:
                        break;
                }
            } else {
                viewHolder.state_text.setText("");
            }
            /* 订单金额 */
            String monetory = orderVo.getMonetary();
            // An empty amount is shown as zero; for example, "128" becomes "128元".
            if (TextUtils.isEmpty(monetory)) {
                viewHolder.money_text.setText("0元");
            } else {
                viewHolder.money_text.setText(monetory + "元");
            }
            /* 支付方式 */
            String account = orderVo.getAccountType();
            // "1" and "2" map to their own labels. An empty value, any other number, or a value
            // that fails to parse falls back to the stored-value label.
            if (TextUtils.isEmpty(account)) {
                viewHolder.item_money_style.setText("储值");
            } else {
                try {
                    int type = Integer.parseInt(account);
                    switch (type) {
                        case 1:
                            viewHolder.item_money_style.setText("现金");
                            break;
                        case 2:
                            viewHolder.item_money_style.setText("银行卡");
                            break;
                        default:
                            viewHolder.item_money_style.setText("储值");
                            break;
                    }
                } catch (Exception e) {
                    viewHolder.item_money_style.setText("储值");
                }
            }
            /* 项目名称 */
            String service = orderVo.getServiceItem();
            if (!TextUtils.isEmpty(service)) {
                viewHolder.service_text.setText(service);
            } else {
                viewHolder.service_text.setText("");
            }
            /* 显示项目详情 */
            ArrayList<ConsumptonDetailsVo> details = orderVo
                    .getConsumptonDetails();
            if (details == null || details.size() == 0) {
                viewHolder.order_detail_protect_gridview.setVisibility(View.GONE);
                viewHolder.service_text.setVisibility(View.VISIBLE);
            } else {
                viewHolder.service_text.setVisibility(View.GONE);
                viewHolder.order_detail_protect_gridview.setVisibility(View.VISIBLE);
                ConsumptonAdapter consumptonAdapter = new ConsumptonAdapter(
                        context, details, null);
                viewHolder.order_detail_protect_gridview.setAdapter(consumptonAdapter);
                // Keeps the nested grid from taking focus away from the list row.
                viewHolder.order_detail_protect_gridview.setFocusable(false);
            }

        }
        return convertView;
    }

    /**
     * Caches the row's views in the row tag; week_text and order_detail_name_style are never
     * looked up, so they stay null.
     */
    static class holder {
        public TextView store_text, num_text, time_text, service_text, week_text, state_text, item_message_style, money_text, designer_text, city_text, item_money_style;

        public View money_text_rel, money_text_line, item_money_style_rel, item_money_style_line, item_button_style_line;
        public NoScrollGridView order_detail_protect_gridview;
        public TextView order_detail_name_style;
        public TextView order_detail_button1;
        public TextView order_detail_button2;
    }

    /**
     * Rebooking depends on the host. Inside OrderActivity it calls showStore with the record's
     * city, branch and appointment ids. From OrderHistoryActivity it starts OrderActivity with the
     * same values as extras. Any other host does nothing.
     */
    private void reOrder(OrderVo vo) {
        if (context instanceof OrderActivity) {
            OrderActivity o = (OrderActivity) context;
            o.showStore(vo.getCity(), vo.getBranchId(), vo.getBranchName(), vo.getAppointmentId(), 4);
        } else if (context instanceof OrderHistoryActivity) {
            Intent intent = new Intent(context, OrderActivity.class);
            intent.putExtra("toOrderTag", 3);
            intent.putExtra("toOrderCity", vo.getCity());
            intent.putExtra("toOrderStoreId", vo.getBranchId());
            intent.putExtra("toOrderStoreName", vo.getBranchName());
            intent.putExtra("toAppointmentId", vo.getAppointmentId());
            context.startActivity(intent);
            context.overridePendingTransition(R.anim.activity_left_in,
                    R.anim.activity_left_out);
        }

    }

    /**
     * Sends the appointment id, the user id and status "5" to the edit endpoint. Status 5 is the
     * value the list labels as cancelled.
     */
    private void cancelOrderData(final OrderVo vo) {
        RequestVo requestVo = new RequestVo();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("appointmentId", vo.getAppointmentId());
        map.put("userId", vo.getUserId());
        map.put("status", "5");
        requestVo.context = context;
        requestVo.requestDataMap = map;
        requestVo.requestUrl = "/Appointment/editAppoint/";
        // The Handler is created here, so it is bound to the looper of the thread that runs
        // cancelOrderData.
        requestVo.jsonParser = new OrderHistoryParser(context, new Handler());
        // Without a network, no request is made and only a toast is shown.
        if (NetUtil.hasNetwork(context)) {
            new NetTask<String>(false, context) {
                private Dialog showProgressDialog;

                @Override
                protected void onPre() {
                    showProgressDialog = BaseDialogs
                            .alertProgress(context);
                    showProgressDialog.show();
                }

                @Override
                protected void onPost(String result) {
                    // The progress dialog opened in onPre is dismissed before the result is
                    // examined, so it also closes on failure.
                    if (showProgressDialog != null) {
                        showProgressDialog.dismiss();
                    }
                    if (result != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String status = jsonObject.getString("status");
                            // Only a status of "200" counts as success. The record is then removed
                            // by object identity and equality from pageItems, and
                            // notifyDataSetChanged redraws the rows.
                            if ("200".equals(status)) {
                                pageItems.remove(vo);
                                notifyDataSetChanged();
                                if (context != null && !context.isFinishing()) {
                                    ToastUtils.showShort(context, "已取消");
                                }
                                if (order_history_num_text != null) {
                                    // Writes the new size of pageItems; for example, cancelling
                                    // one of 3 records shows 2.
                                    order_history_num_text.setText(Html.fromHtml("您有<font color=#ff0056>" + pageItems.size() + "</font>条预约纪录"));
                                }
                            } else {
                                // On failure, the "error" field is itself parsed as a JSON string
                                // and its errorMsg is shown. A JSONException at any step is only
                                // logged.
                                String string = jsonObject.getString("error");
                                if (string != null) {
                                    ToastUtils.showShort(context, new JSONObject(string).getString("errorMsg"));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // A null result means no response body, and the user gets a generic note.
                        ToastUtils.showShort(context, R.string.back_null_note);
                    }
                }

            }.execute(requestVo);
        } else {
            ToastUtils.showShort(context, com.example.customer_jxlibrary.R.string.network_not_avilable);
        }
    }

    /**
     * Asks for confirmation first; only confirm sends the cancel request, and cancel just closes
     * the dialog.
     */
    private void delectOrder(final OrderVo vo) {
        BaseDialogs.showTwoBtnDialog(context, "取消提示",
                "确定要取消该预约吗", new BaseDialogs.DialogClickListener() {

                    @Override
                    public void confirm() {
                        cancelOrderData(vo);

                    }

                    @Override
                    public void cancel() {

                    }
                });
    }

    /**
     * Passes the record as an extra, so OrderVo must be Serializable or Parcelable. When hosted by
     * OrderHistoryActivity, it also stores the record on that activity.
     */
    private void commentOrder(OrderVo vo) {
        Intent in = new Intent(context, CommentActivity.class);
        in.putExtra("orderVo", vo);
        if (context instanceof OrderHistoryActivity) {
            OrderHistoryActivity o = (OrderHistoryActivity) context;
            o.setOrderVo(vo);
        }
        // Request code 100 routes the rating screen's result back to the hosting activity's
        // onActivityResult.
        context.startActivityForResult(in, 100);
    }

}

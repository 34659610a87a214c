/*
 * Shows the details of one appointment and lets the user cancel it, review it or book it again.
 * onCreate reads appointmentId and frommessage from the launching Intent and builds the views.
 * requestDetail then posts the id to /Appointment/queryDetail/ and, on status "200", parses the
 * JSON "data" field into orderDetailVo and calls showInterface. showInterface fills the text views
 * and uses the numeric status to pick which buttons appear and what they do. Cancelling posts
 * status 5 and finishes with RESULT_OK. A review confirmed through onActivityResult sets
 * isOperate, which makes both back paths return RESULT_OK.
 */
package com.evnenor.phone.customer.activity;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.telrivio.library.mjj.view.NoScrollGridView;
import com.telrivio.library.utils.BaseDialogs;
import com.telrivio.library.utils.ToastUtils;
import com.evnenor.phone.customer.adapter.ConsumptonAdapter;
import com.evnenor.phone.customer.aewafr.R;
import com.evnenor.phone.customer.domain.ConsumptonDetailsVo;
import com.evnenor.phone.customer.domain.OrderDetailVo;
import com.evnenor.phone.customer.domain.RequestVo;
import com.evnenor.phone.customer.manager.NetTask;
import com.evnenor.phone.customer.parser.OrderHistoryParser;
import com.evnenor.phone.customer.utils.NetUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情
 * 
 * 
 */
public class OrderDetailActivity extends BaseActivity {

	private View order_detail_back;
	private TextView order_detail_num;// 订单号
	private TextView order_detail_state;// 状态
	private TextView order_detail_city;// 城市
	private TextView order_detail_store;// 进店
	private TextView order_detail_desinger;// 设计师
	private TextView order_detail_time;// 到店时间
	private TextView order_detail_protect;// 项目服务
	/**
	 * Row holding the amount; in this class only status 3 in showInterface makes it visible.
	 */
	private View order_detail_money_rel;
	private TextView order_detail_money;// 消费金额
	private TextView order_detail_money_style;// 支付类型
	/**
	 * Row holding the payment type; like the amount row, only status 3 makes it visible here.
	 */
	private View order_detail_money_style_rel;
	private TextView order_detail_message_style;// 备注
	private NoScrollGridView order_detail_protect_gridview;// 项目内容
	private TextView order_detail_button1;// 按钮
	private TextView order_detail_button2;

	// 页面显示相关
	private View app_progressbar_layout;// 加载中布局
	private View app_progressbar;// 提示正在加载UI
	private TextView app_toast;// 提示当前正在加载
	private View app_defeat_toast;// 提示网络故障
	/**
	 * Body of the detail screen, made visible once the detail request returns status 200.
	 */
	private View order_detail_body;
	// 详情数据相关
	private String appointmentId;
	/**
	 * Stays null until a detail response with status 200 is parsed; while it is null,
	 * showInterface only makes the body visible.
	 */
	protected OrderDetailVo orderDetailVo;
	/**
	 * Becomes true only when the review screen returns RESULT_OK; both back paths then set
	 * RESULT_OK before finishing.
	 */
	private boolean isOperate;// 是否有数据操作
	/**
	 * Built once in initUI and shown only while the cancel request runs.
	 */
	private Dialog showProgressDialog;// 显示加载中ui
	/**
	 * Banner whose text is set for statuses 3 and 6 but which is made visible only when
	 * frommessage is true.
	 */
	private TextView message_prompt;
	/**
	 * Comes from the "frommessage" Intent extra and is false when that extra is absent.
	 */
	private boolean frommessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, which initUI calls, because Android accepts window
		// features only before content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		isOperate = false;
		appointmentId = getIntent().getStringExtra("appointmentId");
		frommessage = getIntent().getBooleanExtra("frommessage", false);
		// Views are looked up first, because the listeners and the request callbacks that follow
		// use them.
		initUI();
		initListeners();
		requestDetail();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {// 监听当前UI具体控件点击后的操作
		case R.id.app_defeat_toast: // 网络故障
			requestDetail();
			break;
		case R.id.order_detail_back:// 返回键
			// Without a review the result is left unset, so the caller receives the default
			// canceled result.
			if (isOperate) {
				Intent mIntent = new Intent();
				setResult(RESULT_OK, mIntent);
			}
			this.finish();
			// Plays the right-slide exit animation; the hardware back key in onKeyDown finishes
			// without any animation.
			overridePendingTransition(R.anim.activity_right_in,
					R.anim.activity_right_out);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void initUI() {
		setContentView(R.layout.activity_order_detail);
		message_prompt = (TextView) findViewById(R.id.message_prompt);
		order_detail_body = findViewById(R.id.order_detail_body);
		order_detail_back = findViewById(R.id.order_detail_back);
		order_detail_num = (TextView) findViewById(R.id.order_detail_num);
		order_detail_state = (TextView) findViewById(R.id.order_detail_state);
		order_detail_city = (TextView) findViewById(R.id.order_detail_city);
		order_detail_store = (TextView) findViewById(R.id.order_detail_store);
		order_detail_desinger = (TextView) findViewById(R.id.order_detail_desinger);
		order_detail_time = (TextView) findViewById(R.id.order_detail_time);
		order_detail_protect = (TextView) findViewById(R.id.order_detail_protect);
		app_progressbar_layout = findViewById(R.id.app_progressbar_layout);
		app_progressbar = findViewById(R.id.app_progressbar);
		order_detail_money_rel = findViewById(R.id.order_detail_money_rel);
		order_detail_money = (TextView) findViewById(R.id.order_detail_money);
		order_detail_money_style = (TextView) findViewById(R.id.order_detail_money_style);
		order_detail_money_style_rel = findViewById(R.id.order_detail_money_style_rel);
		order_detail_message_style = (TextView) findViewById(R.id.order_detail_message_style);
		order_detail_protect_gridview = (NoScrollGridView) findViewById(R.id.order_detail_protect_gridview);
		app_toast = (TextView) findViewById(R.id.app_toast);
		app_defeat_toast = findViewById(R.id.app_defeat_toast);
		order_detail_button1 = (TextView) findViewById(R.id.order_detail_button1);
		order_detail_button2 = (TextView) findViewById(R.id.order_detail_button2);
		showProgressDialog = BaseDialogs.alertProgress(this);
	}

	@Override
	protected void initListeners() {
		// Only the back view and the retry area go through onClick; the order buttons get their
		// own listeners in showInterface.
		order_detail_back.setOnClickListener(this);
		app_defeat_toast.setOnClickListener(this);
	}

	// 查询订单详情
	private void requestDetail() {
		RequestVo vo = new RequestVo(); // 请求参数
		HashMap<String, String> hmData = new HashMap<String, String>();
		// String concatenation turns a missing extra into the text "null", which is sent instead
		// of failing.
		hmData.put("appointmentId", appointmentId + "");
		vo.context = this;
		vo.requestDataMap = hmData;
		vo.requestUrl = "/Appointment/queryDetail/";
		// With no network only a toast appears; the loading views keep whatever state they already
		// had.
		if (NetUtil.hasNetwork(this)) {
			new NetTask<String>(false, this) {
				@Override
				protected void onPre() {
					// Hands the four loading views to the inherited requesting helper before the
					// request starts.
					requesting(app_progressbar_layout, app_progressbar,
							app_toast, app_defeat_toast);
				}

				@Override
				protected void onPost(String value) {
					// A null response leaves the loading layout in place and only changes its
					// message.
					if (value == null) {
						app_toast.setText(R.string.back_null_note);
					} else {
						try {
							// A missing "status", "data", "error" or "errorMsg" key makes
							// getString throw, and the catch below handles it.
							JSONObject mJson = new JSONObject(value);
							String status = mJson.getString("status");
							String mData = mJson.getString("data");
							if ("200".equals(status)) {
								app_progressbar_layout.setVisibility(View.GONE);
								order_detail_body.setVisibility(View.VISIBLE);
								orderDetailVo = JSON.parseObject(mData,
										OrderDetailVo.class);
								// 刷新ui
								showInterface();
								// This return keeps the success path from reaching the
								// back_null_note message below.
								return;
							} else {
								requestError(app_progressbar_layout,
										app_progressbar, app_toast,
										app_defeat_toast);
								// The error object is read as a string and parsed a second time to
								// reach its errorMsg field.
								String mError = mJson.getString("error");
								JSONObject mErrorJson = new JSONObject(mError);
								final String errorMsg = mErrorJson
										.getString("errorMsg");
								if (mError != null) {// 如果服务器返回错误提示语则显示服务器提示语
									ToastUtils.showShort(
											OrderDetailActivity.this, errorMsg);
								}
							}
						} catch (JSONException e) {
							requestError(app_progressbar_layout,
									app_progressbar, app_toast,
									app_defeat_toast);
							e.printStackTrace();
						}
						// Reached after a non-200 status and after a parse failure, so both end
						// with the same failure message.
						app_toast.setText(R.string.back_null_note);
					}
				}
			}.execute(vo);
		} else {
			ToastUtils.showShort(this,
					com.example.customer_jxlibrary.R.string.network_not_avilable);
		}
	}

	/**
	 * Copies each field of orderDetailVo into its view, then lets the status choose the label,
	 * buttons and banner. In this class it is called only after a successful detail response.
	 */
	protected void showInterface() {
		order_detail_body.setVisibility(View.VISIBLE);
		// 订单编号 reservationNumber
		if (orderDetailVo != null) {
			String reservationNumber = orderDetailVo.getReservationNumber();
			// TextUtils.isEmpty treats null and "" alike, so either one clears the view's text.
			if (TextUtils.isEmpty(reservationNumber)) {
				order_detail_num.setText("");
			} else {
				order_detail_num.setText(orderDetailVo.getReservationNumber());
			}
			// 城市 city
			String city = orderDetailVo.getCity();
			if (TextUtils.isEmpty(city)) {
				order_detail_city.setText("");
			} else {
				order_detail_city.setText(orderDetailVo.getCity());
			}
			// 预约门店 branchName
			String branchName = orderDetailVo.getBranchName();
			if (TextUtils.isEmpty(branchName)) {
				order_detail_store.setText("");
			} else {
				order_detail_store.setText(orderDetailVo.getBranchName());
			}
			// 设计师 designerName
			String designerName = orderDetailVo.getDesignerName();
			if (TextUtils.isEmpty(designerName)) {
				order_detail_desinger.setText("");
			} else {
				order_detail_desinger.setText(orderDetailVo.getDesignerName());
			}
			// 到店时间 arriveTime
			String arriveTime = orderDetailVo.getArriveTime();
			if (TextUtils.isEmpty(arriveTime)) {
				order_detail_time.setText("");
			} else {
				order_detail_time.setText(orderDetailVo.getArriveTime());
			}
			// 项目服务 serviceItems
			String serviceItems = orderDetailVo.getServiceItem();
			System.out.println("serviceItems  = " + serviceItems);
			if (TextUtils.isEmpty(serviceItems)) {
				order_detail_protect.setText("");
			} else {
				order_detail_protect.setText(serviceItems);
			}
			// 项目内容 consumptonDetails
			ArrayList<ConsumptonDetailsVo> consumptonDetails = orderDetailVo
					.getConsumptonDetails();
			// The item grid and the plain service text never show together: a null or empty list
			// shows the serviceItem text, otherwise the grid backed by ConsumptonAdapter.
			if (consumptonDetails == null || consumptonDetails.size() == 0) {
				order_detail_protect_gridview.setVisibility(View.GONE);
				order_detail_protect.setVisibility(View.VISIBLE);
			} else {
				order_detail_protect.setVisibility(View.GONE);
				order_detail_protect_gridview.setVisibility(View.VISIBLE);
				ConsumptonAdapter adapter = new ConsumptonAdapter(this,
						consumptonDetails, null);
				order_detail_protect_gridview.setAdapter(adapter);
			}
			// 状态 status
			String status = orderDetailVo.getStatus();
			if (TextUtils.isEmpty(status)) {
				order_detail_state.setText("");
			} else {
				// Codes 1 to 6 each get their own label; any other number takes the default "已预约"
				// label without touching the buttons.
				switch (Integer.parseInt(status)) {
				case 1:// 预约中
					order_detail_state.setText("已预约");
					order_detail_button1.setVisibility(View.GONE);
					order_detail_button2.setVisibility(View.VISIBLE);
					order_detail_button2
							.setOnClickListener(OrderDetailActivity.this);
					order_detail_button2.setText("取消预约");
					// The button shows a confirmation dialog; only confirming it calls
					// cancelOrderData, and dismissing it does nothing.
					order_detail_button2.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							// 弹出是否取消预定框
							BaseDialogs.showTwoBtnDialog(
									OrderDetailActivity.this, "取消提示",
									"确定要取消该预约吗",
									new BaseDialogs.DialogClickListener() {
										@Override
										public void confirm() {
											// 1.在后台取消预约
											cancelOrderData(orderDetailVo);
										}

										@Override
										public void cancel() {

										}
									});

						}
					});
					break;
				case 2:// 服务中
					// Statuses 2, 4 and 5 only set the label; the buttons and money rows are left
					// as they are.
					order_detail_state.setText("服务中");
					break;
				case 3:// 完成 ;评论，再次预约
					String arrivetime = orderDetailVo.getArriveTime();
					String designerName2 = orderDetailVo.getDesignerName();
					// Takes characters 5–6 as the month and 8–9 as the day, so an arriveTime laid
					// out as yyyy-MM-dd… becomes "MM月dd日". A value shorter than 10 characters leaves both empty.
					boolean hasDate = arrivetime != null && arrivetime.length() >= 10;
					String month = hasDate ? arrivetime.substring(5, 7) : "";
					String date = hasDate ? arrivetime.substring(8, 10) : "";
					final String mtiem = month + "月" + date + "日";
					if (frommessage) {
						message_prompt.setVisibility(View.VISIBLE);
					}
					// The date and designer name sit inside a font tag so Html.fromHtml colors
					// them; a null designer name is printed as "null".
					message_prompt.setText(Html.fromHtml("您的订单" + "(" + "<font color=#ff0056>"
							+ mtiem + " " + designerName2 + "</font>"
							+ "造型师)已完成，待评价"));
					// Among the statuses, only a completed order shows the amount and payment type
					// rows.
					order_detail_money_style_rel.setVisibility(View.VISIBLE);
					order_detail_money_rel.setVisibility(View.VISIBLE);
					order_detail_state.setText("已完成");
					order_detail_button1.setVisibility(View.VISIBLE);
					order_detail_button2.setVisibility(View.VISIBLE);
					order_detail_button1.setOnClickListener(this);
					order_detail_button2.setOnClickListener(this);
					order_detail_button1.setText("立即评价");
					order_detail_button1
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// 前往评价页面
									Intent intent = new Intent(context,
											CommentActivity.class);
									intent.putExtra("orderDetailVo",
											orderDetailVo);
									// Request code 100 is the value onActivityResult checks before
									// hiding this button.
									startActivityForResult(intent, 100);
								}
							});
					// The review button stays visible only when remarkStatus is exactly "0"; "1",
					// any other value or an empty value hides it.
					String remarkStatus = orderDetailVo.getRemarkStatus();
					if (!TextUtils.isEmpty(remarkStatus)) {
						if (!"0".equals(remarkStatus)) {// 0可以评价
							order_detail_button1.setVisibility(View.GONE);
						}
					} else {
						order_detail_button1.setVisibility(View.GONE);
					}
					order_detail_button2.setText("再次预约");
					order_detail_button2.setVisibility(View.VISIBLE);
					order_detail_button2
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									String designerUserId = orderDetailVo
											.getDesignerUserId();
									// With an assigned designer, the booking screen gets tag 1
									// plus the designer's name and id; without one it gets tag 2
									// and only the city and store.
									if (!TextUtils.isEmpty(designerUserId)) {// 有设计师指派
										Intent mIntent = new Intent(
												OrderDetailActivity.this,
												OrderActivity.class);
										mIntent.putExtra("toOrderTag", 1);// 指派设计师Tag
										mIntent.putExtra("toOrderCity",
												orderDetailVo.getCity());
										mIntent.putExtra("toOrderStoreId",
												orderDetailVo.getBranchId());
										mIntent.putExtra("toOrderStoreName",
												orderDetailVo.getBranchName());
										mIntent.putExtra(
												"toOrderDesingerName",
												orderDetailVo
														.getDesignerName());
										mIntent.putExtra("toOrderDesingerId",
												orderDetailVo
														.getDesignerUserId());
										startActivity(mIntent);
										overridePendingTransition(
												R.anim.activity_left_in,
												R.anim.activity_left_out);
									} else {
										Intent mIntent = new Intent(
												OrderDetailActivity.this,
												OrderActivity.class);
										mIntent.putExtra("toOrderTag", 2);// 未指派设计师Tag
										mIntent.putExtra("toOrderCity",
												orderDetailVo.getCity());
										mIntent.putExtra("toOrderStoreId",
												orderDetailVo.getBranchId());
										mIntent.putExtra("toOrderStoreName",
												orderDetailVo.getBranchName());
										startActivity(mIntent);
										overridePendingTransition(
												R.anim.activity_left_in,
												R.anim.activity_left_out);
									}
								}
							});

					break;
				case 4:// 过期
					order_detail_state.setText("已过期");
					break;
				case 5:// 取消
					order_detail_state.setText("已取消");
					break;
				case 6:// 设计师不在岗；取消预约；重新预约
					if (frommessage) {
						message_prompt.setVisibility(View.VISIBLE);
					}
					String arrivetime2 = orderDetailVo.getArriveTime();
					String designerName3 = orderDetailVo.getDesignerName();
					boolean hasDate2 = arrivetime2 != null && arrivetime2.length() >= 10;
					String month2 = hasDate2 ? arrivetime2.substring(5, 7) : "";
					String date2 = hasDate2 ? arrivetime2.substring(8, 10) : "";
					String mtiem2 = month2 + "月" + date2 + "日";
					message_prompt.setText(Html.fromHtml("您在" + mtiem2
							+ "预约的<font color=#ff0056>" + designerName3
							+ "</font>造型师现处不在岗状态，请重新预约"));
					// For this status, button1 cancels the appointment through the same dialog as
					// status 1, and button2 books again.
					order_detail_state.setText("造型师无效");
					order_detail_button1.setVisibility(View.VISIBLE);
					order_detail_button2.setVisibility(View.VISIBLE);
					order_detail_button1
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									BaseDialogs.showTwoBtnDialog(
											OrderDetailActivity.this, "取消提示",
											"确定要取消该预约吗",
											new BaseDialogs.DialogClickListener() {
												@Override
												public void confirm() {
													// 1.在后台取消预约
													cancelOrderData(orderDetailVo);
												}

												@Override
												public void cancel() {

												}
											});
								}
							});
					order_detail_button2
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// 进入预约界面走常规流程
									Intent mIntent = new Intent(
											OrderDetailActivity.this,
											OrderActivity.class);
									// Booking again here always uses tag 2 and passes no designer,
									// even when the order had one assigned.
									mIntent.putExtra("toOrderTag", 2);// 未指派设计师Tag
									mIntent.putExtra("toOrderCity",
											orderDetailVo.getCity());
									mIntent.putExtra("toOrderStoreId",
											orderDetailVo.getBranchId());
									mIntent.putExtra("toOrderStoreName",
											orderDetailVo.getBranchName());
									startActivity(mIntent);
									overridePendingTransition(
											R.anim.activity_left_in,
											R.anim.activity_left_out);
								}
							});
					order_detail_button1.setText("取消预约");
					order_detail_button2.setText("重新预约");
					break;
				default:
					order_detail_state.setText("已预约");
					break;
				}
			}
			// 费用总计 monetary
			String monetory = orderDetailVo.getMonetary();
			// An empty amount shows "0元"; otherwise the unit is appended to the raw text, so "128"
			// shows "128元".
			if (TextUtils.isEmpty(monetory)) {
				order_detail_money.setText("0元");
			} else {
				order_detail_money.setText(monetory + "元");
			}
			// 支付类型 accountType
			String accountType = orderDetailVo.getAccountType();
			if (TextUtils.isEmpty(accountType)) {
				order_detail_money_style.setText("储值");// 支付方式默认储值
			} else {
				// 1 shows cash, 2 bank card, and any other value, numeric or not, shows stored
				// value.
				try {
					int parseInt = Integer.parseInt(accountType);
					switch (parseInt) {
					case 1:
						order_detail_money_style.setText("现金");
						break;
					case 2:
						order_detail_money_style.setText("银行卡");
						break;
					default:
						order_detail_money_style.setText("储值");
						break;
					}
				} catch (Exception e) {
					order_detail_money_style.setText("储值");// 支付方式默认储值
				}
			}
			// 备注说明 reservationMessage
			String reservationMessage = orderDetailVo.getReservationMessage();
			if (!TextUtils.isEmpty(reservationMessage)) {
				order_detail_message_style.setText(reservationMessage);
			} else {
				order_detail_message_style.setText("");
			}
		}
	}

	/**
	 * 取消预约
	 * 
	 * @param orderVo
	 *            订单类
	 */
	private void cancelOrderData(OrderDetailVo orderVo) {
		RequestVo vo = new RequestVo(); // 请求参数
		HashMap<String, String> hmData = new HashMap<String, String>();
		// Both ids come from the loaded detail; status "5" is the code that showInterface labels
		// "已取消".
		hmData.put("appointmentId", orderVo.getAppointmentId());
		hmData.put("userId", orderVo.getUserId());
		hmData.put("status", "5");
		// context is the field inherited from BaseActivity, not a parameter of this method.
		vo.context = context;
		vo.requestDataMap = hmData;
		vo.requestUrl = "/Appointment/editAppoint/";
		vo.jsonParser = new OrderHistoryParser(context, new Handler());
		if (NetUtil.hasNetwork(context)) {
			new NetTask<String>(false, this) {
				@Override
				protected void onPre() {
					// Relies on initUI having run, since the dialog is created there.
					showProgressDialog.show();// 显示加载框
				}

				@Override
				protected void onPost(String value) {
					// Dismissing first closes the dialog on every outcome, including null and
					// unparseable responses.
					if (showProgressDialog != null)
						showProgressDialog.dismiss();
					if (value == null) {
						ToastUtils.showShort(OrderDetailActivity.this,
								R.string.back_null_note);
					} else {
						JSONObject mJson;
						try {
							mJson = new JSONObject(value);
							String status = mJson.getString("status");
							if (!"200".equals(status)) {// 错误提示
								// The nested error string is parsed again to reach errorMsg; if
								// parsing fails, the exception is only printed and the screen
								// stays open.
								String mError = mJson.getString("error");
								if (mError != null) {// 如果服务器返回错误提示语则显示服务器提示语
									ToastUtils.showShort(
											OrderDetailActivity.this, new JSONObject(mError).getString("errorMsg"));
								}
							} else {
								ToastUtils.showShort(OrderDetailActivity.this,
										"已取消");
								// A successful cancel reports RESULT_OK whether or not isOperate
								// was set, then closes the screen.
								Intent mIntent = new Intent();
								setResult(RESULT_OK, mIntent);
								finish();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}.execute(vo);
		} else {
			ToastUtils.showShort(OrderDetailActivity.this,
					com.example.customer_jxlibrary.R.string.network_not_avilable);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result is handled only when it is RESULT_OK; super is always called.
		if (resultCode == RESULT_OK) {
			// Only request code 100, which the review button uses, is handled; it records the
			// change and hides that button.
			switch (requestCode) {
			case 100:// 评价界面回调后不显示评价按钮
				isOperate = true;
				order_detail_button1.setVisibility(View.GONE);
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed here and never reaches super; all other keys keep their normal
		// handling.
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// As with the on-screen back button, RESULT_OK is set only after a review; both
			// branches finish the screen.
			if (isOperate) {
				Intent mIntent = new Intent();
				setResult(RESULT_OK, mIntent);
				finish();
			} else {
				finish();
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onResume() {
		// 清除所有通知
		NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// cancelAll removes every notification this app has posted, and it runs each time the
		// screen comes to the foreground.
		mNotificationManager.cancelAll();
		super.onResume();
	}

}

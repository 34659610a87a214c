/*
 * Shows a paged, pull-to-refresh list of the user's orders, filtered by a type string given to
 * newInstance, and falls back to NetMessageView for empty or error states. onCreateView runs
 * initUI to find views and wire listeners, then bindEvent to create the shared bList and adapter
 * and load page 0. Every reload path sets pageNo before calling getData, whose success handler
 * clears bList for page 0 and otherwise appends. Adapter row buttons lead to payment, cancel,
 * review and receipt flows. Cancel and receipt send a status change and patch the row locally,
 * while screens started for result report back through onActivityResult, which reloads or patches
 * by request code 0, 1 or 2.
 */
package com.telrivio.library.mstore.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;

import com.example.customer_jxlibrary.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telrivio.library.fragment.BaseFragment;
import com.telrivio.library.mjj.utils.TipsDialog;
import com.telrivio.library.mjj.utils.TipsDialog.TipsDialogClickListener;
import com.telrivio.library.mstore.adapter.BillListAdapter.BillCallBack;
import com.telrivio.library.mstore.adapter.BillListAdapter;
import com.telrivio.library.mstore.bean.BillItemBean;
import com.telrivio.library.mstore.bean.ConfirmBean;
import com.telrivio.library.mstore.bean.ShopCarBean;
import com.telrivio.library.mstore.ui.MStoreBillDetailsUI;
import com.telrivio.library.mstore.ui.MStoreBillPJUI;
import com.telrivio.library.mstore.ui.MStoreBillUI;
import com.telrivio.library.mstore.ui.MStorePayStyleUI;
import com.telrivio.library.utils.BaseDialogs;
import com.telrivio.library.utils.BaseDialogs.DialogClickListener;
import com.telrivio.library.utils.FastJsonTools;
import com.telrivio.library.utils.NetUtils;
import com.telrivio.library.utils.PageUtil;
import com.telrivio.library.utils.SPUtils;
import com.telrivio.library.utils.ToastUtils;
import com.telrivio.library.view.NetMessageView;
import com.telrivio.library.view.NetMessageView.OnRefreshDealListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class BillListFragment extends BaseFragment {
	/**
	 * Set in onAttach by a cast, so the host activity must be MStoreBillUI; it is the context for
	 * every toast, dialog, preference read and intent here.
	 */
	private MStoreBillUI mActivity;

	private View mView;
	// 控件
	private PullToRefreshListView ptrg_base;// 列表
	private View base_progress;// 进度
	private ImageView progress_image;// 进度图片
	private NetMessageView view_base_netmessage;// 网络提示

	// 数据
	private List<BillItemBean> bList;
	private BillListAdapter adapter;
	/**
	 * Zero-based page index sent to the server; setting it to 0 also makes getData replace the
	 * list instead of appending to it.
	 */
	private int pageNo = 0; // 初始页
	private int pageSize = 12;// 一页12条
	/**
	 * Page count from the last successful response; starting at 1 means that before any response
	 * only page 0 passes the pull-up check pageNo > totalPage - 1.
	 */
	private int totalPage = 1;

	/**
	 * Order filter sent as the type parameter; in onActivityResult a non-empty type means a full
	 * reload, an empty one means patching a single row.
	 */
	private String type = "";

	// 刷新显示没有获取到数据时弹出
	private Handler mHandler = new Handler() {
		// What 0 is posted when a pull-up would go past the last page; since no request is made
		// then, this is what stops the refresh spinner.
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				ToastUtils.showShort(mActivity, "暂无更多数据");
				ptrg_base.onRefreshComplete();
			}
		};
	};

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = (MStoreBillUI) activity;
	}

	/**
	 * Stores type in the arguments rather than a field, so it survives fragment recreation and
	 * initUI can read it back.
	 */
	public static BillListFragment newInstance(String type) {
		BillListFragment f = new BillListFragment();
		Bundle bundle = new Bundle();
		bundle.putString("type", type);
		f.setArguments(bundle);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.base_listview, container, false);

		initUI();
		bindEvent();

		return mView;
	}

	@Override
	protected void initUI() {
		// Falls back to an empty string when there are no arguments at all.
		type = getArguments() != null ? getArguments().getString("type") : "";

		ptrg_base = (PullToRefreshListView) mView.findViewById(R.id.ptrg_base);
		// BOTH enables pull-down to reload from page 0 and pull-up to load the next page.
		ptrg_base.setMode(Mode.BOTH);
		base_progress = mView.findViewById(R.id.base_progress);
		progress_image = (ImageView) mView.findViewById(R.id.progress_image);
		view_base_netmessage = (NetMessageView) mView
				.findViewById(R.id.view_base_netmessage);

		ptrg_base
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						pageNo = 0;
						getData();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// The next page index is derived from how many rows are already loaded.
						// Example: with totalPage 3 the last index is 2, so a computed pageNo of 3
						// only shows the no-more-data toast.
						pageNo = PageUtil.getPage(bList.size(), pageSize);
						if (pageNo > totalPage - 1) {
							mHandler.sendEmptyMessage(0);
						} else {
							getData();
						}
					}
				});

		view_base_netmessage
				.setOnRefreshDealListener(new OnRefreshDealListener() {

					@Override
					public void onRefreshDeal() {

						// Retry from the error or empty view restarts at page 0 and shows the
						// loader that getData's onFinished later hides.
						pageNo = 0;
						view_base_netmessage.setVisibility(View.GONE);
						showLoading(base_progress, progress_image);
						getData();
					}
				});

		ptrg_base.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Subtracts 1 to map the clicked list position onto bList, matching the offset the
				// list view places ahead of the data rows.
				String orderId = bList.get(position - 1).getOrderId();
				Intent intent = new Intent(mActivity,
						MStoreBillDetailsUI.class);
				intent.putExtra("status", bList.get(position - 1).getStatus());
				intent.putExtra("isRemark",
						bList.get(position - 1).getIsRemark());
				intent.putExtra("orderId", orderId);
				// The unshifted position is sent, and request 0 in onActivityResult subtracts 1
				// again before patching the row.
				intent.putExtra("position", position);
				startActivityForResult(intent, 0);
			}
		});

	}

	/**
	 * 获取订单接口
	 */
	protected void getData() {
		// Without a network no request is sent, so the loader is hidden here and the network error
		// view is shown directly.
		if (NetUtils.hasNetwork(mActivity)) {
			String url = "http://api.shop.example/evnenor//mall/getMyOrderListForUser";
			RequestParams params = new RequestParams(url);
			params.addBodyParameter("userId",
					SPUtils.getSharePreStr(mActivity, "userUsreid"));
			params.addBodyParameter("groupBCode",
					SPUtils.getSharePreStr(mActivity, "userGroupCode"));
			params.addBodyParameter("pageSize", String.valueOf(pageSize));
			params.addBodyParameter("pageNo", String.valueOf(pageNo));
			params.addBodyParameter("type", type);
			x.http().get(params, new CommonCallback<JSONObject>() {

				@Override
				public void onCancelled(CancelledException arg0) {
				}

				@Override
				public void onError(Throwable arg0, boolean arg1) {
					// Any request error hides the whole list, even if earlier pages were already
					// shown.
					ptrg_base.setVisibility(View.GONE);
					view_base_netmessage.setVisibility(View.VISIBLE);
					view_base_netmessage.showNetError("获取数据失败");

				}

				@Override
				public void onFinished() {
					// Runs after success, error or cancellation, so the loader and the pull
					// spinner are stopped on every outcome.
					hideLoading(base_progress, progress_image);
					ptrg_base.onRefreshComplete();
				}

				@Override
				public void onSuccess(JSONObject obt) {
					// Only status 200 counts as success; any other status shows the same failure
					// view as a request error.
					if (obt.optInt("status") == 200) {

						JSONObject object = obt.optJSONObject("data");
						totalPage = object.optInt("totalPage");
						// 设置列表数据
						String pageItems = object.optString("pageItems");
						List<BillItemBean> bl = FastJsonTools.getBeans(
								pageItems, BillItemBean.class);
						// Page 0 replaces the list. A later page with no items only shows a toast,
						// and the addAll then adds nothing.
						if (pageNo == 0) {
							bList.clear();
						} else if (bl.size() < 1) {
							ToastUtils.showShort(mActivity, "暂无更多数据");

						}
						bList.addAll(bl);
						adapter.updateList(bList);

						// Chooses between the list and the empty view after each successful load.
						nodata();
					} else {
						ptrg_base.setVisibility(View.GONE);
						view_base_netmessage.setVisibility(View.VISIBLE);
						view_base_netmessage.showNetError("获取数据失败");
					}
				}
			});
		} else {
			hideLoading(base_progress, progress_image);
			ptrg_base.setVisibility(View.GONE);
			view_base_netmessage.setVisibility(View.VISIBLE);
			view_base_netmessage.showNetError();
		}

	}

	/**
	 * 当没有数据时
	 */
	protected void nodata() {
		// An empty list swaps in the empty message; otherwise the list is made visible again,
		// which also clears an earlier error view.
		if (bList.size() < 1) {
			ptrg_base.setVisibility(View.GONE);
			view_base_netmessage.setVisibility(View.VISIBLE);
			view_base_netmessage.showEmpty("暂无数据");
		} else {
			ptrg_base.setVisibility(View.VISIBLE);
			view_base_netmessage.setVisibility(View.GONE);
		}

	}

	@Override
	protected void bindEvent() {
		// Creates bList only when it is null, so loaded rows survive a view recreation, but a new
		// adapter is built over them each time before page 0 is loaded.
		pageNo = 0;
		if (bList == null) {
			bList = new ArrayList<BillItemBean>();
		}
		adapter = new BillListAdapter(mActivity, bList, callBack, true, 1);
		ptrg_base.setAdapter(adapter);
		showLoading(base_progress, progress_image);
		getData();

	}

	/**
	 * adapter上的按钮回调
	 */
	BillCallBack callBack = new BillCallBack() {

		@Override
		public void zfCallBack(int position) {
			// Pay button: opens the payment screen with this order's id, costs, pickup branch and
			// its products converted to ConfirmBeans, using request code 2.
			Intent intent = new Intent(mActivity, MStorePayStyleUI.class);
			Bundle bundle = new Bundle();
			bundle.putString("orderId", bList.get(position).getOrderId());
			bundle.putInt("flag", 0);
			bundle.putBoolean("isShow", false);
			bundle.putBoolean("isFromList", true);
			bundle.putInt("position", position);
			bundle.putString("productCost", bList.get(position)
					.getProductCost() + "");
			bundle.putString("totalClearingPrrice", bList.get(position)
					.getTotalClearingPrrice());
			bundle.putInt("type", 0);
			bundle.putSerializable("conList",
					(Serializable) getList(bList.get(position).getProductList()));
			bundle.putString("message", "");
			bundle.putString("pickupBranchId", bList.get(position)
					.getPickupBranchId());
			bundle.putString("userAddress", bList.get(position)
					.getPickupBranchName());
			bundle.putString("userTel", "");
			bundle.putString("invoice", "0");
			bundle.putString("isCoupon", "0");
			bundle.putString("allPrice", bList.get(position)
					.getProductCost() + "");
			bundle.putString("totalClearingPrrice", bList.get(position)
					.getTotalClearingPrrice());
			intent.putExtras(bundle);

			startActivityForResult(intent, 2);
		}

		// Copies each cart item into a ConfirmBean, turning the attribute id and the price into
		// strings; a null list gives null and an empty list gives an empty list.
		public List<ConfirmBean> getList(List<ShopCarBean> productList) {
			if (productList == null) {
				return null;
			}
			List<ConfirmBean> conList = new ArrayList<ConfirmBean>();
			for (int i = 0; i < productList.size(); i++) {
				ConfirmBean bean = new ConfirmBean(productList.get(i)
						.getProductId(), productList.get(i).getListPicture(),
						productList.get(i).getProductName(), productList.get(i)
								.getProductAttrName(), String
								.valueOf(productList.get(i).getProductAttrId()),
						productList.get(i).getProductPrice() + "", productList
								.get(i).getProductAmount());

				conList.add(bean);
			}

			return conList;
		}

		@Override
		public void qxCallBack(final int position) {
			// Cancel button: the dialog returns a reason flag and optional text, which are passed
			// with the row's order id to DoCancel.
			TipsDialog.getInstance().showCancelDialog(mActivity,
					new TipsDialogClickListener() {

						@Override
						public void confirm(int flag, String errorMsg) {
							DoCancel(position, bList.get(position).getOrderId(),
									flag, errorMsg);
						}

						@Override
						public void cancel() {

						}
					});

		}

		@Override
		public void pjCallBack(int position) {
			// Review button: opens the review screen with the order's product list under request
			// code 1.
			Intent intent = new Intent(mActivity, MStoreBillPJUI.class);
			Bundle bundle = new Bundle();
			bundle.putInt("flag", 0);
			bundle.putString("orderId", bList.get(position).getOrderId());
			bundle.putSerializable("List",
					(Serializable) bList.get(position).getProductList());
			intent.putExtras(bundle);
			startActivityForResult(intent, 1);
		}

		@Override
		public void shCallBack(final int position) {
			// Confirm-receipt button: asks yes or no first, and only confirm calls doShouHuo.
			BaseDialogs.showTwoBtnDialog(mActivity, "温馨提示", "是否确定收货？",
					new DialogClickListener() {

						@Override
						public void confirm() {
							doShouHuo(position, bList.get(position).getOrderId());
						}

						@Override
						public void cancel() {
						}
					});

		}
	};

	/**
	 * 确认收货
	 */
	private void doShouHuo(final int position, final String orderId) {
		// The progress dialog stays up until onFinished dismisses it.
		final Dialog dialog = BaseDialogs.alertProgress(mActivity);
		dialog.show();
		String url = "http://api.shop.example/evnenor//mall/changeOrderInfoStatus";
		RequestParams params = new RequestParams(url);
		params.addBodyParameter("userId",
				SPUtils.getSharePreStr(mActivity, "userUsreid"));
		params.addBodyParameter("orderId", orderId);
		params.addBodyParameter("targetStatus", "6");
		x.http().get(params, new CommonCallback<JSONObject>() {

			@Override
			public void onCancelled(CancelledException arg0) {
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				ToastUtils.showShort(mActivity, "收货失败，请重试");
			}

			@Override
			public void onFinished() {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}

			@Override
			public void onSuccess(JSONObject obt) {
				if (obt.optInt("status") == 200) {
					// On success the row is patched in place instead of reloaded: the receipt,
					// status and delivery fields are set to 1 and isRemark to 0, then the adapter
					// is refreshed.
					if (bList != null) {
						bList.get(position).setUserReceivingState(1);
						bList.get(position).setStatus(1);
						bList.get(position)
								.setFirstApplyBranchIdDeliveryStatus(1);
						bList.get(position).setIsRemark(0);
						adapter.updateList(bList);
					}
				} else {
					ToastUtils.showShort(mActivity, "收货失败，请重试");
				}
			}
		});

	}

	/**
	 * 取消订单
	 */
	protected void DoCancel(final int position, String orderId, int flag,
			String errorMsg) {
		final Dialog dialog = BaseDialogs.alertProgress(mActivity);
		dialog.show();
		String url = "http://api.shop.example/evnenor//mall/changeOrderInfoStatus";
		RequestParams params = new RequestParams(url);
		params.addBodyParameter("userId",
				SPUtils.getSharePreStr(mActivity, "userUsreid"));
		params.addBodyParameter("orderId", orderId);
		params.addBodyParameter("targetStatus", "3");
		// Flags 0 and 1 send fixed reasons. Flag 2 sends the typed text, or a default if it is
		// empty. Any other flag sends no cancelReason.
		if (flag == 0) {
			params.addBodyParameter("cancelReason", "信息填写错误");
		} else if (flag == 1) {
			params.addBodyParameter("cancelReason", "此商品无货");

		} else if (flag == 2) {
			if (TextUtils.isEmpty(errorMsg)) {
				params.addBodyParameter("cancelReason", "其他原因");
			} else {
				params.addBodyParameter("cancelReason", errorMsg);
			}
		}

		x.http().get(params, new CommonCallback<JSONObject>() {

			@Override
			public void onCancelled(CancelledException arg0) {
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				ToastUtils.showShort(mActivity, "取消订单失败");
			}

			@Override
			public void onFinished() {
				dialog.dismiss();
			}

			@Override
			public void onSuccess(JSONObject obt) {
				if (obt.optInt("status") == 200) {
					ToastUtils.showShort(mActivity, "取消订单成功");
					// Success marks only this row with status 3 and redraws it, without a reload.
					bList.get(position).setStatus(3);
					adapter.updateList(bList);
				} else {
					// On failure, shows the server's error.errorMsg when present and a generic
					// message otherwise.
					JSONObject error = obt.optJSONObject("error");
					String errorMsg = error != null ? error.optString(
							"errorMsg") : "";
					if (!TextUtils.isEmpty(errorMsg)) {
						ToastUtils.showShort(mActivity, errorMsg);
					} else {
						ToastUtils.showShort(mActivity, "取消订单失败");
					}

				}

			}
		});
	}

	/**
	 * 页面返回刷新数据
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results are handled; every other result code goes straight to super.
		if (resultCode == Activity.RESULT_OK) {

			if (requestCode == 0 && data != null) {
				boolean IsRefresh = data.getBooleanExtra("IsRefresh", false);
				int backstatus = data.getIntExtra("status", -1);
				int position = data.getIntExtra("position", 0);
				if (IsRefresh) {
					// With a type filter the list reloads from page 0. Without one, the returned
					// status is written into row position - 1, and only when a status was actually
					// sent (not -1).
					if (!TextUtils.isEmpty(type)) {
						pageNo = 0;
						showLoading(base_progress, progress_image);
						getData();
					} else if (bList != null && adapter != null
							&& backstatus != -1) {
						bList.get(position - 1).setStatus(backstatus);
						adapter.updateList(bList);
					}
				}
			}

			if (requestCode == 1 && data != null) {
				boolean IsRefresh = data.getBooleanExtra("IsRefresh", false);
				if (IsRefresh) {
					showLoading(base_progress, progress_image);
					// After a review, shows the loader and reloads page 0 after a 3000 ms delay
					// rather than at once.
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							pageNo = 0;
							getData();
						}
					}, 3000);
				}
			}
			if (requestCode == 2 && data != null) {
				boolean IsRefresh = data.getBooleanExtra("IsRefresh", false);
				data.getIntExtra("position", 0);
				// After payment, reloads from page 0 when the payment screen asks for a refresh.
				if (IsRefresh) {
					pageNo = 0;
					showLoading(base_progress, progress_image);
					getData();
				}

			}
		}

		// Called after the local handling, for every request and result code.
		super.onActivityResult(requestCode, resultCode, data);
	}

}

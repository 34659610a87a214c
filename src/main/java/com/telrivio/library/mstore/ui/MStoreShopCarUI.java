/*
 * Shows the signed-in user's shopping cart and lets the user tick rows, change quantities, swipe a
 * row to delete it, select all, and send the ticked rows to the bill-confirmation screen. onCreate
 * runs initUI, then initData, then bindEvent. bindEvent creates the adapter over sList and starts
 * the first fetch. sList is shared with ShopCarAdapter, and every callback position indexes into
 * it. A row counts toward the footer total and buy count only when its flag is 1. A row with
 * putOnStatus other than 0 cannot be ticked, and with putOnStatus 1 it cannot open details.
 * onResume refetches only when the "billfromcar" preference is set.
 */
package com.telrivio.library.mstore.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.baoyz.swipemenulistview.SwipeMenuListView.OnMenuItemClickListener;
import com.example.customer_jxlibrary.R;
import com.telrivio.library.activity.BaseActivity;
import com.telrivio.library.mstore.adapter.ShopCarAdapter;
import com.telrivio.library.mstore.bean.ConfirmBean;
import com.telrivio.library.mstore.bean.ShopCarBean;
import com.telrivio.library.utils.Arith;
import com.telrivio.library.utils.BaseDialogs;
import com.telrivio.library.utils.BaseDialogs.DialogClickListener;
import com.telrivio.library.utils.FastJsonTools;
import com.telrivio.library.utils.NetUtils;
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

/**
 * @description 购物车
 */
public class MStoreShopCarUI extends BaseActivity implements OnClickListener {

	private ImageButton btn_back;
	private TextView tv_title;
	private LinearLayout ll_shopcar_quanxuan;
	private ImageView iv_shopcar_quanxuan;
    /**
     * Written only by SelectAll; updateTextView computes its own price without touching this
     * field.
     */
    private float total=0;
	private ShopCarAdapter carAdapter;
	private SwipeMenuListView smlv_shopcar;
	/**
	 * Refilled in place with clear and addAll so the adapter built in bindEvent keeps pointing at
	 * the same list.
	 */
	private List<ShopCarBean> sList;
	private View shopcar_progress;
	private ImageView progress_image;
	private NetMessageView view_shopcar_netmessage;
	private TextView tv_shopcar_confirm;
	private TextView tv_shopcar_price;
	private Dialog mDialog;
	private RelativeLayout rl_shopcar_buy;
	/**
	 * Cleared by onClick before every buy tap, so Jump2Confirm always starts from an empty list.
	 */
	private List<ConfirmBean> buyList=new ArrayList<ConfirmBean>();

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mstore_shopcarui);
		initUI();
		initData();
		bindEvent();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// After a reload the preference is reset to false so later resumes do not refetch; the
		// select-all icon and footer are reset to zero values.
		boolean billfromcar = SPUtils.getSharePreBoolean(this, "billfromcar");
		if (billfromcar) {
			showLoading(shopcar_progress, progress_image);
			getData();
			SPUtils.putSharePre(this, "billfromcar", false);
			iv_shopcar_quanxuan.setImageResource(R.drawable.btn_shopcar_quanxuan);
			tv_shopcar_price.setText("￥0.00");
			tv_shopcar_confirm.setText("购买(0)");
		}
	}

	private void initData() {
		//Dialog
        mDialog = BaseDialogs.alertProgress(this);
		// 创建swipemennu创建者
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				// 设置背景颜色
				deleteItem.setBackground(new ColorDrawable(getResources()
						.getColor(R.color.confirm_mormal)));
				// 设置图标
				deleteItem.setIcon(R.drawable.btn_shopcar_delete);
				// 设置宽度
				deleteItem.setWidth((int) getResources().getDimension(
						R.dimen.base_160));
				// 添加删除按钮
				menu.addMenuItem(deleteItem);
			}
		};
		// 为smlv设置
		smlv_shopcar.setMenuCreator(creator);
		// 为listView设置选择菜单的点击事件
		smlv_shopcar
				.setOnMenuItemClickListener(new OnMenuItemClickListener() {
					@Override
					public void onMenuItemClick(final int position,
							SwipeMenu menu, int index) {
						switch (index) {
						// The progress dialog shown here is dismissed either in the request's
						// onFinished or in the no-network branch of deleteShopCar.
						case 0:
							BaseDialogs.showTwoBtnDialog(MStoreShopCarUI.this, "温馨提示", "确认删除该商品？", new DialogClickListener() {
								
								@Override
								public void confirm() {
									mDialog.show();
									deleteShopCar(position);
								}
								
								@Override
								public void cancel() {
									
								}
							});
							
							break;

						default:
							break;
						}
					}
				});
	}
    /**
     * Sends the id of the row at the position captured when the menu was clicked. On status 200
     * the row is removed from sList locally instead of refetching. Reattaching the adapter redraws
     * the list, nodata switches to the empty view if this was the last row, and updateTextView
     * drops the removed row from the footer.
     */
    private void deleteShopCar(final int position) {//购物车删除
		if (NetUtils.hasNetwork(this)) {
			String url = "http://api.shop.example/evnenor//ShopCartInfo/delete";
			RequestParams params = new RequestParams(url);
			params.addBodyParameter("id", String.valueOf(sList.get(position).getId()));
			x.http().get(params, new CommonCallback<JSONObject>() {

				@Override
				public void onCancelled(CancelledException arg0) {

				}

				@Override
				public void onError(Throwable arg0, boolean arg1) {
					ToastUtils.showShort(MStoreShopCarUI.this, "获取数据失败");
				}

				@Override
				public void onFinished() {
                      // onFinished follows both success and error, so the dialog is closed on
                      // either outcome.
                      if(mDialog!=null && mDialog.isShowing()){
                    	  mDialog.dismiss();
                      }
				}

				@Override
				public void onSuccess(JSONObject obt) {
					if (obt.optInt("status") == 200) {
						ToastUtils.showShort(MStoreShopCarUI.this, "删除购物车商品成功");
						sList.remove(position);
						smlv_shopcar.setAdapter(carAdapter);
						nodata();
						updateTextView();
					}else{
						// When a non-empty error message is present it is shown; otherwise a fixed
						// failure text is used.
						String errorMsg = obt.optJSONObject("error").optString("errorMsg");
						if(!TextUtils.isEmpty(errorMsg)){
							ToastUtils.showShort(MStoreShopCarUI.this, errorMsg);
						}else{
							ToastUtils.showShort(MStoreShopCarUI.this, "删除购物车商品失败");
						}
					}
				}
			});
		}else{
			// No request runs here, so the dialog opened in confirm must be closed in this branch.
			if(mDialog!=null && mDialog.isShowing()){
				mDialog.dismiss();
      	  }
			ToastUtils.showShort(this, "当前无网络连接，请检查网络");
		}
	}
	/**
	 * Sums quantity and price over rows with flag 1, accumulating the price through Arith.add. For
	 * example, ticked rows of 12.5 × 2 and 3.0 × 1 give n = 3 and price = 28.0. The price is
	 * rounded to 2 places before it is shown.
	 */
	protected void updateTextView() {
		int n = 0;
		double price = 0;
		for (int i = 0; i < sList.size(); i++) {
			if (sList.get(i).getFlag()==1) {
				n += sList.get(i).getOrderAmount();
				price = Arith.add(price, (sList.get(i).getProductPrice() * sList.get(i).getOrderAmount()));
			}
		}
		tv_shopcar_price.setText("￥"+Arith.round(price, 2));
		tv_shopcar_confirm.setText("购买("+n+")");
	}
	// 监听器回调
	ShopCarAdapter.ShopCarCallBack callBack = new ShopCarAdapter.ShopCarCallBack() {
		@Override
		public void selectCallBack(int position) {
			// Only rows with putOnStatus 0 toggle. After the toggle the list is redrawn, the
			// select-all icon is synced through isAll, and the footer is recomputed.
			if(sList.get(position).getPutOnStatus()==0){
				if (sList.get(position).getFlag()==0) {
					sList.get(position).setFlag(1);
				} else {
					sList.get(position).setFlag(0);
				}
				smlv_shopcar.setAdapter(carAdapter);
				if (isAll()) {
					iv_shopcar_quanxuan.setImageResource(R.drawable.btn_shopcar_quanxuan_selected);
				} else {
					iv_shopcar_quanxuan.setImageResource(R.drawable.btn_shopcar_quanxuan);
				}
				updateTextView();
			}
		}

		@Override
		public void reduceCallBack(int position) {
			if (sList.get(position).getFlag()==1) {
					// Quantity never drops below 1: for example 3 becomes 2, while 1 stays 1 and a
					// toast is shown. Only ticked rows change the footer, so only this branch
					// calls updateTextView.
					if ((sList.get(position).getOrderAmount()-1)>=1) {//同时满足，购买商品数量大于1进行减法
						sList.get(position).setOrderAmount(sList.get(position).getOrderAmount()-1);
						smlv_shopcar.setAdapter(carAdapter);
					}else{
						sList.get(position).setOrderAmount(1);//同时满足，购买商品数量小于1进行减法,只减到1为止
						ToastUtils.showShort(getApplicationContext(), "购买数量不能小于1");
					}
					updateTextView();
			}else if(sList.get(position).getFlag()==0){
				if ((sList.get(position).getOrderAmount()-1)>=1) {//同时满足，购买商品数量大于1进行减法
					sList.get(position).setOrderAmount(sList.get(position).getOrderAmount()-1);
					smlv_shopcar.setAdapter(carAdapter);
				}else{
					sList.get(position).setOrderAmount(1);//同时满足，购买商品数量小于1进行减法,只减到1为止
					ToastUtils.showShort(getApplicationContext(), "购买数量不能小于1");
				}
			}
		}

		@Override
		public void addCallBack(int position) {
			// The quantity grows by one. The footer is recomputed only when the row is ticked,
			// since unticked rows are not in the totals.
			if (sList.get(position).getFlag()==0) {//未勾选商品
				sList.get(position).setOrderAmount(sList.get(position).getOrderAmount()+1);
				smlv_shopcar.setAdapter(carAdapter);
			}else if(sList.get(position).getFlag()==1){//同时满足，商品被勾选
				sList.get(position).setOrderAmount(sList.get(position).getOrderAmount()+1);
				smlv_shopcar.setAdapter(carAdapter);
				updateTextView();//重新计算
			}
		}
	};
	/**
	 * Must run first in onCreate, because initData and bindEvent use the views found here.
	 */
	@Override
	protected void initUI() {
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_back.setVisibility(View.VISIBLE);
		tv_title.setText("购物车");
		smlv_shopcar = (SwipeMenuListView) findViewById(R.id.smlv_shopcar);
		view_shopcar_netmessage = (NetMessageView) findViewById(R.id.view_shopcar_netmessage);
		shopcar_progress = findViewById(R.id.shopcar_progress);
		progress_image = (ImageView) findViewById(R.id.progress_image);
		
		rl_shopcar_buy = (RelativeLayout) findViewById(R.id.rl_shopcar_buy);
		tv_shopcar_confirm = (TextView) findViewById(R.id.tv_shopcar_confirm);
		ll_shopcar_quanxuan = (LinearLayout) findViewById(R.id.ll_shopcar_quanxuan);
		iv_shopcar_quanxuan = (ImageView) findViewById(R.id.iv_shopcar_quanxuan);
		tv_shopcar_price = (TextView) findViewById(R.id.tv_shopcar_price);
		
		smlv_shopcar.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Rows with putOnStatus 1 only show a toast. Other rows open MStoreGoodDetailsUI
				// with their productId and a false flag extra.
				if(sList.get(arg2).getPutOnStatus()==1){
					ToastUtils.showShort(MStoreShopCarUI.this, "该商品已失效，不允许查看详情");
				}else{
					String productId = sList.get(arg2).getProductId();
					Intent intent=new Intent(MStoreShopCarUI.this,MStoreGoodDetailsUI.class);
					intent.putExtra("productId", productId);
					intent.putExtra("flag", false);
					startActivity(intent);
				}
			}
		});
		// Retry from the message view hides it, shows the spinner and repeats the fetch.
		view_shopcar_netmessage.setOnRefreshDealListener(new OnRefreshDealListener() {
			
			@Override
			public void onRefreshDeal() {
				view_shopcar_netmessage.setVisibility(View.GONE);
				showLoading(shopcar_progress, progress_image);
				getData();
			}
		});
	}

	@Override
	protected void bindEvent() {
		btn_back.setOnClickListener(this);
		ll_shopcar_quanxuan.setOnClickListener(this);
		tv_shopcar_confirm.setOnClickListener(this);
		
		// Created here when null, before the adapter, so the adapter and the activity share one
		// list instance.
		if (sList==null) {
			sList=new ArrayList<ShopCarBean>();
		}
		carAdapter = new ShopCarAdapter(this, sList, callBack);
		smlv_shopcar.setAdapter(carAdapter);
		//开始请求网络数据
		showLoading(shopcar_progress, progress_image);
		getData();
	}

	/**
	 * Requests every cart row for the stored user id in one page by sending pageSize 9999. On
	 * status 200, data.pageItems is parsed into ShopCarBean objects that replace the contents of
	 * sList. Any other status hides the list and shows the server message or a fallback text.
	 */
	private void getData() {
		if (NetUtils.hasNetwork(this)) {
			String url = "http://api.shop.example/evnenor//mall/getShopCardInfoList";
			RequestParams params = new RequestParams(url);
			params.addBodyParameter("userId", SPUtils.getSharePreStr(MStoreShopCarUI.this,"userUsreid"));
			params.addBodyParameter("pageSize", "9999");//固定全查
			x.http().get(params, new CommonCallback<JSONObject>() {

				@Override
				public void onCancelled(CancelledException arg0) {
					
				}

				@Override
				public void onError(Throwable arg0, boolean arg1) {
					smlv_shopcar.setVisibility(View.GONE);
					view_shopcar_netmessage.setVisibility(View.VISIBLE);
					view_shopcar_netmessage.showNetError("获取数据失败");
				}

				@Override
				public void onFinished() {
					// Runs after success and error alike, so the spinner is hidden once per
					// request.
					hideLoading(shopcar_progress, progress_image);
				}

				@Override
				public void onSuccess(JSONObject obt) {
					if (obt.optInt("status")==200) {
						String pageItems = obt.optJSONObject("data").optString("pageItems");
						List<ShopCarBean> l=FastJsonTools.getBeans(pageItems, ShopCarBean.class);
						sList.clear();
						sList.addAll(l);
						smlv_shopcar.setAdapter(carAdapter);
						// 判断后决定显示隐藏
						nodata();
					}else{
						smlv_shopcar.setVisibility(View.GONE);
    					view_shopcar_netmessage.setVisibility(View.VISIBLE);
						String errorMsg = obt.optJSONObject("error").optString("errorMsg");
						if(!TextUtils.isEmpty(errorMsg)){
							view_shopcar_netmessage.showNetError(errorMsg);
						}else{
							view_shopcar_netmessage.showNetError("获取数据失败");
						}
					}
				}
			});
		}else{
			// No callback fires without a request, so the spinner is hidden here directly.
			hideLoading(shopcar_progress, progress_image);
			smlv_shopcar.setVisibility(View.GONE);
			view_shopcar_netmessage.setVisibility(View.VISIBLE);
			view_shopcar_netmessage.showNetError();
		}
	
	}
	/**
	 * An empty list hides both the list and the buy bar and shows the empty message; a non-empty
	 * list shows both again.
	 */
	protected void nodata() {
		if (sList.size()<1) {
			rl_shopcar_buy.setVisibility(View.GONE);
			smlv_shopcar.setVisibility(View.GONE);
			view_shopcar_netmessage.setVisibility(View.VISIBLE);
			view_shopcar_netmessage.showEmpty("暂未添加商品");
		}else{
			smlv_shopcar.setVisibility(View.VISIBLE);
			view_shopcar_netmessage.setVisibility(View.GONE);
			rl_shopcar_buy.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * 是否全选
	 * @return
	 */
	private boolean isAll(){
		// Returns true when no row with putOnStatus 0 has flag 0; rows with other statuses are
		// ignored. An empty list therefore returns true, and only a null list returns false.
		boolean b=false;
		if (sList!=null) {
			b=true;
			for (int i = 0; i < sList.size(); i++) {
				if (sList.get(i).getFlag()==0&&sList.get(i).getPutOnStatus()==0) {
					b=false;
				}
			}
		}
		return b;
	}
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_back) {
			finish();
		}else if(v.getId()==R.id.ll_shopcar_quanxuan){//全选
			SelectAll();
		}else if(v.getId()==R.id.tv_shopcar_confirm){//购买跳转
           buyList.clear();
           Jump2Confirm();//组织数据进行Confirm
		}
	}
	
	/**
	 * Collects a ConfirmBean for each row with flag 1 and orderAmount above 0. A ticked row with
	 * amount 0 or less triggers a toast and is skipped, while the other rows are still collected.
	 * If anything was collected, MStoreConfirmBillUI is started for a result with conlist, isShow
	 * false and type 2; otherwise a toast asks the user to select goods.
	 */
	private void Jump2Confirm() {//组织数据
		for (int i = 0; i < sList.size(); i++) {
			if (sList.get(i).getFlag()==1) {
				if (sList.get(i).getOrderAmount()>0) {//有可以购买的数量，才去跳转
					buyList.add(new ConfirmBean(sList.get(i).getProductId(), sList.get(i).getListPicture(), sList.get(i).getProductName(), sList.get(i).attributeValue, sList.get(i).attributeValueId, String.valueOf(sList.get(i).getProductPrice()), sList.get(i).attributeId, sList.get(i).attributeName, sList.get(i).getOrderAmount(),sList.get(i).productType));
				}else{
					ToastUtils.showShort(this, "存在库存为0的商品，暂无法购买，请删除后重试!");
				}
			}
		}
		if (buyList!=null&&buyList.size()>0) {
			Intent intent=new Intent(this, MStoreConfirmBillUI.class);
			Bundle bundle=new Bundle();
			// The cast holds because buyList is an ArrayList, which implements Serializable.
			bundle.putSerializable("conlist", (Serializable) buyList);
			bundle.putBoolean("isShow", false);
			bundle.putInt("type", 2);
			intent.putExtras(bundle);
			startActivityForResult(intent, 0);
		}else{
			ToastUtils.showShort(getApplicationContext(), "请选择商品");
		}
	}
	/**
	 * 全选
	 */
	private void SelectAll() {
		// If isAll is true, every flag is cleared and the footer shows a count of 0 and a total of
		// 0; an empty list also takes this branch. Otherwise every row with putOnStatus 0 is
		// ticked, and price × quantity and quantity are summed over all flag-1 rows as a float.
		// For example, 10.0 × 2 and 5.5 × 1 give a total of 25.5 and a count of 3.
		float Totalprice = 0;
		int TotaladdCount = 0;
		if (isAll()) {// 全已选中，点击变为全不选
			if (sList != null && sList.size() > 0) {
				for (int i = 0; i < sList.size(); i++) {
					if (sList.get(i).getFlag()==1) {
						sList.get(i).setFlag(0);
					}
					iv_shopcar_quanxuan.setImageResource(R.drawable.btn_shopcar_quanxuan);
					Totalprice = 0;
				}
			}
			tv_shopcar_confirm.setText("购买(0)");
		} else {// 不全选中，点击变为全选
			if (sList != null && sList.size() > 0) {
				for (int i = 0; i < sList.size(); i++) {
					if (sList.get(i).getFlag()==0&&sList.get(i).getPutOnStatus()==0) {
						sList.get(i).setFlag(1);
					}
					if (sList.get(i).getFlag()==1) {
						double price=Double.valueOf(sList.get(i).getProductPrice())* sList.get(i).getOrderAmount();
						Totalprice+=price;
						TotaladdCount += sList.get(i).getOrderAmount();
					}
					iv_shopcar_quanxuan
							.setImageResource(R.drawable.btn_shopcar_quanxuan_selected);
				}
			}
			tv_shopcar_confirm.setText("购买("+TotaladdCount+")");
		}
		// Redraws every row so its check state matches the new flags, then stores the total and
		// shows it rounded to 2 places.
		smlv_shopcar.setAdapter(carAdapter);
		total=Totalprice;
		tv_shopcar_price.setText("￥"+Arith.round(total, 2));
	}
}

/*
 * Shows one product in two tabs: its page and its reviews. onCreate takes the product id and type
 * from the intent. bindEvent sets up the review list and calls getData, which stores the details
 * in gdBean and only then puts a ShangpinContainFragment in place. Other code can read the details
 * and type through the public getters. The review tab reloads its reviews on each visit through
 * getCommend. Buy and add-to-cart clicks go to the fragment and are ignored until it exists.
 */
package com.telrivio.library.mstore.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.customer_jxlibrary.R;
import com.telrivio.library.activity.BaseActivity;
import com.telrivio.library.mstore.adapter.GoodRecommendAdapter;
import com.telrivio.library.mstore.bean.GoodRecommendBean;
import com.telrivio.library.mstore.bean.GoodsDetailsBean;
import com.telrivio.library.mstore.fragment.ShangpinContainFragment;
import com.telrivio.library.utils.FastJsonTools;
import com.telrivio.library.utils.NetUtils;
import com.telrivio.library.utils.SPUtils;
import com.telrivio.library.view.NetMessageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 商品详情：商品页（ShangpinContainFragment）和评价页，底部立即购买、加入购物车
 */
public class MStoreGoodDetailsUI extends BaseActivity implements View.OnClickListener {

	private ImageButton btn_back;
	private TextView tv_title, tv_right;
	private TextView tv_gd_tab1, tv_gd_tab2;
	private View fl_gooddetails;
	private ListView lv_gooddetails_commend;
	private TextView tv_gd_buynow, tv_gd_joincar;
	private View base_progress;
	private ImageView progress_image;
	private NetMessageView view_base_netmessage;

	private String productId;
	private String productType;
	/**
	 * Null until getData succeeds, so getGDBean returns null before then.
	 */
	private GoodsDetailsBean gdBean;
	/**
	 * Created only after the details load, which is why onClick checks it before forwarding buy or
	 * add-to-cart clicks.
	 */
	private ShangpinContainFragment fragment;
	/**
	 * The adapter receives this same list instance; getCommend clears and refills it rather than
	 * replacing it.
	 */
	private List<GoodRecommendBean> grList = new ArrayList<GoodRecommendBean>();
	private GoodRecommendAdapter grAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mstore_gooddetailsui);
		productId = getIntent().getStringExtra("productId");
		productType = getIntent().getStringExtra("productType");
		initUI();
		bindEvent();
	}

	public GoodsDetailsBean getGDBean() {
		return gdBean;
	}

	public String getProductType() {
		return productType;
	}

	/** 加入购物车成功后显示去购物车的入口 */
	public void toast() {
		// initUI gives the cart button its text but never shows it; only this call makes it
		// visible.
		tv_right.setVisibility(View.VISIBLE);
	}

	/** 切换到评价页 */
	public void setTab2() {
		fl_gooddetails.setVisibility(View.GONE);
		lv_gooddetails_commend.setVisibility(View.VISIBLE);
		tv_gd_tab1.setTextColor(getResources().getColor(R.color.mstore_canshu_text));
		tv_gd_tab2.setTextColor(getResources().getColor(R.color.confirm_mormal));
		// Fetches the reviews again on every switch to this tab, so each visit costs one request.
		getCommend();
	}

	/**
	 * Unlike setTab2, this only switches views and colours and fetches nothing.
	 */
	private void setTab1() {
		fl_gooddetails.setVisibility(View.VISIBLE);
		lv_gooddetails_commend.setVisibility(View.GONE);
		tv_gd_tab1.setTextColor(getResources().getColor(R.color.confirm_mormal));
		tv_gd_tab2.setTextColor(getResources().getColor(R.color.mstore_canshu_text));
	}

	@Override
	protected void initUI() {
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_right = (TextView) findViewById(R.id.tv_right);
		btn_back.setVisibility(View.VISIBLE);
		tv_title.setText("商品详情");
		tv_right.setText("购物车");
		tv_gd_tab1 = (TextView) findViewById(R.id.tv_gd_tab1);
		tv_gd_tab2 = (TextView) findViewById(R.id.tv_gd_tab2);
		fl_gooddetails = findViewById(R.id.fl_gooddetails);
		lv_gooddetails_commend = (ListView) findViewById(R.id.lv_gooddetails_commend);
		tv_gd_buynow = (TextView) findViewById(R.id.tv_gd_buynow);
		tv_gd_joincar = (TextView) findViewById(R.id.tv_gd_joincar);
		base_progress = findViewById(R.id.base_progress);
		progress_image = (ImageView) findViewById(R.id.progress_image);
		view_base_netmessage = (NetMessageView) findViewById(R.id.view_base_netmessage);
		// Retrying reloads only the details, not the reviews.
		view_base_netmessage.setOnRefreshDealListener(new NetMessageView.OnRefreshDealListener() {
			@Override
			public void onRefreshDeal() {
				view_base_netmessage.setVisibility(View.GONE);
				showLoading(base_progress, progress_image);
				getData();
			}
		});
	}

	@Override
	protected void bindEvent() {
		btn_back.setOnClickListener(this);
		tv_right.setOnClickListener(this);
		tv_gd_tab1.setOnClickListener(this);
		tv_gd_tab2.setOnClickListener(this);
		tv_gd_buynow.setOnClickListener(this);
		tv_gd_joincar.setOnClickListener(this);
		// The three callbacks differ only in the photo slot, 0 to 2, that they pass to showPhotos.
		grAdapter = new GoodRecommendAdapter(this, grList, new GoodRecommendAdapter.GRBCallBack() {
			@Override
			public void Photo1ClickCallBack(int position) {
				showPhotos(position, 0);
			}

			@Override
			public void Photo2ClickCallBack(int position) {
				showPhotos(position, 1);
			}

			@Override
			public void Photo3ClickCallBack(int position) {
				showPhotos(position, 2);
			}
		});
		lv_gooddetails_commend.setAdapter(grAdapter);
		// The loading view is shown before the first request; getData hides it in onFinished, or
		// at once when offline.
		showLoading(base_progress, progress_image);
		getData();
	}

	private void showPhotos(int position, int index) {
		GoodRecommendBean bean = grList.get(position);
		List<String> imageList = new ArrayList<String>();
		// Null or empty slots are dropped, so the list holds zero to three addresses in slot
		// order. For example, photos in slots 1 and 2 give a two-item list, and tapping the second
		// photo opens index 1.
		for (String s : new String[] { bean.getShowPhoto1(), bean.getShowPhoto2(), bean.getShowPhoto3() }) {
			if (!TextUtils.isEmpty(s)) {
				imageList.add(s);
			}
		}
		Intent intent = new Intent(this, MStoreImageDetailsUI.class);
		Bundle bundle = new Bundle();
		bundle.putInt("position", index);
		// The cast holds because imageList is an ArrayList, which is Serializable.
		bundle.putSerializable("list", (Serializable) imageList);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	private void getData() {
		// When offline, no request is made; the loading view is hidden and the error view shows
		// its default text.
		if (NetUtils.hasNetwork(this)) {
			String url = "http://api.shop.example/evnenor//mall/getProductDetailForMobile";
			RequestParams params = new RequestParams(url);
			params.addBodyParameter("productId", productId);
			params.addBodyParameter("userId", SPUtils.getSharePreStr(this, "userUsreid"));
			x.http().get(params, new Callback.CommonCallback<JSONObject>() {
				@Override
				public void onSuccess(JSONObject obt) {
					if (obt.optInt("status") == 200) {
						// gdBean is set before the fragment is added, so anything that reads
						// getGDBean after the fragment appears finds the details loaded.
						gdBean = FastJsonTools.getBean(obt.optString("data"), GoodsDetailsBean.class);
						fragment = new ShangpinContainFragment();
						// commitAllowingStateLoss lets the replace go through even when the reply
						// arrives after the activity has saved its state, where commit would
						// throw.
						getSupportFragmentManager().beginTransaction().replace(R.id.fl_gooddetails, fragment).commitAllowingStateLoss();
						// The product tab is shown after each successful load, even if the review
						// tab was showing.
						setTab1();
					} else {
						view_base_netmessage.setVisibility(View.VISIBLE);
						// The message comes from the reply's error object.
						view_base_netmessage.showNetError(obt.optJSONObject("error").optString("errorMsg"));
					}
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					view_base_netmessage.setVisibility(View.VISIBLE);
					view_base_netmessage.showNetError("获取数据失败");
				}

				@Override
				public void onCancelled(Callback.CancelledException cex) {
				}

				@Override
				public void onFinished() {
					// Runs after both success and error, so the loading view is hidden in either
					// case.
					hideLoading(base_progress, progress_image);
				}
			});
		} else {
			hideLoading(base_progress, progress_image);
			view_base_netmessage.setVisibility(View.VISIBLE);
			view_base_netmessage.showNetError();
		}
	}

	private void getCommend() {
		String url = "http://api.shop.example/evnenor//mall/getProductRemarkList";
		RequestParams params = new RequestParams(url);
		params.addBodyParameter("productId", productId);
		// The page size of 9999 is sent with no page number, and only data.pageItems is read from
		// the reply.
		params.addBodyParameter("pageSize", "9999");
		x.http().get(params, new Callback.CommonCallback<JSONObject>() {
			@Override
			public void onSuccess(JSONObject obt) {
				if (obt.optInt("status") == 200) {
					List<GoodRecommendBean> l = FastJsonTools.getBeans(obt.optJSONObject("data").optString("pageItems"), GoodRecommendBean.class);
					grList.clear();
					grList.addAll(l);
					// On a non-200 status or an error, the list keeps the reviews it already had.
					grAdapter.updateList(grList);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
			}

			@Override
			public void onFinished() {
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_back) {
			finish();
		} else if (v.getId() == R.id.tv_right) {
			startActivity(new Intent(this, MStoreShopCarUI.class));
		} else if (v.getId() == R.id.tv_gd_tab1) {
			setTab1();
		} else if (v.getId() == R.id.tv_gd_tab2) {
			setTab2();
		} else if (fragment == null) {
			return;
		} else if (v.getId() == R.id.tv_gd_buynow) {
			fragment.Buynow();
		} else if (v.getId() == R.id.tv_gd_joincar) {
			fragment.Join2Car();
		}
	}
}

/*
 * Shows a shop home screen: a pull-to-refresh list whose header holds an auto-advancing image
 * carousel with dot indicators, followed by product category rows. getData fetches one JSON
 * payload and fills two shared lists, ZYLunBoList for the carousel and ZYallList for the rows; it
 * runs at startup, on pull-down and on the retry button. mHandler advances the carousel every
 * sleepTime ms while isRun is set; onResume starts it, onPause and touch-down stop it, and
 * touch-up restarts it. Taps on rows come back through mCallBack and open either a category list
 * or a product detail screen.
 */
package com.evnenor.phone.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telrivio.library.mstore.adapter.NewMstoreHomeAdapter;
import com.telrivio.library.mstore.bean.GoodsBean;
import com.telrivio.library.mstore.bean.NewMstoreProductBean;
import com.telrivio.library.mstore.fragment.NewMstoreLunBoFragment;
import com.telrivio.library.mstore.ui.MStoreGoodDetailsUI;
import com.telrivio.library.mstore.ui.MStoreSearchUI;
import com.telrivio.library.mstore.ui.NewMstoreCategoryListUI;
import com.telrivio.library.utils.FastJsonTools;
import com.telrivio.library.utils.NetUtils;
import com.telrivio.library.utils.SPUtils;
import com.telrivio.library.view.NetMessageView;
import com.evnenor.phone.customer.aewafr.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class BuyActivity extends com.telrivio.library.activity.BaseActivity implements View.OnClickListener {
	private ViewPager vp_newmstore_tuijian;
	private LinearLayout ll_newmstore_lunbo;
	private List<GoodsBean> ZYLunBoList;// 自营轮播列表
	private PullToRefreshListView ptrg_base;
	private ImageButton btn_back;
	private TextView tv_title;
	private ImageView iv_search;//搜索按钮
	
	private View base_progress;
	private ImageView progress_image;
	
	private List<NewMstoreProductBean> ZYallList;
	private NetMessageView view_base_netmessage;
	/**
	 * Delay in milliseconds used both for each auto-advance step and for the jump back to the
	 * first page after the last one is shown.
	 */
	private int sleepTime = 2000;
	/**
	 * True while an auto-advance message is expected to be queued on mHandler; it guards the
	 * removal of callbacks in onPause and on touch-down.
	 */
	public boolean isRun = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mstore_hairshopui1);
		initUI();
		bindEvent();
	}

	@Override
	protected void initUI() {
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		btn_back.setVisibility(View.VISIBLE);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("买买买");
		
		iv_search = (ImageView) findViewById(R.id.iv_search);
		
		// 刷新ListView
		ptrg_base = (PullToRefreshListView) findViewById(R.id.ptrg_base);
		// Only the pull-down gesture triggers a refresh; there is no pull-up load-more.
		ptrg_base.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		
		//进度条
		base_progress = findViewById(R.id.base_progress);
		progress_image = (ImageView) findViewById(R.id.progress_image);
		
		view_base_netmessage = (NetMessageView) findViewById(R.id.view_base_netmessage);
		
		//推荐轮播控件
		View view = View.inflate(this, R.layout.new_mstore_fragment_tuijian, null);
		// 轮播view
		vp_newmstore_tuijian = (ViewPager)view. findViewById(R.id.vp_newmstore_tuijian);
		// 轮播点
		ll_newmstore_lunbo = (LinearLayout)view.findViewById(R.id.ll_newmstore_lunbo);
		
		ptrg_base.setAdapter(null);
		// The carousel layout becomes the list's first row, so it scrolls away together with the
		// category rows.
		ptrg_base.getRefreshableView().addHeaderView(view);
		
		
		
		//====下拉刷新
		ptrg_base.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				getData();
			}

		});
		
		//======轮播点
		vp_newmstore_tuijian.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
		      private int pageIndex;

		    // 页面选择事件
		      @Override
		      public void onPageSelected(int position) {
		    	  
		    	  // Rebuilds every dot on each page change instead of toggling two of them; with 3
		    	  // items and position 1, the dots come out normal, selected, normal.
		    	  ll_newmstore_lunbo.removeAllViews();
		    		for(int i =0 ;i<ZYLunBoList.size();i++){
		    			ImageView view = new ImageView(BuyActivity.this);
		    			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(12, 12);
		    			if(i!=0){
		    				params.leftMargin = 10;
		    			}
		    			if(i==position){
		    				view.setImageResource(R.drawable.new_icon_lunbo_selected);
		    			}else{
		    				view.setImageResource(R.drawable.new_icon_lunbo_normal);
		    			}
		    			view.setLayoutParams(params);
		    			ll_newmstore_lunbo.addView(view);
		    			
		    		}
		      }
		      
		      // 页面滚动事件
		      @Override
		      public void onPageScrolled(int position, float positionOffset, final int positionOffsetPixels) {
		        //   positionOffsetPixels ==0 说明切换完毕
		        if (positionOffsetPixels == 0) {
		          // 获取滑动位置
		          this.pageIndex = position;
		         
		          // Once scrolling has settled on the last page (offset 0 and position equal to
		          // size minus 1), a return to page 0 is scheduled after sleepTime. This makes the
		          // carousel loop, because ViewPager clamps the index+1 requested by mHandler to
		          // the last page.
		          int tep = ZYLunBoList.size();
		          // 判断是否是最后一页
		          if (position == tep - 1) {
		            pageIndex = 0;
		            // 2秒跳转方法
		            Handler handler = new Handler();
		            Runnable runnable = new Runnable () {
		              @Override
		              public void run () {
		                vp_newmstore_tuijian.setCurrentItem(pageIndex, true);
		              }
		            } ;
		            handler.postDelayed(runnable ,sleepTime) ;
		          }
		        }
		
		      }
		
		      @Override
		      public void onPageScrollStateChanged(int arg0) {
		
		      }
			});
		
		//轮播触摸事件
		vp_newmstore_tuijian.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// A finger on the carousel cancels every pending auto-advance so the page does
					// not move under the user.
					if (isRun) {
						isRun = false;
						mHandler.removeCallbacksAndMessages(null);
					}
					break;
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					// Lifting or cancelling the touch schedules the next auto-advance sleepTime ms
					// later.
					isRun = true;
					mHandler.sendEmptyMessageDelayed(0, sleepTime);
					break;
				}
				// Returning false leaves the event to the ViewPager, so swiping still works.
				return false;
			}
		});
	
		//重新加载
				view_base_netmessage.setOnRefreshDealListener(new com.telrivio.library.view.NetMessageView.OnRefreshDealListener() {
					
					@Override
					public void onRefreshDeal() {
						view_base_netmessage.setVisibility(View.GONE);
						showLoading(base_progress, progress_image);
						getData();
					}
				});
	}
	
	/**
	 * Starts the auto-advance loop each time the screen becomes visible.
	 */
	public void onResume() {
		super.onResume();
		isRun = true;
		mHandler.sendEmptyMessageDelayed(0, sleepTime);
	};
	
	@Override
	public void onPause() {
		super.onPause();
		if (isRun) {
			isRun = false;
			mHandler.removeCallbacksAndMessages(null);
		}
	}
	
	/**
	 * Every message with what 0 moves the carousel one page forward and re-posts itself, so one
	 * message keeps the loop going until removeCallbacksAndMessages clears the queue.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				int index = vp_newmstore_tuijian.getCurrentItem();
				vp_newmstore_tuijian.setCurrentItem(index + 1, true);
				mHandler.sendEmptyMessageDelayed(0, sleepTime);
			}
		}
	};

	@Override
	protected void bindEvent() {
		// Both lists are created here, after initUI, and before the first getData; the pager and
		// dot callbacks read ZYLunBoList, so they depend on it existing by then.
		ZYLunBoList = new ArrayList<GoodsBean>();
		ZYallList = new ArrayList<NewMstoreProductBean>();
		
		btn_back.setOnClickListener(this);
		iv_search.setOnClickListener(this);
		
		showLoading(base_progress, progress_image);
		getData();
	}

	/**
	 * 获取接口数据
	 */
	private void getData() {
		// Without a network no request is sent, so onFinished never runs; the no-network branch
		// below therefore hides the loading view itself.
		if (NetUtils.hasNetwork(getApplicationContext())) {
			String url = "http://api.mall-service.example/api//mall/getProprietaryMallIndexForApp";
			RequestParams params = new RequestParams(url);
			// The user's group code saved in shared preferences is sent as groupBCode.
			params.addBodyParameter("groupBCode", SPUtils.getSharePreStr(this, "userGroupCode"));
			x.http().get(params, new Callback.CommonCallback<JSONObject>() {
				@Override
				public void onCancelled(Callback.CancelledException arg0) {
				}
				@Override
				public void onError(Throwable arg0, boolean arg1) {
					ptrg_base.setVisibility(View.GONE);
					view_base_netmessage.setVisibility(View.VISIBLE);
					view_base_netmessage.showNetError("获取数据失败");
				}
				@Override
				public void onFinished() {
					// Runs after either onSuccess or onError, so the pull-to-refresh spinner and
					// the loading view are always cleared once the request ends.
					ptrg_base.onRefreshComplete();
					hideLoading(base_progress, progress_image);
				}
				@Override
				public void onSuccess(JSONObject obt) {
					if (200 == obt.optInt("status")) {
						ptrg_base.setVisibility(View.VISIBLE);
						JSONObject object = obt.optJSONObject("data");
						ZYLunBoList.clear();
						//自营轮播图
						String topProductList = object.optString("topProductList");
						// A null or empty parse result leaves the carousel list empty, and the
						// carousel and its dots are then hidden.
						List<GoodsBean> l = FastJsonTools.getBeans(topProductList, GoodsBean.class);
						if (l != null && l.size() > 0) {
							ZYLunBoList.addAll(l);
						}
						if(ZYLunBoList.size()<=0){//如果自营轮播图没有数据，则隐藏轮播
							vp_newmstore_tuijian.setVisibility(View.GONE);
							ll_newmstore_lunbo.setVisibility(View.GONE);
						}else{
							vp_newmstore_tuijian.setVisibility(View.VISIBLE);
							ll_newmstore_lunbo.setVisibility(View.VISIBLE);
							// A new adapter is set on every successful load so the pager rebuilds
							// its pages from the refreshed list.
							vp_newmstore_tuijian.setAdapter(new ImagePagerAdapter(getSupportFragmentManager()));
						}
						
						//自营三级分类
						String privateSortList = object.optString("privateSortList");
						//非自营三级分类
						String thirdPubSortList = object.optString("thirdPubSortList");
						//非自营置顶三级分类
						String topThirdPubSortList = object.optString("topThirdPubSortList");
						
						List<NewMstoreProductBean> pList = FastJsonTools.getBeans(privateSortList, NewMstoreProductBean.class);
						List<NewMstoreProductBean> tList = FastJsonTools.getBeans(thirdPubSortList, NewMstoreProductBean.class);
						List<NewMstoreProductBean> topList = FastJsonTools.getBeans(topThirdPubSortList, NewMstoreProductBean.class);
						ZYallList.clear();
						// Rows are ordered as pinned non-self-operated categories, then
						// self-operated, then non-self-operated. Only the pinned ones get
						// isShowAddress set; the flag is set on the same objects just added to
						// ZYallList, so the rows show it.
						if (topList != null && topList.size() > 0) {
							ZYallList.addAll(topList);
							//非自营置顶分类需要显示地址
							for(int i = 0 ;i<topList.size();i++){
								topList.get(i).isShowAddress = true;
							}
						}
						if (pList != null && pList.size() > 0) {
							ZYallList.addAll(pList);
						}
						if (tList != null && tList.size() > 0) {
							ZYallList.addAll(tList);
						}
						//去除二级分类下没有商品的分类
						for(int i=0;i<ZYallList.size();i++){
							if(ZYallList.get(i).productList==null || ZYallList.get(i).productList.size()<=0){
								ZYallList.remove(i);
								i--;
							}
						}
						ptrg_base.setAdapter(new NewMstoreHomeAdapter(BuyActivity.this, ZYallList, mCallBack));
						
						// The empty message is shown only when both the carousel and the category
						// rows are empty; otherwise the list is shown and the message view is
						// hidden.
						if (ZYLunBoList.size() <= 0 && ZYallList.size() <= 0) {
							ptrg_base.setVisibility(View.GONE);
							view_base_netmessage.setVisibility(View.VISIBLE);
							view_base_netmessage.showEmpty("暂无自营商品");
						} else {
							ptrg_base.setVisibility(View.VISIBLE);
							view_base_netmessage.setVisibility(View.GONE);
							view_base_netmessage.showEmpty("暂无自营商品");
						}

						// Resets the dots so the first one is marked selected after each load.
						updateLunBo();
					} else {
						ptrg_base.setVisibility(View.GONE);
						view_base_netmessage.setVisibility(View.VISIBLE);
						view_base_netmessage.showNetError("获取数据失败");
					}
				}
			});
		} else {
			// No-network path: the loading view is hidden directly and the error view is shown
			// through the no-argument showNetError.
			hideLoading(base_progress, progress_image);
			ptrg_base.setVisibility(View.GONE);
			view_base_netmessage.setVisibility(View.VISIBLE);
			view_base_netmessage.showNetError();
		}
	}

	/**
	 * Adds one 12x12 dot per carousel item, 10 px apart, with the first dot selected. It is called
	 * after a load, while onPageSelected redraws the dots on later page changes.
	 */
	public void updateLunBo() {
		ll_newmstore_lunbo.removeAllViews();
		for(int i =0 ;i<ZYLunBoList.size();i++){
			ImageView view = new ImageView(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(12, 12);
			if(i!=0){
				params.leftMargin = 10;
				view.setImageResource(R.drawable.new_icon_lunbo_normal);
			}else{
				view.setImageResource(R.drawable.new_icon_lunbo_selected);
			}
			view.setLayoutParams(params);
			
			ll_newmstore_lunbo.addView(view);
			
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.iv_search:
			// Opens search with the string extra flag "0" and isFromList set to true.
			Intent intent = new Intent(BuyActivity.this, MStoreSearchUI.class);
			// 是从分类界面进入搜索界面
			intent.putExtra("flag", "0");
			intent.putExtra("isFromList", true);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Pages are read from ZYLunBoList each time they are asked for, and each GoodsBean becomes its
	 * own fragment.
	 */
	private class ImagePagerAdapter extends FragmentStatePagerAdapter {
		public ImagePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return ZYLunBoList.size();
		}

		@Override
		public Fragment getItem(int position) {
			return  NewMstoreLunBoFragment.newInstance(ZYLunBoList.get(position));
		}
	}
	NewMstoreHomeAdapter.ZMCallBack mCallBack = new NewMstoreHomeAdapter.ZMCallBack() {
		
		@Override
		public void ToCategoryList(String strid,String strName, boolean checkMore) {
			// When checkMore is true, strid and strName are passed as a category id and name with
			// an int flag of 0. Otherwise they are passed as a product id and product type with a
			// boolean flag of false.
			if (checkMore) {
				Intent intent = new Intent(BuyActivity.this,
						NewMstoreCategoryListUI.class);
				intent.putExtra("keyattr", strid);
				intent.putExtra("keyattrName", strName);
				intent.putExtra("flag", 0);
				startActivity(intent);

			} else {
				Intent intent = new Intent(BuyActivity.this,
						MStoreGoodDetailsUI.class);
				intent.putExtra("productId", strid);
				intent.putExtra("productType", strName);
				intent.putExtra("flag", false);
				startActivity(intent);

			}
			
		}

	};
	
}

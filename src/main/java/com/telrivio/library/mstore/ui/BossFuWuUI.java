/*
 * Shows a tabbed price list for the current user and, on confirm, merges the services in
 * Bimp.BKList2 into Bimp.BKList. initUI clears Bimp.BKList2 and finds the views. bindEvent
 * attaches a pager adapter over an empty priceInfos list and starts getData. getData fetches the
 * list for the stored user id and, on success, replaces priceInfos and tells the adapter and the
 * tab indicator to redraw. Each StorePriceInfo becomes one page from BossFuWuFragment, with its
 * attribute name as the tab title. A failed load, no network and an empty list all hide the pager
 * and show NetMessageView, whose refresh callback runs getData again.
 */
package com.telrivio.library.mstore.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.customer_jxlibrary.R;
import com.telrivio.library.activity.BaseActivity;
import com.telrivio.library.mstore.fragment.BossFuWuFragment;
import com.telrivio.library.store.bean.StorePriceInfo;
import com.telrivio.library.store.bean.StorePriceService;
import com.telrivio.library.utils.FastJsonTools;
import com.telrivio.library.utils.NetUtils;
import com.telrivio.library.utils.SPUtils;
import com.telrivio.library.view.NetMessageView;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * boss服务业务界面
 * 
 */
public class BossFuWuUI extends BaseActivity implements View.OnClickListener {
	private ImageButton btn_back;
	private TextView tv_title;
	private TextView tv_right;

	private FrameLayout frame_fuwu;
	private TabPageIndicator boss_fuwu_indicator;
	private ViewPager boss_fuwu_viewpager;

	private View base_progress;
	private ImageView progress_image;
	private NetMessageView view_base_netmessage;
	/**
	 * Backs the adapter. Each successful load replaces the list rather than changing it in place,
	 * so the adapter and indicator must be told after every assignment.
	 */
	private List<StorePriceInfo> priceInfos;

	private TabPageIndicatorAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.boss_fuwuui);
		initUI();
		bindEvent();
	}

	@Override
	protected void initUI() {
		// Cleared each time the screen is created, so the merge in onClick only sees entries added
		// after this point.
		Bimp.BKList2.clear();
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_right = (TextView) findViewById(R.id.tv_right);
		btn_back.setVisibility(View.VISIBLE);
		tv_title.setText("价目表");
		tv_right.setText("确定");
		tv_right.setVisibility(View.VISIBLE);

		// frame
		frame_fuwu = (FrameLayout) findViewById(R.id.frame_fuwu);
		boss_fuwu_indicator = (TabPageIndicator) findViewById(R.id.boss_fuwu_indicator);
		boss_fuwu_viewpager = (ViewPager) findViewById(R.id.boss_fuwu_viewpager);

		// loading
		base_progress = findViewById(R.id.base_progress);
		progress_image = (ImageView) findViewById(R.id.progress_image);
		view_base_netmessage = (NetMessageView) findViewById(R.id.view_base_netmessage);
		view_base_netmessage
				.setOnRefreshDealListener(new NetMessageView.OnRefreshDealListener() {

					@Override
					public void onRefreshDeal() {
						// Retry path. The spinner is shown again because onFinished hid it when
						// the previous request ended.
						showLoading(base_progress, progress_image);
						getData();
					}
				});

	}

	@Override
	protected void bindEvent() {
		// The list must exist before setAdapter, since the adapter reads its size as soon as the
		// pager asks for a count.
		if (priceInfos == null) {
			priceInfos = new ArrayList<StorePriceInfo>();
		}

		// event
		btn_back.setOnClickListener(this);
		tv_right.setOnClickListener(this);

		// 构造适配器
		adapter = new TabPageIndicatorAdapter(getSupportFragmentManager());
		// 配置适配器
		boss_fuwu_viewpager.setAdapter(adapter);
		// The indicator builds its tabs from the pager's adapter, so it has to be attached after
		// setAdapter.
		boss_fuwu_indicator.setViewPager(boss_fuwu_viewpager);

		// The spinner is hidden by onFinished once a request ends, or directly in getData when
		// there is no network.
		showLoading(base_progress, progress_image);
		getData();
	}

	private void getData() {
		// Without network no request is sent and onFinished never runs, so this branch hides the
		// spinner itself.
		if (NetUtils.hasNetwork(this)) {
			String url = "http://api.store.example/evnenor/PartyBranchInfo/getServicesAndTariff";
			RequestParams params = new RequestParams(url);
			params.addBodyParameter("userId",
					SPUtils.getSharePreStr(this, "userUsreid"));
			CommonCallback<JSONObject> callback = new CommonCallback<JSONObject>() {

				@Override
				public void onCancelled(CancelledException cex) {

				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					frame_fuwu.setVisibility(View.GONE);
					view_base_netmessage.setVisibility(View.VISIBLE);
					view_base_netmessage.showNetError("获取数据失败");
					boss_fuwu_viewpager.setVisibility(View.GONE);
				}

				@Override
				public void onFinished() {
					hideLoading(base_progress, progress_image);
				}

				@Override
				public void onSuccess(JSONObject result) {
					if (result.optInt("status") == 200) {
						// 转换bean
						String data = result.optString("data");
						priceInfos = FastJsonTools.getBeans(data,
								StorePriceInfo.class);
						// A null result and an empty list both lead to the empty-state message.
						if (priceInfos != null && priceInfos.size() > 0) {
							frame_fuwu.setVisibility(View.VISIBLE);
							boss_fuwu_viewpager.setVisibility(View.VISIBLE);
							view_base_netmessage.setVisibility(View.GONE);
							// Both calls are needed: the adapter updates the page count for the
							// new list, and the indicator rebuilds its tab titles.
							adapter.notifyDataSetChanged();
							boss_fuwu_indicator.notifyDataSetChanged();
						} else {
							frame_fuwu.setVisibility(View.GONE);
							boss_fuwu_viewpager.setVisibility(View.GONE);
							view_base_netmessage.setVisibility(View.VISIBLE);
							view_base_netmessage.showEmpty("暂时还没有价目表");
						}
					} else {
						// Any status other than 200 shows the same error view as a transport
						// failure.
						frame_fuwu.setVisibility(View.GONE);
						view_base_netmessage.setVisibility(View.VISIBLE);
						boss_fuwu_viewpager.setVisibility(View.GONE);
						view_base_netmessage.showNetError("获取数据失败");
					}
				}
			};
			cancelable = x.http().get(params, callback);
		} else {
			hideLoading(base_progress, progress_image);
			frame_fuwu.setVisibility(View.GONE);
			view_base_netmessage.setVisibility(View.VISIBLE);
			view_base_netmessage.showNetError();
			boss_fuwu_viewpager.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_back) {
			finish();
		} else if (v.getId() == R.id.tv_right) {
			// 合并本次选择的服务，已有的服务累加数量
			for (int i = 0; i < Bimp.BKList2.size(); i++) {
				boolean isHave = false;
				for (StorePriceService service : Bimp.BKList) {
					if (service.getServiceId().equals(
							Bimp.BKList2.get(i).getServiceId())) {
						isHave = true;
						int number = Bimp.BKList2.get(i).getServicecount()
								+ service.getServicecount();
						service.setServicecount(number);
						break;
					}
				}
				if (!isHave) {
					Bimp.BKList.add(Bimp.BKList2.get(i));
				}
			}
			finish();
		}
	}

	/**
	 * 适配器
	 * 
	 * 
	 */
	private class TabPageIndicatorAdapter extends FragmentPagerAdapter {

		public TabPageIndicatorAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// FragmentPagerAdapter calls this only when it has no stored fragment for the
			// position, so pages that already exist keep the StorePriceInfo they were built with.
			StorePriceInfo priceInfo = priceInfos.get(position);
			return BossFuWuFragment.newInstance(priceInfo);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo wraps the position into the list's range; for example, position 5 with 3
			// entries gives index 2.
			return priceInfos.get(position % priceInfos.size()).getAttrName();
		}

		@Override
		public int getCount() {
			return priceInfos.size();
		}

	}
}

/*
 * Shows a customer's service records on a single list screen. onCreate inflates the shared list
 * layout, then initUI reads the userId extra and finds the views, and bindEvent wires clicks and
 * starts the first load. getData asks the server for every record in one page and fills the list,
 * or shows an empty, no-network or failure message. The message view's retry hook runs getData
 * again, and tapping a row opens a details screen with that row's bean.
 */
package com.telrivio.library.member.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.customer_jxlibrary.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telrivio.library.activity.BaseActivity;
import com.telrivio.library.member.adapter.FuWuAdapter;
import com.telrivio.library.member.bean.ItemFuWuBean;
import com.telrivio.library.utils.FastJsonTools;
import com.telrivio.library.utils.NetUtils;
import com.telrivio.library.view.NetMessageView;

import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 客户的服务记录
 */
public class FWXFUI extends BaseActivity implements View.OnClickListener {
	private ImageButton btn_back;
	private TextView tv_title;
	private String userId;
	private List<ItemFuWuBean> mList;
	private PullToRefreshListView ptrg_base;
	private View base_progress;
	private ImageView progress_image;
	private NetMessageView view_base_netmessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_listview);
		initUI();
		bindEvent();
	}

	@Override
	protected void initUI() {
		// userId comes from the launching Intent and is null when the extra is missing.
		userId = getIntent().getStringExtra("userId");
		findViewById(R.id.base_top).setVisibility(View.VISIBLE);
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("服务记录");
		ptrg_base = (PullToRefreshListView) findViewById(R.id.ptrg_base);
		// Pull gestures are turned off, so the retry hook below is the only reload path.
		ptrg_base.setMode(PullToRefreshBase.Mode.DISABLED);
		base_progress = findViewById(R.id.base_progress);
		progress_image = (ImageView) findViewById(R.id.progress_image);
		view_base_netmessage = (NetMessageView) findViewById(R.id.view_base_netmessage);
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
		ptrg_base.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(FWXFUI.this, FuWuDetailsActivity.class);
				Bundle bundle = new Bundle();
				// The pull-to-refresh list puts a header row first, so tapped position 1 maps to
				// mList index 0.
				bundle.putSerializable("bean", mList.get(position - 1));
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		// The spinner is shown before the request, and onFinished hides it again.
		showLoading(base_progress, progress_image);
		getData();
	}

	private void getData() {
		if (NetUtils.hasNetwork(this)) {
			RequestParams params = new RequestParams("http://api.backend.example/app//member/getAppointmentServiceList");
			params.addBodyParameter("userId", userId);
			// A page size of 9999 fetches the records in one request, so no paging is done.
			params.addBodyParameter("pageSize", "9999");
			x.http().get(params, new Callback.CommonCallback<JSONObject>() {
				@Override
				public void onCancelled(Callback.CancelledException arg0) {
				}

				@Override
				public void onError(Throwable arg0, boolean arg1) {
					showError();
				}

				@Override
				public void onFinished() {
					// onFinished runs after the other callbacks, so the spinner is hidden on
					// success and on error alike.
					hideLoading(base_progress, progress_image);
				}

				@Override
				public void onSuccess(JSONObject obt) {
					// Any status other than 200 is treated as a failure; on 200, data.pageItems is
					// parsed into ItemFuWuBean rows.
					if (obt.optInt("status") == 200) {
						mList = FastJsonTools.getBeans(obt.optJSONObject("data").optString("pageItems"), ItemFuWuBean.class);
						// An empty result hides the list and shows the empty state instead of a
						// blank list.
						if (mList.size() > 0) {
							ptrg_base.setVisibility(View.VISIBLE);
							ptrg_base.setAdapter(new FuWuAdapter(FWXFUI.this, mList));
						} else {
							ptrg_base.setVisibility(View.GONE);
							view_base_netmessage.setVisibility(View.VISIBLE);
							view_base_netmessage.showEmpty();
						}
					} else {
						showError();
					}
				}
			});
		} else {
			// Without a connection no request is made, so the spinner started by the caller is
			// hidden here directly.
			hideLoading(base_progress, progress_image);
			ptrg_base.setVisibility(View.GONE);
			view_base_netmessage.setVisibility(View.VISIBLE);
			view_base_netmessage.showNetError();
		}
	}

	private void showError() {
		ptrg_base.setVisibility(View.GONE);
		view_base_netmessage.setVisibility(View.VISIBLE);
		view_base_netmessage.showNetError("获取数据失败");
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_back) {
			finish();
		}
	}
}

/*
 * Lists the pickup stores for the user's group code and returns the chosen one's name, address and
 * branchId to the caller with RESULT_OK. bindEvent shows the spinner and switches to a
 * network-error view when offline; otherwise it sends a GET whose "data" array replaces mdList.
 * Both the adapter and the item click handler index mdList by row position. The spinner is hidden
 * in onFinished, which runs after either success or error.
 */
package com.telrivio.library.mstore.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.customer_jxlibrary.R;
import com.telrivio.library.activity.BaseActivity;
import com.telrivio.library.utils.NetUtils;
import com.telrivio.library.utils.SPUtils;
import com.telrivio.library.view.NetMessageView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 选择取货门店：返回 name、address、branchId
 */
public class MStoreMDUI extends BaseActivity implements View.OnClickListener {

	private ImageButton btn_back;
	private TextView tv_title;
	private ListView lv_md;
	private View base_progress;
	private ImageView progress_image;
	private NetMessageView view_base_netmessage;
	/**
	 * Starts as an empty array so the click handler and adapter have something to index before the
	 * response replaces it.
	 */
	private JSONArray mdList = new JSONArray();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mstore_mdui);
		initUI();
		bindEvent();
	}

	@Override
	protected void initUI() {
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_back.setVisibility(View.VISIBLE);
		tv_title.setText("选择取货门店");
		lv_md = (ListView) findViewById(R.id.lv_md);
		base_progress = findViewById(R.id.base_progress);
		progress_image = (ImageView) findViewById(R.id.progress_image);
		view_base_netmessage = (NetMessageView) findViewById(R.id.view_base_netmessage);
		lv_md.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Rows map one-to-one to mdList entries, so the clicked position is also the index
				// of the chosen store.
				JSONObject md = mdList.optJSONObject(position);
				Intent intent = new Intent();
				intent.putExtra("name", md.optString("name"));
				intent.putExtra("address", md.optString("address"));
				intent.putExtra("branchId", md.optString("branchId"));
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	@Override
	protected void bindEvent() {
		btn_back.setOnClickListener(this);
		showLoading(base_progress, progress_image);
		if (!NetUtils.hasNetwork(this)) {
			// No request is sent on this path, so onFinished never runs, and the spinner has to be
			// hidden here before returning.
			hideLoading(base_progress, progress_image);
			view_base_netmessage.setVisibility(View.VISIBLE);
			view_base_netmessage.showNetError();
			return;
		}
		RequestParams params = new RequestParams("http://api.shop.example/evnenor//mall/getPickupBranchList");
		// The group code comes from shared preferences under "userGroupCode".
		params.addBodyParameter("groupBCode", SPUtils.getSharePreStr(this, "userGroupCode"));
		x.http().get(params, new Callback.CommonCallback<JSONObject>() {
			@Override
			public void onSuccess(JSONObject obt) {
				if (obt.optInt("status") == 200) {
					// The array is replaced outright and a new adapter is set, instead of
					// notifying an existing one.
					mdList = obt.optJSONArray("data");
					lv_md.setAdapter(new MdAdapter());
					// A status of 200 with zero stores still sets the (empty) adapter but shows
					// the empty-state message over it.
					if (mdList.length() == 0) {
						view_base_netmessage.setVisibility(View.VISIBLE);
						view_base_netmessage.showEmpty("暂无门店");
					}
				} else {
					view_base_netmessage.setVisibility(View.VISIBLE);
					view_base_netmessage.showNetError("获取数据失败");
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
				hideLoading(base_progress, progress_image);
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_back) {
			finish();
		}
	}

	/**
	 * Row count follows mdList's current length. Each getView call inflates a new row and fills it
	 * with the entry's name and address.
	 */
	private class MdAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mdList.length();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = View.inflate(MStoreMDUI.this, R.layout.mstore_item_md, null);
			((TextView) view.findViewById(R.id.tv_item_md_name)).setText(mdList.optJSONObject(position).optString("name"));
			((TextView) view.findViewById(R.id.tv_item_md_address)).setText(mdList.optJSONObject(position).optString("address"));
			return view;
		}
	}
}

/*
 * Lists the phone's contacts and lets the user import any of them as a customer. bindEvent copies
 * each name and number from the contacts provider into cList once, and the adapter's per-row
 * callback passes the tapped contact to add. add posts the contact with branch and manager ids
 * from shared preferences. On success it marks the contact as added, redraws the list and
 * broadcasts a refresh action.
 */
package com.telrivio.library.member.ui;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.customer_jxlibrary.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telrivio.library.activity.BaseActivity;
import com.telrivio.library.member.adapter.ContactsAdapter;
import com.telrivio.library.member.bean.ContactsInfo;
import com.telrivio.library.utils.SPUtils;
import com.telrivio.library.utils.ToastUtils;
import com.telrivio.library.view.NetMessageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 从手机通讯录导入客户
 */
public class PhoneAddActivity extends BaseActivity implements View.OnClickListener {
	private ImageButton btn_back;
	private TextView tv_title;
	private PullToRefreshListView ptrg_base;
	private View base_progress;
	private ImageView progress_image;
	private NetMessageView view_base_netmessage;
	/**
	 * Shared by the adapter and add: add changes the same instances the adapter shows, so
	 * notifyDataSetChanged is enough to show the change.
	 */
	private List<ContactsInfo> cList = new ArrayList<ContactsInfo>();
	private ContactsAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_listview);
		initUI();
		bindEvent();
	}

	@Override
	protected void initUI() {
		findViewById(R.id.base_top).setVisibility(View.VISIBLE);
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("电话导入");
		ptrg_base = (PullToRefreshListView) findViewById(R.id.ptrg_base);
		ptrg_base.setMode(PullToRefreshBase.Mode.DISABLED);
		base_progress = findViewById(R.id.base_progress);
		progress_image = (ImageView) findViewById(R.id.progress_image);
		view_base_netmessage = (NetMessageView) findViewById(R.id.view_base_netmessage);
	}

	@Override
	protected void bindEvent() {
		btn_back.setOnClickListener(this);
		// Only the display name and number columns are requested, so column 0 is the name and
		// column 1 is the number below.
		Cursor c = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
						ContactsContract.CommonDataKinds.Phone.NUMBER }, null, null, null);
		if (c != null) {
			while (c.moveToNext()) {
				ContactsInfo info = new ContactsInfo();
				info.setName(c.getString(0));
				// Keeps only digits, e.g. "(010) 555-12" becomes "01055512".
				info.setNum(c.getString(1).replaceAll("[^0-9]", ""));
				// Each contact starts as "0", not yet added; add sets it to "1" after a successful
				// import.
				info.setIsChoose("0");
				cList.add(info);
			}
			c.close();
		}
		adapter = new ContactsAdapter(this, cList, new ContactsAdapter.PhondCallBack() {
			@Override
			public void AddCallBack(int position) {
				// The adapter passes its own row index, which maps straight into cList without the
				// header offset that item clicks need.
				add(cList.get(position));
			}
		});
		ptrg_base.setAdapter(adapter);
		// With no contacts, the list is hidden and the empty message is shown; this screen sets no
		// retry hook.
		if (cList.size() < 1) {
			ptrg_base.setVisibility(View.GONE);
			view_base_netmessage.setVisibility(View.VISIBLE);
			view_base_netmessage.showEmpty("通讯录中没有联系人");
		}
	}

	/** 把一个联系人添加为客户 */
	private void add(final ContactsInfo info) {
		RequestParams params = new RequestParams("https://api.service.example/app//member/addAndImportMemberInfo");
		// Both ids are read from shared preferences on every add call rather than once at startup.
		params.addBodyParameter("branchId", SPUtils.getSharePreStr(this, "userBranchid"));
		params.addBodyParameter("managerUserId", SPUtils.getSharePreStr(this, "userUsreid"));
		params.addBodyParameter("nickName", info.getName());
		params.addBodyParameter("mobile", info.getNum());
		// No network check is made first; onFinished hides the spinner for every outcome.
		showLoading(base_progress, progress_image);
		x.http().post(params, new Callback.CommonCallback<JSONObject>() {
			@Override
			public void onCancelled(Callback.CancelledException arg0) {
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				ToastUtils.showShort(PhoneAddActivity.this, "添加会员失败");
			}

			@Override
			public void onFinished() {
				hideLoading(base_progress, progress_image);
			}

			@Override
			public void onSuccess(JSONObject json) {
				if (json.optInt("status") == 200) {
					// info is the same object held in cList, so changing its flag and notifying
					// the adapter updates that row.
					info.setIsChoose("1");
					adapter.notifyDataSetChanged();
					sendBroadcast(new Intent("com.telrivio.library.member.fragment.MembertFragment.refresh"));
				} else {
					// A non-200 reply shows the server's error.errorMsg text as a toast.
					ToastUtils.showShort(PhoneAddActivity.this, json.optJSONObject("error").optString("errorMsg"));
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_back) {
			finish();
		}
	}
}
